/*
 * Binds second-level category entries into grid cells, each showing a name and a collapse icon.
 * Tapping a name checks which Activity hosts the adapter, then either posts a Message to that
 * Activity's handler or starts a follow-up Activity with the entry's id and name in a Bundle.
 * Tapping the icon instead posts message 1, carrying the parent row index, to the handler supplied
 * by the creator; in ClassAdapter that handler records the index and redraws its rows.
 */
package adapter.Class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import enty.Class.ChindClassEntity;

import java.util.List;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.AdvertAuctionListActivity;
import talretec.yg.syt.ygwabaoqu.ArticeCategoryActivity;
import talretec.yg.syt.ygwabaoqu.ArticeHomeActivity;
import talretec.yg.syt.ygwabaoqu.AuctionListActivity;
import talretec.yg.syt.ygwabaoqu.PaintActivity;
import talretec.yg.syt.ygwabaoqu.ProductCategoryActivity;
import talretec.yg.syt.ygwabaoqu.ProductManagementActivity;
import talretec.yg.syt.ygwabaoqu.R;
import talretec.yg.syt.ygwabaoqu.ReportActivity;

/*类二级界面适配器*/
public class ChindClassAdapter extends BaseAdapter
{

    private Context context;
    private List<ChindClassEntity> list;
    /**
     * Handler of the owning list adapter. Only the collapse icon uses it, while name clicks go to
     * the host Activity's own handler.
     */
    private Handler handler;
    /**
     * Index of the first-level row this grid belongs to, not of a cell. It is sent back as arg1 on
     * collapse.
     */
    private int positions;
    private long ClassID=0;

    public ChindClassAdapter(Context context, List<ChindClassEntity> list, Handler handler, int position)
    {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.positions = position;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only for fresh cells, and recycled cells reuse
        // the holder stored in the tag. Both listeners are set again on every call so they always
        // match the current position.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_chid_class, null);
            viewHolder.chind_text = (TextView) convertView.findViewById(R.id.chind_text);
            viewHolder.chind_down = (ImageView) convertView.findViewById(R.id.chind_down);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.chind_text.setText(list.get(position).getName());
        viewHolder.chind_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Bundle bundle = new Bundle();
                // Dispatch keys on the host's lowercased simple class name, so a host whose name
                // matches no case gets no reaction to the click. The casts below also require
                // context to be exactly that Activity.
                String classname = context.getClass().getSimpleName();
                classname=classname.toLowerCase();
                switch (classname)
                {
                    case "productcategoryactivity":
                        ProductCategoryActivity productCategoryActivity = (ProductCategoryActivity) context;
                        Message ms = Message.obtain();
                        ms.what = 2;
                        // Id and name travel as one comma-joined string, e.g. id 12 and name Oil
                        // give "12,Oil".
                        ms.obj = list.get(position).getClassid()+","+list.get(position).getName();
                        productCategoryActivity.handler.sendMessage(ms);


                        break;
                    case "articecategoryactivity":
                        Message message=Message.obtain();
                        message.what=2;
                        // Here the long id is narrowed to int and carried in arg1, with the name
                        // kept separately in obj.
                        message.arg1=(int)list.get(position).getClassid();
                        message.obj=list.get(position).getName();
                        ArticeCategoryActivity articeCategoryActivity=(ArticeCategoryActivity)context;
                        articeCategoryActivity.handler.sendMessage(message);

                        break;
                    case "auctionclassactivity"://拍卖列表
                        Intent intentt = new Intent(context, AuctionListActivity.class);
                        // The shared search keyword is cleared before the auction list opens for
                        // this category.
                        Constant.SEARCH_AUCTION_KEYWORDS = "";
                        bundle.putLong("categoryid",list.get(position).getClassid());
                        bundle.putString("title",list.get(position).getName());
                        intentt.putExtras(bundle);
                        context.startActivity(intentt);
                        break;
                    case "advertproclassactivity"://广告列表
                        Intent intent = new Intent(context, AdvertAuctionListActivity.class);
                        // type is fixed at 3 and the narrowed category id goes in type2, next to
                        // the title.
                        bundle.putInt("type",3);
                        bundle.putInt("type2",(int)list.get(position).getClassid());
                        bundle.putString("title",list.get(position).getName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    case "productmanagementactivity":
                        Intent inte = new Intent(context, ProductManagementActivity.class);
                        bundle.putLong("classid",list.get(position).getClassid());
                        inte.putExtras(bundle);
                        context.startActivity(inte);
                        break;
                    case "classactivity":
                        Intent intents = new Intent(context, PaintActivity.class);
                        bundle.putLong("classid",list.get(position).getClassid());
                        bundle.putString("classname",list.get(position).getName());
                        intents.putExtras(bundle);
                        context.startActivity(intents);

                        break;
                    case "homearticecategoryactivity"://文章列表
                        Intent inten = new Intent(context, ArticeHomeActivity.class);
                        // The article list receives only the narrowed category id, not the name.
                        bundle.putInt("categoryid",(int)list.get(position).getClassid());
                        inten.putExtras(bundle);
                        context.startActivity(inten);
                        break;
                    case "reportactivity":

                        // Shows the chosen name as a short toast, then sends message 8 with the
                        // narrowed id in arg1 and the name in obj.
                        Toast.makeText(context,list.get(position).getName(),Toast.LENGTH_SHORT).show();
                        ReportActivity reportActivity=(ReportActivity)context;
                        Message messages=Message.obtain();
                        messages.what=8;
                        messages.arg1=(int)list.get(position).getClassid();
                        messages.obj=list.get(position).getName();
                        reportActivity.handler.sendMessage(messages);


                        break;
                }
            }
        });

        viewHolder.chind_down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the parent row index rather than this cell's position, so every cell in
                // one grid sends the same value.
                Message ms = new Message();
                ms.what = 1;
                ms.arg1 = positions;
                handler.sendMessage(ms);

            }
        });
        return convertView;
    }

    public class ViewHolder
    {
        TextView chind_text;//类二级名称
        ImageView chind_down;//收起二级界面
    }
}
