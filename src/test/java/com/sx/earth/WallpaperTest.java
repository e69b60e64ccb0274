/*
 * Runs the TheEarth wallpaper engine in two modes, both set through static setters before each
 * service is created. Fast playback must keep advancing its minute counter with no frames present
 * and stop after onDestroy. Online must download an image whose colour matches the chosen source.
 */
package com.sx.earth;

import static com.sx.earth.EarthActivityTest.FY_GREEN;
import static com.sx.earth.EarthActivityTest.XRK_BLUE;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WallpaperTest extends AppTest {

	private static Bitmap download(int source) throws Exception {
		TheEarth.setMode("Online");
		TheEarth.setFr(source);
		final TheEarth earth = Robolectric.setupService(TheEarth.class);
		WallpaperService.Engine engine = earth.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// Polls the private getBitmap field through reflection until the engine has stored its
		// image.
		final Field cached = TheEarth.class.getDeclaredField("getBitmap");
		cached.setAccessible(true);
		waitFor(() -> {
			try {
				return cached.get(earth) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return (Bitmap) cached.get(earth);
	}

	/**
	 * Reads an int field declared on the engine's own class; an inherited field is not found and
	 * fails the test.
	 */
	private static int field(Object engine, String name) {
		try {
			Field field = engine.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(engine);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void fastPlaybackStepsPastMissingFramesUntilDestroyed() throws Exception {
		TheEarth.setMode("fast");
		WallpaperService.Engine engine = Robolectric.setupService(TheEarth.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// no frame exists here: playback still moves on
		waitFor(() -> field(engine, "minute") >= 20);
		engine.onDestroy();
		// Two reads 300 ms apart after onDestroy must agree, which shows the counter has stopped.
		Thread.sleep(300);
		int minute = field(engine, "minute");
		Thread.sleep(300);
		assertEquals(minute, field(engine, "minute"));
	}

	@Test
	public void onlineEngineKeepsTheImageOfTheChosenSource() throws Exception {
		startServers();
		// At pixel 120,120, source 0 gives the XRK colour and source 1 the FY one.
		assertEquals(XRK_BLUE, download(0).getPixel(120, 120));
		assertEquals(FY_GREEN, download(1).getPixel(120, 120));
	}
}
