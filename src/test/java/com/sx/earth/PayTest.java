/*
 * Drives the donation flows of MoneyActivity and PayActivity end to end under Robolectric. Each
 * flow fills the amount and nickname fields with enter, clicks an Alipay or WeChat button, and
 * waits with payPage for the dialog that holds the pay WebView. It then cancels that dialog or
 * feeds URLs to the page's client, and waits for the outcome message. The outcome is success only
 * where paid() was routed first; the tests without it end in the failure message. find, page and
 * tipButton search the current dialog's views, so they work only while that dialog is showing.
 */
package com.sx.earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.AppServers;

public class PayTest extends AppTest {

	/** Answers as the billing service does once the order is paid. */
	private void paid() {
		// Answers the order query with status 200, code 0000 and status paid. Every caller here
		// routes it after startServers and before the flow reaches the query.
		servers.route("pay.trsoft.xin/app/payorder/queryWxOrder", exchange -> AppServers.send(exchange, 200,
				"{\"code\": \"0000\", \"status\": \"paid\"}".getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Sets the i-th field to the i-th value. values needs at least as many entries as fields, or
	 * the loop throws ArrayIndexOutOfBoundsException.
	 */
	private static void enter(Activity activity, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(values[i]);
		}
	}

	/**
	 * The order is integer part, decimal digits, nickname. The tests show "1" with "5" sent as
	 * amount 150 and stored as Money 1.5, and "0" with "05" rejected as below 0.1.
	 */
	private static final int[] MONEY = { R.id.moneyEditTextMone, R.id.moneyEditTextMtwo, R.id.moneyEditTextName };
	private static final int[] PAY = { R.id.payformeEditTextMone, R.id.payformeEditTextMtwo, R.id.payformeEditTextName };

	/**
	 * Depth-first pre-order search. The view itself is tested first, then each child's subtree in
	 * index order, so the first match in layout order wins; the result is null when nothing
	 * matches.
	 */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static WebView page() {
		// Finds the first WebView in the current dialog's window. dialog() must not be null here,
		// which payPage checks before it calls this.
		return (WebView) find(dialog().getWindow().getDecorView(), view -> view instanceof WebView);
	}

	/** Waits for the pay page that TrPay shows for the created order. */
	private static WebView payPage() throws Exception {
		// The && short-circuit keeps page() from running on a null dialog, and the wait goes on
		// until the dialog both shows and holds a WebView.
		waitFor(() -> dialog() != null && dialog().isShowing() && page() != null);
		return page();
	}

	/** Donates as Ann through Alipay, up to the pay page that TrPay shows. */
	private static void alipay(String yuan, String fen) throws Exception {
		MoneyActivity money = Robolectric.setupActivity(MoneyActivity.class);
		enter(money, MONEY, yuan, fen, "Ann");
		money.findViewById(R.id.moneyButtonAlipay).performClick();
		payPage();
	}

	private static void waitForMessage(final String message) throws Exception {
		// Reads the message of whichever dialog is current at each poll, so an earlier dialog with
		// another message does not end the wait.
		waitFor(() -> dialog() != null && dialog().isShowing() && message.equals(message(dialog())));
	}

	@Test
	public void moneyActivityChecksTheAmountAndTheName() {
		MoneyActivity money = Robolectric.setupActivity(MoneyActivity.class);
		enter(money, MONEY, "0", "05", "Ann");
		money.findViewById(R.id.moneyButtonAlipay).performClick();
		// 0 and 05 make 0.05 yuan, below the 0.1 minimum, so the Alipay click only shows a toast.
		assertEquals("打赏金额不能低于0.1元", ShadowToast.getTextOfLatestToast());
		// The amount 1.5 now passes, so the empty nickname is what the WeChat click reports.
		enter(money, MONEY, "1", "5", "");
		money.findViewById(R.id.moneyButtonWeChat).performClick();
		assertEquals("你的昵称不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidAlipayOrderEndsInFailure() throws Exception {
		startServers();
		alipay("1", "5");
		// The amount is in hundredths: 1.5 yuan is sent as 150.
		Map<String, String> order = servers.orders.get(0);
		assertEquals("150", order.get("amount"));
		assertEquals("Ann", order.get("payuserid"));
		assertEquals("打赏开发者", order.get("tradename"));
		// No paid route is set, so cancelling the pay page ends in the payment failure message.
		dialog().cancel();
		waitForMessage("支付失败，请重新尝试。");
	}

	@Test
	public void unreachableBillingServiceEndsInFailure() throws Exception {
		startServers();
		// Stopping the servers right after they start leaves the billing requests unanswered,
		// which must also end in failure.
		servers.stop();
		MoneyActivity money = Robolectric.setupActivity(MoneyActivity.class);
		// An empty decimal field is accepted and means 1 yuan.
		enter(money, MONEY, "1", "", "Ann");
		money.findViewById(R.id.moneyButtonAlipay).performClick();
		waitForMessage("支付失败，请重新尝试。");
	}

	@Test
	public void paidOrderIsSavedToTheLeaderboard() throws Exception {
		startServers();
		paid();
		alipay("1", "5");
		// With paid() routed, cancelling leads through the payment notice to the leaderboard
		// success message.
		dialog().cancel();
		waitForMessage("提交成功，你已上榜。");
		boolean told = false;
		// The "paid, submitting" notice is no longer current when the final message shows, so
		// every dialog shown during the test is searched.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			told |= shown instanceof AlertDialog && "支付成功，正在提交打赏榜...".equals(message((AlertDialog) shown));
		}
		assertTrue(told);
		// The saved row keeps the decimal form of the amount, 1.5, not the 150 sent for payment.
		assertTrue(stored("Money"), stored("Money").contains("{\"Name\":\"Ann\",\"Money\":\"1.5\",\"Num\":4"));
		MoneyListActivity list = Robolectric.setupActivity(MoneyListActivity.class);
		// Runs the answers posted to the main looper, so the list is filled before it is read.
		idle();
		ListView rows = list.findViewById(R.id.moneylistListViewList);
		assertEquals("Ann", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("name"));
	}

	@Test
	public void failedSaveOffersARetry() throws Exception {
		startServers();
		paid();
		// The local Bmob store writes into bmob.dir, so a missing folder makes its file write fail
		// and the save after payment reports an error. 0 and 10 make 0.10 yuan, exactly the
		// minimum.
		System.setProperty("bmob.dir", "/nonexistent/bmob");
		alipay("0", "10");
		dialog().cancel();
		waitForMessage("提交失败，请重新尝试。");
		// The save failure dialog offers a retry as its positive button.
		assertEquals("重试", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void payActivityListsTheTopTenAndPaysThroughWeChat() throws Exception {
		// Builds twelve rows, named n1 to n12, whose Num and Money both run from 1 to 12.
		StringBuilder rows = new StringBuilder("[");
		for (int num = 1; num <= 12; num++) {
			rows.append(num > 1 ? "," : "").append("{\"Num\": ").append(num).append(", \"Name\": \"n").append(num)
					.append("\", \"Money\": \"").append(num).append("\"}");
		}
		// The rows are stored before PayActivity starts, so its first query sees them.
		rows("Money", rows.append("]").toString());
		startServers();
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		assertEquals("不打钱扶贫？？", shadowOf(dialog()).getTitle().toString());
		// Dismisses the opening dialog with its negative button; idle then runs the queued answers
		// that fill the list.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ListView list = pay.findViewById(R.id.payformeListView);
		// Only ten of the twelve rows are listed, highest first: item 0 is n12 and item 9 is n3,
		// so n1 and n2 drop out. Num and Money rise together, so this does not show which column
		// sets the order. It does rule out text order of Money, where "9" would come before "12".
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("n12", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		assertEquals("n3", ((Map<?, ?>) list.getAdapter().getItem(9)).get("name"));

		// 2 yuan with empty decimals; the amount checked at the end is 200.
		enter(pay, PAY, "2", "", "Bob");
		pay.findViewById(R.id.payformeButtonWeChat).performClick();
		WebView page = payPage();
		// the pay page would send WeChat pay to the WeChat app: first it is not installed
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
		assertEquals("您还没有安装微信，请先安装微信客户端!", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(pay.getPackageManager()).installPackage(wechat);
		// With the WeChat package installed, the same URL is started as an intent whose data is
		// that URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
		assertEquals("weixin://wap/pay?prepayid=1", next(pay).getDataString());
		// After 2.5 s of looper time the payment tip dialog is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("支付提示：", shadowOf(dialog()).getTitle().toString());
		// Index 1 is the button beside the failure one. No paid route exists in this test, so it
		// still ends in failure.
		tipButton(1).performClick();
		waitForMessage("支付失败，请重新尝试。");
		assertEquals("200", servers.orders.get(0).get("amount"));
	}

	@Test
	public void payActivityAsksForTheAdOnceWhenThereIsNone() {
		// No servers are started here. The positive button asks for the ad.
		Robolectric.setupActivity(PayActivity.class);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("嘿嘿嘿，稍等哈，正在加载广告～", ShadowToast.getTextOfLatestToast());
		// the stand-in answers 500 ms after a request: none is pending
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// Zero means no task is scheduled. Otherwise the next task must be more than 500 ms away,
		// so no second ad request is waiting for an answer.
		assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 500);
	}

	/** A button of the 支付提示 dialog: 0 支付失败, 1 支付完成. */
	private static Button tipButton(int index) {
		// Steps from the button labelled 支付失败 to its parent, so index picks among its siblings and
		// 0 is that button itself. If no such button is shown, getParent is called on null.
		ViewGroup buttons = (ViewGroup) find(dialog().getWindow().getDecorView(),
				view -> view instanceof Button && ((Button) view).getText().toString().equals("支付失败")).getParent();
		return (Button) buttons.getChildAt(index);
	}

	@Test
	public void tipFromThePayPageReportsFailureAndEitherTipButtonQueriesTheOrder() throws Exception {
		startServers();
		paid();
		MoneyActivity money = Robolectric.setupActivity(MoneyActivity.class);
		enter(money, MONEY, "1", "", "Ann");
		money.findViewById(R.id.moneyButtonWeChat).performClick();
		WebView page = payPage();
		// A tip URL with code 0 from the page ends in failure at once, even though paid() is
		// routed.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "trpayapp://action@@tip&code@@0");
		waitForMessage("支付失败，请重新尝试。");

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing WeChat lets the second attempt reach the tip dialog through the weixin URL.
		shadowOf(money.getPackageManager()).installPackage(wechat);
		money.findViewById(R.id.moneyButtonWeChat).performClick();
		page = payPage();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=2");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Index 0, the failure button, still queries the order. The query answers paid, so the
		// flow ends on the leaderboard.
		tipButton(0).performClick();
		waitForMessage("提交成功，你已上榜。");
	}
}
