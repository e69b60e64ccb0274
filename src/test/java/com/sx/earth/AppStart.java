/*
 * Walks the app's first two screens under Robolectric against the servers from stubs/servers. It
 * waits for AdvertActivity's pass button, saves and prints that screen, and follows the intent it
 * starts into MainActivity. It then lets two seconds of looper time pass, saves that screen and
 * prints the texts of any dialog still showing.
 */
package com.sx.earth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches AdvertActivity, the launcher, follows it to MainActivity, writes a
 * PNG of each screen under target/ and prints the texts they show. Not part of the test run.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		startServers();
		final AdvertActivity advert = Robolectric.setupActivity(AdvertActivity.class);
		waitFor(() -> advert.findViewById(R.id.advertButtonPass).getVisibility() == View.VISIBLE);
		show(advert);
		final Intent[] started = new Intent[1];
		// A lambda cannot assign a local, so the one-slot array carries the intent out; the loop
		// polls until AdvertActivity has started something.
		waitFor(() -> (started[0] = next(advert)) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
		// Moves the paused main looper's clock ahead two seconds, so delayed posts run as well as
		// the ones already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(main);
		AlertDialog update = dialog();
		if (update != null && update.isShowing()) {
			System.out.println("MainActivity dialog: " + texts(update.getWindow().getDecorView()));
		}
	}

	private static void show(Activity activity) throws IOException {
		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size; createBitmap rejects a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so the PNG lands in the working directory and is named after the
		// activity, for example MainActivity.png.
		File png = new File(activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + "): " + texts(screen));
	}
}
