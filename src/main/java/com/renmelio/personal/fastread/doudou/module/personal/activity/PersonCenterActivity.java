/*
 * Activity on the router path "/personal/center" that hides the base title bar and hosts one
 * PersonCenterFragment under the tag "person_center".
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;

@Route(path = "/personal/center")
public class PersonCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        // A new fragment is built on every onCreate, including recreations where
        // savedInstanceState is non-null.
        showFragment(new PersonCenterFragment(), "person_center");
    }

}
