/*
 * Invisible step that asks for runtime permissions and hands back a result code: 0 when all are
 * granted, 1 otherwise. Callers start it through startActivityForResult with the permission names.
 * onCreate checks them, then either finishes at once with 0 or shows the system prompt.
 * onRequestPermissionsResult then sets the code and finishes.
 */
package com.synerel.housekeeper.msjy.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 动态申请权限，全部授予返回 0，否则返回 1
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Key under which the permission names travel in the intent from startActivityForResult to
     * onCreate.
     */
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Only when permissionSet returns true are the permissions requested; otherwise the screen
        // reports them granted without prompting.
        if (new CheckPermission(this).permissionSet(permissions)) {
            setResult(PERMISSIONS_DENIED); // 未给出结果就离开（如按返回键）视为未授予
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            setResult(PERMISSIONS_GRANTED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single refused permission is enough to report 1, for example granted, denied → 1.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        setResult(grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED); // 请求被中断时结果为空
        finish();
    }
}
