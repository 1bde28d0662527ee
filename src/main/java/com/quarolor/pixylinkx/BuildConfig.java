package com.quarolor.pixylinkx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
