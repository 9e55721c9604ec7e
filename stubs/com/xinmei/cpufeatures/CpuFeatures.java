// Stand-in for the cpufeatures native library wrapper: support is reported only when a native
// library of that name can be loaded, which is never the case on the JVM.
package com.xinmei.cpufeatures;

public final class CpuFeatures {
    public static boolean isSupported;

    static {
        try {
            System.loadLibrary("cpufeatures");
            isSupported = true;
        } catch (Throwable e) {
            isSupported = false;
        }
    }

    private CpuFeatures() {
    }
}
