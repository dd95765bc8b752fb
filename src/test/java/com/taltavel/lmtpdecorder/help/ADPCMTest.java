/*
 * Checks that ADPCM.decodeAdpcm decodes the low nibble first. It starts from the predictor, passed
 * low byte then high, and the step index, writes from the output offset, and returns the sample
 * count. Results clamp to the 16-bit range.
 */
package com.taltavel.lmtpdecorder.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ADPCMTest {

    @Test
    public void decodesLowNibbleFirstFromTheCarriedStateAndClamps() {
        short[] out = new short[5];
        // predictor 0x0100, step index 0: nibbles 7, 8, B, 0 move it by +11, -2, -11, +1
        assertEquals(4, ADPCM.decodeAdpcm(out, 1, new byte[]{0x00, (byte) 0x87, 0x0b}, 1, 2, (byte) 0x00, (byte) 0x01, (byte) 0));
        // Writing starts at index 1, so out[0] keeps its 0. Two input bytes give four samples.
        assertArrayEquals(new short[]{0, 267, 265, 254, 255}, out);

        // predictor 32760, index 88 (step 32767): 7, F, F, 0 clamp at both ends
        ADPCM.decodeAdpcm(out, 0, new byte[]{(byte) 0xf7, 0x0f}, 0, 2, (byte) 0xf8, (byte) 0x7f, (byte) 88);
        // The step 32767 pushes past both ends, and the results stop at 32767 and -32768.
        assertArrayEquals(new short[]{32767, -28669, -32768, -28673}, Arrays.copyOf(out, 4));
    }
}
