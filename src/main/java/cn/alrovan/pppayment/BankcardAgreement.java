/*
 * Shows the bank card agreement in a full-window activity whose layout and view ids are looked up
 * by name at runtime through Tools.getResourceId. The agreement text is loaded on an
 * AgreementLoadThread that is handed this activity, and the back view closes the screen through
 * AgreementCloseListener.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.alrovan.pppayment.global.Tools;

public class BankcardAgreement extends Activity{
	Handler handler;
	TextView agreementText;
	
	/**
	 * Handler() binds to the looper of the thread that constructs the activity, which for an
	 * activity is the main thread.
	 */
	public BankcardAgreement(){
		handler = new Handler();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The last argument is 2 where a layout is wanted and 1 where a view id is wanted, as the
		// calls below show.
		int resId = Tools.getResourceId(this, "zsht_bankcard_agreement", 2);
		this.setContentView(resId);
		
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		resId = Tools.getResourceId(this, "zsht_tv_bankcard_agreement_back", 1);
		TextView tvBack = (TextView) this.findViewById(resId);
		resId = Tools.getResourceId(this, "zsht_tv_bankcard_agreement_text", 1);
		agreementText = (TextView) this.findViewById(resId);
		
		// agreementText is assigned before the load thread starts, so it is already set when the
		// thread, which gets this activity, runs.
		loadAgreement();
		
		tvBack.setOnClickListener(new AgreementCloseListener(this));
	}
	
	private void loadAgreement(){
		AgreementLoadThread thread = new AgreementLoadThread(this);
		thread.start();
	}
}
