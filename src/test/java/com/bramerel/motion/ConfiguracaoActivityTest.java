/*
 * Builds ConfiguracaoActivity through its full create, start and resume lifecycle under
 * Robolectric, then checks that its window floats like a dialog and that its decor view is on
 * screen.
 */
package com.bramerel.motion;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoActivityTest {

    @Test
    public void opensAsADialog() {
        ConfiguracaoActivity activity = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
        assertTrue(activity.getWindow().isFloating());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
