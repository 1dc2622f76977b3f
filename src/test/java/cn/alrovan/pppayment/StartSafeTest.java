package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.alrovan.service.SafeService;

import org.json.JSONObject;
import org.junit.Test;

/** PPInterface.startSafe: the device report reaches the server and SafeService is started. */
public class StartSafeTest extends PaymentTestBase {

	@Test
	public void startSafeUploadsDeviceReportAndStartsService() throws Exception {
		PPInterface.startSafe(merchant, "M9");
		assertEquals(SafeService.class.getName(), shadowOf(merchant).getNextStartedService().getComponent().getClassName());
		assertTrue(await(() -> server.received("uploadLog4MerAppActive") != null));
		JSONObject report = server.received("uploadLog4MerAppActive");
		assertEquals("M9", report.getString("merid"));
		assertEquals("sdk", report.getString("channel_id"));
		assertTrue(report.has("cpu_serial_no"));
	}
}
