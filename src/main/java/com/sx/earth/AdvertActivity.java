/*
 * Splash screen that starts the Bmob, TrPay and stats SDKs and then races two paths to
 * MainActivity: a 3 s SplashTimer and a Bmob query for an Advert record. The query result picks
 * one of three outcomes: download and show an own image with a 2-1-0 countdown, hand the screen to
 * the Tencent SplashAD with this activity as its listener, or go straight on. The string flags
 * main ("no"/"yes") and Pass ("close"/"open") are read and written on the UI thread, so whichever
 * guarded path runs first starts MainActivity. canJump pairs SDK dismissal with the pause/resume
 * lifecycle.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.okhttp3.OkHttpClient;
import cn.bmob.v3.okhttp3.Request;
import cn.bmob.v3.okhttp3.Response;

import com.base.bj.trpayjar.utils.TrPay;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.stat.StatService;

public class AdvertActivity extends Activity implements SplashADListener {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android rejects window features
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advert);
		
		//Bmob初始化
		Bmob.initialize(this, "YOUR_BMOB_APP_ID", "Bmob");
		//码幣
		TrPay.getInstance(this).initPaySdk("YOUR_TRPAY_APP_KEY", "baidu");
		StatService.trackCustomEvent(this, "onCreate", "");

		// Views are looked up before the timer and query start because both of their callbacks use
		// container and passAdvert.
		container = (RelativeLayout) this.findViewById(R.id.splash_container);
		passAdvert = (Button)this.findViewById(R.id.advertButtonPass);
		(new SplashTimer()).start();

		//Bmob获取对象
		BmobQuery<Advert> bmob = new BmobQuery();
		// The result arrives in SplashQueryListener.done, while SplashTimer is already counting
		// its 3000 ms.
		bmob.getObject("QKov333P", new SplashQueryListener());
    }
	
	/** 拉取广点通开屏广告。
	 *
	 * @param activity 展示广告的activity
	 * @param adContainer 展示广告的大容器
	 * @param skipContainer 跳过按钮（未传给SDK）
	 * @param appId 应用ID
	 * @param posId 广告位ID
	 * @param adListener 广告状态监听器
	 * @param fetchDelay 拉取广告的超时时长
	 */
	private void fetchSplashAD(Activity activity, RelativeLayout adContainer, Button skipContainer,
							   String appId, String posId, SplashADListener adListener, int fetchDelay) {
		// The skip button is not passed to the SDK, so its visibility and text come only from
		// onADPresent and onADTick.
		splashAD = new SplashAD(activity, adContainer, appId, posId, adListener, fetchDelay);
	}
	

	private SplashAD splashAD;
	private RelativeLayout container;
	private Button passAdvert;




	/**
	 * Set to "open" once the own image is on screen; SplashTimer navigates only while it is still
	 * "close".
	 */
	private String Pass="close";
	/**
	 * "no" until a path navigates; the guarded paths test and set it together, so only the first
	 * of them starts MainActivity.
	 */
	private String main="no";

	@Override
	public void onADPresent() {
		// Marking main "yes" stops SplashTimer and onNoAD from navigating over the SDK ad; from
		// here the exit goes through onADDismissed and next().
		main="yes";
		passAdvert.setVisibility(View.VISIBLE);
	}
	@Override
	public void onADTick(long millisUntilFinished) {
		// Float division keeps the fraction before rounding: 2400 ms gives 2.4f, rounds to 2 and
		// shows "跳过 2".
		passAdvert.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
	}
    @Override
	public void onADDismissed() {
		next();
    }
	
	@Override
	public void onNoAD(AdError error) {
		// An SDK failure after the ad was presented does not navigate a second time.
		if(!main.equals("yes")){
			main="yes";
			startActivity(new Intent(AdvertActivity.this, MainActivity.class));
			finish();
		}
	}
	@Override
	public void onADClicked() {
		
	}
	
	

	private static final String SKIP_TEXT = "跳过 %d";
	
	public boolean canJump = false;

		
	/**
     * canJump 为 true 时跳转到主页，否则只将其置为 true。
     */
	private void next() {
		// While the activity is in the foreground, onResume has set canJump true, so dismissal
		// navigates at once. If it was paused, dismissal only sets it true, and the next onResume
		// calls next() and navigates.
		if (canJump) {
			startActivity(new Intent(AdvertActivity.this, MainActivity.class));
			this.finish();
		} 
		else {
			canJump = true;
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Setting it after the check means any dismissal after resuming navigates immediately.
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing these keys keeps the user on the splash until one of the navigation paths
        // fires.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	//查询开屏广告配置
	class SplashQueryListener extends QueryListener<Advert>{
        @Override
        public void done(Advert p1, BmobException p2)
        {
            // A null exception means p1 holds the record; "On" with type "Own" or "Tencent" shows
            // an ad, and any other type goes straight on.
            if (p2 == null)
            {
				// 查询成功
				if(p1.getOnOrOff().equals("On")){
					if(p1.getType().equals("Own")){
						(new SplashImageLoader(p1)).start();
					}
					else if(p1.getType().equals("Tencent")){
						AdvertActivity.this.fetchSplashAD(AdvertActivity.this, container,passAdvert, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", AdvertActivity.this, 3000);
					}else{
						main="yes";
						startActivity(new Intent(AdvertActivity.this, MainActivity.class));
						finish();
					}
				}else {
					if(main.equals("no")){
						main="yes";
						startActivity(new Intent(AdvertActivity.this, MainActivity.class));
						finish();
					}
				}
			}
			else
			{
				// 查询失败
				if(main.equals("no")){
					main="yes";
					startActivity(new Intent(AdvertActivity.this, MainActivity.class));
					finish();
				}
			}
        }
		
		//加载自设广告
		class SplashImageLoader extends Thread {
			Advert advert;
			SplashImageLoader(Advert a) {
				advert=a;
			}
			public void run() {
				try
				{
					String url=advert.getImgUrl();
					Request request =new Request.Builder().url(url).build();
					Response response=client.newCall( request ).execute();
					Bitmap bm=BitmapFactory.decodeStream(response.body().byteStream());
					response.close();
					
		            // The worker touches views only through runOnUiThread; each one-second sleep
		            // advances the countdown, so the image stays up about three seconds.
		            runOnUiThread(new SplashSetupRunnable(bm,advert));
					
					Thread.sleep(1000);
					
					runOnUiThread(new SetCountdownTwoRunnable());
					
					Thread.sleep(1000);
					
					runOnUiThread(new SetCountdownOneRunnable());
					
					Thread.sleep(1000);
					
					runOnUiThread(new SetCountdownZeroRunnable());
				}catch (Exception e) {
				}
			}
			//设置自设置广告的UI
			class SplashSetupRunnable implements Runnable {
				Bitmap bm;
				Advert advert;
				SplashSetupRunnable(Bitmap b,Advert a){
					bm=b;advert=a;
				}
				public void run(){
					// This runs on the UI thread, like the timer's check. If the download took
					// longer than 3 s, the timer has already navigated and main blocks everything
					// here.
					Pass="open";
					container.setBackgroundDrawable(new BitmapDrawable( bm ));
					passAdvert.setVisibility(View.VISIBLE);
					container.setOnClickListener(new ContainerClickListener(advert));
					passAdvert.setOnClickListener(new PassButtonClickListener());
				}
			
				class ContainerClickListener implements View.OnClickListener {
					Advert advert;
					ContainerClickListener(Advert a){
						advert =a;
					}
					public void onClick(View p1) {
						if (main.equals("no")) {
							main = "yes";
							// MainActivity is started before the advert URL, so leaving the
							// browser returns to it.
							startActivity(new Intent(AdvertActivity.this, MainActivity.class));

							Uri uri = Uri.parse(advert.getUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							finish();
						}
					}
				}

				class PassButtonClickListener implements View.OnClickListener {
					public void onClick(View p1) {
						if (main.equals("no")) {
							main = "yes";
							startActivity(new Intent(AdvertActivity.this, MainActivity.class));
							finish();
						}
					}
				}
			}
			class SetCountdownTwoRunnable implements Runnable{
				public void run() {
					passAdvert.setText("2");
                }
			}
			class SetCountdownOneRunnable implements Runnable{
				public void run() {
					passAdvert.setText("1");
                }
			}
			class SetCountdownZeroRunnable implements Runnable{
				public void run() {
					passAdvert.setText("0");
					// Reaching zero navigates unless a click or skip already did.
					if (main.equals("no")) {
						main = "yes";
						startActivity(new Intent(AdvertActivity.this, MainActivity.class));
						finish();
					}
                }
			}
		}

    }
	
	/**
	 * Fallback after 3000 ms: go to MainActivity unless the own-image ad is showing (Pass "open")
	 * or another path has already navigated. The flags are checked and set on the UI thread, as
	 * every other path does, so two paths cannot both navigate.
	 */
	class SplashTimer extends Thread {
		public void run() {
			try {
				Thread.sleep(3000);
				runOnUiThread(new Runnable() {
					public void run() {
						if(!Pass.equals("open")){
							if(Pass.equals("close")){
								if(main.equals("no")){
									main="yes";
									startActivity(new Intent(AdvertActivity.this, MainActivity.class));
									finish();
								}
							}
						}
					}
				});
			}
			catch (InterruptedException e) {}
		}
	}
	
	//自設廣告imp
	class AdvertQueryListener extends QueryListener<Advert>{
        @Override
        public void done(Advert p1, BmobException p2)
        {
            if (p2 == null)
            {
				// Pass is set to "open" before the image loads, so SplashTimer stays idle while it
				// downloads.
				if(p1.getOnOrOff().equals("On")){
					Pass="open";
					(new AdvertImageLoader(p1)).start();
				}else if(p1.getOnOrOff().equals("Off")){Pass="close";
				}else {Pass="close";}		
			} 
        }
		
		class AdvertImageLoader extends Thread {
			Advert advert;
			AdvertImageLoader(Advert a) {
				advert=a;
			}
			public void run() {
				try
				{
					String url=advert.getImgUrl();
					Request request =new Request.Builder().url(url).build();
					Bitmap bm=BitmapFactory.decodeStream(client.newCall( request ).execute().body().byteStream());
					// The views are updated directly from this worker thread rather than through
					// runOnUiThread.
					container.setBackgroundDrawable(new BitmapDrawable( bm ));
					container.setVisibility(View.VISIBLE);
					passAdvert.setOnClickListener(new PassClickListener());
						
					Thread.sleep(1000);	
					passAdvert.setText("2");
                        
					Thread.sleep(1000);	
					passAdvert.setText("1");
                        
					Thread.sleep(1000);	
					passAdvert.setText("0");

					// After the countdown this opens MainActivity and then the advert URL without
					// consulting main.
					startActivity(new Intent(AdvertActivity.this, MainActivity.class));

					Uri uri = Uri.parse(advert.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				}catch (Exception e) {}
			}

			class PassClickListener implements View.OnClickListener {
				public void onClick(View p1) {
					startActivity(new Intent(AdvertActivity.this, MainActivity.class));
					finish();
				}
			}
		}
    }
	
	/**
	 * One client instance serves both loader threads' image requests.
	 */
	private OkHttpClient client = new OkHttpClient();


}
