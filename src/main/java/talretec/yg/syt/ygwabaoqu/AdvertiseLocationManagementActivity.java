/*
 * Seller screen listing the shop's ad-slot orders, with payment for unpaid slots and a link to use
 * paid ones. setData shows a progress dialog and asks AdvertParsenter, on a background thread, for
 * the shop's order list. The result comes back through GetAdvertOrderList, which posts message 0
 * (no data) or 1 (show list) to the handler. In the list, a row's pay button posts message 4 with
 * the row position, which opens the pay dialog. There the password and a random captcha are
 * checked before PayAdvertOrder runs on another thread. Its result arrives as message 5, which
 * reloads the list on success. Every UI change goes through the handler, keyed by these message
 * codes.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Auction.OfferResultEntity;
import enty.Success;
import enty.seller.Advert.AdvertEntity;
import enty.seller.Advert.AdvertOrderEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import presenter.Seller.AdvertParsenter;

import util.LoginCheck;
import util.RandomCode;
import util.Constant;

import view.seller.IAdvertView;

import widget.RefreshableView;

/**
 * 广告位管理界面
 */
public class AdvertiseLocationManagementActivity extends SellerBase2Activity implements IAdvertView {

    private RefreshableView refreshableView;
    private ListView listview;
    /**
     * Replaced by each server result and shared with the adapter, so positions sent from rows
     * index this same list.
     */
    private List<AdvertOrderEntity> list = new ArrayList<>();
    private AdvertOrderAdapter advertOrderAdapter;
    private TextView no_data_text;
    //无广告提示布局
    private LinearLayout no_advertisement_layout;
    //添加广告的按钮
    private ImageButton add_advertisement_btn;
    private Button get_advertisement_qualifications;
    //进度加载框
    private Dialog dialog, payDialog;
    private View dialog_view;
    //Controller
    private AdvertParsenter advertParsenter;

