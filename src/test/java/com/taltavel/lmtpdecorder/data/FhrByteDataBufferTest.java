/*
 * Feeds FhrByteDataBuffer a stream six bytes at a time: leading junk, then a heart-rate frame from
 * DopplerStandIn, then a 107-byte audio array with header-like bytes inside. After each add it
 * drains every complete bag with canRead and getBag. Frames must come out whole, with their types,
 * and nothing may come from the junk or from the bytes inside the audio.
 */
package com.taltavel.lmtpdecorder.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.DopplerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FhrByteDataBufferTest {

    @Test
    public void framesSplitAcrossReadsAndAfterGarbageComeOutWhole() {
        byte[] fhr = DopplerStandIn.heartRateFrame(142, 35, 12, 2, 4);
        byte[] audio = new byte[107];
        Arrays.fill(audio, (byte) 0x55);
        audio[1] = audio[4] = (byte) 0xaa; // a header-like 55 AA 01 inside the payload
        audio[2] = 0x09;
        audio[5] = 0x01;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Junk before the first frame, some of it like a header start, which must be skipped.
        stream.write(new byte[]{0x13, 0x55, 0x00, 0x55, (byte) 0xaa, 0x7f, 0x55}, 0, 7);
        stream.write(fhr, 0, fhr.length);
        stream.write(audio, 0, audio.length);
        byte[] bytes = stream.toByteArray();

        FhrByteDataBuffer buffer = new FhrByteDataBuffer();
        List<BluetoothData> bags = new ArrayList<>();
        // Six-byte reads cut frames across calls, so the buffer must keep partial data between
        // addDatas calls.
        for (int i = 0; i < bytes.length; i += 6) {
            buffer.addDatas(bytes, i, Math.min(6, bytes.length - i));
            while (buffer.canRead()) {
                bags.add(buffer.getBag());
            }
        }
        // Exactly two bags: the heart-rate frame as type 2 and the whole audio array as type 1.
        assertEquals(2, bags.size());
        assertEquals(2, bags.get(0).dataType);
        assertArrayEquals(fhr, bags.get(0).mValue);
        assertEquals(1, bags.get(1).dataType);
        assertArrayEquals(audio, bags.get(1).mValue);
        assertFalse(buffer.canRead());
        // Once drained, getBag gives null.
        assertNull(buffer.getBag());
    }
}
