/*
 * Builds MainActivity and checks that creating it decodes its built-in sample frame into volume,
 * looking at the first four samples and the one at index 199.
 */
package com.taltavel.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void decodesItsSampleFrameWhenCreated() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new short[]{-13035, -13042, -13045, -13052}, Arrays.copyOf(activity.volume, 4));
        assertEquals(-13009, activity.volume[199]);
    }
}
