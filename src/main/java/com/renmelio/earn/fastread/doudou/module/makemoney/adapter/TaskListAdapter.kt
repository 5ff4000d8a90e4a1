/*
 * Binds task rows in a RecyclerView, turning each TaskBean's status into a styled action button
 * with a click handler. A task flagged true in the shared animMap while in the receiving state
 * gets an endlessly repeating pulse, kept in mAnimatorMap by task code so a later rebind can
 * cancel it; other rows have their scale snapped back to 1. A not-started task with a future end
 * time gets a per-position CountDownTimer in mArray that relabels the button each second and, on
 * finish, moves the task on, rebinds the list and posts a TaskEvent. detach cancels the timers and
 * animators.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter

import com.renmelio.common.fastread.doudou.common.util.DelayedTaskExecutor
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.CountdownHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter
import com.renmelio.export_module_home.interfaces.IMainHomeInterface
import com.renmelio.export_module_make_money.bean.TaskBean
import com.renmelio.export_module_make_money.event.TaskEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * context is cast to BaseActivity on clicks and mContext to IMainHomeInterface, so the host must
 * be both; animMap is owned by the caller and keyed by task code, with true meaning the pulse may
 * play.
 */
class TaskListAdapter(
    val context: Context?, list: MutableList<TaskBean>,
    val recyclerView: RecyclerView?,
    val animMap: MutableMap<String, Boolean>
) : BaseQuickAdapter<TaskBean>(context, list) {

    companion object {
        /**
         * Shared by every adapter instance and never reset in this class; the post-increment check
         * lets old values 0 to 5 schedule a refresh, six in all, after which that branch returns
         * early.
         */
        var REFRESH_NUM=0//限制自动刷新的次数
    }
    /**
     * Keyed by task code, with an empty string standing in for a null code, so tasks without a
     * code share one slot.
     */
    private val mAnimatorMap = mutableMapOf<String, AnimatorSet>()

    override fun attachLayoutRes(): Int {
        return R.layout.item_received_feed_layout
    }

   /**
    * Drops one leading zero from a field: "07" gives 7, "12" gives 12, and "0" is parsed as is
    * because its length is below 2.
    */
   private fun getData(time:String?):Int?
    {
        if(time?.startsWith("0")!! && time?.length!! >=2)
        {
            return time!!.substring(1).toInt()
        }
        return time?.toInt()

    }
    /**
     * Milliseconds go to whole seconds, are formatted by CountdownHelper, split on ':', and fields
     * 1 to 3 are read as hours, minutes and seconds. Only the two largest units are shown: hours 2
     * and minutes 5 give hours plus minutes, hours 0, minutes 1 and seconds 30 give minutes plus
     * seconds, and all zeros give an empty string.
     */
    private fun timeShowResult(time: Long):String
    {
        val timeString= CountdownHelper.second2TimeSecond(time/1000)
        var timeArr= timeString?.split(":")
        val hours:Int?=getData(timeArr?.get(1))

        val minutes:Int? =getData(timeArr?.get(2))
        val seconds:Int? =getData(timeArr?.get(3))
        var s = ""
        if (hours!! > 0) {
            s = hours.toString() + "时" + minutes + "分"
        } else if (minutes!! > 0) {
            s = minutes.toString() + "分" + seconds + "秒"
        } else if (seconds!! > 0) {
            s = seconds.toString() + "秒"
        }
        return s
    }
    /**
     * Runs a 1 ms animation from scale 1 to 1 on both axes, putting a view back at normal size
     * after a cancelled pulse, since cancelling an animator leaves the property at its current
     * value.
     */
    private  fun resetBtnScaleAnim(status: TextView?)
    {
        val animator = ObjectAnimator.ofFloat(status, "scaleX", 1f, 1f)
        val animator1 = ObjectAnimator.ofFloat(status, "scaleY", 1f, 1f)
        val set = AnimatorSet()
        set.interpolator = LinearInterpolator()
        animator.repeatCount = 0
        animator.interpolator = LinearInterpolator()
        animator1.interpolator = LinearInterpolator()
        animator1.repeatCount = 0
        set.play(animator).with(animator1)
        set.duration = 1
        set.start()
    }

    override fun convert(holder: BaseViewHolder?, bean: TaskBean?, pos: Int) {
        LogUtil.logd("wcy++", "--pos:$pos")
        // The row is read from mData by pos minus headerViewsCount rather than from the bean
        // argument.
        var item = mData[pos - headerViewsCount]
        var title = item?.task_name
        // Repeatable tasks show a counter, e.g. receive_num 1 and max_num 3 give the name followed
        // by (1/3).
        if ((item?.user_task?.max_num ?: 0) >= 2) {
            title = item?.task_name + "(" + item?.user_task?.receive_num + "/" + item?.user_task?.max_num + ")"
        }
        holder?.setText(R.id.title,title)?.setText(R.id.desc,item?.task_intro)
        val status = holder?.getView(R.id.status) as SuperTextView?
        holder?.getConvertView()?.setTag(pos.toString())
        // Only the ready and receiving states act on a click; after a successful receive, the
        // returned task code has its pulse flag cleared and the host resets its top task.
        holder?.setOnClickListener(R.id.status, View.OnClickListener {
            if (item?.task_status == TaskBean.TASK_STATUS_READY_TO_DO) {
                TaskCenter.doTask(item, context as BaseActivity)
            } else if (item?.task_status == TaskBean.TASK_STATUS_RECEIVING) {
                TaskCenter.receive(item, context as BaseActivity) {
                    if (it != null) {
                        animMap.put(it,false)
                        //恢复初始状态
                        (mContext as IMainHomeInterface).resetTopTask()
                    }
                }
            }
        })
        //存在一种情况，任务状态发生变化的时候都会回调该方法，我们要屏蔽即部分任务不要去播放动画
        if (animMap[item?.task_code?:""] == true && item?.task_status == TaskBean.TASK_STATUS_RECEIVING) {
            //播放可以领取的缩放动画任务
            val animatorSet = mAnimatorMap[item?.task_code ?: ""]
            // Every status change rebinds the row, so any pulse already stored for this code is
            // cancelled before a new one starts on the same view.
            if (animatorSet != null) {
                animatorSet.cancel()
            }
            status?.animate()?.scaleY(1f)?.scaleY(1f)?.start();
            // Keyframes 1, 1.19, 1, 1.19, 1 make two pulses per 2000 ms cycle, and both animators
            // repeat forever until cancelled.
            val animator = ObjectAnimator.ofFloat(status, "scaleX", 1f, 1.19f, 1.00f,1.19f,1.00f)
            val animator1 = ObjectAnimator.ofFloat(status, "scaleY", 1f, 1.19f,1.00f,1.19f,1.00f)
            val set = AnimatorSet()
            set.interpolator = LinearInterpolator()
            animator.repeatCount = ObjectAnimator.INFINITE
            animator1.repeatCount = ObjectAnimator.INFINITE
            set.play(animator).with(animator1)
            set.duration = 2000
            set.start()
            // Stored by task code so the next bind or detach can cancel it.
            mAnimatorMap.put(item?.task_code ?: "", set)
        }
        else {
            // Any stored pulse for this code is removed and cancelled before the scale is reset
            // below.
            mAnimatorMap.remove(item?.task_code ?: "")?.cancel()
            if (animMap[item?.task_code ?: ""] == true) {//表示播放了动画的任务但是任务状态变了,停止动画。
                if (item?.task_status == TaskBean.TASK_STATUS_RECEIVING) {
                    resetBtnScaleAnim(status)
                }
                else{
                    // The flag is set but the task has left the receiving state, so the scale is
                    // reset, the host's top task is restored and the flag is cleared so the pulse
                    // does not restart.
                    resetBtnScaleAnim(status)
                    (mContext as IMainHomeInterface).resetTopTask()
                    animMap.put(item?.task_code?:"",false)
                }
            }
         else {//表示该任务没有播放动画,要停止动画
            // Recycled views may still carry another row's scale, so unflagged rows are normalised
            // too.
            resetBtnScaleAnim(status)
          }
        }

        // The same blue serves for the outlined ready style, the filled receiving style and the
        // restyle done when a timer finishes.
        val color = Color.parseColor("#64BEFD")
        // Ready rows get a blue outline and blue text, receiving rows a blue fill and white text,
        // and received, not-started and expired rows a grey fill and white text.
        when (item?.task_status) {
            //去完成
            TaskBean.TASK_STATUS_READY_TO_DO -> {
                status?.setStrokeColor(color);
                status?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                status?.setSolid(0)
                status?.setTextColor(color)
                status?.setText("去完成")
                if (TextUtils.equals(TaskBean.TaskCode.INVITE_FRIENDS, item?.task_code)) {
                    status?.setText("去邀请")
                }
            }
            //立即领取
            TaskBean.TASK_STATUS_RECEIVING -> {
                status?.setStrokeColor(color);
                status?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                status?.setSolid(color)
                status?.setTextColor(Color.WHITE)
                status?.setText("立即领取")
            }

            //已完成
            TaskBean.TASK_STATUS_RECEIVED -> {
                status?.setStrokeColor(Color.parseColor("#E5E5E5"));
                status?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                status?.setTextColor(context?.resources?.getColor(R.color.white)!!)
                status?.setSolid(Color.parseColor("#E5E5E5"))
                status?.setText("已完成")
            }
            //待完成
            TaskBean.TASK_STATUS_NOT_STARTED -> {
                status?.setSolid(Color.parseColor("#E5E5E5"))
                status?.setStrokeColor(Color.parseColor("#E5E5E5"));
                status?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                status?.setTextColor(context?.resources?.getColor(R.color.white)!!)
                // countdown_time_unix is in seconds and is scaled to milliseconds to compare with
                // System.currentTimeMillis.
                var endTime = item?.countdown_time_unix!! * 1000
                if (endTime > 0 && endTime - System.currentTimeMillis() > 0) {
                    // Timers are stored by adapter position, so the one left on this position by
                    // an earlier bind is cancelled below before a new one starts.
                    val helper = mArray[pos]
                    LogUtil.logd("wcy++", "pos:" + pos + " helper:" + helper)
                    status?.setStrokeColor(Color.parseColor("#E5E5E5"))
                        ?.setSolid(Color.parseColor("#E5E5E5"))
                        ?.setTextColor(Xutils.getContext().resources.getColor(R.color.white))

                    // Set at once so the row does not wait for the first tick; 90,000 ms left
                    // gives 90 s, and if the fields read 00, 01, 30 the minute-and-second form is
                    // shown.
                    var ss = timeShowResult(endTime - System.currentTimeMillis())
                    status?.setText(ss)
                    helper?.cancel()
                    // Ticks every 1000 ms for the time remaining at bind time, and carries pos so
                    // callbacks can check the row is still at that position.
                    val timer: MyCountDownTimer =
                        object : MyCountDownTimer(pos, endTime - System.currentTimeMillis(), 1000) {
                            override fun onFinish(curPos: Int) {

                                // The holder is used only while it is still bound at the timer's
                                // position; otherwise view is null and only the data is updated.
                                val curHolder: BaseViewHolder? = if (holder != null && holder.adapterPosition == curPos) {
                                    holder
                                } else {
                                    null
                                }
                                var tag = curHolder?.itemView?.tag?.toString()
                                var view = curHolder?.itemView?.findViewById<SuperTextView>(R.id.status)
                                var view1= curHolder?.itemView?.findViewById<TextView?>(R.id.title)
                                view?.setSolid(color)
                                // Guards against a list that shrank while the timer ran.
                                if ((curPos - headerViewsCount) < mData.size) {
                                    if ((curPos - headerViewsCount) < mData.size) {
                                        val item: TaskBean = mData[curPos - headerViewsCount]
                                        // task_type 2 moves the task to ready-to-do; any other
                                        // type moves it to receiving.
                                        if (TextUtils.equals(item.task_type.toString(), "2")) {
                                            view?.setText("去完成")
                                            view?.setStrokeColor(color);
                                            view?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                                            view?.setSolid(0)
                                            view?.setTextColor(color)
                                            item.task_status = TaskBean.TASK_STATUS_READY_TO_DO
                                        } else {
                                            view?.setStrokeColor(color);
                                            view?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                                            view?.setSolid(0)
                                            view?.setTextColor(color)
                                            view?.setText("立即领取")
                                            item.task_status = TaskBean.TASK_STATUS_RECEIVING
                                        }
                                        // Rebinding every row lets convert restyle this task and
                                        // maybe start its pulse, and the TaskEvent tells listeners
                                        // to refresh.
                                        notifyDataSetChanged()
                                        //刷新我们的顶部Tab的信息
                                        EventBus.getDefault().post(TaskEvent())
                                    }
                                    // Runs only inside the bounds check, so a timer finishing past
                                    // the end of the list stays in mArray until detach.
                                    mArray.remove(pos)
                                }

                            }

                            // Same leading-zero parsing as the adapter's getData, used by onTick.
                            fun getData(time:String?):Int?
                            {
                                if(time?.startsWith("0")!! && time?.length!! >=2)
                                {
                                    return time!!.substring(1).toInt()
                                }
                                return time?.toInt()
                            }

                            // Formats the time left the same way as timeShowResult and keeps the
                            // grey fill, touching the view only while the holder is still at this
                            // position.
                            override fun onTick(curPos: Int, millisUntilFinished: Long) {

                                var tt = CountdownHelper.second2TimeSecond(millisUntilFinished / 1000);

                                val curHolder: BaseViewHolder? = if (holder != null && holder.adapterPosition == curPos) {
                                    holder
                                } else {
                                    null
                                }

                                var tag= curHolder?.itemView?.tag?.toString()
                                LogUtil.logd("wcy++", "ontick pos:" + curPos + " tag:" + tag)
                                var view = curHolder?.itemView?.findViewById<SuperTextView>(R.id.status)
                                var title=curHolder?.itemView?.findViewById<TextView>(R.id.title)
                               if ((curPos - headerViewsCount) < mData.size) {
                                    var time_arr = tt?.split(":")
                                var hours:Int?=getData(time_arr?.get(1))
                                var minutes: Int? =getData(time_arr?.get(2))
                                var seconds:Int? =getData(time_arr?.get(3))

                                view?.setSolid(Color.parseColor("#E5E5E5"))

                                var ss = ""
                                if (hours!! > 0) {
                                    ss = hours.toString() + "时" + minutes + "分"
                                } else if (minutes!! > 0) {
                                    ss = minutes.toString() + "分" + seconds + "秒"
                                } else if (seconds!! > 0) {
                                    ss = seconds.toString() + "秒"
                                }
                                   LogUtil.logd("wcy1","title:"+title?.text+" pos:"+curPos+" ss:"+ss)
                                view?.setText(ss)
                                }

                            }
                        }
                    // Started before being stored so the next bind or detach can find it by
                    // position.
                    timer.start()
                    mArray.put(pos, timer)
                } else {
                    // No future end time, so the waiting label is shown and, at most six times
                    // across all instances, a TaskEvent is posted after 800 ms to ask for fresh
                    // data.
                    status?.setText("待完成")
                    if(REFRESH_NUM++ >5)return
                    DelayedTaskExecutor.getInstance().schedule(Runnable {
                        EventBus.getDefault().post(TaskEvent())
                    }, 800L, TimeUnit.MILLISECONDS)
                }
            }
            //未完成
            TaskBean.TASK_STATUS_EXPIRED -> {
                // Expired tasks use the same grey, inert style as received tasks.
                status?.setStrokeColor(Color.parseColor("#E5E5E5"));
                status?.setStrokeWidth(DisplayUtils.dip2px(mContext,1f));
                status?.setTextColor(context?.resources?.getColor(R.color.white)!!)
                status?.setSolid(Color.parseColor("#E5E5E5"))
                status?.setText("未完成")
            }
        }
    }

    /**
     * CountDownTimer's callbacks carry no row, so this wrapper keeps the position given at
     * creation and passes it to the two-argument hooks that subclasses implement.
     */
    abstract class MyCountDownTimer(private val pos: Int, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        abstract  fun onFinish(curPos: Int)
        abstract  fun onTick(curPos: Int,millisUntilFinished: Long)

        override fun onFinish() {
            onFinish(pos)
        }

        override fun onTick(millisUntilFinished: Long) {
            onTick(pos,millisUntilFinished)
        }

    }

    /**
     * Maps adapter position, headers included, to the running countdown for that row.
     */
    internal val mArray = mutableMapOf<Int, CountDownTimer>()

    /**
     * Cancels timers for keys 0 up to headerViewsCount plus the data size, clears the map, then
     * cancels every stored pulse so no callback keeps touching detached views.
     */
    fun detach() {

        //循环任务列表，若任务中发现有倒计时的任务则取消掉防止内存泄漏
        val size = mData.size
        val i = headerViewsCount + size + 0
        var index = 0
        while (index < i) {
            val timer = mArray[index]
            if (timer != null) {
                timer.cancel()
            }
            LogUtil.logd("wanchunyang", "timer cancel:" + index)
            index++
        }
        mArray.clear()
        for (entry in mAnimatorMap)
        {
            entry.value.cancel()
        }
        LogUtil.logd("wanchunyang", "mArray:" + mArray.toString())

    }
}
