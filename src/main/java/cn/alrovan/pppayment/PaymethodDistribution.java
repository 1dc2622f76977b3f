package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;

/**
 * 支付方式分发：WaitingActivity 按类名加载，把订单号和手机号交给 InitialAct。结果（1 成功，其余失败）
 * 回到 WaitingActivity.onActivityResult。
 */
public class PaymethodDistribution {
	private final Context context;

	public PaymethodDistribution(Context context) {
		this.context = context;
	}

	public void distribution() {
		Intent intent = new Intent(context, InitialAct.class);
		intent.putExtra("zsht_bundle_orders", PaymentGlobalConfig.orders);
		intent.putExtra("zsht_bundle_phone", PaymentGlobalConfig.phone);
		// 2：启动前的校验已通过，可检查插件更新（仅插件自身包名时读取）
		intent.putExtra("sign", 2);
		((Activity) context).startActivityForResult(intent, 0);
	}
}
