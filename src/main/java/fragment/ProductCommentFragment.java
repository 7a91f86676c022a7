/*
 * Shows the comments on one product. onCreateView reads the product id, finds the views and asks
 * ProductCommentParsenter for the comments. The presenter answers through GetProductComments,
 * which keeps a non-empty list and sends message 0 to refreshHandler, or sends message 1 for no
 * comments. The handler then puts a fresh ProductCommentAdapter on the list or shows the empty
 * text. The adapter binds each Comments row through a cached ViewHolder.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Comments;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import presenter.ProductCommentParsenter;

import util.Constant;

import view.IProductCommentView;

import talretec.yg.syt.ygwabaoqu.R;

import widget.CircleImageView;

/**
 * 商品评价
 * Lists the comments of the product whose id comes in the int argument "productid", with the
 * shop's reply under each one. Buyers only read here, so the rows have no reply button.
 */
public class ProductCommentFragment extends Fragment implements IProductCommentView {
    /**
     * The lv sent with every request: 0 asks for the comments of every star level.
     */
    private static final int ALL_LEVELS = 0;

    /**
     * Inflated root of the fragment; initView looks up both widgets in it, so it must be set
     * first.
     */
    private View view;
    private ListView product_comment_list;
    private TextView no_data_text;
    /**
     * Stays 0 when the fragment has no arguments, and the request is then sent with id 0.
     */
    private int productid;
    /**
     * Replaced by the presenter's list on each non-empty answer; the adapter holds that same list,
     * not a copy.
     */
    private List<Comments> list = new ArrayList<Comments>();
    private ProductCommentAdapter productCommentAdapter;
    private ProductCommentParsenter productCommentParsenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_comment_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productid = bundle.getInt("productid");
        }
        // initView runs before init so both widgets exist before any answer reaches
        // refreshHandler.
        initView();
        init();
        return view;
    }

    private void initView() {
        product_comment_list = (ListView) view.findViewById(R.id.product_comment_list);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);
    }

    /**
     * The presenter loads on its own worker thread and answers through GetProductComments.
     */
    private void init() {
        // Created only once, so a view rebuilt from the back stack reuses the presenter, which
        // still calls back to this fragment.
        if (productCommentParsenter == null) {
            productCommentParsenter = new ProductCommentParsenter(this);
        }
        productCommentParsenter.GetProductComments(productid, ALL_LEVELS);
    }

    @Override
    public void GetProductComments(List<Comments> CommentsList) {
        // null means no comments as well as a failed request.
        if (CommentsList != null && CommentsList.size() != 0) {
            // The list is stored before the message is sent so the handler builds the adapter from
            // the new rows.
            list = CommentsList;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * A Handler built with no looper binds to the thread that creates the fragment, the main
     * thread. That is why the widget changes happen here and not on the presenter's thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 means rows arrived and the list is shown; 1 means null or empty and only the empty
            // text is shown.
            switch (msg.what) {
                case 0:
                    // A new adapter is built for every answer, so earlier rows are never merged
                    // with the new ones.
                    productCommentAdapter = new ProductCommentAdapter(getActivity(), list);
                    product_comment_list.setAdapter(productCommentAdapter);
                    productCommentAdapter.notifyDataSetChanged();
                    no_data_text.setVisibility(View.GONE);
                    product_comment_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    no_data_text.setVisibility(View.VISIBLE);
                    product_comment_list.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 评论列表适配器 over the commentslist_adapter rows, read-only.
     */
    class ProductCommentAdapter extends BaseAdapter {
        private Context context;
        private List<Comments> list;

        public ProductCommentAdapter(Context context, List<Comments> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list is never null here, because the handler only builds the adapter after a
            // non-empty answer.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id, since the comments carry no id that the adapter uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The row layout is inflated only when no recycled view is offered; otherwise the
            // holder saved in the tag skips the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.commentslist_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.commentser_head = (CircleImageView) convertView.findViewById(R.id.commentser_head);//头像
                viewHolder.commentser_name = (TextView) convertView.findViewById(R.id.commentser_name);//姓名
                viewHolder.commments_time = (TextView) convertView.findViewById(R.id.commments_time);//评论时间
                viewHolder.comments_content = (TextView) convertView.findViewById(R.id.comments_content);//评论内容
                viewHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);//回复内容
                viewHolder.stars = new ImageView[]{
                        (ImageView) convertView.findViewById(R.id.star1),
                        (ImageView) convertView.findViewById(R.id.star2),
                        (ImageView) convertView.findViewById(R.id.star3),
                        (ImageView) convertView.findViewById(R.id.star4),
                        (ImageView) convertView.findViewById(R.id.star5)};
                // The layout is shared with the seller's reply screen, so the button is looked up
                // and then hidden for buyers.
                viewHolder.reply = (Button) convertView.findViewById(R.id.reply);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Comments comments = list.get(position);
            // A blank logo shows the default icon; otherwise the path is relative to the site.
            if (StringUtils.isNotBlank(comments.getMemberlogo())) {
                Glide.with(context).load(Constant.StateIP + comments.getMemberlogo()).into(viewHolder.commentser_head);
            } else {
                viewHolder.commentser_head.setImageResource(R.mipmap.cont_ic_sellers_user);
            }
            viewHolder.commentser_name.setText(comments.getMembername());
            viewHolder.commments_time.setText(comments.getCommentdate());
            viewHolder.comments_content.setText(comments.getCommentcontent());
            // 买家只能查看，不能回复
            viewHolder.reply.setVisibility(View.GONE);
            // Recycled rows may still show an earlier reply, so the text is hidden again when this
            // comment has none.
            if (StringUtils.isNotBlank(comments.getReplycontent())) {
                viewHolder.replay_content.setVisibility(View.VISIBLE);
                viewHolder.replay_content.setText("回复：" + comments.getReplycontent());
            } else {
                viewHolder.replay_content.setVisibility(View.GONE);
            }
            // A rating of n shows the first n stars; rows are recycled, so every star is set.
            int star = comments.getCommentstar();
            // With a rating of 3, stars 0 to 2 are shown and 3 to 4 are hidden. A rating above 5
            // shows all five stars, and a rating of 0 or below shows none.
            for (int i = 0; i < viewHolder.stars.length; i++) {
                viewHolder.stars[i].setVisibility(i < star ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the views of one row, found once and saved in the row's tag.
         */
        private class ViewHolder {
            CircleImageView commentser_head;
            TextView commentser_name, commments_time, comments_content, replay_content;
            ImageView[] stars;
            Button reply;
        }
    }
}
