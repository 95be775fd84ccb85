package com.solbero.jyb.mvp.ui.activity

/** 阅读情况: the classes a notice went to and how far each has read it, which NoticeAllClassActivity shows. */
typealias ReadStatusActivity = com.solbero.jyb.mvp.ui.activity.notice.NoticeAllClassActivity
