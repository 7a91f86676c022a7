/*
 * Displays a comment list in a ListView with no dividers, backed by CommentsAdapter. The list is
 * created empty in the constructor, and onCreateView runs getListData before handing that same
 * list to the adapter.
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

public class BadFragment extends Fragment{
    private ListView praise_list;
    private View view;
    private List<Comments> list;

    /**
     * Creating the list here keeps it non-null when the adapter is built in onCreateView.
     */
    public BadFragment() {
        this.list =new ArrayList<Comments>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.bad_fragment,container,false);
        initView();
        getListData();
        CommentsAdapter commentsAdapter =new CommentsAdapter(getActivity(),list,null);
        praise_list.setDivider(null);
        praise_list.setAdapter(commentsAdapter);
        return view;
    }

    private void initView() {
        praise_list =(ListView)view.findViewById(R.id.bad_list);
    }

    public void getListData(){
    }
}
