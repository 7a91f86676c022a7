/*
 * Renders one group's cart lines as rows with a checkbox, image, name, unit price and quantity,
 * and keeps a running cart total in step with the user's taps. Plus and minus change the row's
 * quantity text and send the new count to ProductInformationModel.UpdateShopCarts on a new thread.
 * They also copy the count into the activity's shopcar_list at this adapter's group index and, for
 * checked rows only, shift the total by one unit price through PlusMoney. Ticking or unticking a
 * row adds or removes price times quantity in the static Constant.CART_SUM_AMOUNT and the
 * activity's static sum_total label, then syncs the activity's all-check box. Any code reading
 * CART_SUM_AMOUNT or sum_total sees the same shared figure.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Listlist;

import java.util.ArrayList;
import java.util.List;

import model.impl.ProductInformationModel;
import model.impl.ShoppingCarModel;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.ShoppingCarActivity;

public class ShoppingCarPartAdapter extends BaseAdapter {
    private Context context;
    private List<Listlist> list;
    private LayoutInflater inflater;
    private boolean checked;
    /**
     * The activity's shopcar_list, taken once at construction; the plus and minus handlers write
     * quantities into it by groupPosition and row position.
     */
    private List<enty.List> list2;
    private ProductInformationModel productInformationModel;
    private ShoppingCarModel shoppingCarModel;
    /**
     * Index of this adapter's group inside list2, fixed for the adapter's life.
     */
    private int groupPosition;
    private ICheckedListener iCheckedListener;
    /**
     * Row index read from the checkbox tag on the most recent check click.
     */
    private int checkedPosition;
    private List<Integer> positionlist = new ArrayList<>();
    private boolean edit = true;

    public ShoppingCarPartAdapter(Context context, List<Listlist> list, int groupPosition) {
        this.context = context;
        this.list = list;
        // The Context is cast to ShoppingCarActivity, so passing any other Context throws
        // ClassCastException here.
        list2 = ((ShoppingCarActivity) context).shopcar_list;
        inflater = LayoutInflater.from(context);
        // Constant.PRODUCTSID is reset to null each time an adapter is built.
        Constant.PRODUCTSID = null;
        productInformationModel = new ProductInformationModel();
        shoppingCarModel = new ShoppingCarModel();
        this.groupPosition = groupPosition;
        Log.i("userid", "" + Constant.USERID);
    }

    public void setCheckedListener(ICheckedListener iCheckedListener) {
        this.iCheckedListener = iCheckedListener;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shopping_carlistpart_adapter, null);
            holder.shopping_car_check = (CheckBox) convertView.findViewById(R.id.shopping_car_check);
            holder.shopping_car_pic = (ImageView) convertView.findViewById(R.id.shopping_car_pic);
            holder.shopping_car_content = (TextView) convertView.findViewById(R.id.shopping_car_content);
            holder.shopping_car_price = (TextView) convertView.findViewById(R.id.shopping_car_price);
            holder.shopping_car_add = (ImageButton) convertView.findViewById(R.id.shopping_car_add);
            holder.shopping_car_number = (TextView) convertView.findViewById(R.id.shopping_car_number);
            holder.shopping_car_reduce = (ImageButton) convertView.findViewById(R.id.shopping_car_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field and all three listeners are set again on each call because a recycled holder
        // still carries the values and listeners of the row it showed before.
        Glide.with(context).load(list.get(position).getImage()).into(holder.shopping_car_pic);
        holder.shopping_car_content.setText(list.get(position).getName());
        holder.shopping_car_price.setText("￥" + list.get(position).getPrice());
        holder.shopping_car_number.setText("" + list.get(position).getNum());
        // The check handler reads the row index back from this tag.
        holder.shopping_car_check.setTag(position);
        holder.shopping_car_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity comes from the displayed text, not the model: a row showing "2"
                // becomes "3" and number2 is 3. Text that is not an integer throws
                // NumberFormatException.
                int number = Integer.valueOf("" + holder.shopping_car_number.getText());
                holder.shopping_car_number.setText("" + (number + 1));
                final int number2 = Integer.valueOf("" + holder.shopping_car_number.getText());
                // The server update runs off the UI thread and its outcome is not checked; the
                // list2 update and the total change below happen regardless.
                new Thread() {
                    @Override
                    public void run() {
                        productInformationModel.UpdateShopCarts(Constant.USERID, number2, list.get(position).getAttrs());
                    }
                }.start();
                list2.get(groupPosition).getList().get(position).setNum(number2);
                // The unit price is read back from the label by stripping "￥": "￥12.5" gives 12.5.
                // Only a checked row moves the total, since an unchecked row is not counted in it.
                double ys = Double.valueOf(("" + holder.shopping_car_price.getText()).replace("￥", ""));
                if (list.get(position).ischeck()) {
                    PlusMoney(ys);
                }
            }
        });
        holder.shopping_car_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.valueOf("" + holder.shopping_car_number.getText());
                // Quantity 1 is the floor: minus on a row at 1 makes no server call and leaves the
                // total alone.
                if (number != 1) {
                    holder.shopping_car_number.setText("" + (number - 1));
                    final int number2 = Integer.valueOf("" + holder.shopping_car_number.getText());
                    new Thread() {
                        @Override
                        public void run() {
                            productInformationModel.UpdateShopCarts(Constant.USERID, number2, list.get(position).getAttrs());
                        }
                    }.start();
                    list2.get(groupPosition).getList().get(position).setNum(number2);
                    double bs = Double.valueOf(("" + holder.shopping_car_price.getText()).replace("￥", ""));
                    if (list.get(position).ischeck()) {
                        // A negative amount removes one unit: total ￥62.5 with unit 12.5 becomes
                        // ￥50.0.
                        PlusMoney(-bs);
                    }
                }
            }
        });
        holder.shopping_car_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedPosition = (int) view.getTag();
                Log.i("amount_start", "" + Constant.CART_SUM_AMOUNT);
                // Checking adds price times quantity: total 50.0, price 12.5, quantity 2 gives
                // 75.0; unchecking subtracts the same product. Unlike PlusMoney, this path reads
                // the static total rather than the label and writes the label from it.
                if (holder.shopping_car_check.isChecked() == true) {
                    checked = true;
                    list.get(checkedPosition).setIscheck(checked);
                    double amount = Constant.CART_SUM_AMOUNT;
                    double price = list.get(checkedPosition).getPrice();
                    Constant.CART_SUM_AMOUNT = amount + price * list.get(checkedPosition).getNum();
                    ShoppingCarActivity.sum_total.setText("￥" + Constant.CART_SUM_AMOUNT);
                } else {
                    checked = false;
                    list.get(checkedPosition).setIscheck(checked);
                    double amount = Constant.CART_SUM_AMOUNT;
                    double dan = list.get(checkedPosition).getPrice();
                    Constant.CART_SUM_AMOUNT = amount - dan * list.get(checkedPosition).getNum();
                    ShoppingCarActivity.sum_total.setText("￥" + Constant.CART_SUM_AMOUNT);
                }
                // The all-check box reflects only this group's rows: it is ticked when no row in
                // list is unchecked, and the loop stops at the first unchecked row.
                boolean allcheck = true;
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).ischeck()) {
                        Log.i("listpart", "" + i);
                        allcheck = false;
                        break;
                    }
                }
                if (allcheck) {
                    ShoppingCarActivity.shopping_car_allcheck.setChecked(true);
                } else {
                    ShoppingCarActivity.shopping_car_allcheck.setChecked(false);
                }
            }
        });
        Log.i("list", "" + list.size());
        // The checkbox state is applied last from the model so a recycled row shows this item's
        // state; setChecked does not fire the OnClickListener, so the total is not touched here.
        if (list.get(position).ischeck()) {
            holder.shopping_car_check.setChecked(true);
        } else {
            holder.shopping_car_check.setChecked(false);
        }
        return convertView;
    }

    /**
     * Adds sj to the total shown in sum_total: label "￥50.0" and sj 12.5 give 62.5. The label and
     * CART_SUM_AMOUNT both take the new value.
     */
    private void PlusMoney(double sj) {
        double price = Double.valueOf(("" + ShoppingCarActivity.sum_total.getText()).replace("￥", ""));
        ShoppingCarActivity.sum_total.setText("￥" + (price + sj));
        Constant.CART_SUM_AMOUNT = price + sj;
    }

    /**
     * Caches a row's views; stored as the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private CheckBox shopping_car_check;
        private ImageView shopping_car_pic;
        private TextView shopping_car_content;
        private TextView shopping_car_price;
        private ImageButton shopping_car_add;
        private TextView shopping_car_number;
        private ImageButton shopping_car_reduce;
    }

    public interface ICheckedListener {
        void onCheckedChange();
    }
}
