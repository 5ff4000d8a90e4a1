/*
 * Runs the personal-center screen, which shows the avatar, nickname, ID, wallet balance, red dots
 * and an invite-code entry. onCreateView inflates the layout, binds the views, registers with
 * EventBus and the message service, and starts a pull-to-refresh whose action is loadUserInfo.
 * Each time the fragment becomes visible, through onResume or onHiddenChanged(false), it fetches
 * the user info and the invite-code status again. Bind, sign-in, task and withdraw events also
 * trigger a reload. Dot visibility comes from MainFrameRedPointCenter and from stored per-user
 * flags, and both registrations are undone in onDestroyView.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenliu.versionchecklib.versioncheck.VersionUpdateManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.app.net.VersionUpdateParams;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.view.guide.NewbieGuide;
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage;
import com.renmelio.common.fastread.doudou.common.view.guide.model.HighLight;
import com.renmelio.export_module_home.interfaces.ICancelRefreshing;
import com.renmelio.export_module_home.interfaces.MainFramePointEvent;
import com.renmelio.export_module_home.interfaces.MainFrameRedPointCenter;
import com.renmelio.export_module_make_money.event.SignInEvent;
import com.renmelio.export_module_make_money.event.TaskEvent;
import com.renmelio.export_module_message.bean.MessageBean;
import com.renmelio.export_module_message.interfaces.IDisposeMessage;
import com.renmelio.export_module_message.interfaces.IMessageService;
import com.renmelio.export_personal_center.bean.UserBean;
import com.renmelio.export_personal_center.constant.ConstantKey;
import com.renmelio.export_personal_center.event.WithdrawEvent;
import com.renmelio.export_personal_center.params.UserInfoRequestParams;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.event.BindEvent;
import com.renmelio.personal.fastread.doudou.module.login.event.BindInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.InviteStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @des：个人中心
 */
