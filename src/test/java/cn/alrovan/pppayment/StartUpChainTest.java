package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.alrovan.net.NetEngine;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.pppayment.model.PayParams;
import cn.alrovan.protocol.KeyExchange;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Merchant -> PPInterface -> WaitingActivity (init, key exchange, order, home) -> InitialAct, and the result back. */
public class StartUpChainTest extends PaymentTestBase {

	@Test
	public void paymentReachesInitialActAndSuccessReachesMerchant() throws Exception {
		WaitingActivity waiting = pay("B2", "250");
		Intent next = nextStarted(waiting);
		assertEquals(InitialAct.class.getName(), next.getComponent().getClassName());
		assertEquals("B2", next.getStringExtra("zsht_bundle_orders"));
		assertEquals("13800138000", next.getStringExtra("zsht_bundle_phone"));
		shadowOf(waiting).receiveResult(next, 1, new Intent());
		assertEquals("[1 250]", results.toString());
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void bundlePaymentReportsFailureToRefreshedCallback() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("pp_bundle_orders", "B3");
		bundle.putString("pp_bundle_merchant_id", "M9");
		bundle.putString("pp_bundle_merchant_orders_money", "80");
		PPInterface.refreshCallBack(callback);
		PPInterface.startPPPaymentWithBundle(merchant, bundle);
		WaitingActivity waiting = open(shadowOf(merchant).getNextStartedActivity());
		Intent next = nextStarted(waiting);
		assertEquals("B3", next.getStringExtra("zsht_bundle_orders"));
		shadowOf(waiting).receiveResult(next, -2, new Intent());
		assertEquals("[-2 支付失败]", results.toString());
	}

	@Test
	public void paymentEndSendsTheVisitedPagesReport() throws Exception {
		WaitingActivity waiting = pay("B4", "120");
		Intent next = nextStarted(waiting);
		// A module's screen records its visit where the report reads it.
		PayParams page = new PayParams();
		page.merchantId = "1000";
		page.notifyUrl = "bankcard";
		page.mode = 2;
		PaymentState.resultCache.put("bankcard", page);
		PaymentState.resultCache.put("vistedPage", new ArrayList<Object>(Arrays.asList("bankcard")));
		PaymentState.resultCache.put("lastPageName", "bankcard");
		shadowOf(waiting).receiveResult(next, 1, new Intent());
		assertTrue(await(() -> server.received("pageSaveStatistics") != null));
		JSONObject report = server.received("pageSaveStatistics");
		assertEquals("120", report.getString("payamt"));
		JSONObject visit = report.getJSONArray("pagestaticlist").getJSONObject(0);
		assertEquals("bankcard", visit.getString("pagename"));
		assertEquals("2", visit.getString("visits"));
		assertEquals("0", visit.getString("pageout"));
	}

	@Test
	public void cancelledRequestsReachNoListener() throws Exception {
		WaitingActivity waiting = pay("B5", "100");
		nextStarted(waiting);
		List<String> heard = new ArrayList<String>();
		ReceiveData listener = (ReceiveData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ReceiveData.class }, (proxy, method, args) -> method.getDeclaringClass() == ReceiveData.class ? heard.add(method.getName()) : "listener");
		NetEngine.cancel(NetEngine.submit(waiting, new KeyExchange("exchange"), listener, false));
		NetEngine.submit(waiting, new KeyExchange("exchange"), listener, false);
		NetEngine.cancelAll();
		NetEngine.submit(waiting, new KeyExchange("exchange"), listener, false);
		assertTrue(await(() -> !heard.isEmpty()));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(heard.toString(), 1, heard.size());
	}
}
