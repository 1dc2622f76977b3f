package cn.alrovan.pppayment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A module offered in the home reply is downloaded on Wi-Fi only; the payment goes on to InitialAct either way. */
public class ModuleUpdateTest extends PaymentTestBase {

	@Test
	public void moduleIsDownloadedOnWifiBeforeDistribution() throws Exception {
		byte[] module = "module file".getBytes("UTF-8");
		server.publishModule("pp_core.apk", module);
		WaitingActivity waiting = pay("B8", "100");
		assertEquals(InitialAct.class.getName(), nextStarted(waiting).getComponent().getClassName());
		File file = new File(waiting.getDir("dex", Context.MODE_PRIVATE), "pp_core.apk");
		assertFalse(file.exists());

		ConnectivityManager cm = (ConnectivityManager) waiting.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		waiting = pay("B9", "100");
		assertEquals(InitialAct.class.getName(), nextStarted(waiting).getComponent().getClassName());
		assertArrayEquals(module, Files.readAllBytes(file.toPath()));
		assertEquals("正在更新 100%", waiting.messageView.getText().toString());
	}
}
