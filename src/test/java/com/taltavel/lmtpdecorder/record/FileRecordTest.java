/*
 * Checks the WAV writers. FileRecord16 appends 16-bit samples after the header, low byte first,
 * and records the data length. FileRecord, given a folder that does not exist, writes and finishes
 * without throwing or creating the file.
 */
package com.taltavel.lmtpdecorder.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileRecordTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aWaveHoldsEverySampleAndCountsItsBytes() throws Exception {
        FileRecord16 record = new FileRecord16();
        record.prepareWaveFile(tmp.getRoot(), "w");
        record.writeWaveData(new short[]{1, -2, 0x0304});
        record.writeWaveData(new short[]{5});
        record.finished();
        byte[] wav = Files.readAllBytes(new File(tmp.getRoot(), "w.wav").toPath());
        // From byte 40: the size 8, for four samples of two bytes. Then each sample low byte
        // first, so -2 is -2, -1 and 0x0304 is 4, 3.
        assertArrayEquals(new byte[]{8, 0, 0, 0, 1, 0, -2, -1, 4, 3, 5, 0}, Arrays.copyOfRange(wav, 40, wav.length));
    }

    @Test
    public void aFileThatCannotBeMadeIsFinishedQuietly() {
        FileRecord record = new FileRecord();
        // The folder is never created, so the file cannot be opened, and the later write and
        // finish must pass without error.
        record.prepareWaveFile(new File(tmp.getRoot(), "missing"), "r");
        record.writeWaveData(new byte[]{1, 2});
        record.finished();
        assertFalse(new File(tmp.getRoot(), "missing/r.wav").exists());
    }
}
