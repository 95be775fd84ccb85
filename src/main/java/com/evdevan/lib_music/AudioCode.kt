/*
 * Defines integer message codes as companion constants, each a distinct hex value, so one code can
 * be told apart from another by comparing numbers.
 */
package com.evdevan.lib_music

class AudioCode {
    /**
     * These are val, not const, so each is read through the companion at runtime.
     */
    companion object{
        //播放错误
        val MSG_INVALID: Int = 0x111111

        val MSG_MSC_PAUSE: Int = 0x222222

        val MSG_MSC_PLAYING: Int = 0x333333

        val MSG_MSC_BUFFER: Int = 0x444444

        val MSG_VIP_CALLBACK: Int = 0x555555

        val MSG_AUDIO_ACT_AGAIN: Int = 0x666666
        //声音状态结束
        val MSG_MSC_STOP: Int = 0x777777

        //声音播放控制
        val MSG_AUDIO_CONTROLER_CODE: Int = 0x999999
        //声音状态选择
        val MSG_MSC_CHOOSE: Int = 0x211111
    }
}
