/*
 * Posted by PayWebViewClient after it launches the external pay app. When run, it shows a dialog
 * asking whether payment is complete. Its two buttons get PayConfirmClickListener and
 * PayRecheckClickListener, which both hold this runnable to reach the pay object.
 */
package com.base.bj.trpayjar.utils;

class PayTipRunnable implements Runnable {

    final PayWebViewClient webClient;

    PayTipRunnable(PayWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        AlertDialogHelper.show("支付提示：", "请确认，是否支付完成?"
                , "支付失败"
                , "支付完成"
                , false
                , true
                , new PayConfirmClickListener(this)
                , new PayRecheckClickListener(this)
                , webClient.pay.activity);
    }

}
