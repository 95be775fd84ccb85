// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZConstants), which no registry here
// serves: the picture quality levels of a camera.
package com.videogo.openapi;

public class EZConstants {

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2),
        VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        /** The level number that EZOpenSDK.setVideoLevel sends to the camera. */
        public int getVideoLevel() {
            return videoLevel;
        }
    }
}
