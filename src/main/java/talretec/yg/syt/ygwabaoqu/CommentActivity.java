/*
 * Shows a buyer's review form for one order. It reads order and shop details from the launching
 * intent, loads the per-item comment rows on a worker thread through SubmitCommentPresenter, and
 * submits three shop ratings plus the item comments as JSON. The presenter answers through
 * GetCommentList and AddBuyerComments, which only store results in fields and post a message code.
 * handleMessage then updates the views, so list, model and success must be set before their
 * message is sent. With type 1 the submit button is hidden and the title changes to the
 * already-reviewed text.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.SubmitCommentAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import enty.OrderCommentModel;
import enty.ProductCommentModel;
import enty.SubmitComment;
import enty.Success;

import java.util.ArrayList;
import java.util.List;

import presenter.SubmitCommentPresenter;

import view.ISubmitCommentView;

/**
 * 订单评论
 */
public class CommentActivity extends SellerBase2Activity implements View.OnClickListener,ISubmitCommentView{
    /**----------------订单评论界面-----------------**/

    private RatingBar ratingbar_start1,ratingbar_start2,ratingbar_start3;
    //评论项
    private ListView product_comment_edit;
    //提交评论按钮
    private Button submit_btn;
    /**
     * Per-item comment rows, replaced by the server list in GetCommentList and shown through the
     * adapter; on submit each entry becomes one ProductCommentModel.
     */
    private List<SubmitComment> list=new ArrayList<SubmitComment>();
    private SubmitCommentAdapter submitCommentAdapter;
    //订单id
    private long OrderId;
    /**
     * Buyer id, read from the buyeraccount preferences on the InitData worker thread; it is 0 when
     * no id is stored, and the same value is sent on submit.
     */
    private long UserID;
    private float star1,star2,star3;
    private SubmitCommentPresenter submitCommentPresenter;
    private Success success;
    //判读是否评论过
    private int ShowType;
    //商家评论信息
    private OrderCommentModel model;
    //传递过来的商家的信息
    private String ShopName,ShopImg;
    private long ShopId;
    //显示商家头像
    private ImageView store_image;
    private TextView comment_shopname;

    /**
     * Created as a field initializer on the main thread, so handleMessage runs there and may touch
     * views. Codes: 0 for no data or a null reply, 1 for the list loaded, 2 for the submit reply,
     * 4 for an order already reviewed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(CommentActivity.this, "未获取到数据", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //设置每一项的值
                    submitCommentAdapter = new SubmitCommentAdapter(CommentActivity.this, list);
                    product_comment_edit.setAdapter(submitCommentAdapter);
                    submitCommentAdapter.notifyDataSetChanged();
                    //显示商家服务信息
                    ratingbar_start1.setRating(model.getStar1());
                    ratingbar_start2.setRating(model.getStar2());
                    ratingbar_start3.setRating(model.getStar3());
                    //显示商家信息
                    comment_shopname.setText(ShopName);
                    Glide.with(CommentActivity.this).load(ShopImg).into(store_image);
                    break;

                case 2:
                    // On success the review list screen opens; finish is not called, so this
                    // activity stays on the back stack.
                    if(success.isSuccess()){
                        Toast.makeText(CommentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(CommentActivity.this,MyCommentsActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(CommentActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4:
                    // Posted from initView during onCreate, so it runs after onCreate returns and
                    // replaces the new-comment title set there.
                    header_title.setText("已评论");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the inherited header_title is written right
        // after it.
        setContentView(R.layout.comment_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("发表新评论");
        Bundle b=getIntent().getExtras();
        String orderid=b.getString("orderid");//订单id
        ShopName=b.getString("shopname");
        // Long.valueOf and Integer.valueOf throw NumberFormatException when shopid, type or
        // orderid is missing or not numeric, so callers must pass all three as numeric strings.
        ShopId=Long.valueOf(b.getString("shopid"));
        ShopImg=b.getString("shopimg");
        ShowType=Integer.valueOf(b.getString("type"));
        // Must follow the parsing of ShowType, because initView hides the submit button for type
        // 1.
        initView();
        Log.i("showType",ShowType+"");
        //订单id转型
        OrderId=Long.valueOf(orderid);
        // OrderId must be set before InitData starts the thread that sends it.
        InitData();

        ratingbar_start1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star1=rating;

            }
        });
        ratingbar_start2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star2=rating;

            }
        });
        ratingbar_start3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star3=rating;

            }
        });
        submit_btn.setOnClickListener(this);
    }

    private void InitData() {
        submitCommentPresenter=new SubmitCommentPresenter(this);
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                UserID=sp.getLong("userid",0);
                // The flag is true only for type 1, the already-reviewed case.
                submitCommentPresenter.GetBuyerCommentList(UserID, OrderId, ShowType == 1);

            }
        }.start();
    }

    private void initView() {
        /**----------------订单评论界面-----------------**/
        product_comment_edit=(ListView)findViewById(R.id.product_comment_edit);
        ratingbar_start1=(RatingBar)findViewById(R.id.ratingbar_start1);
        ratingbar_start2=(RatingBar)findViewById(R.id.ratingbar_start2);
        ratingbar_start3=(RatingBar)findViewById(R.id.ratingbar_start3);
        submit_btn=(Button)findViewById(R.id.submit_btn);
        store_image=(ImageView)findViewById(R.id.store_image);
        comment_shopname=(TextView)findViewById(R.id.comment_shopname);
        Log.i("type",""+ShowType);
        //已评论时隐藏提交按钮
        if(ShowType==1){
            submit_btn.setVisibility(View.GONE);
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                //订单评论数组
                List<ProductCommentModel> productComments =new ArrayList<>();
                //每个子订单商品的评论
                for(SubmitComment x:list){
                    ProductCommentModel productComment =new ProductCommentModel();
                    productComment.setContent(x.getEvaluationContent());
                    productComment.setStar(x.getEvaluationRank());
                    // The sub-order id is narrowed from long to int, so ids above
                    // Integer.MAX_VALUE wrap.
                    productComment.setSuborderid((int)x.getId());
                    productComments.add(productComment);
                }

                //提交评论转Json
                final String str= JSON.toJSONString(productComments);
                // Ratings are read on the main thread and truncated to int, so 3.5 stars is sent
                // as 3; the worker thread only receives these final copies.
                final int stars1=(int)ratingbar_start1.getRating();
                final int stars2=(int)ratingbar_start2.getRating();
                final int stars3=(int)ratingbar_start3.getRating();
                new Thread(){
                    @Override
                    public void run() {
                        submitCommentPresenter.AddBuyerComments(stars1,stars2,stars3, UserID, OrderId, str);

                    }
                }.start();
                break;
        }
    }

    @Override
    public void GetCommentList(OrderCommentModel entity) {
        // A null entity and an empty list both show the no-data toast; model is still stored when
        // the list is empty.
        if(entity!=null){
            model=entity;
            if(entity.getList().size()==0){
                handler.sendEmptyMessage(0);
            }else{
                // Case 1 builds a new adapter from this field, so the list must be replaced before
                // the message is sent.
                list=entity.getList();
                handler.sendEmptyMessage(1);
            }
        }else{
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void AddBuyerComments(Success success) {
        if(success!=null){
            this.success=success;
            handler.sendEmptyMessage(2);
        }else{
            handler.sendEmptyMessage(0);
        }
    }
}
