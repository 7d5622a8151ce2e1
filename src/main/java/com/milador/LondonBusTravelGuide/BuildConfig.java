package com.milador.LondonBusTravelGuide;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
