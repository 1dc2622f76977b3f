/*
 * Bank card payment screen that reads the request bean, response bean and error list from the
 * intent extras, shows the order details, and picks one of two input forms by the response's
 * terminal id. Id "1" shows validity and security code fields; any other id shows the cardholder
 * name, a password field typed on a custom keyboard, and the authorisation checkbox. Confirm
 * disables the button, shows a non-cancelable progress dialog and starts a BankcardPayThread.
 * Validation errors from checkCardInput reach the user as title and text messages posted to
 * BankcardHandler.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrovan.pppayment.keyboard.KeyboardHelper;
import cn.alrovan.pppayment.global.PaymentParams;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.pppayment.global.TransactionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is itself the click listener for the back and confirm views and the touch listener
 * for the password view.
 */
public class BankcardPayAct extends Activity implements View.OnClickListener, OnTouchListener {

	private int confirmButtonId;
	private int validityId, securityCodeId, passwordId;
	private TextView nameView, numberView;
	
	EditText validityEdit, securityCodeEdit;
	TextView passwordView;
	
	Button confirmButton;
	CheckBox authCheckBox;
	
	private int backId;
	private TextView backView;
	
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	public RelativeLayout keyboardLayout;	//元素键盘布局
	
	private boolean scrolled = false;		//滚动开关(默认为关闭)
	
	Tools tools;
	KeyboardHelper keyboardHelper;
	ProgressDialog progressDialog;
	Dialog dialog;
	
	TransactionData requestMessage;
	PaymentParams responseMessage;
	ArrayList errorMessageList;
	
	Handler messageHandler;
	
