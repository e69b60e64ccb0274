package com.sx.earth;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