    //用户Id和商家Id
    private long ShopId;
    private int UserId;
    /**
     * Last payment result, set in PayAdvertOrder just before message 5 is sent and read by the
     * handler.
     */
    private Success success;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 (null result): hides the list and the qualification button and shows
                // the no-data text and the no-advert layout.
                case 0:
                    dialog.dismiss();
                    no_data_text.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    get_advertisement_qualifications.setVisibility(View.GONE);
                    no_advertisement_layout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    dialog.dismiss();
                    no_data_text.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    get_advertisement_qualifications.setVisibility(View.VISIBLE);
                    no_advertisement_layout.setVisibility(View.GONE);
                    SetAdapter();
                    break;
                // Message 4 comes from an adapter row, and arg1 carries that row's list position.
                case 4:
                    showPayDialog(msg.arg1);
                    break;
                case 5:
                    // The list is reloaded only on success; the server message is shown as a toast
                    // in both cases.
                    if(success.isSuccess()){
                        payDialog.dismiss();
                        setData();
                    }
                    Toast.makeText(AdvertiseLocationManagementActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and header_title, a field of the base class, is
        // used right after it.
        setContentView(R.layout.advertisement_activity_layout);
        super.onCreate(savedInstanceState);
        header_title.setText("广告位管理");
        LoginCheck ck = new LoginCheck(AdvertiseLocationManagementActivity.this);
        ShopId = Long.valueOf(ck.GetShopID());
        // The user id is turned into a string and parsed as an int for the payment call.
        UserId = Integer.valueOf(ck.GetUserId() + "");
        dialog = new Dialog(AdvertiseLocationManagementActivity.this, R.style.dialog);
        payDialog = new Dialog(AdvertiseLocationManagementActivity.this, R.style.dialog);
        // payDialog gets its content in initView, which must run after both dialogs exist.
        dialog.setContentView(R.layout.dalog_layout);
        initView();
        setData();
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only waits two seconds and closes the header; it does not call
                // setData.
                try {
                    Thread.sleep(2000);
                    refreshableView.finishRefreshing();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        // The no-advert layout starts visible, and the handler toggles it once results arrive.
        no_advertisement_layout.setVisibility(View.VISIBLE);
    }


    /**
     * 从服务器获取数据
     */
    private void setData() {
        dialog.show();
        // The presenter is created once and reused by later reloads and by payment.
        if (advertParsenter == null) {
            advertParsenter = new AdvertParsenter(this);
        }
        new Thread() {
            @Override
            public void run() {
                advertParsenter.getAdvertOrderList(ShopId);
            }
        }.start();
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        no_advertisement_layout = (LinearLayout) findViewById(R.id.no_advertisement_layout);
        add_advertisement_btn = (ImageButton) findViewById(R.id.add_advertisement_btn);
        get_advertisement_qualifications = (Button) findViewById(R.id.get_advertisement_qualifications);
        refreshableView = (RefreshableView) findViewById(R.id.refresh_list);
        listview = (ListView) findViewById(R.id.listview);
        no_advertisement_layout.setOnClickListener(this);
        add_advertisement_btn.setOnClickListener(this);
        get_advertisement_qualifications.setOnClickListener(this);

        // The dialog view is inflated once and shared by every showPayDialog call, so each call
        // clears the old input and rebinds its listeners.
        dialog_view = inflater.inflate(R.layout.pay_dialog_view, null);
        payDialog.setContentView(dialog_view);

    }

    @Override
    public void onClick(View view) {
        // Both the empty-state layout and the qualification button open MarketPromotionActivity.
        switch (view.getId()) {
            case R.id.no_advertisement_layout:
            case R.id.get_advertisement_qualifications:
                Intent intent = new Intent(AdvertiseLocationManagementActivity.this, MarketPromotionActivity.class);
                startActivity(intent);
                break;
        }
    }

    //弹出支付对话框
    private String StrNum = "";

    public void showPayDialog(final int position) {
        Button btn_1, btn_2;
        // The confirm handler goes on the view with id btn_2 and the cancel handler on id btn_1.
        btn_1 = (Button) dialog_view.findViewById(R.id.btn_2);
        btn_2 = (Button) dialog_view.findViewById(R.id.btn_1);
        TextView dialog_content = (TextView) dialog_view.findViewById(R.id.dialog_title);
        dialog_content.setText("支付广告位");

        //获取支付密码和验证码框中的内容
        final EditText paypwd = (EditText) dialog_view.findViewById(R.id.paypwd);
        final EditText ptcode = (EditText) dialog_view.findViewById(R.id.ptcode);
        //显示验证码
        final TextView paycode = (TextView) dialog_view.findViewById(R.id.payCode);
        // A fresh RandomCode is made on each opening, so the captcha changes every time the dialog
        // is shown.
        final RandomCode code = new RandomCode();
        StrNum = code.numStr;
        paycode.setText(StrNum);
        //用户清空数据
        paypwd.setText("");
        ptcode.setText("");
        //用户点击验证码响应事件
        paycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the captcha makes a new number and updates StrNum, so a value typed
                // earlier no longer matches.
                code.SetNum();
                StrNum = code.numStr;
                paycode.setText(StrNum);
            }
        });

        //对话框的响应事件
        btn_1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Concatenating with "" turns the Editable text into a String.
                String paypwd2 = "" + paypwd.getText();
                String CodeNum = "" + ptcode.getText();
                //判断支付密码是否为空
                if (paypwd2.equals(""))
                    Toast.makeText(AdvertiseLocationManagementActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    //判断验证码是否为空
                else if (CodeNum.equals(""))
                    Toast.makeText(AdvertiseLocationManagementActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    //判断验证码是否正确
                else if (!StrNum.equals(CodeNum))
                    Toast.makeText(AdvertiseLocationManagementActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                else {//调用提交订单方法
                    new Thread() {
                        @Override
                        public void run() {
                            // Pays the order at the row position with its id, its order id as a
                            // string, the typed password and the user id; the result comes back
                            // through PayAdvertOrder.
                            advertParsenter.PayAdvertOrder(list.get(position).getId(), list.get(position).getOrderId() + "", paypwd2, UserId);
                        }
                    }.start();
                }
            }
        });
        //取消操作
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        //显示对话框
        payDialog.show();
    }

    @Override
    public void GetAdvertAuctioning(List<AdvertEntity> list) {

    }

    @Override
    public void PostOffer(OfferResultEntity result) {

    }

    @Override
    public void GetAdvertOrderList(List<AdvertOrderEntity> result) {
        // A non-null but empty list still goes to message 1, which shows an empty ListView instead
        // of the no-data layout.
        if (result != null) {
            this.list = result;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    private void SetAdapter() {
        advertOrderAdapter = new AdvertOrderAdapter(AdvertiseLocationManagementActivity.this, list, handler);
        listview.setAdapter(advertOrderAdapter);
    }

    @Override
    public void PayAdvertOrder(Success success) {
        // A null result posts nothing, so payDialog stays open with no toast.
        if(success!=null){
            this.success = success;
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Row adapter for ad orders; button clicks go back to the activity through the Handler it is
     * given.
     */
    class AdvertOrderAdapter extends BaseAdapter {

        private List<AdvertOrderEntity> list;
        private Context context;
        private Handler handler;

        public AdvertOrderAdapter(Context context, List<AdvertOrderEntity> list, Handler handler) {
            this.list = list;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final ViewHodler viewHodler;
            // Rows are recycled through the ViewHodler stored in the view tag, so every field the
            // adapter changes must be set on each bind.
            if (view == null) {
                view = View.inflate(context, R.layout.advert_order_adapter, null);
                viewHodler = new ViewHodler();
                viewHodler.advert_title = (TextView) view.findViewById(R.id.advert_title);
                viewHodler.onset_price = (TextView) view.findViewById(R.id.onset_price);
                viewHodler.h_time = (TextView) view.findViewById(R.id.h_time);
                viewHodler.m_time = (TextView) view.findViewById(R.id.m_time);
                viewHodler.s_time = (TextView) view.findViewById(R.id.s_time);
                viewHodler.img = (ImageView) view.findViewById(R.id.img);
                viewHodler.btn_canpan = (Button) view.findViewById(R.id.btn_canpai);
                viewHodler.orderstatus = (TextView) view.findViewById(R.id.orderstatus);
                viewHodler.money = (TextView) view.findViewById(R.id.money);
                viewHodler.use_advert = (Button) view.findViewById(R.id.use_advert);
                view.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) view.getTag();
            }
            // Status 5 shows the use-advert button instead of the pay button. Both branches set
            // visibility because a recycled row keeps its earlier state.
            if(list.get(position).getStatus() == 5){
                viewHodler.use_advert.setVisibility(View.VISIBLE);
                viewHodler.btn_canpan.setVisibility(View.GONE);
            }else{
                viewHodler.use_advert.setVisibility(View.GONE);
                viewHodler.btn_canpan.setVisibility(View.VISIBLE);
            }
            //支付
            viewHodler.btn_canpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            });
            //使用广告
            viewHodler.use_advert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,AddAdvertActivity.class);
                    Bundle bundle = new Bundle();
                    // The entity is cast to Serializable to travel in the bundle under "obj"; the
                    // cast throws if AdvertOrderEntity does not implement it.
                    bundle.putSerializable("obj",(Serializable) list.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            //设置广告标题
            viewHodler.advert_title.setText(list.get(position).getName());
            //设置广告图片
            Glide.with(context).load(Constant.IP+list.get(position).getImage()).into(viewHodler.img);
            //设置订单状态
            viewHodler.orderstatus.setText("状态：" + list.get(position).getOrderStatusName() + "");
            //设置价格
            viewHodler.money.setText("价格：￥" + list.get(position).getMoney());

            return view;
        }

        private class ViewHodler {
            TextView onset_price, advert_title, h_time, m_time, s_time, money;
            ImageView img;
            Button btn_canpan;
            TextView orderstatus;
            Button use_advert;
        }
    }
}
