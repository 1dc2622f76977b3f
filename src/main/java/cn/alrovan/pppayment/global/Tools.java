/*
 * Helpers for an Android payment flow: device and screen queries, dialogs and result intents that
 * end a payment screen, input format checks, and the calls that talk to the payment backend.
 * sendSmsCode, querySignState, queryBankCards, verifyAuthCode and payByCard follow one path: each
 * stores an opcode on the TransactionData, formats a single-quoted JSON string from escaped
 * values, and passes it to sendTransData. sendTransData hands the bytes to the native sendRequest
 * and decodes the reply as UTF-8. The caller then copies the reply into PaymentParams and returns
 * 0, -1, -10 for an empty or failed request, or -11 for a JSON error. Every native method fills
 * the byteData of a ResponseData the caller supplies and is treated as successful only when it
 * returns 0, so the library must be loaded through loadNativeLibrary or loadLibrary first.
 * postServer and postTransData instead post form data through an HttpClient kept in GlobalConfig
 * or PaymentGlobalConfig.
 */
package cn.alrovan.pppayment.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.alrovan.pppayment.InitialAct;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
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
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import cn.alrovan.control.SslSocketFactory;
import cn.alrovan.pppayment.WaitingActivity;
import cn.alrovan.utils.AppUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.http.NameValuePair;

public class Tools {

	/**
	 * System.load needs an absolute path to the library file, and the context is not used. Every
	 * native method below throws UnsatisfiedLinkError until this or loadLibrary has run.
	 */
	public static void loadNativeLibrary(Context context, String path) {
		System.load(path);
	}
	
	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then returns null,
	 * and also when the active network reports that it is unavailable.
	 */
	public boolean isNetworkAvailable(Context ctx) {  
		ConnectivityManager	cm = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
		NetworkInfo	networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A null or empty telephony id falls back to GlobalConfig.deviceId.
	 */
	public String getDeviceId(Context ctx) {  
		TelephonyManager tM = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE);
		String deviceId = tM.getDeviceId();
		if (deviceId != null && !deviceId.equals(""))
			return deviceId;
		else
			return GlobalConfig.deviceId;
	}
	
