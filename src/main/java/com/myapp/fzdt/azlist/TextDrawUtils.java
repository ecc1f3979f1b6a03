package com.myapp.fzdt.azlist;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 功能：文本 Draw 的一些工具类
 */
public class TextDrawUtils {

    /**
     * 获取文本的 baseline 值，用来让文字画在垂直居中
     *
     * @param centerY   需要居中的 center值
     * @param textPaint 文本的paint对象
     * @param textSize  文本的大小
     */
    public static float getTextBaseLineByCenter(float centerY, TextPaint textPaint, int textSize) {
        // Sets the size on the caller's paint, and it keeps that size after return.
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Half the text's full height. For example, top -20 and bottom 6 give 13, so baseline =
        // centerY + 7.
        float textCenterToBottom = (metrics.bottom - metrics.top) / 2f;
        return centerY + textCenterToBottom - metrics.bottom;
    }

    /**
     * 获取文本的 baseline 值，用来让文字画在垂直居中
     *
     * @param centerY   需要居中的 center值
     * @param textPaint 文本的paint对象
     */
    public static float getTextBaseLineByCenter(float centerY, TextPaint textPaint) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textCenterToBottom = (metrics.bottom - metrics.top) / 2f;
        return centerY + textCenterToBottom - metrics.bottom;
    }
}
