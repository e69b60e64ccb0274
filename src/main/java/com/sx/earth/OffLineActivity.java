/*
 * Lets the user pick one of three live-wallpaper modes from cards: offline and fast, which both
 * need an image folder under sdcard/Earth/OffLine/Images, and video, which needs a user-chosen
 * video. If the image folder is missing, a dialog offers a download: a Bmob query fetches an
 * Advert record, and its download URL is opened or shown. If the folder exists, a mode string goes
 * to TheEarth through a static call, and then the system live-wallpaper chooser opens for
 * TheEarth. For video, a content picker opens first, and onActivityResult passes the chosen URI to
 * TheVideo through a static call before opening the chooser for TheVideo.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import java.io.File;

public class OffLineActivity extends Activity {
	private TheVideo tv=new TheVideo();
	private TheEarth te=new TheEarth();
	private CardView offLine,fast,video;//offline、fast、video模式
	private ImageView back;//返回键
	/**
	 * Left empty because an AlertDialog button closes its dialog on its own, so the handler only
	 * has to exist for the button to appear.
	 */
	class FastModeOkClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	class FastModeCancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	/**
	 * Fetches the download link: it shows a waiting dialog, then queries a fixed Bmob object id.
	 */
	class FastModeDownloadClickListener implements DialogInterface.OnClickListener{
		/**
		 * Holds the waiting dialog so that done can close it on both success and failure.
		 */
		class FastModeAdvertQueryListener extends QueryListener<Advert>{
			AlertDialog disdialog;
			@Override
			public void done(Advert advert, BmobException e) {
				// A null exception means the query succeeded, and the Advert's URL is opened with
				// ACTION_VIEW, which usually opens a browser.
				if(e==null){
					disdialog.dismiss();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getDownUrl())));
				}else{
					disdialog.dismiss();
					// eDialog goes through runOnUiThread, so the error dialog is built on the main
					// thread whatever thread this callback runs on.
					eDialog();
				}
			}

			FastModeAdvertQueryListener(AlertDialog disdialog){
				this.disdialog=disdialog;
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder ddlG=new AlertDialog.Builder(OffLineActivity.this);
			ddlG.setTitle(null);
			ddlG.setMessage("正在获取下载链接...");
			// show() returns the dialog it creates, and that dialog is kept so the query callback
			// can dismiss it.
			final AlertDialog disdlg=ddlG.show();
			BmobQuery<Advert> fastDown=new BmobQuery<Advert>();
			// getObject returns at once, and the result arrives later in done.
			fastDown.getObject("QKov333P",new FastModeAdvertQueryListener(disdlg));
		}
	}
	class FastModeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Only the folder's existence is checked, not what it contains, so an empty Images
			// folder counts as installed.
			if(!new File("sdcard/Earth/OffLine/Images").exists()){
				AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
				ddlg.setTitle("缺少资源包");
				ddlg.setMessage("使用离线模式需下载离线资源包。\n资源包大小约33MB，使用离线模式壁纸更新无需流量。\n壁纸更新与系统时间同步（你可以随意把玩它了，时间改晚上壁纸就是晚上，改完时间后等待它下一次刷新或重新设置就能看到效果了。）\n下载页面及压缩包内含有使用说明\n\n下载协议：\n   如果你也是此类APP开发者且如果说你也将在你的此类APP内增加离线功能，图片、视频资源，请你自己从向日葵八号下载打包，不要复制我打包之后的，也不要让你的用户直接从我的下载链接下载，谢谢。");
				ddlg.setPositiveButton("下载",new FastModeDownloadClickListener());
				ddlg.setNegativeButton("取消",new FastModeCancelClickListener());
				ddlg.show();
			}else{
				// TheEarth serves both the fast card and the offline card, and the two are told
				// apart only by this string: "fast" here and "OffLine" in the offline card.
				TheEarth.setMode("fast");
				Intent i=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(OffLineActivity.this,com.sx.earth.TheEarth.class));
				// A null result means no activity can handle the live-wallpaper change intent, and
				// startActivity would then throw ActivityNotFoundException, so a dialog with
				// workarounds is shown instead.
				if(i.resolveActivity(getPackageManager())==null){
					AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
					ddlg.setTitle("动态壁纸组件丢失");
					ddlg.setMessage("解决方案：\n   1.如您是小米用户，线刷降低MIUI版本\n   2.下载第三方桌面");
					ddlg.setPositiveButton("明白",new FastModeOkClickListener());
					ddlg.show();
				}else{
					startActivity(i);
				}
			}
		}
	}
	class OfflineModeOkClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	class OfflineModeCancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	/**
	 * Same flow as the fast-mode download, with the same object id, so both cards reach the same
	 * link.
	 */
	class OfflineModeDownloadClickListener implements DialogInterface.OnClickListener{
		class OfflineModeAdvertQueryListener extends QueryListener<Advert>{
			AlertDialog disdialog;
			@Override
			public void done(Advert advert, BmobException e) {
				if(e==null){
					disdialog.dismiss();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getDownUrl())));
				}else{
					disdialog.dismiss();
					eDialog();
				}
			}

			OfflineModeAdvertQueryListener(AlertDialog disdialog){
				this.disdialog=disdialog;
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder ddlG=new AlertDialog.Builder(OffLineActivity.this);
			ddlG.setTitle(null);
			ddlG.setMessage("正在获取下载链接...");
			final AlertDialog disdlg=ddlG.show();
			BmobQuery<Advert> fastDown=new BmobQuery<Advert>();
			fastDown.getObject("QKov333P",new OfflineModeAdvertQueryListener(disdlg));
		}
	}
	/**
	 * Mirrors FastModeClickListener step for step; only the mode string passed to TheEarth
	 * differs.
	 */
	class OfflineModeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(!new File("sdcard/Earth/OffLine/Images").exists()){
				final AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
				ddlg.setTitle("缺少资源包");
				ddlg.setMessage("使用离线模式需下载离线资源包。\n资源包大小约33MB，使用离线模式壁纸更新无需流量。\n壁纸更新与系统时间同步（你可以随意把玩它了，时间改晚上壁纸就是晚上，改完时间后等待它下一次刷新或重新设置就能看到效果了。）\n下载页面及压缩包内含有使用说明\n\n下载协议：\n   如果你也是此类APP开发者且如果说你也将在你的此类APP内增加离线功能，图片、视频资源，请你自己从向日葵八号下载打包，不要复制我打包之后的，也不要让你的用户直接从我的下载链接下载，谢谢。");
				ddlg.setPositiveButton("下载",new OfflineModeDownloadClickListener());
				ddlg.setNegativeButton("取消",new OfflineModeCancelClickListener());
				ddlg.show();
			}else{
				TheEarth.setMode("OffLine");
				Intent i=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(OffLineActivity.this,com.sx.earth.TheEarth.class));
				if(i.resolveActivity(getPackageManager())==null){
					AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
					ddlg.setTitle("动态壁纸组件丢失");
					ddlg.setMessage("解决方案：\n   1.如您是小米用户，线刷降低MIUI版本\n   2.下载第三方桌面");
					ddlg.setPositiveButton("明白",new OfflineModeOkClickListener());
					ddlg.show();
				}else{
					startActivity(i);
				}
			}
		}
	}
	class VideoOkClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	/**
	 * Checks that the wallpaper chooser can be resolved before asking for a video, so the user is
	 * not sent through the picker for nothing; the chooser itself opens later, in
	 * onActivityResult.
	 */
	class VideoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			Intent i=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(OffLineActivity.this,com.sx.earth.TheVideo.class));
			if(i.resolveActivity(getPackageManager())==null){
				AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
				ddlg.setTitle("动态壁纸组件丢失");
				ddlg.setMessage("解决方案：\n   1.如您是小米用户，线刷降低MIUI版本\n   2.下载第三方桌面");
				ddlg.setPositiveButton("明白",new VideoOkClickListener());
				ddlg.show();
			}else{
				Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");//选择视频
				// CATEGORY_OPENABLE limits the picker to items that can be opened as a stream
				// through the returned URI.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// Request code 1 is the value onActivityResult checks before it treats the result
				// as a chosen video.
				startActivityForResult(intent,1);//回调
			}
			
		}
	}
	/**
	 * Closes the screen and returns to the previous activity.
	 */
	class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			finish();
		}
	}
	/**
	 * Shows a short toast in this activity's context.
	 */
	public void toast(String text){
		Toast.makeText(OffLineActivity.this,text,Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.off_line);
		// These ids must exist in the off_line layout; a missing id gives null, and the
		// setOnClickListener calls below would then fail.
		back=(ImageView)findViewById(R.id.offlineImageViewBack);
		offLine=(CardView)findViewById(R.id.offlineCardViewOffLine);
		fast=(CardView)findViewById(R.id.offlineCardViewFast);
		video=(CardView)findViewById(R.id.offlineCardViewVideo);
		
		back.setOnClickListener(new BackClickListener());
		offLine.setOnClickListener(new OfflineModeClickListener());
		fast.setOnClickListener(new FastModeClickListener());
		video.setOnClickListener(new VideoClickListener());
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns RESULT_CANCELED, so nothing is stored and no chooser opens.
		if(resultCode ==Activity.RESULT_OK&&requestCode==1){
			// The chooser answers with a content URI, whose path names no file: the whole URI is
			// stored, before the chooser starts, so TheVideo is set up with it when it opens.
			String path=data.getData().toString();
			TheVideo.setPath(path);
			// The chooser is given the TheVideo component, so the user previews and confirms the
			// video wallpaper there.
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(OffLineActivity.this, TheVideo.class));
			startActivity(intent);
		}
	}

	class ShowDownloadErrorOnMainRunnable implements Runnable{

		@Override
		public void run() {
			AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
			ddlg.setTitle(null);
			ddlg.setMessage("下载链接获取失败，请重新尝试。");
			ddlg.show();
		}	
	}
	/**
	 * Builds the "failed to get download link, please try again" dialog; eDialog queues it to run
	 * on the main thread.
	 */
	class ShowDownloadErrorFromDialogRunnable implements Runnable{

		@Override
		public void run() {
			AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
			ddlg.setTitle(null);
			ddlg.setMessage("下载链接获取失败，请重新尝试。");
			ddlg.show();
		}	
	}
	class ShowDownloadErrorRunnable implements Runnable{

		@Override
		public void run() {
			AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
			ddlg.setTitle(null);
			ddlg.setMessage("下载链接获取失败，请重新尝试。");
			ddlg.show();
		}	
	}
	/**
	 * Shows the download link in a dialog.
	 */
	public void sDialog(String url){
		// The message is the raw URL, so the user can read or copy it rather than have it opened.
		AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
		ddlg.setTitle("下载链接");
		ddlg.setMessage(url);
		ddlg.show();
	}
	/**
	 * runOnUiThread runs the task at once when called on the main thread, and otherwise posts it
	 * to the main thread's queue.
	 */
	public void eDialog(){
		this.runOnUiThread(new ShowDownloadErrorFromDialogRunnable());
	}
	class ImagesCancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	/**
	 * Same fetch-and-open flow as the mode download listeners, against the same object id.
	 */
	class ImagesDownloadClickListener implements DialogInterface.OnClickListener{
		class ImagesAdvertQueryListener extends QueryListener<Advert>{
			AlertDialog disdialog;
			@Override
			public void done(Advert advert, BmobException e) {
				if(e==null){
					disdialog.dismiss();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getDownUrl())));
				}else{
					disdialog.dismiss();
					eDialog();
				}
			}

			ImagesAdvertQueryListener(AlertDialog disdialog){
				this.disdialog=disdialog;
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder ddlG=new AlertDialog.Builder(OffLineActivity.this);
			ddlG.setTitle(null);
			ddlG.setMessage("正在获取下载链接...");
			final AlertDialog disdlg=ddlG.show();
			BmobQuery<Advert> fastDown=new BmobQuery<Advert>();
			fastDown.getObject("QKov333P",new ImagesAdvertQueryListener(disdlg));
		}
	}
	/**
	 * Acts only when the Images folder is missing; this dialog's text tells the user to unzip the
	 * pack into Earth/OffLine/Images.
	 */
	class ImagesCheckClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(!new File("sdcard/Earth/OffLine/Images").exists()){
				AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
				ddlg.setTitle("缺少资源包");
				ddlg.setMessage("使用离线模式需下载离线资源包。\n资源包大小约33MB，使用离线模式壁纸更新无需流量。\n壁纸更新与系统时间同步（你可以随意把玩它了，时间改晚上壁纸就是晚上，改完时间后等待它下一次刷新或重新设置就能看到效果了。）\n下载后解压至Earth/OffLine/Images\n\n下载说明：\n   如果你也是此类APP开发者且如果说你也将在你的此类APP内增加离线功能，图片、视频资源，请你自己从向日葵八号下载打包，不要复制我打包之后的，也不要让你的用户直接从我的下载链接下载，谢谢。");
				ddlg.setPositiveButton("下载",new ImagesDownloadClickListener());
				ddlg.setNegativeButton("取消",new ImagesCancelClickListener());
				ddlg.show();
			}
		}
	}
	/**
	 * Shows a "not present" toast when the sdcard/meido/audio folder is missing, and does nothing
	 * when it exists.
	 */
	class AudioCheckClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(!new File("sdcard/meido/audio").exists()){
				toast("不在");
			}
		}
	}
	/**
	 * Unlike the other download listeners, it passes the fetched URL to sDialog for display
	 * instead of opening it.
	 */
	class OfflineDownloadClickListener implements DialogInterface.OnClickListener{
		class OfflineAdvertQueryListener extends QueryListener<Advert>{
			AlertDialog disdialog;
			@Override
			public void done(Advert advert, BmobException e) {
				if(e==null){
					disdialog.dismiss();
					sDialog(advert.getDownUrl());
				}else{
					disdialog.dismiss();
					eDialog();
				}
			}

			OfflineAdvertQueryListener(AlertDialog disdialog){
				this.disdialog=disdialog;
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder ddlG=new AlertDialog.Builder(OffLineActivity.this);
			ddlG.setTitle(null);
			ddlG.setMessage("正在获取下载链接...");
			final AlertDialog disdlg=ddlG.show();
			BmobQuery<Advert> fastDown=new BmobQuery<Advert>();
			fastDown.getObject("QKov333P",new OfflineAdvertQueryListener(disdlg));
		}
	}
	class OfflineClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Checks the parent folder sdcard/Earth/OffLine rather than its Images subfolder, so
			// this check passes once the parent exists.
			if(!new File("sdcard/Earth/OffLine").exists()){
				AlertDialog.Builder ddlg=new AlertDialog.Builder(OffLineActivity.this);
				ddlg.setTitle("缺少资源包");
				ddlg.setMessage("使用离线模式需下载离线资源包。\n资源包大小约33MB，使用离线模式壁纸更新无需流量。\n壁纸更新与系统时间同步（你可以随意把玩它了，时间改晚上壁纸就是晚上，改完时间后等待它下一次刷新或重新设置就能看到效果了。）\n下载后解压至Earth/OffLine\n\n下载说明：\n   如果你也是此类APP开发者且如果说你也将在你的此类APP内增加离线功能，\n图片、视频资源，请你自己从向日葵八号下载打包，\n不要复制我打包之后的，\n也不要让你的用户直接从我的下载链接下载，\n谢谢。");
				ddlg.setPositiveButton("下载",new OfflineDownloadClickListener());
			}
		}
	}
}
