package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cn.alrovan.pppayment.global.Tools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserMessageActTest extends ScreenTestBase {

	@Test
	public void entryRulesShowTheCodesMessages() throws Exception {
		UserMessageAct a = openInfoScreen("U1");
		enter(a, "", "", "", "", true);
		expectDialog("输入项不能为空", "请完成输入！");
		enter(a, "", ID, NAME, PHONE, true);
		expectDialog("银行卡号不能为空", "请输入银行卡号！");
		enter(a, "12345678901", ID, NAME, PHONE, true);
		expectDialog("银行卡号错误", "银行卡号错误,请重新输入");
		enter(a, DEBIT, "110105194912310021", NAME, PHONE, true);
		expectDialog("身份证号错误", "身份证号错误,请重新输入");
		assertTrue(a.idNumberEdit.hasFocus());
		enter(a, DEBIT, ID, "Li", PHONE, true);
		expectDialog("姓名错误", "您输入的银行卡持卡人姓名有误，请重新输入！");
		enter(a, DEBIT, ID, NAME, "17012345678", true);
		expectDialog("无效手机号码", "手机号码不正确，请检查！");
		enter(a, DEBIT, ID, NAME, PHONE, false);
		expectDialog("请勾选《银行卡支付协议》", "勾选“我已阅读并同意《银行卡支付协议》”才能继续支付");
	}

	@Test
	public void checkByTypeRules() {
		Tools tools = new Tools();
		assertEquals(0, tools.checkByType("11010519491231002x", 0));
		assertEquals(0, tools.checkByType("11010519491231002X", 0));
		assertEquals(0, tools.checkByType("110105800101001", 0)); // 15 digits, first generation
		assertEquals(-1, tools.checkByType("110105194912310021", 0)); // wrong check character
		assertEquals(-1, tools.checkByType("1101051949123100", 0));
		assertEquals(0, tools.checkByType("15912345678", 1));
		assertEquals(0, tools.checkByType("+8618912345678", 1));
		assertEquals(-1, tools.checkByType("17012345678", 1));
		assertEquals(-1, tools.checkByType("1381234567", 1));
		assertEquals(0, tools.checkByType("123456789012", 4));
		assertEquals(0, tools.checkByType(DEBIT, 4));
		assertEquals(-1, tools.checkByType("12345678901", 4));
		assertEquals(-1, tools.checkByType(DEBIT + "8", 4));
		assertEquals(-1, tools.checkByType("6222 0202 0000 1234", 4));
	}

	@Test
	public void smsCodeCountsDownAndIsFilledFromTheInbox() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		UserMessageAct a = openInfoScreen("U2");
		enter(a, DEBIT, ID, NAME, PHONE, true);
		expectDialog("获取短信验证码成功", "已将验证码发送到138****000,请注意查收！");
		assertEquals(View.VISIBLE, a.authCodeLayout.getVisibility());
		assertEquals("60", a.authCodeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("58", a.authCodeButton.getText().toString());

		ContentValues sms = new ContentValues();
		sms.put("address", "10690000");
		sms.put("body", "您的支付验证码为" + server.lastCode() + "，请勿泄露。");
		sms.put("date", String.valueOf(System.currentTimeMillis()));
		sms.put("type", "1");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		waitFor(() -> a.verifyCodeEdit.getText().length() > 0);
		assertEquals(server.lastCode(), a.verifyCodeEdit.getText().toString());

		a.orderSureNextButton.performClick();
		Intent cardPage = next(a, BankcardPayAct.class);
		assertEquals("Bank622202 (**4567)", cardPage.getStringExtra("show_pay_card"));
		assertEquals("*三", cardPage.getStringExtra("show_cardholedr_name"));
	}

	@Test
	public void wrongSmsCodeShowsTheServerReplyAndEndsThePayment() throws Exception {
		UserMessageAct a = openInfoScreen("U3");
		enter(a, DEBIT, ID, NAME, PHONE, true);
		expectDialog("获取短信验证码成功", "已将验证码发送到138****000,请注意查收！");
		a.verifyCodeEdit.setText(server.lastCode().equals("000000") ? "111111" : "000000");
		a.orderSureNextButton.performClick();
		expectDialog("错误", "短信验证码错误");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Intent back = next(a, InitialAct.class);
		assertEquals("intent.action.result.failed", back.getAction());
		assertEquals("短信验证码错误", back.getStringExtra("zsht_failed"));
	}

	@Test
	public void cancelEndsThePaymentAsFailed() throws Exception {
		UserMessageAct a = openInfoScreen("U4");
		a.findViewById(R.id.zsht_tv_user_message_back).performClick();
		expectDialog("安全支付", "操作尚未完成，确定放弃？");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		initial.newIntent(next(a, InitialAct.class));
		assertTrue(initial.get().isFinishing());
		assertEquals(-2, shadowOf(initial.get()).getResultCode());
		assertEquals("取消PP支付！", shadowOf(initial.get()).getResultIntent().getStringExtra("zsht_failed"));
	}

	/** In-memory content://sms: the inbox lists the rows of type 1, newest first; the selection is not evaluated. */
	public static class SmsProvider extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			rows.add(0, values);
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (ContentValues row : rows) {
				if (!"/inbox".equals(uri.getPath()) || "1".equals(row.getAsString("type"))) {
					Object[] values = new Object[columns.length];
					for (int i = 0; i < columns.length; i++) {
						values[i] = row.get(columns[i]);
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
