// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which no registry here serves: QQ is
// not reachable here, so every share answers the listener with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        unavailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        unavailable(listener);
    }

    private void unavailable(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ 分享不可用", "appId " + appId));
    }
}
