package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;

import stubs.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpChainTest {
	PaymentServer server;

	@Before
	public void setUp() throws Exception {
		server = PaymentServer.start();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void waitingActivityHandsOnToInitialAct() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingActivity.class);
		intent.putExtra("pp_bundle_orders", "B2");
		intent.putExtra("pp_bundle_phone", "13800138000");
		intent.putExtra("pp_bundle_merchant_id", "M9");
		intent.putExtra("pp_bundle_merchant_orders_money", "250");
		WaitingActivity activity = Robolectric.buildActivity(WaitingActivity.class, intent).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			next = Shadows.shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(InitialAct.class.getName(), next.getComponent().getClassName());
		assertEquals("B2", next.getStringExtra("zsht_bundle_orders"));
	}
}
