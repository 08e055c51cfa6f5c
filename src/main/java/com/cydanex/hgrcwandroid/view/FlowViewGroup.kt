/*
 * Lays children out left to right in rows, starting a new row whenever the next child plus its
 * margins would overflow the width. onMeasure measures each child, sums the row heights and keeps
 * the widest row, using these only when a dimension is not EXACTLY. onLayout then applies the same
 * wrap rule against its actual width and places each child inside its margins. Both passes rely on
 * MarginLayoutParams, which generateLayoutParams supplies for inflated children.
 */
package com.cydanex.hgrcwandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowViewGroup(ctx: Context, attrs: AttributeSet? = null) : ViewGroup(ctx, attrs) {

    /**
     * 重写viewgroup onMeasure方法,
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = 0
        var height = 0

        // The spec size is the wrap limit in every mode; the content width computed below replaces
        // it only when the mode is not EXACTLY.
        var _width = View.MeasureSpec.getSize(widthMeasureSpec)
        val wMode = View.MeasureSpec.getMode(widthMeasureSpec)


        var _height = View.MeasureSpec.getSize(heightMeasureSpec)
        val hMode = View.MeasureSpec.getMode(heightMeasureSpec)
        //记录每一行的宽度，width不断取最大宽度
        var lineWidth = 0
        //每一行的高度，累加至height
        var lineHeight = 0

        //测量子View的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // With no children the loop is skipped, and the content size is just the padding.
        val cCount = childCount


        //遍历子View
        if (cCount > 0) {

            var i = 0
            while (true) {

                val childView = getChildAt(i)
                // Every child must carry MarginLayoutParams, or this cast throws.
                val cParams = childView.layoutParams as MarginLayoutParams
                //子view占的宽度
                val childWidth = childView.measuredWidth + cParams.leftMargin + cParams.rightMargin
                //子View占的高度
                val childHeight = childView.measuredHeight + cParams.topMargin + cParams.bottomMargin

                //换行时候
                if (lineWidth + childWidth + paddingLeft + paddingRight > _width) {
                    //取最大的
                    width = if (lineWidth > width) lineWidth else width
                    //重置lineWidth
                    lineWidth = childWidth
                    // On a wrap, the finished row's height is added to the total and the child
                    // opens the next row. For example, with a limit of 300, no padding and
                    // children 120 wide, the third child sees 240+120>300, so width becomes 240.
                    height += lineHeight
                    lineHeight = childHeight


                } else {
                    //累加至lineWidth
                    lineWidth += childWidth
                    //取最大高度
                    lineHeight = if (childHeight > lineHeight) childHeight else lineHeight
                }

                //处理最后一个
                if (i == childCount - 1) {
                    // No wrap ever closes the last row, so its height and width are added here.
                    height += lineHeight
                    width = if (lineWidth > width) lineWidth else width
                }
                i++

                if (i >= cCount)
                    break
            }
        }

        height += paddingTop + paddingBottom
        width += paddingLeft + paddingRight

        //通过判断测量模式，设置宽高
        setMeasuredDimension(if (wMode == View.MeasureSpec.EXACTLY) _width else width, if (hMode == View.MeasureSpec.EXACTLY) _height else height)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * 确定子View位置，摆放子view
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //当前摆放子View的位置
        var x = paddingLeft
        var y = paddingTop
        //每一行的高度
        var lineHeight = 0
        //子view个数
        val cCount = childCount

        //遍历所有子view
        if (cCount > 0) {

            var i = 0
            while (true) {
                val childView = getChildAt(i)
                val cParams = childView.layoutParams as MarginLayoutParams
                //子view占的宽度
                val childWidth = childView.measuredWidth
                //子View占的高度
                val childHeight = childView.measuredHeight
                //需要换行时候
                if (cParams.leftMargin + x + childWidth + cParams.rightMargin + paddingRight > r - l) {
                    //重置x
                    x = paddingLeft
                    //累加lineHeight至y
                    y += lineHeight
                    // For the first child lineHeight is still 0, so an over-wide first child wraps
                    // without moving down and stays in the top row.
                    lineHeight = childHeight + cParams.topMargin + cParams.bottomMargin

                } else {
                    //取最大高度
                    val childLineHeight = childHeight + cParams.topMargin + cParams.bottomMargin
                    lineHeight = if (childLineHeight > lineHeight) childLineHeight else lineHeight
                }

                //进行摆放
                val lc = x + cParams.leftMargin
                val tc = y + cParams.topMargin
                val rc = lc + childWidth
                val bc = tc + childHeight

                childView.layout(lc, tc, rc, bc)
                // x moves past the child's right margin, and the next child's left margin is added
                // on top of that.
                x += cParams.leftMargin + childWidth + cParams.rightMargin
                i++

                if (i >= cCount)
                    break
            }
        }
    }
}
