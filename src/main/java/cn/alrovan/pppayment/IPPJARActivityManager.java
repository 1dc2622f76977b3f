package cn.alrovan.pppayment;

/**
 * Handed in by the host through PaymentState.activityManager to close or resume the activities
 * it keeps for a payment
 */
public interface IPPJARActivityManager {

    void finishAllActivities();

    void notifyResume();
}
