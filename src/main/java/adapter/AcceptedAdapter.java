/*
 * Lists orders still waiting to be accepted and lets the buyer cancel one. A cancel tap reads the
 * stored buyer username and passes the order id to CancelOrderPresenter, which answers through
 * toCancelOrderView. That callback stores the Success and posts to refreshHandler. On the main
 * thread, refreshHandler shows the message and, on success, calls the checked listener, or else
 * sends message 3 to the caller's handler. A detail tap writes the order id and a state into
 * Constant statics, then starts BuyerOrderDetailsActivity.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Data;
import enty.Success;

import java.util.List;

import presenter.CancelOrderPresenter;

import util.Constant;

import view.ICancelOrderView;

import talretec.yg.syt.ygwabaoqu.BuyerOrderDetailsActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 待受理订单适配器
 * Rows for orders in state 7, still waiting for the seller to accept them. Each row can be
 * cancelled; after a successful cancel, message 3 goes to the fragment's handler, which reloads.
 */
public class AcceptedAdapter extends BaseAdapter implements ICancelOrderView {

    private Context context;
    private List<Data> dpay_list;
    private CancelOrderPresenter cancelOrderPresenter;
    /**
     * Holds the last cancel result. toCancelOrderView writes it just before posting message 0, and
     * refreshHandler case 0 reads it.
     */
    private Success cancel;
    private ICheckedListener iCheckedListener;
    /**
     * The caller's handler, which may be null. It is used only to send message 3, and only when no
     * ICheckedListener is set.
     */
    private Handler handler;
    private String username;
    /**
     * Position of the last tapped row. Both click listeners share it, and every tap overwrites it.
     */
    private int p;

    public AcceptedAdapter(Context context, List<Data> dapay_list, Handler handler) {
        this.context = context;
        this.dpay_list = dapay_list;
        this.handler = handler;
        // The presenter gets this adapter as its ICancelOrderView, so cancel results come back
        // through toCancelOrderView.
        cancelOrderPresenter = new CancelOrderPresenter(this);
    }

    /**
     * Optional hook run after a successful cancel. When it is set, it is called instead of sending
     * message 3 to handler.
     */
    public interface ICheckedListener {
        void onCheckedChange();
    }

    public void setCheckedListener(ICheckedListener iCheckedListener) {
        this.iCheckedListener = iCheckedListener;
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list reference, so it must be non-null, and changes to it
        // show after notifyDataSetChanged.
        return dpay_list.size();
    }

    @Override
    public Object getItem(int position) {
        return dpay_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and has its views looked up; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dpay_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.dpay_time = (TextView) convertView.findViewById(R.id.dpay_time);
            viewHolder.dpay_pic = (ImageView) convertView.findViewById(R.id.dpay_pic);
            viewHolder.allamount_number = (TextView) convertView.findViewById(R.id.allamount_number);
            viewHolder.dpay_objectnumber = (TextView) convertView.findViewById(R.id.dpay_objectnumber);
            viewHolder.dpay_zhuangtai = (TextView) convertView.findViewById(R.id.dpay_zhuangtai);
            viewHolder.dpay_cancel_pay = (Button) convertView.findViewById(R.id.dpay_cancel_pay);
            viewHolder.dpay_cash_pay = (Button) convertView.findViewById(R.id.dpay_cash_pay);
            viewHolder.detail = (RelativeLayout) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // orderdate comes as "yyyy-MM-ddTHH:mm:ss..." and is shown as "yyyy-MM-dd HH:mm:ss".
        String time = dpay_list.get(position).getOrderdate().replace("T", " ").substring(0, 19);
        // The line above needs orderdate to be non-null and at least 19 characters long after the
        // replace, or substring throws. The cut keeps the date, a space and the time, and drops
        // anything after the seconds.
        viewHolder.dpay_time.setText(time);
        Glide.with(context).load(dpay_list.get(position).getOrderimg()).into(viewHolder.dpay_pic);
        viewHolder.allamount_number.setText(dpay_list.get(position).getAmount() + "");
        viewHolder.dpay_objectnumber.setText("共" + dpay_list.get(position).getOrdercount() + "件商品 | ");
        viewHolder.dpay_zhuangtai.setText(dpay_list.get(position).getOrderstatename());

        // 等待卖家受理：只能取消订单
        viewHolder.dpay_cash_pay.setVisibility(View.GONE);
        // Both buttons are set on every bind because a recycled row may have shown any earlier
        // position.
        viewHolder.dpay_cancel_pay.setVisibility(View.VISIBLE);
        viewHolder.dpay_cancel_pay.setText("取消订单");
        // The tag carries this row's position to the listener, which copies it into p.
        viewHolder.dpay_cancel_pay.setTag(position);
        viewHolder.dpay_cancel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p = (int) v.getTag();
                // The username comes from the "buyeraccount" preferences; "0" is sent when none is
                // stored.
                SharedPreferences sps = context.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                username = sps.getString("username", "0");
                // The request returns at once; its result arrives later in toCancelOrderView.
                cancelOrderPresenter.toCancelOrderColletion(dpay_list.get(p).getOrderid(), username);
            }
        });

        //查看详情
        viewHolder.detail.setTag(position);
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p = (int) v.getTag();
                Intent intent = new Intent(context, BuyerOrderDetailsActivity.class);
                // The order id and state travel through Constant statics rather than Intent
                // extras, so both must be set before startActivity.
                Constant.ORDERIDS = dpay_list.get(p).getOrderid();
                // Not paid yet: the detail screen shows it like an unpaid order (no payment or
                // logistics lines).
                Constant.ORDERSTATE = 1;
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Called on the presenter's worker thread; only stores the result and posts to the main
     * thread.
     */
    @Override
    public void toCancelOrderView(Success cancel) {
        // A null result counts as no network, so case 1 only shows the connection prompt.
        if (cancel != null) {
            this.cancel = cancel;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    public class ViewHolder {
        private TextView dpay_time, allamount_number, dpay_objectnumber, dpay_zhuangtai;
        private ImageView dpay_pic;
        private Button dpay_cancel_pay, dpay_cash_pay;
        private RelativeLayout detail;
    }

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so the adapter must be
     * created on the main thread for the toasts and listener calls to run there.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, cancel.getMsg(), Toast.LENGTH_SHORT).show();
                    // The server message is shown either way, but only a successful cancel
                    // triggers a reload.
                    if (cancel.isSuccess()) {
                        // The listener takes priority over the handler.
                        if (iCheckedListener != null) {
                            iCheckedListener.onCheckedChange();
                        } else if (handler != null) {
                            // 3: the fragment reloads its list
                            handler.sendEmptyMessage(3);
                        }
                    }
                    break;
                case 1:
                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
