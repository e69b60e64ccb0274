/*
 * Takes a tip through TrPay by Alipay or WeChat and records it in a Bmob leaderboard shown in a
 * list. onCreate wires the views, offers an interstitial ad through a dialog, and asks Bmob for
 * the largest Num so it can load the ten newest entries. Both pay buttons turn two fields into an
 * amount in hundredths, check the minimum and the nickname, then call TrPay. On a successful
 * payment, dialog() opens a progress dialog and update() saves the record. The save listener then
 * dismisses that dialog through the shared disDialog field and offers a retry on failure.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.base.bj.trpayjar.domain.TrPayResult;
import com.base.bj.trpayjar.listener.PayResultListener;
import com.base.bj.trpayjar.utils.TrPay;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class PayActivity extends Activity {
    private ListView moneyList;
    /**
     * These are the rows behind the leaderboard adapter, each keyed "name" and "money". Every find
     * callback appends to this one list.
     */
    private List<Map<String,String>>list;
    private Tools mTools;
    private EditText mOne;
    private EditText mTwo;
    private EditText name;
    private Button btAlipay;
    private Button btWechat;
    private TextView back;
    /**
     * The whole part and the hundredths part of the amount. Both pay listeners write them on each
     * click before parsing.
     */
    private String number_one;
    private String number_two;
    /**
     * dialog() sets this field and the save callbacks dismiss it, so dialog() has to run before
     * update() is called.
     */
    private AlertDialog disDialog;
    private InterstitialAD iad;
    @Override protected void onCreate(Bundle savedInstanceState){
		
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_for_me);
        mTools = new Tools();
        back = (TextView)findViewById(R.id.payformeTextViewBack);
        back.setOnClickListener(new BackClickListener());
        mOne = (EditText)findViewById(R.id.payformeEditTextMone);
        mTwo = (EditText)findViewById(R.id.payformeEditTextMtwo);
        name = (EditText)findViewById(R.id.payformeEditTextName);
        btAlipay = (Button)findViewById(R.id.payformeButtonAlipay);
        btAlipay.setOnClickListener(new AlipayClickListener());
        btWechat = (Button)findViewById(R.id.payformeButtonWeChat);
        btWechat.setOnClickListener(new WeChatClickListener());
        moneyList = (ListView)findViewById(R.id.payformeListView);
        // The ad is created here but loads only if the user accepts the dialog below.
        iad = new InterstitialAD(this,"YOUR_APP_ID","YOUR_POS_ID");
        iad.setADListener(new InterstitialAdListener());
        AlertDialog.Builder adInfo = new AlertDialog.Builder(this);
        adInfo.setTitle("不打钱扶贫？？");
        adInfo.setMessage("就给你省省钱....点个广告啥的....不花钱就能扶贫.....");
        adInfo.setPositiveButton("好嘞",new AdLoadRetryListener());
        adInfo.setNegativeButton("滚开",new ThanksToastListener());
        adInfo.show();
        list = new ArrayList<Map<String,String>>();
        BmobQuery<Money>query = new BmobQuery<Money>();
        // Asks Bmob for the maximum of Num. The result is read back under the key _maxNum in
        // MoneyQueryListener.
        query.max(new String[]{"Num"});
		
		query.findStatistics(Money.class,new MoneyQueryListener());
		
    }
	
    /**
     * Passes the record to saveWithNextNum together with a listener that holds name and money, so
     * a failed save can be retried with the same values.
     */
    public void update(String name,String money){
        Money m = new Money();
        m.setName(name);
        m.setMoney(money);
        m.saveWithNextNum(new PaymentSaveListener(name,money));
    }
	
    /**
     * This dialog has no buttons. The save listener's done callback closes it through disDialog.
     */
    public void dialog(){
        AlertDialog.Builder disDiaAg = new AlertDialog.Builder(this);
        disDiaAg.setTitle(null);
        disDiaAg.setMessage("支付成功，正在提交打赏榜...");
        disDialog = disDiaAg.show();
    }
	
    private class BackClickListener implements View.OnClickListener{
        @Override public void onClick(View v){
            finish();
        }
    }
	
    /**
     * Shows the same success and retry dialogs as PaymentSaveListener. Its retry goes through
     * update(), which attaches a PaymentSaveListener, not this class.
     */
    private class SubmitSaveListener extends SaveListener<String>{
        private final String name;
        private final String money;
        public SubmitSaveListener(String name,String money){
            this.name = name;
            this.money = money;
        }
        @Override
        public void done(String p1, BmobException p2)
        {
            if(p2 == null){
                disDialog.dismiss();
                AlertDialog.Builder post = new AlertDialog.Builder(PayActivity.this);
                post.setTitle("提交打赏榜");
                post.setMessage("提交成功，你已上榜，谢谢支持。");
                post.setPositiveButton("确定",new SubmitSuccessDialogListener());
                post.show();
            }
			else{
                disDialog.dismiss();
                AlertDialog.Builder update = new AlertDialog.Builder(PayActivity.this);
                update.setTitle("提交打赏榜");
                update.setMessage("提交失败，请重新尝试。");
                update.setPositiveButton("重试",new SubmitRetryListener(name,money));
                update.setNegativeButton("取消",new SubmitCancelListener());
                update.show();
            }
        }
        /**
         * The handler is empty because an AlertDialog button already dismisses the dialog.
         */
        private class SubmitSuccessDialogListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
        private class SubmitRetryListener implements DialogInterface.OnClickListener{
            private final String name;
            private final String money;
            public SubmitRetryListener(String name,String money){
                this.name = name;
                this.money = money;
            }
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The progress dialog is reopened first so that the next save callback has a
				// dialog to dismiss.
				dialog();
				update(name,money);
			}
		}
        private class SubmitCancelListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
    }
	
    private class AlipayClickListener implements View.OnClickListener{
        @Override public void onClick(View v){
            final String one = mOne.getText().toString();
            final String two = mTwo.getText().toString();
            if(one.equals("")){
                number_one = "0";
            }
			else{
                number_one = one;
            }
            // The second field counts hundredths. Empty becomes "00", and a single digit is padded
            // on the right, so "5" means 50, not 05.
            if(two.equals("")){
                number_two = "00";
            }
			else if(two.length() == 1){
                number_two = two + "0";
            }
			else {
				number_two = two;
			}
            // For example, "3" and "5" give "350", which is 350 hundredths, or 3.50. An empty
            // first field and "1" give "010", which is 10, the smallest amount accepted.
            int payMoney = Integer.parseInt(number_one + number_two);
            // The threshold 10 hundredths matches the 0.1 named in the toast.
            if(payMoney >= 10){
                final String username = name.getText().toString();
                if(username.equals("")){
                    mTools.toast(PayActivity.this,"你的昵称不能为空");
                }
				else{
					TrPay trPay = TrPay.getInstance(PayActivity.this);
					// Each call uses a fresh UUID as the order id and passes the amount in
					// hundredths. The listener keeps the nickname for the leaderboard record.
					trPay.callAlipay("打赏开发者", UUID.randomUUID().toString(), Long.valueOf(payMoney), "name=2&age=22", "http://203.0.113.10/notify/alipayTestNotify",username, new AlipayPayResultListener(username));
                }
                }
			else{
                mTools.toast(PayActivity.this,"打赏金额不能低于0.1元");
            }
        }
        private class AlipayPayResultListener implements PayResultListener{
            private final String moneyName;
            public AlipayPayResultListener(String name){
                moneyName = name;
            }
            @Override
            public void onPayFinish(Context context, String outAccountId, int resultCode,String ref, int payType, Long money, String extra)
			{
				// Only the success code and the failure code get a response; any other result code
				// does nothing. Dividing by 100 turns hundredths back into units, so 350 is stored
				// as "3.5".
				if (resultCode == TrPayResult.RESULT_CODE_SUCC.getId()) {
					dialog();
					update(moneyName,String.valueOf((double)money/100));
				}
				else if(resultCode == TrPayResult.RESULT_CODE_FAIL.getId()){
					AlertDialog.Builder payFail = new AlertDialog.Builder(PayActivity.this);
					payFail.setTitle("打赏开发者");
					payFail.setMessage("支付失败，请重新尝试。");
					payFail.setPositiveButton("确定",new AlipayFailDialogListener());
					payFail.show();
				}
			}
            /**
             * The handler is empty; the button only closes the dialog.
             */
            private class AlipayFailDialogListener implements DialogInterface.OnClickListener{
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
			}
		}
		
    }
	
    /**
     * Uses the same amount parsing and checks as AlipayClickListener, so a change to one should be
     * matched in the other.
     */
    private class WeChatClickListener implements View.OnClickListener{
        @Override public void onClick(View v){
            final String one = mOne.getText().toString();
            final String two = mTwo.getText().toString();
            if(one.equals("")){
                number_one = "0";
            }
			else{
                number_one = one;
            }
            if(two.equals("")){
                number_two = "00";
            }
			else if(two.length() == 1){
                number_two = two + "0";
            }
			else{
                number_two = two;
            }
            int payMoney = Integer.parseInt(number_one + number_two);
            if(payMoney >= 10){
                final String username = name.getText().toString();
                // This reads the same field as username on the line above, so both hold the same
                // value.
                if(name.getText().toString().equals("")){
                    mTools.toast(PayActivity.this,"你的昵称不能为空");
                }
				else{
                    TrPay trPay = TrPay.getInstance(PayActivity.this);
                    // The arguments match the Alipay call, and only the payment channel differs.
                    trPay.callWxPay("打赏开发者", UUID.randomUUID().toString(), Long.valueOf(payMoney), "name=2&age=22", "http://203.0.113.10/notify/alipayTestNotify", username,new WeChatPayResultListener(username));
                }
            }
			else{
                mTools.toast(PayActivity.this,"打赏金额不能低于0.1元");
            }
        }
        private class WeChatPayResultListener implements PayResultListener{
            private final String moneyName;
            public WeChatPayResultListener(String name){
                moneyName = name;
            }
            @Override
            public void onPayFinish(Context context, String outAccountId, int resultCode, String ref, int payType, Long money, String extra){
                // On success this uses the same dialog-then-update sequence as the Alipay
                // listener, storing money divided by 100.
                if(resultCode == TrPayResult.RESULT_CODE_SUCC.getId()){
                    dialog();
                    update(moneyName,String.valueOf((double)money/100));
                }
				else if(resultCode == TrPayResult.RESULT_CODE_FAIL.getId()){
					AlertDialog.Builder payFail = new AlertDialog.Builder(PayActivity.this);
					payFail.setTitle("打赏开发者");
					payFail.setMessage("支付失败，请重新尝试。");
					payFail.setPositiveButton("确定",new WeChatFailDialogListener());
					payFail.show();					
                }
			}
            private class WeChatFailDialogListener implements DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{	
				}
			}
		}
		
    }
    private class InterstitialAdListener extends AbstractInterstitialADListener{
        @Override
        public void onNoAD(AdError error)
        {
            // Nothing to show; asking again at once would repeat without end
        }
        /**
         * Loading starts only in AdLoadRetryListener, so the ad appears as soon as it arrives,
         * after the user has agreed.
         */
        @Override
        public void onADReceive()
        {
            iad.show();
        }
        private class AdCancelDialogListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
        /**
         * Repeats the save retry of the other listeners: it reopens the progress dialog and then
         * calls update() with the kept values.
         */
        private class AdRetryDialogListener implements DialogInterface.OnClickListener{
            private final String name;
            private final String money;
            public AdRetryDialogListener(String nam,String money){
                name = nam;
                this.money = money;
            }
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog();
				update(name,money);
			}
		}
        private class AdCloseDialogListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
		
    }
    /**
     * This is the positive button of the dialog shown in onCreate. It starts loading the ad, and
     * onADReceive shows it.
     */
    private class AdLoadRetryListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mTools.toast(PayActivity.this,"嘿嘿嘿，稍等哈，正在加载广告～");
				iad.loadAD();
			}
		}
    /**
     * This is the negative button. It only shows a toast, and no ad is loaded.
     */
    private class ThanksToastListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mTools.toast(PayActivity.this,"( *・ω・)✄╰ひ╯");
			}
		}
    private class MoneyQueryListener extends QueryListener<JSONArray>{
        @Override
        public void done(JSONArray p1, BmobException p2)
        {
            try{
                if(p2 == null && p1 != null){
                    // An empty result array makes getJSONObject throw a JSONException. That
                    // exception is caught below, so the list stays empty.
                    int max = p1.getJSONObject(0).getInt("_maxNum");
                    // Sends ten separate queries for Num equal to max, max-1, and so on down to
                    // max-9. For example, a max of 25 queries 25 down to 16. The answers arrive
                    // asynchronously, so rows are appended in arrival order rather than by Num.
                    for (int i = 0; i <10; i++)
                    {
                        BmobQuery<Money>query = new BmobQuery<Money>();
                        query.addWhereEqualTo("Num",max);
                        query.findObjects(new MoneyListLoadListener());
						max--;	
					}
                }
            }
            catch(JSONException e){}
        }
        private class MoneyListLoadListener extends FindListener<Money> {
            @Override
            public void done(List<Money> p1, BmobException p2){
                if(p2 == null){
                    for (Money mo:p1)
                    {
                        Map<String,String>map = new HashMap<String,String>();
                        map.put("name",mo.getName());
                        map.put("money",mo.getMoney());
                        list.add(map);
                    }
                }
                // Each of the ten callbacks, including a failed one, rebuilds the adapter over the
                // whole shared list, so the view grows as answers come in.
                SimpleAdapter adapter = new SimpleAdapter(PayActivity.this,list,R.layout.item_listview,new String[]{"name","money"},new int[]{R.id.itemlistviewTextViewName,R.id.itemlistviewTextViewMoney});
                moneyList.setAdapter(adapter);
            }
        }
    }
    /**
     * This listener is attached by update(). On success it replaces the progress dialog with a
     * confirmation. On failure it offers a retry with the same name and money.
     */
    private class PaymentSaveListener extends SaveListener<String>{
        private final String name;
        private final String money;
        public PaymentSaveListener(String name,String money){
            this.name = name;
            this.money = money;
        }
        @Override
        public void done(String p1, BmobException p2)
        {
            if(p2 == null){
                disDialog.dismiss();
                AlertDialog.Builder post = new AlertDialog.Builder(PayActivity.this);
                post.setTitle("提交打赏榜");
                post.setMessage("提交成功，你已上榜，谢谢支持。");
                post.setPositiveButton("确定",new PaymentSaveSuccessDialogListener());
                post.show();
            }
			else{
                disDialog.dismiss();
                AlertDialog.Builder update = new AlertDialog.Builder(PayActivity.this);
                update.setTitle("提交打赏榜");
                update.setMessage("提交失败，请重新尝试。");
                update.setPositiveButton("重试",new PaymentSaveRetryListener(name,money));
                update.setNegativeButton("取消",new PaymentSaveCancelListener());
                update.show();
            }
        }
        private class PaymentSaveSuccessDialogListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
        private class PaymentSaveRetryListener implements DialogInterface.OnClickListener{
            private final String name;
            private final String money;
            public PaymentSaveRetryListener(String name,String money){
                this.name = name;
                this.money = money;
            }
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog();
				// update() attaches a new PaymentSaveListener, so the user can retry again after
				// each failure.
				update(name,money);
			}
		}
        private class PaymentSaveCancelListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}
    }
	
}
