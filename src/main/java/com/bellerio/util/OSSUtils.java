package com.bellerio.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bellerio.MainApplication;
import com.bellerio.config.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads local files to the app's OSS bucket. The calls are synchronous, so run them off the main
 * thread; they return the public URLs (Constants.IMAGEURL + object key) in the order of the paths.
 */
public class OSSUtils {

    /**
     * Told about each finished file: its index in the given paths and its URL.
     */
    public interface OnUploadListener {
        void onUploaded(int index, String url);
    }

    private static OSSUtils instance;

    private final OSS oss;

    private OSSUtils() {
        // No proxy is set in the configuration, so the HTTP client takes the system's proxy.
        oss = new OSSClient(MainApplication.getInstance(), Constants.OSS_ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(Constants.OSS_ACCESS_KEY_ID, Constants.OSS_ACCESS_KEY_SECRET),
                new ClientConfiguration());
    }

    public static synchronized OSSUtils getInstance() {
        if (instance == null) {
            instance = new OSSUtils();
        }
        return instance;
    }

    public List<String> uploadMultImages(List<String> localPaths, OnUploadListener listener) throws ClientException, ServiceException {
        return upload("image/", localPaths, listener);
    }

    public List<String> uploadMultAudio(List<String> localPaths, OnUploadListener listener) throws ClientException, ServiceException {
        return upload("audio/", localPaths, listener);
    }

    /**
     * Each file gets a new key under dir that keeps the file's suffix, e.g. image/3f2a...c1.jpg.
     * The first failure stops the upload with its exception.
     */
    private List<String> upload(String dir, List<String> localPaths, OnUploadListener listener) throws ClientException, ServiceException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < localPaths.size(); i++) {
            String path = localPaths.get(i);
            int dot = path.lastIndexOf('.');
            String suffix = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
            String key = dir + UUID.randomUUID().toString().replace("-", "") + suffix;
            oss.putObject(new PutObjectRequest(Constants.OSS_BUCKET, key, path));
            String url = Constants.IMAGEURL + key;
            urls.add(url);
            if (listener != null) {
                listener.onUploaded(i, url);
            }
        }
        return urls;
    }
}
