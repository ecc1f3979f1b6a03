/*
 * Shows a fixed column of 27 labels, each given an equal slice of the view's height, and maps
 * touches to the slice under the finger. onTouchEvent updates mSelectIndex, notifies the listener
 * only when the slice changes, and redraws. onDraw paints the selected label bold and in a
 * different colour. Lifting or cancelling the touch clears the selection.
 */
package com.myapp.fzdt.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter side bar: A–Z and "#" top to bottom. Touching or dragging reports the letter under the
 * finger whenever it changes.
 */
public class AZWaveSideBarView extends View {

    /**
     * This order is both the drawing order and the index mapping used by onTouchEvent.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterChangeListener mListener;
    private TextPaint mTextPaint;
    private int mTextSize;
    // -1 while the bar is not being touched.
    private int mSelectIndex = -1;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 540 px tall bar gives each label 20 px, centred at 10, 30, 50 and so on.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == mSelectIndex;
            mTextPaint.setColor(selected ? Color.parseColor("#3F51B5") : Color.parseColor("#666666"));
            mTextPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float baseLine = TextDrawUtils.getTextBaseLineByCenter(itemHeight * i + itemHeight / 2, mTextPaint, mTextSize);
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseLine, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Before layout the height is 0, and dividing by it would give no usable index;
                // the touch is still consumed.
                if (getHeight() <= 0) {
                    return true;
                }
                // For example, y = 105 on a 540 px bar gives 105 / 540 × 27 = 5.25, which becomes
                // 5, the letter F.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Dragging above or below the view still yields A or #, never an index outside the
                // array.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves within one slice send nothing, so the listener hears each letter once per
                // visit.
                if (index != mSelectIndex) {
                    mSelectIndex = index;
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 matches no index, so onDraw shows no label as selected.
                mSelectIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
