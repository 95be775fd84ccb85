package com.solbero.jyb.common;

import com.solbero.jyb.base.BaseApplication;

public class CommonUtil {

    /** Whether the given id equals the stored user id (null counts as empty). */
    public static boolean Check(String str){
        // With no stored id the default is empty, so null also matches then.
        if(str==null) str="";
        return str.equals(BaseApplication.sp.getString(Constans.Companion.getUSERID(),""));
    }
}
