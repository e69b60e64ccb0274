package com.sx.earth;

import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wallpaper that plays the video at path, a picked video's URI, in a loop, muted.
 */
public class TheVideo extends WallpaperService{
	private static String path="";
	/**
	 * path must be set before the surface is created; later changes apply only to the next
	 * surface. The return value is always null.
	 */
	public static String setPath(String s) {
		path=s;
		return null;
	}
	@Override
	public Engine onCreateEngine() {		
		return new MyEngine();
	}
	class MyEngine extends Engine{
		private MediaPlayer mMediaPlayer;
		public MyEngine() {
		}
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
									 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		}
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mMediaPlayer = new MediaPlayer();
			//绑定视频播放器和 surface 对象
			mMediaPlayer.setSurface(holder.getSurface());
			try {
				//给视频播放器指定播放的视频
				mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
				//设置循环播放
				mMediaPlayer.setLooping(true);
				//设置静音
				mMediaPlayer.setVolume(0, 0);
				//调用播放器的预播放方法
				mMediaPlayer.prepare();
				//开始播放
				mMediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
				// A player that could not be prepared cannot start: it is let go
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		//视频壁纸失效时执行的方法， 在此方法中释放视频播放器 MediaPlayer
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		}
		//当健在切换的时候， 继续播放
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (mMediaPlayer == null) {
				return;
			}
			// Playback starts on every visibility change and is then paused when the wallpaper is
			// hidden.
			mMediaPlayer.start();
			if (visible) {
				mMediaPlayer.start();
			}else {
				mMediaPlayer.pause();
			}
		}
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}
	}
}
