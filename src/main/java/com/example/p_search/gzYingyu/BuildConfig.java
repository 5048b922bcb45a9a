package com.example.p_search.gzYingyu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
