package cn.alrovan.pppayment.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.alrovan.control.SslSocketFactory;
import cn.alrovan.pppayment.WaitingActivity;
import cn.alrovan.utils.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/** 工具类，包含与SO交互的本地方法
 * @FileName: cn.alrovan.pppayment.global.Tools.java
 */
public class Tools {
    /**
     * 加载类库
     * @param context
     * @param libPath
     */
    public static void loadLibrary(Context context, String libPath) {
        // libPath must be an absolute file path; context is not used. Until the library is loaded,
        // the native methods of this class throw UnsatisfiedLinkError.
        System.load(libPath);
    }

    public Tools(Context cxt) {
    }

    public Tools() {
    }

    // 获取网络状态 true：可用 ；false：不可用
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, hence the null check before isAvailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取手机IMEI
     * @param context
     * @return 手机IMEI，获取不到时返回默认值
     */
    public String getDeviceId2(Context context) {
        // Falls back to PaymentGlobalConfig.deviceImei when the platform returns null or an empty
        // string.
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId != null && !deviceId.equals("")) {
            return deviceId;
        }
        return PaymentGlobalConfig.deviceImei;
    }

    // 获取IMSI
    public String getSubscriberId2(Context context) {
        // Uses the same fallback value as getDeviceId2 when no IMSI is available.
        String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (imsi != null && !imsi.equals("")) {
            return imsi;
        }
        return PaymentGlobalConfig.deviceImei;
    }

    // 获取手机屏幕尺寸，返回值：“02”小屏，“12”大屏
    public String getScreenSizeType(Context context) {
        String screen_size_type;
        // context must be an Activity, or the cast below throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Diagonal in inches is the pixel diagonal over 160 times density. E.g. 1080x1920 at
        // density 3.0 gives about 2203/480 ≈ 4.6, so "02"; 1600x2560 at 2.0 gives about 3019/320 ≈
        // 9.4, so "12".
        double screen_size = Math.sqrt((Math.pow(dm.widthPixels, 2.0) + Math.pow(dm.heightPixels, 2.0))) / (160 * dm.density);
        // Exactly 6 inches still counts as small.
        if (screen_size > 6)
            screen_size_type = "12";
        else
            screen_size_type = "02";
        return screen_size_type;
    }

    /**
     * 构建支付成功的Intent（未发送）
     * @param context
     */
    public void notifyPaySuccess(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent("intent.action.result.success");
        intent.putExtras(bundle);
        intent.setClass(context, WaitingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public byte[] readStreamToBytes(InputStream is) { //流转为字节组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int d;
        try {
            // Reads one byte per call until end of stream; the input stream is left open for the
            // caller.
            while ((d = is.read()) != -1) {
                baos.write(d);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Throwable e) {
            // Rethrows the original exception unchanged, checked or not.
            throw sneakyThrow(e);
        }
    }

    /**
     * 加密算法
     * @param arulus
     * @return
     */
    public String encryptToString(String arulus) {
        // Mode 2 is passed to the native encryptor. Input uses the platform default charset, and
        // output is decoded as UTF-8.
        int i = 2;
        String str = "";
        byte[] data = arulus.getBytes();
        ResponseData resData = new ResponseData();
        // Preset so byteData is not null if the native call leaves it untouched.
        resData.byteData = new byte[0];
        int tag = passwordEncrypt(data, i, resData);
        // Any nonzero native result yields "".
        if (tag == 0) {
            try {
                str = new String(resData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return str;
    }

    /**
     * 加密算法
     * @param arulus
     * @return
     */
    public byte[] encryptBytes(byte[] arulus, int i) {
        ResponseData resData = new ResponseData();
        resData.byteData = new byte[0];
        // The native return code is ignored; the result is whatever byteData holds afterwards, the
        // preset empty array if untouched.
        passwordEncrypt(arulus, i, resData);
        return resData.byteData;
    }

    public int validateByType(String data, int type) {
        // null and any type other than 0, 1 or 4 both give -1, the same as a failed check.
        if (data == null) {
            return -1;
        }
        //校验相应的格式：0，身份证；1，电话；4，银行卡
        int r = -1;
        switch (type) {
            case 0:
                r = checkIdCard(data);
                break;
            case 1:
                r = checkPhoneNumber(data);
                break;
            case 4:
                r = checkBankCard(data);
                break;
            default:
                return -1;
        }
        return r;
    }

    /**
     * 检查银行卡
     * @param data
     * @return int 0，成功，-1，失败
     */
    public int checkBankCard(String data) {
        // matches() covers the whole string: 12 to 19 digits only, with no spaces or dashes.
        String regex = "\\d{12,19}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(data);
        if (m.matches()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 检查手机号
     * @param data
     * @return int 0，成功，-1，失败
     */
    public int checkPhoneNumber(String data) {
        // Optional "+86" or "86" prefix, then 11 digits starting 13, 15 or 18. "+8613912345678"
        // passes; a number starting 14 or 17 does not.
        String regex = "((\\+86|86)?((13[0-9]\\d{8})|(15[0-9]\\d{8})|(18[0-9]\\d{8})))";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(data);
        if (m.matches()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 检查身份证
     * @param arulus
     * @return int 0，通过，-1，不通过
     */
    private int checkIdCard(String arulus) {
        String[] VERIFY_CODE = new String[]{"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
        String[] VERIFY_MATRIX = new String[]{"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2"};
        String code = "";
        // Only 15- and 18-character inputs go on.
        if (arulus.length() != 15 && arulus.length() != 18) {
            return -1;
        }
        if (arulus.length() == 18) {
            code = arulus.substring(0, 17);
        } else if (arulus.length() == 15) {
            // A 15-digit number gets "19" inserted after the first six digits, giving the 17-digit
            // form the checksum loop needs.
            code = arulus.substring(0, 6) + "19" + arulus.substring(6, 15);
        }
        // A non-digit in the first 17 characters rejects; only the 18th may be the check
        // character.
        if (!isDigits(code)) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted digit sum; sum % 11 picks the check character. E.g. a sum of 189 gives 189
            // % 11 = 2, so "x".
            sum = sum + Integer.parseInt(String.valueOf(code.charAt(i))) * Integer.parseInt(VERIFY_MATRIX[i]);
        }
        String remainder = VERIFY_CODE[sum % 11];
        code = code + remainder;
        //15位身份证没有校验位，只校验18位的
        if (arulus.length() == 18) {
            // Only a lowercase "x" can match as check character, since VERIFY_CODE holds "x".
            if (!code.equals(arulus)) {
                return -1;
            }
        }
        // Area prefix, four digits, then a date in 19xx or 20xx with month lengths enforced (31
        // only in long months, February up to 28, the 29th only in years the pattern treats as
        // leap), three digits, and an optional digit or "x".
        String regex = "^" +
                "((1[1-5])|(2[1-3])|(3[1-7])|(4[1-6])|(5[0-4])|(6[1-5])|71|(8[12])|91)" +
                "\\d{4}" +
                "(" +
                "((19|20)" +
                "\\d{2}" +
                "(0[13-9]|1[012])" +
                "(0[1-9]|[12]\\d|30))" +
                "|" +
                "((19|20)" +
                "\\d{2}" +
                "(0[13578]|1[02])31)" +
                "|" +
                "((19|20)" +
                "\\d{2}02" +
                "(0[1-9]|1\\d|2[0-8]))" +
                "|" +
                "((((19|20)([13579][26]|[2468][048]|0[48]))|2000)0229)" +
                ")" +
                "\\d{3}" +
                "(\\d|x)?$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(arulus);
        if (!m.matches()) {
            return -1;
        } else {
            return 0;
        }

    }

    private static boolean isDigits(String str) {
        // Matches the empty string too; here it only sees the 17-character code.
        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取BASE64加密
     * @param arulus
     * @return
     */
    public String toBase64String(byte[] arulus) {
        String str = "";
        ResponseData reponseData = new ResponseData();
        reponseData.byteData = new byte[0];
        // A null arulus throws NullPointerException at arulus.length.
        int tag = getBase64(arulus, arulus.length, reponseData);
        // Any nonzero native result yields "".
        if (tag == 0) {
            try {
                str = new String(reponseData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
        return str;
    }

    public InputStream openEncryptedAsset(Context context, String path) {
        try {
            ByteArrayInputStream bi = null;
            AssetManager am = context.getAssets();
            byte[] bts = null;
            InputStream in = am.open(path);
            ResponseData reponseData = new ResponseData();
            bts = readStreamToBytes(in);
            reponseData.byteData = new byte[0];
            // The whole asset is read and decrypted in memory.
            int tag = resDecrypt(bts, bts.length, reponseData);
            if (tag == 0) { //成功
                bi = new ByteArrayInputStream(reponseData.byteData);
            }
            // Null when native decryption fails, so callers must check before reading.
            return bi;
        } catch (IOException e) {
            // IOException, e.g. a missing asset, propagates unchecked.
            throw sneakyThrow(e);
        }
    }

    public Bitmap decodeBitmapFromStream(Context context, InputStream abiApkInputStream, long ln) {
        byte[] data = null;
        // Expected layout: ln bytes skipped, a 4-byte big-endian length, then that many image
        // bytes.
        data = readPrefixedBytes(context, abiApkInputStream, ln);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public byte[] readPrefixedBytes(Context context, InputStream abiApkInputStream, long ln) {
        try {
            abiApkInputStream.skip(ln);
            int b1 = abiApkInputStream.read() & 0x000000FF;
            int b2 = abiApkInputStream.read() & 0x000000FF;
            int b3 = abiApkInputStream.read() & 0x000000FF;
            int b4 = abiApkInputStream.read() & 0x000000FF;

            // Big-endian length, e.g. bytes 00 00 01 00 give 256.
            int totalLength = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
            byte[] data = new byte[totalLength];
            // One read may return fewer bytes, so the loop below continues from that offset until
            // totalLength bytes are filled.
            ln = abiApkInputStream.read(data);
            int singleLength;
            for (long totalRead = ln; totalRead < totalLength; totalRead += singleLength) {
                long restLength = data.length - totalRead;
                singleLength = abiApkInputStream.read(data, (int) totalRead, (int) restLength);
            }
            // This method owns the stream and closes it on success.
            abiApkInputStream.close();
            abiApkInputStream = null;
            System.gc();
            return data;
        } catch (Exception e) {
            abiApkInputStream = null;
            System.gc();
            // Any exception, including a bad length, returns null.
            return null;
        }
    }

    // 请求初始化数据，失败返回“请求失败!”
    public String requestInitData() {
        String s;
        ResponseData reponseData = new ResponseData();
        reponseData.byteData = new byte[0];
        int tag = initialRequest(reponseData);
        if (tag == 0) {
            try {
                s = new String(reponseData.byteData, "utf-8");
                return s;
            } catch (UnsupportedEncodingException e) {
                s = "请求失败!";
                return s;
            }
        }
        s = "请求失败!";
        return s;
    }

    // 发送请求得到可解析字符串，失败返回“请求失败!”
    public String sendRequestData(Context context, String senddata) {
        int tag = -1;
        String requestDataString = "";
        // senddata is encoded with the platform default charset, while the reply is decoded as
        // UTF-8.
        byte[] requestDataByte = senddata.getBytes();
        ResponseData reponseData = new ResponseData();
        reponseData.byteData = new byte[0];
        tag = sendRequest(requestDataByte, reponseData);
        if (tag == 0) {
            try {
                return new String(reponseData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "请求失败!";
            }
        }
        return "请求失败!";
    }

    //创建httpClient
    public HttpClient createHttpClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Both schemes are registered so one client serves http and https; https goes through
        // SslSocketFactory.getDefault().
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SslSocketFactory.getDefault(), 443));
        HttpParams params = new BasicHttpParams();
        // 设置连接管理器的超时
        ConnManagerParams.setTimeout(params, 60000);
        // 设置连接超时
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        // 设置socket超时
        HttpConnectionParams.setSoTimeout(params, 60000);
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);//总连接数
        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(10));//每个路由的连接数
        // Disables Expect: 100-continue, so the body is sent without waiting for an interim reply.
        params.setParameter("http.protocol.expect-continue", false);
        // Skipping stale checks saves a round trip per request; a connection the server dropped
        // then shows up as an IOException from execute.
        params.setBooleanParameter("http.connection.stalecheck", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // It manages one connection at a time, so requests through this client must run one after
        // another with the previous response consumed.
        ClientConnectionManager ccm = new SingleClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(ccm, params);
    }

    /**
     * 检查有效期
     * @param act
     * @param expDate
     * @param expDate2
     * @return
     */
    public static boolean checkExpiryDate(Context act, String expDate, String expDate2) {
        // expDate is MMYY, e.g. "0914" gives month 9 and year 14. A null expDate throws.
        if (expDate.length() < 4) {
            AppUtils.showShortToast(act, "请输入4位数字有效期，如09/14就输入0914！");
            return false;
        }
        int month = Integer.parseInt(expDate.substring(0, 2));
        int year = Integer.parseInt(expDate.substring(2));
        if (month < 1 || month > 12) {
            AppUtils.showShortToast(act, "信用卡有效期错误,请重新输入");
            return false;
        }
        SimpleDateFormat myfmt2 = new SimpleDateFormat("yyyyMM");
        Date curDate = new Date(System.currentTimeMillis());
        String sysdate = myfmt2.format(curDate);
        // Only two-digit years are compared, taken from the current date in the default time zone.
        int curyear = Integer.parseInt(sysdate.substring(2, 4));
        int curmm = Integer.parseInt(sysdate.substring(4));

        if (year < curyear) {
            AppUtils.showShortToast(act, "有效期已失效，请输入合理有效期！");
            return false;
        }
        if (year == curyear) {
            // The expiry month itself is still valid; only earlier months are rejected.
            if (month < curmm) {
                AppUtils.showShortToast(act, "有效期已失效，请输入合理有效期！");
                return false;
            }
        }
        return true;
    }


    /**
     * 发送消息给服务器，并返回服务器的响应
     * @param tranData
     * @return 返回的数据，失败时为空串
     */
    public String postTransData(String tranData) {
        StringBuffer transData = null;
        try {
            // The target URL is PaymentGlobalConfig.pendingOrderNo.
            String reqUrl = PaymentGlobalConfig.pendingOrderNo;
            HttpPost httpRequest = new HttpPost(reqUrl);

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            // The payload goes as a single UTF-8 form field named "transdata".
            nvp.add(new BasicNameValuePair("transdata", tranData));

            /** 设置HTTP POST请求参数必须用NameValuePair对象 */
            httpRequest.setEntity(new UrlEncodedFormEntity(nvp, "utf-8"));
            // Without a shared client nothing is sent and "" is returned.
            if (PaymentGlobalConfig.httpClient == null) {

                return "";
            }

            // The status code is not checked; any response body is returned.
            HttpResponse httpResponse = PaymentGlobalConfig.httpClient.execute(httpRequest);

            /** 获取请求返回的数据 */
            HttpEntity entity = httpResponse.getEntity();
            if (null != entity) {
                // Lines are joined without separators, so line breaks are dropped.
                // InputStreamReader uses the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader
                        (entity.getContent()), 8 * 1024);
                transData = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    transData.append(line);
                }
            }
        } catch (ConnectException ex) {

            return "";
        } catch (ConnectTimeoutException ex) {

            return "";
        } catch (SocketTimeoutException e) {

            return "";
        } catch (UnsupportedEncodingException e1) {

            return "";
        } catch (ClientProtocolException e) {

            return "";
        } catch (IOException e) {

            // Every network or encoding failure returns "", the same as an empty body.
            return "";
        }
        if (null != transData) {
            return transData.toString();
        } else {


            return "";
        }
    }

    /**
     * 发送请求
     * @param param
     * @param respData
     * @return
     */
    private native int sendRequest(byte[] param, ResponseData respData);

    //初始化请求
    private native int initialRequest(ResponseData respData);

    //密码加密算法
    private native int passwordEncrypt(byte[] param, int encTyp, ResponseData respData);

    /**
     * 取BASE64加密算法
     * @param param
     * @param length
     * @param respData
     * @return
     */
    private native int getBase64(byte[] param, int length, ResponseData respData);

    /**
     * 解密算法
     * @param param
     * @param length
     * @param respData
     * @return
     */
    private native int resDecrypt(byte[] param, int length, ResponseData respData);

    // 原样抛出受检异常，而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and never fails, so the original exception leaves unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" and satisfy the
        // compiler's flow check.
        throw (T) thrown;
    }
}
