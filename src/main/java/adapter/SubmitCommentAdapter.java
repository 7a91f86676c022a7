package adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.SubmitComment;

import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 提交评论适配器
 * One row per product of the order: picture, name, a star rating and the comment text. What the
 * user enters is written straight back into the row's SubmitComment (evaluationRank and
 * evaluationContent), which CommentActivity reads on submit.
 */
public class SubmitCommentAdapter extends BaseAdapter {
    private Context context;
    private List<SubmitComment> list;

    public SubmitCommentAdapter(Context context, List<SubmitComment> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.submit_comment_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_product_pic = (ImageView) convertView.findViewById(R.id.comment_product_pic);
            viewHolder.comment_product_name = (TextView) convertView.findViewById(R.id.comment_product_name);
            viewHolder.comment_product_star = (RatingBar) convertView.findViewById(R.id.comment_product_star);
            viewHolder.comment_product_content = (EditText) convertView.findViewById(R.id.comment_product_content);
            // The listeners are set once per row view and write to whichever item the row shows
            // now (viewHolder.position), so a recycled row never writes into its old item.
            viewHolder.comment_product_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        list.get(viewHolder.position).setEvaluationRank((int) rating);
                    }
                }
            });
            viewHolder.comment_product_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!viewHolder.binding) {
                        list.get(viewHolder.position).setEvaluationContent(s.toString());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SubmitComment item = list.get(position);
        viewHolder.position = position;
        Glide.with(context).load(item.getImage()).into(viewHolder.comment_product_pic);
        viewHolder.comment_product_name.setText(item.getName());
        viewHolder.comment_product_star.setRating(item.getEvaluationRank());
        // Filling the text from the item must not count as an edit.
        viewHolder.binding = true;
        viewHolder.comment_product_content.setText(item.getEvaluationContent() == null ? "" : item.getEvaluationContent());
        viewHolder.binding = false;
        return convertView;
    }

    class ViewHolder {
        ImageView comment_product_pic;
        TextView comment_product_name;
        RatingBar comment_product_star;
        EditText comment_product_content;
        int position;
        boolean binding;
    }
}
