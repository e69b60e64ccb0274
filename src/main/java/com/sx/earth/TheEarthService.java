/*
 * A live wallpaper that draws one image on a black background, scaled into a box whose place and
 * size come from settings. onCreateEngine reads those settings from a local SQLite table into
 * static fields, writing a default row first if the table is empty. EarthEngine then starts a
 * background loop that refreshes the image once per interval. In "Online" mode it runs two chained
 * requests, saves the bytes to a file and decodes it; otherwise it reads a file picked by the
 * current time. The cachedBitmap and loadStatus fields tie a finished download to later redraws in
 * onOffsetsChanged, and onDestroy stops the loop.
 */
package com.sx.earth;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.earth.loader.ImageUrls;
import app.earth.loader.PrimaryLoadThread;
import app.earth.loader.SecondaryLoadThread;

import e.b0;
import e.e0;
import e.f_2;
import e.g;
import e.z;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TheEarthService extends WallpaperService {

	/**
	 * Reused for each query in onCreateEngine and closed before the method returns, so it holds no
	 * open cursor afterwards.
	 */
	public Cursor cursor;
	/**
	 * Holds the first-run row; its six keys match the six columns of createSql.
	 */
	public ContentValues defaults = new ContentValues(6);
	public String createSql;
	public String dbName = "earth";
	public String tableName = "config";
	public SQLiteDatabase database;
	public z httpClient = new z();

	/**
	 * Written only by the download callbacks, and read by onOffsetsChanged to redraw without a new
	 * download.
	 */
	public Bitmap cachedBitmap;

    /**
     * These settings are static so that every engine reads the values loaded by the latest
     * onCreateEngine.
     */
    public static String location;  
    public static int size;  
    /**
     * In milliseconds, although the table stores minutes; it is the sleep between refresh cycles.
     */
    public static int refreshInterval;  
	public static int imageSource;
	public static String mode = "Online";
	/**
	 * "on" after a download has been drawn, "off" after any draw; onOffsetsChanged redraws only
	 * while it is "on".
	 */
	public static String loadStatus;
    /**
     * The decode steps in downloadImage open the same folder through literal paths, so changing
     * this string alone changes only where files are written.
     */
    public String downloadPath = "mnt/sdcard/Earth/Download/";
    public ImageUrls urlConfig = new ImageUrls();

    @Override
    public Engine onCreateEngine() {
        // The settings are read again from the database each time the system asks for an engine.
        database = openOrCreateDatabase(dbName,MODE_PRIVATE,null);
        createSql = "CREATE TABLE IF NOT EXISTS "+tableName+" (id INT(6) default 0,location VARCHAR(32) default '居中',size INT(6) default 50,time INT(6) default 10,imgFrom INT(6) default 0,mode VARCHAR(32) default 'Online')";
        database.execSQL(createSql);
        // The table exists from here on, also on a first launch
        cursor = database.rawQuery("SELECT * FROM "+tableName, null);
        if (cursor.getCount()==0){
            defaults.clear();
            defaults.put("id", 0);
            defaults.put("location", "居中");
            defaults.put("size", 50);
            defaults.put("time", 10);
            defaults.put("imgFrom", 0);
            defaults.put("mode", "Online");
            database.insert(tableName, null, defaults);
            // The cursor was read before the insert: it is read again to see the new row
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM "+tableName, null);
        }
        // Column indices follow the order in createSql: 0 id, 1 location, 2 size, 3 time, 4
        // imgFrom, 5 mode.
        if (cursor.moveToFirst()) {
            location = cursor.getString(1);
            size = cursor.getInt(2);
            // Minutes become milliseconds; the default of 10 gives 10 * 60000 = 600000 ms between
            // refreshes.
            refreshInterval = cursor.getInt(3)*60000;
            imageSource = cursor.getInt(4);
            mode = cursor.getString(5);

        }
        // Both handles are closed here, so the engine never touches the database and later
        // settings changes take effect only when a new engine is created.
        cursor.close();
        database.close();
        return new EarthEngine();
    }

	public class EarthEngine extends Engine {

        /**
         * Bitmap filtering is switched on in onCreate, which smooths the image when drawBitmap
         * scales it into the target rect.
         */
        public Paint paint = new Paint();
		public Handler handler = new Handler();
		// The refresh loop, interrupted at onDestroy
		public Thread refreshThread;


		public EarthEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			paint.setFilterBitmap(true);
            // The mode is checked once here, so a mode change takes effect only in an engine
            // created after it.
            if (mode.equals("Online")) {
                (refreshThread = new Thread() {
                    @Override
                    public void run() {
                        // The loop repeats one load per interval until the engine is destroyed.
                        // Other errors are swallowed, so one failed cycle does not end it.
                        while (true) {
                            try {
                                downloadImage();
                                // 间隔时长可自行调整
                                Thread.sleep(refreshInterval);
                            } catch (InterruptedException e) {
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }

                }).start();
            } else {
                (refreshThread = new Thread() {
                    @Override
                    public void run() {
                        // Same loop as the online branch, but each cycle reads a local file and
                        // draws it directly.
                        while (true) {
                            try {
                                loadOfflineImage();
                                Thread.sleep(refreshInterval);
                            } catch (InterruptedException e) {
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }

                }).start();
            }
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(redrawTask);
			// Interrupting the thread ends its loop: a blocked sleep throws InterruptedException,
			// which returns from run; if the interrupt comes during a load, the flag stays set and
			// the next sleep throws at once.
			refreshThread.interrupt();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            DisplayMetrics dm = new DisplayMetrics();
            Display defaultDisplay = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            defaultDisplay.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // A redraw happens only after a successful download has set "on", and only in portrait
            // (height greater than width).
            if("on".equals(loadStatus) && screenHeight > screenWidth) {
                if(mode.equals("Online")) {
                    if (cachedBitmap != null) {
                        drawImage(cachedBitmap);
                    } else {
                        // With no cached image yet, imageSource picks the loader thread: 0 the
                        // primary, 1 the secondary; any other value draws nothing.
                        int i = imageSource;
                        if (i == 0) {
                            new PrimaryLoadThread(this).start();
                        } else {
                            if (i != 1) {
                                return;
                            }
                            new SecondaryLoadThread(this).start();
                        }
                    }
                }else {
                    loadOfflineImage();
                }
            }
        }

        public final Runnable redrawTask = new Runnable() {
            @Override
            public void run() {

            }
        };

        /**
         * Draws the given bitmap scaled into one of five rects, then sets loadStatus to "off" so
         * onOffsetsChanged will not redraw until the next download.
         */
        public void drawImage(Bitmap cachedBitmap) {
            DisplayMetrics dm = new DisplayMetrics();
            Display defaultDisplay = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            defaultDisplay.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas may return null, for example when the surface is not ready; then
                // nothing is drawn, loadStatus is left unchanged and the finally block skips the
                // unlock.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    canvas.drawColor(0xff000000);
                    // 居中
                    Rect centerRect =  new Rect(
                            200 - size*2,screenHeight/2 - (4*size + (screenWidth - 400)) / 2,
                            size*2 + (screenWidth - 200),screenHeight - (screenHeight/2 - (4*size + (screenWidth - 400)) / 2));

                    // 上左
                    Rect topLeftRect =  new Rect(20,40,360+size,380+size);
                    // 上右
                    Rect topRightRect =  new Rect(screenWidth - 360 - size,40,screenWidth - 20,380+size);
                    // 下左
                    Rect bottomLeftRect =  new Rect(20,screenHeight - 360 - size ,360+size,screenHeight - 20 );
                    // 下右
                    Rect bottomRightRect =  new Rect(screenWidth - 360 - size,screenHeight - 360 - size,screenWidth - 20,screenHeight - 20);

                    // The centre rect is a square of side 4*size + screenWidth - 400, centred
                    // vertically: for width 1080, height 2340 and size 50 it spans x 100..980 and
                    // y 730..1610. Each corner box is a square of side 340 + size, 20 px from the
                    // side edges, at 40 px from the top or 20 px from the bottom; a location
                    // matching no case leaves the screen plain black.
                    switch (location){
                        case "居中":
                            canvas.drawBitmap(cachedBitmap, null, centerRect, paint);
                            break;
                        case "左上角":
                            canvas.drawBitmap(cachedBitmap, null, topLeftRect, paint);
                            break;
                        case "右上角":
                            canvas.drawBitmap(cachedBitmap, null, topRightRect, paint);
                            break;
                        case "左下角":
                            canvas.drawBitmap(cachedBitmap, null, bottomLeftRect, paint);
                            break;
                        case "右下角":
                            canvas.drawBitmap(cachedBitmap, null, bottomRightRect, paint);
                            break;
                    }
                    canvas.restore();
                    loadStatus = "off";
                }
            } finally {
                if (canvas!=null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // Any pending post of redrawTask is dropped before a new one is queued 100 ms later,
            // so at most one is ever waiting; onDestroy and onVisibilityChanged(false) also remove
            // it.
            handler.removeCallbacks(redrawTask);
            handler.postDelayed(redrawTask, 100);
        }

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (!visible) {
				handler.removeCallbacks(redrawTask);
			}
		}
		
		
		/**
         * 开始请求，下载至SD卡，onResponse()里BitmapFactory.decodeStream就可以得到图片Bitmap
         */
        public void downloadImage(){
        	// Each source writes its own file, so a download from one source never overwrites the
        	// other source's image.
        	final File filePng = new File(downloadPath,"Earth.sx");// 实例化文件
            final File fileJpg = new File(downloadPath,"Earth-Fy.sx");// 实例化文件
            final File dirs = new File(downloadPath);// 实例化文件路径

            b0.a_2 builder = new b0.a_2();
            b0.a_2 builder2 = new b0.a_2();
            final z httpclient = new z();
            b0 request;
            b0 request2;
            // Only imageSource 1 selects the secondary URL; 0 and every other value fall through
            // to the primary branch.
            if (imageSource==1){

                builder.b(urlConfig.secondaryUrl);
                request = builder.a();

                // The first call runs on this loop thread; the string read from its response body
                // through h.j() is handed to builder2 for the second request, and
                // try-with-resources closes the first response afterwards.
                try (e0 response = httpClient.a(request).c()) {
                    String resJpg = response.h.j();
                    builder2.b(resJpg);
                    request2 = builder2.a();
                    new z();
                    // The second request goes through the local httpclient instance and reports
                    // back through the g callback, so the loop goes on to its sleep while this
                    // request may still be running.
                    httpclient.a(request2).a(new g() {
                        @Override
                        public void a(f_2 call, e0 response2) {
                            InputStream is = null;
                            byte[] buf = new byte[1024];
                            int len = 0;
                            FileOutputStream fos = null;
                            // 储存下载文件的目录
                            if (!dirs.exists()) {
                                // The folder is created before the output stream is opened,
                                // because FileOutputStream throws if the parent directory is
                                // missing.
                                dirs.mkdirs();
                            }
                            try {
                                is = response2.h.c();
                                fos = new FileOutputStream(fileJpg);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                // 下载完成
                                String path = "mnt/sdcard/Earth/Download/Earth-Fy.sx";
                                // The literal path names the same file as fileJpg, so the decode
                                // reads back the bytes just written and flushed.
                                FileInputStream fis = new FileInputStream(path);
                                Bitmap bm = BitmapFactory.decodeStream(fis);
                                fis.close();
                                cachedBitmap = bm;
                                drawImage(cachedBitmap);
                                // Set after drawImage because drawImage itself sets "off"; the
                                // reverse order would leave "off" and block the redraws in
                                // onOffsetsChanged.
                                loadStatus = "on";
                            } catch (Exception e) {
                            } finally {
                                // Both streams are closed here whether the copy succeeded or not;
                                // a failed decode or copy leaves cachedBitmap as it was.
                                try {
                                    if (is != null)
                                        is.close();
                                    if (fos != null)
                                        fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }

                        @Override
                        public void a(f_2 call, IOException e) {
                            // A failed request waits for the refresh loop's next interval.
                        }
                    });
                } catch (Exception e) {}

            }else{
                builder.b(urlConfig.primaryUrl);
                request = builder.a();

                try (e0 response = httpClient.a(request).c()) {
                    String resPng = response.h.j();
                    builder2.b(resPng);
                    request2 = builder2.a();
                    new z();
                    httpclient.a(request2).a(new g() {
                        @Override
                        public void a(f_2 call, e0 response2) {
                            InputStream is = null;
                            byte[] buf = new byte[1024];
                            int len = 0;
                            FileOutputStream fos = null;
                            // 储存下载文件的目录
                            if (!dirs.exists()) {
                                dirs.mkdirs();
                            }
                            try {
                                is = response2.h.c();
                                // The primary branch mirrors the secondary one, writing to
                                // Earth.sx and reading it back through the matching literal path.
                                fos = new FileOutputStream(filePng);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                // 下载完成
                                String path = "mnt/sdcard/Earth/Download/Earth.sx";
                                FileInputStream fis = new FileInputStream(path);
                                Bitmap bm = BitmapFactory.decodeStream(fis);
                                fis.close();
                                cachedBitmap = bm;
                                drawImage(cachedBitmap);
                                loadStatus = "on";
                            } catch (Exception e) {
                            } finally {
                                try {
                                    if (is != null)
                                        is.close();
                                    if (fos != null)
                                        fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }

                        @Override
                        public void a(f_2 call, IOException e) {
                            // A failed request waits for the refresh loop's next interval.
                        }
                    });
                } catch (Exception e) {}
            }
        }

        /**
         * Draws a stored image picked by the current time, without touching cachedBitmap or
         * setting loadStatus to "on".
         */
        public void loadOfflineImage(){
            try {
                SimpleDateFormat dfh = new SimpleDateFormat("HH", Locale.getDefault());
                SimpleDateFormat dfm = new SimpleDateFormat("mm", Locale.getDefault());
                String m = dfm.format(new Date());
                // The minute is rounded down to its ten-minute block by keeping its first digit:
                // at 14:37 this gives "30".
                String mString = m.substring(0,1)+"0";
                // At 14:37 the file read is mnt/sdcard/Earth/OffLine/XRK/14/30.sx; a missing file
                // throws and is swallowed, so nothing is drawn in that cycle.
                String path = "mnt/sdcard/Earth/OffLine/XRK/"+dfh.format(new Date())+"/"+mString+".sx";
                FileInputStream fis = new FileInputStream(path);
                Bitmap bm = BitmapFactory.decodeStream(fis);
                fis.close();
                drawImage(bm);
            }catch(Exception e){
            }
        }

	}
	
}
