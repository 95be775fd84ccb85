// Stand-in for Matisse's MimeType (com.zhihu.matisse), which no registry here serves: the image
// types the app picks.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }

    /** The type of the given MIME name, or null. */
    public static MimeType of(String mimeTypeName) {
        for (MimeType type : values()) {
            if (type.mimeTypeName.equalsIgnoreCase(String.valueOf(mimeTypeName))) return type;
        }
        return null;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
