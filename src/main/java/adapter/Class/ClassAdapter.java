/*
 * Lists first-level categories, each row holding a title and a GridView of its second-level
 * entries. For every row it sizes the grid as rows of four cells at 40dp each and attaches a fresh
 * ChindClassAdapter built from that row's data, passing its own handler and the row index. When a
 * grid's collapse icon sends message 1, the handler stores the reported row in positions and
 * redraws the whole list.
 */
package adapter.Class;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.Class.ClassEntity;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/*类适配器*/
public class ClassAdapter extends BaseAdapter
{

    private Context context;
    private List<ClassEntity> list;
    private GridView gridView;
    private int count = 0;
    private int positions;
    private ChindClassAdapter chindClassAdapter;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the adapter; that
     * thread needs a Looper, normally the main one.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Message 1 stores the row index sent by a child grid, and
                    // notifyDataSetChanged then rebinds every visible row.
                    positions = msg.arg1;
                    notifyDataSetChanged();
                    break;
            }

        }
    };


    public ClassAdapter(Context context, List<ClassEntity> list)
    {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.layout_class_child, null);
            viewHolder = new ViewHolder();
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.class_gridview);
            gridView = (GridView) convertView.findViewById(R.id.class_gridview);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.class_title_image);
            viewHolder.class_title_name = (TextView) convertView.findViewById(R.id.class_title_name);
            convertView.setTag(viewHolder); //单独一个对象无法区分每个条目，需要使用setTag来绑定一个ViewHolder
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.class_title_name.setText(list.get(position).getName());
        count = list.get(position).getData().size();
        int offset = 0;    //不满一行时多出的一行
        offset = (count % 4 > 0) ? 1 : 0;
        int row = count / 4;          //整行数
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.gridView.getLayoutParams();//通过设置过的gridview的布局参数实例化一个 params对象
        float s = context.getResources().getDisplayMetrics().density;  //获取屏幕像素密度
        int ii = (int) (148 * s + 0.5f);
        if (row + offset < 3 && positions == position)
        {
        }
        // Height covers whole rows of four cells. For example, 6 entries give row 1 plus offset 1,
        // so two rows or 80dp, which at density 2 is (int) 160.5 = 160 px; zero entries give
        // height 0.
        params.height = (int) (40 * (row + offset) * s + 0.5f);     //改变GridView的 params.height，即改变GridView的显示高度，row + offset是行数，每个条目高度为40dp
        viewHolder.gridView.setLayoutParams(params);            //设置gridview
        /*gridview适配器*/
        chindClassAdapter = new ChindClassAdapter(context, list.get(position).getData(), handler, position);
        viewHolder.gridView.setAdapter(chindClassAdapter);
        chindClassAdapter.notifyDataSetChanged();


        return convertView;
    }

    public class ViewHolder
    {
        TextView class_title_name;//类一级名称
        ImageView image;//类图片
        GridView gridView;

    }
}
