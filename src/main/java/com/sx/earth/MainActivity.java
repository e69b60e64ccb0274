/*
 * The app's main screen. It wires four tiles to open other activities and hides the message text
 * and the promo panel. It then starts three Bmob queries: an Update record fetched by object id, a
 * Tou record fetched by object id, and a max-Num statistic over Msg rows. Each result comes back
 * to an inner listener class, which fills views and fades them in, or shows an update dialog.
 * Tapping the message repeats the random-message lookup through msg().
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each listener below is an inner class whose mainActivity field is the enclosing instance, which
 * is how the asynchronous callbacks reach these private view fields.
 */
public class MainActivity extends Activity {
	/**
	 * Local build number compared with the remote Update code: a remote code of 24 shows the
	 * update dialog, while 23 or lower shows nothing.
	 */
	private int code = 23;
	private TextView title;
	private TextView content;
	private TextView tvMsg;
	private LinearLayout earth;
	private LinearLayout tou;
	private ImageView ivEarth;
	private LinearLayout set;
	private LinearLayout about;
	private LinearLayout money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		// Requesting a window feature has to happen before setContentView, because Android rejects
		// it once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		tvMsg = (TextView) findViewById(R.id.mainTextViewMsg);
		earth = (LinearLayout) findViewById(R.id.mainLinearLayoutEarth);
		set = (LinearLayout) findViewById(R.id.mainLinearLayoutSet);
		about = (LinearLayout) findViewById(R.id.mainLinearLayoutAbout);
		ivEarth = (ImageView) findViewById(R.id.mainImageViewEarth);
		tou = (LinearLayout) findViewById(R.id.mainLinearLayoutTou);
		title = (TextView) findViewById(R.id.mainTextViewTitle);
		content = (TextView) findViewById(R.id.mainTextViewContent);
		money = (LinearLayout) findViewById(R.id.mainLinearLayoutMoney);
		// A zero-length animation from 1 to 0 hides the message text at once, so the later
		// one-second fade from 0 to 1 starts from blank. The view still keeps its layout space and
		// still takes clicks while invisible.
		ObjectAnimator.ofFloat(tvMsg, "alpha", 1, 0).setDuration(0).start();
		// The promo panel is hidden the same way and only becomes visible when its record is
		// switched on.
		ObjectAnimator.ofFloat(tou, "alpha", 1, 0).setDuration(0).start();
		earth.setOnClickListener(new EarthClickListener());
		set.setOnClickListener(new CustomClickListener());
		about.setOnClickListener(new AboutClickListener());
		money.setOnClickListener(new MoneyClickListener());
		BmobQuery<Update> updateBmobQuery = new BmobQuery<Update>();
		// UpdateQueryListener compares the fetched record's code with the local one before
		// offering anything.
		updateBmobQuery.getObject("HVCm888E", new UpdateQueryListener());
		BmobQuery<Tou> touBmobQuery = new BmobQuery<Tou>();
		// TouPageQueryListener fills and reveals the promo panel from this record.
		touBmobQuery.getObject("VNbY222B", new TouPageQueryListener());
		// This lookup and the two above complete asynchronously, and their results can arrive in
		// any order.
		msg();
		tvMsg.setOnClickListener(new MsgClickListener());
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// Queries the highest "Num", then shows the message with a random Num in that range
	public void msg() {
		BmobQuery<Msg> bmobQuery = new BmobQuery<Msg>();
		// The listener reads the maximum from the first object of the returned JSON array under
		// the key _maxNum.
		bmobQuery.max(new String[] { "Num" });
		bmobQuery.findStatistics(Msg.class, new RandomMsgQueryListener());
	}

