/*
 * Lets the user pay for a submitted order, whose SubmitOrders arrives under the "obj" extra and
 * supplies the pay id and amount shown on screen. Two checkboxes act as one exclusive choice that
 * sets PayType, and the pay button hands the order to AlipayService or to the WeChat PayService
 * accordingly. Alipay reports back through handler as a message whose what equals
 * ALIPAY_HANDELER_CDOE, and a 9000 status forwards the same order to PayResultActivity. The back
 * arrow and the hardware back key both open a cancel-confirmation popup instead of leaving
 * directly.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import enty.SubmitOrders;

import payway.alipay.AlipayService;
import payway.alipay.PayResult;
import payway.wx.PayService;

import util.Constant;
import util.LoginCheck;

/**
 * 提交订单支付
 */
public class PaymentOrderActivity extends Activity implements View.OnClickListener {
    private LinearLayout payment_order_back;
    private TextView order_number, order_amount_tx;//订单号，付款金额
    private CheckBox usezfb_check, usevs_check;//支付宝支付，微信支付
    private Button btn_pay;//确认付款按钮

    /**
     * Read once from LoginCheck in onCreate and sent along with the WeChat payment.
     */
    private long UserId;
    private SubmitOrders submitOrders;

    /**
     * Starts at 0, so pressing pay before choosing a method matches neither branch and does
     * nothing.
     */
    private int PayType;//1为支付宝支付，2为微信支付

    /**
     * Holds the latest popup so its yes and no buttons can dismiss it.
     */
    private PopupWindow pop = null;
    private RelativeLayout yes, no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_order_activity);
        submitOrders = (SubmitOrders) getIntent().getExtras().getSerializable("obj");
        LoginCheck ck = new LoginCheck(PaymentOrderActivity.this);
        UserId = ck.GetUserId();
        initView();
        implementsOnclick();
        getData();
    }

    /**
     * 为控件实现单击事件
     */
    private void implementsOnclick() {
        payment_order_back.setOnClickListener(this);
        usezfb_check.setOnClickListener(this);
        usevs_check.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

    }

    private void initView() {
        payment_order_back = (LinearLayout) findViewById(R.id.payment_order_back);
        order_number = (TextView) findViewById(R.id.order_number);
        order_amount_tx = (TextView) findViewById(R.id.order_amount_tx);

        usezfb_check = (CheckBox) findViewById(R.id.usezfb_check);
        usevs_check = (CheckBox) findViewById(R.id.usevs_check);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_order_back:
                pop = cp_info_createPop();
                break;
            case R.id.usezfb_check:
                // A CheckBox toggles itself before this listener runs, so both boxes are set
                // explicitly: clicking the already checked box leaves it checked, and checking one
                // clears the other.
                usezfb_check.setChecked(true);
                usevs_check.setChecked(false);
                PayType = 1;
                break;
            case R.id.usevs_check:
                usevs_check.setChecked(true);
                usezfb_check.setChecked(false);
                PayType = 2;
                break;
            case R.id.btn_pay:
                if (PayType == 1) {
                    // The handler and code let the asynchronous Alipay result come back to this
                    // activity's handler.
                    AlipayService alipayService = new AlipayService(PaymentOrderActivity.this, handler, ALIPAY_HANDELER_CDOE);
                    // The pay id and amount are turned into strings by concatenation with an empty
                    // string.
                    alipayService.Pay(submitOrders.getOrderName(), submitOrders.getPayId() + "", submitOrders.getAmount() + "");
                }
                if (PayType == 2) {
                    PayService weiXinService = new PayService(PaymentOrderActivity.this);
                    // Only the Alipay path passes a handler; no WeChat result is handled in this
                    // activity.
                    weiXinService.Pay(submitOrders.getPayId(),UserId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取需要显示的数据
     */
    public void getData() {
        // The number shown to the user is the order's pay id.
        order_number.setText("订  单  号：" + submitOrders.getPayId());
        order_amount_tx.setText("￥" + submitOrders.getAmount());
    }

    /**
     * 创建取消支付弹窗
     */
    private PopupWindow cp_info_createPop() {
        // Builds and shows a new full-screen confirmation popup on every call and returns it for
        // the caller to store in pop; the button listeners read pop only when clicked, by which
        // time the caller has assigned it.
        PopupWindow mPopupWindow = null;
        if (null == mPopupWindow) {
            View po = View.inflate(PaymentOrderActivity.this, R.layout.cancelpop, null);
            yes = (RelativeLayout) po.findViewById(R.id.yes);
            no = (RelativeLayout) po.findViewById(R.id.no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    // When Constant.SUREORDER is 1 the user is sent to the order list before this
                    // screen finishes; otherwise the screen simply closes.
                    if (Constant.SUREORDER == 1) {//已确认提交订单
                        Intent intent = new Intent(PaymentOrderActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(PaymentOrderActivity.this, "已取消支付！", Toast.LENGTH_SHORT).show();
                    } else {
                        PaymentOrderActivity.this.finish();
                    }

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses, leaving the payment screen open.
                    pop.dismiss();

                }
            });
            mPopupWindow = new PopupWindow(po, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int popHeight = po.getHeight();
            // The measured height is replaced by a dimension resource, since a freshly inflated
            // view has not been laid out and reports 0.
            popHeight = getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            int windowHeight = display.getHeight();
            // The offset is the window height minus twice the popup height; with a 1920-pixel
            // window and a 300-pixel dimension it is 1320.
            int yOrign = windowHeight - popHeight - popHeight;
            mPopupWindow.showAtLocation(po, Gravity.CENTER, 0, yOrign);
        }
        return mPopupWindow;
    }

    //改写实体按键退出键的点击事件

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is = false;
        // The back key is consumed by returning true and opens the cancel popup; every other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pop = cp_info_createPop();
            is = true;
        } else {
            is = super.onKeyDown(keyCode, event);
        }
        return is;

    }

    /**
     * Tags Alipay result messages; the same value is given to AlipayService and matched in
     * handleMessage.
     */
    private final int ALIPAY_HANDELER_CDOE = 1;
    /**
     * Created during activity construction, so it is bound to the main thread's looper, and its
     * toasts and activity starts run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_HANDELER_CDOE://支付宝支付回调
                    // msg.obj carries the raw Alipay result string, which PayResult parses to
                    // expose its status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PaymentOrderActivity.this, PayResultActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed under "obj", the key PayResultActivity reads.
                        bundle.putSerializable("obj", submitOrders);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PaymentOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PaymentOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                default:
                    break;
            }
        }


    };
}
