/*
 * Gates entry to GameCenterActivity behind an agreement dialog and runtime permission requests. On
 * first launch, onCreate shows the agreement text; accepting it stores the "agreement" flag and
 * requests the permissions with code 0, whose result opens the game. Later launches with the flag
 * set go straight to the game. The REQUEST_ALL_PERMISSION_CODE path (requestAllPermissions,
 * onRequestPermissionsResult, onActivityResult) asks again for refused permissions, shows a
 * rationale first, or sends the user to the app's settings page. Refused permissions pass between
 * these steps through the reject field.
 */
package com.ixnevio.gamecenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevio.gamecenter.utl.DialogManager;
import com.ixnevio.notification.SharePreferenceUtl;

import java.util.ArrayList;

/**
 * 所有权限
 */
@SuppressLint({"NewApi", "Override"})
public class IxnevioPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {


    // Tags requests made by requestAllPermissions and the settings page; code 0 from the agreement
    // dialog is handled on its own branch.
    private static final int REQUEST_ALL_PERMISSION_CODE = 10003;

    private String[] allPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Permissions refused in the latest REQUEST_ALL_PERMISSION_CODE result, kept so
    // onActivityResult can ask for them again after the settings page.
    ArrayList<String> reject = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("死神彩卡版2 2022-10-24");
        // getPreferences is private to this activity, so the flag written in showDialog is read
        // back only here.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean agree = preferences.getBoolean("agreement", false);
        if (agree) {
            Intent intent = new Intent();
            intent.setClass(IxnevioPermissionActivity.this, GameCenterActivity.class);
            startActivity(intent);
            finish();
        } else {
            showDialog();
        }

    }

    /**
     * 返回没有许可的权限
     */
    public ArrayList<String> hasPermission(String[] permissionList) {
        ArrayList<String> needPermission = new ArrayList<>();
        // Below API 23, or when targeting below 23, permissions are granted at install, so an
        // empty list is returned, which requestAllPermissions treats as all granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return needPermission;
        }
        for (String string : permissionList) {
            if (ActivityCompat.checkSelfPermission(this, string) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(string);
            }
        }
        return needPermission;
    }


    /**
     * 判断是否需要显示权限的原因
     */
    public ArrayList<String> isNeedNotice(ArrayList<String> requestList) {
        // Keeps only permissions for which the system advises a rationale; after a refusal with
        // "don't ask again" this is false, so such permissions drop out.
        ArrayList<String> noticePermission = new ArrayList<>();
        for (int i = 0; i < requestList.size(); i++) {
            // 是否需要弹出 原因说明
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestList.get(i))) {
                noticePermission.add(requestList.get(i));
            }
        }
        return noticePermission;
    }


    /**
     * 请求多个权限
     */
    public void requestAllPermissions(final ArrayList<String> requestList) {
        // An empty list means nothing is missing, so the game opens at once.
        if (requestList.size() == 0) {
            //小于23 或者 具备了所有权限
            System.out.println(" 小于23或者 具备所有权限");
            Intent intent = new Intent();
            intent.setClass(IxnevioPermissionActivity.this, GameCenterActivity.class);
            startActivity(intent);
            finish();

        } else if (isNeedNotice(requestList).size() > 0) {
            //需要说明原因
            DialogManager.showDialog_yesButton(this,
                    "提示", "这些权限是游戏运行基础，拒绝将无法游戏,请同意后继续", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request is made only after the user confirms the rationale
                            // dialog.
                            ActivityCompat.requestPermissions(IxnevioPermissionActivity.this, requestList.toArray(new String[requestList.size()]), REQUEST_ALL_PERMISSION_CODE);
                        }
                    });
        } else {//直接请求
            ActivityCompat.requestPermissions(this, requestList.toArray(new String[requestList.size()]), REQUEST_ALL_PERMISSION_CODE);
        }
    }

    public boolean checkSelfpermissions(String permission) {
        try {
            // Returns true before API 23 and also when the check throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return true;
            }
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void detailSetting(int rqCode) {
        // Opens this app's system details page; returning from it arrives in onActivityResult with
        // rqCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, rqCode);
    }

    /**
     * 引导到设置页打开权限
     */
    private void openSettings(final int requestCode) {
        DialogManager.showDialog_yesButton(IxnevioPermissionActivity.this, "提示", "去设置中打开权限:获取电话权限（手机信息）和读写存储", "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        detailSetting(requestCode);

                    }
                });

    }

    /*
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 结果
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Cleared on every result so refusals from an earlier round are not asked for again.
            reject.clear();
            if (requestCode == REQUEST_ALL_PERMISSION_CODE) {
                // If grantResults is empty, the loop below finds nothing to add, reject stays
                // empty, and the flow falls through to openSettings.
                if (!allPermissionGranted(grantResults)) {
                    for (int i = 0; i < permissions.length; i++) {
                        // 判断权限：是否同意权限
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//拒绝
                            reject.add(permissions[i]); //将拒绝权限 加入集合
                        }
                    }

                    // With no refused permission still allowing a rationale (for example, both
                    // refused with "don't ask again"), asking again would fail at once, so the
                    // user is sent to settings. Otherwise requestAllPermissions shows the
                    // rationale and asks again.
                    if (isNeedNotice(reject).size() == 0) {
                        //用户选择了不再询问，引导去设置
                        openSettings(requestCode);
                    } else {//再次请求
                        requestAllPermissions(reject);
                    }
                } else {
                    //同意权限进入游戏主页面
                    Intent intent = new Intent();
                    intent.setClass(IxnevioPermissionActivity.this, GameCenterActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (requestCode == 0) {
                //进入游戏主页面
                Intent intent = new Intent();
                // Code 0 comes from the agreement dialog; the game opens whatever the user
                // granted.
                intent.setClass(IxnevioPermissionActivity.this, GameCenterActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ALL_PERMISSION_CODE) {
            // Returning from settings asks again for the earlier refusals; if reject is empty,
            // requestAllPermissions opens the game.
            requestAllPermissions(reject);
        }
    }

    /**
     * 验证所有权限是否都已经授权
     */
    public boolean allPermissionGranted(int[] grantResults) {
        // An empty result array, which the system gives when the request is interrupted, counts as
        // not granted.
        if (grantResults.length >= 1) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private void checkPhonePermission() {
        // Each branch requests whatever in allPermissions is still missing; the first time, the
        // middle branch also records "showFirstDialog" through SharePreferenceUtl.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            requestAllPermissions(hasPermission(allPermissions));
        } else {//判断是否弹出系统自带的权限弹框
            if (!SharePreferenceUtl.showFirstDialog(this, "showFirstDialog")) {
                System.out.println("弹出对话框....");
                requestAllPermissions(hasPermission(allPermissions));
                SharePreferenceUtl.putValue(IxnevioPermissionActivity.this, "showFirstDialog", true);
            } else {
                requestAllPermissions(hasPermission(allPermissions));
            }
        }
    }

    public void showToast(final String msg) {
        // Posting to the UI thread lets callers on other threads show the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //相当于Handler处理
                Toast.makeText(IxnevioPermissionActivity.this, msg, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void showDialog() {
        TextView tv = new TextView(this);
        // The agreement text comes from the string resource named "permission_content";
        // LinkMovementMethod lets links inside it be tapped.
        tv.setText(ResourceUtils.getStringId(getApplicationContext(), "permission_content"));
        tv.setClickable(false);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextSize(16);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder
                .setView(tv)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // Saved before the permission request, so the next launch skips this
                        // dialog even if the user then refuses permissions.
                        edit.putBoolean("agreement", true);
                        edit.apply();

                        int sdkint = Build.VERSION.SDK_INT;
                        System.out.println("SDK_INT-->"+sdkint);
                        if (sdkint >= Build.VERSION_CODES.M) {
                            // Request code 0 sends the result to the branch that opens the game,
                            // bypassing the retry and settings logic.
                            ActivityCompat.requestPermissions(IxnevioPermissionActivity.this, allPermissions, 0);
                        } else {
                            //同意权限进入游戏主页面
                            Intent intent = new Intent();
                            intent.setClass(IxnevioPermissionActivity.this, GameCenterActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }).create();
        // Back presses and outside touches are ignored, so the user must pick one of the two
        // buttons.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
