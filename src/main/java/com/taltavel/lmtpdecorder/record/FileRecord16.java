/*
 * Records 16-bit samples into a WAV file. prepareWaveFile writes a WaveFileHeader16 with zero
 * sizes, writeWaveData turns each short array into bytes and appends it, and finished rewrites the
 * header with the byte count. Alongside that, prepareMp3 opens an MP3 encoder on a sibling file,
 * encodeMp3 feeds it samples and stopMp3 closes it. prepareMp3 needs a prepareWaveFile call first,
 * because it takes its file name from mWaveFile.
 */
package com.taltavel.lmtpdecorder.record;

import android.util.Log;

import com.example.lame.lame.JNIMp3eNCODE;
import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileRecord16 
{
	public static final String mWaveFileSuffix=".wav";
	/**
	 * Log tag used by stopMp3.
	 */
	public static String LAMETAG = "LAME_MAIN";
	
	private WaveFileHeader16 mWaveFileHeader=null;
	
	private File path=Utils.getRecordFilePath();
	private String mFileName=null;

	File mWaveFile=null;

	private FileOutputStream mWaveFileOutputStream=null;

	private int dataLength=0;
	/**
	 * Assigned only in prepareMp3.
	 */
	public JNIMp3eNCODE mLame = null;
	
	public FileRecord16()
	{	
		mFileName=String.valueOf(System.currentTimeMillis());
	}
	
	public void prepareWaveFile()
	{
		dataLength=0;
		Utils.cleanRecordFiles();
		try {
			mWaveFile=new File(path, mFileName + mWaveFileSuffix);

			// Append mode puts the samples after the 44 header bytes that WaveFileHeader16 writes
			// at offset 0.
			mWaveFileOutputStream=new FileOutputStream(mWaveFile,true);
			
			mWaveFileHeader=new WaveFileHeader16();		
			mWaveFileHeader.writeFileHeader(mWaveFile);				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void prepareWaveFile(File path, String fname){
		dataLength=0;
		try {
			mWaveFile=new File(path, fname + mWaveFileSuffix);

			mWaveFileOutputStream=new FileOutputStream(mWaveFile,true);

			mWaveFileHeader=new WaveFileHeader16();
			mWaveFileHeader.writeFileHeader(mWaveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void prepareWaveFile(File fname){
		dataLength=0;
		try {
			mWaveFile=new File(fname + mWaveFileSuffix);

			mWaveFileOutputStream=new FileOutputStream(mWaveFile,true);

			mWaveFileHeader=new WaveFileHeader16();
			mWaveFileHeader.writeFileHeader(mWaveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void writeWaveData(short[] wave){
		if(mWaveFileOutputStream!=null){
			try {
				mWaveFileOutputStream.write(Utils.BigEndian2Bytes(wave,0,wave.length));
				mWaveFileOutputStream.flush();
				// Two bytes per 16-bit sample: 160 samples add 320 to the count.
				dataLength += wave.length * 2;
			} catch (IOException e) {
				e.printStackTrace();
			}						
		}
	}		
		
	public void finished(){		
		if(mWaveFileOutputStream!=null){
			try {
				mWaveFileOutputStream.close();	
				mWaveFileOutputStream=null;				
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		// Each part is checked on its own, and both are nulled, so a second finished call does
		// nothing.
		if(mWaveFileHeader!=null){
			mWaveFileHeader.setDataSize(dataLength);
			mWaveFileHeader.writeFileHeader(mWaveFile);
			mWaveFileHeader=null;
		}
	}
	
	public void prepareMp3()
	{
		mLame = JNIMp3eNCODE.getLame();
		mLame.getVersion();
		
		// Needs mWaveFile from prepareWaveFile; the text after the last dot is swapped, so
		// /rec/123.wav becomes /rec/123.mp3 beside the WAV file.
		String mp3file = mWaveFile.toString();
		int dotIndex = mp3file.lastIndexOf(".");
		mp3file = mp3file.substring(0, dotIndex) + ".mp3";
		mLame.initMp3(mp3file);
	}
	
	/**
	 * Does nothing if prepareMp3 never ran, because mLame is only set there.
	 */
	public void stopMp3()
	{
		if ( mLame != null )
		{
			Log.e(LAMETAG, "stopMp3()... " );
	        mLame.closeMp3();  
		}
	}

	/**
	 * Needs prepareMp3 first, because mLame is null until then. Passes len samples of buf, from
	 * start on, to the encoder; only a start past 0 needs a copy.
	 */
	public void encodeMp3(short[] buf, int start, int len)
	{
		mLame.encode(start == 0 ? buf : Arrays.copyOfRange(buf, start, start + len), len);  
	}
}
