/*
 * Builds and posts one ongoing, high-priority notification with a custom layout that shows a
 * bitmap and the name from a SubBean. showNotification builds it on channel "channel_Notification"
 * and posts it under NOTIFICATION_ID, so repeated calls replace the same entry. getContentView
 * wires the layout's play, previous, next and close buttons to broadcasts.
 */
package com.solbero.jyb.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.solbero.jyb.R
import com.solbero.jyb.model.bean.SubBean

class NotificationUtil(var mContext: Context) {

    /**
     * A fixed id lets each showNotification call update the existing notification rather than add
     * another.
     */
    val NOTIFICATION_ID = 10003
    private var notification: Notification? = null
    //获得系统管理服务
    private var notificationManager: NotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(resource: Bitmap, info: SubBean) {
        notification = NotificationCompat.Builder(mContext, "channel_Notification")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                //点击通知栏的监听
                .setContentIntent(PendingIntent.getBroadcast(mContext, 2, Intent("action.view"), PendingIntent.FLAG_UPDATE_CURRENT))
                .setContent(getContentView(resource, info))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker("正在播放")
                .setOngoing(true)
                .build().also { notificationManager.notify(NOTIFICATION_ID, it) }
    }

    /**
     * 通知栏布局和监听事件
     */
    private fun getContentView(showBigView: Bitmap, info: SubBean): RemoteViews {
        val views = RemoteViews(mContext.packageName, R.layout.view_notify_small)
        views.setImageViewBitmap(R.id.custom_song_icon, showBigView)
        views.setTextViewText(R.id.tv_custom_song_singer, info.name)
        //播放的监听
        val intentPlay = Intent("action")
        intentPlay.putExtra("a", "play")
        // All four button intents share the action "action" and differ only in the extra "a". The
        // distinct request codes 1 to 4 keep their PendingIntents separate, because extras are
        // ignored when PendingIntents are matched, and FLAG_UPDATE_CURRENT would otherwise
        // overwrite one with the next.
        val playIntent = PendingIntent.getBroadcast(mContext, 1, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT)

        val intentLast = Intent("action")
        intentLast.putExtra("a", "last")
        // Code 2 is also used by the content intent, but that intent's action is "action.view", so
        // the two do not collide.
        val lastIntent = PendingIntent.getBroadcast(mContext, 2, intentLast, PendingIntent.FLAG_UPDATE_CURRENT)

        val intentNext = Intent("action")
        intentNext.putExtra("a", "next")
        val nextIntent = PendingIntent.getBroadcast(mContext, 3, intentNext, PendingIntent.FLAG_UPDATE_CURRENT)

        val intentClose = Intent("action")
        intentClose.putExtra("a", "close")
        val closeIntent = PendingIntent.getBroadcast(mContext, 4, intentClose, PendingIntent.FLAG_UPDATE_CURRENT)

        views.setOnClickPendingIntent(R.id.btn_custom_play, playIntent)
        views.setOnClickPendingIntent(R.id.btn_custom_prev, lastIntent)
        views.setOnClickPendingIntent(R.id.btn_custom_next, nextIntent)
        views.setOnClickPendingIntent(R.id.btn_custom_close, closeIntent)
        return views
    }
}
