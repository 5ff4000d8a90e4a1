/*
 * Shows an accelerator alert whose text and button action depend on an int type fixed at
 * construction. The constructor sets the layout, wires the close icon, overrides desc and sure
 * text for two types, then wires sure. For type 3, sure navigates through ARouterUtils to
 * MAKE_MONEY_LOTTERY with the caller's statistics source map, then dismisses. Companion.show
 * builds and shows the dialog in one call.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.AcceleratorBean;
import com.renmelio.export_module_make_money.routeconfig.MakeMoneyRouteConfig;

/**
 * Alert for accelerator states. Types 2 and 3 match AcceleratorBean's UPPER_LIMIT and EMPTY codes
 * in value. Any other type keeps the layout's own desc and button text.
 */
public final class AcceleratorType1Dialog extends Dialog {
   /**
    * Read back through getType by the sure click handler, and never changed after construction.
    */
   private final int type;
   /**
    * Only used to build the navigation source map for type 3, and a null value there throws when
    * sure is tapped.
    */
   private final MobclickStaticsBaseParams mobclickStaticsBaseParams;
   /**
    * Single static instance that exposes show as a factory, and the private Companion constructor
    * prevents other instances.
    */
   public static final AcceleratorType1Dialog.Companion Companion = new AcceleratorType1Dialog.Companion();

   public AcceleratorType1Dialog(BaseActivity activity, int type, MobclickStaticsBaseParams mobclickStaticsBaseParams) {
      super(activity, R.style.dialog_style);
      this.type = type;
      this.mobclickStaticsBaseParams = mobclickStaticsBaseParams;
      // Must come before every findViewById below, since a Dialog has no views to find until its
      // content is set.
      this.setContentView(R.layout.dialog_accelerator_alert_type1_layout);
      ((ImageView)this.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            AcceleratorType1Dialog.this.dismiss();
         }
      });
      // type 3: no accelerator card yet; type 2: today's limit reached
      if(this.type == AcceleratorBean.STATUS_ACCELERATOR_EMPTY) {
         TextView descView = (TextView)this.findViewById(R.id.desc);
         descView.setText("您还没有加速卡哦，快去获得加速卡吧~");
         SuperTextView sureView = (SuperTextView)this.findViewById(R.id.sure);
         sureView.setText("获得加速卡");
      } else if(this.type == AcceleratorBean.STATUS_ACCELERATOR_UPPER_LIMIT) {
         TextView descView = (TextView)this.findViewById(R.id.desc);
         descView.setText("今日加速已经达上限啦，明天再来加速吧~");
         SuperTextView sureView = (SuperTextView)this.findViewById(R.id.sure);
         sureView.setText("好的");
      }

      ((SuperTextView)this.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // Example: type 3 opens MAKE_MONEY_LOTTERY and then dismisses, while type 2 or any
            // other value only dismisses.
            if(AcceleratorType1Dialog.this.getType() == AcceleratorBean.STATUS_ACCELERATOR_EMPTY) {
               ARouterUtils.toActivity(MakeMoneyRouteConfig.MAKE_MONEY_LOTTERY, AcceleratorType1Dialog.this.getMobclickStaticsBaseParams().getCurrentParamsToSourceMap());
            }

            AcceleratorType1Dialog.this.dismiss();
         }
      });
   }

   public final MobclickStaticsBaseParams getMobclickStaticsBaseParams() {
      return this.mobclickStaticsBaseParams;
   }

   public final int getType() {
      return this.type;
   }

   /**
    * Each show call builds a new dialog and shows it at once, keeping no reference to it.
    */
   public static final class Companion {
      public final void show(BaseActivity activity, int type, MobclickStaticsBaseParams mobclickStaticsBaseParams) {
         (new AcceleratorType1Dialog(activity, type, mobclickStaticsBaseParams)).show();
      }

      private Companion() {
      }
   }
}
