/*
 * Binds a list of FootList records to rows that show an image, a name and a price, with an
 * add-to-cart button on each row. Tapping the image or the name opens the product detail screen
 * after the product id is stored in the shared Constant.PRODUCTID field. Tapping the cart button
 * calls AddToShopCart, which runs the model's addShopcar request on a new background thread and
 * then posts a toast back to the main thread through showToast. Rows are recycled through a
 * ViewHolder kept in each row view's tag.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.FootList;
import enty.Success;

import java.util.List;

import model.impl.ProductInformationModel;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.ProductIntroductionActivity;
import talretec.yg.syt.ygwabaoqu.R;

import widget.NoScrollListView;

public class FootListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to load images with Glide, to start the detail screen and to show
     * toasts.
     */
    private Context context;
    /**
     * Backs every row; getCount, getItem and all click handlers index into it by position, and the
     * handlers read it at click time rather than at bind time.
     */
    private List<FootList> list;
    private FootPrintAdapter footPrintAdapter;
    /**
     * Reassigned on every AddToShopCart call and read by the worker thread when it runs, so the
     * thread uses whichever instance the field holds at that moment.
     */
    private ProductInformationModel productInformationModel;

    public FootListAdapter(Context context, List<FootList> list) {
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
        // A null convertView means there is no row to recycle, so a new one is inflated, its child
        // views are looked up once and the holder is stored in the tag; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.footprintlist_adapter, null);
            viewHolder.footprint_pic = (ImageView) convertView.findViewById(R.id.footprint_pic);
            viewHolder.footprint_name = (TextView) convertView.findViewById(R.id.footprint_name);
            viewHolder.footprint_price = (TextView) convertView.findViewById(R.id.footprint_price);
            viewHolder.foot_addcart = (ImageButton) convertView.findViewById(R.id.footprint_addshopcar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only on inflation, so a recycled row's controls act
        // on the current position instead of the one the row showed before.
        viewHolder.foot_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch covers only work on this thread, such as reading the list entry and
                // starting the request; the outcome of the request itself is reported by the toast
                // from AddToShopCart. The user id comes from Constant.USERID and the quantity is
                // always 1.
                try {
                AddToShopCart(list.get(position).getProductid(), Constant.USERID, 1, list.get(position).getAttrs());
                }catch (Exception e){
                    Toast.makeText(context, "购物车添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.footprint_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReacritToProduct(list.get(position).getProductid());
            }
        });

        viewHolder.footprint_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReacritToProduct(list.get(position).getProductid());
            }
        });


        // Appending an empty string turns the price into a String, so the CharSequence overload of
        // setText is used.
        viewHolder.footprint_price.setText(list.get(position).getPrice() + "");
        // Glide loads the image asynchronously and ties the request to this ImageView, so a load
        // still pending from the row's previous position is replaced by this one.
        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.footprint_pic);
        viewHolder.footprint_name.setText(list.get(position).getName());
        return convertView;
    }

    /*
     * 加入购物车
     */
    public void AddToShopCart(final long productid, final long userid, final long num, final String attrs) {
        // A fresh model per call; the request runs on a new thread so it does not block the UI
        // thread.
        productInformationModel = new ProductInformationModel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Success success = productInformationModel.addShopcar(productid, userid, num, attrs);
                // A null result and a result whose isSuccess is false both show the failure
                // message.
                showToast(success != null && success.isSuccess() ? "加入购物车成功" : "购物车添加失败");
            }
        }).start();
    }

    private void showToast(final String text) {
        // A toast needs a thread with a Looper, so the text is posted to the main looper instead
        // of being shown from the worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    * 跳转商品详情
    */
    private void ReacritToProduct(long productid) {
        Intent intent = new Intent(context, ProductIntroductionActivity.class);
        // The detail screen gets the product id through this static field rather than an intent
        // extra, so it must be set before startActivity.
        Constant.PRODUCTID = productid;
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView footprint_pic;
        TextView footprint_name;
        TextView footprint_price;
        ImageButton foot_addcart;
        NoScrollListView shoppart;
    }
}
