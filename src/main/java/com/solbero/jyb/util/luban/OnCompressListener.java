package com.solbero.jyb.util.luban;

import java.io.File;

/** The stages of one {@link Luban} compression, all on the main thread. */
public interface OnCompressListener {
    /** The compression is starting. */
    void onStart();

    /** The compressed picture (the original file when it was small enough already). */
    void onSuccess(File file);

    void onError(Throwable e);
}
