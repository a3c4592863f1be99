/*
 * Home screen with three entry points: pick an image from the gallery, take a photo with the
 * camera, or open the list of created videos. Picked and captured images both reach
 * ScaleImgActivity as a file path in the "path" extra. The camera's target file is held in
 * photoFile between launch and result. onSaveInstanceState and onCreate carry its path across
 * recreation under the "photoFile" key. onCreate also loads a banner ad and asks for camera, audio
 * and storage permissions when HelperClass reports them as not granted.
 */
package com.cylavo.photoinmotion.MyGallery;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cylavo.photoinmotion.EditImg.ScaleImgActivity;
import com.bramerel.motion.VdoListActivity;
import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.custom.HelperClass;
import com.cylavo.photoinmotion.databinding.ActivityMyGalleryBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyGalleryActivity
  extends AppCompatActivity
  implements MyGalleryContract.MainView
{
  /**
   * Set by DataBindingUtil in onCreate; its rlGallery, rlCam and rlMyCre views carry the three
   * click handlers.
   */
  ActivityMyGalleryBinding binding;
  File photoFile;
  MyGalleryContract.Presenter presenter;

  AdRequest adRequest;
  AdView adView;

    /**
     * Must run after the layout is set, because it looks up adView inside that layout.
     */
    public void loadAd() {

        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

  // 102: photo taken with the camera, 101: image picked from the gallery
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The camera wrote to photoFile, which was set just before launch and comes back from the
    // saved state if this instance was recreated. The check skips the editor if photoFile was
    // never set.
    if ((requestCode == 102) && (resultCode == RESULT_OK)) {
      try
      {
        if ((this.photoFile != null) && (!this.photoFile.getAbsolutePath().isEmpty()))
        {
          Intent intent = new Intent(this, ScaleImgActivity.class);
          intent.putExtra("path", this.photoFile.getAbsolutePath());
          startActivity(intent);
        }
        return;
      }
      catch (Exception e)
      {
        // Any exception while launching the editor is printed, and the result is dropped.
        e.printStackTrace();
        return;
      }
    }
    // Cancelled results fail the RESULT_OK checks and fall through with no action.
    if ((requestCode == 101) && (resultCode == RESULT_OK))
    {
      // ScaleImgActivity takes a file path, so the picked content Uri is resolved through its
      // DATA column. A null value means the provider gave no path (no cursor, no row or no
      // such column), and nothing opens.
      Uri uri = data.getData();
      String[] projection = new String[] { MediaStore.Images.Media.DATA };
      Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
      String path = null;
      if (cursor != null)
      {
        try
        {
          int column = cursor.getColumnIndex(projection[0]);
          if ((cursor.moveToFirst()) && (column != -1)) {
            path = cursor.getString(column);
          }
        }
        finally
        {
          cursor.close();
        }
      }
      if (path != null)
      {
        Intent intent = new Intent(this, ScaleImgActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
      }
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Restored before any result arrives, so a camera result delivered to a recreated instance
    // still finds its file.
    if ((savedInstanceState != null) && (savedInstanceState.containsKey("photoFile"))) {
      this.photoFile = new File(savedInstanceState.getString("photoFile"));
    }
    this.binding = DataBindingUtil.setContentView(this, R.layout.activity_my_gallery);

      loadAd();


    ButterKnife.bind(this);
    String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    // Asks only when HelperClass reports the set as not granted, using request code 801.
    if (!HelperClass.hasPermissions(this, permissions)) {
      ActivityCompat.requestPermissions(this, permissions, 801);
    }
    // The presenter keeps this activity as its view.
    this.presenter = new MyGalleryPresenterImpl(this);
    this.binding.rlGallery.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 101 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 101);
      }
    });
    this.binding.rlCam.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/Camera Image/");
        folder.mkdirs();
        // The file name has one-second resolution, so two captures within the same second get the
        // same file name.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        photoFile = new File(folder, "IMG" + timestamp + ".jpeg");
        // The camera writes the full-size image to this content Uri, which must lie within the
        // provider's configured paths.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MyGalleryActivity.this, getPackageName() + ".provider", photoFile));
        // Request code 102 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 102);
      }
    });
    this.binding.rlMyCre.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Opens the video list with no extras.
        Intent intent = new Intent(MyGalleryActivity.this, VdoListActivity.class);
        startActivity(intent);
      }
    });
  }
  
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Only a set photoFile is saved, so onCreate restores it only when the key exists.
    if (this.photoFile != null) {
      outState.putString("photoFile", this.photoFile.getAbsolutePath());
    }
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  protected void onResume()
  {
    super.onResume();
  }
}
