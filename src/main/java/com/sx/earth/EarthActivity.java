/*
 * Shows one of two remote earth images full-screen, lets the user switch between the two sources,
 * save the current source's image to the device gallery, and hide all controls with a long press
 * on the image. get(position) puts the views into a loading state and starts a thread that
 * downloads and decodes the image through the one shared OkHttpClient. That thread then posts a
 * runnable to the UI thread that shows the picture on black, or the error text on white.
 * saved(position) opens a progress dialog and starts a thread that downloads the same URL, stores
 * it with MediaStore, dismisses the dialog and reports through sdialog or edialog. Views are
 * looked up once in onCreate, so every listener, thread and callback here depends on onCreate
 * having run, and the remaining nested threads and OkHttp callbacks repeat these steps, some
 * reading a JSON reply whose "code" and "image_url" fields give the image address.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.okhttp3.Call;
import cn.bmob.v3.okhttp3.Callback;
import cn.bmob.v3.okhttp3.OkHttpClient;
import cn.bmob.v3.okhttp3.Request;
import cn.bmob.v3.okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds every view and the HTTP client as fields, so the nested listener, thread and runnable
 * classes reach them through the enclosing instance rather than receiving them as arguments.
 */
public class EarthActivity extends Activity
{
	/**
	 * Receives every decoded bitmap; it is INVISIBLE while loading or after an error and VISIBLE
	 * once a picture is shown, and its long-click listener toggles screenshot mode.
	 */
	private ImageView earth;
	/**
	 * xrk and fy act as the two source buttons (get(0) and get(1)) and turn white on black when an
	 * image is shown; nowp names the current source; save opens the save options dialog.
	 */
	private TextView fy, xrk, nowp, save;
	/**
	 * Besides closing the screen, back's visibility doubles as the screenshot-mode flag read by
	 * ToggleUiLongClickListener.
	 */
	private ImageView back;
	/**
	 * Its colour marks the state: white while loading or after an error, black once an image is
	 * shown.
	 */
	private RelativeLayout background;
	private TextView error;
	private ProgressBar load;
	/**
	 * One client is shared by every download thread and callback, so all requests reuse its
	 * connection pool; each Response is read on the thread that executed the call.
	 */
	private OkHttpClient client = new OkHttpClient();

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        ADRTLogCatReader.onContext(this, "com.aide.ui");
		// ADRTLogCatReader receives this activity and a package string before the framework's
		// onCreate runs; super.onCreate must still be called, or Android throws when the activity
		// starts.
		super.onCreate(savedInstanceState);
		
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The requestWindowFeature call above has to come before this line, because once content
		// has been set Android rejects feature requests with an exception.
		setContentView(R.layout.earth);
		
		// These lookups use the generic findViewById, so each result is cast to the field's type;
		// all must finish before the listeners below use the fields.
		error = findViewById(R.id.earthTextViewError);
		load = findViewById(R.id.earthProgressBarLoad);
		earth = findViewById(R.id.earthImageViewEarth);
		background = findViewById(R.id.earthRelativeLayout);
		back = findViewById(R.id.earthImageViewBack);
		xrk = findViewById(R.id.earthTextViewXRK);
		fy = findViewById(R.id.earthTextViewFY4);
		nowp = findViewById(R.id.earthTextViewNowp);
		save = findViewById(R.id.earthTextViewSave);
	
		// back closes the screen, xrk loads source 0 and fy loads source 1; each tap goes through
		// get, which resets the views first.
		back.setOnClickListener(new BackClickListener());
		xrk.setOnClickListener(new LoadEarthClickListener());
		fy.setOnClickListener(new LoadFy4ClickListener());
	
		// The save button opens a chooser whose buttons call saved(0) or saved(1); the long-press
		// listener is on the image itself, so it only fires where the image view is laid out.
		save.setOnClickListener(new SaveOptionsClickListener());
		earth.setOnLongClickListener(new ToggleUiLongClickListener());
		
		// Invisible views keep their layout space, so the screen does not shift as states change.
		load.setVisibility(View.VISIBLE);
		error.setVisibility(View.INVISIBLE);
		earth.setVisibility(View.INVISIBLE);
		// These resets match the first lines of get, which the call below repeats, so the screen
		// starts white with grey source buttons and a spinner.
		background.setBackgroundColor(Color.parseColor("#FFFFFF"));
		xrk.setTextColor(Color.parseColor("#777777"));
		fy.setTextColor(Color.parseColor("#777777"));

