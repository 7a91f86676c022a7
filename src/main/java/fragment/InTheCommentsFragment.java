/*
 * Displays comments in a ListView without dividers. The adapter is built from the list field after
 * getListData, which has an empty body, runs.
 */
package fragment;

import adapter.CommentsAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.Comments;

import java.util.ArrayList;
import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

public class InTheCommentsFragment extends Fragment {
    private ListView praise_list;
    private List<Comments> list = new ArrayList<>();
    /**
     * Kept as a field so initView can look up the ListView after inflation.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inthecomments_fragment, container, false);
        initView();
        getListData();
        // The third constructor argument is passed as null.
        CommentsAdapter commentsAdapter = new CommentsAdapter(getActivity(), list, null);
        praise_list.setDivider(null);
        praise_list.setAdapter(commentsAdapter);
        return view;
    }

    private void initView() {
        praise_list = (ListView) view.findViewById(R.id.inthecomments_list);
    }

    public void getListData() {
    }
}
