package com.bellerio.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a web link through the platform's share sheet.
 */
public class ShareUtil {
    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends title, description and url as plain text; a text share carries no remote image, so imageUrl is not sent.
     */
    public void share(String url, String title, String description, String imageUrl) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, TextUtils.isEmpty(title) ? "分享" : title));
    }
}
