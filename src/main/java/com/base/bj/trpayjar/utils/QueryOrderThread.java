/*
 * Asks the payment server for the current order's status on a background thread and reports the
 * outcome to the pay object's queryHandler. The body is ParamsBuilder output plus payType=2,
 * outtradeno and appkey from pay.order. The whole reply is joined and parsed as JSON. Success
 * sends what=2 with the JSONObject; any exception sends what=5 with no obj. It follows
 * CreateOrderThread's flow but uses a separate handler and separate message codes.
 */
package com.base.bj.trpayjar.utils;

import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// 查询订单的状态
class QueryOrderThread extends Thread {

    /**
     * Supplies the order fields and the queryHandler that receives the result.
     */
    final TrPay pay;

    QueryOrderThread(TrPay pay) {
        this.pay = pay;
    }

    @Override
    public void run() {

        try {

            URL url;

            url = new URL("http://pay.trsoft.xin/app/payorder/queryWxOrder");
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();

            conn.setRequestMethod("POST");
            // Enables writing a request body; without it getOutputStream fails.
            conn.setDoOutput(true);

            conn.connect();

            String outstr;

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
            outstr = ParamsBuilder.build()//对输出的参数进行拼接
                    + "&payType="+2
                    + "&outtradeno="+ pay.order.getOuttradeno() // 商户订单号
                    + "&appkey="+pay.order.getAppkey()
            ;

            // The flush sends the body before getInputStream waits for the server's reply.
            writer.write(outstr);
            writer.flush();

            // 服务端返回的请求结果

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String temp = "";

            String responseStr = "";

            while ((temp = reader.readLine()) != null) {
                responseStr += temp;

            }

            final JSONObject json = new JSONObject(responseStr);

            // queryHandler, not payHandler, receives query results, so create and query replies
            // are processed separately.
            Message msg = pay.queryHandler.obtainMessage();

            msg.what = 2;
            msg.obj = json;
            pay.queryHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();

            // what=5 carries no obj; the receiver gets only the failure code.
            Message msg = pay.queryHandler.obtainMessage();

            msg.what = 5;
            pay.queryHandler.sendMessage(msg);

        }
    }
}
