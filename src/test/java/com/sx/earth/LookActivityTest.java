/*
 * Tests LookActivity. A tip dialog keeps appearing until its negative button turns it off. Both
 * source images load, and a long press hides the bars. A failure notice appears when loading
 * fails. The help dialog's three buttons each send a request and show a toast that depends on the
 * reply.
 */
package com.sx.earth;

import static com.sx.earth.EarthActivityTest.FY_GREEN;
import static com.sx.earth.EarthActivityTest.XRK_BLUE;
import static com.sx.earth.EarthActivityTest.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.AppServers;

public class LookActivityTest extends AppTest {

	@Test
	public void tipShowsUntilItIsTurnedOff() {
		Robolectric.setupActivity(LookActivity.class);
		assertEquals("提示", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Clears the recorded dialog so dialog() reports only what the next launch shows; the
		// positive button did not stop the tip, since the second launch still shows it.
		ShadowDialog.reset();
		Robolectric.setupActivity(LookActivity.class);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowDialog.reset();
		Robolectric.setupActivity(LookActivity.class);
		// After the negative answer, a third launch shows no dialog, so that choice outlives the
		// activity.
		assertNull(dialog());
	}

	@Test
	public void loadsBothSourcesAndHidesTheBarsOnALongPress() throws Exception {
		startServers();
		LookActivity look = Robolectric.setupActivity(LookActivity.class);
		final ImageView image = look.findViewById(R.id.lookearthImageViewEarth);
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(XRK_BLUE, centre(image));
		look.findViewById(R.id.lookearthTextViewTheFy).performClick();
		assertEquals("加载中...", ((TextView) look.findViewById(R.id.lookearthTextViewNotice)).getText().toString());
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(FY_GREEN, centre(image));

		image.performLongClick();
		// The first long press hides the bar items, and the second brings them back.
		assertEquals(View.GONE, look.findViewById(R.id.lookearthTextViewKillError).getVisibility());
		image.performLongClick();
		assertEquals(View.VISIBLE, look.findViewById(R.id.lookearthTextViewBack).getVisibility());
	}

	@Test
	public void showsTheErrorWhenTheImageCannotBeHad() throws Exception {
		startServers();
		servers.stop();
		LookActivity look = Robolectric.setupActivity(LookActivity.class);
		final TextView notice = look.findViewById(R.id.lookearthTextViewNotice);
		waitFor(() -> notice.getText().toString().equals("加载失败(´；ω；`)"));
	}

	private static void help(LookActivity look, int button, final String toast) throws Exception {
		look.findViewById(R.id.lookearthTextViewKillError).performClick();
		dialog().getButton(button).performClick();
		idle();
		// Waits for this exact toast text, so an earlier toast with different text never matches.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void helpDialogAsksTheServerAndToastsByTheReply() throws Exception {
		startServers();
		LookActivity look = Robolectric.setupActivity(LookActivity.class);
		help(look, AlertDialog.BUTTON_POSITIVE, "向日葵八号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		help(look, AlertDialog.BUTTON_NEGATIVE, "风云四号图片已经刷新了哦，谢谢你的帮助（￣▽￣）");
		help(look, AlertDialog.BUTTON_NEUTRAL, "风云四号图片水印已经挡住了哦，谢谢你的帮助（￣▽￣）");
		// Rerouting water.php to reply Busy, still with status 200, turns the neutral answer into
		// the failure toast, so the toast follows the reply body.
		servers.route("api.wallpaper.example/Earth/water.php",
				exchange -> AppServers.send(exchange, 200, "Busy".getBytes(StandardCharsets.UTF_8)));
		help(look, AlertDialog.BUTTON_NEUTRAL, "好像失败了...再试试？");
	}
}
