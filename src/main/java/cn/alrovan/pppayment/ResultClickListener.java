package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

// 相应的对话框监听器
class ResultClickListener implements android.content.DialogInterface.OnClickListener {
	final UserMessageAct activity;
	private final String resultCode;// 返回码
	private final String errorMessage;// 报错信息

	ResultClickListener(UserMessageAct activity, String resultCode, String errorMessage) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * resultCode must not be null. "-1" ends the flow: the error text goes back to InitialAct
	 * under "zsht_failed", and this activity's result is set to -2.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (resultCode.equals("-1")) {
			Intent intent = new Intent("intent.action.result.failed");
			Bundle bundle = new Bundle();
			bundle.putString("zsht_failed", errorMessage);
			intent.putExtras(bundle);
			intent.setClass(activity, InitialAct.class);
			activity.setResult(-2, intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			dialog.dismiss();
			activity.startActivity(intent);
		} else {
			// Any other result uses the server response code to choose which field to focus for
			// correction. Codes not listed fall back to the card number field.
			String responseCode = activity.mSignBack.getOrderId();
			if (responseCode.equals("2P5002") || responseCode.equals("2P5001") || responseCode.equals("2P5028")) {
				activity.verifyCodeEdit.requestFocus();
			} else if (responseCode.equals("2P5020") || responseCode.equals("0P1017") || responseCode.equals("0P1034") || responseCode.equals("2P5014")
					|| responseCode.equals("2P5031")) {
				// If the card was prefilled, these codes only mark it verified and move no focus.
				if (activity.cardPrefilled) {
					activity.cardVerified = true;
				} else {
					activity.phoneEdit.requestFocus();
				}
			} else if (responseCode.equals("0P2012") || responseCode.equals("0P2011") || responseCode.equals("0P2001")
					|| responseCode.equals("0P2009") || responseCode.equals("2P2016") || responseCode.equals("0P2017")
					|| responseCode.equals("0P2016") || responseCode.equals("2P5027")) {
				activity.cardNumberEdit.requestFocus();
			} else if (responseCode.equals("0S8303")) {
				activity.idNumberEdit.requestFocus();
			} else if (responseCode.equals("2P5025")) {
				activity.cardVerified = true;
				// 第一个标记为'1'的位置对应需要重新输入的字段
				String fieldFlags = activity.mSignBack.getReserved();
				// Only the first '1' counts, because the outer break stops the loop. For example,
				// "0010" focuses the real name field. Positions past 3 fall back to the card
				// number field. An empty string, or one with no '1', leaves focus unchanged.
				for (int index = 0, length = fieldFlags.length(); index < length; index++) {
					if (fieldFlags.charAt(index) != '1') {
						continue;
					}
					switch (index) {
					case 0: {
						activity.cardNumberEdit.requestFocus();
						break;
					}
					case 1: {
						activity.idNumberEdit.requestFocus();
						break;
					}
					case 2: {
						activity.realNameEdit.requestFocus();
						break;
					}
					case 3: {
						activity.phoneEdit.requestFocus();
						break;
					}
					default: {
						activity.cardNumberEdit.requestFocus();
						break;
					}
					}
					break;
				}
			} else {
				activity.cardNumberEdit.requestFocus();
			}
		}
	}
}
