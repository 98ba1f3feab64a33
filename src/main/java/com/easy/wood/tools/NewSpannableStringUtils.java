/*
 * Builds styled text piece by piece. The builder keeps one pending text together with its color
 * and bold flag. append and create write that piece and its styles into the
 * SpannableStringBuilder, then start the next piece.
 */
package com.easy.wood.tools;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 分段设置样式的 SpannableString：每个样式作用于最近一次 getBuilder/append 的文字
 */
public class NewSpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private Integer mForegroundColor;
        private boolean mBold;

        private Builder(CharSequence text) {
            mText = text;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            return this;
        }

        public Builder setBold() {
            mBold = true;
            return this;
        }

        public Builder append(CharSequence text) {
            // Styles set before append belong to the earlier text.
            // getBuilder("A").setBold().append("B").setForegroundColor(c).create() gives a bold A
            // and a B in color c.
            applyLast();
            mText = text;
            return this;
        }

        public SpannableStringBuilder create() {
            applyLast();
            return mBuilder;
        }

        private void applyLast() {
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (mForegroundColor != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled.
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mBold) {
                mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Resetting the pending state keeps styles from spilling onto the next piece; a second
            // create appends nothing.
            mText = "";
            mForegroundColor = null;
            mBold = false;
        }
    }
}