	/**
	 * A missing subscriber id falls back to GlobalConfig.deviceId, the same value getDeviceId
	 * uses, so a fallback subscriber id cannot be told apart from a fallback device id.
	 */
	public String getSubscriberId(Context ctx) {  
		TelephonyManager tM = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE);
		String subscriberId = tM.getSubscriberId();
		if (subscriberId != null && !subscriberId.equals(""))
			return subscriberId;
		else
			return GlobalConfig.deviceId;
	}
	
	/**
	 * ctx must be an Activity because of the cast. The pixel diagonal divided by 160 times density
	 * gives inches. For example, 1080x1920 at density 3.0 gives about 2203 / 480 = 4.6 inches and
	 * "02", while 1600x2560 at density 2.0 gives about 3019 / 320 = 9.4 inches and "12".
	 */
	public String getScreenType(Context ctx) {  
		DisplayMetrics dM = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dM);
		double diagonalInches  = Math.sqrt(Math.pow(dM.widthPixels, 2) + Math.pow(dM.heightPixels, 2))/(160*dM.density);
		if (diagonalInches > 6)
			return "12"; 
		else
			return "02";
	}

	/**
	 * Codes 1 to 5 map to id, layout, string, drawable and raw, and any other code leaves the type
	 * blank. getIdentifier looks only in the app's own package and returns 0 when nothing matches.
	 */
	public static int getResourceId(Context ctx, String name, int resType) {
		String type = "";
		switch (resType) {
			case 1:
				type = "id";
				break;
			case 2:
				type = "layout";
				break;
			case 3:
				type = "string";
				break;
			case 4:
				type = "drawable";
				break;
			case 5:
				type = "raw";
				break;
		}
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
	
	/**
	 * The dialog parameter is not used. When directBack is true, context must be an Activity: it
	 * records TM_PAY_RETCODE_FAILED as the result and starts InitialAct with errinfo under
	 * "zsht_failed". Otherwise it shows an alert the user can only close with its single button.
	 */
	public void handleFailure(final Context context, Dialog dialog, String title, String errinfo, boolean directBack) {
		if (directBack) {
			Intent failIntent = new Intent("intent.action.result.failed");
			Bundle failBundle = new Bundle();
			failBundle.putString("zsht_failed", errinfo);
			failIntent.putExtras(failBundle);
			failIntent.setClass(context, InitialAct.class);
			((Activity) context).setResult(GlobalConfig.TM_PAY_RETCODE_FAILED, failIntent);
			// CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
			// InitialAct and delivers this intent to that instance instead of creating a new one.
			failIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
			((Activity) context).startActivity(failIntent);
		} else {
			AlertDialog.Builder failBuilder = new AlertDialog.Builder(context);
			// The button handler is empty, so a click only closes the alert, which is the default
			// behaviour of AlertDialog buttons.
			failBuilder.setTitle(title).setMessage(errinfo).setNeutralButton("确定", new OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {								
						}
			}).setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH)
						return true;
					else
						return false;
				}
			}).setCancelable(false);
    		AlertDialog failDialog = failBuilder.create();
    		failDialog.show();
		}        	
    }
	
	//提示警告/退出页面
	public void confirmAbort(Context context, Dialog dialog, boolean showInfo, int retCode) {
		// With showInfo, the exit is left to CancelPayListener when the user confirms, and "取消"
		// simply closes the dialog. Without it, the Activity sets retCode as its result, with the
		// authcode flag, and finishes at once.
		if (showInfo) {
			AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(context);
			cancelBuilder.setTitle("安全支付").setMessage("操作尚未完成，确定放弃？")
				.setNegativeButton("确定", new cn.alrovan.pppayment.global.CancelPayListener(context, retCode))
				.setPositiveButton("取消", new OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
			AlertDialog cancelDialog = cancelBuilder.create();
			cancelDialog.show();
		} else{
    	    Intent data = new Intent();						
			Bundle bundle = new Bundle();
			bundle.putInt("back", 10);		//返回按键识别标志
			bundle.putBoolean("authcode", true);
			data.putExtras(bundle);
			((Activity) context).setResult(retCode, data);
			((Activity) context).finish();
		}
	}    
	/**
	 * Ends a payment screen with one of four outcomes. The Tools argument is not used. For
	 * cancelled, invalid, failed and outtime, one intent aimed at InitialAct is used both as the
	 * activity result and as a broadcast. Any other retCode only finishes the activity without
	 * setting a result.
	 */
	public class CancelPayListener implements DialogInterface.OnClickListener { 
		Context context = null;  
		/**
		 * The only constructor overwrites this default.
		 */
		int retCode = GlobalConfig.TM_PAY_RETCODE_CANCELLED;
		public CancelPayListener(Tools inst, Context cxt, int rcd) {  
		    this.context = cxt;  
		    this.retCode = rcd;  
		}  
		@Override  
		public void onClick(DialogInterface arg0, int arg1) {
			if (retCode == GlobalConfig.TM_PAY_RETCODE_CANCELLED) {
				Intent backIntent = new Intent("intent.action.result.cancelled");	
				Bundle backBundle = new Bundle();
			    backIntent.putExtras(backBundle);
			    backIntent.setClass(context, InitialAct.class);	
				((Activity) context).setResult(retCode, backIntent);			
				((Activity) context).sendBroadcast(backIntent);
			} else if (retCode == GlobalConfig.TM_PAY_RETCODE_INVALID) {
				Intent backIntent = new Intent("intent.action.result.invalid");	
				Bundle backBundle = new Bundle();
			    backIntent.putExtras(backBundle);
			    backIntent.setClass(context, InitialAct.class);	
				((Activity) context).setResult(retCode, backIntent);			
				((Activity) context).sendBroadcast(backIntent);
			} else if (retCode == GlobalConfig.TM_PAY_RETCODE_FAILED) {
				Intent backIntent = new Intent("intent.action.result.failed");	
				Bundle backBundle = new Bundle();
			    backIntent.putExtras(backBundle);
			    backIntent.setClass(context, InitialAct.class);	
				((Activity) context).setResult(retCode, backIntent);			
				((Activity) context).sendBroadcast(backIntent);
			} else if (retCode == GlobalConfig.TM_PAY_RETCODE_OUTTIME) {
				Intent backIntent = new Intent("intent.action.result.outtime");	
				Bundle backBundle = new Bundle();
			    backIntent.putExtras(backBundle);
			    backIntent.setClass(context, InitialAct.class);	
				((Activity) context).setResult(retCode, backIntent);			
				((Activity) context).sendBroadcast(backIntent);
			}
			((Activity) context).finish();
		} 
	}
	
	/**
	 * Reads one byte per call until read returns -1. The input stream is left open for the caller
	 * to close.
	 */
	public byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int b;
		while ((b = is.read()) != -1) {
			baos.write(b);
		}
		byte[] raw = baos.toByteArray();
		baos.close();
		return raw;
	}

	public boolean findResponseData(Context context, String key, ArrayList <ResponseData> resDataList, PaymentParams payparams) {
		// Only the first entry whose code matches is copied: title, message and handler code. It
		// returns false when no entry matches, an empty list included.
		for (int i = 0, size = resDataList.size(); i < size; i++) {
			// An entry whose code is null throws NullPointerException here.
			if(resDataList.get(i).code.equals(key)) {
				payparams.errorTitle = resDataList.get(i).title;
				payparams.errorMessage = resDataList.get(i).payload;
				payparams.errorHandlerCode = resDataList.get(i).sign;
				return true;
			} else {
				if(i == resDataList.size() - 1)
					return false;
			}
		}
		return false;
	}
		
	/*
	 * 交易发送短信验证码
	 */
	public int sendSmsCode(Context context, TransactionData transData, PaymentParams payparams, EditText merchantOrder) {
		// merchantOrder is not used. The opcode written here stays on transData after the call.
		transData.setOpcode("640004");
		// escapeJsonValue puts a backslash before quotes, so a value cannot end its single-quoted
		// JSON string early. A null value is formatted as the text null, for example
		// 'phone':'null'.
		String jsonString = String.format("{'opcode':'%s','phone':'%s','paypalmsmssend':'%s'}", escapeJsonValue(transData.getOpcode()),
				escapeJsonValue(transData.getPhone()), escapeJsonValue(transData.getPaypalSmsSend()));
		String responseData = sendTransData(context, jsonString);	
		int sendCode;
		// sendTransData returns "请求失败!" when the native call fails, and an empty reply is treated
		// the same way. Both give -10.
		if (responseData.equals("") || responseData.equals("请求失败!")) {
			sendCode = -10;
		} else {
			try {	
				JSONObject jsonObject = new JSONObject(responseData);
				// The reply's tranresult is kept in orderId and resultinfo in orderTime, and
				// callers read the outcome from those fields. A missing key makes getString throw,
				// which gives -11, and any fields already set stay changed.
				payparams.setOrderId(jsonObject.getString("tranresult"));
				payparams.setOrderTime(jsonObject.getString("resultinfo"));
				// Only tranresult "000000" goes on to read phonemask into batchNo and authcode
				// into transStatus.
				if (!payparams.getOrderId().equals("000000")) {
					sendCode = -1;
				} else {
					payparams.setBatchNo(jsonObject.getString("phonemask"));
					payparams.setTransStatus(jsonObject.getString("authcode"));
					sendCode = 0;
				}
			} catch (JSONException e) {
				sendCode = -11;
				e.printStackTrace();
			}
		}
	    return sendCode;
	}
	
	/*
	 * 绑卡/解绑状态查询接口
	 */
	public int querySignState(Context context, TransactionData transData, PaymentParams payparams) {
		// A null sign state is set to "0" on transData itself before it is sent.
		if (transData.getSignState() == null) {
			transData.setSignState("0");
		}
		transData.setOpcode("290004");
		String jsonString = String.format("{'opcode':'%s','signstate':'%s'}", escapeJsonValue(transData.getOpcode()),
				escapeJsonValue(transData.getSignState()));
		String responseData = sendTransData(context, jsonString);	
		int queryCode;
		if (responseData.equals("") || responseData.equals("请求失败!")) {
			queryCode = -10;
		} else {
			try {	
				JSONObject jsonObject = new JSONObject(responseData);
				payparams.setOrderId(jsonObject.getString("tranresult"));
				payparams.setOrderTime(jsonObject.getString("resultinfo"));
				if (!payparams.getOrderId().equals("000000")) {
					queryCode = -1;
				} else {
					// On success the keys go to fields with unrelated names: paymethod to
					// authCode, paychannel to queryTime, paypalmsmssend to errorCode, banksmssend
					// to errorMsg, and signflag to extra.
					payparams.setAuthCode(jsonObject.getString("paymethod"));
					payparams.setQueryTime(jsonObject.getString("paychannel"));
					payparams.setErrorCode(jsonObject.getString("paypalmsmssend"));
					payparams.setErrorMsg(jsonObject.getString("banksmssend"));
					payparams.setExtra(jsonObject.getString("signflag"));
					queryCode = 0;
				}
			} catch (JSONException e) {
				queryCode = -11;
				e.printStackTrace();
			}
		}
		return queryCode;	
	}
		
	/*
	 * 查询银行卡列表信息
	 */
	public int queryBankCards(Context context, TransactionData transData, PaymentParams payparams) {
		// The userid field of the request is filled from transData's phone.
		transData.setOpcode("282004");
		String jsonString = String.format("{'opcode':'%s','userid':'%s'}",
				escapeJsonValue(transData.getOpcode()), escapeJsonValue(transData.getPhone()));
		String responseData = sendTransData(context, jsonString);
		int queryCode;
		if (responseData.equals("") || responseData.equals("请求失败!")) {
			queryCode = -10;
		} else {
			try {	
				JSONObject jsonObject = new JSONObject(responseData);
				payparams.setOrderId(jsonObject.getString("tranresult"));
				payparams.setOrderTime(jsonObject.getString("resultinfo"));
				if (payparams.getOrderId().equals("000000")) {
					// The card fields go to fields with unrelated names: cardindex to postCode,
					// banktype to merchantId, cardtype to terminalId, cardnum to remark,
					// cardstatus to resultMsg, bankname to signature, id to signType, and accname
					// to version.
					payparams.setPostCode(jsonObject.getString("cardindex"));
					payparams.setMerchantId(jsonObject.getString("banktype"));
					payparams.setTerminalId(jsonObject.getString("cardtype"));
					payparams.setRemark(jsonObject.getString("cardnum"));
					payparams.setResultMsg(jsonObject.getString("cardstatus"));
					payparams.setSignature(jsonObject.getString("bankname"));
					payparams.setSignType(jsonObject.getString("id"));
					payparams.setVersion(jsonObject.getString("accname"));
					// Success also needs the card status (cardstatus, kept in resultMsg) to be "1".
					if (!payparams.getResultMsg().equals("1"))
						queryCode = -1;
					else
						queryCode = 0;
				} else if (payparams.getOrderId().equals("2P3002")) {
					// This result code also returns 0, but without reading any card fields.
					// Callers that get 0 must check orderId to know whether the card fields were
					// filled.
					queryCode = 0;
				} else
					queryCode = -1;
			} catch (JSONException e) {
				queryCode = -11;
				e.printStackTrace();
			}
		}
		return queryCode;	
	}
	
	/*
	 * 签名接口验证
	 */
	public int verifyAuthCode(Context context, TransactionData transData, PaymentParams payparams) {
		// Returns 0 only when tranresult is "000000". No other fields are read.
		transData.setOpcode("660004");
		String jsonString = String.format("{'opcode':'%s','authcode':'%s'}",
				escapeJsonValue(transData.getOpcode()), escapeJsonValue(transData.getAuthCode()));
		String responseData = sendTransData(context, jsonString);
		int verifyCode;
		if (responseData.equals("") || responseData.equals("请求失败!")) {
			verifyCode = -10;
		} else {
			try {	
				JSONObject jsonObject = new JSONObject(responseData);
				payparams.setOrderId(jsonObject.getString("tranresult"));
				payparams.setOrderTime(jsonObject.getString("resultinfo"));
				if (payparams.getOrderId().equals("000000")) {
					verifyCode = 0;
				} else
					verifyCode = -1;
			} catch (JSONException e) {
				verifyCode = -11;
				e.printStackTrace();
			}
		}
	    return verifyCode;	
	}
		
	/*
	 * 快捷支付接口
	 */
	public int payByCard(Context context, TransactionData transData, PaymentParams payparams) {
		// With no pin bytes, cardpwd is sent as an empty string. With pin bytes, a failed native
		// Base64 encoding returns -3 before any request is sent.
		String pinData = "";
		transData.setOpcode("340004");
		if (transData.getPinBytes() != null) {
			pinData = encodeBase64(transData.getPinBytes());
			if (pinData.equals("")) 
				return -3;
		}		
		String jsonString = String.format("{'opcode':'%s','cardindex':'%s','cardpwd':'%s','cvn2':'%s'," +
				"'date':'%s','nextauth':'%s'}",
				escapeJsonValue(transData.getOpcode()), escapeJsonValue(transData.getCardIndex()), escapeJsonValue(pinData),
				escapeJsonValue(transData.getCvn2()), 
				escapeJsonValue(transData.getExpiryDate()), escapeJsonValue(transData.getNextAuth()));
		String responseData = sendTransData(context, jsonString);
		int payCode;
		if (responseData.equals("") || responseData.equals("请求失败!")) {
			payCode = -10;
		} else {
			try {	
				JSONObject jsonObject = new JSONObject(responseData);
				payparams.setOrderId(jsonObject.getString("tranresult"));
				payparams.setOrderTime(jsonObject.getString("resultinfo"));
				if (payparams.getOrderId().equals("000000")) {
					// On success, bankserialno is kept in resultCode.
					payparams.setResultCode(jsonObject.getString("bankserialno"));
					payCode = 0;
				} else
					payCode = -1;
			} catch (JSONException e) {
				payCode = -11;
				e.printStackTrace();
			}
		}
		return payCode;	
	}
	
	/**
	 * Used by sendTransData and sendRequestData. Like the other native methods here, callers
	 * preset byteData to an empty array and read it only after a 0 return.
	 */
	private native int sendRequest(byte[] sendBuffer, ResponseData responseData);
	
	/**
	 * Used by fetchInitialData and requestInitData to get the initial data as UTF-8 bytes.
	 */
	private native int initialRequest(ResponseData responseData);
	
	/**
	 * encryptString and encryptToString always pass mode 2, while encryptBytes passes whatever
	 * mode its caller gives.
	 */
	private native int passwordEncrypt(byte[] pin, int mode, ResponseData responseData);
	
	/**
	 * Callers always pass the full array length as len.
	 */
	private native int getBase64(byte [] pinData, int len, ResponseData responseData);

	/**
	 * Used only by openEncryptedAsset, on the whole contents of an asset.
	 */
	private native int resDecrypt(byte[] dataSrc, int length, ResponseData responseData);
	
	/**
	 * pin.getBytes() uses the platform default charset. Any nonzero native result gives "".
	 */
	public String encryptString(String pin) {
		String encPin = "";
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        int ret = passwordEncrypt(pin.getBytes(), 2, responseData);     
		if (ret == 0) {
	        try {
				encPin =  new String(responseData.byteData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}		
		}
		return encPin;
	}
	
	/**
	 * The native return code is ignored, so callers get byteData as the call left it: the preset
	 * empty array unless the native side replaced it.
	 */
	public byte[] encryptBytes(byte[] pin, int mode) {		
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        passwordEncrypt(pin, mode, responseData);
		return responseData.byteData;
	}
	
	/*
	 * 类型：0-身份证；1-手机号；4-银行卡；
	 */
	public int checkByType(String value, int type) {
		// A null value or any type other than 0, 1 or 4 gives -1.
		int resultCode = -1;
		if (value == null)
			return resultCode;
		switch(type) {
			case 0:
				resultCode = checkIdCard(value);
				break;
			case 1:
				resultCode = checkPhone(value);
				break;
			case 4:
				resultCode = checkBankCard(value);
				break;
			default:
				return resultCode;
		}
		return resultCode;
	}
	
	/**
	 * The whole string must be 12 to 19 ASCII digits. For example, a card number written with
	 * spaces fails. There is no checksum test.
	 */
	public int checkBankCard(String cardId) {	
        Pattern p = Pattern.compile("\\d{12,19}");
        Matcher m = p.matcher(cardId);
        if(m.matches())
        	return 0;
        else
        	return -1;
        
    }
	
	/**
	 * Accepts an optional +86 or 86 prefix followed by 11 digits starting with 13, 15 or 18. For
	 * example, +8613812345678 passes and 14712345678 fails, because matches() tests the whole
	 * string.
	 */
	public int checkPhone(String phone) {
		Pattern p = Pattern.compile("((\\+86|86)?((13[0-9]\\d{8})|(15[0-9]\\d{8})|(18[0-9]\\d{8})))");
        Matcher m = p.matcher(phone);
        if(m.matches())
           return 0;
        else
           return -1;
	}
	
	/**
	 * Both ID forms are turned into 17 digits plus a computed check character, and that string
	 * must pass the area and date pattern. Returns 0 when valid and -1 otherwise.
	 */
	private int checkIdCard(String idCard) {
		String verifyCodes[] = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};    
        String wi[] = {"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2"};    
        String Ai = "";  
        
        if (idCard.length() != 15 && idCard.length() != 18) { 
        	return -1;
        }
        
        // =======(前17位)
        if (idCard.length() == 18) { 
        	Ai = idCard.substring(0, 17);
        } else {  
            // 如果身份证是一代的, 则需要添加   
            if (idCard.length() == 15) {
            	// A 15-character ID gets "19" after its first six digits. For example,
            	// 110105491231002 becomes 11010519491231002, and the check character is then
            	// computed, not compared.
            	Ai = idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
            } 
        }
        // Letters anywhere in the first 17 characters fail here, before any parsing.
        if (!isDigits(Ai)) {  
        	return -1;
        }
        
        // checkCode=(身份证前17位(each*weight)累加和)%11的值所对应的verifyCodes数组的值
        int sigma = 0;
        int current = 0;
        for (int i = 0; i < 17; i++) {
            int a = Integer.parseInt(String.valueOf(Ai.charAt(i)));
            int w = Integer.parseInt(wi[i]);
            current = a * w;
        	sigma += current;
        }
        // The weighted sum mod 11 indexes verifyCodes. For example, a sum of 100 gives 100 % 11 =
        // 1, so the check character is "0". An x matches in either case.
        int j = sigma % 11;
        String checkCode = verifyCodes[j];
        String fullIdCard = String.valueOf(Ai + checkCode);
        
        // Only the 18-character form is compared, and the comparison ignores case, so an uppercase
        // X matches the computed "x".
        if (idCard.length() == 18) {  
            if (!fullIdCard.equalsIgnoreCase(idCard))
                return -1;
        }
        
        // Checks, on the 18-character form, the two-digit prefix range, a 19xx or 20xx date with
        // real month lengths, and Feb 29 only in leap years (including 2000), then the final digit
        // or lowercase x.
        Pattern p =  
            Pattern  
                    .compile("^((1[1-5])|(2[1-3])|(3[1-7])|(4[1-6])|(5[0-4])|(6[1-5])|71|(8[12])|91)\\d{4}(((19|20)\\d{2}(0[13-9]|1[012])(0[1-9]|[12]\\d|30))|((19|20)\\d{2}(0[13578]|1[02])31)|((19|20)\\d{2}02(0[1-9]|1\\d|2[0-8]))|((((19|20)([13579][26]|[2468][048]|0[48]))|2000)0229))\\d{3}(\\d|x)?$");  
        Matcher m = p.matcher(fullIdCard);
        if (!m.matches()) {
        	return -1;
        }

        return 0;   
	}  
	
	/*  
     * 判断String是否是数字  
     */  
    private static String escapeJsonValue(String value) {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"')
                sb.append('\\').append(c);
            else if (c < 0x20)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The empty string also counts as digits. checkIdCard never passes it, because its input is
     * always 17 characters.
     */
    private static boolean isDigits(String str) {
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
    	if (m.matches())
    		return true;
    	else
    		return false;
    }

	/**
	 * A null array throws NullPointerException at inBytes.length. payByCard takes the "" returned
	 * on failure as its error signal.
	 */
	public String encodeBase64(byte[] inBytes) {
		String encode = "";
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        int ret = getBase64(inBytes, inBytes.length, responseData);     
		if (ret == 0) {
	        try {
	        	encode = new String(responseData.byteData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
		}
		return encode;
	}
	
	/**
	 * The whole asset is read into memory and the source stream is closed even if reading fails.
	 * Returns null when the native decryption returns nonzero, so callers must check for null.
	 */
	public InputStream openEncryptedAsset(Context context, String filename) throws IOException {
		
		InputStream srcStream = context.getAssets().open(filename);
		ResponseData responseData = new ResponseData();
		byte[] srcData;
		try {
			srcData = readAllBytes(srcStream);
		} finally {
			srcStream.close();
		}
		responseData.byteData = new byte[0];
        int ret = resDecrypt(srcData, srcData.length, responseData);     
		InputStream decStream = null;
		if (ret == 0) {
			decStream = new ByteArrayInputStream(responseData.byteData);
		}
		return decStream;
	}
	
	public  byte[] readLengthPrefixed(Context context, InputStream inputStream, long offset){
		byte[] res = null;  
		try { 
	        inputStream.skip(offset);
	        
	        int data;
			data = inputStream.read();
	        // Four bytes form a big-endian length. For example, 00 00 01 2C gives 300.
	        int msg_len = (data&0xff)<<24;
	        data =inputStream.read();
	        msg_len |= (data&0xff)<<16;
	        data =inputStream.read();
	        msg_len |= (data&0xff)<<8;
	        data =inputStream.read();
	        msg_len |= (data&0xff);
	        
	        byte[] tmpbuffer = new byte[msg_len];
	        int decodeSize = inputStream.read(tmpbuffer); 
	        int extraSize = 0;
	        // keep reading until the whole message is in the buffer
	        for (int k = msg_len - decodeSize; k > 0; k = msg_len - decodeSize - extraSize){
	        	extraSize += inputStream.read(tmpbuffer, decodeSize + extraSize, k);
	        }
	        res = tmpbuffer;
	        // The stream is closed only after a full read; when an exception is caught the method
	        // returns null without closing it.
	        inputStream.close();
	        inputStream = null;
	        System.gc();
		} catch (Exception e) { 
			res = null;
			e.printStackTrace(); 
			System.gc(); 
		} 
		return res;
	}
	
	/**
	 * On failure it returns the literal "请求失败!" rather than an empty string, and callers compare
	 * against that text.
	 */
	public String fetchInitialData() {
		ResponseData respData = new ResponseData();
		respData.byteData = new byte[0];
        int ret = initialRequest(respData);     
        String data = "";
		if (ret != 0) {
			data = "请求失败!";
		} else {
			try {
				data = new String(respData.byteData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				data = "请求失败!";
			}
		}
		return data;
	}
	
	/**
	 * ctx is not used, and jsonString is encoded with the platform default charset. Failure is
	 * reported as "请求失败!", so an empty result can only come from an empty native reply.
	 */
	public String sendTransData(Context ctx, String jsonString) {
		ResponseData respData = new ResponseData();
		String data = "";
		byte[] jsonBuffer = jsonString.getBytes();
		respData.byteData = new byte[0];
        int ret = sendRequest(jsonBuffer, respData);   
		if (ret != 0) {
			data = "请求失败!";
		} else {
			try {
				data = new String(respData.byteData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				data = "请求失败!";
			}
		}
		return data;
	}
	
   /**
    * http uses plain sockets on port 80 and https uses SslSocketFactory on 443. Connect, read and
    * connection-wait timeouts are each 60 seconds. SingleClientConnManager manages a single
    * connection, so the client should not be shared by threads running requests at the same time.
    */
   public HttpClient createHttpClient() {
       SchemeRegistry supportedSchemes = new SchemeRegistry();
       supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
       supportedSchemes.register(new Scheme("https", SslSocketFactory.getDefault(), 443));
       final HttpParams params = new BasicHttpParams();
       HttpConnectionParams.setConnectionTimeout(params, 60000);
       HttpConnectionParams.setSoTimeout(params, 60000);
       params.setParameter("http.conn-manager.max-total", Integer.valueOf(30));
       params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(10));
       // With expect-continue off, the body is sent without waiting for a 100-continue reply. With
       // the stale check off, a reused connection is not tested first.
       params.setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
       params.setBooleanParameter("http.connection.stalecheck", Boolean.valueOf(false));
       HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
       ConnManagerParams.setTimeout(params, 60000);
       final SingleClientConnManager mgr = new SingleClientConnManager(params, supportedSchemes);
       return new DefaultHttpClient(mgr, params);
   }

	/**
	 * Posts enc=1 and transdata as UTF-8 form fields to GlobalConfig.serverUrl. It returns "" when
	 * the shared client is null, when there is no entity, or on any caught I/O error.
	 */
	public String postServer(String transData) {
		String result = "";
		StringBuffer sb = null;		
		try {
			HttpPost post = new HttpPost(GlobalConfig.serverUrl);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("enc", "1"));
			params.add(new BasicNameValuePair("transdata", transData));
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			if (GlobalConfig.httpClient == null)
				return result;
			HttpResponse resp = GlobalConfig.httpClient.execute(post);
			HttpEntity entity = resp.getEntity();
			
			if (entity != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()), 8192);
				sb = new StringBuffer();
				String line = "";
				// readLine drops line breaks and the lines are joined directly, so a reply of
				// several lines comes back as one line.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			}
		} catch (ConnectException  e) {
			e.printStackTrace();
			return "";
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return "";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return "";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		if (sb != null)
			result = sb.toString();
		return result;
	}

    /**
     * 加载类库
     * @param context
     * @param libPath
     */
    public static void loadLibrary(Context context, String libPath) {
        // Same as loadNativeLibrary: System.load with an absolute path, and the context is not
        // used.
        System.load(libPath);
    }

    /**
     * Tools has no instance fields, so neither constructor stores anything.
     */
    public Tools(Context cxt) {
    }

    public Tools() {
    }

    // 获取手机屏幕尺寸，返回值：“02”小屏，“12”大屏
    public String getScreenSizeType(Context context) {
        String screen_size_type;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same rule as getScreenType. For example, 800x1280 at density 1.0 gives about 1509 / 160
        // = 9.4 inches, so "12". context must be an Activity.
        double screen_size = Math.sqrt((Math.pow(dm.widthPixels, 2.0) + Math.pow(dm.heightPixels, 2.0))) / (160 * dm.density);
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

    /**
     * The stream is not closed here.
     */
    public byte[] readStreamToBytes(InputStream is) { //流转为字节组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int d;
        try {
            while ((d = is.read()) != -1) {
                baos.write(d);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw keyword is there so the compiler accepts that
            // the method ends here, and the original checked exception reaches the caller
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * 加密算法
     * @param plainText
     * @return
     */
    public String encryptToString(String plainText) {
        String str = "";
        byte[] data = plainText.getBytes();
        ResponseData resData = new ResponseData();
        resData.byteData = new byte[0];
        int tag = passwordEncrypt(data, 2, resData);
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
     * Same dispatch as checkByType: null or an unknown type gives -1, and type 1 uses
     * checkPhoneNumber, whose pattern is the same as checkPhone's.
     */
    public int validateByType(String data, int type) {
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
     * 检查手机号
     * @param data
     * @return int 0，成功，-1，失败
     */
    public int checkPhoneNumber(String data) {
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
     * 取BASE64加密
     * @param bytes
     * @return
     */
    public String toBase64String(byte[] bytes) {
        String str = "";
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        // A null array throws NullPointerException at bytes.length.
        int tag = getBase64(bytes, bytes.length, responseData);
        if (tag == 0) {
            try {
                str = new String(responseData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
        return str;
    }

    /**
     * Returns null when readPrefixedBytes fails. BitmapFactory.decodeByteArray itself returns null
     * when the bytes are not an image it can decode.
     */
    public Bitmap decodeBitmapFromStream(Context context, InputStream abiApkInputStream, long ln) {
        byte[] data = readPrefixedBytes(context, abiApkInputStream, ln);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public byte[] readPrefixedBytes(Context context, InputStream abiApkInputStream, long ln) {
        try {
            abiApkInputStream.skip(ln);
            // At end of stream read() returns -1, which masks to 255. A leading 255 makes the
            // length negative, the array allocation then throws, and the method returns null.
            int b1 = abiApkInputStream.read() & 0x000000FF;
            int b2 = abiApkInputStream.read() & 0x000000FF;
            int b3 = abiApkInputStream.read() & 0x000000FF;
            int b4 = abiApkInputStream.read() & 0x000000FF;

            int totalLength = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
            byte[] data = new byte[totalLength];
            // ln is reused to hold the count of the first read.
            ln = abiApkInputStream.read(data);
            int singleLength;
            // Each pass asks only for the bytes still missing, until totalRead reaches
            // totalLength.
            for (long totalRead = ln; totalRead < totalLength; totalRead += singleLength) {
                long restLength = data.length - totalRead;
                singleLength = abiApkInputStream.read(data, (int) totalRead, (int) restLength);
            }
            // This method owns the stream and closes it.
            abiApkInputStream.close();
            abiApkInputStream = null;
            System.gc();
            return data;
        } catch (Exception e) {
            try {
                abiApkInputStream.close();
            } catch (Exception ignored) {
            }
            abiApkInputStream = null;
            System.gc();
            // Any exception, including a bad length, closes the stream and returns null.
            return null;
        }
    }

    // 请求初始化数据，失败返回“请求失败!”
    public String requestInitData() {
        // Same as fetchInitialData, but without logging the encoding error.
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        int tag = initialRequest(responseData);
        if (tag == 0) {
            try {
                return new String(responseData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "请求失败!";
            }
        }
        return "请求失败!";
    }

    // 发送请求得到可解析字符串，失败返回“请求失败!”
    public String sendRequestData(Context context, String senddata) {
        // context is not used, and senddata is encoded with the platform default charset.
        byte[] requestDataByte = senddata.getBytes();
        ResponseData responseData = new ResponseData();
        responseData.byteData = new byte[0];
        int tag = sendRequest(requestDataByte, responseData);
        if (tag == 0) {
            try {
                return new String(responseData.byteData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "请求失败!";
            }
        }
        return "请求失败!";
    }


    /**
     * 检查有效期
     * @param act
     * @param expDate
     * @param expDate2
     * @return
     */
    public static boolean checkExpiryDate(Context act, String expDate, String expDate2) {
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
        // From the yyyyMM text, characters 2 to 3 give the two-digit year and the rest gives the
        // month, so the card's own year and month are compared with the current ones.
        int curyear = Integer.parseInt(sysdate.substring(2, 4));
        int curmm = Integer.parseInt(sysdate.substring(4));

        if (year < curyear) {
            AppUtils.showShortToast(act, "有效期已失效，请输入合理有效期！");
            return false;
        }
        // In the current year, a month before the current one fails, while the current month
        // itself still passes.
        if (year == curyear) {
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
        // Same flow as postServer, but only transdata is sent and errors are not logged. Every
        // failure, a null client and a missing entity all give "".
        StringBuffer transData = null;
        try {
            // The target URL is PaymentGlobalConfig.transDataUrl.
            String reqUrl = PaymentGlobalConfig.transDataUrl;
            HttpPost httpRequest = new HttpPost(reqUrl);

            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("transdata", tranData));

            /** 设置HTTP POST请求参数必须用NameValuePair对象 */
            httpRequest.setEntity(new UrlEncodedFormEntity(nvp, "utf-8"));
            if (PaymentGlobalConfig.httpClient == null) {

                return "";
            }

            HttpResponse httpResponse = PaymentGlobalConfig.httpClient.execute(httpRequest);

            /** 获取请求返回的数据 */
            HttpEntity entity = httpResponse.getEntity();
            if (null != entity) {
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

            return "";
        }
        if (null != transData) {
            return transData.toString();
        } else {


            return "";
        }
    }

    // 原样抛出受检异常，而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
        // so any Throwable is thrown as is without a ClassCastException.
        throw (T) thrown;
    }
}
