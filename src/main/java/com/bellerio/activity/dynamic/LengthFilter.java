/*
 * Android input filter that caps the field's total length at mMax characters, passing, trimming or
 * rejecting each insertion and showing a toast with the limit when text is cut.
 */
package com.bellerio.activity.dynamic;

import android.text.InputFilter;
import android.text.Spanned;

import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.R;

public class LengthFilter implements InputFilter {

    private final int mMax;

    public LengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        CharSequence filtered = null;

        // Room left once the replaced span is gone; e.g. mMax 10, dest length 8, no selection,
        // five chars pasted gives keep 2, so only the first two survive.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            doWhenNotEnoughLength();
            filtered = "";
        } else if (keep >= end - start) {
            // Null tells the framework to accept source unchanged.
            filtered = null;
        } else {
            // Turns the allowed count into an end index within source.
            keep += start;
            // Do not split a surrogate pair at the cut point
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
                // Only a lone high surrogate fit, so nothing is inserted and no toast is shown.
                filtered = "";
            } else {
                doWhenNotEnoughLength();

                filtered = source.subSequence(start, keep);
            }
        }
        return filtered;
    }

    private void doWhenNotEnoughLength() {
        ToastUtils.showShort(R.string.toast_max_length, mMax);
    }

    public int getMax() {
        return mMax;
    }
}
