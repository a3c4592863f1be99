/*
 * Checks with Robolectric that MyCreationActivity gets through setup() without finishing itself,
 * and that a click on its back view then finishes it.
 */
package com.cylavo.photoinmotion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavo.photoinmotion.EditImg.MyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void opensAndBackFinishesIt() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
