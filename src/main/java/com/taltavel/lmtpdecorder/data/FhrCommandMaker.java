package com.taltavel.lmtpdecorder.data;

/**
 * Commands to the device, 5 bytes each: 0x55 0xAA, command, value, checksum, where the checksum is
 * the low byte of command + value. Commands: 0x01 toco reset (value = seconds), 0x02 heart-sound
 * volume, 0x03 alarm volume, 0x04 alarm level. Values are sent as their low byte.
 */
public class FhrCommandMaker {

    public static byte[] tocoReset(int second) {
        return make(0x01, second);
    }

    public static byte[] fhrVolume(int level) {
        return make(0x02, level);
    }

    public static byte[] alarmVolume(int level) {
        return make(0x03, level);
    }

    public static byte[] alarmLevel(int level) {
        return make(0x04, level);
    }

    private static byte[] make(int cmd, int value) {
        return new byte[]{0x55, (byte) 0xaa, (byte) cmd, (byte) value, (byte) (cmd + value)};
    }
}
