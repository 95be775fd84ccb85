/*
 * Wires the send button and the keyboard's send action to one send path. Send trims the text,
 * refuses blank input with a toast, reports the text and closes. A text watcher reports each edit
 * to the same listener. The window sits full-width at the bottom. show focuses the field, and
 * dismiss hides the keyboard first.
 */
package com.solbero.jyb.mvp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solbero.jyb.R;

/**
 * The comment box: a one-line input with a send button, shown at the bottom of the screen above
 * the keyboard. Sending hands the text to the listener and closes the box; the text stays, so the
 * caller clears it with setContentText("") once the comment is posted.
 */
public class InputTextMsgDialog extends Dialog {

    /** What the box reports; onTextChange on every edit, onTextSend on a non-empty send. */
    public interface OnTextSendListener {
        void onTextSend(String msg);

        void onTextChange(String msg);
    }

    private final EditText messageText;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_input_text_msg);
        messageText = findViewById(R.id.et_input_message);
        TextView send = findViewById(R.id.confrim_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        messageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the IME send action is taken; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextSendListener != null) {
                    // Runs for programmatic changes too, so setContentText("") after posting also
                    // reports an empty text.
                    mOnTextSendListener.onTextChange(s.toString());
                }
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the keyboard to appear when the window gains focus and resizes the window
            // for it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    /** Puts text into the box, the cursor at its end. */
    public void setContentText(String text) {
        messageText.setText(text);
        messageText.setSelection(messageText.getText().length());
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after the window exists so the keyboard that appears types into this
        // field.
        messageText.requestFocus();
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token while it is still attached; after super.dismiss the
            // token would no longer point to a shown window.
            imm.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private void send() {
        // Surrounding spaces are dropped, so "  hi " sends "hi", and all-space input counts as
        // empty.
        String msg = messageText.getText().toString().trim();
        if (msg.isEmpty()) {
            // The box stays open so the user can keep typing.
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        // Dismisses after the listener returns, so the listener still sees the box open and the
        // text unchanged.
        dismiss();
    }
}
