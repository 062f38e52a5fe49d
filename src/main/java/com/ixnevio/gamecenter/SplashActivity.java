/*
 * Splash screen built on the QuickSDK splash base with a white background. When it ends, it opens
 * IxnevioPermissionActivity and finishes, so back does not return to it.
 */
package com.ixnevio.gamecenter;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        // 设置启动页的背景色
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // 启动页结束后进入权限页
        Intent intent = new Intent(this, IxnevioPermissionActivity.class);
        startActivity(intent);
        finish();
    }
}
