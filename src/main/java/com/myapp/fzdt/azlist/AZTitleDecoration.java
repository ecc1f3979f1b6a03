/*
 * Reserves a band above each row that starts a new sort letter and paints the letter in it.
 * getItemOffsets pushes those rows down by the title height. onDraw then fills the freed band with
 * the background colour and draws the letter, centred vertically. Both methods ask
 * titleAttachView, which compares a row's letter with the previous row's through the adapter. The
 * RecyclerView's adapter must be an AZBaseAdapter, since it is cast to that type.
 */
package com.myapp.fzdt.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the sort letter as a section title above the first row of each letter.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    private TitleAttributes mTitleAttributes;
    private Paint mBackgroundPaint;
    private TextPaint mTextPaint;

    public AZTitleDecoration(TitleAttributes attributes) {
        mTitleAttributes = attributes;
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(attributes.mBackgroundColor);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(attributes.mTextColor);
        mTextPaint.setTextSize(attributes.mTextSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, the same index onDraw reads, so the offsets and the drawn
        // titles agree.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (titleAttachView(parent, position)) {
            // Only the top offset is set; for example, 24 dp at density 2 moves the row down 48
            // px.
            outRect.set(0, mTitleAttributes.mItemHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Titles span the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so rows that are off screen draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (!titleAttachView(parent, position)) {
                continue;
            }
            // The title sits in the top offset, just above the child's top margin.
            int bottom = child.getTop() - params.topMargin;
            // For example, a child top of 200 with no margin and a 48 px title gives a band from
            // 152 to 200.
            int top = bottom - mTitleAttributes.mItemHeight;
            c.drawRect(left, top, right, bottom, mBackgroundPaint);
            String letters = ((AZBaseAdapter<?, ?>) parent.getAdapter()).getSortLetters(position);
            // The baseline is derived from the band's centre, 176 in the example above, so the
            // text sits in the middle of the band.
            float baseLine = TextDrawUtils.getTextBaseLineByCenter((top + bottom) / 2f, mTextPaint, mTitleAttributes.mTextSize);
            c.drawText(letters, left + mTitleAttributes.mTextPadding, baseLine, mTextPaint);
        }
    }

    /**
     * A row gets a title when it is the first row or its letter differs from the previous row's.
     */
    private boolean titleAttachView(RecyclerView parent, int position) {
        AZBaseAdapter<?, ?> adapter = (AZBaseAdapter<?, ?>) parent.getAdapter();
        // Guards against a missing adapter and against positions outside the adapter's data.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String letters = adapter.getSortLetters(position);
        // A row with a null letter never starts a section. A non-null letter after a row whose
        // letter is null does start one.
        return letters != null && !letters.equals(adapter.getSortLetters(position - 1));
    }

    /**
     * Sizes are converted to pixels once, from the context's display metrics, when the object is
     * constructed.
     */
    public static class TitleAttributes {

        private int mItemHeight;
        private int mTextSize;
        private int mTextColor;
        private int mBackgroundColor;
        private int mTextPadding;

        public TitleAttributes(Context context) {
            mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics());
            mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            mTextColor = Color.parseColor("#333333");
            mBackgroundColor = Color.parseColor("#EEEEEE");
        }
    }
}
