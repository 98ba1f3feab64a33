/*
 * Sends app start to DeviceMainActivity or MainActivity, chosen by
 * ConstantValues.isDiscernDevice(). When launched with a code extra, it then passes code and id
 * (id defaults to 0) to PushMessageService.handleMessage, after the main screen is started. finish
 * keeps this activity out of the back stack.
 */
package com.easy.wood.component.ui.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easy.base.ConstantValues;
import com.easy.wood.component.service.PushMessageService;
import com.easy.wood.component.ui.DeviceMainActivity;
import com.easy.wood.component.ui.MainActivity;

/**
 * 启动页：识别设备进入设备首页，手机进入首页；由通知打开时（带 code、id）再打开通知的页面
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ConstantValues.isDiscernDevice() ? DeviceMainActivity.class : MainActivity.class));
        if (getIntent().hasExtra("code")) {
            PushMessageService.handleMessage(getIntent().getIntExtra("code", 0), getIntent().getIntExtra("id", 0));
        }
        finish();
    }
}
