// Stand-in for the animated-model SDK (native, not served): only its renderer config is used.
package com.brisalix.animojisdk;

public class BrisalixApi {

    public static class Config {
        public int previewWidth;
        public int previewHeight;
        public int cameraFacing;
        public int renderMode;
        public int rotation;
        public String modelPath;
    }
}
