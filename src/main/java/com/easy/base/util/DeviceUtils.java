/*
 * Reads the device model and the current power source from the system.
 */
package com.easy.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    /**
     * 充电状态：1 USB 连接中，2 充电器充电中，3 未接电源
     */
    public static int getDeviceChargeStatus(Context context) {
        // A null receiver returns the sticky battery broadcast without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (plugged == 0) {
            return 3;
        }
        // Any plugged source other than USB, such as AC or wireless, reports 2.
        return plugged == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 2;
    }
}
