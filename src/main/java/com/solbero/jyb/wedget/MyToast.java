/*
 * Shows a toast built from a custom layout with an icon and a text, and avoids re-showing it while
 * one is still marked as visible. show sets isShow, and cancel and the timer's onFinish clear it.
 * showText only shows the toast and starts the timer when isShow is false; otherwise it just
 * updates the icon, text and gravity.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbero.jyb.R;

public class MyToast {
    private Toast mToast;
    private View view;
    private TextView textView;
    private ImageView imageView;
    private boolean isShow;
    /**
     * Its onFinish clears isShow, so the next showText after that displays the toast again.
     */
    private CountDownTimer timer = new CountDownTimer() {
        @Override
        protected void onFinish() {
            isShow = false;
        }

        @Override
        protected void onTick(long millisUntilFinished) {

        }
    };

    private MyToast(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_toast_view, null);
        textView = (TextView) view.findViewById(R.id.textView1);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        // The toast uses the application context, while the view is inflated with the given
        // context.
        mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        mToast.setView(view);
    }

    public void showText(CharSequence text, int gravity, int imgResId) {
        imageView.setBackgroundResource(imgResId);
        textView.setText(text);
        mToast.setGravity(gravity, 0, 0);
        if (!isShow) {
            show();
            timer.start(2000, 1000);
        }
    }

    /**
     * Each call builds a new instance with its own toast and flag, so nothing is shared between
     * calls.
     */
    public static MyToast getInstance(Context context) {
        return new MyToast(context);
    }

    public void show() {
        isShow = true;
        // Exceptions from showing or cancelling are swallowed, and isShow is already set either
        // way.
        try {
            mToast.show();
        } catch (Exception e) {

        }
    }

    public void cancel() {
        isShow = false;
        try {
            mToast.cancel();
        } catch (Exception e) {

        }

    }
}
