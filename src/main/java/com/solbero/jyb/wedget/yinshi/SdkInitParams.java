package com.solbero.jyb.wedget.yinshi;

/**
 * What the EZVIZ SDK was set up with for a live screen; SdkInitTool sets the SDK up itself, so a
 * screen holds this only as an empty slot.
 */
public class SdkInitParams {
}
