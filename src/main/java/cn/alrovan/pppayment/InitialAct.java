package cn.alrovan.pppayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.alrovan.pppayment.global.GlobalConfig;
import cn.alrovan.pppayment.global.PaymentParams;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.pppayment.global.TransactionData;
import cn.alrovan.xml.XmlResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class InitialAct
        extends Activity {
    AlertDialog alertDialog;
    Dialog loadingDialog;
    boolean loading = false;
    private String requestJson;
    private Tools tools;
    boolean pendingShow = false;
    private boolean destroyed = false;
    private boolean paused = false;
    TransactionData deviceInfo;
    PaymentParams payResponse;
    int signFlag = 1;
    ArrayList errorMessageList;
    ProgressDialog progressDialog;
    Handler loadHandler = new InitialResultHandler(this);
    Handler uiHandler = new UpdateHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.destroyed = savedInstanceState.getBoolean("isDestroy", false);
            return;
        }
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(-1);
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.tools = new Tools();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            GlobalConfig.orderNo = extras.getString("zsht_bundle_orders");
            GlobalConfig.phone = extras.getString("zsht_bundle_phone");
            if (getApplication().getPackageName().equals("cn.alrovan.pp")) {
                this.signFlag = extras.getInt("sign", -1);
            }
        }
        initAlert();
        this.deviceInfo = new TransactionData();
        this.payResponse = new PaymentParams();
        this.errorMessageList = new ArrayList();
        deviceInfo.setOrderId(this.tools.getDeviceId(this));
        deviceInfo.setOrderAmount(this.tools.getSubscriberId(this));
        deviceInfo.setPayerName(new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).toString());
        deviceInfo.setPayerId(this.tools.getScreenType(this));
        showLoadingDialog(this, Tools.getResourceId(this, "zsht_loading_process_dialog_anim", 2));
    }

    private void showLoadingDialog(Context context, int animResId) {
        Dialog.OnKeyListener keyListener = new BlockKeyListener(this);
        loadingDialog = new AlertDialog.Builder(context).create();
        loadingDialog.setOnKeyListener(keyListener);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new InitialDismissListener(this));
        loadingDialog.setOnShowListener(new InitialShowListener(this));
        loading = true;
        new LibraryLoadThread(this, animResId).start();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                int resultCode = -2;
                if (action.endsWith("intent.action.result.success")) {
                    resultCode = 1;
                }
                setResult(resultCode, intent);
                finish();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.paused) {
            this.loading = true;
        }
        if ((this.pendingShow) && (this.loading) && (!this.destroyed)) {
            if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
                this.alertDialog.dismiss();
            }
            this.pendingShow = false;
            startLoading();
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.loading = savedInstanceState.getBoolean("isLoading", true);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDestroy", true);
        this.loading = true;
        outState.putBoolean("isLoading", this.loading);
    }

    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    protected void onDestroy() {
        super.onDestroy();
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
            this.loading = false;
        }
        this.destroyed = true;
        if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
            this.alertDialog.dismiss();
        }
        exitPlugin();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void onBackPressed() {
    }

    final void startLoading() {
        this.loading = true;
        this.loadingDialog.show();
        new InitialCheckThread(this).start();
    }

    final int prepare() {
        int i = checkPrerequisites();
        if (i == 0) {
            i = queryOrder();
            if (i == 0) {
                loadCachedPlugin();
            }
        }
        return i;
    }

    final int registerPlugin() {
        SharedPreferences settings = getSharedPreferences("app_plugin_PluginSetting", Context.MODE_PRIVATE);
        String str = settings.getString("version", "");
        if ((!str.equals("")) && (!this.deviceInfo.getMerchantId().equals(str))) {
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
        }
        str = settings.getString("PluginSn", "");
        if (str.equals("")) {
            this.deviceInfo.setOpcode("520004");
            this.requestJson = String.format("{'opcode':'%s','version':'%s','imei':'%s','imsi':'%s','devicename':'%s','devicetype':'%s','merchantid':'%s','systemcode':'%s','submerid':'%s'}", new Object[]{this.deviceInfo.getOpcode(), this.deviceInfo.getMerchantId(), this.deviceInfo.getOrderId(), this.deviceInfo.getOrderAmount(), this.deviceInfo.getPayerName(), this.deviceInfo.getPayerId(), this.deviceInfo.getRemark(), this.deviceInfo.getBankName(), this.deviceInfo.getBankCode()});
            str = this.tools.sendTransData(this, this.requestJson);
            if ((str.equals("")) || (str.equals("请求失败!"))) {
                return -10;
            }
            try {
                JSONObject json = new JSONObject(str);
                this.payResponse.setOrderId(json.getString("tranresult"));
                this.payResponse.setOrderTime(json.getString("resultinfo"));
                if (!this.payResponse.getOrderId().equals("000000")) {
                    return -2;
                }
                this.payResponse.setBody(json.getString("sn"));
                this.payResponse.setTradeNo(json.getString("banknolist"));
                this.payResponse.setSmsFilter(json.getString("smsnumlist"));
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("PluginSn", this.payResponse.getBody());
                editor.putString("version", this.deviceInfo.getMerchantId());
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
                return -11;
            }
            this.deviceInfo.setCurrency(this.payResponse.getBody());
        } else {
            this.deviceInfo.setCurrency(str);
        }
        this.deviceInfo.setOpcode("530004");
        this.requestJson = String.format("{'opcode':'%s','version':'%s','imei':'%s','imsi':'%s','sn':'%s'}", new Object[]{this.deviceInfo.getOpcode(), this.deviceInfo.getMerchantId(), this.deviceInfo.getOrderId(), this.deviceInfo.getOrderAmount(), this.deviceInfo.getCurrency()});
        str = this.tools.sendTransData(this, this.requestJson);
        if ((!str.equals("")) && (!str.equals("请求失败!"))) {
            try {
                JSONObject json = new JSONObject(str);
                this.payResponse.setOrderId(json.getString("tranresult"));
                this.payResponse.setOrderTime(json.getString("resultinfo"));
                if (!this.payResponse.getOrderId().equals("000000")) {
                    return -2;
                }
                this.payResponse.setSubject(json.getString("level"));
                this.payResponse.setTradeNo(json.getString("banknolist"));
                this.payResponse.setSmsFilter(json.getString("smsnumlist"));
                return 0;
            } catch (JSONException e) {
                e.printStackTrace();
                return -11;
            }
        }
        return -10;
    }

    final int fetchCrl() {
        int i = 0;
        this.deviceInfo.setOpcode("540004");
        this.requestJson = String.format("{'opcode':'%s'}", new Object[]{this.deviceInfo.getOpcode()});
        String str = this.tools.sendTransData(this, this.requestJson);
        if ((str.equals("")) || (str.equals("请求失败!"))) {
            return -10;
        }
        try {
            JSONObject json = new JSONObject(str);
            this.payResponse.setOrderId(json.getString("tranresult"));
            this.payResponse.setOrderTime(json.getString("resultinfo"));
            if (!this.payResponse.getOrderId().equals("000000")) {
                return -2;
            }
            this.payResponse.setCrl(json.getString("crl"));
        } catch (JSONException e) {
            e.printStackTrace();
            i = -11;
        }
        return i;
    }

    final int checkUpdate() {
        this.deviceInfo.setOpcode("531004");
        this.requestJson = String.format("{'opcode':'%s','systemcode':'%s'}", new Object[]{this.deviceInfo.getOpcode(), this.deviceInfo.getBankName()});
        String str = this.tools.sendTransData(this, this.requestJson);
        try {
            JSONObject json = new JSONObject(str);
            this.payResponse.setOrderId(json.getString("tranresult"));
            this.payResponse.setOrderTime(json.getString("resultinfo"));
            if (!this.payResponse.getOrderId().equals("000000")) {
                return -7;
            }
            this.payResponse.setPayerPhone(json.getString("version"));
            this.payResponse.setPayerAccount(json.getString("versioncode"));
            this.payResponse.setPayerEmail(json.getString("updateurl"));
        } catch (JSONException e) {
            e.printStackTrace();
            return -7;
        }
        int i = 0;
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        int versionCode = packageInfo.versionCode;
        if (Integer.parseInt(this.payResponse.getPayerAccount()) > versionCode) {
            i = 10;
        }
        return i;
    }

    final int fetchSignature() {
        if (!this.tools.isNetworkAvailable(this)) {
            return -12;
        }
        GlobalConfig.httpClient = this.tools.createHttpClient();
        String str = this.tools.fetchInitialData();
        if ((str.equals("")) || (str.equals("请求失败!"))) {
            return -10;
        }
        try {
            JSONObject json = new JSONObject(str);
            this.payResponse.setOrderId(json.getString("tranresult"));
            this.payResponse.setOrderTime(json.getString("resultinfo"));
            if (!this.payResponse.getOrderId().equals("000000")) {
                return -2;
            }
            this.payResponse.setNotifyUrl(json.getString("alg"));
            this.payResponse.setReturnUrl(json.getString("hash"));
            this.payResponse.setAmount(json.getString("zip"));
        } catch (JSONException e) {
            e.printStackTrace();
            return -11;
        }
        return 0;
    }

    final int loadResources() {
        try {
            int i = parseConfig(this.tools.openEncryptedAsset(this, "pp_payment_res.bin"));
            if (i == 0) {
                InputStream assetStream = this.tools.openEncryptedAsset(this, "pp_payment_res.bin");
                byte[] data = this.tools.readLengthPrefixed(this, assetStream, 0L);
                InputStream dataStream = new ByteArrayInputStream(data);
                InputStreamReader reader = new InputStreamReader(dataStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader, 10240);
                StringBuffer buffer = new StringBuffer();
                for (; ; ) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                bufferedReader.close();
                reader.close();
                dataStream.close();
                this.errorMessageList = parseMaps(buffer.toString());
                if (this.errorMessageList == null) {
                    i = -11;
                }
            }
            return i;
        } catch (IOException e) {
            e.printStackTrace();
            return -11;
        }
    }

    final int queryOrder() {
        int i = 0;
        this.payResponse.setBankCode(GlobalConfig.orderNo);
        this.deviceInfo.setOpcode("260004");
        this.requestJson = String.format("{'opcode':'%s','orderno':'%s'}", new Object[]{this.deviceInfo.getOpcode(), this.payResponse.getBankCode()});
        String str = this.tools.sendTransData(this, this.requestJson);
        if ((str.equals("")) || (str.equals("请求失败!"))) {
            return -10;
        }
        try {
            JSONObject json = new JSONObject(str);
            this.payResponse.setOrderId(json.getString("tranresult"));
            this.payResponse.setOrderTime(json.getString("resultinfo"));
            if (!this.payResponse.getOrderId().equals("000000")) {
                return -3;
            }
            this.payResponse.setMerchantName(json.getString("mername"));
            this.payResponse.setExpireDate(json.getString("orderdesc"));
            this.payResponse.setPhone(json.getString("trantype"));
            this.payResponse.setCertNo(json.getString("payobject"));
            this.payResponse.setTraceNo(json.getString("paytime"));
            this.payResponse.setCardNo(json.getString("payamt"));
            this.payResponse.setAddress(json.getString("curcode"));
            this.payResponse.setUserId(json.getString("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
            i = -11;
        }
        return i;
    }

    final int checkPrerequisites() {
        return 0;
    }

    final int extractLibrary(String libPath) {
        int i = 0;
        File libFile = new File(libPath);
        if (!libFile.exists()) {
            String assetPath = "so/armeabi/alrovan_pp_payment";
            if (Build.CPU_ABI.equals("mips")) {
                assetPath = "so/mips/alrovan_pp_payment";
            }
            try {
                FileOutputStream outputStream = openFileOutput("libpaypalm_pp_payment.so", Context.MODE_PRIVATE);
                InputStream inputStream = null;
                try {
                    inputStream = getAssets().open(assetPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return -11;
                }
                try {
                    outputStream.write(this.tools.readAllBytes(inputStream));
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return -11;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -11;
            }
        }
        return i;
    }

    final void initAlert() {
        if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
            this.alertDialog.dismiss();
        }
        this.alertDialog = new AlertDialog.Builder(this).create();
        this.alertDialog.setCancelable(false);
        this.alertDialog.setCanceledOnTouchOutside(false);
        this.alertDialog.setOnKeyListener(new InitialKeyListener(this));
    }

    void startDownload(String url, String savePath) {
        this.progressDialog.show();
        new DownloadThread(this, url, savePath).start();
    }

    void postDownloadResult(String apkPath, boolean success) {
        this.uiHandler.post(new InstallRunnable(this, success, apkPath));
    }

    final void showErrorDialog(final String apkPath, final String title, final String message) {
        // verifyApk also runs on LibraryLoadThread, so the dialog is built on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                initAlert();
                alertDialog.setButton("确定", new RetryClickListener(InitialAct.this, apkPath));
                showDialog(title, message);
            }
        });
    }

    final void showDialog(String title, String message) {
        this.alertDialog.setTitle(title);
        this.alertDialog.setMessage(message);
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
        this.alertDialog.show();
    }

    final void installApk(String apkPath) {
        try {
            Runtime.getRuntime().exec("chmod 777 " + apkPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    final void loadCachedPlugin() {
        if (!this.payResponse.getUserId().equals("")) {
            if (this.tools.checkByType(this.payResponse.getUserId(), 1) != 0) {
                this.deviceInfo.setPhone("");
            } else {
                this.deviceInfo.setPhone(this.payResponse.getUserId());
                if (this.tools.queryBankCards(this, this.deviceInfo, this.payResponse) == 0) {
                    if (this.payResponse.getOrderId().equals("2P3002")) {
                        this.deviceInfo.setPhone("");
                    }
                } else {
                    this.deviceInfo.setPhone("");
                }
            }
        }
    }

    // Reads server address, version and merchant ids from the bundled configuration.
    private int parseConfig(InputStream stream) {
        int result = 0;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            byte[] data = tools.readLengthPrefixed(this, stream, 14656L);
            stream = new ByteArrayInputStream(data);
            NodeList maps = builder.parse(stream).getElementsByTagName("map");
            int mapCount = maps.getLength();
            int i = 0;
            while (i < mapCount) {
                NodeList children = maps.item(i).getChildNodes();
                int childCount = children.getLength();
                int k = 0;
                while (k < childCount) {
                    Node node = children.item(k);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String value = node.getAttributes().getNamedItem("data").getNodeValue();
                        if (node.getNodeName().equals("address")) {
                            GlobalConfig.serverUrl = value.trim();
                        } else if (node.getNodeName().equals("version")) {
                            deviceInfo.setMerchantId(value.trim());
                        } else if (node.getNodeName().equals("merchant_id")) {
                            deviceInfo.setRemark(value.trim());
                            deviceInfo.setBankName(value.trim());
                        } else if (node.getNodeName().equals("submer_id")) {
                            deviceInfo.setBankCode(value.trim());
                        } else if (node.getNodeName().equals("system_code")) {
                            if ((signFlag == 2) && (!value.equals(""))) {
                                deviceInfo.setBankName(value.trim());
                            }
                        }
                    }
                    k += 1;
                }
                i += 1;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = -11;
        } catch (IOException e) {
            e.printStackTrace();
            result = -11;
        } catch (SAXException e) {
            e.printStackTrace();
            result = -11;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            result = -11;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -11;
            }
        }
        return result;
    }

    private ArrayList parseMaps(String xml) {
        XmlResponseHandler mapHandler = new XmlResponseHandler();
        try {
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            xmlReader.setContentHandler(mapHandler);
            xmlReader.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mapHandler.getItems();
    }

    private void exitPlugin() {
        new ExitThread(this).start();
    }

    // Reads the signing certificate of an APK file (the PackageParser(String) constructor the
    // hidden API offered is gone from current platforms, so the archive info is asked for instead).
    private String getApkSignature(String apkPath) {
        try {
            PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getHostSignature() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    void removeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    boolean verifyApk(String apkPath, PackageInfo packageInfo) {
        String apkSignature = getApkSignature(apkPath);
        if (apkSignature == null) {
            showErrorDialog(apkPath, "无法安装新版本", "您将使用" + deviceInfo.getMerchantId() + "版本继续支付！");
            return false;
        }
        String hostSignature = getHostSignature();
        if (hostSignature == null) {
            return false;
        }
        if (!apkSignature.equals(hostSignature)) {
            showErrorDialog(apkPath, "无法安装新版本", "新版本安装文件异常，您将使用" + deviceInfo.getMerchantId() + "版本继续支付！");
            return false;
        }
        if (!packageInfo.packageName.equals(getPackageName())) {
            showErrorDialog(apkPath, "无法安装新版本", "新版本安装文件错误，您将使用" + deviceInfo.getMerchantId() + "版本继续支付！");
            return false;
        }
        return true;
    }
}
