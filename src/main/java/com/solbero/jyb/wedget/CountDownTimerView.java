package com.solbero.jyb.wedget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" button of the SMS forms: while its countdown runs it shows the seconds left
 * ("60s后重新获取"); at the end it tells its listener and shows its text again.
 */
public class CountDownTimerView extends AppCompatTextView {

    /** The countdown's end. */
    public interface OnCountDownListener {
        /**
         * The countdown ended; true puts back the text from before it, false shows "重新获取".
         */
        boolean onCountDownFinishState();
    }

    private OnCountDownListener onCountDownListener;
    private CharSequence textBefore;
    private boolean counting;

    private final CountDownTimer timer = new CountDownTimer() {
        @Override
        protected void onTick(long millisUntilFinished) {
            setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
        }

        @Override
        protected void onFinish() {
            counting = false;
            boolean restore = onCountDownListener == null || onCountDownListener.onCountDownFinishState();
            setText(restore ? textBefore : "重新获取");
        }
    };

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    /** Counts down from millis, a tick a second. */
    public void startCountDown(long millis) {
        if (!counting) {
            textBefore = getText();
        }
        counting = true;
        timer.start(millis, 1000);
    }

    /** Stops the countdown without telling the listener and shows the text from before it. */
    public void cancelCountDown() {
        timer.cancel();
        if (counting) {
            counting = false;
            setText(textBefore);
        }
    }
}
