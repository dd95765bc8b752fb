package com.bellerio;

/**
 * Custom permission name string, prefixed with the app package com.bellerio.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bellerio.permission.JPUSH_MESSAGE";
    }
}
