/*
 * Intercepts navigation in the payment WebView and routes each URL one of three ways. URLs
 * containing "trpayapp" carry key@@value pairs joined by &; a "tip" action closes the dialog and
 * reports failure for any code other than "1". URLs starting with the weixin pay prefix go to an
 * external app, and the confirmation dialog follows 2.5 seconds later. Every other URL is reloaded
 * in the same view with a Referer header. Separately, page completion sets pay.pageLoaded, and SSL
 * errors cancel the load.
 */
package com.base.bj.trpayjar.utils;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

class PayWebViewClient extends WebViewClient {
    final TrPay pay;

    PayWebViewClient(TrPay pay) {
        this.pay = pay;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        if (url.contains("trpayapp")) { // 服务器返回的支付提示
            String query = url.replace("trpayapp://", "");
            String[] params = query.split("&");

            Map<String, String> msgs = new HashMap<>();


            for (String param : params) { // 取得回调参数
                // Each pair must contain "@@", since index [1] is read; a repeated key keeps its
                // last value.
                msgs.put(param.split("@@")[0], param.split("@@")[1]);
            }

            // 如果是提示
            if (msgs.get("action").equals("tip")) {

                try {

                    // Any exception from closing the dialog is swallowed, so the code check below
                    // still runs.
                    pay.dialogHelper.dismiss();

                } catch (Exception e) { // 隐藏对话框时出现

                }

                // Only "1" counts as success; anything else sends what=4, the same failure code
                // CreateOrderThread uses.
                if (!msgs.get("code").equals("1")) { // 支付出错时
                    Message msg = pay.payHandler.obtainMessage();
                    msg.what = 4;
                    pay.payHandler.sendMessage(msg);
                }
            }

        } else if (url.startsWith("weixin://wap/pay?")) { // 如果是微信支付
            // 调用微信去支付操作

            if (!WxInstallChecker.check(pay.activity)) { // 如果没有安装微信
                pay.showMessage("您还没有安装微信，请先安装微信客户端!");
                // Returning true keeps the WebView from trying to load the pay URL itself.
                return true;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            pay.activity.startActivity(intent); // 调用微信

            // 2.5 秒后显示请检查支付结果对话框
            new Handler().postDelayed(new PayTipRunnable(this), 2500);

        } else {

            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://pay.trsoft.xin");

            // Loading the URL here and returning true replaces the default load, so this header
            // goes with every such navigation.
            view.loadUrl(url, extraHeaders);

        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (url.endsWith("pay/wxpay.jsp")) {
            // The flag is set only for URLs ending in this path, never cleared here.
            pay.pageLoaded = true;
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load instead of proceeding past a certificate error.
        handler.cancel(); // 证书无效时停止加载
    }

}
