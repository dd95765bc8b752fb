// Stand-in for OkGo 3.x callback.FileCallback: saves the response body to destFileDir/destFileName (creating the
// dir), reporting downloadProgress on the main thread as it goes.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends Callback<File> {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        ResponseBody body = response.body();
        if (body == null) throw new IOException("no body");
        // A null or empty dir or name is not filled in here, unlike OkGo, which falls back to a
        // default download folder and a file name taken from the response.
        File dir = new File(mDestFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, mDestFileName);
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(percent / 100f);
                }
            }
        }
        if (lastPercent != 100) postProgress(1f);
        return file;
    }

    private void postProgress(final float fraction) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(new Progress(fraction));
            }
        });
    }
}
