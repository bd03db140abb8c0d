package com.sylevik.poetrybook;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
