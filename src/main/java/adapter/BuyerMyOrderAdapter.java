package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.User.AuctionModel;

import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.AuctionDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 我的拍卖适配器
 * Rows of the buyer's auctions. showtype 1 lists the auctions being bid on, showtype 2 the lots
 * won; a won lot has a pay button that posts message 2 to the handler with arg1 = auction id,
 * arg2 = product id and obj = "attrs,price". A tap on the row opens the auction.
 */
public class BuyerMyOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AuctionModel> list;
    private int showtype;
    private Handler handler;

    public BuyerMyOrderAdapter(Context context, List<AuctionModel> list, int showtype, Handler handler) {
        this.context = context;
        this.list = list;
        this.showtype = showtype;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.buyer_my_auction_adapter, null);
            viewHolder.my_auction_img = (ImageView) convertView.findViewById(R.id.my_auction_img);
            viewHolder.my_auction_name = (TextView) convertView.findViewById(R.id.my_auction_name);
            viewHolder.my_auction_time = (TextView) convertView.findViewById(R.id.my_auction_time);
            viewHolder.my_auction_price = (TextView) convertView.findViewById(R.id.my_auction_price);
            viewHolder.my_auction_state = (TextView) convertView.findViewById(R.id.my_auction_state);
            viewHolder.my_auction_pay = (Button) convertView.findViewById(R.id.my_auction_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AuctionModel model = list.get(position);
        // getImage is a path relative to the site root.
        Glide.with(context).load(Constant.StateIP + model.getImage()).into(viewHolder.my_auction_img);
        viewHolder.my_auction_name.setText(model.getName());
        // Starttime comes as date, "T", time; the T is shown as a space.
        String time = model.getStarttime() == null ? "" : model.getStarttime().replace("T", " ");
        viewHolder.my_auction_time.setText("开拍时间：" + time);
        if (showtype == 2) {
            //已拍下：成交价和付款按钮
            viewHolder.my_auction_price.setText("成交价：￥" + model.getPrice());
            viewHolder.my_auction_state.setText("已拍下");
            viewHolder.my_auction_pay.setVisibility(View.VISIBLE);
            viewHolder.my_auction_pay.setText("立即付款");
            viewHolder.my_auction_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message ms = Message.obtain();
                    ms.what = 2;
                    ms.arg1 = model.getAuctionid();
                    ms.arg2 = model.getProductid();
                    // The fragment splits obj on the comma: attrs first, price second.
                    ms.obj = model.getAttrs() + "," + model.getPrice();
                    handler.sendMessage(ms);
                }
            });
        } else {
            //正在拍
            viewHolder.my_auction_price.setText("当前价：￥" + model.getPrice());
            viewHolder.my_auction_state.setText(model.getStatus() == 3 ? "已结束" : "竞拍中");
            viewHolder.my_auction_pay.setVisibility(View.GONE);
            viewHolder.my_auction_pay.setOnClickListener(null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionDetailActivity.class);
                // The auction id is passed as a String extra, not an int.
                intent.putExtra("auctionid", "" + model.getAuctionid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView my_auction_img;
        private TextView my_auction_name, my_auction_time, my_auction_price, my_auction_state;
        private Button my_auction_pay;
    }
}
