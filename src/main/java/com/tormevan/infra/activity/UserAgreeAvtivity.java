/*
 * Shows the user agreement page, whose layout xUtils injects from the ContentView annotation
 * during onCreate.
 */
package com.tormevan.infra.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tormevan.infra.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 用户协议
 */
@ContentView(R.layout.activity_user_agree)
public class UserAgreeAvtivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; a subclass with its own ContentView gets its own layout.
        x.view().inject(this);
    }
}
