/*
 * The merchant app's part of a payment, run under Robolectric against the stand-ins in stubs/.
 * MerchantActivity calls PPInterface.startPPPayment with an order and prints what its
 * ResponseDataToMerchant receives; the run below plays the user on each screen it reaches.
 *
 *   mvn -B -q test -Dtest=MerchantExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import cn.alrovan.pppayment.PPInterface;
import cn.alrovan.pppayment.R;
import cn.alrovan.pppayment.global.ResponseDataToMerchant;
import stubs.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantExample {

	/** The merchant's checkout screen. */
	public static class MerchantActivity extends Activity implements ResponseDataToMerchant {
		void pay() {
			PPInterface.startPPPayment(this, "EX20261219001", "13800138000", "M100001", "U1",
					"1990", "P1", null, "http://127.0.0.1/notify", "年度会员", new HashMap(), "", this);
		}

		public void responseData(int code, String message) {
			System.out.println("merchant received: code=" + code + " message=" + message);
		}
	}

	@Test
	public void pay() throws Exception {
		PaymentServer server = PaymentServer.start();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		try {
			MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
			merchant.pay();
			ActivityController<?> waiting = open(merchant);
			ActivityController<?> initial = open((Activity) waiting.get());
			Activity info = (Activity) open((Activity) initial.get()).get();
			text(info, R.id.zsht_ed_user_message_bankcard_card_number, "6222020200001234567");
			text(info, R.id.zsht_ed_user_message_IDnumber, "11010519491231002X");
			text(info, R.id.zsht_ed_user_message_realName, "张三");
			text(info, R.id.zsht_ed_user_message_phone_number, "13800138000");
			((CheckBox) info.findViewById(R.id.zsht_cb_bankcard_agreement)).setChecked(true);
			info.findViewById(R.id.zsht_bt_user_message_confirm).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "获取短信验证码成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			System.out.println("  dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			text(info, R.id.zsht_ed_user_message_authCode, server.lastCode());
			info.findViewById(R.id.zsht_bt_user_message_confirm).performClick();
			ActivityController<?> card = open(info);
			card.windowFocusChanged(true);
			Activity pay = (Activity) card.get();
			for (String key : "123456".split("")) {
				pay.findViewById(R.id.zsht_keyboardLayout).findViewWithTag(key).performClick();
			}
			pay.findViewById(R.id.zsht_bt_checkout_counter_pay_confirm).performClick();
			Activity success = (Activity) open(pay).get();
			System.out.println("  shows: " + ((TextView) success.findViewById(R.id.zsht_tv_success_pointout)).getText());
			success.findViewById(R.id.zsht_bt_success).performClick();
			Intent back = next(success);
			initial.newIntent(back);
			Activity initialAct = (Activity) initial.get();
			shadowOf((Activity) waiting.get()).receiveResult(initialAct.getIntent(),
					shadowOf(initialAct).getResultCode(), shadowOf(initialAct).getResultIntent());
		} finally {
			server.stop();
		}
	}

	/** Builds the activity that from started and prints the screen reached. */
	static ActivityController<?> open(Activity from) throws Exception {
		Intent intent = next(from);
		System.out.println("screen: " + intent.getComponent().getShortClassName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static Intent next(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (started[0] == null) {
			throw new IllegalStateException("nothing started after " + from.getClass().getSimpleName());
		}
		return started[0];
	}

	static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	static void waitFor(java.util.function.Supplier<Boolean> done) {
		try {
			for (int i = 0; i < 500 && !done.get(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
