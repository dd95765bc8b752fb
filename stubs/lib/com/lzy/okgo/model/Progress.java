// Stand-in for OkGo 3.x model.Progress: only fraction, which this app reads.
package com.lzy.okgo.model;

public class Progress {

    /** Done share of the transfer, 0..1. */
    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
