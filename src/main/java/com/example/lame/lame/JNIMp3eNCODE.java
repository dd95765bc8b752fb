/*
 * Wraps a native MP3 encoder from the mp3lame library. A shared instance sets up the encoder with
 * fixed mono, 4000 Hz settings and an output path. It then either takes PCM buffers through encode
 * or converts a whole file through raw2mp3, and closeMp3 calls destroy.
 */
package com.example.lame.lame;

/**
 * 播放录制工具类
 *
 */
public class JNIMp3eNCODE {

    /**
     * Created on first use by getLame and shared by every caller after that.
     */
    public static JNIMp3eNCODE mLame = null;

    private String wavFile;
    private String mp3File;
    private int numChannels = 1;//声道数
    /**
     * Matches the 4000 Hz rate that MyAudioTrack16Bit uses to play the decoded audio.
     */
    private int sampleRate = 4000;//采样率
    private int bitRate = 8;//比特率
    private int mode = 3;//单声道
    private int quality = 5;//音质

    public static JNIMp3eNCODE getLame() {
        if (null == mLame) mLame = new JNIMp3eNCODE();
        return mLame;
    }

    /**
     * 初始化
     */
    public boolean initMp3(String mp3) {
        // The fixed settings go to the native init together with the path, and the method returns
        // true whatever the native call does.
        init(numChannels, sampleRate, bitRate, mode, quality, mp3);
        return true;
    }

    /**
     * 关闭
     */
    public boolean closeMp3() {
        destroy();
        return true;
    }

    /**
     * 转换操作
     *
     * @param wavPath 原始文件路径
     * @param mp3Path 目标文件路径
     * @return 转换成功返回true
     */
    public boolean raw2mp3(String wavPath, String mp3Path) {
        init(numChannels, sampleRate, bitRate, mode, quality, mp3Path);
        int read = encodeFile(wavPath);
        // The conversion counts as successful only when the native encodeFile returns 0.
        return read == 0;

    }

    public native String getVersion();

    private native void init(int numChannels, int sampleRate, int bitRate, int mode, int quality, String mp3File);

    public native void encode(short[] buffer, int samples);

    public native void destroy();

    private native int encodeFile(String sourcePath);

    static {
        // Runs once, when the class is first initialised, and every native method above depends on
        // it.
        System.loadLibrary("mp3lame");
    }
}
