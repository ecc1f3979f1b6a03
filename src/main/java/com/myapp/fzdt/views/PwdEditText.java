/*
 * Sets up a numeric password field capped at six characters. Every constructor runs init. init
 * sets a masked number input type and a length filter, and adds a TextWatcher that sends the whole
 * text after each change to the listener set with setOnTextChangeListener, when there is one.
 */
package com.myapp.fzdt.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位数字密码输入框，每次文本变化都会通知监听者。
 */
public class PwdEditText extends AppCompatEditText {

    /**
     * Null until setOnTextChangeListener is called; changes made before then are not reported.
     */
    private OnTextChangeListener mListener;

    public interface OnTextChangeListener {
        void onTextChange(String password);
    }

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters from XML. Typing or pasting past six characters keeps
        // only what fits, so pasting "1234567" into an empty field leaves "123456".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setText and for deletions, so the listener gets
                // shorter strings down to "".
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }
}
