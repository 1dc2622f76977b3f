/*
 * Collects a payer's bank card number, ID number, name and phone, checks them, and drives a chain
 * of JSON requests through Tools (sign-state query, add card, SMS code request and check, bind
 * card, sign-status query, payment confirm). Clicks start PhoneCheckThread or UserMessageThread,
 * and the package-private steps here report back by posting Messages or Runnables to the shared
 * handler. Each request helper first copies tranresult and resultinfo into mSignBack's orderId and
 * orderTime. It then returns 0 for "000000", -1 for other codes, -10 for an empty or "请求失败!"
 * reply, and -11 when the JSON cannot be read. The flags cardPrefilled, hasSend, isNeedAuthcode
 * and cardVerified carry the flow's state between these steps, and resetAfterEdit clears them
 * after an edit. An SMS content observer can be registered to watch for a 4- or 6-digit code.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrovan.pppayment.global.PaymentParams;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.pppayment.global.TransactionData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageAct extends Activity implements View.OnClickListener {

    /**
     * Message codes sent to handler: sendResult uses MESSAGE_BACK_2_PAYLIST, a successful SMS
     * request uses MESSAGE_AUTH_CODE_SENT, validateInput failures use MESSAGE_SHOW_CORRECT_FOCUS,
     * and sendMaskedCardInfo uses MESSAGE_SHOW_SIGN_INFO.
     */
    static final int MESSAGE_BACK_2_PAYLIST = 110003;
    static final int MESSAGE_AUTH_CODE_SENT = 110002;
    static final int MESSAGE_SHOW_CORRECT_FOCUS = 110004;
    static final int MESSAGE_SHOW_SIGN_INFO = 110018;
    
    /**
     * Bundle keys for the masked card label and the masked holder name carried by a
     * MESSAGE_SHOW_SIGN_INFO message.
     */
    private static final String SHOW_PAY_CARD = "show_pay_card";
    private static final String SHOW_CARDHOLEDR_NAME = "show_cardholedr_name";
	
	/**
	 * Set by onActivityResult when a resultCode 2 reply lacks a true "authcode" extra. While it is
	 * set, the confirm button replays dialogTitle and dialogMessage instead of starting
	 * UserMessageThread, and resetAfterEdit clears it on any edit.
	 */
	boolean cardVerified = false;
	/**
	 * Snapshot of the card field, taken in validateInput (or prefillFields when details are
	 * prefilled). bindCard sends it and sendMaskedCardInfo masks it.
	 */
	String cardNumber = "";

	String phoneNumber = "";
	/**
	 * Read from verifyCodeEdit only when isNeedAuthcode is true at validation time, otherwise it
	 * keeps its previous value. prepareCardSubmit copies it into mSend as the auth code.
	 */
	private String verifyCode = "";

	/**
	 * validateInput may rewrite a trailing non-digit of this value to "x" before it is checked and
	 * sent.
	 */
	String idNumber = "";

	EditText cardNumberEdit;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	EditText idNumberEdit;
	EditText realNameEdit;
	String realName = "";

    Button orderSureNextButton;

    Dialog alertDialog;

    /**
     * mSend holds outgoing request values and mSignBack holds response values. Both arrive as
     * intent extras, and every request step reads and overwrites them. Their accessor names don't
     * match the JSON keys: for example getBankSerial is sent as cardnum, and orderId holds
     * tranresult.
     */
    TransactionData mSend;
    PaymentParams mSignBack;
    /**
     * List of error entries searched by tool.findResponseData when a -1 result is turned into a
     * dialog.
     */
    ArrayList mErrorMessage;

    private LinearLayout bankcardLayout;
	private TextView backTv;

    /**
     * Non-cancellable progress dialog shown during thread work. showDialog closes it whenever a
     * result or error dialog replaces it.
     */
    ProgressDialog progressDialog;
    Tools tool;

    private SmsObserver smsObserver;

    private UserMessageThread messageThread;
    /**
     * onSaveInstanceState always stores true, so onCreate sees true whenever the activity is
     * rebuilt from saved state and shows the failure dialog instead of resuming the order.
     */
    private boolean isDestroy = false;  // 订单是否被打断

	 /**
	  * Last dialog text, written by showResultDialog and onActivityResult. The confirm click
	  * replays it while cardVerified is set.
	  */
	 String dialogTitle = "";
	 String dialogMessage = "";

    // 验证码倒计时
	 Runnable countDownRunnable = new CountdownRunnable(this);

     /**
      * Created as a field, so it is built during activity construction on the main thread and
      * bound to that looper. Messages sent from worker threads are therefore handled on the UI
      * thread.
      */
     Handler handler = new UserMessageHandler(this);

    RelativeLayout authCodeLayout;

    private TextView bankcardAgreement;
	/**
	 * Resource ids are looked up at runtime by name through Tools.getResourceId, and onClick
	 * dispatches by comparing view ids against these stored values.
	 */
	private int bankcardAgreementId;
	private int backTvId;

    Button authCodeButton;

	private int authCodeButtonId;

	private int orderSureNextButtonId;

	private CheckBox agreementCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout id is resolved by name, like every view lookup in initViews.
        setContentView(Tools.getResourceId(this,"zsht_user_message",2));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        Bundle bun = this.getIntent().getExtras();

        // The extras must be read before initViews, because initViews reads mSignBack and
        // prefillFields reads mSend. Missing extras leave these null and initViews fails.
        mSend = (TransactionData) bun
                .getSerializable("bundle_check_phone_requestMessage");
        mSignBack = (PaymentParams) bun
                .getSerializable("bundle_check_phone_responseMessage");
        mErrorMessage = (ArrayList) bun.getSerializable("bundle_myAlrovan_errorMessageList");

        initViews();
        setListeners();
        
        // The code button starts disabled and grey; tickCountdown is the only method here that
        // re-enables it.
        authCodeButton.setClickable(false);
        authCodeButton.setTextColor(Color.GRAY);

        // A non-null bundle always carries isDestroy true from onSaveInstanceState, so a rebuilt
        // activity stops here with the failure dialog.
        if (savedInstanceState != null) {
            isDestroy = savedInstanceState.getBoolean("isDestroy",false);

            // 销毁时弹出
            if (isDestroy) {
                tool.handleFailure(this,alertDialog,"订单未完成","请重新支付！",true);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!verifyCodeEdit.getText().equals("")) {
            // Moves the cursor to the end of any code already in the field when the screen comes
            // back.
            verifyCodeEdit.setSelection(verifyCodeEdit.getText().length());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written unconditionally, so any later recreation from this bundle is treated as an
        // interrupted order in onCreate.
        outState.putBoolean("isDestroy",true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Stops SMS notifications once the screen is hidden. onStart and onResume don't register
    	// it again; a new observer is only created when buildSmsFilter runs.
    	if(smsObserver!=null)
    	this.getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runnable does not run against the destroyed
        // activity's views.
        handler.removeCallbacks(countDownRunnable);
    }
    


    /**
         * 回调信息
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null)
            {
                switch (resultCode)
                {
                    // resultCode 2 is the only code handled; any other code, or a null intent, is
                    // ignored.
                    case 2:
                    {
                        Bundle resultBundle = data.getExtras();
                        // A false or missing "authcode" extra marks the card as failed
                        // verification. It clears the SMS state and the code field, hides the code
                        // row, and stores the dialog text so the next confirm click shows it. The
                        // "back" value then picks the field to focus, and a missing key gives 0,
                        // which setFocus ignores.
                        if (!resultBundle.getBoolean("authcode", false))
                        {
                            cardVerified = true;
                            isNeedAuthcode = false;
                            hasSend = false;
                            verifyCodeEdit.setText("");
                            authCodeLayout.setVisibility(View.GONE);
                            // 显示错误弹框
                            dialogTitle = resultBundle.getString("title");
                            dialogMessage = resultBundle.getString("message");
                        }
                        // 光标停留在输入错误处
                        setFocus(resultBundle.getInt("back"));
                        break;
                    }

                }
            }
        }
        
        

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (event.getKeyCode()) {
                // The back key goes through tool.confirmAbort instead of closing the activity;
                // returning true consumes the event.
                case KeyEvent.KEYCODE_BACK:
                	tool.confirmAbort(this, alertDialog, true, -2);
                	return true;
                default:
                    break;
            }
            return super.onKeyDown(keyCode, event);
        }
    
    private void setListeners() {

        bankcardAgreement.setOnClickListener(this);
        backTv.setOnClickListener(this);
        orderSureNextButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        
        // Each input field gets its own watcher built with this activity. These watchers are
        // attached only after initViews, so prefillFields' setText calls happen before any of them
        // is attached.
        idNumberEdit.addTextChangedListener(new IdNumberWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
        realNameEdit.addTextChangedListener(new RealNameWatcher(this));
        cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));

    }

    /**
     * Must run after mSend and mSignBack are set, because it fills the order labels from mSignBack
     * and finishes with prefillFields.
     */
    private void initViews() {

        authCodeLayout = (RelativeLayout) findViewById(Tools.getResourceId(this, "zsht_authcodeLayout", 1));
        bankcardLayout = (LinearLayout) findViewById(Tools.getResourceId(this, "zsht_layout_agreement", 1));
        authCodeButtonId = Tools.getResourceId(this, "zsht_bt_user_message_getAuthCode", 1);
        orderSureNextButtonId = Tools.getResourceId(this, "zsht_bt_user_message_confirm", 1);
        cardNumberEdit = (EditText) findViewById(Tools.getResourceId(this, "zsht_ed_user_message_bankcard_card_number", 1));
        phoneEdit = (EditText) findViewById(Tools.getResourceId(this, "zsht_ed_user_message_phone_number", 1));
        idNumberEdit = (EditText) findViewById(Tools.getResourceId(this, "zsht_ed_user_message_IDnumber", 1));
        realNameEdit = (EditText) findViewById(Tools.getResourceId(this, "zsht_ed_user_message_realName", 1));
        verifyCodeEdit = (EditText) findViewById(Tools.getResourceId(this, "zsht_ed_user_message_authCode", 1));
        orderSureNextButton = (Button) findViewById(orderSureNextButtonId);
        authCodeButton = (Button) findViewById(authCodeButtonId);
        // The code row stays hidden until a step of the flow decides an SMS code is needed.
        authCodeLayout.setVisibility(View.GONE);
        TextView mOrderInfo = (TextView) findViewById(Tools.getResourceId(this, "zsht_tv_pay_orderInfo", 1));
        TextView mOrderAmt = (TextView) findViewById(Tools.getResourceId(this, "zsht_tv_pay_orderAmt", 1));

        bankcardAgreementId = Tools.getResourceId(this,"zsht_tv_bankcard_agreement",1);
        bankcardAgreement = (TextView) findViewById(bankcardAgreementId);
		backTvId = Tools.getResourceId(this, "zsht_tv_user_message_back", 1);
		backTv = (TextView) findViewById(backTvId );

        agreementCheckBox = (CheckBox) findViewById(Tools.getResourceId(this, "zsht_cb_bankcard_agreement", 1));

        // This single Tools instance carries every network call and failure dialog in the
        // activity.
        tool = new Tools();

        mOrderInfo.setText(mSignBack.getExpireDate());
        // The amount line is built from mSignBack.getCardNo(), and the order line from
        // getExpireDate().
        mOrderAmt.setText("金额: " + mSignBack.getCardNo() + " 元");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // GetCodeDismissListener is attached once and runs on every dismissal of the shared
        // progress dialog, whichever flow showed it.
        progressDialog
                .setOnDismissListener(new GetCodeDismissListener(this));

        prefillFields();

    }

	public void onClick(View view) {
		if (view.getId() == bankcardAgreementId) {
			Intent intent = new Intent();
			intent.setClass(this, BankcardAgreement.class);
			startActivityForResult(intent, 0);
			return;

		}

		if (view.getId() == backTvId) {

			tool.confirmAbort(this, alertDialog, true, -2);
			return;

		}

		// The phone is masked to its first three and last three of eleven digits: "13812345678"
		// becomes "138****678". This reads mSend's phone, not the edit field, and a value shorter
		// than 11 characters throws in substring.
		if (view.getId() == authCodeButtonId) {
			// 防止短时间内多次点击
			authCodeButton.setClickable(false);
			progressDialog.setMessage("正在发送短信验证码到"
					+ mSend.getPhone().substring(0, 3) + "****"
					+ mSend.getPhone().substring(8, 11) + ",请稍后...");

			showProgressDialog();

            // Removes the previous observer before the new request, so at most one stays
            // registered once registerSmsObserver runs again.
            if (smsObserver != null)
                this.getContentResolver().unregisterContentObserver(smsObserver);


            new PhoneCheckThread(this).start();

			return;
		}

		if (view.getId() == orderSureNextButtonId) {
            // The button is disabled before the dialog appears, blocking a second submit while the
            // work runs.
            orderSureNextButton.setClickable(false);

			progressDialog.setMessage("正在进行信息校验，请稍后...");

            showProgressDialog();

            // After a failed verification, the stored dialog is shown at once and the progress
            // dialog closed without any network work. Otherwise a new UserMessageThread is kept in
            // messageThread, which handleAuthCodeFailure later reuses.
            if (cardVerified) {
                tool.handleFailure(UserMessageAct.this,alertDialog,dialogTitle,dialogMessage,false);
                progressDialog.dismiss();
            } else {
                messageThread = new UserMessageThread(this);
                messageThread.start();
            }

        }

    }

    private void prefillFields() {


        // Only a non-null, non-empty phone from mSend is copied into the phone field.
        if (mSend.getPhone() != null && !mSend.getPhone().equals("")) {
            phoneEdit.setText(mSend.getPhone());
            phoneNumber= phoneEdit.getText().toString();
            phoneEdit.setSelection(phoneNumber.length());
        } 
        // Server-supplied card details are used when postCode is non-null and resultMsg is "1".
        // Remark fills the card number, signType the ID, and version the name. cardPrefilled then
        // makes validateInput skip the field checks and sendMaskedCardInfo skip binding, and the
        // agreement block is hidden.
        if (mSignBack.getPostCode()!=null && mSignBack.getResultMsg().equals("1")) {//   预填充实名信息
        	
            cardNumberEdit.setText(mSignBack.getRemark());
            idNumberEdit.setText(mSignBack.getSignType());
            realNameEdit.setText(mSignBack.getVersion());

            cardPrefilled = true;

            cardNumber = cardNumberEdit.getText().toString();
            idNumber = idNumberEdit.getText().toString();
            realName = realNameEdit.getText().toString();
            cardNumberEdit.setSelection(cardNumber.length());
            idNumberEdit.setSelection(idNumberEdit.length());
            realNameEdit.setSelection(realNameEdit.length());
            
            
            // With the details filled, focus jumps straight to the code field.
            verifyCodeEdit.requestFocus();
            
            bankcardLayout.setVisibility(View.GONE);
			
        }


	}
    /**
     * True while the three card fields still hold server-supplied values; resetAfterEdit clears
     * them together when one is changed.
     */
    boolean cardPrefilled = false;
    /**
     * True once a response asks for an SMS code. validateInput then requires a 4- or 6-character
     * code.
     */
    private boolean isNeedAuthcode = false;

    /**
     * Set after the sign-state query succeeds or a code is sent, so the next edit of any field
     * restarts the flow through resetAfterEdit.
     */
    boolean hasSend = false;

    /**
     * Any edit clears cardVerified. The condition groups as (cardPrefilled && length changed) ||
     * hasSend. Example: with prefilled fields, deleting one card digit changes the length, so all
     * three fields and the code are cleared. If the edit left the field empty, nothing is wiped
     * but the flags still reset. In both cases the agreement block shows again and the code row
     * hides. previousText must not be null.
     */
    final void resetAfterEdit(EditText field, Editable s, String previousText) {
        cardVerified = false;

        if (cardPrefilled && s.length() != previousText.length() || hasSend) {
            if (s.length() > 0) {
                if (cardPrefilled) {
                    cardNumberEdit.setText("");
                    idNumberEdit.setText("");
                    realNameEdit.setText("");
                }
                verifyCodeEdit.setText("");
            }

            cardPrefilled = false;
            isNeedAuthcode = false;
            hasSend = false;
		    bankcardLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Packs title, text and a field position into the shared message. Positions 1 to 4 follow
     * setFocus's numbering, 5 marks the code and 10 the agreement box.
     */
    final void postValidationError(Bundle bundle, Message msg, String title, String text, int position) {
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putInt("requestFocus", position);
        msg.setData(bundle);

        handler.sendMessage(msg);
    }

    /**
     * Values outside 1 to 4, such as 0, 5 or 10, move no focus.
     */
    void setFocus(int location) {
        switch (location) {
            case 1:
                cardNumberEdit.requestFocus();
                break;
            case 2:
                idNumberEdit.requestFocus();
                break;
            case 3:
                realNameEdit.requestFocus();
                break;
            case 4:
                phoneEdit.requestFocus();
                break;

        }
    }

    final void tickCountdown() {

        // Pins the button to its current size so later label changes don't resize it.
        authCodeButton.setWidth(authCodeButton.getWidth());
        authCodeButton.setHeight(authCodeButton.getHeight());
        authCodeButton.setText("60");

        int secondsLeft = Integer.parseInt(authCodeButton.getText().toString());

        if (secondsLeft <= 0) {
            String phoneNumber = phoneEdit.getText().toString();
                // The button is re-enabled only when the phone field passes tool.checkByType type
                // 1; otherwise it stays grey with the "获取" label.
                if (tool.checkByType(phoneNumber, 1) == 0) {
                    authCodeButton.setClickable(true);
                    authCodeButton.setTextColor(Color.BLACK);
                }
                authCodeButton.setText("获取");

        } else {
            authCodeButton.setClickable(false);
            authCodeButton.setTextColor(Color.GRAY);

            // Removing before posting keeps at most one pending tick, so repeated calls can't run
            // the countdown faster than once a second.
            handler.removeCallbacks(countDownRunnable);
            handler.postDelayed(countDownRunnable, 1000);
        }

    }

    // 检查信息完整性
    final boolean validateInput() {

        // A single shared message carries whichever check fails first. Each failure returns at
        // once, so at most one error dialog is queued per call.
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        msg.what = MESSAGE_SHOW_CORRECT_FOCUS;
                    if(isNeedAuthcode)
                    {
                        verifyCode = verifyCodeEdit.getText().toString();
                    }
        // Prefilled details skip every field check; only the SMS code rules below still apply.
        if (!cardPrefilled) {

        cardNumber = cardNumberEdit.getText().toString();
        phoneNumber = phoneEdit.getText().toString();
        idNumber = idNumberEdit.getText().toString();
        realName = realNameEdit.getText().toString();

            // All four fields empty gives one combined message and focuses the card field.
            if (cardNumber.equals("") && phoneNumber.equals("")
                    && idNumber.equals("")
                    && realName.equals("")) {
                postValidationError(bundle, msg, "输入项不能为空", "请完成输入！", 1);
                return false;
            }

            // 逐项检测基本信息和输入的有效性
            if (cardNumber.equals("")) {
                postValidationError(bundle, msg, "银行卡号不能为空", "请输入银行卡号！", 1);
                return false;
            }
            if (idNumber.equals("")) {

                postValidationError(bundle, msg, "身份证号不能为空", "请输入开户身份证号！",
                        2);
                return false;
            }

            if (realName.equals("")) {
                postValidationError(bundle, msg, "姓名不能为空", "请输入开户姓名！", 3);
                return false;
            }

            if (phoneNumber.equals("")) {
                postValidationError(bundle, msg, "手机号不能为空", "请输入手机号码！", 4);
                return false;
            }

            if (isNeedAuthcode) {
                if (verifyCode.equals("")) {
                    postValidationError(bundle, msg, "短信验证码不能为空", "请输入短信验证码！",
                            5);
                    return false;
                }
            }

            // A checkByType result of 0 means the value is accepted; the card uses type 4, the ID
            // type 0 and the phone type 1.
            if (tool.checkByType(cardNumber, 4) != 0) {
                postValidationError(bundle, msg, "银行卡号错误", "银行卡号错误,请重新输入",
                        1);
                return false;
            }

            // Any non-digit last character becomes lowercase "x": "11010519491231002X" becomes
            // "11010519491231002x". The empty check above guarantees at least one character. The
            // rewritten value stays in idNumber and is what bindCard sends.
            String tail = idNumber.substring(idNumber.length() - 1,
                    idNumber.length());
            if (tail.matches("[^0-9]")) {
                idNumber = idNumber.substring(0, idNumber.length() - 1) + "x";
            }

            if (tool.checkByType(idNumber, 0) != 0) {
                postValidationError(bundle, msg, "身份证号错误", "身份证号错误,请重新输入",
                        2);
                return false;
            }
            // A single character is rejected; no upper length limit is checked here.
            if (realName.length() < 2) {
                postValidationError(bundle, msg, "姓名错误",
                        "姓名长度应为2-4个汉字", 3);
                return false;
            }

            // 遍历字符串是否全部为中文字符
            boolean isAllChinese = true;
            // Accepts only chars from 0x4E00 up to 0x9FFE. "张三" passes, while "Li" or "张·三" fails,
            // because the middle dot lies outside the range.
            for (int i = 0, len = realName.length(); i < len; i++) {
                final char c = realName.charAt(i);
                if (c < 0x4e00 || c >= 0x9fff) {
                    isAllChinese = false;
                    break;
                }
            }

            if (!isAllChinese) {
                postValidationError(bundle, msg, "姓名错误",
                        "您输入的银行卡持卡人姓名有误，请重新输入！", 3);
                return false;
            }

            if (tool.checkByType(phoneNumber, 1) != 0) {
                postValidationError(bundle, msg, "无效手机号码",
                        "手机号码不正确，请检查！", 4);
                return false;
            }

            // The agreement box is required only on this path, since prefilled details hide its
            // layout.
            if (!agreementCheckBox.isChecked()) {
                postValidationError(bundle, msg, "请勾选《银行卡支付协议》",
                        "勾选“我已阅读并同意《银行卡支付协议》”才能继续支付", 10);
                return false;
            }

        } else if (isNeedAuthcode && verifyCode.equals("")) {
            postValidationError(bundle, msg, "短信验证码不能为空", "请输入短信验证码！",
                    5);
            return false;
        }

        // Applies to both paths: a 4- or 6-character code passes, while "12345" fails.
        if (isNeedAuthcode && verifyCode.length() != 4 && verifyCode.length() != 6) {
            postValidationError(bundle, msg, "短信验证码不正确", "短信验证码应为4位数字！",
                    5);
            return false;
        }

        return true;
    }

    // 确认输入内容
    final boolean bindCard() {

        // 获取银行信息

        int nResult = tool.queryBankCards(UserMessageAct.this, mSend, mSignBack);

        // A nonzero result from tool.queryBankCards is posted through sendResult and stops the
        // step.
        if (nResult != 0) {
            sendResult(nResult,false);
            return false;
        }

        // Copies the validated fields into the setters that requestAddCard sends: bankSerial as
        // cardnum, merchantOrder as id, transTime as accname, an empty banktype and cardtype "0".
        // The auth code is cleared.
        mSend.setBankSerial(cardNumber);
        mSend.setMerchantOrder(idNumber);
        mSend.setTransTime(realName);
        mSend.setAccountName("");
        mSend.setValidity("0");
        mSend.setAuthCode("");

                            // On success, requestAddCard has stored the card index, bank name and
                            // needbind flag in mSignBack for sendMaskedCardInfo.
                            nResult = requestAddCard();
                            if (nResult != 0) {
                                sendResult(nResult,false);
                                return false;
                            }
        return true;
    }

    /**
     * 查询签约状态，需要时发送短信验证码
     */
    final void checkCardAndSendCode() {

        // On success, hasSend is set right away, so the next edit through resetAfterEdit resets
        // the flow.
        int nResult = tool.querySignState(UserMessageAct.this, mSend, mSignBack);

        if (nResult == 0) {

            hasSend = true;

            // paypalmsmssend (errorCode) "0" with banksmssend (errorMsg) "0" means no SMS code is
            // needed, so the flow goes straight to the sign-status query and payment display.
            if (mSignBack.getErrorCode().equals("0") && mSignBack.getErrorMsg().equals("0")) {
                sendMaskedCardInfo();// 回用户名、卡号

            } else {
                // The code field is now required. Showing it is posted to the UI thread, because
                // this runs off the main thread.
                isNeedAuthcode = true;
                handler.post(new ShowViewDismissRunnable(this));

                // An SMS is actually requested only for signflag (extra) "2" with errorMsg "1";
                // otherwise the user is just shown the code field.
                if (mSignBack.getExtra().equals("2")&&mSignBack.getErrorMsg().equals("1")) {
                    // The auth code is cleared before the send request, so the "authcode" key
                    // carries an empty value.
                    mSend.setAuthCode("");
                    int nResultTemp = requestAuthCode("1");
                    if (nResultTemp == 0) {// 发送短信成功
                        isNeedAuthcode = true;
                        hasSend = true;
                        handler.sendEmptyMessage(MESSAGE_AUTH_CODE_SENT);
                    } else {
                        handleAuthCodeFailure(nResultTemp);
                    }

                }
            }
        } else {// 查询失败
            sendResult(nResult,false);
        }

    }

    /**
     * Uses the orderId left by requestAuthCode. "2P5028" and "2P5025" are reported with isShowAuth
     * true, so showResultDialog hides the code row. Any other code clears hasSend and calls
     * messageThread.run(), which runs its body synchronously on the current thread. messageThread
     * must already exist from a confirm click.
     */
    void handleAuthCodeFailure(int nResultTemp) {
        isNeedAuthcode = false;
        mSend.setSignState("1");

        if (mSignBack.getOrderId().equals("2P5028")) {
            hasSend = true;
            sendResult(nResultTemp,true);
        } else if (mSignBack.getOrderId().equals("2P5025")) {
            hasSend = true;
            sendResult(nResultTemp,true);
        } else {
            hasSend = false;
            messageThread.run();
        }
    }

    // 获得短信验证码
    int requestAuthCode(String flag) {

        // The flag is stored as the token id and sent as reqflag with opcode 190004.
        mSend.setTokenId(flag);

        mSend.setOpcode("190004");
        String mRequest = toJsonRequest(
                "opcode", mSend.getOpcode(),
                "reqflag", mSend.getTokenId(),
                "authcode", mSend.getAuthCode());

        String resultMsg = tool.sendTransData(UserMessageAct.this, mRequest);
        // An empty reply or the literal failure text both count as a network error (-10).
        if (resultMsg.equals("") || resultMsg.equals("请求失败!")) {
            return -10;// 网络异常
        }

        try {
            // getString throws JSONException when a key is missing, so a reply without tranresult
            // or resultinfo returns -11.
            JSONObject JObject = new JSONObject(resultMsg);

            mSignBack.setOrderId((JObject.getString("tranresult")));
            mSignBack.setOrderTime(JObject.getString("resultinfo"));


            if (mSignBack.getOrderId().equals("000000")) {

                // secondreqflag is kept in channel; prepareCardSubmit reads it to choose the next
                // flag.
                mSignBack.setChannel(JObject.getString("secondreqflag"));
                return 0;
            } else if (mSignBack.getOrderId().equals("2P5025")) {
                mSignBack.setReserved(JObject
                        .getString("verifyresultflag"));
                return -1;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            // 数据解析失败
            e.printStackTrace();
            return -11;

        }
    }

    /**
     * 准备提交代信
     *
     * @return
     */

    final boolean prepareCardSubmit() {

        //将输入的短信验证码打入记录中
        mSend.setAuthCode(verifyCode);

        // The code is checked with tool.verifyAuthCode only when errorCode is not "0"; a failure
        // goes through sendResult.
        if (!mSignBack.getErrorCode().equals("0")) {

            // 提交短信验证码进行校验
            int nResult = tool.verifyAuthCode(UserMessageAct.this, mSend, mSignBack);
            if (nResult != 0) {
                sendResult(nResult,false);
                return false;
            }
        }

        // When extra is "2", the flag is "2" only if errorMsg is "1" and channel (secondreqflag
        // from the earlier send) is "1", and the entered code is kept. Otherwise the flag is "1"
        // and the code is cleared: errorMsg "1" with channel "0" sends reqflag "1" and an empty
        // authcode.
        if (mSignBack.getExtra().equals("2")) {
            String transFlag;
            if (mSignBack.getErrorMsg().equals("1") &&
                    mSignBack.getChannel().equals("1")) {
                transFlag = "2";
            } else {
                transFlag = "1";
                mSend.setAuthCode("");
            }


            int nResultTemp = requestAuthCode(transFlag);
            if (nResultTemp != 0) {
                sendResult(nResultTemp,false);
                return false;
            }

        }

        return true;
    }

    private int requestAddCard() {
        // Sends opcode 281004 with the phone as userid and the card fields that bindCard copied
        // into mSend.
        mSend.setOpcode("281004");
        
        String mRequest = toJsonRequest(
                "opcode", mSend.getOpcode(),
                "userid", mSend.getPhone(),
                "banktype", mSend.getAccountName(),
                "cardtype", mSend.getValidity(),
                "cardnum", mSend.getBankSerial(),
                "id", mSend.getMerchantOrder(),
                "accname", mSend.getTransTime());

        String resultMsg = tool.sendTransData(UserMessageAct.this, mRequest);
        if (resultMsg.equals("") || resultMsg.equals("请求失败!")) {
            return -10;// 网络异常
        }

        try {
            JSONObject JObject = new JSONObject(resultMsg);

            mSignBack.setOrderId((JObject.getString("tranresult")));
            mSignBack.setOrderTime(JObject.getString("resultinfo"));


            // On success, five extra keys must all be present, or getString throws and -11 is
            // returned even though tranresult was "000000". needbind goes into sessionId, where
            // sendMaskedCardInfo reads it.
            if (mSignBack.getOrderId().equals("000000")) {
                mSignBack.setPostCode(JObject.getString("cardindex"));
            	mSignBack.setSignature(JObject.getString("bankname"));
            	mSignBack.setSessionId(JObject.getString("needbind"));//此字段表示是否需要绑卡
            	mSignBack.setMerchantId(JObject.getString("banktype"));
            	mSignBack.setTerminalId(JObject.getString("cardtype"));

                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            // 数据解析失败
            e.printStackTrace();
            return -11;

        }

    }
    
    // 绑定银行卡
    private int requestBindCard() {

    	// Same card fields as requestAddCard plus the auth code, but without userid.
    	mSend.setOpcode("140004");
        String mRequest = toJsonRequest(
                "opcode", mSend.getOpcode(),
                "banktype", mSend.getAccountName(),
                "cardtype", mSend.getValidity(),
                "cardnum", mSend.getBankSerial(),
                "id", mSend.getMerchantOrder(),
                "accname", mSend.getTransTime(),
                "authcode", mSend.getAuthCode());

        String resultMsg = tool.sendTransData(UserMessageAct.this, mRequest);
        if (resultMsg.equals("") || resultMsg.equals("请求失败!")) {
            return -10;// 网络异常
        }

        try {
            JSONObject JObject = new JSONObject(resultMsg);

            mSignBack.setOrderId((JObject.getString("tranresult")));
            mSignBack.setOrderTime(JObject.getString("resultinfo"));

            // Success overwrites cardindex, bankname and banktype but leaves sessionId alone; the
            // caller sets it to "0".
            if (mSignBack.getOrderId().equals("000000")) {
            	mSignBack.setPostCode(JObject.getString("cardindex"));
            	mSignBack.setSignature(JObject.getString("bankname"));
            	mSignBack.setMerchantId(JObject.getString("banktype"));

                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            // 数据解析失败
            e.printStackTrace();
            return -11;

        }
    }

    /**
     * 查询绑卡结果
     */
    private int requestSignStatus() {

        mSend.setOpcode("561004");
        // Built by hand instead of through toJsonRequest; only the opcode is sent.
        String mRequest = String.format("{'opcode':'%s'}"
                ,mSend.getOpcode());
        String resultMsg = tool.sendTransData(UserMessageAct.this, mRequest);
        if (resultMsg.equals("") || resultMsg.equals("请求失败!")) {
            // 网络异常
            return -10;
        }
        try {
            JSONObject JObject = new JSONObject(resultMsg);
            mSignBack.setOrderId((JObject.getString("tranresult")));
            mSignBack.setOrderTime(JObject.getString("resultinfo"));

            if (mSignBack.getOrderId().equals("000000")) {
                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            // 数据解析失败
            e.printStackTrace();
            return -11;
        }
    }

    /**
     * 确认支付
     */
    final int requestPaymentConfirm() {
    	

		// Sends opcode 390004 with the values sendMaskedCardInfo stored in mSend: the card index,
		// empty cvn2 and date, mSignBack's auth code as paymethod, and terminalId as paychannel.
		// sendMaskedCardInfo has to run first.
		mSend.setOpcode("390004");
		String mRequest=toJsonRequest(
				"opcode", mSend.getOpcode(),
				"cardindex", mSend.getCardIndex(),
				"cvn2", mSend.getCvn2(),
				"date", mSend.getExpiryDate(),
				"paymethod", mSend.getSmsCode(),
				"paychannel", mSend.getCardHolder());
    	
        String resultMsg = tool.sendTransData(UserMessageAct.this, mRequest);
        if (resultMsg.equals("") || resultMsg.equals("请求失败!")) {
            return -10;// 网络异常
        }
        try {
            JSONObject JObject = new JSONObject(resultMsg);
            mSignBack.setOrderId((JObject.getString("tranresult")));
            mSignBack.setOrderTime(JObject.getString("resultinfo"));

            // 解析确认支付过程是否发生错误
            if (mSignBack.getOrderId().equals("000000")) {
                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {

            // 数据解析失败
            e.printStackTrace();
            return -11;

        }
    }

    final void sendMaskedCardInfo() {

        // A failed sign-status query goes straight to sendResult without building any display
        // text.
        int nResult = requestSignStatus();
        if (nResult == 0) {

            // Binding happens only for typed-in cards whose add-card reply had needbind "1".
            // Setting sessionId to "0" afterwards keeps a later pass from binding again.
            if (!cardPrefilled&&mSignBack.getSessionId().equals("1")) {
                int nResultTemp = requestBindCard();
                if (nResultTemp == 0) {

                    mSignBack.setSessionId("0");

                } else {

                    sendResult(nResultTemp,false);
                    return;
                }
            }

            String maskedCardHolderName = "";
            final String remainString = "*";


            String cardHolderTemp = "", bankCard = "", bankName = "";



            // Prefilled details take the card number and name from mSignBack, since these fields
            // may hold edited text.
            if(cardPrefilled){
                cardNumber = mSignBack.getRemark();
                realName = mSignBack.getVersion();
            }
            // 生成用户名称的掩码

            StringBuffer str = new StringBuffer();

            // Every character except the last becomes "*": "张三丰" becomes "**丰". An empty name
            // throws on substring(-1, 0).
            int len = realName.length();

            for (int i = 0; i < len - 1; i++) {
                str.append(remainString);
            }

            str.append(realName.substring(len - 1, len));

            cardHolderTemp = str.toString();
            bankCard = cardNumber;
            int bankCardLength = bankCard.length();

            bankName = (mSignBack.getSignature() == null) ? "" : mSignBack
                    .getSignature();

            maskedCardHolderName = cardHolderTemp;

            // Keeps the last four digits: "6222021234567890" adds " (**7890)" to the bank name. A
            // card number shorter than four characters throws here.
            String payCard = " (**"
                        + bankCard.substring(bankCardLength - 4,
                        bankCardLength) + ")";
            bankName = bankName + payCard;
            // Fills the fields requestPaymentConfirm sends, taken from the add-card or bind-card
            // reply.
            mSend.setCardIndex(mSignBack.getPostCode());
			
            mSend.setCvn2("");
            mSend.setExpiryDate("");
            mSend.setSmsCode(mSignBack.getAuthCode());
            mSend.setCardHolder(mSignBack.getTerminalId());

            Bundle bun = new Bundle();
            Message msg = handler.obtainMessage();
            bun.putString(SHOW_PAY_CARD, bankName);
            bun.putString(SHOW_CARDHOLEDR_NAME, maskedCardHolderName);
            msg.setData(bun);

            msg.what = MESSAGE_SHOW_SIGN_INFO;
            handler.sendMessage(msg);


        } else {

            sendResult(nResult,false);
        }
    }
    
    /**
     * Reads alternating key and value arguments; a trailing key without a value is ignored by the
     * i + 1 bound. String.valueOf turns a null value into the text "null", and a repeated key
     * keeps its last value.
     */
    private static String toJsonRequest(String... pairs) {
        JSONObject request = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                request.put(pairs[i], String.valueOf(pairs[i + 1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * The boolean parameter shadows the field and only travels in the message as isShowAuth; the
     * field is left unchanged.
     */
    void sendResult(int nResult,boolean isNeedAuthcode ) {

        Bundle bun = new Bundle();
        Message msg = handler.obtainMessage();

        bun.putInt("iResult", nResult);
        bun.putBoolean("isShowAuth",isNeedAuthcode);
        msg.setData(bun);

        msg.what = MESSAGE_BACK_2_PAYLIST;
        handler.sendMessage(msg);
    }


    /**
     * Maps a step result to dialog text and a result code for ResultClickListener. It overwrites
     * dialogTitle and dialogMessage, which a later confirm click may replay.
     */
    final void showResultDialog(final int nResult,boolean isShowVerifyCode) {

        // 设置默认值
        dialogTitle = "错误";
        // The default message is the server's resultinfo, kept from the last request.
        dialogMessage = mSignBack.getOrderTime();
        String resultAndroid = "-1";

        if(isShowVerifyCode){
            authCodeLayout.setVisibility(View.GONE);
        }
        switch (nResult) {
            case 0:

                // A 0 result changes the dialog only when resultMsg is "5" (frozen card), which
                // also sets the code to "0"; otherwise the defaults and "-1" remain.
                if (mSignBack.getResultMsg().equals("5")) {

                    dialogTitle = "此卡已冻结";

                    dialogMessage = "添加银行卡已成功，但银行卡"
                            + mSignBack.getRemark()
                            + " 已冻结，请使用其他银行卡支付！";
                    resultAndroid = "0";
                }
                break;

            case -1:
                // tool.findResponseData looks up the orderId in mErrorMessage and fills
                // mSignBack's error fields. An empty message falls back to resultinfo, and a miss
                // falls back to the generic title with code "-1".
                if (tool.findResponseData(UserMessageAct.this, mSignBack.getOrderId(),
                        mErrorMessage, mSignBack)) {
                    dialogTitle = mSignBack.errorTitle;
                    dialogMessage = mSignBack.errorMessage;
                    if (dialogMessage == null || dialogMessage.equals("")) {
                        dialogMessage = mSignBack.getOrderTime();
                    }

                    resultAndroid = mSignBack.errorHandlerCode;
                } else {
                    dialogMessage = mSignBack.getOrderTime();
                    dialogTitle = "错误";
                    resultAndroid = "-1";
                }

                break;

            // Network and parse errors use fixed text, and resultAndroid stays "-1".
            case -10:
                // 网络异常
                dialogTitle = "网络异常";
                dialogMessage = "网络异常，请稍后再试。";
                break;
            case -11:
                // 数据解析有误
                dialogTitle = "错误";
                dialogMessage = "数据解析失败！";

                break;
            default:
                dialogTitle = "错误";
                dialogMessage = "请重新支付！";
                break;
        }

        final String message = dialogMessage;
        final String title = dialogTitle;

            // The dialog cannot be cancelled, so it closes only through its button or
            // UserMessageKeyListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(message).setNeutralButton("确定",
                    new ResultClickListener(UserMessageAct.this, resultAndroid,
                            message)).setOnKeyListener(new UserMessageKeyListener(this)).setCancelable(false);
            showDialog(builder);

    }

    private void showProgressDialog() {
        // Closes any visible alert first, so only one dialog is on screen at a time.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        progressDialog.show();
    }

    void showDialog(AlertDialog.Builder builder) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // alertDialog is replaced each time, so a later showProgressDialog closes the newest one.
        alertDialog = builder.create();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        alertDialog.show();
    }

    // 根据号码过滤规则生成短信查询条件
    void buildSmsFilter(String validateFilter) {

        // Splits comma-separated sender rules. Plain entries become exact address matches; entries
        // with "*" become a prefix and a suffix LIKE split at the first "*". Example:
        // "10086,955*8" gives " ((address=?) or (address like ? and address like ?)) and ((body
        // like ?) or (body like ?)) and (type=?)" with args 10086, 955%, %8, %支付%, %验证码% and 1.
        // Type 1 is the SMS inbox.
        String[] regex = validateFilter.split(",");
        List<String> normalRegex = new ArrayList<String>();
        List<String> wildcardRegex = new ArrayList<String>();

        for (int i = 0, length = regex.length; i < length; i++) {
            if (regex[i].indexOf("*") == -1)
                normalRegex.add(regex[i]);
            else
                wildcardRegex.add(regex[i]);
        }

        StringBuffer strSelectionBuffer = new StringBuffer();
        StringBuffer wildcardRegexValues = new StringBuffer();
        strSelectionBuffer.append(" (");

        // 添加address匹配
        for (int i = 0, length = normalRegex.size(); i < length; i++) {
            strSelectionBuffer.append("(address=?)");
            wildcardRegexValues.append(normalRegex.get(i));
            if (i != normalRegex.size() - 1) {
                strSelectionBuffer.append(" or ");
                wildcardRegexValues.append(",");
                continue;
            } else {
                // The body and type tail is added after the last plain entry only when no wildcard
                // entries follow; otherwise the wildcard loop adds it.
                if (wildcardRegex.size() == 0) {

                    strSelectionBuffer
                            .append(") and ((body like ?) or (body like ?)) and (type=?)");

                    wildcardRegexValues.append(",");
                    wildcardRegexValues.append("%支付%");
                    wildcardRegexValues.append(",");
                    wildcardRegexValues.append("%验证码%");
                    wildcardRegexValues.append(",1");
                }
            }

        }

        // 添加带通配符的address匹配
        for (int i = 0, length = wildcardRegex.size(); i < length; i++) {
            // The buffer starts as " (", two characters, so " or " is added only once a term
            // already exists.
            if (strSelectionBuffer.length() > 2) {
                strSelectionBuffer.append(" or ");
                wildcardRegexValues.append(",");
            }
            strSelectionBuffer
                    .append("(address like ? and address like ?)");
            // A limit of 2 splits only at the first "*" and keeps a trailing empty part: "955*"
            // gives the pair 955% and %.
            String[] regexValues = wildcardRegex.get(i).split("\\*", 2);
            wildcardRegexValues.append(regexValues[0] + "%");
            wildcardRegexValues.append(",");
            wildcardRegexValues.append("%" + regexValues[1]);

            if (i == wildcardRegex.size() - 1) {

                strSelectionBuffer
                        .append(") and ((body like ?) or (body like ?)) and (type=?)");
                wildcardRegexValues.append(",");
                wildcardRegexValues.append("%支付%");
                wildcardRegexValues.append(",");
                wildcardRegexValues.append("%验证码%");
                wildcardRegexValues.append(",1");
            }
        }

        mSelection = strSelectionBuffer.toString();
        // The args are joined with commas and split again, so a rule value that contains a comma
        // would shift every later argument.
        mSelectionArgs = wildcardRegexValues.toString().split(",");
        
        registerSmsObserver();
    }

    private void registerSmsObserver(){
    	// Replaces any existing observer and clears the code field before a new code can arrive.
    	if(smsObserver!=null)
            this.getContentResolver().unregisterContentObserver(smsObserver);
    	verifyCodeEdit.setText("");
    	// new Handler() binds to the calling thread's looper, so this method must run on a thread
    	// that has one.
    	smsObserver = new SmsObserver(this, new Handler());
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }
    
    /**
     * Query condition and arguments built by buildSmsFilter for matching incoming SMS.
     */
    String mSelection;
    String[] mSelectionArgs;
    
    final String extractVerifyCode(String smsBodyLine) {
		// 匹配6位或4位数字验证码
		String patternCoder = "\\d{6}|\\d{4}";
		String verifyCodeTemp = "";
		Pattern pattern = Pattern.compile(patternCoder);
		Matcher matcher = pattern.matcher(smsBodyLine);

		if (matcher.find()) {
			verifyCodeTemp = matcher.group(0);
		}
	
		
		return verifyCodeTemp;
	}
}
