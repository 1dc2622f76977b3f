package cn.alrovan.pppayment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.PaymentServer;

/** The payment screens of part 002 as started by PaymethodDistribution, run as the plug-in app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitialActTest.PluginApp.class)
public class InitialActTest {
	/** The plug-in's own package: InitialAct reads the start intent's sign only there. */
	public static class PluginApp extends Application {
		@Override
		public String getPackageName() {
			return "cn.alrovan.pp";
		}
	}

	PaymentServer server;
	Context app;

	@Before
	public void setUp() throws Exception {
		server = PaymentServer.start();
		app = RuntimeEnvironment.getApplication();
		server.addOrder(new JSONObject().put("orderno", "A1").put("merid", "M1").put("payamt", "250")
				.put("phone", "13800138000").put("orderdesc", "会员月卡"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static <T> T await(Callable<T> what) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.call();
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	ActivityController<InitialAct> start(String order) {
		Intent intent = new Intent(app, InitialAct.class);
		intent.putExtra("zsht_bundle_orders", order);
		intent.putExtra("sign", 2);
		return Robolectric.buildActivity(InitialAct.class, intent).setup();
	}

	Intent nextScreen(InitialAct act) throws Exception {
		return await(() -> shadowOf(act).getNextStartedActivity());
	}

	/** Waits for InitialAct's alert and returns "title|message". */
	String alert(InitialAct act) throws Exception {
		AlertDialog d = await(() -> act.alertDialog.isShowing() ? act.alertDialog : null);
		return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startUpChainShowsTheOrderOnTheInfoScreen() throws Exception {
		Intent next = nextScreen(start("A1").get());
		assertEquals(UserMessageAct.class.getName(), next.getComponent().getClassName());
		UserMessageAct um = Robolectric.buildActivity(UserMessageAct.class, next).setup().get();
		assertEquals("会员月卡", ((TextView) um.findViewById(R.id.zsht_tv_pay_orderInfo)).getText().toString());
		assertEquals("金额: 250 元", ((TextView) um.findViewById(R.id.zsht_tv_pay_orderAmt)).getText().toString());
	}

	/** Publishes update 5, signs the host with {1, 2, 3} and the update's archive with apkSign. */
	File publishUpdate(byte[] apk, byte[] apkSign) {
		server.publishUpdate(5, apk);
		String pkg = app.getApplicationInfo().packageName;
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] {new Signature(new byte[] {1, 2, 3})};
		File file = new File(app.getCacheDir(), "temp_pp_5.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.versionCode = 5;
		archive.signatures = new Signature[] {new Signature(apkSign)};
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
		return file;
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		byte[] apk = "stand-in apk".getBytes("UTF-8");
		File file = publishUpdate(apk, new byte[] {1, 2, 3});
		InitialAct act = start("A1").get();
		assertEquals("更新提示|当前插件版本较低，是否下载更新？", alert(act));
		click(act.alertDialog, AlertDialog.BUTTON_NEUTRAL);
		Intent install = nextScreen(act);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + file.getAbsolutePath(), install.getDataString());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void cachedUpdateSignedByAnotherIsRefusedAndPaymentGoesOn() throws Exception {
		File file = publishUpdate(new byte[] {1}, new byte[] {9});
		Files.write(file.toPath(), new byte[] {1});
		InitialAct act = start("A1").get();
		assertEquals("无法安装新版本|新版本安装文件异常，您将使用1.0版本继续支付！", alert(act));
		click(act.alertDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(UserMessageAct.class.getName(), nextScreen(act).getComponent().getClassName());
		assertFalse(file.exists());
	}

	@Test
	public void agreementScreenLoadsItsBlockAndCloses() throws Exception {
		BankcardAgreement ag = Robolectric.buildActivity(BankcardAgreement.class).setup().get();
		// The stand-in leaves the agreement block (offset 8358) empty, which the screen reports.
		await(() -> "协议读取失败！".equals(ShadowToast.getTextOfLatestToast()));
		ag.findViewById(R.id.zsht_tv_bankcard_agreement_back).performClick();
		assertTrue(ag.isFinishing());
	}

	@Test
	public void successScreenReturnsSuccessThroughInitialAct() throws Exception {
		ActivityController<InitialAct> initial = start("A1");
		Intent next = nextScreen(initial.get());
		SuccessAct success = Robolectric.buildActivity(SuccessAct.class, next).setup().get();
		assertEquals("支付成功!\n您已购买商品会员月卡，\n支付总额250 元",
				((TextView) success.findViewById(R.id.zsht_tv_success_pointout)).getText().toString());
		success.findViewById(R.id.zsht_bt_success).performClick();
		Intent back = shadowOf(success).getNextStartedActivity();
		assertEquals(InitialAct.class.getName(), back.getComponent().getClassName());
		initial.newIntent(back);
		assertTrue(initial.get().isFinishing());
		assertEquals(1, shadowOf(initial.get()).getResultCode());
		assertEquals("PP快捷支付付款成功！支付金额：250 元", shadowOf(initial.get()).getResultIntent().getStringExtra("zsht_success"));
	}

	@Test
	public void unknownOrderEndsWithTheServersMessage() throws Exception {
		InitialAct act = start("NOPE").get();
		assertEquals("订单获取失败|订单不存在", alert(act));
		click(act.alertDialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
		assertEquals(-2, shadowOf(act).getResultCode());
		assertEquals("订单不存在", shadowOf(act).getResultIntent().getStringExtra("zsht_failed"));
	}

	@Test
	public void startUpFailuresReachTheUser() throws Exception {
		// A plug-in number the server never issued (530004).
		app.getSharedPreferences("app_plugin_PluginSetting", 0).edit().putString("PluginSn", "0000")
				.putString("version", "1.0").commit();
		assertEquals("错误|插件未注册", alert(start("A1").get()));
		// No sign in the start intent.
		InitialAct unsigned = Robolectric.buildActivity(InitialAct.class,
				new Intent(app, InitialAct.class).putExtra("zsht_bundle_orders", "A1")).setup().get();
		assertEquals("插件异常|PP支付插件异常，请重新安装！", alert(unsigned));
		// The server does not answer.
		server.stop();
		System.setProperty("pp.server.url", server.url());
		assertEquals("网络异常|网络异常，请稍后再试。", alert(start("A1").get()));
		// No network at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络异常|网络未连接，请设置网络连接后重试。", alert(start("A1").get()));
	}
}
