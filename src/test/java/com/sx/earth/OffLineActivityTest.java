/*
 * Tests OffLineActivity. Without the resource folder, both cards offer to download it. With the
 * folder, they set TheEarth's mode and open the live wallpaper chooser. The video card picks a
 * video, which the TheVideo wallpaper then plays looped and muted. Private fields are read through
 * reflection.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class OffLineActivityTest extends AppTest {
	/** The resource package's folder, as the activity names it: relative to the working dir. */
	private static final File IMAGES = new File("sdcard/Earth/OffLine/Images");

	@After
	public void removeImages() {
		// Deletes only the Images folder, and only when it is empty; the sdcard/Earth/OffLine
		// parents that mkdirs created remain.
		IMAGES.delete();
	}

	private static String mode() throws Exception {
		Field mode = TheEarth.class.getDeclaredField("mode");
		mode.setAccessible(true);
		// get(null) works because mode is static.
		return (String) mode.get(null);
	}

	@Test
	public void withoutTheResourcePackageDownloadOpensItsLink() throws Exception {
		OffLineActivity offLine = Robolectric.setupActivity(OffLineActivity.class);
		for (int card : new int[] { R.id.offlineCardViewOffLine, R.id.offlineCardViewFast }) {
			offLine.findViewById(card).performClick();
			assertEquals("缺少资源包", shadowOf(dialog()).getTitle().toString());
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			// The positive button opens the package link as the view intent's data.
			assertEquals("http://api.wallpaper.example/Earth/OffLine.zip", next(offLine).getDataString());
		}
		// With the Advert table empty, the link lookup fails and the dialog says so.
		rows("Advert", "[]");
		offLine.findViewById(R.id.offlineCardViewOffLine).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("下载链接获取失败，请重新尝试。", message(dialog()));
	}

	@Test
	public void withTheResourcePackageTheCardsSetTheModeAndOpenTheChooser() throws Exception {
		// mkdirs returns false when the folder already exists, so a folder left over from an
		// earlier run fails here.
		assertTrue(IMAGES.mkdirs());
		OffLineActivity offLine = Robolectric.setupActivity(OffLineActivity.class);
		offLine.findViewById(R.id.offlineCardViewOffLine).performClick();
		// The mode is set even though no chooser is installed yet; only the chooser step then ends
		// in the dialog.
		assertEquals("OffLine", mode());
		assertEquals("动态壁纸组件丢失", shadowOf(dialog()).getTitle().toString());
		installChooser(offLine);
		offLine.findViewById(R.id.offlineCardViewFast).performClick();
		assertEquals("fast", mode());
		assertEquals("com.sx.earth.TheEarth", chosen(next(offLine)));
		offLine.findViewById(R.id.offlineCardViewOffLine).performClick();
		assertEquals("OffLine", mode());
		assertEquals("com.sx.earth.TheEarth", chosen(next(offLine)));
	}

	@Test
	public void pickedVideoPlaysAsTheWallpaperLoopedAndMuted() throws Exception {
		OffLineActivity offLine = Robolectric.setupActivity(OffLineActivity.class);
		installChooser(offLine);
		offLine.findViewById(R.id.offlineCardViewVideo).performClick();
		Intent pick = next(offLine);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("video/*", pick.getType());
		// the chooser answers with a content URI, not a file's path
		String picked = "content://media/external/video/media/7";
		// Delivers the picker's answer as if a video had been chosen.
		shadowOf(offLine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		assertEquals("com.sx.earth.TheVideo", chosen(next(offLine)));

		// the device plays the video: Robolectric's media player is told what it holds
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picked), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The media info above declares a 60000 ms video with zero preparation delay, so playback
		// needs no looper time.
		WallpaperService.Engine engine = Robolectric.setupService(TheVideo.class).onCreateEngine();
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// mMediaPlayer is looked up on the engine's concrete class.
		Field player = engine.getClass().getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		MediaPlayer playing = (MediaPlayer) player.get(engine);
		assertTrue(playing.isPlaying());
		assertTrue(playing.isLooping());
		// The player holds the content URI itself, not a path derived from it.
		assertEquals(DataSource.toDataSource(picked), shadowOf(playing).getDataSource());
		// Zero left volume means muted; the 0f delta demands an exact match.
		assertEquals(0f, shadowOf(playing).getLeftVolume(), 0f);
	}
}
