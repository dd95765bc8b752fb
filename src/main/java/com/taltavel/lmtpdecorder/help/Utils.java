/*
 * Static helpers that swap byte order in 16- and 32-bit values, turn a range of shorts into bytes,
 * and find or empty the recording folder under external storage.
 */
package com.taltavel.lmtpdecorder.help;

import android.os.Environment;

import java.io.File;

public class Utils {

    /****
     * 从数据文件录取到显示
     *
     * @param x 大端数据
     */
    public static short BigEndian2LittleEndian16(short x) {
        short r;
        // Swaps the two bytes, so 0x1234 becomes 0x3412; masking after the shift drops copied sign
        // bits.
        r = (short) ((x & 0x00ff) << 8);
        r |= (x >> 8) & 0x00ff;
        return r;
    }

    /****
     * 小端转大端
     *
     * @param x 小端数据
     */
    public static int BigEndian2LittleEndian32(int x) {
        // Reverses all four bytes, so 0x11223344 becomes 0x44332211.
        return ((x & 0x000000ff) << 24)
                | (((x >> 8) & 0x000000ff) << 16)
                | (((x >> 16) & 0x000000ff) << 8)
                | (((x >> 24) & 0x000000ff));
    }

    /****
     * 获得录音文件存储地址
     */
    public static File getRecordFilePath() {
        File path = new File(Environment.getExternalStorageDirectory() + "/taltavel/data");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }


    public static byte[] BigEndian2Bytes(short[] array, int offset, int len) {
        byte[] dat = null;
        // Returns null unless offset and offset plus len lie within the array. Each short is
        // written low byte first, so 0x1234 gives 0x34 then 0x12.
        if (offset < array.length && (offset + len) <= array.length) {
            dat = new byte[len * 2];
            for (int i = 0; i < len; i++) {
                dat[i * 2] = (byte) (array[offset + i] & 0xff);
                dat[i * 2 + 1] = (byte) ((array[offset + i] >> 8) & 0xff);
            }
        }
        return dat;
    }

    public static void cleanRecordFiles() {
        File path = Utils.getRecordFilePath();
        // listFiles gives null when the folder cannot be listed. Only the folder's direct entries
        // are deleted.
        File[] files = path.listFiles();
        if (files == null) {
            return;
        }
        int lens = files.length;
        if (lens > 0) {
            for (int i = 0; i < lens; i++) {
                files[i].delete();
            }
        }
    }
}
