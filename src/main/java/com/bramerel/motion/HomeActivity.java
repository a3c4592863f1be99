/*
 * Home screen with three routes: pick an image from the gallery, take a photo with the camera, or
 * open the list of created videos. Both image routes come back through onActivityResult, under
 * request code 101 for the gallery and 102 for the camera. Each then starts JavaActivity with the
 * image's absolute file path in the "path" extra. The camera result carries no path, so the target
 * file is kept in photoFile before launch and saved across recreation by onSaveInstanceState.
 * Permissions are requested on creation and again on gallery taps, and a banner ad is loaded at
 * the end of onCreate.
 */
package com.bramerel.motion;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends AppCompatActivity {
    RelativeLayout galleryLayout, cameraLayout, creationLayout;
    /**
     * Target of the latest camera capture. It is set when the camera tile is tapped and read when
     * result code 102 arrives.
     */
    File photoFile;
    AdView adView;
    AdRequest adRequest;

    //Permissions
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_activity_home);

        // The camera may be in front while this instance is recreated: the photo's file comes back.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoFile")) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        // Initializes the ads SDK with the app id from resources, before loadAds requests a banner
        // at the end of this method.
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        galleryLayout = (RelativeLayout) findViewById(R.id.rlGallery);
        cameraLayout = (RelativeLayout) findViewById(R.id.rlCamera);
        creationLayout = (RelativeLayout) findViewById(R.id.rlMyCreation);

        //check permission
        if (!hasPermissions(this, permissions)) {
            // Requests all three permissions together under code 801. The gallery tile checks
            // again on each tap, so a later grant is picked up there.
            ActivityCompat.requestPermissions(this, permissions, 801);
        }

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //ask for permission
                if (!hasPermissions(HomeActivity.this, permissions)) {
                    // Until every permission is granted, a tap only repeats the request and the
                    // picker is not opened.
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions, 801);
                } else {
                    // Picks from external image media. The chosen item comes back to
                    // onActivityResult under 101 as a content Uri in data.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 101);
                }

            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the gallery tile, this route starts the camera without checking
                // permissions.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Folder named after the app with a "Camera Image" subfolder in public external
                // storage. mkdirs just returns false when the folder already exists.
                File fullPathfolder = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name) + "/" + "Camera Image" + "/");
                fullPathfolder.mkdirs();
                // Names carry a timestamp to the second, so two captures within the same second
                // get the same file name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String currentDateandTime = sdf.format(new Date());
                photoFile = new File(fullPathfolder, "IMG" + currentDateandTime + ".jpeg");
                // The camera app writes the full-size image to this file through a FileProvider
                // content Uri whose authority is the package name plus ".provider".
                cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile));
                startActivityForResult(cameraIntent, 102);

            }
        });

        creationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the list of created videos; no result is expected back.
                Intent intent = new Intent(HomeActivity.this,VdoListActivity.class);
                startActivity(intent);
            }
        });

        loadAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result reads the path from photoFile, not from data. A recreated instance
        // takes photoFile back from its saved state.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // Any exception while starting JavaActivity is only printed, and the user gets no
            // feedback.
            try {
                String strRealPath = null;

                    // photoFile is null only if neither this instance nor its saved state had a
                    // camera tap. In that case the result is ignored.
                    if (photoFile != null) {
                        strRealPath = photoFile.getAbsolutePath();
                        if (!strRealPath.isEmpty()) {
                            Intent intent = new Intent(HomeActivity.this,JavaActivity.class);
                            intent.putExtra("path",photoFile.getAbsolutePath());
                            startActivity(intent);
                        }
                    }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (requestCode == 101 && resultCode == RESULT_OK) {

            // Gallery route: the content Uri is turned into a file path through the MediaStore
            // DATA column. A null path (no cursor, no row or no such column) means no
            // JavaActivity is started.
            Uri projectUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // query can return null, which the check below handles by leaving picturePath null.
            Cursor cursor = getContentResolver().query(projectUri, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // moveToFirst is false for an empty result, and only the first row is read.
                    if (cursor.moveToFirst() && columnIndex != -1) {
                        picturePath = cursor.getString(columnIndex);
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the column throws.
                    cursor.close();
                }
            }

            if (picturePath != null){
                Intent intent = new Intent(HomeActivity.this,JavaActivity.class);
                intent.putExtra("path",picturePath);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the absolute path under the key that onCreate reads back. A camera result that
        // arrives after recreation can then still find its file.
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    /**
     * Looks up the banner view and requests a default ad. It is called once, after the SDK
     * initialization in onCreate.
     */
    public void loadAds() {

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Returns false at the first permission not granted, otherwise true. Below Android M it
     * returns true without checking, because permissions are granted at install there. A null
     * context, a null array or an empty array also give true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
