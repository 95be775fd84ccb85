/*
 * Empty subclass of the JPush SDK's JCommonService that adds no behavior.
 */
package com.solbero.jyb.jpush

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
