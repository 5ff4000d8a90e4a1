package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

@Metadata(
    d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u00012\u00020\u0002:\u0001\u0018B!\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u0012H\u0002J\u0006\u0010\u0014\u001a\u00020\u0012J\u0010\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0016\u001a\u00020\u0017H\u0016R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0019",
    d2 = {
      "Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/TaskShareDialog;",
      "Landroid/app/Dialog;",
      "Landroid/view/View$OnClickListener;",
      "context",
      "Landroid/content/Context;",
      "bean",
      "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;",
      "source",
      "",
      "(Landroid/content/Context;Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;Ljava/lang/String;)V",
      "flag",
      "",
      "mActivity",
      "Landroid/app/Activity;",
      "mShareBean",
      "getSource",
      "()Ljava/lang/String;",
      "dismiss",
      "",
      "init",
      "notifyShareSuccess",
      "onClick",
      "view",
      "Landroid/view/View;",
      "Companion",
      "module_make_money_release"
    }
  )
public final class TaskShareDialog extends Dialog implements View.OnClickListener {

  public static final Companion Companion = new Companion(null);
  private Activity mActivity;
  private ShareBean mShareBean;
  private final String source;
  private int flag;

  public final String getSource() {
    return this.source;
  }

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
    if (this.mActivity != null) {
      Activity activity = this.mActivity;
      if (activity == null) {
        Intrinsics.throwNpe();
      }

      if (!activity.isFinishing()) {
        this.flag = 0;
        super.dismiss();
      }
    }
  }

  @Override
  public void onClick(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    int id = view.getId();
    if (id == com.renmelio.earn.fastread.doudou.R.id.wechat) {
      if (this.mShareBean == null) {
        return;
      }

      ShareBean shareBean = this.mShareBean;
      if (shareBean == null) {
        Intrinsics.throwNpe();
      }

      shareBean.platform = "Wechat";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "wechat");
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.wechat_circle) {
      if (this.mShareBean == null) {
        return;
      }

      ShareBean shareBean = this.mShareBean;
      if (shareBean == null) {
        Intrinsics.throwNpe();
      }

      shareBean.platform = "WechatMoments";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "moment");
    } else if (id == com.renmelio.earn.fastread.doudou.R.id.qq) {
      if (this.mShareBean == null) {
        return;
      }

      ShareBean shareBean = this.mShareBean;
      if (shareBean == null) {
        Intrinsics.throwNpe();
      }

      shareBean.platform = "QQ";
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

      ShareBean shareBean = this.mShareBean;
      if (shareBean == null) {
        Intrinsics.throwNpe();
      }

      shareBean.platform = "QZone";
      ShareUtils.share(this.mActivity, this.mShareBean, this);
      this.dismiss();
      this.notifyShareSuccess();
      MobclickUtils.Companion.mobclickLoginEvent(
          "UM_Event_Share", "UM_Key_SourcePage", this.source, "UM_Key_ShareMedia", "qqspace");
    }
  }

  public final void notifyShareSuccess() {}

  public TaskShareDialog(Context context, ShareBean bean, String source) {
    super(context, R.style.dialog_style);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(source, "source");
    this.source = source;
    this.mActivity = (Activity) context;
    this.mShareBean = bean;
    ShareBean shareBean = this.mShareBean;
    if (shareBean != null) {
      shareBean.title_url = bean != null ? bean.url : null;
    }

    this.init();
  }

  // Default-argument constructor: bit 4 of flags means "source" was omitted.
  public TaskShareDialog(Context context, ShareBean bean, String source, int flags, DefaultConstructorMarker marker) {
    this(context, bean, (flags & 4) != 0 ? "" : source);
  }

  @Metadata(
    d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n\u00a8\u0006\u000b",
    d2 = {
      "Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/TaskShareDialog$Companion;",
      "",
      "()V",
      "show",
      "Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/TaskShareDialog;",
      "activity",
      "Landroid/app/Activity;",
      "bean",
      "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;",
      "source",
      "",
      "module_make_money_release"
    }
  )
  public static final class Companion {

    public final TaskShareDialog show(
        Activity activity, ShareBean bean, String source) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      WindowManager.LayoutParams attributes;
      if (activity != null && !activity.isFinishing()) {
        TaskShareDialog shareDialog =
            new TaskShareDialog((Context) activity, bean, source);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        attributes = window != null ? window.getAttributes() : null;
        window = shareDialog.getWindow();
        if (window != null) {
          window.setWindowAnimations(com.renmelio.earn.fastread.doudou.R.style.AnimBottom);
        }

        if (attributes != null) {
          attributes.width = DisplayUtils.getScreenWidth((Context) activity);
        }

        if (attributes != null) {
          attributes.gravity = 80;
        }

        window = shareDialog.getWindow();
        if (window != null) {
          window.setAttributes(attributes);
        }

        return shareDialog;
      } else {
        return null;
      }
    }

    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
