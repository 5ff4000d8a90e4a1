/*
 * Shows a see-through popup with a tip text at the anchor view, using bottom, horizontally centred
 * gravity. show stores the tip and anchor, so a later call without arguments redraws the last tip
 * on the last anchor.
 */
package com.renmelio.personal.fastread.doudou.module.personal.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.personal.fastread.doudou.R
import razerdp.basepopup.BasePopupWindow

class WalletWithdrawTip(context: Context) : BasePopupWindow(context) {

    val context: Context = context

    private var tipStr:String? = null

    private var anchor:View? = null

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.wallet_withdraw_tip)
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Touches outside the popup pass through to the views below and do not close it.
        setOutSideDismiss(false)
        setOutSideTouchable(true)
    }

    // A blank tip hides the popup instead of showing it
    fun show(tipStr: String? = this.tipStr, anchor: View? = this.anchor){
        this.tipStr = tipStr
        this.anchor = anchor
        if(tipStr.isNullOrBlank()){
            dismiss()
            return
        }
        setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val view = this.popupWindow.contentView
        // If there is no content view, the text stays unset but the popup is still shown.
        val tipStv = view?.findViewById<SuperTextView>(R.id.tip)
        tipStv?.text = tipStr

        // A popup already on screen is updated in place rather than opened again.
        if(this.isShowing){
            update(anchor)
        }else{
            showPopupWindow(anchor)
        }
    }

}
