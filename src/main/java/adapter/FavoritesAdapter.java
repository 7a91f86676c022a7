/*
 * Lists favourite products with picture, name, price, a selection checkbox and an add-to-cart
 * button. Each product's checked flag lives on its Favorites item, and checking also adds or
 * removes its product id in the static FavoritesActivity.ids list, so the flags and that list
 * change together. Tapping the picture or name opens the product page through Constant.PRODUCTID.
 * The cart button calls the product model on a worker thread and shows the outcome on the main
 * thread. The public edit flag decides whether the checkboxes are shown.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import enty.Favorites;
import enty.Success;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.impl.ProductInformationModel;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.FavoritesActivity;
import talretec.yg.syt.ygwabaoqu.ProductIntroductionActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 收藏的适配器
 *
 */
public class FavoritesAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<Favorites> list;
    /**
     * While true the checkboxes are hidden (GONE); false shows them. A change shows on rows as
     * they are next bound.
     */
    public boolean edit=true;
    public FavoritesAdapter(Context context2, List<Favorites> list2) {
        context=context2;
        list=list2;
        inflater=LayoutInflater.from(context);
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

    private ViewHolder viewHolder;
    private List<Long> ids=new ArrayList<Long>();
    private Map<Integer, Boolean> isCheckMap=new HashMap<Integer, Boolean>();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.favoriteslist_adapter, null);

            viewHolder.favorites_pic=(ImageView)convertView.findViewById(R.id.favorites_pic);
            viewHolder.favorites_name=(TextView)convertView.findViewById(R.id.favorites_name);
            viewHolder.favorites_price=(TextView)convertView.findViewById(R.id.favorites_price);
            viewHolder.favorites_check=(CheckBox)convertView.findViewById(R.id.favorites_check);
            viewHolder.join_shopping_car=(ImageButton)convertView.findViewById(R.id.join_shopping_car);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // The position tag is set on every binding, so it stays current on recycled rows.
        viewHolder.favorites_check.setTag(position);
        // Clearing the old listener first stops the setChecked calls below from running the
        // previous row's listener, which would change another product's flag and the shared id
        // list.
        viewHolder.favorites_check.setOnCheckedChangeListener(null);
        // The background is set here by hand because no listener runs during this restore.
        if (list.get(position).IsCheck()) {
            viewHolder.favorites_check.setChecked(true);
            viewHolder.favorites_check.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
        }else {
            viewHolder.favorites_check.setChecked(false);
            viewHolder.favorites_check.setBackgroundResource(R.mipmap.cont_ic_circle_01);
        }
        viewHolder.favorites_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                int temp=Integer.valueOf(buttonView.getTag().toString());
                // Adds the product id on check and removes it on uncheck, keeping
                // FavoritesActivity.ids in step with the items' flags.
                if (isChecked) {
                    buttonView.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
                    FavoritesActivity.ids.add(list.get(position).getProductid());
                    list.get(position).setIscheck(true);
                }else {
                    buttonView.setBackgroundResource(R.mipmap.cont_ic_circle_01);
                    FavoritesActivity.ids.remove(list.get(position).getProductid());
                    list.get(position).setIscheck(false);
                }
            }
        });

        viewHolder.join_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try covers reading the item and starting the thread; the request's own
                // outcome is shown by the toast inside AddToShopCart.
                try {
                    AddToShopCart(list.get(position).getProductid(), Constant.USERID, 1, list.get(position).getAttrs());
                } catch (Exception e) {
                    Toast.makeText(context, "购物车添加失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        viewHolder.favorites_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReacritToProduct(list.get(position).getProductid());
            }
        });

        viewHolder.favorites_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReacritToProduct(list.get(position).getProductid());
            }
        });

        if (edit) {
            viewHolder.favorites_check.setVisibility(View.GONE);
        }else {
            viewHolder.favorites_check.setVisibility(View.VISIBLE);
        }

        Glide.with(context).load(list.get(position).getImage()).into(viewHolder.favorites_pic);
        viewHolder.favorites_name.setText(list.get(position).getName());
        // The price is shown after a '￥' sign, turned to text by concatenation.
        viewHolder.favorites_price.setText("￥"+list.get(position).getPrice());
        return convertView;
    }

    /**
     * Passes the product to ProductIntroductionActivity through the static Constant.PRODUCTID
     * rather than the intent.
     */
    private void ReacritToProduct(long productId){
        Intent intent=new Intent(context, ProductIntroductionActivity.class);
        Constant.PRODUCTID=productId;
        context.startActivity(intent);
    }

    public class ViewHolder {
        private  ImageView favorites_pic;
        private TextView favorites_name;
        private TextView favorites_price;
        CheckBox favorites_check;
        private ImageButton join_shopping_car;

    }
    private ProductInformationModel productInformationModel;
    /**
     * Creates a new model on each call and runs addShopcar on a new thread. The toast is then
     * posted to the main looper, since the worker thread has none. A null result, or one whose
     * isSuccess is false, shows the failure message; the row button always asks for quantity 1.
     */
    public void AddToShopCart(long productid ,long userid,long num,String attrs){
        productInformationModel=new ProductInformationModel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Success success = productInformationModel.addShopcar(productid, userid, num, attrs);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, success != null && success.isSuccess() ? "加入购物车成功" : "购物车添加失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();


    }

}
