/*
 * Plays one video file in a loop and offers share and delete actions, with a banner ad. The file
 * path arrives in the "vdoUri" extra set by VdoListAdapter. Playback starts in onResume, deleting
 * closes the screen, and sharing hands a FileProvider content URI to a chooser.
 */
package com.bramerel.motion;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    TextView titleText;
    VideoView videoView;

    ImageView backButton;
    ImageView shareButton,deleteButton;

    File videoFile;

    AdRequest adRequest;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_activity_video_view);

        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tvTitle);

        videoView = findViewById(R.id.vvVdo);
        shareButton = findViewById(R.id.ivShare);
        deleteButton = findViewById(R.id.ivDelete);

        initAds();

        // The key must match the one VdoListAdapter puts the path under.
        String path = getIntent().getExtras().getString("vdoUri", "");

        videoFile = new File(path);

        deleteButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareVideo();

            }
        });

    }

    public void initAds(){

        adView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set in onResume, so playback starts again each time the screen returns to the
        // foreground.
        videoView.setVideoURI(Uri.fromFile(videoFile));
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is turned on once the media is prepared, so the video repeats until the
                // screen leaves.
                mediaPlayer.setLooping(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivDelete:
                // The toast reports whether File.delete succeeded; the screen closes either way,
                // and the list rescans the folder in its next onResume.
                boolean deleted = videoFile.delete();
                Toast.makeText(VideoViewActivity.this, deleted ? "Video Deleted.." : "Video not deleted", Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.ivBack:

                onBackPressed();

                break;

        }
    }

    public void shareVideo() {

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest; it gives the receiving app a content URI instead of a raw file
        // path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String appName = getString(R.string.app_name);
        share.putExtra(android.content.Intent.EXTRA_TEXT, appName);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.setType("video/*");

        startActivity(Intent.createChooser(share, "Share Video"));
    }

}
