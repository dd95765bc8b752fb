/*
 * Records byte buffers into a WAV file. A prepareWaveFile overload creates the file, opens an
 * append stream and writes a first header, writeWaveData appends raw bytes and counts them, and
 * finished closes the stream and rewrites the header with that count. Calls must come in that
 * order; writes made before prepare are dropped because the stream is null.
 */
package com.taltavel.lmtpdecorder.record;

import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecord {
	public static final String mWaveFileSuffix=".wav";
	
	private WaveFileHeader mWaveFileHeader=null;
	
	/**
	 * Folder used by the no-argument prepareWaveFile; the other overloads take their own location.
	 */
	private File path=Utils.getRecordFilePath();
	private String mFileName=null;

	File mWaveFile=null;

	private FileOutputStream mWaveFileOutputStream=null;

	private int dataLength=0;
	
	public FileRecord(){	
		// Time in milliseconds, so the default file is named like 12345.wav; every
		// prepareWaveFile() call on the same object reuses this name.
		mFileName=String.valueOf(System.currentTimeMillis());
	}
	
	public void prepareWaveFile(){
		dataLength=0;
		// Only this overload runs the cleanup before creating the file.
		Utils.cleanRecordFiles();
		try {
			mWaveFile=new File(path, mFileName + mWaveFileSuffix);

			// Append mode makes each write land after what the header wrote at the start of the
			// file.
			mWaveFileOutputStream=new FileOutputStream(mWaveFile,true);
			
			mWaveFileHeader=new WaveFileHeader();		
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

			mWaveFileHeader=new WaveFileHeader();
			mWaveFileHeader.writeFileHeader(mWaveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void prepareWaveFile(File fname){
		dataLength=0;
		try {
			// Appends the suffix to the whole path string, so /rec/take becomes /rec/take.wav.
			mWaveFile=new File(fname + mWaveFileSuffix);

			mWaveFileOutputStream=new FileOutputStream(mWaveFile,true);

			mWaveFileHeader=new WaveFileHeader();
			mWaveFileHeader.writeFileHeader(mWaveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void writeWaveData(byte[] wave){
		if(mWaveFileOutputStream!=null){
			try {
				mWaveFileOutputStream.write(wave);
				mWaveFileOutputStream.flush();				
				// Counted in bytes; finished stores this value in the header.
				dataLength+=wave.length;				
			} catch (IOException e) {
				e.printStackTrace();
			}						
		}
	}		
		
	/**
	 * Does nothing unless an earlier prepareWaveFile opened the file. The stream is closed first,
	 * then the header is rewritten with the final count.
	 */
	public void finished(){		
		if(mWaveFileOutputStream==null) return;
		try {
			mWaveFileOutputStream.close();	
			mWaveFileOutputStream=null;				
		} catch (IOException e) {
			e.printStackTrace();
		}				
		
		mWaveFileHeader.setDataSize(dataLength);
		mWaveFileHeader.writeFileHeader(mWaveFile);
		mWaveFileHeader=null;		
	}
}
