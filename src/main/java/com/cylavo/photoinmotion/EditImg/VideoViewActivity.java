/*
 * Plays one video file, named by the "vdoUri" extra, in a VideoView with a play/pause toggle, a
 * progress bar, delete and share. Once the player is prepared, startProgress sizes the bar to the
 * duration and a handler keeps reposting progressUpdater; the toggle, completion and onDestroy
 * remove it. isPlaying tracks the toggle state and picks the icon and player action on each tap.
 * Sharing runs only after the loadads callback fires, and it hands the file out through a
 * FileProvider Uri.
 */
package com.cylavo.photoinmotion.EditImg;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.custom.loadads;

import java.io.File;

public class VideoViewActivity
  extends AppCompatActivity
  implements View.OnClickListener
{
  AdRequest adRequest;
  AdView adView;
  /**
   * Starts false, matching the play icon set in onCreate and the paused player left after
   * preparation.
   */
  boolean isPlaying = false;
  @BindView(R.id.ivDel)
  ImageView ivDel;
  @BindView(R.id.ivPlayToggle)
  ImageView ivPlayToggle;
  @BindView(R.id.ivShare)
  ImageView ivShare;
  @BindView(R.id.iv_back)
  ImageView iv_back;
  @BindView(R.id.pbVdo)
  ProgressBar pbVdo;
  // Updates the progress bar every 100 ms while the video plays
  Runnable progressUpdater = new Runnable()
  {
    public void run()
    {
      // Position and max are both in milliseconds, because startProgress sets the max to the
      // duration.
      pbVdo.setProgress(vvVdo.getCurrentPosition());
      handler.postDelayed(this, 100L);
    }
  };
  @BindView(R.id.vvVdo)
  VideoView vvVdo;
  private Handler handler = new Handler();
  File videoFile;

    public void loadAd() {

        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_view);
    ButterKnife.bind(this);

      loadAd();

    String path = getIntent().getExtras().getString("vdoUri", "");
    this.videoFile = new File(path);
    this.vvVdo.setVideoURI(Uri.fromFile(this.videoFile));
    this.vvVdo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
    {
      public void onPrepared(MediaPlayer mediaPlayer)
      {
        // The duration is only known once the player is prepared, which is why the bar is sized
        // here; starting and then pausing leaves the player paused at its opening position.
        startProgress();
        vvVdo.start();
        vvVdo.pause();
      }
    });
    this.ivPlayToggle.setImageResource(R.drawable.play);
    this.vvVdo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      public void onCompletion(MediaPlayer mediaPlayer)
      {
        isPlaying = false;
        ivPlayToggle.setImageResource(R.drawable.play);
        // The updater is stopped before the bar is filled, so a later tick cannot overwrite the
        // full bar.
        handler.removeCallbacks(progressUpdater);
        pbVdo.setProgress(vvVdo.getDuration());
      }
    });
    this.ivPlayToggle.setOnClickListener(this);
    this.ivDel.setOnClickListener(this);
    this.iv_back.setOnClickListener(this);
    this.ivShare.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        loadads.getInstance().loadAd(VideoViewActivity.this, new loadads.MyCallback() {
            // The callback's result string is ignored; sharing happens whatever it carries.
            @Override
            public void onResult(String result) {
                shareVideo();
            }
        });


      }
    });
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.iv_back: 
      onBackPressed();
      return;
    case R.id.ivPlayToggle: 
      if (this.isPlaying)
      {
        this.handler.removeCallbacks(this.progressUpdater);
        this.ivPlayToggle.setImageResource(R.drawable.play);
        this.vvVdo.pause();
      }
      else
      {
        this.handler.postDelayed(this.progressUpdater, 100L);
        this.ivPlayToggle.setImageResource(R.drawable.pause);
        this.vvVdo.start();
      }
      // Flipped after either branch, so the flag always names the state just entered.
      this.isPlaying = !this.isPlaying;
      return;
    case R.id.ivDel: 
      // Only ivDel falls through to the file deletion, its toast and finish().
      break;
    }
    boolean deleted = this.videoFile.delete();
    Toast.makeText(this, deleted ? "Video Deleted.." : "Video not deleted", Toast.LENGTH_LONG).show();
    finish();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Removes any pending progressUpdater post so the handler stops touching the views after the
    // activity is gone.
    this.handler.removeCallbacks(this.progressUpdater);
  }
  
  public void shareVideo()
  {
    // The authority is the package name plus ".provider". It must match a provider declared for
    // this app whose paths cover videoFile, or getUriForFile throws.
    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.videoFile);
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
    share.putExtra(Intent.EXTRA_STREAM, uri);
    share.setType("video/*");
    startActivity(Intent.createChooser(share, "Share Video"));
  }
  
  public void startProgress()
  {
    this.pbVdo.setMax(this.vvVdo.getDuration());
    this.handler.postDelayed(this.progressUpdater, 100L);
  }
}
