/*
 * The constructor builds six EditText boxes, each with a text watcher that hands its new text to
 * onBoxChanged and a key listener for backspace. onBoxChanged moves focus, spreads extra digits,
 * and then reads all boxes to report to the listener. The filling flag, shared by all watchers,
 * keeps the writes made while spreading from calling onBoxChanged again.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solbero.jyb.R;

/**
 * The SMS code input: six boxes of one digit each. Typing moves on to the next box, backspace in an
 * empty box goes back, and a pasted code is spread over the boxes. Every edit reports onInput; a
 * full code reports onSucess with the six digits.
 */
public class VerifyCodeInput extends LinearLayout {
    private static final int LENGTH = 6;

    public interface OnInputListener {
        void onSucess(String codes);

        void onInput();
    }

    private final EditText[] boxes = new EditText[LENGTH];
    private OnInputListener onInputListener;
    /** Set while the boxes are filled from code, so their watchers stay quiet. */
    private boolean filling;

    public VerifyCodeInput(Context context) {
        this(context, null);
    }

    public VerifyCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Boxes are 44 dp square with 8 dp gaps: at density 2 that gives 88 px boxes and a row of
        // 6 × 88 + 5 × 16 = 608 px.
        int size = (int) (44 * density);
        int gap = (int) (8 * density);
        for (int i = 0; i < LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundResource(R.drawable.shape_bk_1_e3);
            box.setPadding(0, 0, 0, 0);
            box.setCursorVisible(false);
            // Up to six characters fit in one box, so a pasted code arrives whole and onBoxChanged
            // can spread it; a limit of one would cut it to its first digit.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!filling) {
                        onBoxChanged(index, s.toString());
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only in an empty box after the first: it clears the previous box, whose
                    // watcher then reports onInput, and moves focus there.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMarginStart(i == 0 ? 0 : gap);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    private void onBoxChanged(int index, String text) {
        if (text.length() > 1) {
            // Several digits typed or pasted into one box: spread them from this box on.
            filling = true;
            int next = index;
            // The first digit overwrites this box, and digits past the last box are dropped; for
            // example, seven digits pasted into box 0 fill all six boxes.
            for (int i = 0; i < text.length() && next < LENGTH; i++, next++) {
                boxes[next].setText(String.valueOf(text.charAt(i)));
            }
            filling = false;
            // next ends one past the last box written: pasting 12 into box 4 fills boxes 4 and 5,
            // and focus goes to box 5.
            boxes[Math.min(next, LENGTH - 1)].requestFocus();
        } else if (text.length() == 1 && index < LENGTH - 1) {
            boxes[index + 1].requestFocus();
        }
        for (EditText box : boxes) {
            // With the cursor at the end, a digit typed into a full box is appended and the box
            // overflows into the next one; for example, typing 7 into box 2 holding 3 leaves 3 in
            // box 2 and 7 in box 3.
            box.setSelection(box.length());
        }
        if (onInputListener == null) {
            return;
        }
        onInputListener.onInput();
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        // By this point each box holds at most one character, so a total of six means every box is
        // filled.
        if (code.length() == LENGTH) {
            onInputListener.onSucess(code.toString());
        }
    }
}
