package com.tormevan.infra.activity;

import com.tormevan.infra.R;

import org.xutils.view.annotation.ContentView;

/**
 * 隐私政策，同用户协议页，只换布局
 */
@ContentView(R.layout.activity_user_policy)
public class UserPolicyAvtivity extends UserAgreeAvtivity {
}
