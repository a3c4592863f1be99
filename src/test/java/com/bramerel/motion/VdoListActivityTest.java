/*
 * Tests VdoListActivity against "Photo in Motion/Videos" in phone-like storage. video() writes a
 * small file and back-dates it, so each test controls the order by modification time. The tests
 * expect the list sorted newest first, a zero-length file deleted rather than shown, and the empty
 * text shown both for an empty folder and for one that cannot be listed.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.motion.controllers.Utils;
import com.cylavo.photoinmotion.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** My creations: the saved videos, newest first, or the empty text. */
@RunWith(RobolectricTestRunner.class)
public class VdoListActivityTest {

    /**
     * Set by video(), and by the test that replaces the folder with a file.
     */
    private File folder;

    @Before
    public void storage() throws Exception {
        Host.phoneStorage();
    }

    private File video(String name, long modified) throws Exception {
        folder = Utils.getFolder("Photo in Motion/Videos");
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes, so these files are not empty and stay in the list.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Back-dates the file, giving the sort a known order.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsTheVideosNewestFirstAndOpensOne() throws Exception {
        // old is an hour back, middle ten minutes, new one minute, and empty is now.
        long now = System.currentTimeMillis();
        video("old.mp4", now - 3_600_000);
        File newest = video("new.mp4", now - 60_000);
        video("middle.mp4", now - 600_000);
        File empty = video("empty.mp4", now);
        // Truncates empty.mp4 to zero bytes. Although it is the newest, it must be neither listed
        // nor kept.
        new FileOutputStream(empty).close();

        VdoListActivity activity = Robolectric.buildActivity(VdoListActivity.class).setup().get();
        // Lets work posted to the main looper finish, so the adapter is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvVdo);
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(empty.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        // Position 0 must be new.mp4, the newest file left. Tapping its thumbnail starts a screen
        // with its absolute path as "vdoUri".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivVdo).performClick();
        assertEquals(newest.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("vdoUri"));
    }

    @Test
    public void showsTheEmptyTextWithoutVideos() {
        VdoListActivity activity = Robolectric.buildActivity(VdoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // With no videos, the list is hidden and only the empty text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rvVdo).getVisibility());
    }

    @Test
    public void aFolderThatCannotBeListedShowsTheEmptyText() throws Exception {
        folder = Utils.getFolder("Photo in Motion/Videos");
        folder.delete();
        new FileOutputStream(folder).close(); // a file where the folder should be: it lists as null
        VdoListActivity activity = Robolectric.buildActivity(VdoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
