package cn.alrovan.pppayment;

import cn.alrovan.pppayment.global.GlobalConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Downloads url to filePath on a worker thread and always reports the outcome through
 * postDownloadResult.
 */
class DownloadThread extends Thread {
  final InitialAct activity;
  private final String url;
  private final String filePath;

  DownloadThread(final InitialAct act, final String u, final String path) {
    super();
    activity = act;
    url = u;
    filePath = path;
  }

  @Override
  public void run() {
    boolean success = false;
    try {
      final HttpGet httpGet = new HttpGet(url);
      final HttpResponse response = GlobalConfig.httpClient.execute(httpGet);
      final HttpEntity entity = response.getEntity();
      // A response without an entity writes nothing and is reported as a failure.
      if (entity != null) {
        final InputStream is = entity.getContent();
        final FileOutputStream fos = new FileOutputStream(filePath);
        // Copies in 1 KB chunks until read returns -1. The target file is overwritten, not
        // appended to.
        final byte[] buf = new byte[1024];
        int count = is.read(buf);
        while (count != -1) {
          fos.write(buf, 0, count);
          count = is.read(buf);
        }
        is.close();
        fos.close();
        success = true;
      }
    } catch (final ConnectException e) {
      e.printStackTrace();
    } catch (final ConnectTimeoutException e) {
      e.printStackTrace();
    } catch (final SocketTimeoutException e) {
      e.printStackTrace();
    } catch (final UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (final ClientProtocolException e) {
      e.printStackTrace();
    } catch (final IOException e) {
      e.printStackTrace();
    }
    activity.postDownloadResult(filePath, success);
  }
}