	class MoneyClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			mainActivity.startActivity(new Intent(mainActivity, MoneyListActivity.class));
		}
	}

	class MoneyListClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			mainActivity.startActivity(new Intent(mainActivity, MoneyListActivity.class));
		}
	}

	class TouQueryListener extends QueryListener<Tou> {
		private final MainActivity mainActivity = MainActivity.this;

		class TouLinkClickListener implements OnClickListener {
			private final TouQueryListener touQueryListener = TouQueryListener.this;
			/**
			 * The record is captured when the listener is bound, so a click opens that record's
			 * link.
			 */
			private final Tou tou;

			TouLinkClickListener(Tou object) {
				tou = object;
			}

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW lets the system pick an app for the Url. If no app can handle it,
				// startActivity throws ActivityNotFoundException.
				touQueryListener.mainActivity.startActivity(intent.setData(Uri.parse(this.tou.getUrl())));
			}
		}

		/**
		 * This performs the same reveal as TouPageQueryListener.done. Only an exact "On" value
		 * changes the screen.
		 */
		public void done(Tou object, BmobException e) {
			if (e == null) {
				if (object.getOnOrOff().equals("On")) {
					mainActivity.title.setText(object.getTitle());
					mainActivity.content.setText(object.getContent());
					mainActivity.tou.setOnClickListener(new TouLinkClickListener(object));
					ObjectAnimator.ofFloat(mainActivity.ivEarth, "alpha", 1, 0).setDuration(1000).start();
					ObjectAnimator.ofFloat(mainActivity.tou, "alpha", 0, 1).setDuration(1000).start();
				} else if (object.getOnOrOff().equals("Off")) {
					;
				}
			}
		}
	}

	class MsgClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		class MsgTouLinkClickListener implements OnClickListener {
			private final MsgClickListener msgClickListener = MsgClickListener.this;
			private final Tou tou;

			MsgTouLinkClickListener(Tou object) {
				tou = object;
			}

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				msgClickListener.mainActivity.startActivity(intent.setData(Uri.parse(this.tou.getUrl())));
			}
		}

		/**
		 * Each tap starts a fresh max query and a new random pick, so the same message can come up
		 * twice in a row.
		 */
		public void onClick(View v) {
			mainActivity.msg();
		}
	}

	class EarthClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			mainActivity.startActivity(new Intent(mainActivity, EarthActivity.class));
		}
	}

	class TouPageQueryListener extends QueryListener<Tou> {
		private final MainActivity mainActivity = MainActivity.this;

		class TouPageUpdateDialogListener implements DialogInterface.OnClickListener {
			private final TouPageQueryListener touPageQueryListener = TouPageQueryListener.this;
			private final Update update;

			TouPageUpdateDialogListener(Update object) {
				update = object;
			}

			/**
			 * Opens the Update record's Url with ACTION_VIEW.
			 */
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				touPageQueryListener.mainActivity.startActivity(intent.setData(Uri.parse(this.update.getUrl())));
			}
		}

		class TouPageLinkClickListener implements OnClickListener {
			private final TouPageQueryListener touPageQueryListener = TouPageQueryListener.this;
			private final Tou tou;

			TouPageLinkClickListener(Tou object) {
				tou = object;
			}

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				touPageQueryListener.mainActivity.startActivity(intent.setData(Uri.parse(this.tou.getUrl())));
			}
		}

		/**
		 * When the switch is "On", the title and body are filled and the panel gets a link to the
		 * record's Url. Over one second the earth image then fades out while the panel fades in.
		 * If the query fails, the panel stays invisible and does not hold this record's link.
		 */
		public void done(Tou object, BmobException e) {
			if (e == null) {
				if (object.getOnOrOff().equals("On")) {
					mainActivity.title.setText(object.getTitle());
					mainActivity.content.setText(object.getContent());
					mainActivity.tou.setOnClickListener(new TouPageLinkClickListener(object));
					ObjectAnimator.ofFloat(mainActivity.ivEarth, "alpha", 1, 0).setDuration(1000).start();
					ObjectAnimator.ofFloat(mainActivity.tou, "alpha", 0, 1).setDuration(1000).start();
				} else if (object.getOnOrOff().equals("Off")) {
					;
				}
			}
		}
	}

	class RandomMsgQueryListener extends QueryListener<JSONArray> {
		private final MainActivity mainActivity = MainActivity.this;

		class RandomMsgFindListener extends FindListener<Msg> {
			private final RandomMsgQueryListener randomMsgQueryListener = RandomMsgQueryListener.this;

			RandomMsgFindListener() {
			}

			/**
			 * Every returned row overwrites the text in turn and restarts the fade from 0, so with
			 * duplicate Nums the last row stays shown. An empty list or an error leaves the
			 * previous text as it was.
			 */
			public void done(List<Msg> object, BmobException e) {
				if (e == null) {
					Iterator<Msg> iterator = object.iterator();
					while (iterator.hasNext()) {
						Msg msg = iterator.next();
						randomMsgQueryListener.mainActivity.tvMsg.setText(msg.getMsg());
						ObjectAnimator.ofFloat(randomMsgQueryListener.mainActivity.tvMsg, "alpha", 0, 1)
								.setDuration(1000).start();
					}
				}
			}
		}

		public void done(JSONArray object, BmobException e) {
			if (e == null && object != null) {
				try {
					BmobQuery randomMsgqueryMsgBmobQuery = new BmobQuery<Msg>();
					// nextInt(max) returns 0 to max-1, so adding 1 gives a Num from 1 to max. For
					// example, a _maxNum of 5 gives 1 to 5. The bound must be at least 1, because
					// Random.nextInt rejects zero or less.
					Integer integer = Integer.valueOf(new Random()
							.nextInt(object.getJSONObject(0).getInt("_maxNum")) + 1);
					// Rows are matched on Num equal to the pick. A number with no row yields an
					// empty list, and the text does not change.
					randomMsgqueryMsgBmobQuery.addWhereEqualTo("Num", integer);
					randomMsgqueryMsgBmobQuery.findObjects(new RandomMsgFindListener());
				} catch (JSONException ignored) {
					;
				}
			}
		}
	}

	class CustomClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			mainActivity.startActivity(new Intent(mainActivity, CustomActivity.class));
		}
	}

	class AboutClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			mainActivity.startActivity(new Intent(mainActivity, AboutActivity.class));
		}
	}

	class UpdateQueryListener extends QueryListener<Update> {
		private final MainActivity mainActivity = MainActivity.this;

		class UpdateConfirmListener implements DialogInterface.OnClickListener {
			private final UpdateQueryListener updateQueryListener = UpdateQueryListener.this;
			private final Update update;

			UpdateConfirmListener(Update object) {
				this.update = object;
			}

			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				updateQueryListener.mainActivity.startActivity(intent.setData(Uri.parse(this.update.getUrl())));
			}
		}

		class UpdateCancelListener implements DialogInterface.OnClickListener {
			private final UpdateQueryListener updateQueryListener = UpdateQueryListener.this;

			public void onClick(DialogInterface dialogInterface, int i) {
			}
		}

		public void done(Update object, BmobException e) {
			// A failed query, a code not above the local one, or a screen already left shows no
			// dialog at all.
			if (e == null && object.getCode().intValue() > mainActivity.code && !mainActivity.isFinishing()
					&& !mainActivity.isDestroyed()) {
				// The builder takes the activity as its context, which is why the isFinishing and
				// isDestroyed checks matter before show().
				AlertDialog.Builder updateconfirm = new AlertDialog.Builder(mainActivity);
				updateconfirm.setTitle("版本更新");
				// The message lists, in order, the local version from resources, the remote
				// version, the size and the change notes.
				updateconfirm.setMessage("当前版本：" + mainActivity.getResources().getString(R.string.app_version)
						+ "\n最新版本：" + object.getVersion() + "\n新版大小：" + object.getSize() + "\n更新内容：\n"
						+ object.getContent());
				// The confirm button opens the record's Url, typically a download page or store
				// link.
				updateconfirm.setPositiveButton("更新", new UpdateConfirmListener(object));
				// The cancel listener does nothing. AlertDialog buttons dismiss the dialog on
				// their own.
				updateconfirm.setNegativeButton("取消", new UpdateCancelListener());
				updateconfirm.show();
			}
		}
	}

	class UpdateCheckQueryListener extends QueryListener<Update> {
		private final MainActivity mainActivity = MainActivity.this;

		class UpdateConfirmDialogListener implements DialogInterface.OnClickListener {
			private final UpdateCheckQueryListener updateCheckQueryListener = UpdateCheckQueryListener.this;
			private final Update update;

			UpdateConfirmDialogListener(Update object) {
				this.update = object;
			}

			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				updateCheckQueryListener.mainActivity.startActivity(intent.setData(Uri.parse(this.update.getUrl())));
			}

			/**
			 * Opens the captured record's Url when run. Any exception from startActivity, such as
			 * no app handling the link, is swallowed, so run() never throws.
			 */
			class UpdateUrlRunnable implements Runnable {
				private final UpdateConfirmDialogListener updateConfirmDialogListener = UpdateConfirmDialogListener.this;
				private final Update update;

				UpdateUrlRunnable(Update object) {
					this.update = object;
				}

				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						updateConfirmDialogListener.updateCheckQueryListener.mainActivity
								.startActivity(intent.setData(Uri.parse(this.update.getUrl())));
					} catch (Exception ignored) {
						;
					}
				}
			}
		}

		class UpdateCancelDialogListener implements DialogInterface.OnClickListener {
			private final UpdateCheckQueryListener updateCheckQueryListener = UpdateCheckQueryListener.this;

			public void onClick(DialogInterface dialogInterface, int i) {
			}
		}

		public void done(Update object, BmobException e) {
			// Same rule and message as UpdateQueryListener.done, but here the dialog is built
			// without checking whether the activity is finishing or destroyed.
			if (e == null && object.getCode().intValue() > mainActivity.code) {
				AlertDialog.Builder confirmout = new AlertDialog.Builder(mainActivity);
				confirmout.setTitle("版本更新");
				confirmout.setMessage("当前版本：" + mainActivity.getResources().getString(R.string.app_version)
						+ "\n最新版本：" + object.getVersion() + "\n新版大小：" + object.getSize() + "\n更新内容：\n"
						+ object.getContent());
				confirmout.setPositiveButton("更新", new UpdateConfirmDialogListener(object));
				confirmout.setNegativeButton("取消", new UpdateCancelDialogListener());
				confirmout.show();
			}
		}
	}

	class MsgRefreshClickListener implements OnClickListener {
		private final MainActivity mainActivity = MainActivity.this;

		public void onClick(View v) {
			// Triggers the same random-message flow as MsgClickListener.
			mainActivity.msg();
		}
	}

	class MsgQueryListener extends QueryListener<JSONArray> {
		private final MainActivity mainActivity = MainActivity.this;

		class MsgListFindListener extends FindListener<Msg> {
			private final MsgQueryListener msgQueryListener = MsgQueryListener.this;

			MsgListFindListener() {
			}

			/**
			 * As in RandomMsgFindListener, each row replaces the text and restarts the one-second
			 * fade, and the last row wins.
			 */
			public void done(List<Msg> object, BmobException e) {
				if (e == null) {
					Iterator<Msg> iterator = object.iterator();
					while (iterator.hasNext()) {
						Msg msg = iterator.next();
						msgQueryListener.mainActivity.tvMsg.setText(msg.getMsg());
						ObjectAnimator
								.ofFloat(msgQueryListener.mainActivity.tvMsg, "alpha",
										new float[] { 0.0F, 1.0F })
												.setDuration(1000L).start();
					}
				}
			}
		}

		/**
		 * Picks a random Num from the returned maximum and queries that Msg row. A missing or
		 * empty result does nothing.
		 */
		public void done(JSONArray object, BmobException e) {
			if (e == null && object != null) {
				try {
					BmobQuery msgquerymsgBmobQuery = new BmobQuery<Msg>();
					// With _maxNum 3, nextInt(3) yields 0, 1 or 2, so rows 1, 2 and 3 are each
					// picked about a third of the time.
					Integer integer = Integer.valueOf(new Random()
							.nextInt(object.getJSONObject(0).getInt("_maxNum")) + 1);
					msgquerymsgBmobQuery.addWhereEqualTo("Num", integer);
					msgquerymsgBmobQuery.findObjects(new MsgListFindListener());
				} catch (JSONException ignored) {
					;
				}
			}
		}
	}
}
