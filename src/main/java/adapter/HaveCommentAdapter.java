/*
 * Binds HaveComment records to rows showing a time, a picture, a name, content text and a rating
 * of up to five stars. The text and picture views are cached in a ViewHolder stored in the row's
 * tag. The five star views are held in adapter fields instead, and are looked up again from the
 * row being bound on every call, so during each bind they point at that row's stars. Each bind
 * hides all five stars and then shows as many as the record's star number.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enty.HaveComment;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

public class HaveCommentAdapter extends BaseAdapter {

    private Context context;
    private List<HaveComment> list;
    private LayoutInflater inflater;
    /**
     * Holds the star number of the row bound most recently; it is read only inside getView.
     */
    private int starsum;//星星数
    /**
     * The star fields are shared by all rows and overwritten on each getView, so they are valid
     * only during the bind that set them.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    public HaveCommentAdapter(Context context, List<HaveComment> list) {
        this.context = context;
        this.list = list;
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
            convertView = inflater.inflate(R.layout.have_commentslist_adapter, null);
            viewHolder.have_comment_time= (TextView) convertView.findViewById(R.id.have_comment_time);
            viewHolder.have_comment_pic= (ImageView) convertView.findViewById(R.id.have_comment_pic);
            viewHolder.have_comment_name= (TextView) convertView.findViewById(R.id.have_comment_name);
            viewHolder.have_comment_content= (TextView) convertView.findViewById(R.id.have_comment_content);
            // The stars are not kept in the holder, so they are fetched here for a new row and
            // again in the else branch for a recycled one.
            star1= (ImageView) convertView.findViewById(R.id. have_comments_start1);
            star2= (ImageView) convertView.findViewById(R.id. have_comments_start2);
            star3= (ImageView) convertView.findViewById(R.id. have_comments_start3);
            star4= (ImageView) convertView.findViewById(R.id. have_comments_start4);
            star5= (ImageView) convertView.findViewById(R.id. have_comments_start5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Re-fetched from this recycled row; without it the fields would still point at the
            // stars of whichever row was bound last.
            star1= (ImageView) convertView.findViewById(R.id. have_comments_start1);
            star2= (ImageView) convertView.findViewById(R.id. have_comments_start2);
            star3= (ImageView) convertView.findViewById(R.id. have_comments_start3);
            star4= (ImageView) convertView.findViewById(R.id. have_comments_start4);
            star5= (ImageView) convertView.findViewById(R.id. have_comments_start5);
        }
        viewHolder.have_comment_time.setText(list.get(position).getHave_comment_time());
        // The picture is an int drawable resource id taken from the record and passed to
        // setImageResource, not an address to download.
        viewHolder.have_comment_pic.setImageResource(list.get(position).getHave_comment_pic());
        viewHolder.have_comment_name.setText(list.get(position).getHave_comment_name());
        viewHolder.have_comment_content.setText(list.get(position).getHave_comment_content());
         // A star count of 1 to 5 makes that many stars visible, filling from the first. Any other
         // value, such as 0, a negative number or more than 5, matches no case and leaves every
         // star hidden.
         starsum = list.get(position).getStarnumber();
        // Hiding all five first clears stars left visible by a recycled row; for example, a row
        // that showed 5 stars and is reused for a 2-star record ends with only star1 and star2
        // visible.
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);
        switch (starsum){
            case 1:
                star1.setVisibility(View.VISIBLE);
                break;
            case 2:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                break;
            case 3:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                break;
            case 4:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                break;
            case 5:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }
    /**
     * Caches the row's text and picture views so they are looked up only when the row is inflated.
     */
    public  class ViewHolder {
        private TextView have_comment_time;
        private ImageView have_comment_pic;
        private TextView have_comment_name;
        private TextView have_comment_content;
        private RelativeLayout have_comment_re;
    }
}
