/*
 * Exercises EarthActivity against the servers from stubs/servers. It covers which source image is
 * shown, screenshot mode, the error view, and saving either image to the gallery. Saves are also
 * tried with failed downloads, with a reply that is no image, and while the screen is being left.
 * Images are told apart by a colour sampled at their centre.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import servers.AppServers;

public class EarthActivityTest extends AppTest {
	/**
	 * ARGB colours found at the centre of the two served images; the leading FF means fully
	 * opaque.
	 */
	static final int XRK_BLUE = 0xFF1E6FD9;
	static final int FY_GREEN = 0xFF2E9E4F;

	static int centre(ImageView view) {
		// Needs a BitmapDrawable at least 121 pixels in each direction; for a smaller bitmap,
		// getPixel throws.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(120, 120);
	}

	@Test
	public void showsEitherSourceAndTogglesScreenshotMode() throws Exception {
		startServers();
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		final ImageView image = earth.findViewById(R.id.earthImageViewEarth);
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(XRK_BLUE, centre(image));

		earth.findViewById(R.id.earthTextViewFY4).performClick();
		// The image hides while the other source downloads, and reappears once that image has
		// loaded.
		assertEquals(View.INVISIBLE, image.getVisibility());
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(FY_GREEN, centre(image));

		View back = earth.findViewById(R.id.earthImageViewBack);
		image.performLongClick();
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertEquals(View.INVISIBLE, earth.findViewById(R.id.earthTextViewSave).getVisibility());
		image.performLongClick();
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(earth.isFinishing());
	}

	@Test
	public void showsTheErrorWhenTheDownloadFails() throws Exception {
		startServers();
		// The stopped servers remain the proxy, so every download the activity starts fails.
		servers.stop();
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		final View error = earth.findViewById(R.id.earthTextViewError);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, earth.findViewById(R.id.earthImageViewEarth).getVisibility());
	}

	private static void save(EarthActivity earth, int button) throws Exception {
		earth.findViewById(R.id.earthTextViewSave).performClick();
		dialog().getButton(button).performClick();
		idle();
		// Both outcome titles, 保存成功 and 保存失败, start with 保存, so the wait ends on either result.
		waitFor(() -> shadowOf(dialog()).getTitle().toString().startsWith("保存"));
	}

	@Test
	public void savesEitherImageToTheGallery() throws Exception {
		startServers();
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		save(earth, AlertDialog.BUTTON_POSITIVE);
		assertEquals("保存成功", shadowOf(dialog()).getTitle().toString());
		save(earth, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("保存成功", shadowOf(dialog()).getTitle().toString());
		// One insert per saved image, two in all.
		assertEquals(2, shadowOf(earth.getContentResolver()).getInsertStatements().size());
	}

	@Test
	public void aFailedSaveSaysSoAndToastsTheError() throws Exception {
		startServers();
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		servers.stop();
		save(earth, AlertDialog.BUTTON_POSITIVE);
		assertEquals("保存失败", shadowOf(dialog()).getTitle().toString());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Exception"));
		assertFalse(shadowOf(earth.getContentResolver()).getInsertStatements().size() > 0);
	}

	@Test
	public void anImageThatIsNoImageIsNotSaved() throws Exception {
		startServers();
		for (String image : new String[] { AppServers.XRK, AppServers.FY }) {
			// Both image paths answer 200 with HTML, so a successful response alone does not make
			// a save succeed.
			servers.route("203.0.113.10/earth/" + image,
					exchange -> AppServers.send(exchange, 200, "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
		}
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		save(earth, AlertDialog.BUTTON_POSITIVE);
		assertEquals("保存失败", shadowOf(dialog()).getTitle().toString());
		save(earth, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("保存失败", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void aSaveThatEndsAfterTheScreenIsLeftShowsNothing() throws Exception {
		startServers();
		EarthActivity earth = Robolectric.setupActivity(EarthActivity.class);
		earth.findViewById(R.id.earthTextViewSave).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Leaves the screen while the save is still running.
		earth.findViewById(R.id.earthImageViewBack).performClick();
		waitFor(() -> shadowOf(earth.getContentResolver()).getInsertStatements().size() == 1);
		// Gives a late result time to be posted and run. The latest dialog is still the progress
		// one, so nothing new was shown after leaving.
		Thread.sleep(200);
		idle();
		assertEquals("正在为你保存向日葵八号图片...", message(dialog()));
	}
}
