package cn.alrovan.pppayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import cn.alrovan.pppayment.global.ResponseDataToMerchant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import stubs.PaymentServer;

/** The payment server stand-in, a device with a sensor, and a merchant Activity with its callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentTestBase {
	PaymentServer server;
	Activity merchant;
	final List<String> results = new ArrayList<String>();
	final ResponseDataToMerchant callback = (code, message) -> results.add(code + " " + message);

	@Before
	public void startServer() throws Exception {
		server = PaymentServer.start();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The merchant starts a payment; returns the WaitingActivity it opened. */
	WaitingActivity pay(String orderNo, String amount) {
		PPInterface.startPPPayment(merchant, orderNo, "13800138000", "M9", "U1", amount, "P1", null,
				"http://merchant/notify", "Order description", null, "R1", callback);
		return open(shadowOf(merchant).getNextStartedActivity());
	}

	WaitingActivity open(Intent intent) {
		return Robolectric.buildActivity(WaitingActivity.class, intent).setup().get();
	}

	/** The next activity that a starts, once the background replies have come (null after 20 s). */
	static Intent nextStarted(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs background replies on the main looper until the condition holds (at most 20 s). */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
