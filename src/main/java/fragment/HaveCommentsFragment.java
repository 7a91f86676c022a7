/*
 * Shows the buyer's list of comments, fetched on a worker thread through DCommentsPresenter.
 * getDCommentsView posts 0 for a list or 1 for null, and refreshHandler then builds a
 * ToCommentAdapter or shows the no-data image.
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

public class HaveCommentsFragment extends Fragment implements IDCommentsView {
    private long userid;
    private View view;
    private DCommentsPresenter haveCommentsPresenter;
    private List<MyComments> list;
    private ListView have_comments_list;
    private ToCommentAdapter toCommentAdapter;
    private ImageView no_data_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // fragment manager attaches the view.
        view = View.inflate(getActivity(), R.layout.have_comments_fragment, null);
        // Views are looked up before the fetch starts, so the handler finds them set.
        initView();
        init();

        return view;
    }
    private void init() {
        haveCommentsPresenter = new DCommentsPresenter(this);
        // The application context is taken on the calling thread, so the worker thread does not
        // call getActivity. The fragment must be attached here.
        final Context appContext = getActivity().getApplicationContext();
       new Thread(new Runnable() {
           @Override
           public void run() {
               SharedPreferences preferences = appContext.getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
               userid = preferences.getLong("userid", 0);
               // The literal arguments are passed as they stand; userid falls back to 0 when none
               // is stored.
               haveCommentsPresenter.getDCommentsList(userid, 1,100, true);
           }
       }).start();
    }

    private void initView() {
        have_comments_list = (ListView) view.findViewById(R.id.have_comments_list);
        no_data_img = (ImageView) view.findViewById(R.id.no_data_img);
    }

    @Override
    public void getDCommentsView(List<MyComments> list) {
        // An empty non-null list still posts 0, showing an empty list instead of the no-data
        // image.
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
                    // A new adapter is built per result, replacing any previous one.
                    toCommentAdapter  = new ToCommentAdapter(getActivity(), list,1);
                    have_comments_list.setAdapter(toCommentAdapter);
                    toCommentAdapter.notifyDataSetChanged();
                    no_data_img.setVisibility(View.GONE);
                    have_comments_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    no_data_img.setVisibility(View.VISIBLE);
                    have_comments_list.setVisibility(View.GONE);
                    break;
            }
        }
    };


}
