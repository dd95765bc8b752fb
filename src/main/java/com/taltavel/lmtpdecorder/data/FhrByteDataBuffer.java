package com.taltavel.lmtpdecorder.data;

import java.util.Arrays;

/**
 * Cuts whole frames out of the byte stream from the device. addDatas runs on the input thread,
 * canRead and getBag on the decode thread; all three lock this object. A frame split over several
 * reads waits here until its last byte has come.
 *
 * Frame layout: byte 0 = 0x55, byte 1 = 0xAA, byte 2 = frame type, which fixes the length.
 * - type 0x09, audio (dataType 1), 107 bytes: 3..102 = 100 bytes of 4-bit ADPCM (200 samples,
 *   see ADPCM.decodeAdpcm), 103 = reserved (0), 104..106 = decoder state: predictor low byte,
 *   predictor high byte, step index.
 * - type 0x01, heart rate (dataType 2), 10 bytes: 3 = fhr1, 4 = fhr2 (unsigned), 5 = toco,
 *   6 = afm (signed), 7 = bits 0-1 signal quality, bit 2 afm flag, 8 = bits 0-2 battery, bits
 *   4..7 fhr1/fhr2/toco/afm present, 9 = reserved (0).
 * Bytes before a header are skipped. After 0x55 0xAA with an unknown type only the 0x55 is skipped
 * and the search goes on from the next byte. Frames carry no checksum.
 */
public class FhrByteDataBuffer {

    public static final byte TYPE_FHR = 0x01;
    public static final byte TYPE_AUDIO = 0x09;
    public static final int FHR_LENGTH = 10;
    public static final int AUDIO_LENGTH = 107;

    private byte[] mBuffer = new byte[2048];
    private int mCount = 0;

    public synchronized void addDatas(byte[] buf, int off, int len) {
        if (len <= 0) {
            return;
        }
        if (mCount + len > mBuffer.length) {
            mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mCount + len));
        }
        System.arraycopy(buf, off, mBuffer, mCount, len);
        mCount += len;
    }

    public synchronized boolean canRead() {
        return frameLength() > 0;
    }

    /**
     * Takes the frame at the front out of the buffer; null while no whole frame is there.
     */
    public synchronized BluetoothData getBag() {
        int len = frameLength();
        if (len == 0) {
            return null;
        }
        BluetoothData data = new BluetoothData();
        data.dataType = mBuffer[2] == TYPE_AUDIO ? 1 : 2;
        data.mValue = Arrays.copyOf(mBuffer, len);
        drop(len);
        return data;
    }

    /**
     * Drops the bytes before the first header of a known type (or before a 0x55 / 0x55 0xAA at the
     * end that may become one), then gives the length of the frame at the front, 0 if incomplete.
     */
    private int frameLength() {
        int i = 0;
        int len = 0;
        while (i < mCount) {
            if (mBuffer[i] != 0x55
                    || (i + 1 < mCount && mBuffer[i + 1] != (byte) 0xaa)
                    || (i + 2 < mCount && (len = lengthOf(mBuffer[i + 2])) == 0)) {
                i++;
                continue;
            }
            break;
        }
        drop(i);
        return (len > 0 && mCount >= len) ? len : 0;
    }

    private static int lengthOf(byte type) {
        if (type == TYPE_AUDIO) {
            return AUDIO_LENGTH;
        }
        if (type == TYPE_FHR) {
            return FHR_LENGTH;
        }
        return 0;
    }

    private void drop(int n) {
        System.arraycopy(mBuffer, n, mBuffer, 0, mCount - n);
        mCount -= n;
    }
}
