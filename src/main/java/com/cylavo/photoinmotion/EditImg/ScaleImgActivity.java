/*
 * The photo is decoded to the screen's pixel size and shown in a SandboxView inside flZoom. On
 * Done, flZoom is drawn into a bitmap of its own size and stored in the shared ModelItem as its
 * thumbnail. AnimImgActivity is then started and reads the picture from there. That shared field
 * is the only hand-off, so it must be set before the next screen starts.
 */
package com.cylavo.photoinmotion.EditImg;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.bramerel.motion.controllers.Utils;
import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.custom.TouchZoom.SandboxView;
import com.cylavo.photoinmotion.databinding.ActivityEditImgBinding;

/**
 * Frames the photo given under "path": it is dragged, pinched and turned in a SandboxView, and
 * Done hands the framed picture on to AnimImgActivity.
 */
public class ScaleImgActivity extends AppCompatActivity {

    ActivityEditImgBinding binding;
    SandboxView sandboxView;

    AdView adView;
    AdRequest adRequest;

    public void loadAd() {

        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_img);

        loadAd();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = Utils.decodeToFit(getIntent().getStringExtra("path"), metrics.widthPixels, metrics.heightPixels);
        // Added in code rather than from the layout because the view needs the decoded bitmap at
        // construction.
        sandboxView = new SandboxView(this, bitmap);
        binding.flZoom.addView(sandboxView);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The framed picture is flZoom as the user sees it.
                Bitmap framed = Bitmap.createBitmap(binding.flZoom.getWidth(), binding.flZoom.getHeight(), Bitmap.Config.ARGB_8888);
                // draw renders flZoom with its children, so the bitmap holds the photo as
                // currently moved, scaled and turned. Anything outside flZoom's bounds is cut off,
                // and areas the photo does not cover keep flZoom's own background.
                binding.flZoom.draw(new Canvas(framed));
                // Replaces any earlier thumbnail, so the screen that starts next always gets this
                // framing.
                ModelItem.getInstance().thumbnail = framed;
                startActivity(new Intent(ScaleImgActivity.this, AnimImgActivity.class));
            }
        });
    }
}
