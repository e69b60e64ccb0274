/*
 * Shows an earth image downloaded over HTTP and lets the user switch between two sources, "xrk"
 * and "fy". onCreate may show a one-time tip, binds the views, then calls setImg, which shows a
 * "loading" notice and starts a worker thread. That thread fetches the bytes from a URL supplied
 * by Tools, decodes them and posts a Runnable to the UI thread that shows either the bitmap or a
 * failure notice. A long press on the image hides or shows the controls and toggles fullscreen.
 * The killE control opens a dialog whose buttons call server scripts and report the text reply in
 * a toast. All threads share one OkHttpClient and write to the same notice and earthImg views.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import cn.bmob.v3.okhttp3.OkHttpClient;
import cn.bmob.v3.okhttp3.Request;
import cn.bmob.v3.okhttp3.Response;

public class LookActivity extends Activity {
	/**
	 * back, theXrk, theFy and killE are the controls the long-press handler hides and shows
	 * together; notice and earthImg are toggled against each other so that a load shows either
	 * text or the picture.
	 */
	private TextView back,theXrk,theFy,notice,killE;
	private ImageView earthImg;
	/**
	 * Supplies every URL used here and shows every toast; its workings are not shown, so only the
	 * call sites describe it.
	 */
	private Tools mTools = new Tools();
	/**
	 * One client shared by all worker threads. execute() blocks until the reply arrives, which is
	 * why every call is made inside a Thread's run and never on the UI thread, where Android
	 * refuses network access.
	 */
	private OkHttpClient client = new OkHttpClient();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_earth);
		// Runs before any findViewById; this is allowed because date() reads only preferences and
		// builds a dialog, never the view fields.
		date();
		back = (TextView)findViewById(R.id.lookearthTextViewBack);
		theXrk = (TextView)findViewById(R.id.lookearthTextViewTheXrk);
		theFy = (TextView)findViewById(R.id.lookearthTextViewTheFy);
		notice = (TextView)findViewById(R.id.lookearthTextViewNotice);
		earthImg = (ImageView)findViewById(R.id.lookearthImageViewEarth);
		// Must come after the lookups for notice and earthImg, because setImg writes to both at
		// once; called earlier, it would hit null fields.
		setImg("xrk");
		notice.setText("加载中...");
		notice.setVisibility(View.VISIBLE);
		earthImg.setVisibility(View.GONE);
		back.setOnClickListener(new BackClickListener());
		theXrk.setOnClickListener(new XrkClickListener());
		theFy.setOnClickListener(new FyClickListener());
		killE = (TextView)findViewById(R.id.lookearthTextViewKillError);
		// This is the dialog variant whose worker threads hand their reply back to the UI thread
		// before toasting.
		killE.setOnClickListener(new ShowHelpDialogAsyncListener());
		// The long-press handler also hides killE, so fullscreen mode leaves only the image on
		// screen.
		earthImg.setOnLongClickListener(new ToggleBarsWithKillListener());
	}
	/**
	 * Starts a fresh load each time it is called. A type other than "xrk" or "fy" changes nothing.
	 * Rapid taps start several threads, and the Runnable posted last decides what stays on screen.
	 */
	private void setImg(String type){
		if(type.equals("xrk")){
			notice.setText("加载中...");
			notice.setVisibility(View.VISIBLE);
			earthImg.setVisibility(View.GONE);
			// Uses the loader that closes the response and turns an undecodable body into the
			// failure notice.
			XrkFallbackThread xrkFallbackThread = new XrkFallbackThread();
			xrkFallbackThread.start();
		}else if(type.equals("fy")){
			notice.setText("加载中...");
			notice.setVisibility(View.VISIBLE);
			earthImg.setVisibility(View.GONE);
			FyFallbackThread fyFallbackThread = new FyFallbackThread();
			fyFallbackThread.start();
		}
	}
	// Shows the long-press hint until the user chooses not to see it again
	private void date(){
		// The file "is" and key "isfer" must match what DontShowTipListenerC writes, or the tip
		// keeps coming back.
		SharedPreferences is = this.getSharedPreferences("is",MODE_PRIVATE);
		// A default of true means the tip appears on first launch and keeps appearing until the
		// "no more reminders" button stores false.
		Boolean isf = is.getBoolean("isfer",true);
		if(isf){
			AlertDialog.Builder isBu = new AlertDialog.Builder(this);
			isBu.setTitle("提示");
			isBu.setMessage("长按地球可以进入或退出进入截屏模式)( ´_ゝ｀)");
			// The button's listener does nothing, so the dialog just closes and the flag stays
			// true; the tip returns on the next onCreate.
			isBu.setPositiveButton("知道了",new NoOpListener());
			// Receives the same preferences object it must update, so it writes to the file that
			// is read above.
			isBu.setNegativeButton("不再提醒",new DontShowTipListenerC(is));
			isBu.show();
		}
	}
	
	/**
	 * Closes this activity, which returns the user to whatever screen started it.
	 */
	class BackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			LookActivity.this.finish();
		}
	}
	/**
	 * Uses the visibility of back as the toggle state: visible means the controls are showing, so
	 * this press hides them. Returning false reports the long click as not consumed.
	 */
	class ToggleBarsListener implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			if(back.getVisibility()==View.VISIBLE){
				back.setVisibility(View.GONE);
				theFy.setVisibility(View.GONE);
				theXrk.setVisibility(View.GONE);
				// FLAG_FULLSCREEN hides the status bar, so together with the hidden controls the
				// screen shows only the image.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else{
				back.setVisibility(View.VISIBLE);
				theFy.setVisibility(View.VISIBLE);
				theXrk.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			return false;
		}
	}
	/**
	 * Same toggle as ToggleBarsListener, with back's visibility deciding which branch runs.
	 */
	class ToggleBarsListenerB implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			if(back.getVisibility()==View.VISIBLE){
				back.setVisibility(View.GONE);
				theFy.setVisibility(View.GONE);
				theXrk.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else{
				back.setVisibility(View.VISIBLE);
				theFy.setVisibility(View.VISIBLE);
				theXrk.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			return false;
		}
	}
	/**
	 * Same toggle as ToggleBarsListener, but it also hides and shows killE. The state is still
	 * read from back alone, so killE follows back on every press.
	 */
	class ToggleBarsWithKillListener implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			if(back.getVisibility()==View.VISIBLE){
				back.setVisibility(View.GONE);
				theFy.setVisibility(View.GONE);
				theXrk.setVisibility(View.GONE);
				killE.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else{
				back.setVisibility(View.VISIBLE);
				theFy.setVisibility(View.VISIBLE);
				theXrk.setVisibility(View.VISIBLE);
				killE.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			return false;
		}
		/**
		 * Carries a decoded bitmap to the UI thread and swaps the notice for the image there,
		 * since views may only be touched on that thread.
		 */
		class KillShowBitmapRunnable implements Runnable{
			private final Bitmap bitmap;
			@Override
			public void run() {
				notice.setText("加载成功");
				notice.setVisibility(View.GONE);
				earthImg.setImageBitmap(bitmap);
				earthImg.setVisibility(View.VISIBLE);
			}
			KillShowBitmapRunnable(Bitmap bitmap){
				this.bitmap = bitmap;
			}
		}
		/**
		 * Asks the server to refresh the "xrk" image by requesting getMainUrl() + "imager.php" on
		 * a worker thread, after a toast announces the request.
		 */
		class KillPositiveXrkListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2) {
				mTools.toast(LookActivity.this,"正在为服务器更新向日葵八号图片...");
				new KillXrkRefreshThread().start();
			}
			class KillXrkRefreshThread extends Thread{
				@Override
				public void run() {
					try{
						// The path is concatenated directly, so the value from getMainUrl() must
						// already end where "imager.php" can follow.
						Request request = new Request.Builder().url(
							mTools.getMainUrl() + "imager.php").build();
						Response response = client.newCall(request).execute();
						// string() reads the whole body into memory. The comparison below is exact
						// and case-sensitive: a reply of "Saved" counts as success, while
						// "Saved\n" or "saved" counts as failure.
						String str = response.body().string();
						// The reply goes to the UI thread so that the result toast is raised there
						// rather than on this worker.
						runOnUiThread(new KillXrkResultRunnable(str));
					}catch(Exception e){
						mTools.toast(LookActivity.this,"好像失败了...再试试？");
					}
				}
				class KillXrkResultRunnable implements Runnable{
					private final String result;
					@Override
					public void run() {
						if(result.equals("Saved")){
							mTools.toast(LookActivity.this,"向日葵八号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
						}else{
							mTools.toast(LookActivity.this,"好像失败了...再试试？");
						}
					}
					KillXrkResultRunnable(String str){
						this.result = str;
					}
				}
			}
		}
		/**
		 * Same flow as the "xrk" refresh, but it targets the "fy" image.
		 */
		class KillNegativeFyListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2) {
				mTools.toast(LookActivity.this,"正在为服务器更新风云四号图片...");
				new KillFyRefreshThread().start();
			}
			class KillFyRefreshThread extends Thread{
				@Override
				public void run() {
					try{
						Request request = new Request.Builder().url(
							mTools.getMainUrl() + "imager.php?from=1").build();
						Response response = client.newCall(request).execute();
						String str = response.body().string();
						runOnUiThread(new KillFyResultRunnable(str));
					}catch(Exception e){
						mTools.toast(LookActivity.this,"好像失败了...再试试？");
					}
				}
				class KillFyResultRunnable implements Runnable{
					private final String result;
					@Override
					public void run() {
						if(result.equals("Saved")){
							mTools.toast(LookActivity.this,"风云四号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
						}else{
							mTools.toast(LookActivity.this,"好像失败了...再试试？");
						}
					}
					KillFyResultRunnable(String str){
						this.result = str;
					}
				}
			}
		}
		/**
		 * Calls "water.php". Unlike the refresh scripts, success here is signalled by the exact
		 * reply "Finished", not "Saved".
		 */
		class KillNeutralWatermarkListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2) {
				mTools.toast(LookActivity.this,"正在尝试消除水印...");
				new KillWatermarkThread().start();
			}
			class KillWatermarkThread extends Thread{
				@Override
				public void run() {
					try{
						Request request = new Request.Builder().url(
							mTools.getMainUrl() + "water.php").build();
						Response response = client.newCall(request).execute();
						String str = response.body().string();
						runOnUiThread(new KillWatermarkResultRunnable(str));
					}catch(Exception e){
						mTools.toast(LookActivity.this,"好像失败了...再试试？");
					}
				}
				class KillWatermarkResultRunnable implements Runnable{
					private final String result;
					@Override
					public void run() {
						// Any other reply, including an empty body, falls to the failure toast.
						if(result.equals("Finished")){
							mTools.toast(LookActivity.this,"风云四号图片水印已经挡住了哦，谢谢你的帮助（￣▽￣）");
						}else{
							mTools.toast(LookActivity.this,"好像失败了...再试试？");
						}
					}
					KillWatermarkResultRunnable(String str){
						this.result = str;
					}
				}
			}
		}
	}
	/**
	 * Switches the display to the "fy" image through setImg, which also resets the notice to
	 * loading.
	 */
	class FyClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			setImg("fy");
		}
		/**
		 * Fetches from mTools.getXrkUrl() and decodes the bytes with BitmapFactory. Any exception
		 * during the request or the decode switches the views to the failure notice.
		 */
		class FyXrkFallbackThread extends Thread{
			@Override
			public void run() {
				try{
					Request request = new Request.Builder().url(mTools.getXrkUrl()).build();
					Response response = client.newCall(request).execute();
					InputStream inputStream = response.body().byteStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					notice.setText("加载成功");
					notice.setVisibility(View.GONE);
					earthImg.setImageBitmap(bitmap);
					earthImg.setVisibility(View.VISIBLE);
				}catch(Exception e){
					notice.setText("加载失败(´；ω；`)");
					notice.setVisibility(View.VISIBLE);
					earthImg.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Loads the "fy" image without the null check used in FyFallbackThread. A body BitmapFactory
	 * cannot decode yields null, and that null is handed to FyLoadShowBitmapRunnable like any
	 * bitmap.
	 */
	class FyLoadThread extends Thread{
		@Override
		public void run() {
			try{
				Request request = new Request.Builder().url(mTools.getFyUrl()).build();
				Response response = client.newCall(request).execute();
				InputStream inputStream = response.body().byteStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				// Views are only updated on the UI thread, so the result is wrapped in a Runnable
				// rather than applied here.
				runOnUiThread(new FyLoadShowBitmapRunnable(bitmap));
			}catch(Exception e){
				runOnUiThread(new FyLoadShowErrorRunnable());
			}
		}
		class FyLoadShowBitmapRunnable implements Runnable{
			private final Bitmap bitmap;
			@Override
			public void run() {
				notice.setText("加载成功");
				notice.setVisibility(View.GONE);
				earthImg.setImageBitmap(bitmap);
				earthImg.setVisibility(View.VISIBLE);
			}
			FyLoadShowBitmapRunnable(Bitmap bitmap){
				this.bitmap = bitmap;
			}
		}
		/**
		 * Restores the failure state: the text is visible and the image is hidden, the reverse of
		 * the success Runnable.
		 */
		class FyLoadShowErrorRunnable implements Runnable{
			@Override
			public void run() {
				notice.setText("加载失败(´；ω；`)");
				notice.setVisibility(View.VISIBLE);
				earthImg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * This is the "fy" loader that setImg starts; only a decodable image reaches the success
	 * Runnable.
	 */
	class FyFallbackThread extends Thread{
		@Override
		public void run() {
			try{
				Request request = new Request.Builder().url(mTools.getFyUrl()).build();
				Response response = client.newCall(request).execute();
				InputStream inputStream = response.body().byteStream();
				// BitmapFactory.decodeStream returns null instead of throwing when the bytes are
				// not an image, and OkHttp does not throw on an error status such as 404. Such a
				// reply is therefore turned into the failure here.
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				// Closing here, after decoding and before the null check, releases the connection
				// whether or not the bytes formed an image.
				response.close();
				if(bitmap == null){
					throw new IOException("not an image");
				}
				// Reached only with a non-null bitmap, so the success Runnable never receives null
				// from this path.
				runOnUiThread(new FyFallbackShowBitmapRunnable(bitmap));
			}catch(Exception e){
				runOnUiThread(new FyFallbackShowErrorRunnable());
			}
		}
		class FyFallbackShowBitmapRunnable implements Runnable{
			private final Bitmap bitmap;
			@Override
			public void run() {
				notice.setText("加载成功");
				notice.setVisibility(View.GONE);
				earthImg.setImageBitmap(bitmap);
				earthImg.setVisibility(View.VISIBLE);
			}
			FyFallbackShowBitmapRunnable(Bitmap bitmap){
				this.bitmap = bitmap;
			}
		}
		class FyFallbackShowErrorRunnable implements Runnable{
			@Override
			public void run() {
				notice.setText("加载失败(´；ω；`)");
				notice.setVisibility(View.VISIBLE);
				earthImg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Switches back to the "xrk" image through setImg, which also resets the notice to loading.
	 */
	class XrkClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			setImg("xrk");
		}
	}
	/**
	 * Counterpart of FyLoadThread for getXrkUrl(): it passes whatever decodeStream returns, null
	 * included, to the success Runnable.
	 */
	class XrkLoadThread extends Thread{
		@Override
		public void run() {
			try{
				Request request = new Request.Builder().url(mTools.getXrkUrl()).build();
				Response response = client.newCall(request).execute();
				InputStream inputStream = response.body().byteStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				runOnUiThread(new XrkLoadShowBitmapRunnable(bitmap));
			}catch(Exception e){
				runOnUiThread(new XrkLoadShowErrorRunnable());
			}
		}
		class XrkLoadShowBitmapRunnable implements Runnable{
			private final Bitmap bitmap;
			@Override
			public void run() {
				notice.setText("加载成功");
				notice.setVisibility(View.GONE);
				earthImg.setImageBitmap(bitmap);
				earthImg.setVisibility(View.VISIBLE);
			}
			XrkLoadShowBitmapRunnable(Bitmap bitmap){
				this.bitmap = bitmap;
			}
		}
		class XrkLoadShowErrorRunnable implements Runnable{
			@Override
			public void run() {
				notice.setText("加载失败(´；ω；`)");
				notice.setVisibility(View.VISIBLE);
				earthImg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The "xrk" loader that setImg starts, including the one onCreate triggers. It follows the
	 * same rule as FyFallbackThread.
	 */
	class XrkFallbackThread extends Thread{
		@Override
		public void run() {
			try{
				Request request = new Request.Builder().url(mTools.getXrkUrl()).build();
				Response response = client.newCall(request).execute();
				InputStream inputStream = response.body().byteStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				response.close();
				// For example, a 404 page in HTML decodes to null; the IOException thrown here
				// lands in the catch below, which posts the failure notice.
				if(bitmap == null){
					throw new IOException("not an image");
				}
				runOnUiThread(new XrkFallbackShowBitmapRunnable(bitmap));
			}catch(Exception e){
				runOnUiThread(new XrkFallbackShowErrorRunnable());
			}
		}
		class XrkFallbackShowBitmapRunnable implements Runnable{
			private final Bitmap bitmap;
			@Override
			public void run() {
				notice.setText("加载成功");
				notice.setVisibility(View.GONE);
				earthImg.setImageBitmap(bitmap);
				earthImg.setVisibility(View.VISIBLE);
			}
			XrkFallbackShowBitmapRunnable(Bitmap bitmap){
				this.bitmap = bitmap;
			}
		}
		class XrkFallbackShowErrorRunnable implements Runnable{
			@Override
			public void run() {
				notice.setText("加载失败(´；ω；`)");
				notice.setVisibility(View.VISIBLE);
				earthImg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Hides the image and shows "loading" before starting the fetch, so an old picture never stays
	 * visible while a new one is on its way.
	 */
	class XrkReloadListener implements OnClickListener{
		@Override
		public void onClick(View p1) {
			notice.setText("加载中...");
			notice.setVisibility(View.VISIBLE);
			earthImg.setVisibility(View.GONE);
			new XrkImageThread().start();
		}
		/**
		 * Fetches getXrkUrl() and posts the decoded result, or the error view on any exception, to
		 * the UI thread.
		 */
		class XrkImageThread extends Thread{
			@Override
			public void run() {
				try{
					Request request = new Request.Builder().url(mTools.getXrkUrl()).build();
					Response response = client.newCall(request).execute();
					InputStream inputStream = response.body().byteStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					runOnUiThread(new XrkShowBitmapRunnable(bitmap));
				}catch(Exception e){
					runOnUiThread(new XrkShowErrorRunnable());
				}
			}
			class XrkShowBitmapRunnable implements Runnable{
				private final Bitmap bitmap;
				@Override
				public void run() {
					notice.setText("加载成功");
					notice.setVisibility(View.GONE);
					earthImg.setImageBitmap(bitmap);
					earthImg.setVisibility(View.VISIBLE);
				}
				XrkShowBitmapRunnable(Bitmap bitmap){
					this.bitmap = bitmap;
				}
			}
			class XrkShowErrorRunnable implements Runnable{
				@Override
				public void run() {
					notice.setText("加载失败(´；ω；`)");
					notice.setVisibility(View.VISIBLE);
					earthImg.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Same reset-then-fetch order as XrkReloadListener, but for getFyUrl().
	 */
	class FyReloadListener implements OnClickListener{
		@Override
		public void onClick(View p1) {
			notice.setText("加载中...");
			notice.setVisibility(View.VISIBLE);
			earthImg.setVisibility(View.GONE);
			new FyImageThread().start();
		}
		class FyImageThread extends Thread{
			@Override
			public void run() {
				try{
					Request request = new Request.Builder().url(mTools.getFyUrl()).build();
					Response response = client.newCall(request).execute();
					InputStream inputStream = response.body().byteStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					runOnUiThread(new FyShowBitmapRunnable(bitmap));
				}catch(Exception e){
					runOnUiThread(new FyShowErrorRunnable());
				}
			}
			class FyShowBitmapRunnable implements Runnable{
				private final Bitmap bitmap;
				@Override
				public void run() {
					notice.setText("加载成功");
					notice.setVisibility(View.GONE);
					earthImg.setImageBitmap(bitmap);
					earthImg.setVisibility(View.VISIBLE);
				}
				FyShowBitmapRunnable(Bitmap bitmap){
					this.bitmap = bitmap;
				}
			}
			class FyShowErrorRunnable implements Runnable{
				@Override
				public void run() {
					notice.setText("加载失败(´；ω；`)");
					notice.setVisibility(View.VISIBLE);
					earthImg.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Builds the same three-button dialog as ShowHelpDialogAsyncListener. Its worker threads
	 * compare the reply and call mTools.toast from the worker itself. A failed request ends the
	 * thread without a message beyond the starting toast.
	 */
	class ShowHelpDialogListener implements OnClickListener{
	    @Override
	    public void onClick(View p1) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(LookActivity.this);
	        builder.setTitle("自助解决意外");
	        builder.setMessage("点击选项可解决相应问题\n没解决就再试一次\n点击对话框外部分可关闭对话框");
	        builder.setPositiveButton("向日葵无图",new PositiveXrkRefreshListener());
	        builder.setNegativeButton("风云无图",new NegativeFyRefreshListener());
			builder.setNeutralButton("消除水印",new NeutralWatermarkListener());
	        builder.show();
	    }
		class PositiveXrkRefreshListener implements DialogInterface.OnClickListener{
		    @Override
		    public void onClick(DialogInterface p1, int p2) {
		        mTools.toast(LookActivity.this, "正在为服务器更新向日葵八号图片...");
		        XrkRefreshThread xrkRefreshThread = new XrkRefreshThread();
		        xrkRefreshThread.start();
		    }
		    class XrkRefreshThread extends Thread{
		        @Override
		        public void run() {
		            try{
		                Request request = new Request.Builder()
		                .url(mTools.getMainUrl() + "imager.php").build();
		                Response response = client.newCall(request).execute();
		                String str = response.body().string();
		                // The reply must equal "Saved" exactly; anything else produces the failure
		                // toast.
		                if(str.equals("Saved")){
		                    mTools.toast(LookActivity.this, "向日葵八号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		                }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
		                }
		            }catch(Exception e){}
		        }
		    }
		}
		class NegativeFyRefreshListener implements DialogInterface.OnClickListener{
		    @Override
		    public void onClick(DialogInterface p1, int p2) {
		        mTools.toast(LookActivity.this, "正在为服务器更新风云四号图片...");
		        FyRefreshThread fyRefreshThread = new FyRefreshThread();
		        fyRefreshThread.start();
		    }
		    class FyRefreshThread extends Thread{
		        @Override
		        public void run() {
		            try{
		                Request request = new Request.Builder()
		                .url(mTools.getMainUrl() + "imager.php?from=1").build();
		                Response response = client.newCall(request).execute();
		                String str = response.body().string();
		                if(str.equals("Saved")){
		                    mTools.toast(LookActivity.this, "风云四号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		                }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
		                }
		            }catch(Exception e){}
		        }
		    }
		}
		class NeutralWatermarkListener implements DialogInterface.OnClickListener{
	        @Override
			public void onClick(DialogInterface p1, int p2) {
	            mTools.toast(LookActivity.this, "正在尝试消除水印...");
	            WatermarkThread watermarkThread = new WatermarkThread();
	            watermarkThread.start();
			}
	        class WatermarkThread extends Thread{
	            @Override
	            public void run() {
	                try{
	                    Request request = new Request.Builder()
	                    .url(mTools.getMainUrl() + "water.php").build();
	                    Response response = client.newCall(request).execute();
	                    String str = response.body().string();
	                    // Success for this script is the exact reply "Finished".
	                    if(str.equals("Finished")){
		                    mTools.toast(LookActivity.this, "风云四号图片水印已经挡住了哦，谢谢你的帮助（￣▽￣）");
	                    }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
	                    }
	                }catch(Exception e){}
	            }
	        }
		}
	}
	/**
	 * This is the dialog bound to killE in onCreate. Each button starts a worker thread, and the
	 * reply is compared on the UI thread through a posted Runnable.
	 */
	class ShowHelpDialogAsyncListener implements OnClickListener{
	    @Override
	    public void onClick(View p1) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(LookActivity.this);
	        builder.setTitle("自助解决意外");
	        builder.setMessage("点击选项可解决相应问题\n没解决就再试一次\n点击对话框外部分可关闭对话框");
	        builder.setPositiveButton("向日葵无图",new AsyncPositiveXrkRefreshListener());
	        builder.setNegativeButton("风云无图",new AsyncNegativeFyRefreshListener());
			builder.setNeutralButton("消除水印",new AsyncNeutralWatermarkListener());
	        builder.show();
	    }
		class AsyncPositiveXrkRefreshListener implements DialogInterface.OnClickListener{
		    @Override
		    public void onClick(DialogInterface p1, int p2) {
		        mTools.toast(LookActivity.this, "正在为服务器更新向日葵八号图片...");
		        new AsyncXrkRefreshThread().start();
		    }
		    class AsyncXrkRefreshThread extends Thread{
		        @Override
		        public void run() {
		            try{
		                Request request = new Request.Builder()
		                .url(mTools.getMainUrl() + "imager.php").build();
		                Response response = client.newCall(request).execute();
		                final String str = response.body().string();
		                // Passes the raw body text to the UI thread, where the check against
		                // "Saved" happens.
		                runOnUiThread(new AsyncXrkResultRunnable(str));
		            }catch(Exception e){
		                // Reached when the request or the read throws; the failure toast is raised
		                // directly from this worker thread.
		                mTools.toast(LookActivity.this, "好像失败了...再试试？");
		            }
		        }
				class AsyncXrkResultRunnable implements Runnable{
					private final String result;
					@Override
		            public void run() {
		                if(result.equals("Saved")){
		                    mTools.toast(LookActivity.this, "向日葵八号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		                }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
		                }
		            }
					AsyncXrkResultRunnable(String str){
						this.result = str;
					}
				}
		    }
		}
		class AsyncNegativeFyRefreshListener implements DialogInterface.OnClickListener{
		    @Override
		    public void onClick(DialogInterface p1, int p2) {
		        mTools.toast(LookActivity.this, "正在为服务器更新风云四号图片...");
		        new AsyncFyRefreshThread().start();
		    }
		    class AsyncFyRefreshThread extends Thread{
		        @Override
		        public void run() {
		            try{
		                Request request = new Request.Builder()
		                .url(mTools.getMainUrl() + "imager.php?from=1").build();
		                Response response = client.newCall(request).execute();
		                final String str = response.body().string();
		                // The body text is compared against "Saved" later, on the UI thread.
		                runOnUiThread(new AsyncFyRefreshResultRunnable(str));
		            }catch(Exception e){
		                mTools.toast(LookActivity.this, "好像失败了...再试试？");
		            }
		        }
				class AsyncFyRefreshResultRunnable implements Runnable{
					private final String result;
					@Override
		            public void run() {
		                if(result.equals("Saved")){
		                    mTools.toast(LookActivity.this, "风云四号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		                }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
		                }
		            }
					AsyncFyRefreshResultRunnable(String str){
						this.result = str;
					}
				}
		    }
		}
		class AsyncNeutralWatermarkListener implements DialogInterface.OnClickListener{
	        @Override
			public void onClick(DialogInterface p1, int p2) {
	            mTools.toast(LookActivity.this, "正在尝试消除水印...");
	            new AsyncWatermarkThread().start();
			}
	        class AsyncWatermarkThread extends Thread{
	            @Override
	            public void run() {
	                try{
	                    Request request = new Request.Builder()
	                    .url(mTools.getMainUrl() + "water.php").build();
	                    Response response = client.newCall(request).execute();
	                    final String str = response.body().string();
	                    // The body text is compared against "Finished" later, on the UI thread.
	                    runOnUiThread(new AsyncWatermarkResultRunnable(str));
	                }catch(Exception e){
		                mTools.toast(LookActivity.this, "好像失败了...再试试？");
	                }
	            }
				class AsyncWatermarkResultRunnable implements Runnable{
					private final String result;
					@Override
		            public void run() {
	                    if(result.equals("Finished")){
		                    mTools.toast(LookActivity.this, "风云四号图片水印已经挡住了哦，谢谢你的帮助（￣▽￣）");
	                    }else{
		                    mTools.toast(LookActivity.this, "好像失败了...再试试？");
	                    }
		            }
					AsyncWatermarkResultRunnable(String str){
						this.result = str;
					}
				}
	        }
		}
	}
	/**
	 * An empty handler is enough, because AlertDialog dismisses itself after a button press.
	 */
	class NoOpListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface p1, int p2) {}
	}
	class NoOpListenerB implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface p1, int p2) {}
	}
	/**
	 * Stores isfer=false in the preferences it was given, which stops date() from showing the tip
	 * again. commit() writes synchronously, and its boolean result is ignored.
	 */
	class DontShowTipListener implements DialogInterface.OnClickListener{
		private final SharedPreferences shared;
		@Override
		public void onClick(DialogInterface p1, int p2) {
			shared.edit().putBoolean("isfer",false).commit();
		}
		DontShowTipListener(SharedPreferences share){
			this.shared = share;
		}
	}
	class DontShowTipListenerB implements DialogInterface.OnClickListener{
		private final SharedPreferences shared;
		@Override
		public void onClick(DialogInterface p1, int p2) {
			shared.edit().putBoolean("isfer",false).commit();
		}
		DontShowTipListenerB(SharedPreferences share){
			this.shared = share;
		}
	}
	/**
	 * This is the variant date() attaches to its negative button; it writes the same key, "isfer",
	 * that date() reads.
	 */
	class DontShowTipListenerC implements DialogInterface.OnClickListener{
		private final SharedPreferences shared;
		@Override
		public void onClick(DialogInterface p1, int p2) {
			shared.edit().putBoolean("isfer",false).commit();
		}
		DontShowTipListenerC(SharedPreferences share){
			this.shared = share;
		}
	}
	/**
	 * Identical in effect to DontShowTipListenerC: it writes isfer=false to the preferences passed
	 * to its constructor.
	 */
	class DontShowTipListenerD implements DialogInterface.OnClickListener{
		private final SharedPreferences shared;
		@Override
		public void onClick(DialogInterface p1, int p2) {
			shared.edit().putBoolean("isfer",false).commit();
		}
		DontShowTipListenerD(SharedPreferences share){
			this.shared = share;
		}
	}
}
