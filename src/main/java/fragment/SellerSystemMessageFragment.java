/*
 * Shows the system-messages screen. onCreateView inflates the layout and keeps the root in view so
 * that initView can find the ListView inside it, then calls getListData once for each view it
 * creates.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import enty.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 系统消息
 */
public class SellerSystemMessageFragment extends Fragment
{

    private ListView system_messages_list;

    private View view;
    private List<ChatMessage> list = new ArrayList<ChatMessage>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.system_messages_fragment,container,false);
        initView();
        getListData();
        return view;
    }

    /**
     * Must run after the inflate in onCreateView, because it searches the stored root view; any
     * earlier and view would still be null.
     */
    private void initView()
    {
        system_messages_list = (ListView)view.findViewById(R.id.system_messages_list);
    }

    public void getListData()
    {

    }
}
