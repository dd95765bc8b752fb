package com.taltavel.lmtpdecorder.data;

/**
 * The values of one heart-rate frame, filled by LMTPDecoder.dataAnalyze.
 */
public class FhrData {
    public int fhr1;
    public int fhr2;
    public int toco;
    public int afm;
    public byte fhrSignal;
    public byte afmFlag;
    public byte devicePower;
    public byte isHaveFhr1;
    public byte isHaveFhr2;
    public byte isHaveToco;
    public byte isHaveAfm;
    public byte fmFlag;
    public byte tocoFlag;
    public byte docFlag;
}
