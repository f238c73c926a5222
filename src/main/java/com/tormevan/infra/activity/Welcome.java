/*
 * Splash screen that waits three seconds and then either goes straight to MainActivity or, when
 * UserUtil reports no stored agreement, shows a full-screen policy popup. The popup's agree button
 * stores the agreement and opens MainActivity, and cancel closes the splash. Two links open the
 * user agreement and privacy policy screens while the popup stays up. The Timer field is shared
 * between initView, which schedules the task, and onDestroy, which cancels it.
 */
package com.tormevan.infra.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormevan.infra.R;
import com.tormevan.infra.untils.UserUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_welcome)
public class Welcome extends BaseActivity {

    PopupWindow systemPolicy;
    Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, so the status bar styling is skipped on older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        // Injection happens before init, so the content view is set before the timer is scheduled.
        x.view().inject(this);
        init();
    }

    @Override
    public void initView() {
        timer = new Timer();
        // The task runs once, 3000 ms later, on the Timer's own thread; the popup is then built
        // and shown on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Read on the Timer thread; only the popup work below is posted to the main
                // thread, while the agreed branch starts the activity straight from the Timer
                // thread.
                if(!UserUtil.getUserAgree(getContext())){
                    //回到主线程调UI
                    runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    LayoutInflater inflaterWel = LayoutInflater.from(getContext());
                    // Inflated without a parent and used only as the anchor passed to
                    // showAtLocation.
                    View viewWel = inflaterWel.inflate(R.layout.activity_welcome,null);

                    //系统信息
                    final View systemPolicy_ = getLayoutInflater().inflate(R.layout.pop_systempolicy, null);
                    // Kept in the field so the popup outlives this runnable; MATCH_PARENT on both
                    // sides makes it cover the whole screen.
                    systemPolicy = new PopupWindow(systemPolicy_,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView policytext = (TextView) systemPolicy_.findViewById(R.id.policytext);
                    // Lets long policy text scroll inside the TextView.
                    policytext.setMovementMethod(ScrollingMovementMethod.getInstance());
                    TextView policy_cancl = (TextView) systemPolicy_.findViewById(R.id.policy_cancl);
                    policy_cancl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining closes the splash without recording anything, so the popup
                            // appears again on the next launch.
                            finish();
                        }
                    });
                    TextView policy_agree = (TextView) systemPolicy_.findViewById(R.id.policy_agree);
                    policy_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the flag first means the next launch takes the else branch
                            // and skips the popup.
                            UserUtil.setUserAgree(getContext(),true);
                            Intent tabMain = new Intent();
                            tabMain.setClass(Welcome.this, MainActivity.class);
                            startActivity(tabMain);
                            finish();
                        }
                    });
                    TextView user_policy = (TextView) systemPolicy_.findViewById(R.id.user_policy);
                    user_policy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent policy = new Intent();
                            policy.setClass(Welcome.this, UserAgreeAvtivity.class);
                            // Opened on top without finishing this activity, so going back returns
                            // to the popup.
                            startActivity(policy);
                        }
                    });
                    TextView privacy_policy = (TextView) systemPolicy_.findViewById(R.id.privacy_policy);
                    privacy_policy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent policy = new Intent();
                            policy.setClass(Welcome.this, UserPolicyAvtivity.class);
                            startActivity(policy);
                        }
                    });
                    // Not focusable, so key events such as back still go to the activity window.
                    systemPolicy.setFocusable(false);
                    systemPolicy.showAtLocation(viewWel, Gravity.BOTTOM,0,0);
                    }
                    });
                }else{
                    // Already agreed: go directly to the main tabs and remove the splash from the
                    // back stack.
                    Intent tabMain = new Intent();
                    tabMain.setClass(Welcome.this, MainActivity.class);
                    startActivity(tabMain);
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early drops the pending task and ends the Timer's thread.
        timer.cancel();
    }

}
