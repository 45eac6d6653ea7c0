package com.dallelia.instapplocker;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
