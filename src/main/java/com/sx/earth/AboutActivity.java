/*
 * Shows the about screen and opens external pages when rows are tapped. onCreate removes the title
 * bar, inflates R.layout.about, finds the back image and five rows, and attaches one listener to
 * each. The back listener finishes the activity. Each other listener builds an ACTION_VIEW intent
 * for a fixed web address and starts it, leaving the system to choose which app opens it.
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AboutActivity extends Activity{
	
	private ImageView ivBack;
	private LinearLayout developer,okHttp,imageXRK,imageFY,icon;

	@Override
	protected void onCreate(Bundle state) {
		
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(state);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about);
		 // Each cast assumes the layout defines this id with this view type; a missing id returns
		 // null, and setting its listener below then throws.
		 ivBack = (ImageView) findViewById(R.id.aboutImageViewBack);
		 developer = (LinearLayout) findViewById(R.id.aboutLinearLayoutDeveloper);
		 okHttp = (LinearLayout) findViewById(R.id.aboutLinearLayoutOkHttp);
		 imageXRK = (LinearLayout) findViewById(R.id.aboutLinearLayoutImageXRK);
		 imageFY = (LinearLayout) findViewById(R.id.aboutLinearLayoutImageFY4);
		 icon = (LinearLayout) findViewById(R.id.aboutLinearLayoutIcon);
         ivBack.setOnClickListener(new BackClickListener());
         developer.setOnClickListener(new DeveloperClickListener());
         okHttp.setOnClickListener(new OkHttpClickListener());
         imageXRK.setOnClickListener(new HimawariClickListener());
         imageFY.setOnClickListener(new Fy4ClickListener());
         icon.setOnClickListener(new IconClickListener());
	}
	
	/**
	 * Each listener keeps the enclosing activity in a final field and uses it to finish or to
	 * start intents.
	 */
	class BackClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			// Closes only this screen, returning to whatever started it.
			activity.finish();

		}

	}
	
	class IconFontClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			// If no installed app can handle the address, startActivity throws
			// ActivityNotFoundException, which is not caught here.
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("http://www.iconfont.cn/")); 
        	activity.startActivity(intent);

		}

	}
	
	class DeveloperClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			// Same ACTION_VIEW pattern as the other link listeners, with the developer address.
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("http://developer.example/")); 
        	activity.startActivity(intent);

		}

	}
	
	class OkHttpClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	// Opens the library's project page.
        	intent.setData(Uri.parse("https://github.com/square/okhttp")); 
        	activity.startActivity(intent);

		}

	}
	
	class HimawariClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	// Opens the satellite imagery site credited for one image source.
        	intent.setData(Uri.parse("http://himawari8.nict.go.jp/")); 
        	activity.startActivity(intent);

		}

	}
	
	class Fy4ClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	// Opens the site credited for the second image source.
        	intent.setData(Uri.parse("http://rsapp.nsmc.org.cn/geofy/swap2.jsp")); 
        	activity.startActivity(intent);

		}

	}
	class IconClickListener implements OnClickListener {
		final private AboutActivity activity = AboutActivity.this;
		

		@Override
		public void onClick(View v) {
			// Uses the same address as IconFontClickListener.
			Intent intent=new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("http://www.iconfont.cn/")); 
        	activity.startActivity(intent);

		}

	}
	
	
}
