package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.alrovan.net.HttpTransport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Failures on the way to InitialAct: each shows its text and ends the payment with -2 to the merchant. */
public class StartUpErrorTest extends PaymentTestBase {

	@Test
	public void initFailureShowsServerTextAndFailsPayment() throws Exception {
		WaitingActivity waiting = pay("B4", null);
		assertTrue(await(() -> !results.isEmpty()));
		assertEquals("订单信息不完整", ShadowToast.getTextOfLatestToast());
		assertEquals("[-2 支付失败]", results.toString());
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void sessionTimeoutFailsPaymentAndOffersReload() throws Exception {
		HttpTransport transport = HttpTransport.getInstance();
		transport.clearCookie();
		PPInterface.startPPPayment(merchant, "B5", null, "M9", null, "100", null, null, null, null, null, null, callback);
		Robolectric.buildActivity(WaitingActivity.class, shadowOf(merchant).getNextStartedActivity()).create();
		for (int i = 0; i < 400 && transport.getCookie() == null; i++) {
			Thread.sleep(50);
		}
		// The session is lost after the key exchange, before the order goes out.
		transport.clearCookie();
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("会话超时", ShadowToast.getTextOfLatestToast());
		assertEquals("[-2 支付失败]", results.toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您离开我太久啦，为保证帐户安全，将会重新加载", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> transport.getCookie() != null));
	}

	@Test
	public void unreachableServerFailsPayment() throws Exception {
		server.stop();
		System.setProperty("pp.server.url", server.url());
		pay("B6", "100");
		assertTrue(await(() -> !results.isEmpty()));
		assertEquals("当前网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals("[-2 支付失败]", results.toString());
	}

	@Test
	public void backKeyEndsPayment() throws Exception {
		WaitingActivity waiting = pay("B7", "100");
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[-2 支付失败]", results.toString());
		assertTrue(waiting.isFinishing());
	}
}
