package com.renmelio.earn.fastread.doudou.module.makemoney.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The wheel's spinning layer (anim_item_container in layout_lottery_view): it shows a snapshot of
 * the prize cells and keeps that bitmap, so LotteryView draws the next snapshot into the same one.
 */
class SnapshotImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    var bitmap: Bitmap? = null
}
