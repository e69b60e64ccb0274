/*
 * Lets the user set up the TheEarth live wallpaper on one screen, then open the system
 * live-wallpaper picker or the OffLineActivity screen. onCreate binds the views and fills them
 * from a TheEarth instance (size, the fr option and the position). It shows a data estimate worked
 * out from the interval field, then registers the listeners. The listeners write changes back into
 * that same instance: the seek bar through setBig, the two options through setFr, and the position
 * label through setWhere via its text watcher. The next button also stores the interval in
 * milliseconds, sets mode "Online" and calls get(), which opens the picker only when the system
 * can resolve it and the interval is at least 10.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomActivity extends Activity {

	/**
	 * Each activity instance creates its own TheEarth, and every listener below reads and writes
	 * this one object, so all settings end up on it.
	 */
	private TheEarth earthModel = new TheEarth();

	/**
	 * The view fields are null until onCreate binds them; the listeners assume onCreate has
	 * already run.
	 */
	private ImageView back, up, down;
	private EditText time;
	private TextView msg, day, mouth, next, where, tvBig, xrkOption,
			fengYunOption;
	private SeekBar big;
	private RelativeLayout off_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom);

		back = (ImageView) super.findViewById(R.id.customImageViewBack);
		time = (EditText) super.findViewById(R.id.customEditTextTime);
		msg = (TextView) super.findViewById(R.id.customTextViewMsg);
		day = (TextView) super.findViewById(R.id.customTextViewDay);
		mouth = (TextView) super.findViewById(R.id.customTextViewMouth);
		up = (ImageView) super.findViewById(R.id.customImageViewWUp);
		down = (ImageView) super.findViewById(R.id.customImageViewWDown);
		next = (TextView) super.findViewById(R.id.customTextViewNext);
		where = (TextView) super.findViewById(R.id.customTextViewWhere);
		tvBig = (TextView) super.findViewById(R.id.customTextViewBig);
		big = (SeekBar) super.findViewById(R.id.customSeekBarBigNum);
		xrkOption = (TextView) super.findViewById(R.id.customTextViewXRK);
		fengYunOption = (TextView) super.findViewById(R.id.customTextViewFY4);
		off_line = (RelativeLayout) super
				.findViewById(R.id.customRelativeLayoutOffLine);

		// The initial values are set before any listener is registered, so these setText and
		// setProgress calls do not echo back into earthModel through the watchers.
		big.setProgress(earthModel.getBig());
		tvBig.setText(String.valueOf(earthModel.getBig()));

		// fr 0 gives the first color to xrkOption and fr 1 gives it to fengYunOption. Any other
		// value leaves both at their layout colors.
		if (earthModel.getFr() == 0) {
			xrkOption.setTextColor(Color.parseColor("#34ABEF"));
			fengYunOption.setTextColor(Color.parseColor("#777777"));
		} else if (earthModel.getFr() == 1) {
			xrkOption.setTextColor(Color.parseColor("#777777"));
			fengYunOption.setTextColor(Color.parseColor("#34ABEF"));
		}

		// The interval is in minutes, as setTime multiplies it by 60000. The estimate is 0.2 MB
		// per refresh: 1440 refreshes' worth per day and 44640 (31 × 1440) per month, each divided
		// by the interval. For 10: round(144 × 0.2) = 29 and round(4464 × 0.2) = 893. The double
		// cast makes them show as "29.0MB" and "893.0MB". The interval is read as a double, so
		// a number too long for an int is read too.
		if (time.getText().toString().equals("")) {
			// The msg view is hidden only when the interval is at least 10. Empty, zero and
			// smaller values all show it.
			msg.setVisibility(View.VISIBLE);
			day.setText("0.00MB");
			mouth.setText("0.00MB");
		} else if (Double.parseDouble(time.getText().toString()) >= 10) {
			msg.setVisibility(View.GONE);
			day.setText(String
					.valueOf(new StringBuffer()
							.append(((double) Math
									.round((1440.0 / Double.parseDouble(time
											.getText().toString())) * 0.2)))
							.append("MB").toString()));
			mouth.setText(String.valueOf(new StringBuffer()
					.append(
							((double) Math.round((44640.0 / Double.parseDouble(time
									.getText().toString())) * 0.2)))
					.append("MB").toString()));
		} else if (Double.parseDouble(time.getText().toString()) == 0) {
			msg.setVisibility(View.VISIBLE);
			day.setText("0.00MB");
			mouth.setText("0.00MB");
		} else {
			// Intervals below 10 still get an estimate, only with msg shown. For 5: round(288 ×
			// 0.2) = 58 gives "58.0MB", and round(8928 × 0.2) = 1786 gives "1786.0MB".
			msg.setVisibility(View.VISIBLE);
			day.setText(String
					.valueOf(new StringBuffer()
							.append(((double) Math
									.round((1440.0 / Double.parseDouble(time
											.getText().toString())) * 0.2)))
							.append("MB").toString()));
			mouth.setText(String.valueOf(new StringBuffer()
					.append(
							((double) Math.round((44640.0 / Double.parseDouble(time
									.getText().toString())) * 0.2)))
					.append("MB").toString()));
		}

		// Maps the stored position key to its label. A key outside these five leaves the label as
		// the layout set it, and the up/down buttons then have nothing to cycle from.
		if (earthModel.getWhere().equals("LeftTop")) {
			where.setText("左上角");
		} else if (earthModel.getWhere().equals("RightTop")) {
			where.setText("右上角");
		} else if (earthModel.getWhere().equals("Center")) {
			where.setText("中心");
		} else if (earthModel.getWhere().equals("LeftBottom")) {
			where.setText("左下角");
		} else if (earthModel.getWhere().equals("RightBottom")) {
			where.setText("右下角");
		}

		big.setOnSeekBarChangeListener(new BigSeekListener());
		off_line.setOnClickListener(new OffLineClickListener());
		back.setOnClickListener(new CloseClickListener());
		time.addTextChangedListener(new TimeTextWatcher());
		up.setOnClickListener(new PreviousWhereClickListener());
		down.setOnClickListener(new NextWhereClickListener());
		xrkOption.setOnClickListener(new XrkClickListener());
		fengYunOption.setOnClickListener(new FengYunClickListener());
		where.addTextChangedListener(new WhereTextWatcher());
		next.setOnClickListener(new StartOnlineClickListener());
	}

	/**
	 * Opens the system picker with TheEarth preselected as the live wallpaper component. If no
	 * activity handles that intent, a dialog explains it instead, and nothing is started.
	 */
	public void get() {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, TheEarth.class));
		if (intent.resolveActivity(getPackageManager()) == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("动态壁纸组件丢失");
			builder.setMessage("解决方案：\n   1.如您是小米用户，线刷降低MIUI版本\n   2.下载第三方桌面");
			builder.setPositiveButton("明白", new DialogOkListener());
			builder.show();
		} else {
			// Only an interval of 10 or more starts the picker. An empty field, zero or a smaller
			// value falls into branches that do nothing.
			if (time.getText().toString().equals("")) {
			} else if (Double.parseDouble(time.getText().toString()) >= 10) {
				startActivity(intent);
			} else if (Double.parseDouble(time.getText().toString()) == 0) {
			} else {
			}
		}
	}

	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CustomActivity.this.finish();
		}

	}

	/**
	 * Recomputes the estimate after every edit using the same four cases as onCreate, so the
	 * figures track the field as the user types.
	 */
	class TimeTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (time.getText().toString().equals("")) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else if (Double.parseDouble(time.getText().toString()) >= 10) {
				msg.setVisibility(View.GONE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			} else if (Double.parseDouble(time.getText().toString()) == 0) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else {
				msg.setVisibility(View.VISIBLE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Steps the label backward through the five positions and wraps from the first to the last.
	 * NextWhereClickListener walks the same cycle forward, so one press of each returns to the
	 * start. Unknown text is left unchanged.
	 */
	class PreviousWhereClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (where.getText().toString().equals("左上角")) {
				where.setText("右下角");
			} else if (where.getText().toString().equals("右上角")) {
				where.setText("左上角");
			} else if (where.getText().toString().equals("中心")) {
				where.setText("右上角");
			} else if (where.getText().toString().equals("左下角")) {
				where.setText("中心");
			} else if (where.getText().toString().equals("右下角")) {
				where.setText("左下角");
			}
		}

	}

	/**
	 * The order is LeftTop, RightTop, Center, LeftBottom, RightBottom, then back to LeftTop, shown
	 * as their labels.
	 */
	class NextWhereClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (where.getText().toString().equals("左上角")) {
				where.setText("右上角");
			} else if (where.getText().toString().equals("右上角")) {
				where.setText("中心");
			} else if (where.getText().toString().equals("中心")) {
				where.setText("左下角");
			} else if (where.getText().toString().equals("左下角")) {
				where.setText("右下角");
			} else if (where.getText().toString().equals("右下角")) {
				where.setText("左上角");
			}
		}

	}

	/**
	 * Copies the label and the interval into earthModel, marks it "Online" and hands over to
	 * get(). The position was normally already stored by WhereTextWatcher, and it is mapped again
	 * here from the current label.
	 */
	class StartOnlineClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (where.getText().toString().equals("左上角")) {
				earthModel.setWhere("LeftTop");
			} else if (where.getText().toString().equals("右上角")) {
				earthModel.setWhere("RightTop");
			} else if (where.getText().toString().equals("中心")) {
				earthModel.setWhere("Center");
			} else if (where.getText().toString().equals("左下角")) {
				earthModel.setWhere("LeftBottom");
			} else if (where.getText().toString().equals("右下角")) {
				earthModel.setWhere("RightBottom");
			}
			// An empty interval cannot be parsed; keep the previous time
			if (!time.getText().toString().equals("")) {
				// Minutes to milliseconds as a long: 10 becomes "600000".
				earthModel.setTime(String.valueOf((long) (Double.parseDouble(time.getText()
						.toString()) * 60000)));
			}
			earthModel.setMode("Online");
			CustomActivity.this.get();
		}

	}

	/**
	 * Every progress change updates both the label and earthModel, whether or not fromUser is set,
	 * so a progress set from code is stored too.
	 */
	class BigSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			tvBig.setText(String.valueOf(progress));
			earthModel.setBig(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	/**
	 * Stores the same position and interval as StartOnlineClickListener but sets no mode and does
	 * not call get(). OffLineActivity is started before these writes.
	 */
	class OffLineClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent next = new Intent(CustomActivity.this, OffLineActivity.class);
			CustomActivity.this.startActivity(next);

			if (where.getText().toString().equals("左上角")) {
				earthModel.setWhere("LeftTop");
			} else if (where.getText().toString().equals("右上角")) {
				earthModel.setWhere("RightTop");
			} else if (where.getText().toString().equals("中心")) {
				earthModel.setWhere("Center");
			} else if (where.getText().toString().equals("左下角")) {
				earthModel.setWhere("LeftBottom");
			} else if (where.getText().toString().equals("右下角")) {
				earthModel.setWhere("RightBottom");
			}
			// An empty interval cannot be parsed; keep the previous time
			if (!time.getText().toString().equals("")) {
				// The cast truncates toward zero: 12.5 gives 750000, and 0.00001 gives 0.
				earthModel.setTime(String.valueOf((long) (Double.parseDouble(time.getText()
						.toString()) * 60000)));
			}
		}

	}

	/**
	 * Selects fr 0 and swaps the highlight color to this option. The estimate below does not use
	 * fr, so it shows the same figures the time watcher would.
	 */
	class XrkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			earthModel.setFr(0);
			xrkOption.setTextColor(Color.parseColor("#34ABEF"));
			fengYunOption.setTextColor(Color.parseColor("#777777"));

			if (time.getText().toString().equals("")) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else if (Double.parseDouble(time.getText().toString()) >= 10) {
				msg.setVisibility(View.GONE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			} else if (Double.parseDouble(time.getText().toString()) == 0) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else {
				msg.setVisibility(View.VISIBLE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			}

		}

	}

	/**
	 * Mirror of XrkClickListener for fr 1, with the two colors swapped.
	 */
	class FengYunClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			earthModel.setFr(1);
			xrkOption.setTextColor(Color.parseColor("#777777"));
			fengYunOption.setTextColor(Color.parseColor("#34ABEF"));

			if (time.getText().toString().equals("")) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else if (Double.parseDouble(time.getText().toString()) >= 10) {
				msg.setVisibility(View.GONE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			} else if (Double.parseDouble(time.getText().toString()) == 0) {
				msg.setVisibility(View.VISIBLE);
				day.setText("0.00MB");
				mouth.setText("0.00MB");
			} else {
				msg.setVisibility(View.VISIBLE);
				day.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((1440.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
				mouth.setText(String.valueOf(new StringBuffer()
						.append(((double) Math
								.round((44640.0 / Double.parseDouble(time.getText()
										.toString())) * 0.2))).append("MB")
						.toString()));
			}

		}

	}

	/**
	 * Keeps earthModel's position in step with the label after every change, using the reverse of
	 * the mapping in onCreate. Text outside the five labels leaves the stored key unchanged.
	 */
	class WhereTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (where.getText().toString().equals("左上角")) {
				earthModel.setWhere("LeftTop");
			} else if (where.getText().toString().equals("右上角")) {
				earthModel.setWhere("RightTop");
			} else if (where.getText().toString().equals("中心")) {
				earthModel.setWhere("Center");
			} else if (where.getText().toString().equals("左下角")) {
				earthModel.setWhere("LeftBottom");
			} else if (where.getText().toString().equals("右下角")) {
				earthModel.setWhere("RightBottom");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * The positive button needs no action, since an AlertDialog button closes the dialog on its
	 * own.
	 */
	class DialogOkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}
}
