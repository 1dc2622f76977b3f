package cn.alrovan.pppayment;

import android.os.Bundle;
import android.os.Message;

/**
 * Runs one bank card payment off the UI thread and reports every outcome through the activity's
 * messageHandler.
 */
class BankcardPayThread extends Thread {
  final BankcardPayAct activity;

  BankcardPayThread(final BankcardPayAct act) {
    super();
    activity = act;
  }

  @Override
  public void run() {
    super.run();
    final Message message = activity.messageHandler.obtainMessage();
    final Bundle data = new Bundle();
    // Stays 110004 for the early returns, which hand this message to checkCardInput or
    // sendDialogMessage. Only a completed payByCard call switches it to 110006.
    message.what = 110004;
    String save = "";
    byte[] password = null;
    String validity = activity.validityEdit.getText().toString();
    String securityCode = activity.securityCodeEdit.getText().toString();
    // Flag "1" sends the card validity and security code, encrypted. Any other flag needs at least
    // six keypad entries for the password.
    if (activity.responseMessage.getTerminalId().equals("1")) {
      if (!activity.checkCardInput(validity, securityCode, data, message)) {
        return;
      }
      validity = activity.tools.encryptString(validity);
      securityCode = activity.tools.encryptString(securityCode);
    } else {
      if (activity.passwordView.getText().toString().equals("")) {
        activity.sendDialogMessage(data, message, "支付密码不能为空", "请输入支付密码！");
        return;
      } else if (activity.keyboardHelper.passwordList.size() < 6) {
        activity.sendDialogMessage(data, message, "支付密码位数不正确", "请输入6位支付密码！");
        return;
      } else {
        password = activity.keyboardHelper.getPasswordBytes();
        if (activity.authCheckBox.isChecked()) {
          save = "1";
        } else {
          save = "0";
        }
      }
    }
    // In card mode the password stays null and the save flag stays empty. In password mode
    // validity and security code are sent as typed.
    activity.requestMessage.setOpcode("570004");
    activity.requestMessage.setPinBytes(password);
    activity.requestMessage.setNextAuth(save);
    activity.requestMessage.setCvn2(securityCode);
    activity.requestMessage.setExpiryDate(validity);
    data.putInt("iResult",
        activity.tools.payByCard(activity, activity.requestMessage, activity.responseMessage));
    message.setData(data);
    message.what = 110006;
    activity.messageHandler.sendMessage(message);
  }
}
