/*
 * Base for the screen tests. Before each test the Bmob seed files go into a fresh temporary
 * folder, which the bmob.dir property names. After each test the property is cleared, started
 * servers are stopped and the earlier proxy selector is restored. Helpers run the main looper,
 * read started intents and the latest dialog from Robolectric, and collect the texts a view tree
 * shows.
 */
package com.sx.earth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.AppServers;

/**
 * Runs the app under Robolectric with the stand-ins of stubs/: the Bmob store holds a copy of the
 * seed rows, and startServers() points the HTTP proxy setting at the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Without a basedir property the parent is null, which File ignores, so the path becomes stubs
	 * relative to the working directory.
	 */
	static final File STUBS = new File(System.getProperty("basedir"), "stubs");
	AppServers servers;
	private ProxySelector proxy;
	private File store;

	@Before
	public void copySeedRows() throws IOException {
		store = Files.createTempDirectory("bmob").toFile();
		// listFiles returns null when stubs/bmob is missing, and this loop then throws
		// NullPointerException.
		for (File seed : new File(STUBS, "bmob").listFiles()) {
			Files.copy(seed.toPath(), new File(store, seed.getName()).toPath());
		}
		System.setProperty("bmob.dir", store.getPath());
	}

	@After
	public void stopServers() {
		System.clearProperty("bmob.dir");
		// servers is null unless startServers ran, and only then was a proxy saved that can be
		// restored.
		if (servers != null) {
			servers.stop();
			ProxySelector.setDefault(proxy);
		}
	}

	/**
	 * Call it once per test: a second call would save the servers' own selector as the one to
	 * restore. Until stopServers, every proxy-aware connection in the JVM goes to the servers'
	 * address.
	 */
	void startServers() throws IOException {
		servers = new AppServers(new File(STUBS, "servers"));
		proxy = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(servers.address()));
	}

	/** Replaces the rows of a class in the Bmob store. */
	void rows(String table, String json) throws IOException {
		// Overwrites the whole file: rows("Update", "[]") leaves Update.json holding an empty
		// array.
		Files.write(new File(store, table + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	String stored(String table) throws IOException {
		return new String(Files.readAllBytes(new File(store, table + ".json").toPath()), StandardCharsets.UTF_8);
	}

	static void idle() {
		// Runs only the tasks already due on the paused main looper; delayed ones need idleFor, as
		// in AppStart.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while other threads do their work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round idles the looper, checks the condition, then sleeps 20 ms, so posts from
		// background threads run before each check. After 10 seconds of wall time, about 500
		// rounds, the test fails with timed out.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/** Installs the system's live wallpaper chooser, the host's part. */
	static void installChooser(Activity activity) {
		ComponentName chooser = new ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange");
		IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Implicit startActivity intents are matched against CATEGORY_DEFAULT, so the filter needs
		// it for the wallpaper-change action to resolve to this component.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
	}

	/** The wallpaper a started chooser was asked to preselect. */
	static String chosen(Intent started) {
		if (!WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(started.getAction())) {
			return null;
		}
		// Throws NullPointerException if the component extra is absent, and likewise if started is
		// null.
		ComponentName wallpaper = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		return wallpaper.getClassName();
	}

	static Intent next(Activity activity) {
		// Removes and returns the oldest intent the activity started, or null when none is left,
		// so each intent can be read only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String className(Intent intent) {
		return intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	static AlertDialog dialog() {
		// The latest dialog Robolectric recorded since the last reset, or null; it may already be
		// dismissed.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The texts a view shows, in tree order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Buttons and EditTexts are TextViews too, so their labels count. Only the view's own
		// visibility is checked, so a visible TextView under a hidden parent is still listed.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
