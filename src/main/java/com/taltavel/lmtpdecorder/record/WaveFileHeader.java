package com.taltavel.lmtpdecorder.record;

import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a 44-byte WAV header for 8-bit (unsigned) mono PCM at 4000 Hz. The 8-bit counterpart of
 * WaveFileHeader16, used by FileRecord.
 */
public class WaveFileHeader {
	public static final byte[] sRiffID={0x52,0x49,0x46,0x46};						//"RIFF"
	public static final byte[] sRiffFormat={0x57,0x41,0x56,0x45};					//"WAVE"
	public static final byte[] sFmtID={0x66,0x6d,0x74,0x20};						//"fmt "
	public static final byte[] sDataID={0x64,0x61,0x74,0x61};						//"data"

	//Format Chunk Information
	public static final int sFmtSize= 16;

	public static final short sFormatTag= 1;										//1
	public static final short sChannels= 1;											//1
	public static final int sSamplesPerSec= 4000;
	public static final int sAvgBytesPerSec= 4000;
	public static final short sBlockAlign= 1;										//1
	public static final short sBitsPerSample= 8;									//8

	public int mRiffSize;
	public int mDataSize;

	public void writeFileHeader(File file){

		try {
			RandomAccessFile raf=new RandomAccessFile(file,"rw");
			raf.seek(0);
			raf.write(sRiffID);											//"RIFF"
			raf.writeInt(Utils.BigEndian2LittleEndian32(mRiffSize));
			raf.write(sRiffFormat);										//"WAVE"
			raf.write(sFmtID);											//"fmt "
			raf.writeInt(Utils.BigEndian2LittleEndian32(sFmtSize));
			raf.writeShort(Utils.BigEndian2LittleEndian16(sFormatTag));
			raf.writeShort(Utils.BigEndian2LittleEndian16(sChannels));
			raf.writeInt(Utils.BigEndian2LittleEndian32(sSamplesPerSec));
			raf.writeInt(Utils.BigEndian2LittleEndian32(sAvgBytesPerSec));
			raf.writeShort(Utils.BigEndian2LittleEndian16(sBlockAlign));
			raf.writeShort(Utils.BigEndian2LittleEndian16(sBitsPerSample));
			raf.write(sDataID);											//"data"
			raf.writeInt(Utils.BigEndian2LittleEndian32(mDataSize));
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setDataSize(int size){
		mRiffSize=size+44-8;
		mDataSize=size;
	}
}
