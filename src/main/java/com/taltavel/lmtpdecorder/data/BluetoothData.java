package com.taltavel.lmtpdecorder.data;

/**
 * One whole frame cut from the byte stream by FhrByteDataBuffer (layout in its header comment).
 */
public class BluetoothData {

    /** 1 = audio frame, 2 = heart-rate frame. */
    public int dataType = 0;

    /** The frame from its 0x55 0xAA header on. */
    public byte[] mValue = null;
}
