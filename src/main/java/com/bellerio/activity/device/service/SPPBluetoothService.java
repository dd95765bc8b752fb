/*
 * Runs each connection on a ReadThread. The thread opens the socket, then under the service lock
 * either gives up if cancel came first or publishes the output stream and starts the decoder.
 * After that it feeds each read into putData until the stream ends or fails. start and cancel take
 * the same lock, so a cancel cannot slip between the check and startDecoder; write uses the
 * published stream, which close clears.
 */
package com.bellerio.activity.device.service;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth transport: an RFCOMM client socket with the serial port profile UUID, read on
 * its own thread.
 */
public class SPPBluetoothService extends BluetoothBaseService {

    /**
     * The well-known Bluetooth serial port profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final IBinder mBinder = new BluetoothBinder();
    private ReadThread mReadThread;
    private volatile OutputStream mOutputStream;

    public class BluetoothBinder extends Binder {
        public SPPBluetoothService getService() {
            return SPPBluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public synchronized void start() {
        // Ends any earlier connection first, so only one ReadThread is live.
        cancel();
        mReadThread = new ReadThread();
        mReadThread.start();
    }

    @Override
    public synchronized void cancel() {
        if (mReadThread != null) {
            mReadThread.close();
            // On a device closing the socket ends the read; Robolectric's socket stream only stops
            // on an interrupt.
            mReadThread.interrupt();
            mReadThread = null;
        }
        stopDecoder();
    }

    @Override
    protected void write(byte[] cmd) {
        // Read once into a local because close can null the field between the check and the write.
        OutputStream out = mOutputStream;
        if (out != null) {
            try {
                out.write(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ReadThread extends Thread {
        private volatile boolean isCancel = false;
        private volatile BluetoothSocket mSocket;

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                mSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mSocket.connect();
                InputStream in = mSocket.getInputStream();
                synchronized (SPPBluetoothService.this) {
                    if (isCancel) {
                        close();
                        return;
                    }
                    mOutputStream = mSocket.getOutputStream();
                    startDecoder();
                }
                int len;
                // The same buffer is reused for every read; a read of -1 at end of stream stops
                // the loop.
                while ((len = in.read(buffer)) > 0) {
                    putData(buffer, len);
                }
                // Turning the end of the stream into an exception sends it down the same
                // close-and-report path as a read error.
                throw new IOException("end of stream");
            } catch (IOException | RuntimeException e) {
                // Closing the socket in cancel also ends up here.
                if (!isCancel) {
                    // Failures not caused by cancel close the socket and then report through
                    // readFailed, which stops the decoder; the exception from a null device is
                    // reported the same way.
                    close();
                    readFailed(e);
                }
            }
        }

        void close() {
            isCancel = true;
            mOutputStream = null;
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
