/*
 * Shows a grid of six numbered advert slots for auctions. GetAdvert starts a background thread
 * that asks HomeAdvertParsenter for adverts, and hands it this fragment as its view. The adverts
 * come back through the HomeAdvertView callback GetHomeAdvertList, which builds a fixed list of
 * six slots, swaps in the adverts it received, and replaces the list field. It then messages the
 * handler, which builds a new adapter on the handler's thread. Each grid cell is a square sized
 * from the screen width. Empty slots show a numbered vacancy notice, and filled slots load their
 * image with Glide and open AuctionDetailActivity when tapped.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.AdvertViews;

import java.util.ArrayList;
import java.util.List;

import presenter.HomeAdvertParsenter;

import view.HomeAdvertView;

import talretec.yg.syt.ygwabaoqu.AuctionDetailActivity;
import talretec.yg.syt.ygwabaoqu.R;
import util.Constant;

public class HotShotFragment extends Fragment implements HomeAdvertView {
    private GridView advert_auction_grid;
    /**
     * Replaced wholesale by GetHomeAdvertList and always holds exactly six slots once a result has
     * arrived.
     */
    private List<AdvertViews> list = new ArrayList<>();
    private HomeAdvertParsenter homeAdvertParsenter;
    private AdvertAdapter advertAdapter;

    /**
     * handleMessage runs on the looper of the thread that built the fragment, so the grid is
     * touched there rather than on the fetching thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A fresh adapter is built around the newly assigned list each time, because
                    // the field was replaced rather than changed in place.
                    advertAdapter = new AdvertAdapter(getActivity(), list);
                    advert_auction_grid.setAdapter(advertAdapter);
                    advertAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hot_shot_fragment, container, false);
        advert_auction_grid = (GridView) view.findViewById(R.id.auction_grid);
        GetAdvert();
        return view;
    }

    private void GetAdvert() {
        // The presenter is created only once, so repeated view creation reuses it.
        if (homeAdvertParsenter == null) {
            homeAdvertParsenter = new HomeAdvertParsenter(this);
        }
        new Thread() {
            @Override
            public void run() {
                homeAdvertParsenter.GetHomeAdvertList(2);
            }
        }.start();
    }

    @Override
    public void GetHomeAdvertList(List<AdvertViews> list) {
        List<AdvertViews> list2 = new ArrayList<>();
        // A null result and an empty result both end as six placeholders; a non-null result then
        // overwrites the placeholders by slot number.
        if (list != null) {
            for (int i = 0; i < 6; i++) {
                AdvertViews m = new AdvertViews();
                m.setPosiId(0);
                m.setNo(i + 1);
                list2.add(m);
            }
            for (int k = 0; k < list.size(); k++) {
                int n = list.get(k).getNo();
                // Removing and then inserting at index n-1 keeps the size at six. getNo must be 1
                // to 6 or remove throws. If two adverts share a number, the later one wins. For
                // example, adverts numbered 2 and 5 fill indexes 1 and 4, and the rest stay
                // placeholders.
                list2.remove(n - 1);
                list2.add(n - 1, list.get(k));
            }
        } else {
            for (int i = 0; i < 6; i++) {
                AdvertViews m = new AdvertViews();
                m.setPosiId(0);
                m.setNo(i + 1);
                list2.add(m);
            }
        }
        this.list = list2;
        handler.sendEmptyMessage(1);
    }

    class AdvertAdapter extends BaseAdapter {
        private Context context;
        private List<AdvertViews> list;

        public AdvertAdapter(Context context, List<AdvertViews> list) {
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.advert_auction_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.imageButton = (ImageView) convertView.findViewById(R.id.take1);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.auction);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Each tile is half the screen width minus 60 px, in both directions. For example, a
            // 1080 px wide screen gives 1080/2-60 = 480 px squares.
            int w = width / 2 - 60;
            ViewGroup.LayoutParams params = viewHolder.imageButton
                    .getLayoutParams();
            params.height = w;
            params.width = w;
            viewHolder.imageButton.setLayoutParams(params);

            // Captured as final so the click listener can read the tapped position later.
            final int k = position;
            // PosiId 0 marks a placeholder slot, because GetHomeAdvertList sets it that way.
            if (list.get(position).getPosiId() == 0) {
                viewHolder.imageButton
                        .setBackgroundResource(R.mipmap.cont_pic006);
                // A recycled view may still have an earlier advert's image load pending. Clearing
                // it and dropping its click listener stops that image or tap from reaching an
                // empty slot.
                Glide.clear(viewHolder.imageButton);
                viewHolder.imageButton.setOnClickListener(null);
                viewHolder.textView.setVisibility(View.VISIBLE);
                int Num = list.get(position).getNo();
                char[] temp = {'零', '一', '二', '三', '四', '五', '六', '七', '八',
                        '九'};
                // Placeholder numbers run from 1 to 6, so the index stays inside the ten-character
                // table. For example, slot 3 maps to '三'.
                char ChStr = temp[Num];
                viewHolder.textView.setText(ChStr + "号展位空缺中...");
            } else {
                viewHolder.textView.setText(list.get(position).getAdvertName());
                String ImageUrl = Constant.StateIP
                        + list.get(position).getImage();
                Glide.with(context).load(ImageUrl)
                        .into(viewHolder.imageButton);

                viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AuctionDetailActivity.class);
                        // The auction id travels as a string extra under "auctionid".
                        intent.putExtra("auctionid", "" + list.get(k).getForId());
                        context.startActivity(intent);
                    }
                });

            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imageButton;
            TextView textView;
        }
    }


}
