/*
 * Builds the 44-byte PCM WAV header for one channel of 16-bit audio at 4000 samples per second and
 * writes it over the start of a file. The header is written once with zero sizes when recording
 * starts; setDataSize and a second writeFileHeader then put in the real sizes.
 */
package com.taltavel.lmtpdecorder.record;

import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveFileHeader16 {
	public static final byte[] sRiffID={0x52,0x49,0x46,0x46};						//"RIFF"
	public static final byte[] sRiffFormat={0x57,0x41,0x56,0x45};					//"WAVE"
	public static final byte[] sFmtID={0x66,0x6d,0x74,0x20};						//"fmt "
	public static final byte[] sDataID={0x64,0x61,0x74,0x61};						//"data"
	
	//Format Chunk Information	
	public static final int sFmtSize= 16;

	public static final short sFormatTag= 1;										//1
	public static final short sChannels= 1;											//1
	public static final int sSamplesPerSec= 4000;
	/**
	 * Samples per second times block align: 4000 * 2 = 8000 bytes per second.
	 */
	public static final int sAvgBytesPerSec= 8000;
	public static final short sBlockAlign= 2;										//2
	public static final short sBitsPerSample= 16;									//16	
	
	public int mRiffSize;
	public int mDataSize;
	private final int mAvgBytesPerSec;
	private final short mBlockAlign, mBitsPerSample;

	public WaveFileHeader16(){
		this(sAvgBytesPerSec, sBlockAlign, sBitsPerSample);
	}

	/** For a header of the same layout with another sample width (WaveFileHeader). */
	protected WaveFileHeader16(int avgBytesPerSec, short blockAlign, short bitsPerSample){
		mAvgBytesPerSec=avgBytesPerSec;
		mBlockAlign=blockAlign;
		mBitsPerSample=bitsPerSample;
	}

	public void writeFileHeader(File file){

		try {
			// Mode rw creates the file if needed and does not truncate it, so audio already stored
			// after the header stays.
			RandomAccessFile raf=new RandomAccessFile(file,"rw");
			// The fields written below add up to 44 bytes, the same 44 that setDataSize uses.
			raf.seek(0);
			raf.write(sRiffID);											//"RIFF"				
			// writeInt and writeShort emit the high byte first, whereas WAV stores numbers low
			// byte first; each number is passed through Utils before it is written.
			raf.writeInt(Utils.BigEndian2LittleEndian32(mRiffSize));
			raf.write(sRiffFormat);										//"WAVE"		
			raf.write(sFmtID);											//"fmt "
			raf.writeInt(Utils.BigEndian2LittleEndian32(sFmtSize));
			raf.writeShort(Utils.BigEndian2LittleEndian16(sFormatTag));			
			raf.writeShort(Utils.BigEndian2LittleEndian16(sChannels));			
			raf.writeInt(Utils.BigEndian2LittleEndian32(sSamplesPerSec));			
			raf.writeInt(Utils.BigEndian2LittleEndian32(mAvgBytesPerSec));			
			raf.writeShort(Utils.BigEndian2LittleEndian16(mBlockAlign));			
			raf.writeShort(Utils.BigEndian2LittleEndian16(mBitsPerSample));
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
		// The 44 header bytes minus the 8 taken by the RIFF id and size field: for 8000 data
		// bytes, mRiffSize is 8036.
		mRiffSize=size+44-8;
		mDataSize=size;
	}
}
