// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where captured
// photos would go (the stand-in's system picker offers no capture).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
