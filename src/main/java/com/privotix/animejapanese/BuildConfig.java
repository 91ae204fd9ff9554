package com.privotix.animejapanese;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
