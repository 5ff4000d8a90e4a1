/*
 * Binds each FeedbackBean to a feedback row: content, time, nickname and avatar, then a reply
 * block whose views are shown or hidden through a ConstraintSet copied from the row's
 * constraint_layout and applied back. Images of the feedback and of the reply go into two nested
 * RecyclerViews, each driven by a fresh FeedBackAdapter. That nested adapter sizes each thumbnail
 * by how many images its list holds. On tap it routes to the image preview with every URL and the
 * tapped index.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean

/**
 * context is kept as a property so that convert can hand it to each nested FeedBackAdapter.
 */
class MyFeedbackAdapter(val context: Context, val list: MutableList<FeedbackBean>) : BaseQuickAdapter<FeedbackBean>(context, list) {
    override fun attachLayoutRes(): Int = R.layout.item_my_feedback

    override fun convert(helper: BaseViewHolder?, item: FeedbackBean?, position: Int) {
        if (helper != null) {
            //显示通用内容
            helper.setText(R.id.feedback_content, item?.content)
            helper.setText(R.id.feedback_time, item?.createtime)
            helper.setText(R.id.me, item?.nickname)
            GlideImageLoader.load(item?.user_head_img, helper.getView(R.id.header_img) as CircleImageView?, GlideImageLoader.getEmptyConfig())

            // Visibility set on the ConstraintSet takes effect only when applyTo runs below, and
            // cloning first keeps the row's other constraints unchanged.
            val mConstraintSet = ConstraintSet()
            mConstraintSet.clone(helper.itemView.findViewById<ConstraintLayout>(R.id.constraint_layout))
            //显示客服回复
            if (item?.suggest_reply != null) {
                // Both branches set all four views, so a recycled row never keeps the reply state
                // of the item it showed before.
                mConstraintSet.setVisibility(R.id.reply_content, View.VISIBLE)
                mConstraintSet.setVisibility(R.id.reply_time, View.VISIBLE)
                mConstraintSet.setVisibility(R.id.ke_fu, View.VISIBLE)
                mConstraintSet.setVisibility(R.id.reply_text, View.GONE)
                helper.setText(R.id.reply_content, item?.suggest_reply?.content)
                helper.setText(R.id.reply_time, item?.suggest_reply?.createtime)
            } else {
                mConstraintSet.setVisibility(R.id.reply_content, View.GONE)
                mConstraintSet.setVisibility(R.id.reply_time, View.GONE)
                mConstraintSet.setVisibility(R.id.ke_fu, View.GONE)
                // With no reply, reply_text is the only view of the reply area left visible.
                mConstraintSet.setVisibility(R.id.reply_text, View.VISIBLE)
            }
            mConstraintSet.applyTo(helper.itemView.findViewById<ConstraintLayout>(R.id.constraint_layout))
        }

        //显示图片
        val recycler_feedback = helper?.getView(R.id.recycler_feedback) as RecyclerView?
        if (item?.image_info != null) {
            recycler_feedback?.visibility = View.VISIBLE
            // A new adapter is built on every bind, and the !! follows the non-null check of the
            // same property.
            val adapter = FeedBackAdapter(context, item?.image_info!!)
            RecyclerViewHelper.initRecyclerViewH(mContext, recycler_feedback, adapter)
        } else {
            // Hiding the list is needed because rows are recycled and may still show another
            // item's images.
            recycler_feedback?.visibility = View.GONE
        }
        val reply_feedback = helper?.getView(R.id.reply_feedback) as RecyclerView?
        if (item?.suggest_reply?.image_info != null) {
            reply_feedback?.visibility = View.VISIBLE
            val adapter = FeedBackAdapter(context, item?.suggest_reply?.image_info!!)
            RecyclerViewHelper.initRecyclerViewH(mContext, reply_feedback, adapter)
        } else {
            reply_feedback?.visibility = View.GONE
        }
    }


    class FeedBackAdapter(context: Context, data: List<FeedbackBean.Image>) : BaseQuickAdapter<FeedbackBean.Image>(context, data) {
        override fun attachLayoutRes(): Int = R.layout.item_my_feedback_img

        override fun convert(holder: BaseViewHolder, item: FeedbackBean.Image, position: Int) {
            val image = holder.getView(R.id.image) as ImageView
            val layout = image.layoutParams as FrameLayout.LayoutParams
            // The size test uses the whole list, so all thumbnails share one size: three or more
            // images get px_252 squares, and one or two get px_330.
            if (data.size >= 3) {
                layout.width = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.px_252)
                layout.height = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.px_252)
            } else {
                layout.width = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.px_330)
                layout.height = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.px_330)
            }
            image.layoutParams = layout
            GlideImageLoader.load(item.image, image, GlideImageLoader.getEmptyConfig())
            holder.setOnClickListener(R.id.image, View.OnClickListener {
                // Every URL of the list is collected in order so the preview can page through all
                // of them, and tab_pos is the tapped index as a string; tapping the second of
                // three images sends "1" with three URLs.
                val urls = arrayListOf<String>()
                data.forEach { img ->
                    urls.add(img.image)
                }
                val bundle = linkedMapOf(Pair<String, Any>("tab_pos", position.toString()), Pair("urls", urls))
                ARouterUtils.toActivity("/personal/image_preview", bundle)

            })
        }

    }
}
