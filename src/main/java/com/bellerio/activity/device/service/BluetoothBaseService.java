package com.bellerio.activity.device.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;

import com.bellerio.R;
import com.taltavel.lmtpdecorder.LMTPDecoder;
import com.taltavel.lmtpdecorder.LMTPDecoderListener;
import com.taltavel.lmtpdecorder.data.FhrData;

import java.io.File;

/**
 * Reads a fetal-heart device through a transport given by the subclass and owns the LMTPDecoder
 * that turns its bytes into heart-rate data, sound and recordings. Callbacks come on any thread.
 * Statuses: "0" when reading starts, R.string.service_read_data_fail when it fails,
 * R.string.record_finished when a recording ends.
 */
public abstract class BluetoothBaseService extends Service {

    public interface Callback {
        void dispInfor(String infor);

        void dispServiceStatus(String status);

        void dispData(FhrData fhrData);
    }

    protected BluetoothDevice mBluetoothDevice;
    private Callback mCallback;
    private volatile LMTPDecoder mDecoder;

    public void setBluetoothDevice(BluetoothDevice device) {
        mBluetoothDevice = device;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Connects to the device and starts reading. */
    public abstract void start();

    /** Stops reading and closes the connection. */
    public abstract void cancel();

    /** Sends a command to the device. */
    protected abstract void write(byte[] cmd);

    public boolean getReadingStatus() {
        return mDecoder != null;
    }

    public boolean getRecordStatus() {
        LMTPDecoder decoder = mDecoder;
        return decoder != null && decoder.isRecording();
    }

    /** Records to dirAbsolutePath/fileName.wav and .mp3. */
    public void recordStart(String dirAbsolutePath, String fileName) {
        LMTPDecoder decoder = mDecoder;
        if (decoder != null) {
            decoder.beginRecordWave(new File(dirAbsolutePath), fileName);
        }
    }

    public void recordFinished() {
        LMTPDecoder decoder = mDecoder;
        if (decoder != null && decoder.isRecording()) {
            decoder.finishRecordWave();
            dispServiceStatus(getString(R.string.record_finished));
        }
    }

    /** Called by the transport once connected: starts the decoder and reports "0". */
    protected synchronized void startDecoder() {
        LMTPDecoder decoder = new LMTPDecoder();
        decoder.prepare();
        decoder.setLMTPDecoderListener(new LMTPDecoderListener() {
            @Override
            public void fhrDataChanged(FhrData data) {
                if (mCallback != null) {
                    mCallback.dispData(data);
                }
            }

            @Override
            public void sendCommand(byte[] cmd) {
                write(cmd);
            }
        });
        decoder.startWork();
        mDecoder = decoder;
        dispServiceStatus("0");
    }

    /** Called by the transport for each read. */
    protected void putData(byte[] buffer, int count) {
        LMTPDecoder decoder = mDecoder;
        if (decoder != null) {
            decoder.putData(buffer, 0, count);
        }
    }

    /** stopWork alone: it ends the threads, the sound and the mp3; the decoder is dropped after. */
    protected synchronized void stopDecoder() {
        if (mDecoder != null) {
            mDecoder.stopWork();
            mDecoder = null;
        }
    }

    /** Called by the transport when connecting or reading fails. */
    protected void readFailed(Exception e) {
        stopDecoder();
        if (mCallback != null) {
            mCallback.dispInfor(String.valueOf(e));
        }
        dispServiceStatus(getString(R.string.service_read_data_fail));
    }

    protected void dispServiceStatus(String status) {
        if (mCallback != null) {
            mCallback.dispServiceStatus(status);
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        super.onDestroy();
    }
}
