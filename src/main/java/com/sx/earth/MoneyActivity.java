/*
 * Runs a tipping screen. It turns the yuan field and the fraction field into one amount in cents,
 * checks the nickname and the minimum amount, and starts an Alipay or WeChat payment through
 * TrPay. When a payment succeeds, dialog() shows a progress dialog, and update() saves the
 * nickname and the amount as a Money record. SaveMoneyListener then closes that dialog and reports
 * the result, with a retry if saving failed. dialog() must run before update(), because the save
 * callback dismisses the dialog stored in dis.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.base.bj.trpayjar.domain.TrPayResult;
import com.base.bj.trpayjar.listener.PayResultListener;
import com.base.bj.trpayjar.utils.TrPay;

import java.util.UUID;

public class MoneyActivity extends Activity {
	private ImageView back;
	private EditText mone, mtwo, name;
	/**
	 * Scratch text for the whole part and the two-digit fraction part, overwritten by whichever
	 * pay button is clicked last.
	 */
	private String number_one, number_two;
	private Button alipay, wechat;
	/**
	 * The "submitting" dialog returned by dialog(); SaveMoneyListener.done dismisses it, so it
	 * must be set before any save finishes.
	 */
	private AlertDialog dis;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line has
		// to stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.money);
		back = (ImageView) findViewById(R.id.moneyImageViewBack);
		mone = (EditText) findViewById(R.id.moneyEditTextMone);
		mtwo = (EditText) findViewById(R.id.moneyEditTextMtwo);
		name = (EditText) findViewById(R.id.moneyEditTextName);
		alipay = (Button) findViewById(R.id.moneyButtonAlipay);
		wechat = (Button) findViewById(R.id.moneyButtonWeChat);

		back.setOnClickListener(new BackClickListener());
		alipay.setOnClickListener(new AlipayClickListener());
		wechat.setOnClickListener(new WechatClickListener());
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			finish();
		}
	}

	class AlipayClickListener implements View.OnClickListener {
		/**
		 * Keeps the nickname read at click time, so the record saved after payment uses that name
		 * even if the field is edited while paying.
		 */
		class AlipayResultListener implements PayResultListener {
			private final String moneyName;
			AlipayResultListener (String moneyNameListener) {
				super();
				moneyName = moneyNameListener;
			}
			/**
			 * The empty handler leaves the button's default behaviour, which just closes the
			 * failure dialog.
			 */
			class AlipayFailOkListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface p1, int p2) {

				}

			}
			@Override
			public void onPayFinish (Context context, String outAccountId, int resultCode, String ref, int payType, Long money, String extra) {
				// Success shows the progress dialog first, then saves; money arrives in cents, so
				// 350 is saved as "3.5".
				if (resultCode == TrPayResult.RESULT_CODE_SUCC.getId()) {
					dialog();
					update(moneyName, String.valueOf((double)money / 100));
				} else if (resultCode == TrPayResult.RESULT_CODE_FAIL.getId()) {
					AlertDialog.Builder ad = new AlertDialog.Builder(MoneyActivity.this);
					ad.setTitle("打赏开发者");
					ad.setMessage("支付失败，请重新尝试。");
					ad.setPositiveButton("确定", new AlipayFailOkListener());
					ad.show();
				}
			}
		}
		@Override
		public void onClick(View p1) {
			String mo = mone.getText().toString();
			String mt = mtwo.getText().toString();
			// An empty yuan field counts as "0", so only a fraction can still be entered, e.g. ""
			// and "50" become "050", which is 50 cents.
			if (mo.equals("")) {
				number_one = "0";
			} else {
				number_one = mo;
			}
			// Pads the fraction to two digits so that joining it to the yuan gives cents: "3" and
			// "5" become "350", while an empty fraction gives "00".
			if (mt.equals("")) {
				number_two = "00";
			} else if (mt.length() == 1) {
				number_two = mt + "0";
			} else {
				number_two = mt;
			}
			// 元与角分拼接成以分为单位的金额
			int money = Integer.parseInt(number_one + number_two);
			// 10 cents is the 0.1 yuan minimum, e.g. "0" and "05" gives 5 and is rejected.
			if (money >= 10) {
				String moneyName = name.getText().toString();
				if (moneyName.equals("")) {
					toast("你的昵称不能为空");
				} else {
					// A fresh random UUID is used as the order id for each attempt; the nickname
					// goes both to TrPay and to the result listener.
					TrPay.getInstance(MoneyActivity.this).callAlipay("打赏开发者", UUID.randomUUID().toString(), Long.valueOf(money), "name=2&age=22", "http://203.0.113.10/notify/alipayTestNotify", moneyName, new AlipayResultListener(moneyName));
				}
			} else {
				toast("打赏金额不能低于0.1元");
			}
		}
	}

	/**
	 * Same input rules and minimum as the Alipay button, but the payment is started with callWxPay
	 * and handled by WechatResultListener.
	 */
	class WechatClickListener implements View.OnClickListener {
		class WechatResultListener implements PayResultListener {
			class WechatFailOkListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface p1, int p2) {
				}
			}
			private final String moneyName;

			WechatResultListener(String nameListener)
			{
				super();
				moneyName = nameListener;
			}

			@Override
			public void onPayFinish (Context context, String outAccountId, int resultCode, String ref, int payType, Long money, String extra) {
				if (resultCode == TrPayResult.RESULT_CODE_SUCC.getId()) {
					dialog();
					// Cents are converted to yuan text the same way as for Alipay, e.g. 1000
					// becomes "10.0".
					update(moneyName, String.valueOf((double)money / 100));
				} else if (resultCode == TrPayResult.RESULT_CODE_FAIL.getId()) {
					AlertDialog.Builder ad = new AlertDialog.Builder(MoneyActivity.this);
					ad.setTitle("打赏开发者");
					ad.setMessage("支付失败，请重新尝试。");
					ad.setPositiveButton("确定", new WechatFailOkListener());
					ad.show();
				}
			}

		}
		@Override
		public void onClick(View p1) {
			String mo = mone.getText().toString();
			String mt = mtwo.getText().toString();
			if (mo.equals("")) {
				number_one = "0";
			} else {
				number_one = mo;
			}
			if (mt.equals("")) {
				number_two = "00";
			} else if (mt.length() == 1) {
				number_two = mt + "0";
			} else {
				number_two = mt;
			}
			// 元与角分拼接成以分为单位的金额
			int money = Integer.parseInt(number_one + number_two);
			if (money >= 10) {
				String moneyName = name.getText().toString();
				// Reads the field again; this is the same text already held in moneyName.
				if (name.getText().toString().equals("")) {
					toast("你的昵称不能为空");
				} else {
					TrPay.getInstance(MoneyActivity.this).callWxPay("打赏开发者", UUID.randomUUID().toString(), Long.valueOf(money), "name=2&age=22", "http://203.0.113.10/notify/alipayTestNotify", moneyName, new WechatResultListener(moneyName));
				}
			} else {
				toast("打赏金额不能低于0.1元");
			}
		}
	}
	/**
	 * Keeps the name and amount it was created with, so that a failed save can be retried without
	 * asking for payment again.
	 */
	class SaveMoneyListener extends SaveListener<String> {
		private final String name;
		private final String money;

		SaveMoneyListener(String nameListener, String moneyListener)
		{
			super();
			name = nameListener;
			money = moneyListener;
		}
		@Override
		public void done (String p1, BmobException p2) {
			// Both branches first dismiss the progress dialog from dialog(), then show the
			// outcome.
			if (p2 == null) {
				dis.dismiss();
				AlertDialog.Builder sd = new AlertDialog.Builder(MoneyActivity.this);
				sd.setTitle("提交打赏榜");
				sd.setMessage("提交成功，你已上榜。");
				sd.setPositiveButton("确定", new SuccessDialogListener());
				sd.show();
			} else {
				dis.dismiss();
				AlertDialog.Builder fd = new AlertDialog.Builder(MoneyActivity.this);
				fd.setTitle("提交打赏榜");
				fd.setMessage("提交失败，请重新尝试。");
				// Retry passes the same name and amount, so the record is rebuilt from the values
				// of the first attempt.
				fd.setPositiveButton("重试", new RetryDialogListener(name, money));
				fd.setNegativeButton("取消", new CancelDialogListener());
				fd.show();
			}
		}

		class SuccessDialogListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface p1, int p2) {

			}
		}

		class RetryDialogListener implements DialogInterface.OnClickListener {
			private final String name;
			private final String money;
			RetryDialogListener(String nameListener, String moneyListener) {
				super();
				name = nameListener;
				money = moneyListener;
			}
			@Override
			public void onClick(DialogInterface p1, int p2) {
				// Shows the progress dialog again before saving, so the new save callback has a
				// fresh dis to dismiss.
				dialog();
				update(name, money);
			}
		}

		class CancelDialogListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface p1, int p2) {

			}
		}
	}

	/**
	 * Builds a new Money record on every call; a retry therefore saves a new object rather than
	 * reusing the failed one.
	 */
	public void update(String name, String money) {
		Money mey = new Money();
		mey.setName(name);
		mey.setMoney(money);
		mey.saveWithNextNum(new SaveMoneyListener(name, money));
	}

	public void dialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(null);
		ad.setMessage("支付成功，正在提交打赏榜...");
		// show() both displays the dialog and returns it; keeping it in dis is what lets the save
		// callback close it later.
		dis = ad.show();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
