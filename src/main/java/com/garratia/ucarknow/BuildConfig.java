package com.garratia.ucarknow;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
