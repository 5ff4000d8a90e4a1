package com.renmelio.earn.fastread.doudou.module.makemoney.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * A vertical list that scrolls itself up by one row every [INTERVAL] ms while attached, without
 * end: its adapter repeats the data. With isTouchEnable false it ignores the user's touches.
 */
class CarouselLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    var isTouchEnable = true

    private val scrollNext = object : Runnable {
        override fun run() {
            getChildAt(0)?.let { smoothScrollBy(0, it.height) }
            postDelayed(this, INTERVAL)
        }
    }

    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean = isTouchEnable && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent?): Boolean = isTouchEnable && super.onTouchEvent(e)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(scrollNext, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollNext)
        super.onDetachedFromWindow()
    }

    /**
     * Adapter of a carousel: position p shows data[p % data.size], so the rows repeat without end
     * and a row inserted at index i shows at every position p with p % size == i.
     */
    abstract class BaseAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val data: MutableList<T> = mutableListOf()

        fun setData(list: List<T>?) {
            data.clear()
            list?.let { data.addAll(it) }
        }

        abstract fun itemLayoutRes(parent: ViewGroup, viewType: Int): Int

        abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: T)

        override fun getItemCount(): Int = if (data.isEmpty()) 0 else Int.MAX_VALUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(itemLayoutRes(parent, viewType), parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindViewHolder(holder, position, data[position % data.size])
        }
    }

    companion object {
        const val INTERVAL = 2000L
    }
}
