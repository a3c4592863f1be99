/*
 * Each test starts HomeActivity from a launcher intent after Host.phoneStorage() and the
 * permission grants, then drives its buttons and checks the started intents through a
 * ShadowActivity. The gallery flow is served by GalleryProvider, whose static path decides what a
 * picked content URI resolves to. The camera flow is checked against the activity's photoFile. The
 * creations flow builds VideoViewActivity on an empty file and checks looping, sharing and
 * deletion.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import com.bramerel.motion.controllers.Utils;
import com.cylavo.photoinmotion.Host;
import com.cylavo.photoinmotion.Host.GalleryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Start 2, as a user goes: gallery and camera to the editor, My creations and the video screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;
    private ShadowActivity shadow;

    @Before
    public void start() throws Exception {
        Host.phoneStorage();
        // Granted before the activity is built, so it starts with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        shadow = shadowOf(home);
    }

    private void assertOpensTheEditorOn(String path) {
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(JavaActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("path"));
    }

    @Test
    public void galleryAndCameraOpenTheEditorOnThePhoto() {
        // Set before the provider is registered and the result delivered, because GalleryProvider
        // reads it as static state.
        GalleryProvider.path = "/sdcard/DCIM/photo.png";
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        home.findViewById(R.id.rlGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Clears the queue of started activities, so getNextStartedActivity then sees only what
        // the result handling starts.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        assertOpensTheEditorOn(GalleryProvider.path);
        GalleryProvider.path = null;
        // With the path cleared, a second pick result must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/2")));
        assertNull(shadow.getNextStartedActivity());

        home.findViewById(R.id.rlCamera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadow.clearNextStartedActivities();
        // The camera result carries no data intent; the expected path comes from the activity's
        // photoFile instead.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertOpensTheEditorOn(home.photoFile.getAbsolutePath());
        assertEquals("Camera Image", home.photoFile.getParentFile().getName());
    }

    @Test
    public void myCreationsOpensTheVideoThatLoopsAndItsDeleteAndShare() throws Exception {
        home.findViewById(R.id.rlMyCreation).performClick();
        assertEquals(VdoListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        File file = new File(Utils.getFolder(home.getString(R.string.videos_folder)), "clip.mp4");
        // An empty file is enough, because the player is never really prepared; the test calls
        // onPrepared by hand.
        new FileOutputStream(file).close();
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("vdoUri", file.getPath())).setup().get();
        MediaPlayer player = new MediaPlayer();
        // Hands a plain MediaPlayer to the view's prepared listener, which must switch it to
        // looping.
        shadowOf((VideoView) video.findViewById(R.id.vvVdo)).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        video.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(video).getNextStartedActivity();
        // Sharing goes through a chooser, with the ACTION_SEND intent carried inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the app's own provider authority, the package name plus
        // ".provider".
        assertEquals(home.getPackageName() + ".provider", stream.getAuthority());

        video.findViewById(R.id.ivDelete).performClick();
        // Delete must remove the file and also close the screen.
        assertFalse(file.exists());
        assertTrue(video.isFinishing());
    }
}
