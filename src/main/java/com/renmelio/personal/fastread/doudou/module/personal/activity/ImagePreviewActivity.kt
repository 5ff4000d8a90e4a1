/*
 * Builds a full-screen ViewPager in code. Its adapter creates one ImageView per URL, loads it with
 * GlideImageLoader, and removes it when the pager drops the page. The title shows the position as
 * "n/total"; a page listener updates it, and it is set once directly for the starting page.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.export_personal_center.route.PersonalRouteConfig

/** The pictures of extra "urls", swiped one by one, opened at index "tab_pos" (a String). */
@Route(path = PersonalRouteConfig.IMAGE_PREVIEW)
class ImagePreviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra("urls") ?: arrayListOf<String>()
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                GlideImageLoader.load(urls[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setTitle("${position + 1}/${urls.size}")
            }
        })
        setContentView(pager)
        // A missing or non-numeric value falls back to 0. For example, "2" with five URLs gives
        // the title "3/5" and opens the third picture.
        val pos = intent.getStringExtra("tab_pos")?.toIntOrNull() ?: 0
        // Needed because setting currentItem to the page the pager already shows, 0, fires no
        // onPageSelected, so the title would stay unset.
        setTitle("${pos + 1}/${urls.size}")
        pager.currentItem = pos
    }
}
