// Stand-in for the Taboola SDK's entry point (Taboola is not served): an unconfigured SDK that fetches nothing.
package com.taboola.android;

import com.taboola.android.tblnative.c_2;

public final class Taboola {
    private static final Impl IMPL = new Impl();

    private Taboola() {
    }

    public static Impl getTaboolaImpl() {
        return IMPL;
    }

    /** The SDK's instance; it holds the settings of its native recommendation endpoints. */
    public static final class Impl {
        private final c_2 nativeGlobalEPs = new c_2();

        public c_2 getNativeGlobalEPs() {
            return nativeGlobalEPs;
        }
    }
}