		// Source 0 is loaded on every creation, including after a configuration change, because
		// savedInstanceState is never read for a previous choice.
		this.get(0);
    }
	/**
	 * Field initialisers run while the activity is constructed, before onCreate, so these URLs are
	 * set even though they are declared after it; imgUrl serves source 0 for loading and saving,
	 * imgUrlFY serves source 1.
	 */
	private String imgUrl = "http://203.0.113.10/earth/Earth.png";
	private String imgUrlFY = "http://203.0.113.10/earth/Earth-FY4.png";
	/**
	 * Only 0 and 1 do anything; any other position returns without a dialog or thread. The dialog
	 * has no title, so it shows just the progress text.
	 */
	public void saved(int position)
	{
		if (position == 0)
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			builder.setMessage("正在为你保存向日葵八号图片...");
			// builder.show() creates and displays the dialog in one step and returns it, and that
			// instance is what the save thread later dismisses.
			AlertDialog dialog = builder.show();
			
			// saved returns at once; the thread alone decides when the progress dialog closes and
			// which result dialog follows.
			new SaveEarthThread(dialog).start();
			return;
		}
		if (position == 1)
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			builder.setMessage("正在为你保存风云四号图片...");

			AlertDialog dialog = builder.show();
			
			new SaveFy4Thread(dialog).start();
			return;
		}
	}
	/**
	 * Every call first puts the screen into the loading state, so a previous picture or error text
	 * is hidden while the new download runs; a position other than 0 or 1 only does this reset and
	 * starts nothing.
	 */
	public void get(int position)
	{
		// 设置可见
		load.setVisibility(View.VISIBLE);
		error.setVisibility(View.INVISIBLE);
		earth.setVisibility(View.INVISIBLE);
		background.setBackgroundColor(Color.parseColor("#FFFFFF"));
		this.xrk.setTextColor(Color.parseColor("#777777"));
		this.fy.setTextColor(Color.parseColor("#777777"));

		// The source label is set before the download starts, so it names the requested source
		// even if that load then fails.
		if (position == 0)
		{
			this.nowp.setText("当前图片来源：向日葵八号");
		}
		else if (position == 1)
		{
			this.nowp.setText("当前图片来源：风云四号");
		}
		// Nothing cancels an earlier thread, so when calls overlap, whichever thread posts to the
		// UI thread last decides what is shown.
		switch (position)
		{
			case 0:
				new LoadEarthThread().start();
				return;
			case 1:
			    new LoadFy4Thread().start();
				return;
		}
	}
	public void toast(String msg)
	{
		// Toast needs a thread with a looper, which is why the save threads reach this method only
		// through runOnUiThread.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Callable from any thread: the success dialog is posted to the UI thread, where
	 * SaveDialogRunnable builds it.
	 */
	public void sdialog()
	{
		this.runOnUiThread(new SaveDialogRunnable());
	}
	/**
	 * Same as sdialog but posts SaveFailRunnable, which shows the failure dialog.
	 */
	public void edialog()
	{
		this.runOnUiThread(new SaveFailRunnable());
	}
	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View p1)
		{
			// finish() ends this activity, so the user returns to whatever screen started it.
			finish();
		}
	}
	class LoadEarthClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			get(0);
		}
	}
	class LoadFy4ClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			get(1);
		}
		/**
		 * Its imgUrl field shadows the activity's imgUrl, so run downloads the URL passed to the
		 * constructor rather than source 0. Any exception ends run in the empty catch, and the
		 * error view is left as it was.
		 */
		class DownloadClickImageThread extends Thread
		{
			private final String imgUrl;
			DownloadClickImageThread(String imgUrl)
			{
				this.imgUrl = imgUrl;
			}
			@Override
			public void run()
			{
				try
				{
					// execute() blocks this thread until the reply arrives, which is why the
					// request runs inside a Thread and not on the UI thread.
					Request request = new Request.Builder().url(imgUrl).build();
					Response response = client.newCall(request).execute();
					Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
					earth.setImageBitmap(bm);
					background.setBackgroundColor(Color.parseColor("#000000"));
					load.setVisibility(View.INVISIBLE);
				}
				catch (Exception e)
				{
				}
			}
		}
	}
	/**
	 * Hides or restores the back button, both source buttons, the source label and the save button
	 * together, and toggles the window between normal and full screen.
	 */
	class ToggleUiLongClickListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View view)
        {
            // The visibility of back serves as the screenshot-mode flag: visible means the
            // controls are shown. If back were GONE, neither branch would match and the long
            // press would change nothing.
            if (back.getVisibility() == View.VISIBLE)
            {
                back.setVisibility(View.INVISIBLE);
				xrk.setVisibility(View.INVISIBLE);
				fy.setVisibility(View.INVISIBLE);
				nowp.setVisibility(View.INVISIBLE);
				save.setVisibility(View.INVISIBLE);
                // FLAG_FULLSCREEN hides the status bar so only the image remains; the other branch
                // clears the same flag to bring it back.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else if (back.getVisibility() == View.INVISIBLE)
            {
                back.setVisibility(View.VISIBLE);
				xrk.setVisibility(View.VISIBLE);
				fy.setVisibility(View.VISIBLE);
				nowp.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Returning false reports the long press as not consumed, so any default long-press
            // handling the view has still runs.
            return false;
        }
    }
	class SaveOptionsClickListener implements View.OnClickListener
	{
		/**
		 * Builds the save chooser: three notes joined into one message, and three buttons mapping
		 * to source 0, source 1 and cancel.
		 */
		@Override
		public void onClick(View p1)
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			
			builder.setTitle("选择图片来源");
			String s1 = "1.保存图片前请确保已允许地球实况读写手机储存\n（不然我咋给你保存）";
			String s2 = "2.为节约流量你可以长按地球进入截屏模式，再次长按退出截屏模式";
			// The folder named here is only text; where the stored image lands is decided by
			// MediaStore.Images.Media.insertImage.
			String s3 = "3.图片保存路径：Pictures";
			
			// Joining with "\n" puts each note on its own line in the dialog.
			String msg = s1 + "\n" + s2 + "\n" + s3;
			builder.setMessage(msg);
			
			// AlertDialog dismisses itself after any of its buttons is pressed, so these listeners
			// only start the save and never dismiss the chooser themselves.
			builder.setPositiveButton("向日葵八号", new SaveEarthClickListener());
			builder.setNegativeButton("风云四号", new SaveFy4ClickListener());
			// The neutral button's listener has an empty onClick, so pressing it only closes the
			// chooser.
			builder.setNeutralButton("取消", new CancelClickListener());
			
			builder.show();
		}
		
		/**
		 * The button press itself closes the dialog; onClick has nothing left to do.
		 */
		class CancelClickListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
			
			}
			/**
			 * Follows the usual load pattern: download and decode on this thread, then hand the
			 * bitmap to a runnable on the UI thread. Failures end in the empty catch.
			 */
			class CancelDownloadThread extends Thread
			{
				private final String imgUrl;
				CancelDownloadThread(String imgUrl)
				{
					this.imgUrl = imgUrl;
				}
				@Override
				public void run()
				{
					try
					{
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						runOnUiThread(new ShowCancelBitmapRunnable(bm));
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * Applies the shown state: image visible on black, spinner and error hidden, and
				 * both source buttons white so they stay readable on black.
				 */
				class ShowCancelBitmapRunnable implements Runnable
				{
					private final Bitmap bm;
					ShowCancelBitmapRunnable(Bitmap bm)
					{
						this.bm = bm;
					}
					@Override
					public void run()
					{
						earth.setImageBitmap(bm);
						earth.setVisibility(View.VISIBLE);
						background.setBackgroundColor(Color.parseColor("#000000"));
						load.setVisibility(View.INVISIBLE);
						error.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#FFFFFF"));
						fy.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			}
		}
		class SaveEarthClickListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				// Pressing the chooser's positive button saves source 0.
				saved(0);
			}
		}
		class SaveFy4ClickListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				// Pressing the chooser's negative button saves source 1.
				saved(1);
			}
		}
	}
	/**
	 * Downloads source 0 off the UI thread, since Android throws NetworkOnMainThreadException for
	 * network calls on the main thread, and always ends by posting either the shown state or the
	 * error state.
	 */
	class LoadEarthThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
			    Request request = new Request.Builder().url(imgUrl).build();
				// An HTTP error status does not throw here; its body goes on to the decoder and is
				// caught by the null check below.
				Response response = client.newCall(request).execute();
				// When BitmapFactory cannot decode the body it returns null instead of throwing, so
				// a reply that is no image is turned into the error state here.
				Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
				// Closing only after decoding lets decodeStream read the whole body first; closing
				// releases the connection back to the shared client.
				response.close();
				if (bm == null)
				{
					// Throwing sends a body that was not an image into the same catch as network
					// failures, so both end in the error state.
					throw new IOException("not an image");
				}
				// Views may only be changed on the UI thread, so the bitmap is handed over in a
				// runnable.
				runOnUiThread(new ShowEarthBitmapRunnable(bm));
			}
			catch (Exception e)
			{
				// Applies the error state: the loading state from get with the spinner swapped for
				// the error text.
				runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							error.setVisibility(View.VISIBLE);
							load.setVisibility(View.INVISIBLE);
							background.setBackgroundColor(Color.parseColor("#FFFFFF"));
							earth.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#777777"));
							fy.setTextColor(Color.parseColor("#777777"));
						}
					});
			}
		}
		/**
		 * Holds the decoded bitmap for the UI thread and applies the shown state: image visible on
		 * black, spinner and error hidden, source buttons white.
		 */
		class ShowEarthBitmapRunnable implements Runnable
		{
			private final Bitmap bm;
			ShowEarthBitmapRunnable(Bitmap bm)
			{
				this.bm = bm;
			}
			@Override
			public void run()
			{
				earth.setImageBitmap(bm);
				earth.setVisibility(View.VISIBLE);
				background.setBackgroundColor(Color.parseColor("#000000"));
				load.setVisibility(View.INVISIBLE);
				error.setVisibility(View.INVISIBLE);
				xrk.setTextColor(Color.parseColor("#FFFFFF"));
				fy.setTextColor(Color.parseColor("#FFFFFF"));
			}
			/**
			 * Downloads the given URL and stores it with insertImage under a title made of a
			 * random UUID plus ".png", so repeated saves never share a title. It then dismisses
			 * the progress dialog and calls sdialog; any exception ends in the empty catch.
			 */
			class SaveEarthFromLoadThread extends Thread
			{
				private final String imgUrl;
				private final AlertDialog DISDIALOG;
				SaveEarthFromLoadThread(String imgUrl, AlertDialog disdialog)
				{
					this.imgUrl = imgUrl;
					this.DISDIALOG = disdialog;
				}
				@Override
				public void run()
				{
					try
					{
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//保存图片
						MediaStore.Images.Media.insertImage(getContentResolver(), bm, UUID.randomUUID() + ".png", "");
						//解散dialog
						DISDIALOG.dismiss();
						//弹确认对话框
						sdialog();
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * Applies the same shown state as ShowEarthBitmapRunnable to the bitmap it was
				 * built with.
				 */
				class ShowLoadedBitmapRunnable implements Runnable
				{
					private final Bitmap bm;
					ShowLoadedBitmapRunnable(Bitmap bm)
					{
						this.bm = bm;
					}
					@Override
					public void run()
					{
						EarthActivity.this.earth.setImageBitmap(bm);
						earth.setVisibility(View.VISIBLE);
						background.setBackgroundColor(Color.parseColor("#000000"));
						load.setVisibility(View.INVISIBLE);
						error.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#FFFFFF"));
						fy.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			}
		}
	}
	/**
	 * Same flow as LoadEarthThread but for imgUrlFY: download, decode, close, null check, then
	 * post the shown or error state.
	 */
	class LoadFy4Thread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				Request request = new Request.Builder().url(imgUrlFY).build();
				Response response = client.newCall(request).execute();
				Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
				response.close();
				// A null bitmap means the body could not be decoded; throwing routes it into the
				// error state below.
				if (bm == null)
				{
					throw new IOException("not an image");
				}
				runOnUiThread(new ShowFy4BitmapRunnable(bm));
			}
			catch (Exception e)
			{
				runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							error.setVisibility(View.VISIBLE);
							load.setVisibility(View.INVISIBLE);
							background.setBackgroundColor(Color.parseColor("#FFFFFF"));
							earth.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#777777"));
							fy.setTextColor(Color.parseColor("#777777"));
						}
					});
			}
		}
		/**
		 * Applies the shown state to the source 1 bitmap on the UI thread.
		 */
		class ShowFy4BitmapRunnable implements Runnable
		{
			private final Bitmap bm;
			ShowFy4BitmapRunnable(Bitmap bm)
			{
				this.bm = bm;
			}
			@Override
			public void run()
			{
				earth.setImageBitmap(bm);
				earth.setVisibility(View.VISIBLE);
				background.setBackgroundColor(Color.parseColor("#000000"));
				load.setVisibility(View.INVISIBLE);
				error.setVisibility(View.INVISIBLE);
				xrk.setTextColor(Color.parseColor("#FFFFFF"));
				fy.setTextColor(Color.parseColor("#FFFFFF"));
			}
			/**
			 * Stores its constructor argument fy4Url in imgUrl and saves that image the same way
			 * SaveEarthFromLoadThread does.
			 */
			class SaveFy4ImageThread extends Thread
			{
				private final String imgUrl;
				private final AlertDialog DISDIALOG;
				SaveFy4ImageThread(String fy4Url, AlertDialog disdialog)
				{
					this.imgUrl = fy4Url;
					this.DISDIALOG = disdialog;
				}
				@Override
				public void run()
				{
					try
					{
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm1 = BitmapFactory.decodeStream(response.body().byteStream());
						//保存图片
						MediaStore.Images.Media.insertImage(getContentResolver(), bm1, UUID.randomUUID() + ".png", "");
						//解散dialog
						DISDIALOG.dismiss();
						//弹确认对话框
						sdialog();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}
	/**
	 * The thread saved(1) starts: it downloads imgUrlFY, stores the image, closes the progress
	 * dialog and reports the result.
	 */
	class SaveFy4Thread extends Thread
	{
		/**
		 * The progress dialog shown by saved; it is dismissed on success and on failure alike.
		 */
		private final AlertDialog disdialog;
		SaveFy4Thread(AlertDialog dialog)
		{
			this.disdialog = dialog;
		}
		@Override
		public void run()
		{
			try
			{
				Request request = new Request.Builder().url(imgUrlFY).build();
				// The whole body is decoded and the response closed before insertImage runs, so
				// the connection is released even if storing fails.
				Response response = client.newCall(request).execute();
				Bitmap bm1 = BitmapFactory.decodeStream(response.body().byteStream());
				response.close();
				//保存图片; insertImage answers null instead of throwing when nothing was stored
				if (MediaStore.Images.Media.insertImage(getContentResolver(), bm1, UUID.randomUUID() + ".png", "") == null)
				{
					throw new IOException("the image was not stored");
				}
				//解散dialog
				disdialog.dismiss();
				//弹确认对话框
				sdialog();
			}
			catch (final Exception e)
			{
				// Dialog.dismiss may be called off the UI thread because it posts the work to the
				// dialog's own handler; edialog posts the failure dialog the same way.
				disdialog.dismiss();edialog();
				runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// e is final so the anonymous runnable can capture it; toString gives
							// the class name and message, for example "java.io.IOException: the
							// image was not stored".
							toast(e.toString());
						}
					});
			}
		}
	}
	/**
	 * Mirror of SaveFy4Thread for source 0: it downloads imgUrl, and each of its steps and failure
	 * paths is the same.
	 */
	class SaveEarthThread extends Thread
	{
		private final AlertDialog disdialog;
		SaveEarthThread(AlertDialog dialog)
		{
			this.disdialog = dialog;
		}
		@Override
		public void run()
		{
			try
			{
				Request request = new Request.Builder().url(imgUrl).build();
				Response response = client.newCall(request).execute();
				Bitmap bm1 = BitmapFactory.decodeStream(response.body().byteStream());
				// Closing before insertImage is fine because the bitmap already holds the decoded
				// pixels and no longer needs the stream.
				response.close();
				//保存图片; insertImage answers null instead of throwing when nothing was stored
				if (MediaStore.Images.Media.insertImage(getContentResolver(), bm1, UUID.randomUUID() + ".png", "") == null)
				{
					throw new IOException("the image was not stored");
				}
				//解散dialog
				disdialog.dismiss();
				//弹成功对话框
				sdialog();
			}
			catch (final Exception e)
			{
				// Failure closes the progress dialog, posts the failure dialog and then a toast
				// with the exception text, in that order.
				disdialog.dismiss();edialog();
				runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							toast(e.toString());
						}
					});
			}
		}
	}
	/**
	 * onClick is empty; the dialog closes itself after any button press.
	 */
	class EmptyClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface p1, int p2)
		{

		}
	}
	//地球页面显示对话框成功
	class SaveDialogRunnable implements Runnable
	{
		/**
		 * Runs on the UI thread after sdialog posts it; its one button has an empty listener, so
		 * pressing it only closes the dialog.
		 */
		@Override
		public void run()
		{
			// A screen left while the save ran has no window to show the dialog in
			if (isFinishing() || isDestroyed())
			{
				return;
			}
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			// 1、设置标题
			builder.setTitle("保存成功");
			// 2、设置内容
			builder.setMessage("保存成功，请前往图库查看。");

			// 3、设置按钮
			builder.setPositiveButton("确定", new SaveChoiceListener());
			// 4、创建AlertDialog对象
			// 5、显示对话框
			builder.show();
		}
		/**
		 * onClick is empty; the dialog closes itself when its button is pressed.
		 */
		class SaveDialogOkListener implements DialogInterface.OnClickListener
		{

			@Override
			public void onClick(DialogInterface p1, int p2)
			{

			}
		}
		/**
		 * The listener attached to the success dialog's button; its empty onClick leaves closing
		 * to the dialog itself.
		 */
		class SaveChoiceListener implements DialogInterface.OnClickListener
		{

			@Override
			public void onClick(DialogInterface p1, int p2)
			{

			}
			/**
			 * Downloads and stores the image, then dismisses the progress dialog and builds the
			 * success dialog inside run itself. Any exception goes to the catch, which builds the
			 * failure dialog instead.
			 */
			class SaveChoiceThread extends Thread
			{
				private final String imgUrl;
				private final AlertDialog disdialog;
				SaveChoiceThread(String imgUrl, AlertDialog disdialog)
				{
					this.imgUrl = imgUrl;
					this.disdialog = disdialog;
				}
				@Override
				public void run()
				{
					try
					{
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//保存图片
						MediaStore.Images.Media.insertImage(getContentResolver(), bm, UUID.randomUUID() + ".png", "");
						//解散dialog
						disdialog.dismiss();
						//弹成功对话框
						AlertDialog.Builder build = new AlertDialog.Builder(EarthActivity.this);
						// 1、设置标题
						build.setTitle("保存成功");
						// 2、设置内容
						build.setMessage("保存成功，请前往图库查看。");
						// 3、设置按钮
						build.setPositiveButton("确定", new SaveChoiceOkListener());
						// 4、创建AlertDialog对象
						// 5、显示对话框
						build.show();
					}
					catch (Exception e)
					{
						// The progress dialog is dismissed in both branches, so it closes whether
						// the save worked or not.
						disdialog.dismiss();
						AlertDialog.Builder build = new AlertDialog.Builder(EarthActivity.this);
						// 1、设置标题
						build.setTitle("保存失败");
						// 2、设置内容
						build.setMessage("保存失败，请重新尝试。");
						// 3、设置按钮
						build.setPositiveButton("确定", new SaveChoiceFailListener());
						// 4、创建AlertDialog对象
						// 5、显示对话框
						build.show();
					}
				}
				/**
				 * onClick is empty; pressing the button only closes the success dialog.
				 */
				class SaveChoiceOkListener implements DialogInterface.OnClickListener
				{

					@Override
					public void onClick(DialogInterface p1, int p2)
					{

					}
				}
				/**
				 * onClick is empty; pressing the button only closes the failure dialog.
				 */
				class SaveChoiceFailListener implements DialogInterface.OnClickListener
				{

					@Override
					public void onClick(DialogInterface p1, int p2)
					{

					}
				}
			}
			/**
			 * onClick is empty; the dialog closes itself when the button is pressed.
			 */
			class SaveChoiceDismissListener implements DialogInterface.OnClickListener
			{

				@Override
				public void onClick(DialogInterface p1, int p2)
				{

				}
			}
			/**
			 * Downloads the given URL and passes the decoded bitmap to ShowChoiceBitmapRunnable on
			 * the UI thread; exceptions end in the empty catch.
			 */
			class SaveChoiceDownloadThread extends Thread
			{
				private final String imgUrl;
				SaveChoiceDownloadThread(String imgUrl)
				{
					this.imgUrl = imgUrl;
				}
				@Override
				public void run()
				{
					try
					{
						//新建url get请求
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//ui线程添加操作
						runOnUiThread(new ShowChoiceBitmapRunnable(bm));
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * Applies the shown state to its bitmap: image visible on black, spinner and error
				 * hidden, source buttons white.
				 */
				class ShowChoiceBitmapRunnable implements Runnable
				{
					private final Bitmap bm;
					ShowChoiceBitmapRunnable(Bitmap bm)
					{
						this.bm = bm;
					}
					@Override
					public void run()
					{
						//展示在线图片，
						EarthActivity.this.earth.setImageBitmap(bm);
						earth.setVisibility(View.VISIBLE);
						background.setBackgroundColor(Color.parseColor("#000000"));
						load.setVisibility(View.INVISIBLE);
						error.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#FFFFFF"));
						fy.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			}
		}
	}
	/**
	 * Runs on the UI thread after edialog posts it; the guard at the top does the same job as in
	 * SaveDialogRunnable.
	 */
	class SaveFailRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if (isFinishing() || isDestroyed())
			{
				return;
			}
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			// 1、设置标题
			builder.setTitle("保存失败");
			// 2、设置内容
			builder.setMessage("保存失败，请重新尝试。");
			// 3、设置按钮
			builder.setPositiveButton("确定", new SaveFailOkListener());
			// 4、创建AlertDialog对象
			// 5、显示对话框
			builder.show();
		}
		/**
		 * onClick is empty; pressing the button only closes the failure dialog.
		 */
		class SaveFailOkListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				
			}
			/**
			 * Same download-and-show pattern: decode the given URL on this thread, then post
			 * ShowSaveFailBitmapRunnable.
			 */
			class SaveFailDownloadThread extends Thread
			{
				private final String imgUrl;
				SaveFailDownloadThread(String imgUrl)
				{
					this.imgUrl = imgUrl;
				}
				@Override
				public void run()
				{
					try
					{
						//新建url get请求
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//ui线程添加操作
						runOnUiThread(new ShowSaveFailBitmapRunnable(bm));
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * Applies the shown state to the bitmap it was constructed with.
				 */
				class ShowSaveFailBitmapRunnable implements Runnable
				{
					private final Bitmap bm;
					ShowSaveFailBitmapRunnable(Bitmap bm)
					{
						this.bm = bm;
					}
					@Override
					public void run()
					{
						//展示在线图片，
						EarthActivity.this.earth.setImageBitmap(bm);
						earth.setVisibility(View.VISIBLE);
						background.setBackgroundColor(Color.parseColor("#000000"));
						load.setVisibility(View.INVISIBLE);
						error.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#FFFFFF"));
						fy.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			}
		}
	}
	/**
	 * Builds the same success dialog as SaveDialogRunnable, but with no isFinishing or isDestroyed
	 * check, on whichever thread calls run.
	 */
	class SuccessDialogRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			// 1、设置标题
			builder.setTitle("保存成功");
			// 2、设置内容
			builder.setMessage("保存成功，请前往图库查看。");
			// 3、设置按钮
			builder.setPositiveButton("确定", new SuccessOkListener());
			// 4、创建AlertDialog对象
			// 5、显示对话框
			builder.show();
		}
		/**
		 * onClick is empty; pressing the button only closes the dialog.
		 */
		class SuccessOkListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{

			}
		}
	}
	
	/**
	 * Builds the same failure dialog as SaveFailRunnable, also without the finishing check.
	 */
	class FailDialogRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			// 1、设置标题
			builder.setTitle("保存失败");
			// 2、设置内容
			builder.setMessage("保存失败，请重新尝试。");
			// 3、设置按钮
			builder.setPositiveButton("确定", new FailOkListener());
			// 4、创建AlertDialog对象
			// 5、显示对话框
			builder.show();
		}
		/**
		 * onClick is empty; its nested classes repeat the download, show and save patterns used
		 * elsewhere in this activity.
		 */
		class FailOkListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{

			}
			/**
			 * onClick is empty; the dialog closes itself when the button is pressed.
			 */
			class DismissClickListener implements DialogInterface.OnClickListener
			{

				@Override
				public void onClick(DialogInterface p1, int p2)
				{

				}
			}
			/**
			 * Downloads the given URL and posts ShowRetryBitmapRunnable through the outer
			 * activity; failures end in the empty catch.
			 */
			class DownloadRetryThread extends Thread
			{
				private final String imgUrl;
				DownloadRetryThread(String imgUrl)
				{
					this.imgUrl = imgUrl;
				}
				@Override
				public void run()
				{
					try
					{
						//新建url get请求
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//ui线程添加操作
						EarthActivity.this.runOnUiThread(new ShowRetryBitmapRunnable(bm));
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * Applies the shown state to the retried bitmap on the UI thread.
				 */
				class ShowRetryBitmapRunnable implements Runnable
				{
					private final Bitmap bm;
					ShowRetryBitmapRunnable(Bitmap bm)
					{
						this.bm = bm;
					}
					@Override
					public void run()
					{
						//展示在线图片，
						EarthActivity.this.earth.setImageBitmap(bm);
						earth.setVisibility(View.VISIBLE);
						background.setBackgroundColor(Color.parseColor("#000000"));
						load.setVisibility(View.INVISIBLE);
						error.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#FFFFFF"));
						fy.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			}
			/**
			 * Downloads and stores the image, dismisses the progress dialog and builds a success
			 * dialog within run; exceptions end in the empty catch.
			 */
			class RetrySaveThread extends Thread
			{
				private final String imgUrl;
				private final AlertDialog DISDIALOG;
				RetrySaveThread(String imgUrl, AlertDialog disdialog)
				{
					this.imgUrl = imgUrl;
					this.DISDIALOG = disdialog;
				}
				@Override
				public void run()
				{
					try
					{
						Request request = new Request.Builder().url(imgUrl).build();
						Response response = client.newCall(request).execute();
						Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
						//保存图片
						MediaStore.Images.Media.insertImage(getContentResolver(), bm, UUID.randomUUID() + ".png", "");
						//解散dialog
						DISDIALOG.dismiss();
						//弹确认对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
						// 1、设置标题
						builder.setTitle("保存成功");
						// 2、设置内容
						builder.setMessage("保存成功，请前往图库查看。");
						// 3、设置按钮
						builder.setPositiveButton("确定", new RetrySuccessOkListener());
						// 4、创建AlertDialog对象
						// 5、显示对话框
						builder.show();
					}
					catch (Exception e)
					{
					}
				}
				/**
				 * onClick is empty; pressing the button only closes the success dialog.
				 */
				class RetrySuccessOkListener implements DialogInterface.OnClickListener
				{
					@Override
					public void onClick(DialogInterface p1, int p2)
					{

					}
				}
			}
		}
	}
	/**
	 * A further copy of the success dialog, built and shown when run is called.
	 */
	class SuccessDialogRunnable2 implements Runnable
	{
		@Override
		public void run()
		{
			// 创建Builder对象
			AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
			// 1、设置标题
			builder.setTitle("保存成功");
			// 2、设置内容
			builder.setMessage("保存成功，请前往图库查看。");
			// 3、设置按钮
			builder.setPositiveButton("确定", new SuccessDialogOkListener());
			// 4、创建AlertDialog对象
			// 5、显示对话框
			builder.show();
		}
		/**
		 * onClick is empty; pressing the button only closes the dialog.
		 */
		class SuccessDialogOkListener implements DialogInterface.OnClickListener
		{

			@Override
			public void onClick(DialogInterface p1, int p2)
			{

			}
		}
	}
		/**
		 * A further copy of the failure dialog, built and shown when run is called.
		 */
		class FailDialogRunnable2 implements Runnable
		{

			@Override
			public void run()
			{
				// 创建Builder对象
				AlertDialog.Builder builder = new AlertDialog.Builder(EarthActivity.this);
				// 1、设置标题
				builder.setTitle("保存失败");
				// 2、设置内容
				builder.setMessage("保存失败，请重新尝试。");
				// 3、设置按钮
				builder.setPositiveButton("确定", new FailDialogOkListener());
				// 4、创建AlertDialog对象
				// 5、显示对话框
				builder.show();
			}
			/**
			 * onClick is empty; the download and show classes nested here follow the same pattern
			 * as DownloadRetryThread.
			 */
			class FailDialogOkListener implements DialogInterface.OnClickListener
			{

				@Override
				public void onClick(DialogInterface p1, int p2)
				{

				}
				/**
				 * Decodes the given URL on this thread and posts the bitmap through the outer
				 * activity to the UI thread.
				 */
				class DownloadFailRetryThread extends Thread
				{
					private final String imgUrl;
					DownloadFailRetryThread(String imgUrl)
					{
						this.imgUrl = imgUrl;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							//ui线程添加操作
							EarthActivity.this.runOnUiThread(new ShowFailRetryBitmapRunnable(bm));
						}
						catch (Exception e)
						{
						}
					}
					/**
					 * Applies the shown state to its bitmap.
					 */
					class ShowFailRetryBitmapRunnable implements Runnable
					{
						private final Bitmap bm;
						ShowFailRetryBitmapRunnable(Bitmap bm)
						{
							this.bm = bm;
						}
						@Override
						public void run()
						{
							//展示在线图片，
							EarthActivity.this.earth.setImageBitmap(bm);
							earth.setVisibility(View.VISIBLE);
							background.setBackgroundColor(Color.parseColor("#000000"));
							load.setVisibility(View.INVISIBLE);
							error.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#FFFFFF"));
							fy.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}
				}
			}
		}
		/**
		 * OkHttp calls a Callback on its own dispatcher thread once an enqueued call ends.
		 * onFailure shows the error state; onResponse hands the reply to ParseErrorJsonRunnable on
		 * the UI thread.
		 */
		class ErrorCallback implements Callback
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// 弹网络异常/)_/%
				error.setVisibility(View.VISIBLE);
				load.setVisibility(View.INVISIBLE);
				earth.setVisibility(View.INVISIBLE);
				background.setBackgroundColor(Color.parseColor("#FFFFFF"));
				xrk.setTextColor(Color.parseColor("#777777"));
				fy.setTextColor(Color.parseColor("#777777"));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// The response is passed along unread; the runnable reads its body.
				runOnUiThread(new ParseErrorJsonRunnable(response));
			}
			/**
			 * Expects a JSON object with "code" and "image_url". Android's JSONObject.getString
			 * turns a number into text, so {"code":200,"image_url":"…"} gives code "200" and
			 * passes the check.
			 */
			class ParseErrorJsonRunnable implements Runnable
			{
				private final Response response;

				ParseErrorJsonRunnable(Response response)
				{
					this.response = response;
				}
				@Override
				public void run()
				{
					try
					{
						String json = response.body().string();
						JSONObject rJson = new JSONObject(json);
						String code = rJson.getString("code");

						// image_url is read before code is checked, so a reply without that key
						// goes to the catch even when code is not "200"; both paths end in the
						// same error state.
						String img = rJson.getString("image_url");
						// Only the exact text "200" counts as success; "200.0" or " 200" would
						// show the error state.
						if (code.equals("200"))
						{
						    //新建url get请求
							new DownloadErrorImageThread(img).start();
						}
						else
						{
							// 弹网络异常/)_/%
							error.setVisibility(View.VISIBLE);
							load.setVisibility(View.INVISIBLE);
							background.setBackgroundColor(Color.parseColor("#FFFFFF"));
							earth.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#777777"));
							fy.setTextColor(Color.parseColor("#777777"));
						}

					}
					catch (Exception e)
					{
						// 弹网络异常/)_/%
						error.setVisibility(View.VISIBLE);
						load.setVisibility(View.INVISIBLE);
						background.setBackgroundColor(Color.parseColor("#FFFFFF"));
						earth.setVisibility(View.INVISIBLE);
						xrk.setTextColor(Color.parseColor("#777777"));
						fy.setTextColor(Color.parseColor("#777777"));
					}
				}
				/**
				 * Downloads the address taken from the JSON reply and posts the bitmap to
				 * ShowErrorBitmapRunnable; exceptions end in the empty catch.
				 */
				class DownloadErrorImageThread extends Thread
				{
					private final String imgUrl;
					DownloadErrorImageThread(String imgUrl)
					{
						this.imgUrl = imgUrl;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							//ui线程添加操作
							runOnUiThread(new ShowErrorBitmapRunnable(bm));
						}
						catch (Exception e)
						{
						}
					}
					/**
					 * Applies the shown state to the bitmap from the JSON-supplied address.
					 */
					class ShowErrorBitmapRunnable implements Runnable
					{
						private final Bitmap bm;
						ShowErrorBitmapRunnable(Bitmap bm)
						{
							this.bm = bm;
						}
						@Override
						public void run()
						{
							//展示在线图片，
							earth.setImageBitmap(bm);
							earth.setVisibility(View.VISIBLE);
							background.setBackgroundColor(Color.parseColor("#000000"));
							load.setVisibility(View.INVISIBLE);
							error.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#FFFFFF"));
							fy.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}
				}
			}
		}
		/**
		 * onFailure only shows the error text and hides the spinner, leaving background, image and
		 * button colours as they were.
		 */
		class ImageUrlCallback implements Callback
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// 弹网络异常/)_/%
				error.setVisibility(View.VISIBLE);
				load.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				runOnUiThread(new ParseImageUrlRunnable(response));
			}
			/**
			 * Reads the reply as plain text and slices it instead of parsing JSON, so it depends
			 * on the exact layout of the reply.
			 */
			class ParseImageUrlRunnable implements Runnable
			{
				private final Response response;

				ParseImageUrlRunnable(Response response)
				{
					this.response = response;
				}
				@Override
				public void run()
				{
					try
					{
						String json = response.body().string();
						// 状态码位于响应文本的第 8 到 11 个字符
						String ancode = json.substring(8, 11);
						if (ancode.equals("200"))
						{
							// s11 runs from the "image_url": key up to the last comma in the
							// reply, so image_url must be followed by another field.
							String s11 = json.substring(json.indexOf("\"image_url\":"), json.lastIndexOf(","));

							String img = s11.substring(s11.indexOf("http://"), s11.lastIndexOf("\""));

							new DownloadImageUrlThread(img).start();
						}
						else
						{
							// 弹网络异常/)_/%
							error.setVisibility(View.VISIBLE);
							load.setVisibility(View.INVISIBLE);
						}
					}
					catch (IOException e)
					{
						// 弹网络异常/)_/%
						error.setVisibility(View.VISIBLE);
						load.setVisibility(View.INVISIBLE);
					}
				}
				/**
				 * Downloads the sliced address and sets the bitmap, background and spinner from
				 * within run; exceptions end in the empty catch.
				 */
				class DownloadImageUrlThread extends Thread
				{
					private final String imgUrl;
					DownloadImageUrlThread(String imgUrl)
					{
						this.imgUrl = imgUrl;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							earth.setImageBitmap(bm);
							background.setBackgroundColor(Color.parseColor("#000000"));
							load.setVisibility(View.INVISIBLE);
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
		/**
		 * Like ImageUrlCallback but parses the reply with JSONObject, and its catch takes any
		 * exception.
		 */
		class JsonImageCallback implements Callback
		{
			@Override
			public void onFailure(Call call, IOException err)
			{
				// 弹网络异常/)_/%
				error.setVisibility(View.VISIBLE);
				load.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				runOnUiThread(new ParseJsonImageRunnable(response));
			}
			class ParseJsonImageRunnable implements Runnable
			{
				private final Response response;

				ParseJsonImageRunnable(Response response)
				{
					this.response = response;
				}
				@Override
				public void run()
				{
					try
					{
						String json = response.body().string();
						JSONObject rJson = new JSONObject(json);
						String code = rJson.getString("code");
						// image_url is read before the code check, so a missing key fails into the
						// catch even when code is not "200".
						String img = rJson.getString("image_url");
						if (code.equals("200"))
						{
							new DownloadJsonImageThread(img).start();
						}
						else
						{
							// 弹网络异常/)_/%
							error.setVisibility(View.VISIBLE);
							load.setVisibility(View.INVISIBLE);
						}
					}
					catch (Exception e)
					{
						// 弹网络异常/)_/%
						error.setVisibility(View.VISIBLE);
						load.setVisibility(View.INVISIBLE);
					}
				}
				/**
				 * Downloads the address from the JSON reply and hands the bitmap to
				 * ShowJsonBitmapRunnable on the UI thread.
				 */
				class DownloadJsonImageThread extends Thread
				{
					private final String imgUrl;
					DownloadJsonImageThread(String imgUrl)
					{
						this.imgUrl = imgUrl;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							//ui线程添加操作
							runOnUiThread(new ShowJsonBitmapRunnable(bm));
						}
						catch (Exception e)
						{
						}
					}
					/**
					 * Sets only the bitmap, the black background and the hidden spinner; the
					 * visibility of the image and error views and the button colours stay as they
					 * were.
					 */
					class ShowJsonBitmapRunnable implements Runnable
					{
						private final Bitmap bm;
						ShowJsonBitmapRunnable(Bitmap bm)
						{
							this.bm = bm;
						}
						@Override
						public void run()
						{
							//展示在线图片，
							earth.setImageBitmap(bm);

							background.setBackgroundColor(Color.parseColor("#000000"));

							load.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
		/**
		 * Save variant of the JSON flow: it keeps the progress dialog so every outcome can dismiss
		 * it. onFailure reports through edialog, which posts the failure dialog itself.
		 */
		class SaveJsonCallback implements Callback
		{
			private final AlertDialog DISDIALOG;
			SaveJsonCallback(AlertDialog dialog)
			{
				this.DISDIALOG = dialog;
			}
			@Override
			public void onFailure(Call call, IOException e)
			{
				// 弹网络异常/)_/%
				DISDIALOG.dismiss();
				edialog();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Both the response and the progress dialog are handed to the UI-thread runnable,
				// which reads the body and decides.
				runOnUiThread(new ParseSaveJsonRunnable(response, DISDIALOG));
			}
			class ParseSaveJsonRunnable implements Runnable
			{
				private final Response response;
				private final AlertDialog DISDIALOG;

				ParseSaveJsonRunnable(Response response, AlertDialog dialog)
				{
					this.response = response;
					this.DISDIALOG = dialog;
				}
				@Override
				public void run()
				{
					try
					{
						String json = response.body().string();
						JSONObject rJson = new JSONObject(json);
						String code = rJson.getString("code");
						String img = rJson.getString("image_url");
						if (code.equals("200"))
						{
							// The save thread takes over the dialog, so it, not this runnable,
							// dismisses it on success.
							new SaveJsonImageThread(img, DISDIALOG).start();
						}
						else
						{
							// 弹网络异常/)_/%
							DISDIALOG.dismiss();
							edialog();
						}
					}
					catch (Exception e)
					{
						// 弹网络异常/)_/%
						DISDIALOG.dismiss();
						edialog();
					}
				}
				/**
				 * Downloads the address from the reply, stores it under a random UUID title,
				 * dismisses the progress dialog and calls sdialog; exceptions end in the empty
				 * catch.
				 */
				class SaveJsonImageThread extends Thread
				{
					private final String imgUrl;
					private final AlertDialog DISDIALOG;
					SaveJsonImageThread(String imgUrl, AlertDialog disdialog)
					{
						this.imgUrl = imgUrl;
						this.DISDIALOG = disdialog;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							MediaStore.Images.Media.insertImage(getContentResolver(), bm, UUID.randomUUID() + ".png", "");
							DISDIALOG.dismiss();
							sdialog();
						}
						catch (Exception e)
						{
						}
					}
					/**
					 * Applies the shown state to its bitmap.
					 */
					class ShowSavedJsonBitmapRunnable implements Runnable
					{
						private final Bitmap bm;
						ShowSavedJsonBitmapRunnable(Bitmap bm)
						{
							this.bm = bm;
						}
						@Override
						public void run()
						{
							//展示在线图片，
							earth.setImageBitmap(bm);
							earth.setVisibility(View.VISIBLE);

							background.setBackgroundColor(Color.parseColor("#000000"));

							load.setVisibility(View.INVISIBLE);
							error.setVisibility(View.INVISIBLE);
							xrk.setTextColor(Color.parseColor("#FFFFFF"));
							fy.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}
				}
			}
		}
		/**
		 * Like SaveJsonCallback, but the caller supplies the failure and success dialogs as
		 * prepared builders; each outcome calls show on one of them instead of going through
		 * edialog or sdialog.
		 */
		class SaveFallbackCallback implements Callback
		{
			private final AlertDialog DISDIALOG;
			private final AlertDialog.Builder EDIALOG;
			private final AlertDialog.Builder SDIALOG;
			SaveFallbackCallback(AlertDialog disdialog, AlertDialog.Builder eDialog, AlertDialog.Builder sDialog)
			{
				this.DISDIALOG = disdialog;
				this.EDIALOG = eDialog;
				this.SDIALOG = sDialog;
			}
			@Override
			public void onFailure(Call call, IOException e)
			{
				// 弹网络异常/)_/%
				DISDIALOG.dismiss();
				// Builder.show() creates a new dialog from the builder each time it is called, so
				// the same builder can report more than one failure.
				EDIALOG.show();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// The runnable's constructor takes the success builder before the failure builder;
				// since both are AlertDialog.Builder, swapping them here would still compile but
				// report the wrong result.
				runOnUiThread(new ParseSaveFallbackRunnable(response, DISDIALOG, SDIALOG, EDIALOG));
			}
			class ParseSaveFallbackRunnable implements Runnable
			{
				private final Response response;
				private final AlertDialog DISDIALOG;
				private final AlertDialog.Builder EDIALOG;
				private final AlertDialog.Builder SDIALOG;

				/**
				 * Parameters come in success-then-failure order, while the fields below are
				 * assigned failure first; each field still gets its matching argument.
				 */
				ParseSaveFallbackRunnable(Response response, AlertDialog disdialog, AlertDialog.Builder sDialog, AlertDialog.Builder eDialog)
				{
					this.response = response;
					this.DISDIALOG = disdialog;
					this.EDIALOG = eDialog;
					this.SDIALOG = sDialog;
				}
				@Override
				public void run()
				{
					try
					{
						String json = response.body().string();
						JSONObject rJson = new JSONObject(json);
						String code = rJson.getString("code");
						String img = rJson.getString("image_url");
						if (code.equals("200"))
						{
							// The argument order matches SaveFallbackThread's constructor,
							// (imgUrl, progress dialog, success builder, failure builder).
							new SaveFallbackThread(img, DISDIALOG, SDIALOG, EDIALOG).start();
						}
						else
						{
							// 弹网络异常/)_/%
							DISDIALOG.dismiss();
							EDIALOG.show();
						}
					}
					catch (Exception e)
					{
						// 弹网络异常/)_/%
						DISDIALOG.dismiss();
						EDIALOG.show();
					}
				}
				/**
				 * Downloads and stores the image, then dismisses the progress dialog and shows the
				 * success builder. Any exception dismisses it and shows the failure builder
				 * instead, so the progress dialog closes on both paths.
				 */
				class SaveFallbackThread extends Thread
				{
					private final String imgUrl;
					private final AlertDialog DISDIALOG;
					private final AlertDialog.Builder SDIALOG;
					private final AlertDialog.Builder EDIALOG;
					SaveFallbackThread(String imgUrl, AlertDialog disdialog, AlertDialog.Builder sDialog, AlertDialog.Builder eDialog)
					{
						this.imgUrl = imgUrl;
						this.DISDIALOG = disdialog;
						this.EDIALOG = eDialog;
						this.SDIALOG = sDialog;
					}
					@Override
					public void run()
					{
						try
						{
							//新建url get请求
							Request request = new Request.Builder().url(imgUrl).build();
							Response response = client.newCall(request).execute();
							Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							// The title is a random UUID plus ".png", so each saved copy gets its
							// own title.
							MediaStore.Images.Media.insertImage(getContentResolver(), bm, UUID.randomUUID() + ".png", "");
							DISDIALOG.dismiss();
							SDIALOG.show();
						}
						catch (Exception e)
						{
							DISDIALOG.dismiss();
							EDIALOG.show();
						}
					}
				}
			}
		}
}
