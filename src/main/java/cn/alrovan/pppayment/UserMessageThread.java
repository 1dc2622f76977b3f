package cn.alrovan.pppayment;

class UserMessageThread extends Thread {
  final UserMessageAct activity;

  UserMessageThread(final UserMessageAct act) {
    super();
    activity = act;
  }

  @Override
  public void run() {
    super.run();
    if (!activity.validateInput()) {
      return;
    }

    // Before the code is sent: set the phone, bind the card unless prefilled, then check the card
    // and send the code. Afterwards the card details are submitted only if prepareCardSubmit
    // passes.
    if (!activity.hasSend) {
      activity.mSend.setPhone(activity.phoneNumber);
      if (!activity.cardPrefilled) {
        if (!activity.bindCard()) {
          return;
        }
      }
      activity.checkCardAndSendCode();
    } else {
      if (activity.prepareCardSubmit()) {
        activity.sendMaskedCardInfo();
      }
    }
  }
}
