package com.bellerio.config;

public interface Constants {

    String BASE_URL = "https://api.example/index/";

    String BASE_URL_INDEX = "http://app.example/index/";

    String BASE_URL_SYS = "http://app.example/sys/msg/";


    String IMAGEURL ="http://images.example/";

    /**
     * A single shared page size, so every paged list uses the same count.
     */
    int PAGE_SIZE = 10;

    String APK_FILE_NAME = "haoyuefang.apk";
    String WX_APP_ID = "YOUR_WX_APP_ID";

    String VERSION_1_0 = "v1.0";
}
