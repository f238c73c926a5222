package com.tormevan.infra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;

import java.lang.reflect.Field;

/**
 * Test stand-in for the WeChat app, which can't be had here: installs a package that the WeChat
 * SDK accepts as WeChat, at the lowest API version that the app shares to. What the SDK sends
 * to it is read back from the started activities and broadcasts.
 */
public class WeChatStandIn {

    public static void install(Application app) throws Exception {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.signatures = new Signature[] {new Signature((String) f.get(null))};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.tencent.mm";
        pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.TIMELINE_SUPPORTED_SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(pi);
    }
}
