/*
 * Lists the running advert auctions of the kind given by the "type" and "type2" extras, under the
 * title from the "title" extra. A loading dialog stays up while AdvertParsenter fetches the
 * auctions on a worker thread. Its GetAdvertAuctioning callback stores the list and messages the
 * handler, which dismisses the dialog and shows either the list or the no-data text. Each row
 * parses the auction's end time and runs its own CountDownTimer, which rewrites the row's hour,
 * minute and second fields once a second. The adapter keeps every timer it starts, and onDestroy
 * cancels them all.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import enty.Auction.OfferResultEntity;
import enty.Success;
import enty.seller.Advert.AdvertEntity;
import enty.seller.Advert.AdvertOrderEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import presenter.Seller.AdvertParsenter;

import view.seller.IAdvertView;

public class AdvertAuctionListActivity extends SellerBase2Activity implements IAdvertView{

    private ListView listview;

    private TextView no_data_text;

    private AdvertParsenter advertParsenter;

    /**
     * Filter values read from the extras; Bundle.getInt gives 0 when a key is absent.
     */
    private int Type,Type2;

    private Dialog dialog;

    private AuctionAdapter auctionAdapter;

    private List<AdvertEntity> list = new ArrayList<AdvertEntity>();
    private OfferResultEntity offer;

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    no_data_text.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    dialog.dismiss();
                    break;

                case 1:
                    dialog.dismiss();
                    auctionAdapter = new AuctionAdapter(AdvertAuctionListActivity.this,list);
                    listview.setAdapter(auctionAdapter);
                    no_data_text.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.advert_auction_activity);
        super.onCreate(savedInstanceState);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        listview = (ListView) findViewById(R.id.listview);

        // getExtras returns null when the intent carries no extras, so the caller must always
        // supply them.
        Bundle bundle = getIntent().getExtras();
        header_title.setText(bundle.getString("title"));
        Type = bundle.getInt("type");
        Type2 = bundle.getInt("type2");

        dialog = new Dialog(this,R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        dialog.show();

        GetData();

    }

    private void GetData(){
        if(advertParsenter==null)
            advertParsenter = new AdvertParsenter(this);
        new Thread(){
            @Override
            public void run() {
                advertParsenter.GetAdvertAuctionIng(Type,Type2);
            }
        }.start();
    }

    /**
     * Only null counts as no data: an empty list still goes to case 1 and shows an empty ListView
     * instead of the no-data text.
     */
    @Override
    public void GetAdvertAuctioning(List<AdvertEntity> list) {
        if(list!=null){
            this.list = list;
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(0);
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(auctionAdapter!=null)
            auctionAdapter.cancelTimers();
    }

    @Override
    public void PayAdvertOrder(Success success) {

    }


    @Override
    public void PostOffer(OfferResultEntity result) {
        if(result != null){
            offer = result;
            handler.sendEmptyMessage(4);
        }

    }

    @Override
    public void GetAdvertOrderList(List<AdvertOrderEntity> list) {

    }


    /*********************列表适配器**************************/
    class AuctionAdapter extends BaseAdapter{
        private List<AdvertEntity> list;
        private Context context;
        /**
         * Holds each timer that has been started and not yet replaced, so cancelTimers can stop
         * all of them.
         */
        private List<AuctionTimer> timers = new ArrayList<AuctionTimer>();
        public AuctionAdapter(Context context, List<AdvertEntity> list){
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
        public View getView(final int p, View convertView, ViewGroup parent) {
            ViewHodler viewHodler;
            if(convertView==null){
                convertView  = View.inflate(context, R.layout.advert_auction_list_adapter,null);
                viewHodler = new ViewHodler();
                viewHodler.advert_title = (TextView) convertView.findViewById(R.id.advert_title);
                viewHodler.onset_price = (TextView) convertView.findViewById(R.id.onset_price);
                viewHodler.h_time = (TextView) convertView.findViewById(R.id.h_time);
                viewHodler.m_time = (TextView) convertView.findViewById(R.id.m_time);
                viewHodler.s_time = (TextView) convertView.findViewById(R.id.s_time);
                viewHodler.img = (ImageView) convertView.findViewById(R.id.img);
                viewHodler.btn_canpan = (Button) convertView.findViewById(R.id.btn_canpai);

                convertView.setTag(viewHodler);
            }else{
                viewHodler = (ViewHodler) convertView.getTag();
            }

            viewHodler.advert_title.setText(list.get(p).getAuctionName());
            viewHodler.onset_price.setText("起拍价："+"￥"+list.get(p).getQPrice());
            String times = list.get(p).getEndTime();
            // The end time arrives with a "T" between date and time; swapping it for a space makes
            // it match this pattern, and the parse uses the device's default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            try {
                d1 = df.parse(times.replace("T"," "));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Milliseconds left until the end. If the end time has passed, this is zero or
            // negative, and CountDownTimer calls onFinish on start without any tick, so the row
            // keeps whatever digits its views already show.
            final long diff = d1.getTime()-System.currentTimeMillis();
            final ViewHodler hodler =viewHodler;
            // A recycled row still owns the timer of the item it showed before; cancelling and
            // dropping that timer first stops two timers from writing into the same text views.
            if(viewHodler.timer!=null){
                viewHodler.timer.cancel();
                timers.remove(viewHodler.timer);
            }
            // The callback captures the final holder, so every tick writes into the views of the
            // row this timer was made for.
            AuctionTimer timer = new AuctionTimer(diff,1000,new TimeFunction(){
                @Override
                public void TimeSoSomeThing(String strHour, String strMinute, String strSecond) {
                    hodler.h_time.setText(strHour);
                    hodler.m_time.setText(strMinute);
                    hodler.s_time.setText(strSecond);
                }
            });
            viewHodler.timer = timer;
            timers.add(timer);
            timer.start();

            viewHodler.btn_canpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdvertAuctionDetailActivity.class);
                    // The id is sent as a string under "auctionid", taken from the item at this
                    // row's position in the adapter's list.
                    intent.putExtra("auctionid",""+list.get(p).getId());
                    context.startActivity(intent);

                }
            });


            return convertView;
        }



        /**
         * Called from onDestroy so that no timer keeps ticking into the views of a finished
         * activity; the list is emptied afterwards.
         */
        private void cancelTimers(){
            for(AuctionTimer t : timers){
                t.cancel();
            }
            timers.clear();
        }

        private class ViewHodler{
            TextView advert_title,onset_price,h_time,m_time,s_time;
            ImageView img;
            Button btn_canpan;
            /**
             * The timer currently driving this row, replaced on each getView.
             */
            AuctionTimer timer;
        }

        class AuctionTimer extends CountDownTimer{
            private TimeFunction time;
            public AuctionTimer(long millisInFuture, long countDownInterval,TimeFunction time) {
                super(millisInFuture, countDownInterval);
                this.time = time;
            }

            @Override
            public void onFinish() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 5000);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time by integer division: for 3,725,000 ms, hours = 1,
                // minutes = 125,000 / 60,000 = 2 and seconds = 5,000 / 1000 = 5, shown as "01",
                // "02", "05". Hours above 99 keep all their digits.
                long hours = millisUntilFinished / (1000 * 60 * 60);
                long minutes = (millisUntilFinished - hours * (1000 * 60 * 60))
                        / (1000 * 60);
                long seconds = (millisUntilFinished - hours * (1000 * 60 * 60) - minutes
                        * (1000 * 60)) / 1000;
                String strHour;
                String strMinute;
                String strSecond;
                // Values below 10 get a leading zero, so each field shows two digits.
                if (hours < 10) {
                    strHour = "0" + hours;

                } else {
                    strHour = "" + hours;

                }
                if (minutes < 10) {
                    strMinute = "0" + minutes;
                } else {
                    strMinute = "" + minutes;

                }
                if (seconds < 10) {
                    strSecond = "0" + seconds;

                } else {
                    strSecond = "" + seconds;

                }
                time.TimeSoSomeThing(strHour,strMinute,strSecond);

            }
        }
        /**
         * A plain class with an empty method; each row overrides it anonymously to write the three
         * strings into its own views.
         */
        class TimeFunction{
            public void TimeSoSomeThing(String strHour, String strMinute, String strSecond){

            }
        }
    }

}
