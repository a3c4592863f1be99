/*
 * Drives MyGalleryActivity the way a user would, with Robolectric. Each test starts from the same
 * launcher-built activity. A click on a tile must start an intent, and the test reads that intent
 * from the shadow. Where a result is expected, the test then feeds one back through receiveResult
 * and checks which screen the activity starts next and what path it passes on.
 */
package com.cylavo.photoinmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.motion.VdoListActivity;
import com.cylavo.photoinmotion.EditImg.ScaleImgActivity;
import com.cylavo.photoinmotion.MyGallery.MyGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Start 1, as a user goes: gallery, camera and My creations. */
@RunWith(RobolectricTestRunner.class)
public class MyGalleryActivityTest {

    /**
     * The controller is kept so that the camera test can recreate the same activity.
     */
    private ActivityController<MyGalleryActivity> controller;
    private MyGalleryActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so the activity starts with this storage in place.
        Host.phoneStorage();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MyGalleryActivity.class);
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        controller = Robolectric.buildActivity(MyGalleryActivity.class, launch).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    @Test
    public void bothStartsAreLaunchers() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        List<String> launchers = new ArrayList<>();
        // Lists every activity in this package that answers MAIN with the LAUNCHER category.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(main, 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(MyGalleryActivity.class.getName()));
        // Compared by name string, as the class is not imported here.
        assertTrue(launchers.contains("com.bramerel.motion.HomeActivity"));
    }

    @Test
    public void galleryPickOpensThePhotoToFrame() {
        // The activity must pass on exactly this provider path for the picked content URI, as the
        // assertion on the extra "path" shows.
        Host.GalleryProvider.path = "/sdcard/DCIM/photo.png";
        Robolectric.setupContentProvider(Host.GalleryProvider.class, "test.gallery");
        activity.findViewById(R.id.rlGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // receiveResult hands the pick back to the activity as if the gallery had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ScaleImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.GalleryProvider.path, next.getStringExtra("path"));

        // With no path behind the second URI, the activity must start nothing.
        Host.GalleryProvider.path = null;
        // Without the clear, the screen started for the first pick would still be queued and would
        // fail assertNull.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/2")));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraShotOpensThePhotoAndACancelledShotNothing() throws Exception {
        activity.findViewById(R.id.rlCam).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is to be written through a content URI whose authority is the package name
        // plus ".provider".
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());
        // These three bytes stand in for the shot the camera would save.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }

        // The data is null, so the activity has to find the photo from the output location it
        // chose itself.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        String path = shadow.getNextStartedActivity().getStringExtra("path");
        File photo = new File(path);
        assertEquals("Camera Image", photo.getParentFile().getName());
        // A length of 3 proves that the file passed on is the one written through the URI.
        assertEquals(3, photo.length());

        activity.findViewById(R.id.rlCam).performClick();
        capture = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled shot must not open any screen.
        assertNull(shadow.getNextStartedActivity());

        // the screen is recreated while the camera is in front
        activity.findViewById(R.id.rlCam).performClick();
        capture = shadow.getNextStartedActivityForResult().intent;
        // recreate() replaces the instance, and the new one must still know where the shot was to
        // be saved.
        MyGalleryActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(ScaleImgActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsOpensTheVideoList() {
        activity.findViewById(R.id.rlMyCre).performClick();
        assertEquals(VdoListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
