/*
 * Shows the user's delivery addresses, one recycled row each, with edit and delete actions.
 * Editing hands the whole address object to AddReciveAddressActivity. Deleting only posts the
 * address id to the caller's Handler, which does the removal. Drawing the default row also writes
 * its address into the shared Constant.ADDRESS.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import enty.ReciveAddress;

import java.io.Serializable;
import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.AddReciveAddressActivity;
import talretec.yg.syt.ygwabaoqu.R;

/**
 * 收货地址页面地址列表适配器
 */

public class ReciveAddressAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the edit activity.
     */
    private Context context;
    private Handler handler;

    private List<ReciveAddress> list;


    public ReciveAddressAdapter(Context context, List<ReciveAddress> list,Handler handler) {
        this.context = context;
        this.list = list;
        this.handler=handler;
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
            convertView = View.inflate(context, R.layout.reciveaddresslist_adapter, null);
            viewHolder=new ViewHolder();
            viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.address_phone = (TextView) convertView.findViewById(R.id.address_phone);
            viewHolder.accurate_address = (TextView) convertView.findViewById(R.id.accurate_address);
            viewHolder.edit_tx = (TextView) convertView.findViewById(R.id.edit_tx);
            viewHolder.delete_tx = (TextView) convertView.findViewById(R.id.delete_tx);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        //编辑地址
        viewHolder.edit_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context,AddReciveAddressActivity.class);
                Bundle bundle=new Bundle();
                // The item is cast to Serializable and passed under the key obj, so ReciveAddress
                // must implement Serializable or the cast throws when the user clicks.
                bundle.putSerializable("obj",(Serializable) list.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //删除地址
        viewHolder.delete_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sends what 3 with the ship id narrowed to int in arg1.
               long aid=list.get(position).getShipid();
               Message message=Message.obtain();
               message.what=3;
               message.arg1=(int)aid;
               handler.sendMessage(message);
            }
        });
        // Appending an empty string turns each value into text; a null value shows as the word
        // null.
        viewHolder.user_name.setText(list.get(position).getName()+"");
        viewHolder.address_phone.setText(list.get(position).getTelephone()+"");
        // Full name and address are joined with no separator.
        viewHolder.accurate_address.setText(list.get(position).getFullname()+list.get(position).getAddress());
        // Only drawing a default row updates Constant.ADDRESS, so it holds the address of the last
        // default row drawn. Other rows clear the tag because a recycled view may still show the
        // label.
        if (list.get(position).isdefault()){
            viewHolder.tag.setText("默认地址");
            Constant.ADDRESS=list.get(position).getAddress();
        }else{
            viewHolder.tag.setText("");
        }
        return convertView;
    }

    public class ViewHolder{
        TextView tag,user_name,address_phone,accurate_address,edit_tx,delete_tx;
    }

}
