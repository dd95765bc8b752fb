package com.taltavel.lmtpdecorder.help;

/**
 * 4-bit IMA/DVI ADPCM decoder. Each packet is decoded on its own from the state it carries: the
 * predictor is the 16-bit signed value s0 | s1 << 8 (low byte first) and s2 is the step index
 * (0..88). Each input byte gives two samples, the low nibble first.
 */
public class ADPCM {

    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    /**
     * Decodes inCount bytes of in from inOffset into 2 * inCount samples of out from outOffset.
     *
     * @return the number of samples written
     */
    public static int decodeAdpcm(short[] out, int outOffset, byte[] in, int inOffset, int inCount,
                                  byte s0, byte s1, byte s2) {
        int predictor = (short) ((s0 & 0xff) | (s1 << 8));
        int index = Math.min(Math.max(s2 & 0xff, 0), 88);
        for (int i = 0; i < inCount * 2; i++) {
            int code = (in[inOffset + i / 2] >> ((i & 1) * 4)) & 0x0f;
            int step = STEP_TABLE[index];
            int diff = step >> 3;
            if ((code & 4) != 0) {
                diff += step;
            }
            if ((code & 2) != 0) {
                diff += step >> 1;
            }
            if ((code & 1) != 0) {
                diff += step >> 2;
            }
            predictor += (code & 8) != 0 ? -diff : diff;
            predictor = Math.min(Math.max(predictor, -32768), 32767);
            index = Math.min(Math.max(index + INDEX_TABLE[code], 0), 88);
            out[outOffset + i] = (short) predictor;
        }
        return inCount * 2;
    }
}
