package cn.alrovan.pppayment.keyboard;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrovan.pppayment.BankcardPayAct;
import cn.alrovan.pppayment.global.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码键盘：按键放在 BankcardPayAct.keyboardLayout 中，输入框只显示掩码，各位数字存于
 * passwordList，取出时经 Tools 加密。
 */
public class KeyboardHelper implements View.OnClickListener {
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "完成"};
	private static final int PASSWORD_LENGTH = 6;

	public List<String> passwordList = new ArrayList<String>();

	private final BankcardPayAct activity;
	private final Tools tools;
	private TextView inputView;

	public KeyboardHelper(BankcardPayAct activity, Tools tools) {
		this.activity = activity;
		this.tools = tools;
	}

	// 绑定显示掩码的输入框，首次绑定时生成按键
	public void bindInputView(TextView view) {
		inputView = view;
		if (activity.keyboardLayout.getChildCount() == 0) {
			LinearLayout rows = new LinearLayout(activity);
			rows.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < KEYS.length; i += 3) {
				LinearLayout row = new LinearLayout(activity);
				for (int j = i; j < i + 3; j++) {
					Button key = new Button(activity);
					key.setText(KEYS[j]);
					key.setTag(KEYS[j]);
					key.setOnClickListener(this);
					row.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
				rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			activity.keyboardLayout.addView(rows, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		showMask();
	}

	public void onClick(View v) {
		String key = (String) v.getTag();
		if (key.equals("删除")) {
			if (passwordList.size() > 0)
				passwordList.remove(passwordList.size() - 1);
		} else if (key.equals("完成")) {
			activity.keyboardLayout.setVisibility(View.GONE);
		} else if (passwordList.size() < PASSWORD_LENGTH) {
			passwordList.add(key);
		}
		showMask();
	}

	private void showMask() {
		StringBuffer mask = new StringBuffer();
		for (int i = 0; i < passwordList.size(); i++)
			mask.append("•");
		inputView.setText(mask.toString());
	}

	// 密码原文只在此处拼出，交给本地库加密（模式1）后返回
	public byte[] getPasswordBytes() {
		StringBuffer pin = new StringBuffer();
		for (int i = 0; i < passwordList.size(); i++)
			pin.append(passwordList.get(i));
		return tools.encryptBytes(pin.toString().getBytes(), 1);
	}
}
