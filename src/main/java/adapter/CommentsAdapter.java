/*
 * Shows a list of Comments in a list view, with the commenter's avatar, name, time, text, any
 * seller reply, and a star rating. Rows are reused through a ViewHolder kept in the row's tag. The
 * five star views and the rating are adapter-level fields that each getView call finds again in
 * the row it is binding. The reply button does not act on its own: it posts a message to the
 * Handler passed to the constructor, and the owner of that Handler must react to it.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import enty.Comments;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import talretec.yg.syt.ygwabaoqu.R;

import widget.CircleImageView;
import util.Constant;

public class CommentsAdapter extends BaseAdapter {
    /**
     * Swaps in a new list and asks the list view to rebind at once, so callers don't have to call
     * notifyDataSetChanged themselves.
     */
    public void setList(List<Comments> list) {
        this.list=list;
        this.notifyDataSetChanged();
    }

    private Context context;
    private List<Comments> list;
    private LayoutInflater inflater;
    /**
     * Receives the reply-button messages; it is given by the creator and must not be null if the
     * button can be tapped.
     */
    private Handler handler;
    public CommentsAdapter(Context context, List<Comments> list,Handler handler) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.commentslist_adapter, null);
            viewHolder.commentser_head = (widget.CircleImageView) convertView.findViewById(R.id.commentser_head);//头像
            viewHolder.commentser_name = (TextView) convertView.findViewById(R.id.commentser_name);//姓名
            viewHolder.commments_time = (TextView) convertView.findViewById(R.id.commments_time);//评论时间
            viewHolder.comments_content = (TextView) convertView.findViewById(R.id.comments_content);//评论内容
            viewHolder.comments_pic1= (ImageView) convertView.findViewById(R.id.comments_pic1);//评论图片
            viewHolder.comments_pic2= (ImageView) convertView.findViewById(R.id.comments_pic2);//评论图片
            viewHolder.comments_pic3= (ImageView) convertView.findViewById(R.id.comments_pic3);//评论图片
            viewHolder.replay_content= (TextView) convertView.findViewById(R.id.replay_content);//回复内容
            viewHolder.reply= (Button) convertView.findViewById(R.id.reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The stars are not in the holder, so they are looked up on every bind and stored in
        // fields that the next bind overwrites.
        star1= (ImageView) convertView.findViewById(R.id.star1);//星级
        star2= (ImageView) convertView.findViewById(R.id.star2);//星级
        star3= (ImageView) convertView.findViewById(R.id.star3);//星级
        star4= (ImageView) convertView.findViewById(R.id.star4);//星级
        star5= (ImageView) convertView.findViewById(R.id.star5);//星级
        // A non-blank logo path is added to Constant.StateIP to build the address Glide loads;
        // otherwise the bundled default avatar is shown, which also clears an image left on a
        // recycled row.
        if (StringUtils.isNotBlank(list.get(position).getMemberlogo())){
            Glide.with(context).load(Constant.StateIP+list.get(position).getMemberlogo()).into(viewHolder.commentser_head);//评论人头像
        }else{
            viewHolder.commentser_head.setImageResource(R.mipmap.cont_ic_sellers_user);//评论人头像
        }
        viewHolder.commentser_name.setText(list.get(position).getMembername());//评论人
        viewHolder.commments_time.setText(list.get(position).getCommentdate());//评论时间
        viewHolder.comments_content.setText(list.get(position).getCommentcontent());//评论内容
        //评论的回复
        viewHolder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m=Message.obtain();
                // The owning Handler tells this message apart by what = 4, with the comment id
                // narrowed to int in arg1.
                m.what=4;
                m.arg1=(int)list.get(position).getCommentid();
                handler.sendMessage(m);
            }
        });
        // An existing reply is shown with its prefix and hides the reply button, so each comment
        // can be answered only while it has no reply text.
        if (StringUtils.isNotBlank(list.get(position).getReplycontent())){
        viewHolder.replay_content.setVisibility(View.VISIBLE);
            viewHolder.reply.setVisibility(View.GONE);
        viewHolder.replay_content.setText("回复："+list.get(position).getReplycontent());//回复内容
        }else {
            viewHolder.replay_content.setVisibility(View.GONE);
            viewHolder.reply.setVisibility(View.VISIBLE);
        }

        // A rating of 1 to 5 makes that many stars visible, counting from star1. All stars are
        // hidden first, so a rating of 0 or any other value shows none.
        star1.setVisibility(View.GONE);
        star2.setVisibility(View.GONE);
        star3.setVisibility(View.GONE);
        star4.setVisibility(View.GONE);
        star5.setVisibility(View.GONE);
        starsum=list.get(position).getCommentstar();
        switch (starsum)
        {
            case 5:star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.VISIBLE);
                break;
            case 4:star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                break;
            case 3:star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                break;
            case 2:star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                break;
            case 1:star1.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }
    private  ImageView star1;
    private  ImageView star2;
    private  ImageView star3;
    private  ImageView star4;
    private  ImageView star5;
    private  int starsum;
    public class ViewHolder {
        private widget.CircleImageView commentser_head;//头像
        private TextView commentser_name;//姓名
        private TextView commments_time;//评论时间
        private TextView comments_content;//评论内容
        private ImageView comments_pic1;//评论图片
        private ImageView comments_pic2;//评论图片
        private ImageView comments_pic3;//评论图片
        TextView replay_content;//回复内容
        Button reply;//回复按钮

    }

}
