package cn.alrovan.pppayment;

import android.text.TextUtils;

import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Upload Log Task
 */
class UploadLogTask implements Runnable {

    private final String url;
    private final JSONObject params;

    UploadLogTask(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    public void run() {

        try {
            URL u = new URL(url);
            HttpURLConnection conn;

            // 建立https或http连接
            if (u.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) u.openConnection();
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            // 创建输入输出流,用于往连接里面输出携带的参数
            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());
            String transData = AppUtils.encryptString(params.toString());
            dos.writeBytes("transdata=" + transData);
            dos.flush();
            dos.close();

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer content = new StringBuffer("");
            while ((inputLine = reader.readLine()) != null) {
                content.append(new String(inputLine.getBytes(), "utf-8"));
            }
            reader.close();

            conn.disconnect();

            if (content != null) {
                String jsonString = content.toString();
                Logger.debug("result", "uplog response no decrypt:" + jsonString);
                String decryptedString = AppUtils
                        .decryptString(jsonString);
                JSONObject jsonObject = new JSONObject(decryptedString);
                Logger.debug("result", "uplog response:" + jsonObject);
                String resultcode = jsonObject.getString("tranresult");
                TextUtils.equals(resultcode, "000000");
            }
        } catch (MalformedURLException e2) {
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }
}
