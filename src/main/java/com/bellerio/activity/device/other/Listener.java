package com.bellerio.activity.device.other;

import com.taltavel.lmtpdecorder.help.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Collects the samples of one recording, one every 500 ms, and keeps the elapsed time as "mm:ss".
 */
public class Listener {
    private static final int BEAT_MS = 500;

    public String timing;
    public LinkedList<TimeData> dataList = new LinkedList<TimeData>();
    private final long created = System.currentTimeMillis();

    public synchronized void addBeat(TimeData timeData) {
        dataList.add(timeData);
        int seconds = dataList.size() * BEAT_MS / 1000;
        timing = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Writes the samples collected so far to "&lt;record dir&gt;/&lt;start millis&gt;.fhr", one
     * "heartRate,toco,afm,status1" line each; nothing when there are none.
     */
    public synchronized void save() {
        if (dataList.isEmpty())
            return;
        File dir = Utils.getRecordFilePath();
        try (FileWriter writer = new FileWriter(new File(dir, created + ".fhr"))) {
            for (TimeData d : dataList)
                writer.write(d.heartRate + "," + d.toco + "," + d.afm + "," + d.status1 + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class TimeData {
        public int heartRate;
        public int toco;
        public int afm;
        public int status1;

        public TimeData(int heartRate, int toco, int afm, int status1, int status2, int beatZoom) {
            this.heartRate = heartRate;
            this.toco = toco;
            this.afm = afm;
            this.status1 = status1;
        }
    }
}
