package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.alrovan.pppayment.global.PaymentParams;
import cn.alrovan.pppayment.global.Tools;

public class SuccessAct extends Activity {
    PaymentParams paymentInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Tools.getResourceId(this, "zsht_success_page", 2));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.paymentInfo = (PaymentParams) getIntent().getExtras().getSerializable("bundle_check_phone_responseMessage");
        Button successButton = (Button) findViewById(Tools.getResourceId(this, "zsht_bt_success", 1));
        TextView successMessage = (TextView) findViewById(Tools.getResourceId(this, "zsht_tv_success_pointout", 1));
        successMessage.setText(String.format("支付成功!\n您已购买商品%s，\n支付总额%s 元", new Object[]{this.paymentInfo.getExpireDate(), this.paymentInfo.getCardNo()}));
        successButton.setOnClickListener(new SuccessButtonClickListener(this));
        if (savedInstanceState != null) {
            returnResult();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDestroy", true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            default:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
        }
        returnResult();
        return true;
    }

    final void returnResult() {
        Intent intent = new Intent("intent.action.result.success");
        Bundle bundle = new Bundle();
        bundle.putString("zsht_success", new StringBuilder("PP快捷支付付款成功！支付金额：").append(this.paymentInfo.getCardNo()).append(" 元").toString());
        intent.putExtras(bundle);
        intent.setClass(this, InitialAct.class);
        setResult(1, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
