/*
 * Each tick recomputes the time left from elapsedRealtime instead of counting ticks, so late
 * callbacks do not add up, and the first onTick comes right after start.
 */
package com.solbero.jyb.wedget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A countdown on the main thread, started with its length and tick: onTick on each tick, then onFinish. */
public abstract class CountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits min(interval, left): with 2500 ms left and a 1000 ms interval it ticks at
                // 2500, 1500 and 500, then finishes.
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public synchronized void start(long millisInFuture, long countDownInterval) {
        // Drops any pending tick so a restart runs only one chain.
        cancel();
        interval = countDownInterval;
        stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
    }

    protected abstract void onTick(long millisUntilFinished);

    protected abstract void onFinish();
}
