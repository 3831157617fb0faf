package com.valnomex.wl.forskningframsteg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
