/*
 * Tests MoneyListActivity: the donation list ordered from the largest amount down, the link to
 * MoneyActivity, and the ad prompt's two answers, each ending in its own toast.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoneyListTest extends AppTest {

	@Test
	public void listsTheDonationsFromTheLargestNumDown() {
		MoneyListActivity list = Robolectric.setupActivity(MoneyListActivity.class);
		idle();
		ListView rows = list.findViewById(R.id.moneylistListViewList);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getAdapter().getItem(i);
			// Each adapter item is a map with name and money entries; amounts print as doubles,
			// such as 10.0.
			shown.add(row.get("name") + " " + row.get("money"));
		}
		assertEquals("[老王 10.0, Alice 6.66, 小明 1.0]", shown.toString());
		list.findViewById(R.id.moneylistTextViewMoney).performClick();
		assertEquals("com.sx.earth.MoneyActivity", className(next(list)));
	}

	@Test
	public void adPromptAnswersBothButtons() {
		Robolectric.setupActivity(MoneyListActivity.class);
		AlertDialog prompt = dialog();
		assertEquals("就给你省省钱....点个广告啥的....不花钱就能扶贫.....", message(prompt));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("嘿嘿嘿，稍等哈，正在加载广告～", ShadowToast.getTextOfLatestToast());

		// A second launch gives a fresh prompt for the negative button.
		Robolectric.setupActivity(MoneyListActivity.class);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("( *・ω・)✄╰ひ╯", ShadowToast.getTextOfLatestToast());
	}
}
