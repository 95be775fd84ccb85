// Stand-in for the EZVIZ open SDK (com.videogo.errorlayer.ErrorInfo), which no registry here
// serves: a play failure, as the SDK's play-failure message (what 103) carries it in obj; the
// stand-in EZPlayer does not fail.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;
    /** What to do about it (the SDK's spelling). */
    public String sulution;

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", moduleCode=" + moduleCode
                + ", description=" + description + ", sulution=" + sulution + "}";
    }
}
