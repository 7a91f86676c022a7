/*
 * Shows a grid of auction entries, filtered by the status, category and shop id passed in the
 * fragment's arguments. onCreateView reads the arguments, and GetData asks the presenter for the
 * auctions on a worker thread. GetHomeAuctionList stores the result and posts message 1, and the
 * handler then sizes the grid and attaches HomeAuctionAdapter. The adapter draws each entry either
 * as an advert tile or as an auction tile with start date and time, price, bid count and view
 * count. Tapping a tile opens AuctionDetailActivity when the entry has a nonzero auction id.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Auction.AuctionDetailEntity;
import enty.Auction.OfferResultEntity;
import enty.HomeAuctionEntity;
import enty.Success;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import presenter.HomeAuctionParsenter;

import util.Constant;

import view.IHomeAuctionView;

import talretec.yg.syt.ygwabaoqu.AuctionDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;

public class ReadyFragment extends Fragment implements IHomeAuctionView {

    private View view;

    private long Status;

    private long CategoryId;

    private int ShopId = 0;

    private GridView auction_grid;

    private List<HomeAuctionEntity> list = new ArrayList<HomeAuctionEntity>();

    private HomeAuctionAdapter homeAuctionAdapter;

    private HomeAuctionParsenter homeAuctionParsenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.hot_shot_fragment, container, false);
        Bundle bundle = getArguments();
        // The arguments bundle is used without a null check, so the fragment must be created with
        // arguments. Bundle.getLong returns 0 for a missing key.
        Status=bundle.getLong("status");
        CategoryId = bundle.getLong("categoryid");
        // The shop id arrives as a long and is narrowed to int. Any exception is swallowed and
        // leaves ShopId at 0.
        try {
             ShopId = (int) bundle.getLong("shopid");
        }catch (Exception e){
        }
        InitView();
        GetData();
        return view;
    }

    private void InitView(){
        auction_grid = (GridView)view.findViewById(R.id.auction_grid);
    }

    public void GetData(){
        // The presenter is created lazily, so repeated GetData calls reuse the same instance.
        if (homeAuctionParsenter == null){
            homeAuctionParsenter = new HomeAuctionParsenter(this);
        }
        new Thread(){
            @Override
            public void run() {
                homeAuctionParsenter.GetHomeAuctions(Status,  CategoryId, ShopId, Constant.SEARCH_AUCTION_KEYWORDS);
            }
        }.start();
    }

    class HomeAuctionAdapter extends BaseAdapter {

        private Context context;
        private List<HomeAuctionEntity> list;
        public HomeAuctionAdapter(Context context, List<HomeAuctionEntity> list) {
            super();
            this.context = context;
            this.list = list;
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
            final ViewHolder viewHolder;
            // In the view-holder pattern, child lookups happen only when a row view is first
            // inflated. Recycled views get their holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.home_auction_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.auction_img = (ImageView) convertView.findViewById(R.id.auction_img);
                viewHolder.time1 = (TextView) convertView.findViewById(R.id.time1);
                viewHolder.time2 = (TextView) convertView.findViewById(R.id.time2);
                viewHolder.onsetprice = (TextView) convertView.findViewById(R.id.onset_price);
                viewHolder.bitcount = (TextView) convertView.findViewById(R.id.initial_pay);
                viewHolder.visit = (TextView) convertView.findViewById(R.id.watch1);
                viewHolder.title = (TextView)convertView.findViewById(R.id.auction);
                viewHolder.layout_auction = (RelativeLayout)convertView.findViewById(R.id.layout_auction);
                viewHolder.date = (RelativeLayout)convertView.findViewById(R.id.date);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;//获取屏幕宽度
            // Each image is made square, with a side of half the screen width minus 60 pixels. For
            // example, a 1080-pixel-wide screen gives a side of 1080 / 2 - 60 = 480.
            int w = width / 2 - 60;
            ViewGroup.LayoutParams params = viewHolder.auction_img.getLayoutParams();
            params.height = w;
            params.width = w;
            viewHolder.auction_img.setLayoutParams(params);
          int IsAdvert =  list.get(position).getIsAdvert();
            // Advert entries hide the time, price and count fields and swap in the advert
            // backgrounds.
            if (IsAdvert == 1){
                viewHolder.time1.setVisibility(View.GONE);
                viewHolder.time2.setVisibility(View.GONE);
                viewHolder.onsetprice.setVisibility(View.GONE);
                viewHolder.bitcount.setVisibility(View.GONE);
                viewHolder.visit.setVisibility(View.GONE);
                viewHolder.date.setBackgroundResource(0);
                viewHolder.layout_auction.setBackgroundResource(R.mipmap.advert_block);
                viewHolder.title.setBackgroundColor(Color.parseColor("#666666"));

            }else {
                // Every field is made visible again and the normal backgrounds are restored,
                // because a recycled view may last have shown an advert or a future auction with
                // fields hidden.
                viewHolder.time1.setVisibility(View.VISIBLE);
                viewHolder.time2.setVisibility(View.VISIBLE);
                viewHolder.onsetprice.setVisibility(View.VISIBLE);
                viewHolder.bitcount.setVisibility(View.VISIBLE);
                viewHolder.visit.setVisibility(View.VISIBLE);
                viewHolder.date.setBackgroundResource(R.mipmap.yuanjiaojuxing);
                viewHolder.layout_auction.setBackgroundResource(R.mipmap.block);
                viewHolder.title.setBackgroundResource(0);

                final DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM'月'dd'日'");
                final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm'开始'");

                Date d1=null;
                try {
                    // The start time's "T" separator is replaced by a space to fit the "yyyy-MM-dd
                    // HH:mm" pattern. DateFormat.parse(String) reads only as far as the pattern
                    // needs, so trailing seconds are ignored.
                    d1 = df.parse(list.get(position).getStarttime().replace("T"," "));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String t1 = simpleDateFormat.format(d1);
                String t2 = simpleDateFormat2.format(d1);

                viewHolder.time1.setText(t1);
                // If the auction starts in the future, the row shows its start time ("HH:mm开始")
                // and hides bid and view counts, since none can exist yet. Otherwise it shows
                // "已开始" (started).
                if (d1.getTime()>System.currentTimeMillis()){
                    viewHolder.time2.setText(t2);
                    viewHolder.bitcount.setVisibility(View.GONE);
                    viewHolder.visit.setVisibility(View.GONE);
                }else {
                    viewHolder.time2.setText("已开始");
                }
                // Status 3 overrides either text with "已结束" (ended). This check is the last one,
                // so it wins even for a future start time.
                if (list.get(position).getStatus() == 3){
                    viewHolder.time2.setText("已结束");
                }
            }

            viewHolder.title.setText(list.get(position).getName());
            viewHolder.onsetprice.setText("￥"+list.get(position).getOnSetPrice()+"元");
            viewHolder.bitcount.setText(list.get(position).getBitCount()+"次出价");
            viewHolder.visit.setText(list.get(position).getVisit()+"次围观");
            // Entries whose auction id is 0 load a null model so that a recycled view drops the
            // previous row's image. They then show the pic01 background instead.
            if (list.get(position).getAuctionid() != 0){
                Glide.with(context).load(Constant.StateIP+list.get(position).getImage()).into(viewHolder.auction_img);
            }else {
                Glide.with(context).load((String) null).into(viewHolder.auction_img);
                viewHolder.auction_img.setBackgroundResource(R.mipmap.pic01);
            }

            // A final copy of the position is captured for the listener. Because the listener is
            // reset on every bind, a recycled view always opens its current row.
            final int p2 = position;
            viewHolder.layout_auction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on entries with auction id 0 do nothing. Other taps pass the id to the
                    // detail screen as a string extra.
                    if (list.get(p2).getAuctionid()!=0){
                        Intent intent = new Intent(context, AuctionDetailActivity.class);
                        intent.putExtra("auctionid", "" + list.get(p2).getAuctionid());
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }


        /**
         * 添加ListView辅助类
         */
        private class ViewHolder {
            ImageView auction_img;
            TextView time1,time2,onsetprice,bitcount,visit,title;
            RelativeLayout layout_auction,date;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    /*************************************
                            * 给列表动态设置高度
                     ***********************************/
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;//获取屏幕宽度
                    int w = width / 2 - 60;
                    ViewGroup.LayoutParams params = auction_grid.getLayoutParams();
                    // The grid is given a fixed height of three tile sides. With the 480-pixel
                    // side from the example above, that is 1440 pixels.
                    params.height = w*3;
                    auction_grid.setLayoutParams(params);

                            //适配器适配到GridView中
                    homeAuctionAdapter = new HomeAuctionAdapter(getActivity(),list);
                    auction_grid.setAdapter(homeAuctionAdapter);
                    homeAuctionAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    public void GetHomeAuctionList(List<HomeAuctionEntity> list) {
        // A null result posts no message, so the grid keeps whatever it showed before.
        if (list!=null){
         this.list=list;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * This screen only lists auctions, so this IHomeAuctionView callback is left empty, like the
     * two that follow.
     */
    @Override
    public void GetAuctionDetail(AuctionDetailEntity model) {

    }

    @Override
    public void PutOffer(OfferResultEntity result) {

    }

    @Override
    public void AddFavoite(Success success) {

    }
}
