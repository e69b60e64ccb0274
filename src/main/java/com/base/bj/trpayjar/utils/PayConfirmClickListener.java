/*
 * Click handler for a tip-dialog button: it closes the dialog through the pay object's
 * dialogHelper, then calls queryWxOrderStatus, reaching both through PayTipRunnable and
 * PayWebViewClient.
 */
package com.base.bj.trpayjar.utils;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {

    final PayTipRunnable tipRunnable;

    PayConfirmClickListener(PayTipRunnable tipRunnable) {
        this.tipRunnable = tipRunnable;
    }

    @Override
    public void onClick(View v) {
        tipRunnable.webClient.pay.dialogHelper.dismiss(tipRunnable.webClient.pay.activity);
        // 查询用户订单支付状态

        tipRunnable.webClient.pay.queryWxOrderStatus();
    }

}
