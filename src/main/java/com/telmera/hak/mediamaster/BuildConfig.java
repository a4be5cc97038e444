package com.telmera.hak.mediamaster;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
