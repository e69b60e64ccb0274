/*
 * Runs one payment at a time from a shared singleton. pay stores the pay type, the listener and a
 * new PayOrder, then starts CreateOrderThread. Messages on two handlers bound to the main looper
 * drive the rest: PayCallback opens the returned pay page in a WebView dialog or fails. Cancelling
 * that dialog starts QueryOrderThread, and QueryCallback turns the query answer into success or
 * failure. Both paths end in finish, which closes the page dialog and reports to the listener.
 * initPaySdk has to come before pay, because pay copies appkey and channel into the order.
 */
package com.base.bj.trpayjar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.bj.trpayjar.domain.PayOrder;
import com.base.bj.trpayjar.domain.TrPayResult;
import com.base.bj.trpayjar.listener.PayResultListener;

import org.json.JSONObject;

// 支付入口：创建订单(CreateOrderThread)，在WebView中打开支付页面(PayWebViewClient)，查询订单(QueryOrderThread)，
// 结果交给PayResultListener
public class TrPay {

    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;

    /**
     * Created once and kept in a static field; getInstance only swaps in the latest activity, so
     * toasts, WebViews and dialogs use whichever activity called last.
     */
    private static TrPay instance;

    Activity activity;
    PayOrder order;
    boolean pageLoaded;
    final AlertDialogHelper dialogHelper = new AlertDialogHelper();
    /**
     * Both handlers dispatch on the main looper, so their callbacks can touch views even when
     * messages are sent from worker threads.
     */
    final Handler payHandler = new Handler(Looper.getMainLooper(), new PayCallback());
    final Handler queryHandler = new Handler(Looper.getMainLooper(), new QueryCallback());

    private String appkey;
    private String channel;
    private int payType;
    private PayResultListener listener;
    private AlertDialog pageDialog;

    public static TrPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new TrPay();
        }
        instance.activity = activity;
        return instance;
    }

    public void initPaySdk(String appkey, String channel) {
        this.appkey = appkey;
        this.channel = channel;
    }

    public void callAlipay(String tradename, String outtradeno, Long amount, String backparams, String notifyurl,
                           String payuserid, PayResultListener listener) {
        pay(PAY_TYPE_ALIPAY, tradename, outtradeno, amount, backparams, notifyurl, payuserid, listener);
    }

    public void callWxPay(String tradename, String outtradeno, Long amount, String backparams, String notifyurl,
                          String payuserid, PayResultListener listener) {
        pay(PAY_TYPE_WECHAT, tradename, outtradeno, amount, backparams, notifyurl, payuserid, listener);
    }

    private void pay(int payType, String tradename, String outtradeno, Long amount, String backparams,
                     String notifyurl, String payuserid, PayResultListener listener) {
        // A second pay before the first ends overwrites the pay type, the listener and the order,
        // so finish reports on the newest one.
        this.payType = payType;
        this.listener = listener;
        pageLoaded = false;
        // Takes appkey and channel as they are at call time: a later initPaySdk does not change
        // this order, and without any initPaySdk both are null.
        order = new PayOrder(tradename, outtradeno, amount, backparams, channel, appkey, notifyurl, payuserid);
        new CreateOrderThread(this).start();
    }

    void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // 查询订单是否已支付
    void queryWxOrderStatus() {
        new QueryOrderThread(this).start();
    }

    private void finish(TrPayResult result) {
        if (pageDialog != null) {
            pageDialog.dismiss();
        }
        // Maps the order onto the listener's arguments: payuserid as outAccountId, outtradeno as
        // ref, backparams as extra, plus the stored payType, 1 or 2 from the PAY_TYPE constants.
        listener.onPayFinish(activity, order.getPayuserid(), result.getId(), order.getOuttradeno(), payType,
                order.getAmount(), order.getBackparams());
    }

    // 1: 订单已创建，打开回复中的支付页面  4: 支付失败
    class PayCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Any what other than 1 becomes an empty object, whose missing code fails the check
            // below; for what 1, obj is cast to JSONObject.
            JSONObject json = msg.what == 1 ? (JSONObject) msg.obj : new JSONObject();
            // optString gives empty text for a missing key, so a missing code or URL also ends in
            // failure. Example: code 0000 with only wxpayurl opens that URL when payType is 2, but
            // fails when payType is 1 because alipayurl is absent.
            String page = json.optString("code").equals("0000")
                    ? json.optString(payType == PAY_TYPE_ALIPAY ? "alipayurl" : "wxpayurl") : "";
            if (page.equals("")) {
                finish(TrPayResult.RESULT_CODE_FAIL);
                return true;
            }
            WebView view = new WebView(activity);
            view.getSettings().setJavaScriptEnabled(true);
            view.setWebViewClient(new PayWebViewClient(TrPay.this));
            // Sends a POST form body rather than a GET: outtradeno and appkey joined as they are
            // with an ampersand, turned into bytes with the default charset.
            view.postUrl(page, ("outtradeno=" + order.getOuttradeno() + "&appkey=" + order.getAppkey()).getBytes());
            // Only a cancel (the back key or an outside tap) triggers the query; the dismiss in
            // finish does not fire onCancel.
            pageDialog = new AlertDialog.Builder(activity).setView(view)
                    .setOnCancelListener(new PageCancelListener()).show();
            return true;
        }
    }

    // 关闭支付页面后查询订单状态
    class PageCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            queryWxOrderStatus();
        }
    }

    // 2: 查询结果  5: 查询失败
    class QueryCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The short-circuit keeps the cast away from other message types. Only what 2 with
            // status paid is a success, so a failed query or any other status reports failure.
            boolean paid = msg.what == 2 && ((JSONObject) msg.obj).optString("status").equals("paid");
            finish(paid ? TrPayResult.RESULT_CODE_SUCC : TrPayResult.RESULT_CODE_FAIL);
            return true;
        }
    }
}
