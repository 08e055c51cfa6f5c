/*
 * Draws multi-line text itself. Every line but the last is justified by spreading its characters
 * across the view width, and the lines are spaced out so the text fills the measured height. A
 * keyword passed to setClickString is drawn in a second colour on lines that contain it or that
 * its offsets fall on. onDraw captures the text into textContent, and setClickString computes
 * offsets only from that field, so they exist only after a draw with text has run. Single-line or
 * empty text uses normal TextView drawing.
 */
package com.cydanex.hgrcwandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;

public class DisclaimerTextView extends AppCompatTextView {

    private int width;
    private String textContent;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Start offset and exclusive end offset of clickString in the whole text; both stay 0 until
     * setClickString finds the keyword.
     */
    private int indexStart = 0;
    private int indexEnd = 0;
    private String clickString;
    /**
     * Running offset of the last character on the line being drawn; reset to -1 at the start of
     * each draw.
     */
    private int tempEnd = -1;


    public DisclaimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 状态改变时
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(this.getText())) {
            textContent = this.getText().toString();
            if (this.getLineCount() > 1) {
                mViewWidth = this.getMeasuredWidth();
                mViewHeight = this.getMeasuredHeight();
                // 获取字符串画笔
                TextPaint paint = this.getPaint();
                int mTextViewHeight = this.getHeight();
                tempEnd = -1;
                Layout layout1 = this.getLayout();

                // 每行距离
                float distance = 0;
                // Spreads the leftover height evenly over the line gaps. The first baseline stays at
                // its natural place and the last one sits above the bottom padding by the descent.
                float firstBaseline = getTotalPaddingTop() + layout1.getLineBaseline(0);
                // Example: height 300, no bottom padding, descent 10, first baseline 40, line
                // height 50 and three lines give (300 - 10 - 40 - 100) / 2 = 75 extra. The
                // baselines then fall at 40, 165 and 290, and 290 plus the descent reaches the
                // bottom.
                distance = (mViewHeight - getTotalPaddingBottom() - paint.descent() - firstBaseline
                        - (getLineCount() - 1) * getLineHeight()) / (getLineCount() - 1.0f);
                for (int i = 0; i < getLineCount(); i++) {
                    int start = layout1.getLineStart(i);
                    int end = layout1.getLineEnd(i);
                    // Adding each line's length to a start of -1 leaves tempEnd at the index of
                    // that line's last character.
                    tempEnd += end - start;
                    // 可能是文字的长度
                    String line = textContent.substring(start, end);
                    if (i == getLineCount() - 1) {
                        // 最后一行不换行
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_disclaimer_text));
                        // The last line is drawn in the plain colour at its natural width, with no
                        // keyword highlight.
                        canvas.drawText(line, 0, firstBaseline + ((getLineHeight() + distance) * i), paint);
                    } else {
                        boolean celarColor = false;
                        if (!TextUtils.isEmpty(clickString) && (line.contains(clickString))) {
                            celarColor = true;
                        } else {
                            // Here tempEnd - end + start equals start - 1, so these tests ask
                            // whether the keyword's start or end offset lies on this line.
                            if (indexStart >= (tempEnd - end + start) && indexStart <= tempEnd) {
                                celarColor = true;
                            } else if (indexEnd >= (tempEnd - end + start) && indexEnd < tempEnd) {
                                celarColor = true;
                            } else {
                                celarColor = false;
                            }
                        }
                        drawScaledText(canvas, paint, line, firstBaseline + (getLineHeight() + distance) * i, celarColor);
                    }
                }
            } else {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 逐字绘制一行文字，使其铺满整行
     *
     * @param isCustom 是否在自定义的位置
     */
    private void drawScaledText(Canvas canvas, TextPaint paint, String line, float y, boolean isCustom) {
        // 关键字在本行中的起止位置
        int startIndex = -1;
        int endIndex = -1;
        if (isCustom && !TextUtils.isEmpty(clickString)) {
            if (!TextUtils.isEmpty(line)) {
                // When the keyword lies wholly on the line, its in-line range comes from indexOf;
                // otherwise the whole-text offsets are shifted by tempEnd minus the keyword
                // length.
                if (line.contains(clickString)) {
                    startIndex = line.indexOf(clickString);
                    endIndex = startIndex + clickString.length();
                } else {
                    // 起点的位置 总长度位置-(this.tempEnd - clickString.length());
                    startIndex = indexStart - (this.tempEnd - clickString.length());
                    endIndex = indexEnd - (this.tempEnd - clickString.length());
                }
            }
        }
        float lineWidth = StaticLayout.getDesiredWidth(line, paint);
        float x = 0;
        // Leftover width is split over the gaps between characters; for example, a view 400 wide
        // with no padding and a 340-wide line of 7 characters gives 60 / 6 = 10 per gap.
        float gap = (mViewWidth - lineWidth - getPaddingLeft() - getPaddingRight()) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String s = String.valueOf(line.charAt(i));
            // 重新设置画笔颜色
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_disclaimer_text));
            // A character is highlighted only if it occurs in the keyword and its index lies in
            // [startIndex, endIndex); the colour is reset before each character so a highlight
            // does not spill over.
            if (isCustom && !TextUtils.isEmpty(clickString) && clickString.contains(s)) {
                if (startIndex <= i && i < endIndex) {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.zerofiveczeroab));
                }
            }
            float wordWidth = StaticLayout.getDesiredWidth(s, paint);
            canvas.drawText(s, x, y, paint);
            x += wordWidth + gap;
        }
    }

    /**
     * Call this after the text has been drawn once, because the offsets are taken from the text
     * captured by onDraw. Nothing is invalidated here, so new colours appear on the next draw.
     */
    public void setClickString(String clickString) {
        this.clickString = clickString;
        if (!TextUtils.isEmpty(textContent) && !TextUtils.isEmpty(clickString)) {
            indexStart = textContent.indexOf(clickString);
            indexEnd = indexStart + clickString.length();
        }
    }

    /**
     * 因为onDraw（Canvas canvas）的View中无法获取TextView的实例，
     * 故采用此方法通过它的实例和文字所处的偏移值获取对应的Rect
     *
     * @param tv     TextView实例
     * @param offset 文字所处的偏移值
     * @return
     */
    public static Rect getTextViewSelectionRect(TextView tv, int offset) {
        // getLayout returns null until the TextView has been laid out, so this must run after
        // layout.
        Layout layout = tv.getLayout();
        Rect rect = new Rect();
        int line = layout.getLineForOffset(offset);
        layout.getLineBounds(line, rect);
        int bottom = rect.bottom;
        int top = rect.top;
        int left = (int) layout.getPrimaryHorizontal(offset);
        int right = (int) layout.getSecondaryHorizontal(offset);
        // 当offset是当前行最后一个字符时，left和right是相同的值，需要重新设置
        if (left == right) {
            String s = tv.getText().toString().substring(offset, offset + 1);
            right += (int) tv.getPaint().measureText(s);
        }
        // The view's vertical scroll is added to the line's top and bottom, while left and right
        // come straight from the layout.
        int scrollY = tv.getScrollY();
        rect.top = top + scrollY;
        rect.bottom = bottom + scrollY;
        rect.left = left;
        rect.right = right;
        return rect;
    }

}
