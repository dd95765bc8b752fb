/*
 * Plays 16-bit mono PCM at 4000 Hz through an AudioTrack in streaming mode. prepareAudioTrack
 * creates and starts the track, writeAudioTrack feeds it samples, and releaseAudioTrack frees it.
 */
package com.taltavel.lmtpdecorder.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class MyAudioTrack16Bit {

    public AudioTrack mAudioTrack = null;

    public void prepareAudioTrack() {
        int audioSampleRate = 4000;
        int minBufferSize = AudioTrack.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // The buffer is three times the platform minimum, so more samples can queue before a write
        // blocks.
        int buffersize = minBufferSize * 3;
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioSampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffersize,
                AudioTrack.MODE_STREAM);

        mAudioTrack.play();
    }


    /**
     * Requires prepareAudioTrack first, because releaseAudioTrack sets the track to null.
     */
    public void writeAudioTrack(short[] shortDatas, int offsetInShorts, int sizeInShorts) {
        mAudioTrack.write(shortDatas, offsetInShorts, sizeInShorts);
    }


    public void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
