// Stand-in for Aliyun's player SDK (com.aliyun.player.bean.ErrorInfo), which no registry here
// serves: why the player failed.
package com.aliyun.player.bean;

public class ErrorInfo {
    /** The source has no address to open. */
    public static final int CODE_SOURCE_EMPTY = 1;

    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
