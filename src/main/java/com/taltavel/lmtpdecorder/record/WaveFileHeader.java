package com.taltavel.lmtpdecorder.record;

/**
 * Writes a 44-byte WAV header for 8-bit (unsigned) mono PCM at 4000 Hz. The 8-bit counterpart of
 * WaveFileHeader16, used by FileRecord.
 */
public class WaveFileHeader extends WaveFileHeader16 {
	public static final int sAvgBytesPerSec= 4000;
	public static final short sBlockAlign= 1;										//1
	public static final short sBitsPerSample= 8;									//8

	public WaveFileHeader(){
		super(sAvgBytesPerSec, sBlockAlign, sBitsPerSample);
	}
}
