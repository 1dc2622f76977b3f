package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ResultDialogClickListener implements DialogInterface.OnClickListener {
  final BankcardHandler owner;
  private final String resultCode;
  private final String message;
  private final String title;

  ResultDialogClickListener(final BankcardHandler h, final String code, final String msg,
      final String titleText) {
    owner = h;
    resultCode = code;
    message = msg;
    title = titleText;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    int back = 0;
    // In password mode ("0") the typed password and the keypad buffer are cleared, whatever the
    // result code.
    if (owner.activity.responseMessage.getTerminalId().equals("0")) {
      owner.activity.passwordView.setText("");
      owner.activity.keyboardHelper.passwordList.clear();
    }
    // "-1" returns to InitialAct with CLEAR_TOP and SINGLE_TOP, closing the screens above it.
    // Codes other than "-1" and "1" do nothing further.
    if (resultCode.equals("-1")) {
      final Intent intent = new Intent("intent.action.result.failed");
      final Bundle data = new Bundle();
      data.putString("zsht_failed", message);
      intent.putExtras(data);
      intent.setClass(owner.activity, InitialAct.class);
      owner.activity.setResult(-2, intent);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      dialog.dismiss();
      owner.activity.startActivity(intent);
    } else if (resultCode.equals("1")) {
      // Maps response codes to the "back" value returned to the caller. Any unlisted code falls
      // back to 1.
      if (owner.activity.responseMessage.getOrderId().equals("0P2016")
          || owner.activity.responseMessage.getOrderId().equals("0P1022")) {
        back = 1;
      } else if (owner.activity.responseMessage.getOrderId().equals("4B0064")) {
        back = 3;
      } else if (owner.activity.responseMessage.getOrderId().equals("4B0063")) {
        back = 2;
      } else if (owner.activity.responseMessage.getOrderId().equals("0P1017")
          || owner.activity.responseMessage.getOrderId().equals("0P1034")) {
        back = 4;
      } else {
        back = 1;
      }
      final Intent intent = new Intent();
      final Bundle data = new Bundle();
      data.putInt("back", back);
      data.putBoolean("authcode", false);
      data.putString("title", title);
      data.putString("message", message);
      intent.putExtras(data);
      // Result 2 carries back, title and message, with authcode always false.
      owner.activity.setResult(2, intent);
      dialog.dismiss();
      owner.activity.finish();
    }
  }
}
