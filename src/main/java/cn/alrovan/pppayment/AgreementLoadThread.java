package cn.alrovan.pppayment;

import cn.alrovan.pppayment.global.Tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the agreement text from a packaged asset in the background and posts it to the UI thread.
 */
class AgreementLoadThread extends Thread {
  String text = "";
  final BankcardAgreement activity;

  AgreementLoadThread(final BankcardAgreement a) {
    super();
    activity = a;
  }

  @Override
  public void run() {
    super.run();
    final Tools tools = new Tools();
    StringBuffer textBuf = null;
    InputStream encryptedStream = null;
    byte[] content = null;
    ByteArrayInputStream is = null;
    BufferedReader reader = null;
    InputStreamReader isr = null;
    try {
      encryptedStream = tools.openEncryptedAsset(activity, "pp_payment_res.bin");
      content = tools.readLengthPrefixed(activity, encryptedStream, 8358L);
      is = new ByteArrayInputStream(content);
      isr = new InputStreamReader(is, "UTF-8");
      reader = new BufferedReader(isr, 10240);
      textBuf = new StringBuffer();
      String temp = "";
      // readLine drops line endings, so each line gets "\n" back and the text ends with a newline.
      while ((temp = reader.readLine()) != null) {
        textBuf.append(temp);
        textBuf.append("\n");
      }
      reader.close();
      isr.close();
      is.close();
    } catch (final IOException e) {
      e.printStackTrace();
      text = "";
    }
    // After an error partway through reading, the lines read so far are still used.
    if (textBuf != null) {
      text = textBuf.toString();
    }
    // The text is handed over through the field, and the view is touched only on the handler's
    // thread.
    activity.handler.post(new AgreementShowRunnable(this));
  }
}
