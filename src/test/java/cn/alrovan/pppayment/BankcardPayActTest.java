package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BankcardPayActTest extends ScreenTestBase {

	@Test
	public void creditCardChecksTheExpiryThenPays() throws Exception {
		BankcardPayAct pay = openCardPage("B1", CREDIT);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.zsht_bankcard_validity_Layout).getVisibility());
		pay.securityCodeEdit.setText("123");
		pay.validityEdit.setText("1399");
		pay.confirmButton.performClick();
		expectDialog("有效期错误", "信用卡有效期错误,请重新输入");
		pay.validityEdit.setText("0120");
		pay.confirmButton.performClick();
		expectDialog("有效期已失效", "有效期已失效，请输入合理有效期！");
		int nextYear = Integer.parseInt(new SimpleDateFormat("yy").format(new Date())) + 1;
		pay.validityEdit.setText(String.format("12%02d", nextYear % 100));
		pay.confirmButton.performClick();
		next(pay, SuccessAct.class);
	}

	@Test
	public void keypadPaysAndTheBoundCardThenPaysDirectly() throws Exception {
		BankcardPayAct pay = openCardPage("B2", DEBIT);
		assertEquals(View.VISIBLE, pay.keyboardLayout.getVisibility());
		for (String key : new String[] {"1", "2", "3", "4", "5"}) {
			pay.keyboardLayout.findViewWithTag(key).performClick();
		}
		pay.confirmButton.performClick();
		expectDialog("支付密码位数不正确", "请输入6位支付密码！");
		pay.keyboardLayout.findViewWithTag("6").performClick();
		assertEquals("••••••", pay.passwordView.getText().toString());
		pay.authCheckBox.setChecked(true); // 下次免验证
		pay.confirmButton.performClick();
		next(pay, SuccessAct.class);

		// Next order from the same phone: the bound card is filled in and paid after one confirmation.
		UserMessageAct a = payBoundCard("B3");
		next(a, SuccessAct.class);
		// The same order a second time: the server's refusal reaches the screen.
		payBoundCard("B3");
		expectDialog("错误", "订单不存在或已支付");
	}

	private UserMessageAct payBoundCard(String orderNo) throws Exception {
		UserMessageAct a = openInfoScreen(orderNo);
		assertEquals(DEBIT, a.cardNumberEdit.getText().toString());
		assertEquals(NAME, a.realNameEdit.getText().toString());
		a.orderSureNextButton.performClick();
		waitFor(() -> a.authCodeLayout.getVisibility() == View.VISIBLE);
		a.authCodeButton.performClick();
		expectDialog("获取短信验证码成功", "已将验证码发送到138****8000,请注意查收！");
		assertEquals(server.lastCode(), a.verifyCodeEdit.getText().toString());
		a.orderSureNextButton.performClick();
		expectDialog("提示", "您即将支付 100 元,是否确认支付？");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return a;
	}
}
