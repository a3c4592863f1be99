/*
 * Shows the creations screen with a back button and a banner ad. onCreate sets the layout, binds
 * iv_back through ButterKnife, loads the ad, and makes the button act through onBackPressed.
 */
package com.cylavo.photoinmotion.EditImg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;

import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    ArrayList<ModelItem> items = new ArrayList<>();
    AdView adView;
    AdRequest adRequest;


    /**
     * Initialises Mobile Ads with the app id from resources and loads one banner into adView,
     * which requires R.id.adView in the layout.
     */
    public void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        adView = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ButterKnife.bind(this);
        setupAds();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
