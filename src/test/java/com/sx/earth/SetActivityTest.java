/*
 * Checks that SetActivity stores its imgWhere, size, update time and source in the conSet table of
 * the earth database and restores them when opened again. row queries that table directly and
 * flattens it to "count: id imgWhere size time imgFrom". One string then shows both the values and
 * whether a second row was added.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetActivityTest extends AppTest {

	private static String row(Context context) {
		Cursor row = context.openOrCreateDatabase("earth", Context.MODE_PRIVATE, null)
				.rawQuery("SELECT id, imgWhere, size, time, imgFrom FROM conSet", null);
		// The table must already hold a row, or getInt fails; each test opens a SetActivity before
		// calling this.
		row.moveToFirst();
		String values = row.getCount() + ": " + row.getInt(0) + " " + row.getString(1) + " " + row.getInt(2) + " "
				+ row.getInt(3) + " " + row.getInt(4);
		row.close();
		return values;
	}

	@Test
	public void settingsAreStoredAndRestored() {
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		idle();
		// After the first start and idle the row holds the defaults: one row, id 0, 居中, size 0,
		// time 10, source 0.
		assertEquals("1: 0 居中 0 10 0", row(set));
		// A second activity, opened before any change, shows the default time 10.
		SetActivity untouched = Robolectric.setupActivity(SetActivity.class);
		assertEquals("10", ((EditText) untouched.findViewById(R.id.setearthEditTextUpdateTime)).getText().toString());
		((Spinner) set.findViewById(R.id.setearthSpinnerWhere)).setSelection(2);
		((SeekBar) set.findViewById(R.id.setearthSeekBarSize)).setProgress(70);
		((EditText) set.findViewById(R.id.setearthEditTextUpdateTime)).setText("30");
		// Runs the queued callbacks before the table is read. Spinner position 2 is stored as 右上角.
		idle();
		assertEquals("1: 0 右上角 70 30 0", row(set));

		SetActivity reopened = Robolectric.setupActivity(SetActivity.class);
		idle();
		// A fresh activity reads the row back into each widget.
		assertEquals(2, ((Spinner) reopened.findViewById(R.id.setearthSpinnerWhere)).getSelectedItemPosition());
		assertEquals(70, ((SeekBar) reopened.findViewById(R.id.setearthSeekBarSize)).getProgress());
		assertEquals("30", ((EditText) reopened.findViewById(R.id.setearthEditTextUpdateTime)).getText().toString());
		// more digits than an int holds store the default
		((EditText) reopened.findViewById(R.id.setearthEditTextUpdateTime)).setText("99999999999");
		// 99999999999 is above 2147483647, so time goes back to 10 while the other columns keep
		// their values.
		assertEquals("1: 0 右上角 70 10 0", row(set));
	}

	@Test
	public void sourceButtonsStoreTheSourceAndOpenTheChooser() {
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		// With no chooser installed, the Fy button shows the missing component dialog.
		set.findViewById(R.id.setearthButtonFy).performClick();
		assertEquals("动态壁纸组件丢失", shadowOf(dialog()).getTitle().toString());
		installChooser(set);
		set.findViewById(R.id.setearthButtonXrk).performClick();
		assertEquals("com.sx.earth.TheEarth", chosen(next(set)));
		// imgFrom is the last column and has one digit, so the last character of row is the
		// source: 0 after Xrk, 1 after Fy.
		assertEquals(0, Integer.parseInt(row(set).substring(row(set).length() - 1)));
		set.findViewById(R.id.setearthButtonFy).performClick();
		assertEquals("com.sx.earth.TheEarth", chosen(next(set)));
		assertEquals(1, Integer.parseInt(row(set).substring(row(set).length() - 1)));
	}
}
