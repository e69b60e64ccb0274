/*
 * Checks the start-up screen, AdvertActivity, for each advert case: switched off, an unknown type,
 * no row, the Tencent type, and the app's own image advert with its countdown. advert writes one
 * Advert row before the activity starts. next is called again to show that no second start
 * happened; each case must start MainActivity exactly once.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {
	private static final String MAIN = "com.sx.earth.MainActivity";

	private void advert(String onOrOff, String type) throws Exception {
		// Builds a single Advert row with the given switch and type; the image and link are fixed.
		rows("Advert", "[{\"objectId\": \"QKov333P\", \"OnOrOff\": \"" + onOrOff + "\", \"Type\": \"" + type
				+ "\", \"ImgUrl\": \"http://api.wallpaper.example/Earth/advert.png\", \"Url\": \"http://developer.example/ad\"}]");
	}

	@Test
	public void offUnknownTypeAndErrorOpenMainActivityOnce() throws Exception {
		// Three activities are set up in turn, each after its own row, so each reads a different
		// case.
		AdvertActivity[] splashes = new AdvertActivity[3];
		advert("Off", "Own");
		splashes[0] = Robolectric.setupActivity(AdvertActivity.class);
		advert("On", "Other");
		splashes[1] = Robolectric.setupActivity(AdvertActivity.class);
		// An empty list gives no advert row at all, the error case in the test name.
		rows("Advert", "[]");
		splashes[2] = Robolectric.setupActivity(AdvertActivity.class);
		idle();
		for (AdvertActivity splash : splashes) {
			assertEquals(MAIN, className(next(splash)));
		}
		// the 3 s timer must not open MainActivity a second time
		Thread.sleep(4000);
		idle();
		for (AdvertActivity splash : splashes) {
			assertNull(next(splash));
		}
	}

	@Test
	public void tencentWithoutAdOpensMainActivity() throws Exception {
		advert("On", "Tencent");
		AdvertActivity splash = Robolectric.setupActivity(AdvertActivity.class);
		idle();
		// The Tencent type starts nothing at once; MainActivity starts after one second of looper
		// time.
		assertNull(next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MAIN, className(next(splash)));
	}

	@Test
	public void ownAdvertCountsDownToMainActivity() throws Exception {
		startServers();
		final AdvertActivity splash = Robolectric.setupActivity(AdvertActivity.class);
		final Button pass = splash.findViewById(R.id.advertButtonPass);
		waitFor(() -> pass.getVisibility() == View.VISIBLE);
		// The downloaded image becomes the background of splash_container, and its width must be
		// 180.
		assertEquals(180, ((BitmapDrawable) splash.findViewById(R.id.splash_container).getBackground()).getBitmap().getWidth());
		// The skip button counts down 2, then 1, and shows 0 once MainActivity has started.
		waitFor(() -> pass.getText().toString().equals("2"));
		waitFor(() -> pass.getText().toString().equals("1"));
		final Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the intent that next returned, because the
		// later checks use it instead of calling next again.
		waitFor(() -> (started[0] = next(splash)) != null);
		assertEquals("0", pass.getText().toString());
		assertEquals(MAIN, className(started[0]));
	}

	@Test
	public void tapOnOwnAdvertOpensItsUrlAndSkipOpensMainActivity() throws Exception {
		startServers();
		AdvertActivity tapped = Robolectric.setupActivity(AdvertActivity.class);
		waitFor(() -> tapped.findViewById(R.id.advertButtonPass).getVisibility() == View.VISIBLE);
		// A tap starts two activities: the advert's link and MainActivity.
		tapped.findViewById(R.id.splash_container).performClick();
		// the latest start comes first: the advert's link opens on top of MainActivity
		assertEquals("http://developer.example/advert", next(tapped).getDataString());
		assertEquals(MAIN, className(next(tapped)));

		AdvertActivity skipped = Robolectric.setupActivity(AdvertActivity.class);
		waitFor(() -> skipped.findViewById(R.id.advertButtonPass).getVisibility() == View.VISIBLE);
		// Skipping starts MainActivity and nothing else.
		skipped.findViewById(R.id.advertButtonPass).performClick();
		assertEquals(MAIN, className(next(skipped)));
		assertNull(next(skipped));
	}
}
