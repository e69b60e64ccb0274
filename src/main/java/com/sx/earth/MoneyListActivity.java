/*
 * Shows a leaderboard of saved Money records and offers an interstitial ad. On start, a dialog
 * asks whether to view the ad; the ad is loaded only if the user agrees, and AdListener shows it
 * once it is received. At the same time, a statistics query gets the largest Num. One query is
 * then sent for each Num from that value down to 1, and every reply adds its rows to the shared
 * list and sets a new adapter. Rows therefore appear in the order the replies arrive.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListActivity extends Activity {
	private ImageView back;
	private TextView money;
	private ListView moneyList;
	private List<Map<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.money_list);
		moneyList = (ListView) findViewById(R.id.moneylistListViewList);
		back = (ImageView) findViewById(R.id.moneylistImageViewBack);
		money = (TextView) findViewById(R.id.moneylistTextViewMoney);

		// This one ad object is shared by the load button (loadAD) and AdListener (show), so it is
		// loaded and shown only once per screen.
		final InterstitialAD iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
		iad.setADListener(new AdListener(iad));
		money.setOnClickListener(new OpenMoneyListener());
		back.setOnClickListener(new MoneyListBackListener());
		AlertDialog.Builder ad = new AlertDialog.Builder(MoneyListActivity.this);
		ad.setTitle("不打钱扶贫？？");
		ad.setMessage(getResources().getString(R.string.ad_msg));
		ad.setPositiveButton("好嘞", new AdLoadDialogListener(iad));
		ad.setNegativeButton("滚开", new AdCancelDialogListener());
		ad.show();
		// The list must exist before the query below, because every query callback adds to it.
		list = new ArrayList<Map<String, String>>();

		BmobQuery<Money> query;
		query = new BmobQuery<Money>();
		// Asks the server for the maximum of Num; the reply is a JSONArray whose first object
		// holds "_maxNum".
		query.max(new String[] { "Num" });
		query.findStatistics(Money.class, new MaxNumQueryListener());
	}

	class AdListener extends AbstractInterstitialADListener {
		private final InterstitialAD iad;
		AdListener(InterstitialAD iadListener) {
			super();
			iad = iadListener;
		}
		@Override
		public void onADReceive () {
			// The ad is shown as soon as it arrives; onNoAD does nothing, so a missing ad just
			// leaves the list screen.
			iad.show();
		}
		@Override
		public void onNoAD (AdError p1) {
		}
	}

	class OpenMoneyListener implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			// Opens the tipping screen; this list is not reloaded when the user comes back.
			startActivity(new Intent(MoneyListActivity.this, MoneyActivity.class));
		}
	}

	class AdLoadDialogListener implements DialogInterface.OnClickListener {
		private final InterstitialAD iad;

		AdLoadDialogListener(InterstitialAD iadListener) {
			super();
			iad = iadListener;
		}
		class LoadMoneyListener extends FindListener<Money> {
			@Override
			public void done(List<Money> p1, BmobException p2) {
				if (p2 == null) {
					for (Money money : p1) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", money.getName());
						map.put("money", money.getMoney());
						list.add(map);
					}
				}
				SimpleAdapter adapter = new SimpleAdapter(MoneyListActivity.this, list,
				R.layout.item_listview, new String[] { "name", "money" }, new int[] { R.id.earthTextViewNowp, R.id.earthTextViewSave });
				moneyList.setAdapter(adapter);
			}
		}

		@Override
		public void onClick(DialogInterface p1, int p2) {
			toast("嘿嘿嘿，稍等哈，正在加载广告～");
			iad.loadAD();
		}
	}

	class AdCancelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface p1, int p2) {
			toast("( *・ω・)✄╰ひ╯");
		}
	}

	class MaxNumQueryListener extends QueryListener<JSONArray> {
		@Override
		public void done (JSONArray p1, BmobException p2) {
			try {
				if (p2 == null) {
					if (p1 != null) {
						// Only a non-null reply without error is read; a JSONException is
						// swallowed, so the list then stays empty and no adapter is set.
						JSONObject object = p1.getJSONObject(0);
						int max = object.getInt("_maxNum");
						// 按 Num 从大到小逐条查询
						for (int i = max; i > 0; i--) {
							BmobQuery<Money> query;
							query = new BmobQuery<Money>();
							query.addWhereEqualTo("Num", i);
							query.findObjects(new NumFindListener());
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		class NumFindListener extends FindListener<Money> {
			@Override
			public void done(List<Money> p1, BmobException p2) {
				// On error nothing is added, but the adapter is still rebuilt from the rows
				// gathered so far.
				if (p2 == null) {
					for (Money money : p1) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", money.getName());
						map.put("money", money.getMoney());
						list.add(map);
					}
				}
				// A new SimpleAdapter is set on every reply, showing "name" and "money" of each
				// map in the two item TextViews.
				SimpleAdapter adapter = new SimpleAdapter(MoneyListActivity.this, list,
				R.layout.item_listview, new String[] { "name", "money" }, new int[] { R.id.itemlistviewTextViewName, R.id.itemlistviewTextViewMoney });
				moneyList.setAdapter(adapter);
			}
		}
	}

	class MoneyListBackListener implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			finish();
		}
	}
	public void toast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
