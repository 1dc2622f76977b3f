package cn.alrovan.pppayment;

import android.view.View;

class ShowViewDismissRunnable implements Runnable {
    final UserMessageAct activity;

    ShowViewDismissRunnable(UserMessageAct activity) {
        this.activity = activity;
    }

    /**
     * Must run on the UI thread, because it changes view visibility and closes a dialog.
     */
    public void run() {
        activity.authCodeLayout.setVisibility(View.VISIBLE);
        activity.progressDialog.dismiss();
    }
}
