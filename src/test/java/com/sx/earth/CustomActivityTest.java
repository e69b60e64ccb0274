/*
 * Checks CustomActivity's settings screen. The refresh interval drives the traffic estimate and a
 * notice. Arrow taps, the size bar and the source labels write into TheEarth's settings. Next
 * opens the live wallpaper chooser only when one exists and the interval is at least ten.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomActivityTest extends AppTest {

	private static String text(CustomActivity custom, int id) {
		return ((TextView) custom.findViewById(id)).getText().toString();
	}

	@Test
	public void intervalGivesTheTrafficEstimate() {
		CustomActivity custom = Robolectric.setupActivity(CustomActivity.class);
		EditText time = custom.findViewById(R.id.customEditTextTime);
		time.setText("10");
		// An interval of 10 gives 29.0MB a day and 893.0MB a month. Halving it to 5 doubles the
		// daily figure to 58.0MB and shows the notice.
		assertEquals("29.0MB", text(custom, R.id.customTextViewDay));
		assertEquals("893.0MB", text(custom, R.id.customTextViewMouth));
		assertEquals(View.GONE, custom.findViewById(R.id.customTextViewMsg).getVisibility());
		time.setText("5");
		assertEquals("58.0MB", text(custom, R.id.customTextViewDay));
		assertEquals(View.VISIBLE, custom.findViewById(R.id.customTextViewMsg).getVisibility());
		// more digits than an int holds
		time.setText("99999999999");
		// Eleven digits exceed 2147483647, and the expected result is 0.0MB.
		assertEquals("0.0MB", text(custom, R.id.customTextViewDay));
	}

	@Test
	public void arrowsSizeAndSourceSetTheWallpaper() {
		// Sets the start position, because the arrow steps are relative to it: one Down from
		// Center lands on LeftBottom, and four Up taps from there on RightBottom.
		TheEarth.setWhere("Center");
		CustomActivity custom = Robolectric.setupActivity(CustomActivity.class);
		custom.findViewById(R.id.customImageViewWDown).performClick();
		assertEquals("左下角", text(custom, R.id.customTextViewWhere));
		assertEquals("LeftBottom", TheEarth.getWhere());
		for (int i = 0; i < 4; i++) {
			custom.findViewById(R.id.customImageViewWUp).performClick();
		}
		assertEquals("右下角", text(custom, R.id.customTextViewWhere));
		assertEquals("RightBottom", TheEarth.getWhere());

		((SeekBar) custom.findViewById(R.id.customSeekBarBigNum)).setProgress(80);
		assertEquals("80", text(custom, R.id.customTextViewBig));
		assertEquals(80, TheEarth.getBig());
		custom.findViewById(R.id.customTextViewFY4).performClick();
		assertEquals(1, TheEarth.getFr());
		custom.findViewById(R.id.customTextViewXRK).performClick();
		assertEquals(0, TheEarth.getFr());
	}

	@Test
	public void nextOpensTheChooserForAnIntervalOfTenOrMore() {
		CustomActivity custom = Robolectric.setupActivity(CustomActivity.class);
		custom.findViewById(R.id.customTextViewNext).performClick();
		// Before installChooser nothing resolves the wallpaper-change action, so Next shows the
		// missing-component dialog.
		assertEquals("动态壁纸组件丢失", shadowOf(dialog()).getTitle().toString());

		installChooser(custom);
		((EditText) custom.findViewById(R.id.customEditTextTime)).setText("5");
		custom.findViewById(R.id.customTextViewNext).performClick();
		// An interval of 5 is below the threshold, so nothing is started; next() also leaves the
		// queue empty for the following check.
		assertNull(next(custom));
		((EditText) custom.findViewById(R.id.customEditTextTime)).setText("10");
		custom.findViewById(R.id.customTextViewNext).performClick();
		assertEquals("com.sx.earth.TheEarth", chosen(next(custom)));

		custom.findViewById(R.id.customRelativeLayoutOffLine).performClick();
		assertEquals("com.sx.earth.OffLineActivity", className(next(custom)));
	}
}
