package com.lorralia.gmyshop;

/**
 * Holds the custom permission name used for JPush messages.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lorralia.gmyshop.permission.JPUSH_MESSAGE";
    }
}
