/*
 * Shows the buyer's chat records screen: onCreateView inflates its layout, looks up the list view
 * and then calls addData to fill chat_list, a list of ChatMessage that starts empty.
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
 * 采购商聊天记录
 */

public class ChatMessageFragment extends Fragment {
    private ListView chat_message_list;
    private View view;
    private List<ChatMessage> chat_list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chatmessage_fragment,container,false);
        initView();
        // Runs after initView so the list view has already been found.
        addData();
        return view;
    }

    private void addData() {

    }

    private void initView() {
        chat_message_list = (ListView) view.findViewById(R.id.chat_message_list);
    }
}
