package com.solbero.jyb.util

import android.content.Context
import android.provider.Settings

/** The system's brightness mode, which the video screens switch to manual while they show. */
object BrightnessUtil {

    /** Puts back the mode that a screen saved before switching it; a null mode leaves it as it is. */
    @JvmStatic
    fun restoreMode(context: Context, mode: Int?) {
        if (mode == null) return
        // Writing system settings needs the write-settings grant; without it this only logs.
        try {
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
