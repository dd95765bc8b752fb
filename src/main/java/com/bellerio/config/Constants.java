package com.bellerio.config;

public interface Constants {

    String BASE_URL = "https://api.example/index/";

    String BASE_URL_INDEX = "http://app.example/index/";

    String BASE_URL_SYS = "http://app.example/sys/msg/";


    String IMAGEURL ="http://images.example/";

    /**
     * Aliyun OSS: the bucket is bound to the IMAGEURL host, so uploads and downloads use one host.
     */
    String OSS_ENDPOINT = "http://images.example";
    String OSS_BUCKET = "images";
    String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * A single shared page size, so every paged list uses the same count.
     */
    int PAGE_SIZE = 10;

    String APK_FILE_NAME = "haoyuefang.apk";
    String WX_APP_ID = "YOUR_WX_APP_ID";

    String VERSION_1_0 = "v1.0";
}