	/**
	 * The handler is built in the constructor, before onCreate, so sendDialogMessage works from
	 * any later point; BankcardHandler receives this activity.
	 */
	public BankcardPayAct() {
		super();
		messageHandler = new BankcardHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int resId = Tools.getResourceId(this, "zsht_bankcard_pay", 2);
		this.setContentView(resId);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// The starting intent must carry extras; getExtras returns null otherwise and the reads
		// below would throw.
		Bundle bundle = this.getIntent().getExtras();
		//获取申请消息请求bean
		requestMessage = (TransactionData) bundle.getSerializable("bundle_check_phone_requestMessage");
		//获取申请信息请求结果响应bean
		responseMessage = (PaymentParams) bundle.getSerializable("bundle_check_phone_responseMessage");
		//获取PaypalmMsg返回的错误消息
		errorMessageList = (ArrayList) bundle.getSerializable("bundle_myAlrovan_errorMessageList");
		String showCard = bundle.getString("show_pay_card");
		String showCardholder = bundle.getString("show_cardholedr_name");
		String[] numbers = new String[2];
		
		// initViews reads responseMessage, so the beans must be read before it runs, and it
		// assigns nameView and numberView used just below.
		initViews();
		bindListeners();
		
		if (showCard != null) {
			// The card string must contain a space; the first two parts are joined and any others
			// dropped, so "6222 **** 1234" shows as "6222****".
			numbers = showCard.split(" ");
			numberView.setText(numbers[0] + numbers[1]);
		}
		if (showCardholder != null) {
			nameView.setText(showCardholder);
		}
		// A non-null savedInstanceState means the system recreated the activity, so the payment is
		// reported as incomplete and the user is asked to pay again.
		if(savedInstanceState!=null){
			tools.handleFailure(this, dialog, "订单未完成", "请重新支付！", true);
    		return;
		}
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate only tests savedInstanceState for null and never reads this key.
		outState.putBoolean("isDestroy", true);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Must run after initViews, because the views are assigned there.
	 */
	private void bindListeners() {
		this.backView.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		// onTouch returns true, so the password view's own touch handling never runs and input
		// comes from the custom keyboard.
		this.passwordView.setOnTouchListener(this);
	}
	private void initViews() {
		tools = new Tools();
		// KeyboardHelper shares the same Tools instance created on the line above.
		keyboardHelper = new KeyboardHelper(this, tools);
		
		int id = Tools.getResourceId(this,"zsht_scrollViewLayout",1);
		scrollView = (ScrollView) this.findViewById(id);
		id = Tools.getResourceId(this, "zsht_linearLayout", 1);
		contentLayout = (LinearLayout) this.findViewById(id);
		
		// 以下是页面控件
		confirmButtonId = Tools.getResourceId(this,"zsht_bt_checkout_counter_pay_confirm", 1); 
		validityId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_validity", 1);
		securityCodeId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_security_code", 1);
		passwordId = Tools.getResourceId(this,"zsht_ed_checkout_counter_bankcard_password", 1);
		
		// 以下是订单信息显示
		int infoId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_orderInfo", 1);
		TextView infoView = (TextView) this.findViewById(infoId);
		int amountId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_orderAmt", 1);
		TextView amountView = (TextView) this.findViewById(amountId);
		int nameId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_name", 1);
		nameView = (TextView) this.findViewById(nameId);
		int numberId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_number", 1);
		numberView = (TextView) this.findViewById(numberId);
		validityEdit = (EditText) this.findViewById(validityId);
		securityCodeEdit = (EditText) this.findViewById(securityCodeId);
		passwordView = (TextView) this.findViewById(passwordId);
		backId = Tools.getResourceId(this,"zsht_tv_checkout_counter_bankcard_back", 1);
		backView = (TextView) this.findViewById(backId);
		
		confirmButton = (Button)this.findViewById(confirmButtonId);
		int keyboardLayoutId = Tools.getResourceId(this, "zsht_keyboardLayout", 1);
		keyboardLayout = (RelativeLayout) this.findViewById(keyboardLayoutId);
		
		int cbId = Tools.getResourceId(this, "zsht_cb_nextAuth", 1);
		authCheckBox = (CheckBox) this.findViewById(cbId);
		
		int nameLayoutId = Tools.getResourceId(this, "zsht_bankcard_name_Layout", 1);
		LinearLayout nameLayout = (LinearLayout) this.findViewById(nameLayoutId);
		int validLayoutId = Tools.getResourceId(this, "zsht_bankcard_validity_Layout", 1);
		LinearLayout validLayout = (LinearLayout) this.findViewById(validLayoutId);
		int securityLayoutId = Tools.getResourceId(this, "zsht_bankcard_security_code_Layout", 1);
		LinearLayout securityLayout = (LinearLayout) this.findViewById(securityLayoutId);
		int passwordLayoutId = Tools.getResourceId(this, "zsht_bankcard_password_Layout", 1);
		LinearLayout passwordLayout = (LinearLayout) this.findViewById(passwordLayoutId);
		
		int checkboxLayoutId = Tools.getResourceId(this, "zsht_credit_pointout_Layout", 1);
		LinearLayout checkboxLayout = (LinearLayout) this.findViewById(checkboxLayoutId);
						
		// 设置订单信息
		infoView.setText(responseMessage.getExpireDate());
		amountView.setText("金额: " + responseMessage.getCardNo() + " 元");
		
		// getTerminalId must not be null. "1" selects the validity and security code form; any
		// other value selects the name and password form.
		if(responseMessage.getTerminalId().equals("1")){
			nameLayout.setVisibility(View.GONE);
			validLayout.setVisibility(View.VISIBLE);
			securityLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.GONE);
			authCheckBox.setVisibility(View.GONE);
			checkboxLayout.setVisibility(View.VISIBLE);
		}
		else{
			nameLayout.setVisibility(View.VISIBLE);
			validLayout.setVisibility(View.GONE);
			securityLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
			authCheckBox.setVisibility(View.VISIBLE);
			checkboxLayout.setVisibility(View.GONE);
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在支付，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Not cancelable by back or outside touch, so it closes only through dismiss, which then
		// runs BankcardDismissListener.
		progressDialog.setOnDismissListener(new BankcardDismissListener(this));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The keyboard opens automatically only for terminal id "0"; other ids that are not "1"
		// show the password form without opening it.
		if(hasFocus && responseMessage.getTerminalId().equals("0") && !scrolled){
			showKeyboard();
		}
	}
	/**
	 * Posting defers the scroll until the current callback returns, so the keyboard that was just
	 * made visible can be laid out first.
	 */
	public void scrollToView(final View scroll, final View inner){
		Handler handler = new Handler();
		handler.post(new ScrollToBottomRunnable(this,scroll,inner));
	}
	private void showKeyboard(){
		// The isShown guard keeps repeated touches from rebinding the password view and scrolling
		// again.
		if (!keyboardLayout.isShown()) {
			keyboardLayout.setVisibility(View.VISIBLE);
			keyboardHelper.bindInputView(passwordView);
			scrollToView(scrollView, contentLayout);
		}
	}
	/**
	 * The caller supplies a fresh Bundle and Message; a Message can be sent only once, and
	 * checkCardInput sends at most one because it returns right after sending.
	 */
	void sendDialogMessage(Bundle data, Message message, String title, String text){
		data.putString("title", title);
		data.putString("text", text);
		message.setData(data);
		messageHandler.sendMessage(message);
	}
	/**
	 * Checks run in order and stop at the first failure: empty fields, then minimum lengths, then
	 * month range, then expiry. Validity is MMYY, so "0914" gives month 9 and year 14. Only
	 * minimum lengths are checked, so "09145" gives year 145.
	 */
	boolean checkCardInput(String validity, String security, Bundle dialogBundle, Message dialogMessage){
		if (validity.equals("")) {
			sendDialogMessage(dialogBundle, dialogMessage, "有效期不能为空", "请输入信用卡有效期！");
			return false;
		}
		if (security.equals("")) {
			sendDialogMessage(dialogBundle, dialogMessage, "安全码不能为空", "请输入信用卡安全码！");
			return false;
		}
		if (validity.length() < 4) {
			sendDialogMessage(dialogBundle, dialogMessage, "有效期位数不正确","请输入4位数字有效期，如09/14就输入0914！");
			return false;
		}
		if (security.length() < 3) {
			sendDialogMessage(dialogBundle, dialogMessage, "安全码位数不正确","请输入信用卡背面3位数字安全码！");
			return false;
		}
		
		// Non-digit input makes parseInt throw NumberFormatException, which nothing here catches.
		int validityMonth = Integer.parseInt(validity.substring(0, 2));
		int validityYear = Integer.parseInt(validity.substring(2));
		if (validityMonth < 1 || validityMonth > 12) {
			sendDialogMessage(dialogBundle, dialogMessage, "有效期错误","信用卡有效期错误,请重新输入");
			return false;
		}else{
			// 获取当前日期
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
			String nowValidate= dateFormat.format(new Date());
			// 年
			int year = Integer.parseInt(nowValidate.substring(2, 4));
			// 月
			int month = Integer.parseInt(nowValidate.substring(4));
			if (validityYear < year) {
				sendDialogMessage(dialogBundle, dialogMessage, "有效期已失效","有效期已失效，请输入合理有效期！");
				return false;
			} else if (validityYear == year && validityMonth < month) {
				sendDialogMessage(dialogBundle, dialogMessage, "有效期已失效","有效期已失效，请输入合理有效期！");
				return false;
			} else {
				return true;
			}
		}
	}
	// 实现OnClickListener接口中的方法
	public void onClick(View v) {
		if (v.getId() == this.backId) {
			tools.confirmAbort(this, dialog, false, 2);
		} else if(v.getId() == this.confirmButtonId){
			// Disabling the button keeps repeated taps from starting a second payment thread.
			confirmButton.setClickable(false);
			if(progressDialog != null && progressDialog.isShowing()){
				// Dismissing an already-showing dialog also fires BankcardDismissListener before
				// the dialog is shown again.
				progressDialog.dismiss();
			}
			progressDialog.show();
			BankcardPayThread thread = new BankcardPayThread(this);
			thread.start();
		}
	}
// 实现OnTouchListener接口中的方法
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == this.passwordId){
			showKeyboard();
		}
		else{
			keyboardLayout.setVisibility(View.GONE);
		}
		// Returning true consumes every touch on the listened view.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back first hides an open keyboard, and only when the keyboard is hidden asks to
				// abort; returning true stops the default back action from finishing the activity.
				if (keyboardLayout.isShown()) {
					keyboardLayout.setVisibility(View.GONE);
				}else{
					tools.confirmAbort(this, dialog, false, 2);
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
