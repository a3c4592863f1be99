package com.cylavo.photoinmotion.MyGallery;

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
  ActivityMyGalleryBinding binding;
  File photoFile;
  MyGalleryContract.Presenter presenter;

  AdRequest adRequest;
  AdView adView;

    public void loadAd() {

        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

  // 102: photo taken with the camera, 101: image picked from the gallery
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // -1 is RESULT_OK. The camera wrote to photoFile, which was set just before launch and comes
    // back from the saved state if this instance was recreated. The check skips the editor if
    // photoFile was never set.
    if ((paramInt1 == 102) && (paramInt2 == -1)) {
      try
      {
        if ((this.photoFile != null) && (!this.photoFile.getAbsolutePath().isEmpty()))
        {
          Intent localIntent = new Intent(this, ScaleImgActivity.class);
          localIntent.putExtra("path", this.photoFile.getAbsolutePath());
          startActivity(localIntent);
        }
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
    }
    if ((paramInt1 == 101) && (paramInt2 == -1))
    {
      // ScaleImgActivity takes a file path, so the picked content Uri is resolved through its
      // "_data" column. A null value means the provider gave no path (no cursor, no row or no
      // such column), and nothing opens.
      Uri localUri = paramIntent.getData();
      String[] projection = new String[] { "_data" };
      Cursor localCursor = getContentResolver().query(localUri, projection, null, null, null);
      String path = null;
      if (localCursor != null)
      {
        try
        {
          int column = localCursor.getColumnIndex(projection[0]);
          if ((localCursor.moveToFirst()) && (column != -1)) {
            path = localCursor.getString(column);
          }
        }
        finally
        {
          localCursor.close();
        }
      }
      if (path != null)
      {
        Intent localIntent = new Intent(this, ScaleImgActivity.class);
        localIntent.putExtra("path", path);
        startActivity(localIntent);
      }
    }
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if ((paramBundle != null) && (paramBundle.containsKey("photoFile"))) {
      this.photoFile = new File(paramBundle.getString("photoFile"));
    }
    this.binding = ((ActivityMyGalleryBinding)DataBindingUtil.setContentView(this, R.layout.activity_my_gallery));

      loadAd();


    ButterKnife.bind(this);
    // Permissions are requested only when at least one of the four is not granted, using request
    // code 801.
    String[] permissions = new String[] { "android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
    if (!HelperClass.hasPermissions(this, permissions)) {
      ActivityCompat.requestPermissions(this, permissions, 801);
    }
    this.presenter = new MyGalleryPresenterImpl(this);
    this.binding.rlGallery.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        MyGalleryActivity.this.startActivityForResult(localIntent, 101);
      }
    });
    this.binding.rlCam.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Photos go under a public directory named after the app-name string plus "/Camera
        // Image/".
        File localDir = Environment.getExternalStoragePublicDirectory(MyGalleryActivity.this.getString(R.string.app_name) + "/Camera Image/");
        localDir.mkdirs();
        // The stamp has 14 digits and second precision, so two captures in the same second share
        // one file name.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        MyGalleryActivity.this.photoFile = new File(localDir, "IMG" + timestamp + ".jpeg");
        // "output" is the extra-output key. The camera writes the full-size image to this content
        // Uri, which must lie within the provider's configured paths.
        localIntent.putExtra("output", FileProvider.getUriForFile(MyGalleryActivity.this, MyGalleryActivity.this.getPackageName() + ".provider", MyGalleryActivity.this.photoFile));
        MyGalleryActivity.this.startActivityForResult(localIntent, 102);
      }
    });
    this.binding.rlMyCre.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent(MyGalleryActivity.this, VdoListActivity.class);
        MyGalleryActivity.this.startActivity(localIntent);
      }
    });
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (this.photoFile != null) {
      paramBundle.putString("photoFile", this.photoFile.getAbsolutePath());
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
