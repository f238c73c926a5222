/*
 * Shared activity base: init calls the overridable initView hook, and getContext returns the
 * activity itself.
 */
package com.tormevan.infra.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    /**
     * 初始化，在注入视图之后调用
     */
    public void init() {
        initView();
    }

    /**
     * 初始化视图，子类按需重写
     */
    public void initView() {
    }
}
