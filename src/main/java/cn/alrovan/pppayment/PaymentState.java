package cn.alrovan.pppayment;

import android.content.Context;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.global.ResponseDataToMerchant;
import cn.alrovan.utils.Callback;
import cn.alrovan.utils.UserActionReporter;

import java.util.HashMap;

public class PaymentState implements Callback {
    public static HashMap resultCache = new HashMap();
    public static HashMap tradeCache = new HashMap();

    public static ResponseDataToMerchant merchantCallback = null;
    public static boolean paySuccess = false; //支付成功标识
    public static boolean payCompleted = false;

    public static boolean resultNotified = false;

    private static boolean inProgress = false;

    public static IPPJARActivityManager activityManager;

    public static void clearCaches() {
        PaymentState.resultCache.clear();
        PaymentState.tradeCache.clear();
    }

    /**
     * Finishes the payment flow, reports user actions and notifies the merchant
     *
     * @param context
     */
    public static void finishPayment(Context context) {
        if (inProgress) return;

        inProgress = true;
        //标记流程已完成，不被其他多余的任务影响
        PaymentState.payCompleted = true;
        PaymentState.resultNotified = true;

        PaymentGlobalConfig.isOfflineMode = true;

        try {
            UserActionReporter uar = new UserActionReporter(context);
            uar.checkLargeDataUpload();
            uar.sendUserAction();
        } catch (Exception e) {
        }

        clearCaches();

        if (PaymentState.activityManager != null) {
            PaymentState.activityManager.finishAllActivities();
        }

        if (WaitingActivity.getInstance() != null) {
            WaitingActivity.getInstance().finish();
        }

        if (PaymentState.merchantCallback != null) {
            if (PaymentState.paySuccess)
                PaymentState.merchantCallback.responseData(1, PaymentGlobalConfig.merchantOrdersMoney);
            else
                PaymentState.merchantCallback.responseData(-2, "支付失败");
        }

        PaymentState.paySuccess = false;
        inProgress = false;
    }

    public static void abortPayment() {
        clearCaches();

        if (PaymentState.activityManager != null) {
            PaymentState.activityManager.finishAllActivities();
        }

        if (WaitingActivity.getInstance() != null) {
            WaitingActivity.getInstance().finish();
        }
    }

    public static void notifyResume() {
        if (PaymentState.activityManager != null) {
            PaymentState.activityManager.notifyResume();
        }
    }

    @Override
    public void onCallback() {

    }
}