@Route(path = "/personal/home_personal_center_fragment")
@SuppressLint("SetTextI18n")
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener, ICancelRefreshing, IDisposeMessage {

    ImageView mHeaderImg;

    RelativeLayout mPersonInfoLayout;

    private Activity mActivity;
    /**
     * Written by handleBindEvent(BindEvent) only when the event carries non-empty data and
     * userData has already been loaded.
     */
    String mBindPhone = "";
    TwinklingRefreshLayout mSwipeRefresh;

    /**
     * The last UserBean applied by updateUserInfo; it stays null until the first response with a
     * non-null payload arrives.
     */
    private UserBean userData;
    ImageView mVersionUpdateRedPoint;
    /**
     * Shows the balance converted by updateUserInfo into a value with two decimals.
     */
    TextView change_layout_num;
    ImageView mFeedbackRedPoint;

    TextView mUserId;
    TextView mUserName;

    View mInviteLayout,mInviteDivider;

    View mMsgCenterPoint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_personal_center_new_layout, container, false);
        // initView must run before init, because init uses mSwipeRefresh and starts a refresh
        // straight away.
        initView(viewGroup);
        init();
        // The provider may be absent, so the result is null-checked. Registering lets the service
        // call disposeMessage, and onDestroyView undoes it through the same lookup.
        IMessageService iMessageService = ARouter.getInstance().navigation(IMessageService.class);
        if (null!=iMessageService){
            iMessageService.register(this);
        }
        return viewGroup;
    }

    private void initView(View view) {
        // updateUserInfo and showGuide use this reference, so it has to be set before anything
        // that calls them.
        mActivity = getActivity();
        mHeaderImg = view.findViewById(R.id.header_img);
        mUserName= view.findViewById(R.id.user_name);
        mUserId = view.findViewById(R.id.user_id);
        mPersonInfoLayout =  view.findViewById(R.id.person_info_layout);
        mSwipeRefresh  = view.findViewById(R.id.swipe_refresh);
        mVersionUpdateRedPoint  = view.findViewById(R.id.version_update_red_point);
        change_layout_num  = view.findViewById(R.id.change_layout_num);
        mFeedbackRedPoint  = view.findViewById(R.id.helpfeedback_red_point);
        mInviteLayout = view.findViewById(R.id.invite_layout);
        mInviteDivider = view.findViewById(R.id.invite_divider);
        mMsgCenterPoint = view.findViewById(R.id.msg_red_point);
        // A single listener serves every clickable id, and onClick tells them apart by view id.
        DisplayUtils.setOnClickListener(this,view,
                R.id.person_info_layout_click,R.id.change_layout,R.id.accountmanagement_layout,
                R.id.helpfeedback_layout,R.id.about_layout, R.id.update_layout,R.id.invite_layout, R.id.msg_container);
        // Runs only after the dot views have been found, because checkRedPoint writes to them.
        checkRedPoint();
        NestedScrollView scrollView = view.findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        });
        showGuide();
    }

    public void showGuide() {
        // The per-user flag defaults to true and is cleared before the guide is shown. The guide
        // therefore appears once per user, even though showGuide runs from both initView and
        // onShow.
        if (MMKVStorageUtils.getPreferenceWithUserId(ConstantKey.KEY_WITHDRAWAL_GUIDE, true)) {
            MMKVStorageUtils.setPreferenceWithUserId(ConstantKey.KEY_WITHDRAWAL_GUIDE, false);
            NewbieGuide.with(mActivity)
                    .setLabel("guide_title")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(new RectF(), HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.view_guide_simple)
                            .setOnLayoutInflatedListener((view, controller) -> {
                                final ImageView iv = view.findViewById(R.id.iv);
                                iv.setImageResource(R.mipmap.ic_guide_withdrawal);
                                // Copies the image's current layout params, then moves it down by
                                // the px_312 dimension through its top margin.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iv.getLayoutParams());
                                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_312), 0, 0);
                                iv.setLayoutParams(layoutParams);
                            })).show();
        }
    }

    @Override
    public void showLoading(String s) {
    }

    @Override
    public void dismissLoading() {
    }


    /**
     * 具体加载用户信息
     */
    private void loadUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("get_user_headimgurl", "1");
        map.put("get_user_nickname", "1");
        map.put("is_rmb", "1");
        map.put("is_package", "1");

        // Each flag set to 1 requests that field in the response: avatar URL, nickname, balance
        // and package.
        UserInfoRequestParams params = new UserInfoRequestParams();
        params.setGet_user_headimgurl(1);
        params.setGet_user_nickname(1);
        params.set_rmb(1);
        params.set_package(1);

        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getUserInfo(params)
                .compose(asyncRequest())
                .subscribe(new Observer<BaseResult<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<UserBean> data) {
                        // Only a non-null payload updates the views; otherwise the values shown
                        // before are kept.
                        if (data.result.data != null) {
                            updateUserInfo(data.result.data);
                        }
                        Log.e("qxm", "loadUserInfo -> onNext");
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("qxm", "loadUserInfo -> onError");
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("qxm", "loadUserInfo -> onComplete");
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }
                });
    }

    private void updateUserInfo(UserBean data) {
        // A response can arrive after the activity has gone or is finishing, and the views are
        // then left untouched.
        if (data == null||mActivity==null||mActivity.isFinishing()) {
            return;
        }
        this.userData = data;
        DecimalFormat df = new DecimalFormat("0.00");
        // The raw balance is divided by 100 and formatted with two decimals, so 1234 gives "12.34"
        // and 5 gives "0.05". A value that does not parse as a number makes parseDouble throw
        // NumberFormatException.
        String format = df.format(Double.parseDouble(String.valueOf(userData.rmb_balance))/100);
        change_layout_num.setText(format);
        // An empty URL leaves whatever avatar is already in the ImageView.
        if (!TextUtils.isEmpty(userData.headimgurl)) {
            GlideImageLoader.load(userData.headimgurl, mHeaderImg);
        }

        // Without a nickname the name falls back to "APP" followed by the locally stored user id,
        // for example "APP1024".
        mUserName.setText(TextUtils.isEmpty(userData.nickname) ? "APP"+ UserUtils.getUserId() : userData.nickname);
        mUserId.setText("ID: " + userData.user_id);
    }

    private void init() {
        // Needed for the @Subscribe handlers below; it is paired with the unregister call in
        // onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        // Sets loadUserInfo as the refresh action, and startRefresh begins the first load while
        // showing the indicator.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> loadUserInfo());
        mSwipeRefresh.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event){
        // Only events with code 1 do anything; all other codes are ignored.
        if (event.code == 1){
            if (!TextUtils.isEmpty(event.data)&&null!=userData){
                mBindPhone = event.data;
            }
            loadUserInfo();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindInfo(BindInfo bindInfo){
        // Reloads for every BindInfo. The priority-100 handler below receives the same event
        // first, so a BindInfo with result true causes two loads.
        loadUserInfo();
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Items that open a screen route by ARouter path; the update item runs a version check in
        // place.
        if (id ==R.id.person_info_layout_click) {
            ARouterUtils.toActivity("/personal/user_info");
        } else if (id ==R.id.change_layout) {
            ARouterUtils.toActivity("/personal/wallet");
        } else if (id == R.id.accountmanagement_layout) {
            ARouterUtils.toActivity("/personal/account_manage");
        } else if (id == R.id.helpfeedback_layout) {
            ARouterUtils.toActivity("/personal/help_feed_back");
        } else if (id == R.id.about_layout) {
            ARouterUtils.toActivity("/personal/about_us");
        } else if (id == R.id.update_layout) {
            // The check result is passed to the shared red-point center, so the version dot
            // follows the latest check.
            VersionUpdateManager.getInstance()
                    .checkVersionFromNet(getActivity(), false, true, Xutils.getServerConfig("MAIN_HOST"), new VersionUpdateParams().toMap(), hasUpdateVersion -> {
                        MainFrameRedPointCenter.getInstance().refreshVersionRedPoint(hasUpdateVersion);
                    });
        }else if (id ==R.id.invite_layout){
            ARouterUtils.toActivity("/personal/invite_code");
        }else if (id == R.id.msg_container){
            ARouterUtils.toActivity("/message/center");
            // The message dot is cleared in three places, the view, the stored per-user flag and
            // the shared center, so that checkRedPoint does not bring it back.
            DisplayUtils.gone(mMsgCenterPoint);
            MMKVStorageUtils.setPreferenceWithUserId("need_show_msg_point",false);
            MainFrameRedPointCenter.getInstance().refreshMsgPoint(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(MainFramePointEvent event) {
        checkRedPoint();
    }

    private void checkRedPoint() {
        // getActivity() is null while the fragment is detached, and the views are not touched in
        // that case.
        if (getActivity()==null ||getActivity().isFinishing()){
            return;
        }
        if(mVersionUpdateRedPoint!=null){
            mVersionUpdateRedPoint.setVisibility(MainFrameRedPointCenter.getInstance().hasVersionRedPoint() ? View.VISIBLE : View.GONE);
        }
        mFeedbackRedPoint.setVisibility(MainFrameRedPointCenter.getInstance().hasFeedbackRedPoint() ? View.VISIBLE : View.GONE);

        // The message dot follows the stored per-user flag. A dot shown by disposeMessage alone
        // goes away the next time this runs unless the flag is set.
        if (MMKVStorageUtils.getPreferenceWithUserId("need_show_msg_point",false)){
            DisplayUtils.visible(mMsgCenterPoint);
        }else {
            DisplayUtils.gone(mMsgCenterPoint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindInfo event) {
        // A BindInfo with result false is dropped here, but handleBindInfo still reloads for it.
        if (!event.result) {
            return;
        }
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        loadUserInfo();
    }

    /**
     * Starts a new refresh, which reloads the user info. mSwipeRefresh is null until onCreateView
     * has bound the layout.
     */
    @Override
    public void cancel() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the two registrations made in onCreateView, so a recreated view does not
        // register twice.
        EventBus.getDefault().unregister(this);
        IMessageService iMessageService = ARouter.getInstance().navigation(IMessageService.class);
        if (null != iMessageService) {
            iMessageService.unregister(this);
        }
    }

    /**
     * A non-empty nick_name stored in the config preferences replaces the given nickname.
     * Logged-out users see the login prompt instead of any name.
     */
    private void showUserInfo(String nickname, String coinBalance, String headimgurl) {
        String mWechatNickName = StorageUtils.getPreference(Xutils.getContext(), "config", "nick_name", "");
        if (!TextUtils.isEmpty(mWechatNickName)){
            nickname = mWechatNickName;
        }
        if (UserUtils.isLogin()) {
            mUserName.setText(nickname);
        } else {
            mUserName.setText("立即登录");
        }
    }

    /**
     * The argument must be a UserBean, or the cast throws ClassCastException.
     */
    public void showContent(Object o) {
        showContent((UserBean) o);
    }

    public void showContent(UserBean data) {
        // A null bean leaves the refresh indicator running, because completion happens only inside
        // this branch.
        if (data != null) {
            showUserInfo(data.nickname, data.account_balance, data.headimgurl);
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        }
    }

    /**
     * Only stops the refresh indicator; errorCode and msg are not shown.
     */
    public void showError(int errorCode, String msg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking for analytics; onPause ends it with the same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        onShow();
    }

    /**
     * Called from onResume and from onHiddenChanged(false), so showing the fragment again through
     * hide/show transactions also refreshes its data.
     */
    public void onShow() {
        Log.e("myym", "show");
        showGuide();
        loadUserInfo();
        checkInviteCodeEntry();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
        Log.e("PersonCenterFragment", String.valueOf(hidden));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PersonCenterFragment", "onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWithdrawEvent(WithdrawEvent event) {
        loadUserInfo();
    }

    @Override
    public void disposeMessage(MessageBean messageBean) {
        DisplayUtils.visible(mMsgCenterPoint);
    }

    private void checkInviteCodeEntry(){
        // Once the server has said to hide the entry, this cached flag skips the request and keeps
        // the entry hidden for this user.
        if (MMKVStorageUtils.getPreferenceWithUserId("is_hide_invite_code",false)){
            DisplayUtils.gone(mInviteDivider,mInviteLayout);
            return;
        }
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .checkInviteCode()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<InviteStatusBean>() {
                    @Override
                    public void onResponse(BaseResult<InviteStatusBean> response, InviteStatusBean data, Disposable d) {
                        // is_show equal to 1 shows the entry; any other value hides it and stores
                        // the hide flag, so later visits make no request.
                        if (data.is_show==1){
                            DisplayUtils.visible(mInviteDivider,mInviteLayout);
                        }else {
                            DisplayUtils.gone(mInviteDivider,mInviteLayout);
                            MMKVStorageUtils.setPreferenceWithUserId("is_hide_invite_code",true);
                        }
                    }

                    @Override
                    public void onError(int code,String msg) {
                        super.onError(code,msg);
                        LogUtil.logd("invite_code","err:"+msg+" code:"+code);
                    }
                });
    }

}
