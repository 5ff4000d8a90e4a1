/*
 * Shows a bottom share sheet for a ShareBean, offering four share targets and a cancel button.
 * Companion.show builds the dialog on a live Activity, shows it, and then sets its window
 * animation, full screen width and bottom gravity. Each share button writes a platform name onto
 * the shared bean, passes it to ShareUtils.share, closes the dialog and logs a share event tagged
 * with source and the chosen medium. Cancel only closes.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class TaskShareDialog extends Dialog implements View.OnClickListener {

  /**
   * Single holder for show, reached as TaskShareDialog.Companion.show.
   */
  public static final Companion Companion = new Companion();
  private Activity mActivity;
  private ShareBean mShareBean;
  private final String source;
  private int flag;

  public final String getSource() {
    return this.source;
  }

  /**
   * R.style refers to the common module's R, while the layout and ids come from the earn module's
   * R by full name. The dialog itself is the click listener for each id.
   */
  private final void init() {
    setContentView(com.renmelio.earn.fastread.doudou.R.layout.dialog_share_layout);
    DisplayUtils.setOnClickListener(
        this,
        this,
        com.renmelio.earn.fastread.doudou.R.id.wechat,
        com.renmelio.earn.fastread.doudou.R.id.wechat_circle,
        com.renmelio.earn.fastread.doudou.R.id.qq,
        com.renmelio.earn.fastread.doudou.R.id.qzone,
        com.renmelio.earn.fastread.doudou.R.id.cancel);
  }

  @Override
  public void dismiss() {
    // Closes only when mActivity is set and not finishing, resetting flag to 0 first.
    if (this.mActivity != null) {
      if (!this.mActivity.isFinishing()) {
        this.flag = 0;
        super.dismiss();
      }
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == com.renmelio.earn.fastread.doudou.R.id.wechat) {
      // Without a bean the tap is ignored and the dialog stays open; the same guard is repeated
      // for every share button.
      if (this.mShareBean == null) {
        return;
      }

      // The platform is written onto the bean passed to the constructor, so the caller's object
      // keeps the last chosen platform.
      this.mShareBean.platform = "Wechat";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "wechat");
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.wechat_circle) {
      if (this.mShareBean == null) {
        return;
      }

      this.mShareBean.platform = "WechatMoments";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "moment");
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.qq) {
      if (this.mShareBean == null) {
        return;
      }

      this.mShareBean.platform = "QQ";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "qq");
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.cancel) {
      this.dismiss();
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.qzone) {
      if (this.mShareBean == null) {
        return;
      }

      this.mShareBean.platform = "QZone";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "qqspace");
    }
  }

  public final void notifyShareSuccess() {}

  /**
   * The cast requires an Activity context, and title_url on the given bean is overwritten with url
   * before init.
   */
  public TaskShareDialog(Context context, ShareBean bean, String source) {
    super(context, R.style.dialog_style);
    this.source = source;
    this.mActivity = (Activity) context;
    this.mShareBean = bean;
    if (this.mShareBean != null) {
      this.mShareBean.title_url = this.mShareBean.url;
    }

    this.init();
  }

  public static final class Companion {

    public final TaskShareDialog show(
        Activity activity, ShareBean bean, String source) {
      if (activity != null && !activity.isFinishing()) {
        TaskShareDialog shareDialog =
            new TaskShareDialog(activity, bean, source);
        shareDialog.show();
        // Window settings are applied after show: width becomes the screen width, gravity the
        // bottom, and setAttributes pushes both back to the window.
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (window != null) {
          window.setWindowAnimations(com.renmelio.earn.fastread.doudou.R.style.AnimBottom);
        }

        if (attributes != null) {
          attributes.width = DisplayUtils.getScreenWidth(activity);
        }

        if (attributes != null) {
          attributes.gravity = Gravity.BOTTOM;
        }

        if (window != null) {
          window.setAttributes(attributes);
        }

        return shareDialog;
      } else {
        return null;
      }
    }

    private Companion() {}
  }
}
