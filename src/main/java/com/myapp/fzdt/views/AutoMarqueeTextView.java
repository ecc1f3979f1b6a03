/*
 * Keeps a single-line label scrolling as a marquee without real focus. Every constructor runs
 * init, which sets single line, marquee ellipsizing, endless repeats and focusability. isFocused
 * reporting true is what lets the TextView start and keep the marquee.
 */
package com.myapp.fzdt.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 始终滚动的跑马灯文本：总是报告自己获得焦点，所以不需要真正的焦点也会滚动。
 */
public class AutoMarqueeTextView extends AppCompatTextView {

    public AutoMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means repeat without limit.
        setMarqueeRepeatLimit(-1);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus without holding it means the view takes no key input; it only lets the
        // marquee run.
        return true;
    }
}
