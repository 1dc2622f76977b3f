package cn.alrovan.pppayment;

import cn.alrovan.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Callable Download Task
 */
public class ModuleDownloadTask implements Callable {

    private File target;
    private String url;

    ModuleDownloadTask(File target, String url) {
        this.target = target;
        this.url = url;
    }

    public Integer download() {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;

        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 1;
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(target);

            byte data[] = new byte[4096];
            long total = 0;
            int count;

            WaitingActivity activity = WaitingActivity.getInstance();

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0 && activity != null) // only if total length is known
                    activity.sendHandlerMessage(1,
                            (int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

            ModuleManager.needUpdate = true;
            Logger.info("Update", "needUpdateModuleList=true");
        } catch (Exception e) {
            // A file that was begun is dropped, so no partial module is left in place.
            if (output != null)
                target.delete();
            return null;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();

            ModuleManager.onDownloadDone();

            if (ModuleManager.allDownloadsDone()) {
                Logger.info("Update", "All Module downloaded!");
                ModuleManager.downloading = false;
                WaitingActivity activity = WaitingActivity.getInstance();
                if (activity != null && !activity.isFinishing()) {
                    activity.sendHandlerMessage(0, 0);
                }
            }
        }

        return 0;
    }

    @Override
    public Object call() {
        return download();
    }
}
