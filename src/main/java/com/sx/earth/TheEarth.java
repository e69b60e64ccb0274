/*
 * Runs a live wallpaper that paints one Earth image on a black background, taking it from a
 * network download, from a local file picked by the current hour and ten-minute slot, or from a
 * fast playback of those local files. Static settings for size, position, source, refresh period
 * and mode are shared with the rest of the app through setters. onCreate starts one refresh thread
 * chosen by mode, and each thread hands decoded bitmaps to drawFrame. The position, size and
 * source setters set upup to "on", and onOffsetsChanged repaints only while upup is "on" and the
 * screen is portrait, reusing getBitmap when a download has already filled it.
 */
package com.sx.earth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.icu.text.SimpleDateFormat;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import cn.bmob.v3.okhttp3.Call;
import cn.bmob.v3.okhttp3.Callback;
import cn.bmob.v3.okhttp3.OkHttpClient;
import cn.bmob.v3.okhttp3.Request;
import cn.bmob.v3.okhttp3.Response;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TheEarth extends WallpaperService{

	/**
	 * One client serves every download thread this service starts; each request runs synchronously
	 * on its own worker thread.
	 */
	private OkHttpClient client = new OkHttpClient();
	//地球大小
	private static int big=60;
	//来源(0:imgUrl   1:imgUrlFY)
	private static int from=0;
	//地球位置
	private static String where="Center";
	//模式
	private static String mode="Online";
	//地址	
	private static String imgUrl = "http://203.0.113.10/earth/Earth.png";//最新图片地址(Online)
	private static String imgUrlFY = "http://203.0.113.10/earth/Earth-FY4.png";//最FY图片地址(Online)
	//更新时间
	private static String time;
	//可动态更新
	private static String upup;
	//已下载的位图
	private Bitmap getBitmap;
	//动态更新设置
	public static String setUpup(String s) {
		// drawFrame sets upup to "off" after a successful paint, and the position, size and source
		// setters set it back to "on" so that the next offset change repaints. The return value
		// carries nothing.
		upup=s;
		return null;
	}
	//设置位置
	public static String setWhere(String s) {
		where=s;
		// Marks a repaint as wanted so the next onOffsetsChanged draws with the new position.
		setUpup("on");
		return null;
	}
	//获取位置
	public static String getWhere() {
		return where;
	}
	//设置大小
	public static int setBig(int b) {
		big=b;
		setUpup("on");
		return 0;
	}
	//获取大小
	public static int getBig() {
		return big;
	}
	//设置来源
	public static int setFr(int a) {
		from = a;
		setUpup("on");
		return 0;
	}
	//获取来源
	public static int getFr() {
		return from;
	}
	//设置刷新时间
	public static String setTime(String s) {
		// The refresh threads parse time with Long.parseLong as milliseconds to sleep. A value
		// that is not a number throws, the loop's catch absorbs it, and the loop repeats at once
		// without sleeping.
		time=s;
		return null;
	}
	//设置使用模式
	public static String setMode(String s) {
		// mode is read in onCreate to choose the refresh thread and in onOffsetsChanged, so
		// changing it does not replace a thread that is already running.
		mode=s;
		return null;
	}
	@Override
	public Engine onCreateEngine() {		
		return new MyEngine();
	}
	class MyEngine extends Engine{
		private Paint mPaint = new Paint();
		private boolean mVisible;
		/**
		 * These counters hold the playback position of FastPlaybackThread and persist for the
		 * engine's lifetime.
		 */
		private int hour = 0;//仅在快速回播有效
		private int minute = 0;//仅在快速回播有效
		Handler mHandler = new Handler();
		/**
		 * The runnable does nothing; drawFrame posts it again 100 ms after each paint, and hiding
		 * or destroying the engine removes it.
		 */
		private final Runnable idleRunnable = new IdleRunnable();
		//刷新线程，onDestroy 时中断
		private Thread refresh;
		public MyEngine() {
		}
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.mVisible = visible;
			// Hiding removes only the pending idle post; the refresh thread keeps running and
			// drawing.
			if (!visible) {
				mHandler.removeCallbacks(idleRunnable);
			}
		}
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
									 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			if (upup == "on") {
				// Repaints happen only in portrait, when height is greater than width.
				if(height>width){
					// A bitmap from an earlier download is repainted without touching the network.
					if (getBitmap!=null) {
						drawFrame(getBitmap);		
					}else {
						// With nothing cached, the bitmap is fetched according to mode; in "fast"
						// mode nothing is fetched here.
						if (mode == "Online") {			
							saveBitmap();	
						}else if (mode == "OffLine") {
							offline();	
						}
					}
				}
			}
		}
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Filtering smooths the bitmap when drawFrame scales it into the target Rect.
			mPaint.setFilterBitmap(true);
			if (mode == "Online") {
				if (time == null) {
					// 6,000,000 ms is 100 minutes.
					time = "6000000";//100分钟刷新一次
				}
				(refresh = new OnlineRefreshThread()).start();
			}else if (mode == "OffLine") {
				if (time == null) {
					time = "6000000";//100分钟刷新一次
				}
				(refresh = new OfflineRefreshThread()).start();
			}else if (mode == "fast") {
				(refresh = new FastPlaybackThread()).start();
			}
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(idleRunnable);
			if (refresh != null) {
				// Interrupting wakes the thread from Thread.sleep; the resulting
				// InterruptedException makes its run loop return.
				refresh.interrupt();
			}
		}		
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}
		//在线更新thread(使用okhttp)
		class OnlineRefreshThread extends Thread{
			@Override
			public void run(){
				while (true) {
					try{
						// saveBitmap only starts a download thread and returns, so the sleep is
						// counted from the start of the download, not from its end.
						saveBitmap();
						//设置自动更新时间
						long sleep=Long.parseLong(time);
						Thread.sleep(sleep);
					}catch (InterruptedException e) {
						return;
					}catch (Exception e) {
					}
				}
			}
		} 
		//本地更新thread(读取本地图片)
		class OfflineRefreshThread extends Thread{
			@Override
			public void run(){
				while (true) {
					try{
						// offline reads and draws on this thread before the sleep begins.
						offline();
						//设置自动更新时间
						long sleep=Long.parseLong(time);
						Thread.sleep(sleep);
					}catch (InterruptedException e) {
						return;
					}catch (Exception e) {
					}
				}
			}
		} 
		/**
		 * Steps ten minutes every 100 ms. minute runs 0,10..50 and then rolls over into hour,
		 * which runs 0..23, for example 05/50 then 06/00. A missing frame is skipped.
		 */
		class FastPlaybackThread extends Thread{
			@Override
			public void run(){
				while (true) {
					try{
						// Hour and minute are zero-padded to two digits by checking their string
						// length, so hour 5 and minute 0 give the path Images/05/00.sx.
						if(String.valueOf(hour).length() == 1) {
							if (String.valueOf(minute).length() == 1) {
								String imgPath ="mnt/sdcard/Earth/OffLine/Images/"+"0"+String.valueOf(hour)+"/"+"0"+String.valueOf(minute)+".sx";	
								FileInputStream fis=new FileInputStream(imgPath);
								Bitmap bitmap  = BitmapFactory.decodeStream(fis);
								fis.close();
								drawFrame(bitmap);
							}else {
								String imgPath ="mnt/sdcard/Earth/OffLine/Images/"+"0"+String.valueOf(hour)+"/"+String.valueOf(minute)+".sx";
								FileInputStream fis=new FileInputStream(imgPath);
								Bitmap bitmap  = BitmapFactory.decodeStream(fis);
								fis.close();
								drawFrame(bitmap);
							}
						}else{
							if(String.valueOf(minute).length() == 1){
								String imgPath ="mnt/sdcard/Earth/OffLine/Images/"+String.valueOf(hour)+"/"+"0"+String.valueOf(minute)+".sx";
								FileInputStream fis=new FileInputStream(imgPath);
								Bitmap bitmap  = BitmapFactory.decodeStream(fis);
								fis.close();
								drawFrame(bitmap);
							}else{
								String imgPath ="mnt/sdcard/Earth/OffLine/Images/"+String.valueOf(hour)+"/"+String.valueOf(minute)+".sx";
								FileInputStream fis=new FileInputStream(imgPath);
								Bitmap bitmap  = BitmapFactory.decodeStream(fis);
								fis.close();
								drawFrame(bitmap);
							}
						}
					}catch (Exception e) {
						
					}
					if (minute == 50) {
						minute = 0;
						if (hour == 23) {
							hour = 0;
						}else {
							hour = hour+1;
						}
					}else {
						minute = minute + 10;
					}
					try{
						// One day is 24 × 6 = 144 frames, so at 100 ms per frame a full cycle
						// takes at least 14.4 s.
						Thread.sleep(100);
					}catch (InterruptedException e) {
						return;
					}
				}
			}
			/**
			 * Downloads the given URL, caches the result in getBitmap, draws it, then sets upup to
			 * "on".
			 */
			class FastImageUrlDownloadThread extends Thread{
				private String url;
				FastImageUrlDownloadThread(String url) {
					this.url=url;
				}
				@Override
				public void run(){
					try{
						Request request =new Request.Builder().url(url).build();
						InputStream inputStream=client.newCall(request).execute().body().byteStream();
						Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
						getBitmap=bitmap;
						drawFrame(bitmap);
						setUpup("on");	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		//从网络下载最新图片线程(Online方式)
		class DownloadThread extends Thread{
			public void run(){
				try{
					Request request =new Request.Builder().url(imgUrl).build();
					InputStream inputStream=client.newCall(request).execute().body().byteStream();
					Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
					// The stream is closed only after decoding has consumed it.
					inputStream.close();
					getBitmap=bitmap;
					// drawFrame sets upup to "off" after a paint; the setUpup("on") that follows
					// leaves it "on", so later offset changes keep repainting getBitmap.
					drawFrame(bitmap);
					//更新成功后标记为on
					setUpup("on");	
				}catch(Exception e){
				}
			}
		}
		//从网络下载FY最新图片线程(Online方式)
		class FYDownloadThread extends Thread{
			@Override
			public void run(){
				// A failed request or decode is swallowed, so getBitmap keeps its previous image.
				try{				
					//下载新的图片文件
					Request request =new Request.Builder().url(imgUrlFY).build();
					InputStream inputStream=client.newCall(request).execute().body().byteStream();
					Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					getBitmap=bitmap;
					drawFrame(bitmap);
					//更新成功后标记为on
					setUpup("on");	
				}catch(Exception e){
				}
			}
			/**
			 * Same steps as DownloadThread, but for a URL passed in and without closing the
			 * stream.
			 */
			class FYUrlDownloadThread extends Thread{
				private String url;
				FYUrlDownloadThread(String url) {
					this.url=url;
				}
				@Override
				public void run(){
					try{
						Request request =new Request.Builder().url(url).build();
						InputStream inputStream=client.newCall(request).execute().body().byteStream();
						Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
						//回调线程数据传回
						getBitmap=bitmap;
						drawFrame(bitmap);
						//更新成功后标记为on
						setUpup("on");	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * Expects a JSON body with "code" and "image_url" and starts a download only when code
		 * equals "200". A missing key throws inside the try and is ignored.
		 */
		class ImageUrlCallback implements Callback{
			@Override
			public void onFailure(Call call, IOException e) {			
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result="";
				try {
					// string() reads the whole body into memory before it is parsed.
					result=response.body().string();
					//解析json对象
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.getString("code");
					String imgUrl=jsonObject.getString("image_url");
					if (code.equals("200")) {
						new ImageUrlDownloadThread(imgUrl).start();
					}
				}catch (Exception e) {
				}
			}
			class ImageUrlDownloadThread extends Thread{
				private String url;
				ImageUrlDownloadThread(String url) {
					this.url=url;
				}
				@Override
				public void run(){
					try{
						Request request =new Request.Builder().url(url).build();
						InputStream inputStream=client.newCall(request).execute().body().byteStream();
						Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
						//回调线程数据传回
						getBitmap=bitmap;
						drawFrame(bitmap);
						setUpup("on");	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * Identical to ImageUrlCallback, except that the image is handed to
		 * FYImageUrlDownloadThread.
		 */
		class FYImageUrlCallback implements Callback{
			@Override
			public void onFailure(Call call, IOException e) {			
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result="";
				try {
					result=response.body().string();
					//解析json对象
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.getString("code");
					String imgUrl=jsonObject.getString("image_url");
					if (code.equals("200")) {
						new FYImageUrlDownloadThread(imgUrl).start();
					}
				}catch (Exception e) {
				}
			}
			class FYImageUrlDownloadThread extends Thread{
				private String url;
				FYImageUrlDownloadThread(String url) {
					this.url=url;
				}
				@Override
				public void run(){
					try{
						Request request =new Request.Builder().url(url).build();
						InputStream inputStream=client.newCall(request).execute().body().byteStream();
						Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
						//回调线程数据传回
						getBitmap=bitmap;
						drawFrame(bitmap);
						setUpup("on");	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		//使用Canvas绘制图片
		public void drawFrame(Bitmap bm) {
			// The rectangles are sized from the full display metrics. For example, with width
			// 1080, height 1920 and big 60: size = 1080 − 400 + 240 = 920 and per = 960 − 460 =
			// 500, so TheCenter is (80, 500, 1000, 1420), a centred 920 × 920 square. LeftTop is
			// (20, 40, 420, 440), a 400 × 400 square.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				//绘制动态壁纸
				c = holder.lockCanvas();
				// lockCanvas can return null while the surface is not ready; nothing is then drawn
				// and upup is left unchanged.
				if (c != null) {
					c.save();
					//绘制背景为黑色
					c.drawColor(Color.BLACK);
					//图片size
					int size = width - 400 + big*4;
					int per = (height / 2) - (size / 2);
					//在横竖都位于正中间的大图
					Rect TheCenter = new Rect(200-big*2 , per, width - 200 +big*2, height - per);
					//在横位于正左边且竖位于正上方的小图
					Rect LeftTop = new Rect(20, 40, 360+big, 380+big);
					//在横位于正右边且竖位于正上方的小图
					Rect RightTop = new Rect(width - 360-big, 40, width - 20, 380+big);
					//在横位于正左边且竖位于正下方的小图
					Rect LeftBottom = new Rect(20, height - 360 - big, 360 +big , height - 20);
					//在横位于正右边且竖位于正下方的小图
					Rect RightBottom = new Rect(width - 360 - big, height - 360 - big, width - 20, height - 20);
					// A null position is reset to "Center". A value that matches no branch leaves
					// only the black background.
					if (where == null) {
						where = "Center";
						c.drawBitmap(bm , null, TheCenter, mPaint);//默认正中
					}else if (where == "LeftTop") {
						c.drawBitmap(bm , null, LeftTop, mPaint);//左上
					}else if (where == "Center") {
						c.drawBitmap(bm , null, TheCenter, mPaint);//正中
					}else if (where == "RightTop") {
						c.drawBitmap(bm , null, RightTop, mPaint);//右上
					}else if (where == "LeftBottom") {
						c.drawBitmap(bm , null, LeftBottom, mPaint);//左下
					}else if (where == "RightBottom") {
						c.drawBitmap(bm , null, RightBottom, mPaint);//右下
					}
					c.restore();
					// Reached only after the canvas was locked, so "off" means a frame was
					// actually posted.
					setUpup("off");
				}
			} finally {
				// Unlocking posts the frame and must happen only for a canvas that was actually
				// locked, which is why it sits in finally behind the null check.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			mHandler.removeCallbacks(idleRunnable);
			// Removing before posting keeps at most one idle post pending.
			mHandler.postDelayed(idleRunnable, 100);
		}
		class IdleRunnable implements Runnable {
			public IdleRunnable() {
			}
			public void run() {		
			}
		}
		//本地更新方式
		public void offline() {
			try {
				SimpleDateFormat sdf_hh= new SimpleDateFormat("HH", Locale.getDefault());
				SimpleDateFormat sdf_mm= new SimpleDateFormat("mm", Locale.getDefault());
				String hh = sdf_hh.format(new Date());
				String mm = sdf_mm.format(new Date());
				// Keeping only the first digit of the minutes picks the ten-minute slot; at 14:37
				// hh is "14" and mm is "3", giving Images/14/30.sx.
				mm = mm.substring(0,1);
				String imgPath ="mnt/sdcard/Earth/OffLine/Images/"+hh+"/"+mm+"0"+".sx";
				// A missing file throws FileNotFoundException, an IOException, which is caught so
				// nothing is drawn.
				FileInputStream fis=new FileInputStream(imgPath);
				Bitmap bitmap  = BitmapFactory.decodeStream(fis);
				fis.close();
				drawFrame(bitmap);
			}catch (IOException e) {
			}
		}
		//在线更新方式
		public void saveBitmap() {
			// 0 downloads imgUrl and 1 downloads imgUrlFY; any other value starts no download.
			// Either thread is started and this method returns at once.
			if (from == 0) {
				new DownloadThread().start();
			}else if (from == 1) {
				new FYDownloadThread().start();
			}
		}
	}
}
