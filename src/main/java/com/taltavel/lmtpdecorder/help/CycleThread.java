/*
 * Calls begin, then calls cycle repeatedly while isCancel is true, then calls end. start sets
 * isCancel to true and cancel clears it, so the loop stops after the current cycle.
 */
package com.taltavel.lmtpdecorder.help;

public class CycleThread extends Thread {

    public volatile boolean isCancel = false;

    public void begin() {
    }

    public void cycle() {
    }

    public void end() {
    }

    @Override
    final public void run() {
        begin();
        // An exception thrown by cycle is printed and the loop keeps going.
        while (isCancel) {
            try {
                cycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        end();
    }

    @Override
    public synchronized void start() {
        this.isCancel = true;
        super.start();
    }

    public void cancel() {
        if (this.isCancel) {
            this.isCancel = false;
        }
    }
}
