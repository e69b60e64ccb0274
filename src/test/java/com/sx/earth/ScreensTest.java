/*
 * Checks AboutActivity's link rows and back button. Also checks GetActivity's permission request
 * and its button, which opens MainActivity once permissions are granted or below API 23.
 */
package com.sx.earth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The about page and the permission gate. */
public class ScreensTest extends AppTest {

	@Test
	public void aboutRowsOpenTheirLinks() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		int[] rows = { R.id.aboutLinearLayoutDeveloper, R.id.aboutLinearLayoutOkHttp, R.id.aboutLinearLayoutImageXRK,
				R.id.aboutLinearLayoutImageFY4, R.id.aboutLinearLayoutIcon };
		String[] links = { "http://developer.example/", "https://github.com/square/okhttp", "http://himawari8.nict.go.jp/",
				"http://rsapp.nsmc.org.cn/geofy/swap2.jsp", "http://www.iconfont.cn/" };
		// Clicks each row in order, and the next started intent must carry the matching link. rows
		// and links must keep the same length and order.
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			assertEquals(links[i], next(about).getDataString());
		}
		// The back image finishes the activity instead of starting one.
		about.findViewById(R.id.aboutImageViewBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void permissionGateAsksForWhatIsMissingThenOpensMainActivity() {
		GetActivity get = Robolectric.setupActivity(GetActivity.class);
		// On first start both permissions are requested together, phone state before storage, and
		// the gate stays open.
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(get).getLastRequestedPermission().requestedPermissions);
		assertFalse(get.isFinishing());

		// Grants both permissions through the application shadow before the click.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		((Button) get.findViewById(R.id.getButton)).performClick();
		assertEquals("com.sx.earth.MainActivity", className(next(get)));
		// The gate finishes itself after starting MainActivity.
		assertTrue(get.isFinishing());
	}

	@Test
	public void belowApi23TheButtonOpensMainActivity() {
		GetActivity get = Robolectric.setupActivity(GetActivity.class);
		// SDK_INT is changed only after setup, so it counts only for the click. At 22 the click
		// opens MainActivity with no permission granted.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		((Button) get.findViewById(R.id.getButton)).performClick();
		assertEquals("com.sx.earth.MainActivity", className(next(get)));
	}
}
