package com.renmelio.personal.fastread.doudou.module.personal.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.MailcardResult

/**
 * Head of the invitation list: the inviter's card (avatar, name, invite code) and how many were
 * invited, of whom how many are active.
 */
class MailcardHeaderLayout(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mailcard_header, this, true)
    }

    fun refresh(card: MailcardResult.CardInfo?, count: Int) {
        if (card == null) return
        GlideImageLoader.load(card.headimgurl, findViewById<ImageView>(R.id.mailcard_head))
        findViewById<TextView>(R.id.mailcard_name).text = card.nickname
        findViewById<TextView>(R.id.mailcard_code).text = "我的邀请码：${card.share_code}"
        findViewById<TextView>(R.id.mailcard_count).text = "已邀请${count}人，已激活${card.active_num}人"
    }
}
