/*
 * Tests MainActivity against rows written into the Bmob store: the update dialog, the banner, the
 * drawn message and the four home tiles.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	private static MainActivity open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Runs the work the launch posted to the main looper before any assertion.
		idle();
		return main;
	}

	@Test
	public void offersTheUpdateOnlyForACodeAbove23() throws Exception {
		MainActivity main = open();
		AlertDialog dialog = dialog();
		// The seed rows offer version 2.4 with a code above 23, so the dialog lists the running
		// 2.3, the new version, its size and its notes.
		assertEquals("当前版本：2.3\n最新版本：2.4\n新版大小：3.1MB\n更新内容：\n风云四号图片更清晰", message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://developer.example/earth-2.4.apk", next(main).getDataString());

		// Reset so that a dialog from the first launch cannot make the next assertNull fail.
		ShadowDialog.reset();
		// Code 23 is the running version, so no update is offered; an empty table offers none
		// either.
		rows("Update", "[{\"objectId\": \"HVCm888E\", \"Version\": \"2.3\", \"Code\": 23}]");
		open();
		assertNull(dialog());
		rows("Update", "[]");
		open();
		assertNull(dialog());
	}

	@Test
	public void aScreenLeftBeforeTheUpdateAnswerShowsNoDialog() {
		// Finishing right after create, before the looper runs, must leave no dialog behind.
		Robolectric.buildActivity(MainActivity.class).create().get().finish();
		idle();
		assertNull(dialog());
	}

	@Test
	public void fillsTheBannerOnlyWhenItIsOn() throws Exception {
		MainActivity main = open();
		assertEquals("欢迎使用", ((TextView) main.findViewById(R.id.mainTextViewTitle)).getText().toString());
		assertEquals("长按地球可以进入截屏模式", ((TextView) main.findViewById(R.id.mainTextViewContent)).getText().toString());
		main.findViewById(R.id.mainLinearLayoutTou).performClick();
		assertEquals("http://developer.example/notice", next(main).getDataString());

		// With OnOrOff set to Off, the title stays empty and the banner gets no click listener.
		rows("Tou", "[{\"objectId\": \"VNbY222B\", \"OnOrOff\": \"Off\", \"Title\": \"T\", \"Url\": \"http://developer.example/\"}]");
		main = open();
		assertEquals("", ((TextView) main.findViewById(R.id.mainTextViewTitle)).getText().toString());
		assertFalse(main.findViewById(R.id.mainLinearLayoutTou).hasOnClickListeners());
	}

	@Test
	public void showsTheMessageOfTheDrawnNumAndDrawsAgainOnATap() throws Exception {
		rows("Msg", "[{\"objectId\": \"a\", \"Num\": 1, \"Msg\": \"first\"}]");
		MainActivity main = open();
		TextView msg = main.findViewById(R.id.mainTextViewMsg);
		assertEquals("first", msg.getText().toString());
		// Changing the stored row before the tap shows that the tap fetches again rather than
		// reusing the first text.
		rows("Msg", "[{\"objectId\": \"a\", \"Num\": 1, \"Msg\": \"second\"}]");
		msg.performClick();
		idle();
		assertEquals("second", msg.getText().toString());
	}

	@Test
	public void homeTilesStartTheirScreens() {
		MainActivity main = open();
		int[] tiles = { R.id.mainLinearLayoutEarth, R.id.mainLinearLayoutSet, R.id.mainLinearLayoutAbout,
				R.id.mainLinearLayoutMoney };
		String[] screens = { "EarthActivity", "CustomActivity", "AboutActivity", "MoneyListActivity" };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals("com.sx.earth." + screens[i], className(next(main)));
		}
	}
}
