/*
 * Posts a new order to the payment server on a background thread and hands the parsed reply to the
 * pay object's payHandler. run opens a POST connection and writes a form-style body: ParamsBuilder
 * output followed by the order fields held in pay.order. It then reads the whole response and
 * parses it as JSON. Success is sent as message what=1 with the JSONObject in obj; any exception
 * along the way, including a reply that is not JSON, is sent as what=4 with no obj.
 */
package com.base.bj.trpayjar.utils;

import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

// 创建订单
class CreateOrderThread extends Thread {

    /**
     * Supplies the request fields through its order and receives the result through its
     * payHandler.
     */
    final TrPay pay;

    CreateOrderThread(TrPay pay) {
        this.pay = pay;
    }

    @Override
    public void run() {
        try {

            URL url = null;

            url = new URL("http://pay.trsoft.xin/app/payorder/createOrder");

            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();

            conn.setRequestMethod("POST");
            // setDoOutput must be set before connect and getOutputStream, or writing the body
            // fails.
            conn.setDoOutput(true);

            conn.connect();

            String outstr;

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));

            String backparams=""; // 回传参数
            // Only backparams is URL-encoded here; if encoding throws, the field is sent with no
            // value rather than aborting the request.
            try {
                backparams= URLEncoder.encode( pay.order.getBackparams(), "utf-8");
            } catch (Exception e) {
            }

            // payType is 1 here and 2 in QueryOrderThread; the other values are appended exactly
            // as the order getters return them.
            outstr = ParamsBuilder.build()//对输出的参数进行拼接
                    + "&payType="+1
                    +"&tradename="+pay.order.getTradename() // 商品名称
                    + "&outtradeno="+pay.order.getOuttradeno() // 商户订单号

                    + "&amount="+pay.order.getAmount() // 订单金额

                    + "&backparams="+backparams // 回传参数

                    + "&channel="+pay.order.getChannel()  // 渠道号

                    + "&appkey="+pay.order.getAppkey()

                    + "&notifyurl="+pay.order.getNotifyurl() // 异步通知地址

                    + "&payuserid=" +pay.order.getPayuserid()
            ;

            writer.write(outstr);
            // The flush pushes the buffered body onto the connection before getInputStream sends
            // the request and waits for the reply.
            writer.flush();

            // 服务端返回的请求结果

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String temp = "";

            String responseStr = "";

            // readLine drops line breaks, so a multi-line reply is joined into one string, which
            // JSONObject still parses.
            while ((temp = reader.readLine()) != null) {
                responseStr += temp;
            }

            final JSONObject json = new JSONObject(responseStr);

            // sendMessage queues the message on payHandler's thread, so the JSON is handled there
            // and not on this worker.
            Message msg = pay.payHandler.obtainMessage();

            msg.what = 1;
            msg.obj = json;
            pay.payHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = pay.payHandler.obtainMessage();
            msg.what = 4;
            pay.payHandler.sendMessage(msg);
        }
    }
}
