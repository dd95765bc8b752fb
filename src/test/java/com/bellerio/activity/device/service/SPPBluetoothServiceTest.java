package com.bellerio.activity.device.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellerio.R;
import com.taltavel.lmtpdecorder.data.FhrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubserver.DopplerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DopplerStandIn.Speaker.class)
public class SPPBluetoothServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test waits on these queues with poll(5, SECONDS), which returns null if nothing arrives
     * in time, so a missing callback makes the following assertEquals fail.
     */
    private final BlockingQueue<String> statuses = new LinkedBlockingQueue<>();
    private final BlockingQueue<FhrData> data = new LinkedBlockingQueue<>();
    private DopplerStandIn doppler;
    private SPPBluetoothService service;

    @Before
    public void connect() throws Exception {
        // played is a static list that outlives a test, so it is emptied first to keep the sample
        // count in the first test from including earlier sound.
        DopplerStandIn.Speaker.played.clear();
        doppler = new DopplerStandIn();
        service = Robolectric.setupService(SPPBluetoothService.class);
        service.setBluetoothDevice(doppler.device);
        service.setCallback(new BluetoothBaseService.Callback() {
            @Override
            public void dispInfor(String infor) {
            }

            @Override
            public void dispServiceStatus(String status) {
                statuses.add(status);
            }

            @Override
            public void dispData(FhrData fhrData) {
                data.add(fhrData);
            }
        });
        service.start();
        // "0" is the first status expected after start, and reading must already be on before any
        // test sends frames.
        assertEquals("0", statuses.poll(5, SECONDS));
        assertTrue(service.getReadingStatus());
    }

    @After
    public void cancel() {
        service.cancel();
    }

    @Test
    public void framesBecomeDataAndSoundUntilTheDeviceGoesAway() throws Exception {
        doppler.sendHeartRate(142, 35, 12, 2, 4);
        FhrData d = data.poll(5, SECONDS);
        assertEquals(142, d.fhr1);
        assertEquals(35, d.toco);
        assertEquals(12, d.afm);
        assertEquals(2, d.fhrSignal);
        assertEquals(4, d.devicePower);
        // With flags of 0 or 1, the bitwise AND is 1 only when all three presence flags are set.
        assertEquals(1, d.isHaveFhr1 & d.isHaveToco & d.isHaveAfm);
        assertEquals(0, d.isHaveFhr2);

        doppler.sendTone(250, 5);
        doppler.sendHeartRate(150, 0, 0, 3, 4); // frames are decoded in order
        // This frame was sent after the tone, so once its data arrives the tone has already been
        // handled and played can be checked.
        assertEquals(150, data.poll(5, SECONDS).fhr1);
        List<Short> played = DopplerStandIn.Speaker.played;
        // Five tone units of SAMPLES samples each, so for example SAMPLES = 160 would give 800
        // played samples.
        assertEquals(5 * DopplerStandIn.SAMPLES, played.size());
        // The first 20 samples are not compared, and each later sample may differ from the ideal
        // tone by up to a tenth of AMPLITUDE.
        for (int n = 20; n < played.size(); n++) {
            assertEquals(DopplerStandIn.tone(250, n), played.get(n), DopplerStandIn.AMPLITUDE / 10);
        }

        doppler.switchOff();
        assertEquals(service.getString(R.string.service_read_data_fail), statuses.poll(5, SECONDS));
        // After the device goes away the service reports the read-failure string and stops
        // reading.
        assertFalse(service.getReadingStatus());
    }

    @Test
    public void recordingWritesTheMp3OfTheSoundReceived() throws Exception {
        String dir = tmp.getRoot().getAbsolutePath();
        // The file name is given without an extension; the output is looked up below as beat.mp3
        // in the temporary folder, which the rule deletes after the test.
        service.recordStart(dir, "beat");
        assertTrue(service.getRecordStatus());
        doppler.sendTone(300, 40);
        doppler.sendHeartRate(140, 0, 0, 3, 4);
        // The heart-rate frame follows the 40 tone units, so its arrival shows the sound to be
        // recorded has been received.
        assertEquals(140, data.poll(5, SECONDS).fhr1);
        service.recordFinished();

        assertFalse(service.getRecordStatus());
        assertEquals(service.getString(R.string.record_finished), statuses.poll(5, SECONDS));
        byte[] mp3 = Files.readAllBytes(tmp.getRoot().toPath().resolve("beat.mp3"));
        assertTrue(mp3.length > 200);
        // Accepts either an MPEG audio frame sync (0xFF, then a byte with its top three bits set)
        // or an ID3 tag at the start.
        assertTrue(mp3[0] == (byte) 0xff && (mp3[1] & 0xe0) == 0xe0 || new String(mp3, 0, 3).equals("ID3"));
    }
}
