/*
 * Draws an image with rounded corners by painting over its corners rather than clipping: after the
 * image is drawn, the area outside a rounded rectangle is filled with an ancestor's background
 * color. Corner radii are read from XML attributes at construction, and each corner uses its own
 * radius when positive, otherwise the shared corner size. The fill color comes from walking up the
 * parent chain to the first background whose color, read through reflection, is non-zero, with
 * white as the fallback.
 */
package com.renmelio.common.fastread.doudou.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import com.renmelio.common.fastread.doudou.R

class CornersImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    // 圆角尺寸
    private var mCornerSize: Float = 0f
    // 左上角尺寸
    private var mLeftTopCorner: Float = 0f
    // 左下角尺寸
    private var mLeftBottomCorner: Float = 0f
    // 右下角尺寸
    private var mRightBottomCorner: Float = 0f
    // 右上角尺寸
    private var mRightTopCorner: Float = 0f

    /**
     * Every radius defaults to 0 when its attribute is absent; recycle must follow the last read
     * because it releases the typed array.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornersImageView)
        mCornerSize = typedArray.getDimension(R.styleable.CornersImageView_corners, 0f)
        mLeftTopCorner = typedArray.getDimension(R.styleable.CornersImageView_lefttop_corner, 0f)
        mLeftBottomCorner = typedArray.getDimension(R.styleable.CornersImageView_leftbottom_corner, 0f)
        mRightBottomCorner = typedArray.getDimension(R.styleable.CornersImageView_rightbottom_corner, 0f)
        mRightTopCorner = typedArray.getDimension(R.styleable.CornersImageView_righttop_corner, 0f)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the corner fill painted below covers it; drawing the fill
        // first would leave square corners.
        super.onDraw(canvas)
        canvas.save()
        val paint = Paint()
        // The effect only looks rounded when this color matches what is really behind the view; a
        // background that is not a color reads as 0, and the search moves to the next parent.
        paint.color = getParentBackGroundColor(parent)
        paint.isAntiAlias = true
        val path = Path()
        path.reset()
        // With the inverse fill type, drawPath paints only the area outside the rounded rectangle,
        // that is the four corner regions; with all radii 0 nothing visible is painted.
        path.fillType = Path.FillType.INVERSE_EVEN_ODD
        // Radii are x,y pairs ordered top-left, top-right, bottom-right, bottom-left, in pixels
        // as getDimension read them.
        path.addRoundRect(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
                floatArrayOf(
                        getValue(mLeftTopCorner), getValue(mLeftTopCorner),
                        getValue(mRightTopCorner), getValue(mRightTopCorner),
                        getValue(mRightBottomCorner), getValue(mRightBottomCorner),
                        getValue(mLeftBottomCorner), getValue(mLeftBottomCorner))
                , Path.Direction.CCW)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    /**
     * 单独设置圆角>0时 返回设置的圆角值
     * 其余情况 返回统一圆角尺寸
     *
     * @param singleValue 设置的圆角尺寸
     * @return value
     */
    fun getValue(singleValue: Float): Float { return if (singleValue > 0) singleValue else mCornerSize }

    /**
     * get the first non-transparent background color up the parent chain, white if none
     */
    private fun getParentBackGroundColor(parent: ViewParent?): Int = parent?.let { if (it is View) getViewBackGroundColor(it).takeIf { it != 0 } ?: getParentBackGroundColor((it as View).parent) else Color.WHITE } ?: Color.WHITE

    /**
     * get the view background color (reads the ColorDrawable state by reflection), 0 if unavailable
     */
    private fun getViewBackGroundColor(view: View): Int = view.background?.let { try { it.javaClass.getDeclaredField("mColorState").let { field -> field.isAccessible = true; field.get(it) }.let { colorState -> colorState.javaClass.getDeclaredField("mUseColor").let { field -> field.isAccessible = true; field.get(colorState) } as Int }} catch (e: Exception){ e.printStackTrace(); 0 } } ?: 0
}
