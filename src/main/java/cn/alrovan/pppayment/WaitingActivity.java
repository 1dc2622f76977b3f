/*
 * Opening screen of a payment. onCreate loads the theme, creates the module class loader, copies
 * the order extras into PaymentGlobalConfig, shows a loading layout and starts InitApp with this
 * activity as its ReceiveData listener. A PaymentOrderCmd reply in onSuccess leads to a
 * HomeMenuCmd request; its reply may start module updates over Wi-Fi and then loads
 * PaymethodDistribution by reflection unless a download is running. The launched activity's
 * result, request failures and the back key all end in PaymentState.finishPayment. A static
 * instance and a main-looper Handler let other code reach the live screen.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.control.InitApp;
import cn.alrovan.net.NetEngine;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.HomeMenuCmd;
import cn.alrovan.protocol.PaymentOrderCmd;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class WaitingActivity extends Activity implements ReceiveData{
	
	public static final boolean ENABLED = false;
	
	/**
	 * Cleared in onDestroy only while it still points to this object, so an older screen being
	 * destroyed cannot clear a newer one.
	 */
	private static WaitingActivity instance;
	private static final String TAG = "WaitingActivity";
	/**
	 * Bound to the main looper, so messages posted through sendHandlerMessage from any thread are
	 * handled on the UI thread.
	 */
	private Handler handler = new WaitingHandler(this,Looper.getMainLooper());
	private ImageView loadingView;
	private Theme cachedTheme;
	private Integer themeResId;
	private Resources cachedResources;
	/**
	 * Set only after distribution() returns, so a failed attempt can be tried again.
	 */
	private boolean distributed = false;
	TextView messageView;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		instance = this;
		PaymentState.payCompleted = false;
		PaymentGlobalConfig.isOfflineMode = false;
		
		AppUtils.getResolutionString(this);
		
		ThemeLoader.loadTheme(this);
		
		// getTheme on the next line builds cachedTheme, and through getResources the module
		// resources, before super.onCreate and setContentView need them.
		ModuleManager.createClassLoader(this, true);
		
		this.getTheme();
		// Window features must be requested before any content is set, so this comes ahead of
		// initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// On an emulator the activity finishes here: no extras are read, no callback is invoked
		// and no initialization starts.
		if(AppUtils.isEmulator(this)){
			AppUtils.showShortToast(this,"请勿在模拟器上使用本支付软件");
			finish();
			return;
		}
		// Without extras, the values left in PaymentGlobalConfig from an earlier payment remain.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle bundle = getIntent().getExtras();
			PaymentGlobalConfig.orders = bundle.getString("pp_bundle_orders");
			PaymentGlobalConfig.phone = bundle.getString("pp_bundle_phone");
			PaymentGlobalConfig.merchantId = bundle.getString("pp_bundle_merchant_id");
			PaymentGlobalConfig.merchantOrdersMoney = bundle.getString("pp_bundle_merchant_orders_money");
			PaymentGlobalConfig.merchantUserId = bundle.getString("pp_bundle_merchant_user_id");
			PaymentGlobalConfig.merchantProductId = bundle.getString("pp_bundle_merchant_product_id");
			PaymentGlobalConfig.merchantNotifyUrl = bundle.getString("pp_bundle_merchant_notify_url");
			PaymentGlobalConfig.merchantOrderDesc = bundle.getString("pp_bundle_merchant_order_desc");
			PaymentGlobalConfig.merchantReserve = bundle.getString("pp_bundle_merchant_reserve");
			PaymentGlobalConfig.merchantPayMethod = bundle.getString("pp_bundle_merchant_pay_method");
		}
		// Descriptions over six characters are cut to six plus "...", so "ABCDEFGHI" becomes
		// "ABCDEF..."; six characters or fewer are kept as is.
		if(!TextUtils.isEmpty(PaymentGlobalConfig.merchantOrderDesc)&&PaymentGlobalConfig.merchantOrderDesc.length()>6){
			PaymentGlobalConfig.merchantOrderDesc = PaymentGlobalConfig.merchantOrderDesc.substring(0, 6)+"...";
		}
		initViews();
		startInit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	protected void initViews(){
		
		setContentView(R.layout.pp_layout_prepareloading);
		View loadingIcon = findViewById(R.id.pp_loading_view);
		if(loadingIcon instanceof ImageView){
			loadingView = (ImageView)loadingIcon;
		}
		messageView = (TextView) findViewById(R.id.pp_loading_message);
		int color = ThemeLoader.getActionBarColor();
		if(color!=0){
			View header = findViewById(R.id.pp_loading_header);
			if(header!=null){
				header.setBackgroundColor(color);
			}
		}
		Bitmap bm = ThemeLoader.getLogo();
		if(bm!=null){
			View headerIcon = findViewById(R.id.pp_loading_icon);
			if(headerIcon!=null&&headerIcon instanceof ImageView){
				((ImageView)headerIcon).setImageBitmap(bm);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The loading view's background must be an AnimationDrawable. It is started on every focus
		// change, including when focus is lost.
		if(loadingView!=null){
			((AnimationDrawable)loadingView.getBackground()).start();
		}
	}
	
	public void startInit(){
		new InitApp(this,this).startInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(loadingView!=null){
			((AnimationDrawable)loadingView.getBackground()).stop();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the payment and the event still goes to super, whose default back
		// handling finishes this activity.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: 
			PaymentState.finishPayment(this);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSuccess(Cmd cmd) {
		// Replies that arrive after the activity has started finishing are ignored.
		if(isFinishing()) return;
		if(cmd instanceof PaymentOrderCmd){
			// The order reply leads to a second request for the home menu, filtered by the
			// merchant's pay method, with this activity as listener again, so its reply also comes
			// back to onSuccess.
			HomeMenuCmd submitHomeCmd= new HomeMenuCmd("home");
			submitHomeCmd.decryptResponse("");
			submitHomeCmd.setPayTypeId(PaymentGlobalConfig.merchantPayMethod);
			NetEngine.submit(this,submitHomeCmd,this,false);
		}else if(cmd instanceof HomeMenuCmd){
			if(AppUtils.isWifiConnected(this)){
				Map updateinfo = (Map) PaymentState.resultCache.get("updatelist");
				if(updateinfo!=null){
					ModuleManager.startUpdate(this, updateinfo);
				}
			}
			// Distribution is skipped at this point while a module download is in progress.
			if(!ModuleManager.isDownloading()){
				loadPaymethodDistribution();
			}
		}
	}
	
	final void loadPaymethodDistribution(){
		if(distributed || isFinishing()) return;
		try {
			try {
				// A failure here is ignored, and the lookup below goes through getClassLoader() in
				// both cases.
				ModuleManager.getClassLoader(this);
			} catch (Exception e) {
				
			}
			// A missing class, constructor or method, or an exception thrown by distribution(), is
			// logged and ends the payment.
			Class cls = getClassLoader().loadClass("cn.alrovan.pppayment.PaymethodDistribution");
			Constructor cons = cls.getConstructor(new Class[]{Context.class});
			Object obj =cons.newInstance(new Object[]{this});
			Method md = cls.getDeclaredMethod("distribution");
			md.invoke(obj);
			distributed = true;
		}catch (Exception e) {
			Logger.error("", "ClassNotFoundException");
			PaymentState.finishPayment(this);
		}
	}
	
	/**
	 * PaymethodDistribution starts InitialAct for a result: 1 is success, anything else failed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result reaching this activity settles the payment, whatever its request code.
		PaymentState.paySuccess = (resultCode == 1);
		PaymentState.finishPayment(this);
	}
	
	@Override
	public void onFailure(Cmd cmd) {
		// The toast uses the application context because this activity finishes right after it is
		// shown.
		AppUtils.showShortToast(getApplicationContext(), cmd.getResultInfo());
		PaymentState.finishPayment(this);
		finish();
	}

	@Override
	public void onDisconnected() {
		PaymentState.finishPayment(this);
		finish();
	}


	@Override
	public void onRetry() {
		
	}

	@Override
	public void onError(String requestId, String resultInfo) {
		AppUtils.showShortToast(getApplicationContext(), resultInfo);
		PaymentState.finishPayment(this);
		finish();
	}

	@Override
	public Resources getResources() {
		
		// Built once and cached. If ModuleManager fails, the payment is finished, the field
		// stays null, so the next call tries again, and the activity's own resources are returned.
		if(cachedResources==null){
			try {
				// Built from the activity's own resources by ModuleManager.
				cachedResources = ModuleManager.getResources(this, super.getResources());
			} catch (Exception e) {
				PaymentState.finishPayment(this);
			}
		}
		
		return cachedResources != null ? cachedResources : super.getResources();
	}
	
	@Override
	public void setTheme(int resid) {
		// The requested resid is ignored: the activity always keeps its cached AppBaseTheme,
		// whatever theme the framework or a caller asks for.
		getTheme();
	}
	
	@Override
	public Theme getTheme() {
		
		if(cachedTheme!=null){
			return cachedTheme;
		}
		
		themeResId = R.style.AppBaseTheme;
		applyThemeStyle();
		
		return cachedTheme;
	}
	
	private void applyThemeStyle(){
		boolean replace = false;
		// With the cache empty, as on every call from getTheme, a new Theme is made from this
		// activity's resources and seeded from the base context's theme. The style is then applied
		// with force set, so its values override the copied ones.
		if(cachedTheme==null){
			replace=true;
			cachedTheme = this.getResources().newTheme();
			Theme originalTheme = this.getBaseContext().getTheme();
			if(originalTheme!=null){
				cachedTheme.setTo(originalTheme);
			}
		}
		cachedTheme.applyStyle(themeResId, replace);
	}
	
	public static WaitingActivity getInstance(){
		return instance;
	}
	
	/**
	 * msgId and arg1 are handed to WaitingHandler, which runs them on the main thread.
	 */
	public void sendHandlerMessage(int msgId,int arg1){
		
		Message msg = handler.obtainMessage();
		msg.what = msgId;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		Logger.info(TAG, "onRestoreInstanceState:" + PaymentState.payCompleted);
		// 调用回调接口
		if(PaymentState.resultNotified){
			if(PaymentState.merchantCallback==null){
				return;
			}
			if (PaymentState.paySuccess) {
				PaymentState.merchantCallback.responseData(1, PaymentGlobalConfig.merchantOrdersMoney);
			} else {
				PaymentState.merchantCallback.responseData(-2, "支付失败");
			}
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
