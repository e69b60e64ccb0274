/*
 * Reports whether package com.tencent.mm is installed: getPackageInfo succeeds for it, and
 * otherwise throws NameNotFoundException, which maps to false.
 */
package com.base.bj.trpayjar.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

// 检查是否安装了微信
class WxInstallChecker {

    static boolean check(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
