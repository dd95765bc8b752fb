/*
 * Decodes a stream of device bytes into packets. Type 2 packets are reported to a listener as
 * FhrData, and the audio in type 1 packets is played and, if requested, recorded. Callers push
 * bytes with putData into a pipe, InputThread moves them into FhrByteDataBuffer, and DecodeThread
 * takes whole packets out and hands them to dataAnalyze. prepare must run before startWork, and
 * after stopWork and release it must run again. Marks that callers set through setFM, setToco and
 * setDocMark are counted, and each type 2 packet uses up at most one of each.
 */
package com.taltavel.lmtpdecorder;

import com.taltavel.lmtpdecorder.audio.MyAudioTrack16Bit;
import com.taltavel.lmtpdecorder.data.BluetoothData;
import com.taltavel.lmtpdecorder.data.FhrByteDataBuffer;
import com.taltavel.lmtpdecorder.data.FhrCommandMaker;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.taltavel.lmtpdecorder.help.ADPCM;
import com.taltavel.lmtpdecorder.help.CycleThread;
import com.taltavel.lmtpdecorder.record.FileRecord16;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class LMTPDecoder {

    /**
     * Pipe between the thread that calls putData and InputThread. Both ends are created and
     * connected in prepare, and they are closed and set to null in stopWork and release.
     */
    private PipedInputStream mPipedInputStream = null;
    private PipedOutputStream mPipedOutputStream = null;
    private InputThread mInputThread = null;
    /**
     * Shared by both threads: InputThread adds raw bytes and DecodeThread takes out assembled
     * packets.
     */
    private FhrByteDataBuffer mByteDataBuffer = null;
    private DecodeThread mDecodeThread = null;

    private MyAudioTrack16Bit mMyAudioTrack16Bit = null;

    private LMTPDecoderListener mLMTPDecoderListener = null;

    /**
     * Becomes true only once startWork has started both threads, and putData drops input while it
     * is false.
     */
    private boolean isWorking = false;
    private boolean isRecording = false;

    /**
     * Counts of pending marks. For example, two setFM calls flag the next two type 2 packets.
     */
    private int fmCounter = 0;
    private int tocoCounter = 0;
    private int docMark = 0;

    /**
     * A new one is created for each recording in beginRecordWave and kept after it finishes, and
     * stopWork calls stopMp3 on it as well.
     */
    private FileRecord16 mFileRecord = null;

    /***
     *
     * @return
     * true 准备成功，false准备失败
     */
    public boolean prepare() {
        mPipedInputStream = new PipedInputStream();
        mPipedOutputStream = new PipedOutputStream();
        try {
            mPipedOutputStream.connect(mPipedInputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Both half-built ends are closed and set to null so that putData and the threads find
            // no pipe.
            try {
                mPipedInputStream.close();
                mPipedOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mPipedInputStream = null;
            mPipedOutputStream = null;
            isWorking = false;
            return false;
        }

        mByteDataBuffer = new FhrByteDataBuffer();


        // prepareAudioTrack already starts playback, so decoded audio written later is heard at
        // once.
        mMyAudioTrack16Bit = new MyAudioTrack16Bit();
        mMyAudioTrack16Bit.prepareAudioTrack();

        // Stays false until startWork, so putData still drops bytes after a successful prepare.
        isWorking = false;
        return true;
    }

    /***
     * 开始工作，线程的开启
     */
    public void startWork() {
        mInputThread = new InputThread();
        mDecodeThread = new DecodeThread();

        // DecodeThread starts before InputThread, and until the buffer holds a packet it only
        // sleeps.
        if (mDecodeThread != null) {
            mDecodeThread.start();
        }

        if (mInputThread != null) {
            mInputThread.start();
        }


        // Set last, so putData accepts bytes only after both threads are running.
        isWorking = true;
    }

    /***
     * 停止工作，线程的停止，ReleaseAudioTrack等
     */
    public void stopWork() {
        // The recording is finished while isWorking is still true, because finishRecordWave
        // returns early once it is false.
        if (isRecording == true) {
            finishRecordWave();
        }
        isWorking = false;

        // cancel only ends the loop after the current cycle, so DecodeThread is waited for before
        // the audio track and the mp3 are released under it. Closing the pipe below makes a read
        // that is still blocked in InputThread throw, so that thread can exit.
        if (mInputThread != null) {
            mInputThread.cancel();
            mInputThread = null;
        }

        if (mDecodeThread != null) {
            mDecodeThread.cancel();
            try {
                mDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDecodeThread = null;
        }

        try {
            if (mPipedInputStream != null) {
                mPipedInputStream.close();
                mPipedInputStream = null;
            }

            if (mPipedOutputStream != null) {
                mPipedOutputStream.close();
                mPipedOutputStream = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // release calls this again later, and the second call does nothing because
        // releaseAudioTrack checks for null.
        if (mMyAudioTrack16Bit != null) {
            mMyAudioTrack16Bit.releaseAudioTrack();
        }

        // Mp3结束
        if (mFileRecord != null) {
            mFileRecord.stopMp3();
        }
    }


    /***
     * 完全停止工作，并释放所有拥有的资源，系统回收内容。
     * 释放后，再次使用需要重新Prepare
     */
    public void release() {
        // The pipe is closed before stopWork runs, so stopWork then finds both ends null and skips
        // its own close.
        try {
            if (mPipedInputStream != null) {
                mPipedInputStream.close();
                mPipedInputStream = null;
            }

            if (mPipedOutputStream != null) {
                mPipedOutputStream.close();
                mPipedOutputStream = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isWorking == true) {
            stopWork();
        }

        // With the buffer and listener set to null, prepare and setLMTPDecoderListener must run
        // again before the next startWork.
        if (mByteDataBuffer != null) {
            mByteDataBuffer = null;
        }

        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener = null;
        }

        if (mMyAudioTrack16Bit != null) {
            mMyAudioTrack16Bit.releaseAudioTrack();
        }
    }

    public boolean isWorking() {
        return isWorking;
    }


    /***
     * 输入数据
     *
     * @param b 数据
     */
    public void putData(byte b) {
        // Bytes are dropped unless working and the pipe is still held (release or stopWork may
        // clear it meanwhile). The write can block while the pipe is full until InputThread reads.
        PipedOutputStream out = mPipedOutputStream;
        if (isWorking == true && out != null) {
            try {
                out.write(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 输入数据
     *
     * @param buffer 数据
     */
    public void putData(byte[] buffer) {
        PipedOutputStream out = mPipedOutputStream;
        if (isWorking == true && out != null) {
            try {
                out.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 输入数据
     *
     * @param buffer 数据
     * @param offset 位置
     * @param count  数量
     */
    public void putData(byte[] buffer, int offset, int count) {
        PipedOutputStream out = mPipedOutputStream;
        if (isWorking == true && out != null) {
            try {
                out.write(buffer, offset, count);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 数据解析
     *
     * @param data 数据
     */
    private void dataAnalyze(BluetoothData data) {
        // In a type 2 packet, bytes 3 and 4 are read unsigned (0 to 255) and bytes 5 and 6 are
        // kept as signed bytes. Byte 7 holds a two-bit value in bits 0 and 1 and a flag in bit 2.
        // Byte 8 holds a three-bit level in bits 0 to 2 and presence flags in bits 4 to 7.
        if (data.dataType == 2) {
            FhrData fhrData = new FhrData();
            fhrData.fhr1 = (data.mValue[3] & 0xff);
            fhrData.fhr2 = (data.mValue[4] & 0xff);
            fhrData.toco = data.mValue[5];
            fhrData.afm = data.mValue[6];
            fhrData.fhrSignal = (byte) (data.mValue[7] & 0x03);
            fhrData.afmFlag = (byte) ((data.mValue[7] & 0x04) != 0 ? 1 : 0);
            // Example: byte 8 = 0x35 gives devicePower 5, isHaveFhr1 1, isHaveFhr2 1, isHaveToco 0
            // and isHaveAfm 0.
            fhrData.devicePower = (byte) ((data.mValue[8] & 0x07));
            fhrData.isHaveFhr1 = (byte) ((data.mValue[8] & 0x10) != 0 ? 1 : 0);
            fhrData.isHaveFhr2 = (byte) ((data.mValue[8] & 0x20) != 0 ? 1 : 0);
            fhrData.isHaveToco = (byte) ((data.mValue[8] & 0x40) != 0 ? 1 : 0);
            fhrData.isHaveAfm = (byte) ((data.mValue[8] & 0x80) != 0 ? 1 : 0);
            // Each getter uses up one pending mark if there is one, so a mark set between packets
            // lands on the next type 2 packet only.
            if (getFM() == true) {
                fhrData.fmFlag = 1;
            }
            if (getToco() == true) {
                fhrData.tocoFlag = 1;
            }
            if (getDocMark() == true) {
                fhrData.docFlag = 1;
            }
            // The listener is called on DecodeThread, not on the thread that supplied the bytes.
            if (mLMTPDecoderListener != null) {
                mLMTPDecoderListener.fhrDataChanged(fhrData);
            }

        } else if (data.dataType == 1) {

            // Filled by decoding 100 bytes from index 3, with bytes 104 to 106 passed as the last
            // arguments; 200 samples at the 4000 Hz track rate are 50 ms of sound.
            short[] outAudioData = new short[200];

            //16位的采样率的ADPCM的数据的解密
            ADPCM.decodeAdpcm(outAudioData, 0, data.mValue, 3, 100, data.mValue[104], data.mValue[105], data.mValue[106]);
            //播放语音
            if (mMyAudioTrack16Bit != null) {
                // In streaming mode this write blocks until the track has accepted the samples,
                // which paces DecodeThread.
                mMyAudioTrack16Bit.writeAudioTrack(outAudioData, 0, 200);
            }

            //录制语音
            if (isRecording == true && mFileRecord != null) {
                // The same decoded samples that were played go to the MP3 encoder, but only while
                // recording.
                mFileRecord.encodeMp3(outAudioData, 0, outAudioData.length);

            }

        }
    }


    /**
     * Returns false and creates no file unless working. A new call finishes a recording still
     * in progress before it replaces the earlier FileRecord16.
     */
    public boolean beginRecordWave(File fileDir, String waveFileName) {
        if (isWorking == false) {
            isRecording = false;
            return isRecording;
        }


        if (isRecording == true) {
            finishRecordWave();
        }
        mFileRecord = new FileRecord16();

        mFileRecord.prepareWaveFile(fileDir, waveFileName);
        isRecording = true;

        // Mp3准备
        mFileRecord.prepareMp3();

        return isRecording;
    }

    public void finishRecordWave() {
        if (isWorking == false) {
            return;
        }


        if (isRecording && mFileRecord != null) {
            // isRecording is cleared before the file is finished, so DecodeThread stops passing
            // samples to it.
            isRecording = false;
            mFileRecord.finished();
            mFileRecord.stopMp3();

        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /***
     * 胎动提示的获取,线程调用。
     *
     * @return 是否提示胎动了false无胎动 true有胎动
     */
    private synchronized boolean getFM() {
        // Synchronized with setFM because callers set marks on their own threads while
        // DecodeThread uses them up.
        boolean flag = false;
        if (this.fmCounter > 0) {
            this.fmCounter--;
            flag = true;
        }
        return flag;
    }

    /***
     * 设置有胎动信号，加入累加器
     */
    public synchronized void setFM() {
        this.fmCounter++;
    }

    /***
     * 医生标记的获取,线程调用。
     *
     * @return 是否提示有医生标记
     */
    private synchronized boolean getDocMark() {
        boolean flag = false;
        if (this.docMark > 0) {
            this.docMark--;
            flag = true;
        }
        return flag;
    }

    /***
     * 设置有医生标记，加入累加器
     */
    public synchronized void setDocMark() {
        this.docMark++;
    }


    /***
     * 宫缩提示的获取,线程调用。
     *
     * @return 是否提示宫缩
     */
    private synchronized boolean getToco() {
        boolean flag = false;
        if (this.tocoCounter > 0) {
            this.tocoCounter--;
            flag = true;
        }
        return flag;
    }

    /***
     * 设置有宫缩编号，加入累加器
     */
    public synchronized void setToco() {
        this.tocoCounter++;
    }


    /****
     * 处理线程
     */
    class DecodeThread extends CycleThread {

        @Override
        public void cycle() {
            BluetoothData data;
            if (mByteDataBuffer.canRead()) {
                data = mByteDataBuffer.getBag();
                // A null packet is skipped, and the loop tries again on the next cycle.
                if (data != null) {
                    dataAnalyze(data);
                }
            } else {
                try {
                    // When no packet is ready, sleeping 10 ms keeps the loop from spinning.
                    sleep(10l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 输入线程
     */
    class InputThread extends CycleThread {
        /**
         * Reused on every read, so at most 1024 bytes move into the packet buffer per cycle.
         */
        byte[] buffer = new byte[1024];
        int len = 0;

        @Override
        public void cycle() {
            try {
                // Blocks until putData has supplied bytes, and only the len bytes actually read
                // are added.
                len = mPipedInputStream.read(buffer);
                mByteDataBuffer.addDatas(buffer, 0, len);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void setLMTPDecoderListener(LMTPDecoderListener l) {
        mLMTPDecoderListener = l;
    }

    /**
     * Sends the reset command through the listener and also counts a toco mark for the next type 2
     * packet. The mark is counted even when no listener is set.
     */
    public void sendTocoReset(int second) {
        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener.sendCommand(FhrCommandMaker.tocoReset(second));
        }
        setToco();
    }

    /**
     * Sends the same command without counting a mark.
     */
    public void sendTocoResetNoCount(int second) {
        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener.sendCommand(FhrCommandMaker.tocoReset(second));
        }
    }

    /**
     * Commands are only built here and handed to the listener, which sends them; with no listener
     * they are dropped.
     */
    public void sendFhrVolume(int level) {
        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener.sendCommand(FhrCommandMaker.fhrVolume(level));
        }
    }

    public void sendFhrAlarmVolume(int level) {
        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener.sendCommand(FhrCommandMaker.alarmVolume(level));
        }
    }

    public void sendFhrAlarmLevel(int level) {
        if (mLMTPDecoderListener != null) {
            mLMTPDecoderListener.sendCommand(FhrCommandMaker.alarmLevel(level));
        }
    }

    /**
     * Returns a fixed string that is not read from the device or the native library.
     */
    public String getVersion() {
        return "Taltavel mobile terminal protocol version \"2.3-20170424\"";
    }


}
