/*
 * Performs the same two steps as PayConfirmClickListener, so either button of the tip dialog
 * dismisses it and starts a status query.
 */
package com.base.bj.trpayjar.utils;

import android.view.View;

class PayRecheckClickListener implements View.OnClickListener {

    final PayTipRunnable tipRunnable;

    PayRecheckClickListener(PayTipRunnable tipRunnable) {
        this.tipRunnable = tipRunnable;
    }

    @Override
    public void onClick(View v) {
        tipRunnable.webClient.pay.dialogHelper.dismiss(tipRunnable.webClient.pay.activity);
        tipRunnable.webClient.pay.queryWxOrderStatus();
    }

}
