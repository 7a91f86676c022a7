/*
 * Loads the buyer's comments and shows them either in a list or as a no-data image. init reads the
 * user id from the "buyeraccount" preferences on a background thread and calls the presenter with
 * the fixed arguments 1, 100 and false. getDCommentsView hands the outcome to refreshHandler,
 * which changes the views on the thread whose looper it was built with. onCreateView runs initView
 * before init, so the views the handler needs are set before any result can arrive.
 */
package fragment;

import adapter.ToCommentAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import enty.MyComments;

import java.util.List;

import presenter.DCommentsPresenter;

import view.IDCommentsView;

import talretec.yg.syt.ygwabaoqu.R;

public class ToCommentFragment extends Fragment  implements IDCommentsView {
    private View view;
    private ListView to_comment_list;
    private ToCommentAdapter toCommentAdapter;
    private DCommentsPresenter dCommentsPresenter;
    private List<MyComments> list;
    private long userid;//用户ID
    private ImageView no_data_img;////无数据提示
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.to_comment_fragment,container,false);
        initView();
        init();
        return view;
    }
    private  void init(){
        dCommentsPresenter=new DCommentsPresenter(this);
        // The application context is captured on the main thread so the worker thread does not
        // need getActivity().
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                // Gives 0 when no user id has been stored, and that 0 is still sent to the
                // presenter.
                userid = sharedPreferences.getLong("userid", 0);
                dCommentsPresenter.getDCommentsList(userid, 1, 100, false);
            }
        }).start();
    }
    private  void initView(){
        to_comment_list= (ListView) view.findViewById(R.id.to_comment_list);
        no_data_img= (ImageView) view.findViewById(R.id.no_data_img);
    }

    @Override
    public void getDCommentsView(List<MyComments> list) {
        // Null shows the no-data image; a non-null list, even an empty one, shows the list.
        if (list != null) {
            this.list = list;
            refreshHandler.sendEmptyMessage(0);
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh adapter is built for each result, with the latest list and the fixed
                    // third argument 0.
                    toCommentAdapter = new ToCommentAdapter(getActivity(), list, 0);
                    to_comment_list.setAdapter(toCommentAdapter);
                    toCommentAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    to_comment_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    no_data_img.setVisibility(View.VISIBLE);
                    to_comment_list.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
