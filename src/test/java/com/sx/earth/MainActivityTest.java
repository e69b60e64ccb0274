package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	@Test
	public void offersTheUpdateWithTheSeededVersion() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		idle();
		AlertDialog dialog = dialog();
		assertTrue(dialog.isShowing());
		assertEquals("当前版本：2.3\n最新版本：2.4\n新版大小：3.1MB\n更新内容：\n风云四号图片更清晰", message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://developer.example/earth-2.4.apk", next(main).getDataString());
	}

	@Test
	public void fillsTheBannerAndShowsAMessage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		idle();
		assertEquals("欢迎使用", ((TextView) main.findViewById(R.id.mainTextViewTitle)).getText().toString());
		String msg = ((TextView) main.findViewById(R.id.mainTextViewMsg)).getText().toString();
		assertTrue(msg, msg.length() > 0);
	}
}
