/*
 * Second tab page: a list of rows whose clicks all route through one onClick switch on the view
 * id. Rows open full-screen popups (version info, or a share sheet with WeChat chat and Moments
 * targets), the vendor website in a browser, or the agreement and policy screens. The share
 * buttons build a webpage message with a 150×150 logo thumbnail and send it through the IWXAPI
 * made in onCreateView, after checking that the installed WeChat reaches the timeline API level.
 * Both popups are kept in fields so one dismiss helper can close whichever is showing.
 */
package com.tormevan.infra.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevan.infra.R;
import com.tormevan.infra.activity.UserAgreeAvtivity;
import com.tormevan.infra.activity.UserPolicyAvtivity;
import com.tormevan.infra.constant.Constant;
import com.tormevan.infra.untils.Util;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第二个Tab
 */
public class PersonFragment extends Fragment implements View.OnClickListener{

    /**
     * Minimum WeChat API level from the SDK; both share paths and the tormevan row compare
     * getWXAppSupportAPI against it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;
    private IWXAPI weixinapi;
    PopupWindow systemInfoPop;
    PopupWindow shareInfoPop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_person, container, false);

        RelativeLayout tormevan = (RelativeLayout)view.findViewById(R.id.tormevan);
        tormevan.setOnClickListener(this);
        RelativeLayout contact_us = (RelativeLayout)view.findViewById(R.id.contact_us);
        contact_us.setOnClickListener(this);
        RelativeLayout share_app = (RelativeLayout)view.findViewById(R.id.share_app);
        share_app.setOnClickListener(this);
        RelativeLayout website = (RelativeLayout)view.findViewById(R.id.website);
        website.setOnClickListener(this);
        RelativeLayout user_agree = (RelativeLayout)view.findViewById(R.id.user_agree);
        user_agree.setOnClickListener(this);
        RelativeLayout privacy_policy = (RelativeLayout)view.findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(this);

        // A fresh IWXAPI is created each time the view is built; onClick and both share listeners
        // read this field.
        weixinapi=WXAPIFactory.createWXAPI(getActivity(), Constant.APP_ID,true);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tormevan:
                // Only the too-old case does anything, showing a toast; with a supported WeChat
                // this click has no effect.
                if(weixinapi.getWXAppSupportAPI()<TIMELINE_SUPPORTED_VERSION){
                    Toast.makeText(getActivity(), "您的微信版本低或您没有安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.contact_us://系统信息
                final View systeminfo = getLayoutInflater().inflate(R.layout.pop_systeminfo, null);
                // A new popup is built on every click and replaces the field, so dissmisspopwindow
                // only reaches the latest one.
                systemInfoPop = new PopupWindow(systeminfo,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                systemInfoPop.setFocusable(true);
                TextView versionName = (TextView) systeminfo.findViewById(R.id.versionName);
                // Version text is a fixed literal, not read from the package info.
                versionName.setText("V1.1.1");
                // The popup fills the screen, so a tap anywhere on its root view closes it.
                systeminfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmisspopwindow();
                    }
                });
                // Semi-transparent black backdrop: alpha 0x90 is 144 of 255, about 56 percent.
                systemInfoPop.setBackgroundDrawable(new ColorDrawable(0x90000000));
                // v is the clicked row and only supplies the window to attach to; the full-screen
                // size means the popup covers everything.
                systemInfoPop.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.share_app:
                final View share = getLayoutInflater().inflate(R.layout.pop_share, null);
                shareInfoPop = new PopupWindow(share,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                shareInfoPop.setFocusable(true);
                ImageView wx_share = (ImageView) share.findViewById(R.id.wx_share);
                wx_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The timeline level is also required for the chat share, so chat and
                        // Moments pass the same check.
                        if (weixinapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "http://www.vendor-site.example";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = "示例APP";
                            msg.description = getString(R.string.app_describe);
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.logo);
                            // Scaled to 150×150 before encoding; the full-size decoded logo is
                            // recycled right after to free its pixels.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                            thumb.recycle();
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Unique per send because it is built from the current time.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // WXSceneSession sends to a chat; the Moments handler below differs
                            // only in using WXSceneTimeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            weixinapi.sendReq(req);
                        }else{
                            Toast.makeText(getActivity(), "您的微信版本低或您没有安装微信", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                ImageView wx_moment = (ImageView) share.findViewById(R.id.wx_moment);
                wx_moment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (weixinapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = "http://www.vendor-site.example";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = "示例APP";
                            msg.description = getString(R.string.app_describe);
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.logo);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                            thumb.recycle();
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // Posts to Moments; otherwise identical to the chat share above.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            weixinapi.sendReq(req);
                        }else{
                            Toast.makeText(getActivity(), "您的微信版本低或您没有安装微信", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Tapping the dimmed area around the two share icons closes the sheet; the icons
                // handle their own taps through their listeners.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmisspopwindow();
                    }
                });

                shareInfoPop.setBackgroundDrawable(new ColorDrawable(0x90000000));
                shareInfoPop.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.website:
                Intent intent = new Intent();
                // ACTION_VIEW with an http Uri hands the site to whichever browser the system
                // resolves.
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://www.vendor-site.example");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.user_agree:
                Intent agree = new Intent();
                agree.setClass(getActivity(), UserAgreeAvtivity.class);
                startActivity(agree);
                break;
            case R.id.privacy_policy:
                Intent policy = new Intent();
                policy.setClass(getActivity(), UserPolicyAvtivity.class);
                startActivity(policy);
                break;
            default:
                break;
        }
    }

    /**
     * 销毁PopupWindow
     */
    private void dissmisspopwindow(){
        // Either popup may still be null if its row was never clicked, so each is checked;
        // dismissing one that is not showing does nothing.
        if(systemInfoPop != null){
            systemInfoPop.dismiss();
        }
        if(shareInfoPop != null){
            shareInfoPop.dismiss();
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current millis to the type, e.g. "webpage" at 1500000000000 gives
        // "webpage1500000000000"; a null type yields the bare millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
