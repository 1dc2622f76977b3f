package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.PaymentServer;

/** Starts the payment screens the way the program does: InitialAct for an order, then each screen with the intent the one before builds. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	static final String PHONE = "13800138000", ID = "11010519491231002X", NAME = "张三";
	static final String DEBIT = "6222020200001234567", CREDIT = "4392250012345678";
	PaymentServer server;
	ActivityController<InitialAct> initial;
	private final Set<String> orders = new HashSet<String>();

	@Before
	public void startServer() throws Exception {
		server = PaymentServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs InitialAct's start-up chain for the order (paid from PHONE) and opens the info screen it hands on to. */
	UserMessageAct openInfoScreen(String orderNo) throws Exception {
		if (orders.add(orderNo)) {
			server.addOrder(new JSONObject().put("orderno", orderNo).put("merid", "M1").put("payamt", "100")
					.put("phone", PHONE).put("orderdesc", "图书"));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialAct.class).putExtra("zsht_bundle_orders", orderNo);
		initial = Robolectric.buildActivity(InitialAct.class, intent).setup();
		return Robolectric.buildActivity(UserMessageAct.class, next(initial.get(), UserMessageAct.class)).setup().get();
	}

	/** Enters a new card on the info screen and submits it; the server sends the SMS code. */
	void enter(UserMessageAct a, String card, String id, String name, String phone, boolean agree) {
		a.cardNumberEdit.setText(card);
		a.idNumberEdit.setText(id);
		a.realNameEdit.setText(name);
		a.phoneEdit.setText(phone);
		((CheckBox) a.findViewById(R.id.zsht_cb_bankcard_agreement)).setChecked(agree);
		a.orderSureNextButton.performClick();
	}

	/** A new card entered, its SMS code typed in and submitted: the card page it opens. */
	BankcardPayAct openCardPage(String orderNo, String card) throws Exception {
		UserMessageAct a = openInfoScreen(orderNo);
		enter(a, card, ID, NAME, PHONE, true);
		expectDialog("获取短信验证码成功", "已将验证码发送到138****000,请注意查收！");
		a.verifyCodeEdit.setText(server.lastCode());
		a.orderSureNextButton.performClick();
		return Robolectric.buildActivity(BankcardPayAct.class, next(a, BankcardPayAct.class)).setup().windowFocusChanged(true).get();
	}

	/** The next activity that a started, once its worker threads have got there. */
	Intent next(Activity a, Class<?> expected) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertNotNull("nothing started after " + dialogText(), started[0]);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	void expectDialog(String title, String message) {
		waitFor(() -> (title + "/" + message).equals(dialogText()));
		assertEquals(title + "/" + message, dialogText());
	}

	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getTitle() + "/" + shadowOf(d).getMessage();
	}

	/** Runs the main looper until done holds, or for at most about twenty seconds. */
	static void waitFor(BooleanSupplier done) {
		try {
			PaymentTestBase.await(done);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
