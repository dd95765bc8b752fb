package com.taltavel.lmtpdecorder;

import com.taltavel.lmtpdecorder.data.FhrData;

/**
 * Implemented by the owner of an LMTPDecoder. fhrDataChanged is called on the decode thread;
 * sendCommand gets bytes made by FhrCommandMaker, to be written to the device.
 */
public interface LMTPDecoderListener {

    void fhrDataChanged(FhrData data);

    void sendCommand(byte[] cmd);
}
