/*
 * Shows a seller's deposit balance, required base deposit and a list of deposit records, and lets
 * the seller pay in more through a dialog. onCreate reads the shop and user ids, builds the views
 * and dialogs, shows the loading dialog and asks DesipotParsenter for data. The presenter answers
 * through GetDesipots or PostDesipot, which store the result in a field and post a message so the
 * handler updates the views. The spinner filters the stored records by cost type without a new
 * request, and a successful payment reloads everything. desipotModel, list and success are shared
 * by the callbacks, the handler and the listeners.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import enty.Success;
import enty.seller.DesipotDetailModel;
import enty.seller.DesipotModel;

import java.util.ArrayList;
import java.util.List;

import presenter.Seller.DesipotParsenter;

import util.LoginCheck;
import util.RandomCode;

import view.seller.IDesipotView;

/**
 * 保证金管理Activity
 */
public class SellerDesipotActivity extends SellerBase2Activity implements IDesipotView {
    private Spinner spinner_type;// 明细类型筛选--spinner
    private View dialog_view;// 支付保证金--dialog layout
    private Dialog dialog, payDialog;// 加载dialog + 支付保证金dialog
    private Button jn_btn;
    private TextView text_jb_desipot, text_base_desipot;// 我的保证金+基本保证金
    private String StrNum = "";// 缴纳保证金--验证码
    private ListView listView;
    private DesipotDetailAdapter desipotDetailAdapter;
    private List<DesipotDetailModel> list = new ArrayList<>();
    private long ShopId;
    private long UserId;
    private Success success;
    private DesipotParsenter desipotParsenter;
    private DesipotModel desipotModel;// 保证金
    /**
     * Codes: 0 only closes the loading dialog, 1 shows a loaded DesipotModel, 2 shows a payment
     * result; the callbacks set desipotModel or success before sending, and the handler reads
     * those fields.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    text_jb_desipot.setText("" + desipotModel.getMoney());
                    text_base_desipot.setText("" + desipotModel.getBaseDesipot());
                    // A null or empty record list keeps the rows already shown, because list and
                    // the adapter are left as they were.
                    if (desipotModel.getData() != null && desipotModel.getData().size() != 0) {
                        list = desipotModel.getData();
                        setAdapter();
                    }
                    break;
                case 2:
                    dialog.dismiss();
                    // The pay dialog closes whatever the outcome, so after a failure the seller
                    // sees only the returned message and must open the dialog again.
                    payDialog.dismiss();
                    Toast.makeText(SellerDesipotActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    // Success reloads balance and records so the new deposit appears.
                    if (success.isSuccess()) {
                        GetData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 加载布局
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setContentView(R.layout.desipot_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("保证金管理");
        LoginCheck ck = new LoginCheck(this);
        ShopId = Long.valueOf(ck.GetShopID());
        UserId = ck.GetUserId();
        initView();
        // initView must run first because it creates dialog; the handler closes it once a result
        // message arrives.
        dialog.show();
        GetData();
    }

    // 初始化
    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        text_base_desipot = (TextView) findViewById(R.id.text_base_desipot);
        text_jb_desipot = (TextView) findViewById(R.id.text_jb_desipot);
        jn_btn = (Button) findViewById(R.id.jn_btn);
        jn_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPayDialog(0);
            }
        });
        spinner_type = (Spinner) findViewById(R.id.spinner_type);
        listView = (ListView) findViewById(R.id.listview);
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means all records and requests them again through GetData; later
                // positions select cost type position - 1, so position 2 keeps records whose
                // getCostType() is 1.
                if (position == 0) {
                    GetData();
                } else {
                    int type = position - 1;
                    List<DesipotDetailModel> list1 = new ArrayList<>();
                    // Filtering always starts from the full record list in desipotModel, not from
                    // the current list, so switching types never narrows results step by step;
                    // before any data has loaded the result is empty.
                    List<DesipotDetailModel> list2 = desipotModel != null ? desipotModel.getData() : null;
                    if (list2 != null) {
                        for (DesipotDetailModel d : list2) {
                            if (d.getCostType() == type) {
                                list1.add(d);
                            }
                        }
                    }
                    list = list1;
                    setAdapter();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Both dialogs are created once and reused; the pay dialog's inflated view is kept in
        // dialog_view so showPayDialog can look up its fields on every opening.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        payDialog = new Dialog(this, R.style.dialog);
        dialog_view = inflater.inflate(R.layout.pay_dialog_view, null);
        payDialog.setContentView(dialog_view);
    }

    // 缴纳保证金dialog
    public void showPayDialog(int position) {
        Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_2);
        Button btn_no = (Button) dialog_view.findViewById(R.id.btn_1);
        TextView dialog_title = (TextView) dialog_view.findViewById(R.id.dialog_title);
        dialog_title.setText("缴纳保证金");
        // 支付金额
        final EditText money = (EditText) dialog_view.findViewById(R.id.txt_money);
        money.setVisibility(View.VISIBLE);
        // 支付密码
        final EditText paypwd = (EditText) dialog_view.findViewById(R.id.paypwd);
        // 验证码
        final EditText ptcode = (EditText) dialog_view.findViewById(R.id.ptcode);
        // 显示验证码
        final TextView paycode = (TextView) dialog_view.findViewById(R.id.payCode);
        // Each opening makes a new RandomCode and overwrites StrNum, so a code from an earlier
        // opening no longer matches; tapping the shown code makes a fresh one.
        final RandomCode code = new RandomCode();
        StrNum = code.numStr;
        paycode.setText(StrNum);
        paycode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                code.SetNum();
                StrNum = code.numStr;
                paycode.setText(StrNum);
            }
        });
        // These listeners replace the ones set on the previous opening, so the button works with
        // this opening's fields and code object.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum comes from the base deposit label filled in handler case 1, not from
                // desipotModel.
                double BaseDesipot = Double.valueOf("" + text_base_desipot.getText());
                String paypwd2 = "" + paypwd.getText();
                String CodeNum = "" + ptcode.getText();
                if (("" + money.getText()).equals("")) {
                    Toast.makeText(SellerDesipotActivity.this, "必须输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only whole numbers pass: "12.5" or a number too large for a long raises
                // NumberFormatException and shows the toast.
                long money2;
                try {
                    money2 = Long.valueOf("" + money.getText());
                } catch (NumberFormatException e) {
                    Toast.makeText(SellerDesipotActivity.this, "请输入有效的整数金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared as double: with a base of 500.0, 499 is rejected and 500 goes on.
                // Checks run in the order amount, password, code, so only the first problem is
                // reported.
                if (money2 < BaseDesipot) {
                    Toast.makeText(SellerDesipotActivity.this, "基本保证金必须>" + BaseDesipot, Toast.LENGTH_SHORT).show();
                    return;
                } else if (paypwd2.equals("")) {
                    Toast.makeText(SellerDesipotActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (CodeNum.equals("")) {
                    Toast.makeText(SellerDesipotActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exact, case-sensitive match against the code last shown; on a mismatch the
                // dialog stays open and nothing is sent.
                if (StrNum.equals(CodeNum)) {
                    dialog.show();
                    // The loading dialog stays up until PostDesipot posts message 2, or 0 when the
                    // result is null.
                    desipotParsenter.PostDesipot(money2, paypwd2, UserId, ShopId);
                } else {
                    Toast.makeText(SellerDesipotActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    // 设置适配器
    private void setAdapter() {
        // A new adapter wraps the current list object each time, so filtering swaps the list
        // reference instead of changing the old list.
        desipotDetailAdapter = new DesipotDetailAdapter(this, list);
        listView.setAdapter(desipotDetailAdapter);
    }

    // 获取保证金数据
    private void GetData() {
        // A new presenter is made on every load; the pay button calls PostDesipot on the one made
        // most recently, and onCreate's first load creates it.
        desipotParsenter = new DesipotParsenter(this);
        desipotParsenter.GetDesipots(ShopId, UserId);
    }

    // 获取保证金
    public void GetDesipots(DesipotModel model) {
        if (model != null) {
            desipotModel = model;
            handler.sendEmptyMessage(1);
        }
    }

    // 缴纳保证金结果
    public void PostDesipot(Success success) {
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(2);
        } else {
            // A null result only closes the loading dialog; the pay dialog stays open with its
            // input for another try.
            handler.sendEmptyMessage(0);
        }
    }

    // 保证金详细-adapter
    class DesipotDetailAdapter extends BaseAdapter {
        private List<DesipotDetailModel> list;
        private Context context;

        public DesipotDetailAdapter(Context context, List<DesipotDetailModel> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHodler viewHodler;
            // Holder pattern: child views are looked up once per inflated row and kept in the tag,
            // and recycled rows fetch them back.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.desipot_detail_adapter, null);
                viewHodler = new ViewHodler();
                viewHodler.detail_content = (TextView) convertView.findViewById(R.id.detail_content);
                viewHodler.detail_money = (TextView) convertView.findViewById(R.id.detail_money);
                viewHodler.detail_time = (TextView) convertView.findViewById(R.id.detail_time);
                viewHodler.detail_isrefund = (TextView) convertView.findViewById(R.id.detail_isrefund);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // Visibility is set in both branches because a recycled row may still show the refund
            // mark of an earlier item; IsRefund 1 shows it, any other value hides it.
            if(list.get(position).getIsRefund()==1)
            {viewHodler.detail_isrefund.setVisibility(View.VISIBLE);}
            else{
                viewHodler.detail_isrefund.setVisibility(View.GONE);
            }
            viewHodler.detail_content.setText(list.get(position).getRemark());
            // Concatenating with "" makes the value a String, so setText never takes it as a
            // resource id.
            viewHodler.detail_money.setText("" + list.get(position).getMoney());
            viewHodler.detail_time.setText(list.get(position).getCreateTime());
            return convertView;
        }

        private class ViewHodler {
            TextView detail_content, detail_money, detail_time,detail_isrefund;
        }
    }
}
