/*
 * Shows one notice passed in the launching intent: its title goes into a TextView and its body, an
 * HTML string, is rendered in a WebView. The notice arrives serialized under the "obj" extra, so
 * the caller must put a NoticeModel there before starting this screen.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import enty.NoticeModel;

import java.util.List;

import util.LoginCheck;

import view.INoticeView;

public class NoticeDetailActivity extends SellerBase2Activity implements INoticeView {
    private TextView artice_title ;
    private WebView webview1 ;
    private TextView timespan ;
    private NoticeModel list ;
    private int shopid ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and header_title, which comes from the base
        // class, is used only after super returns.
        setContentView(R.layout.artice_detail_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("公告详情");
        LoginCheck ck=new LoginCheck(NoticeDetailActivity.this);
        // The "0" prefix lets an empty ID parse as 0 instead of throwing; an ID of "15" becomes
        // "015" and parses to 15.
        shopid= Integer.valueOf("0"+ck.GetShopID()); // "" when logged out
        initView();
        list=(NoticeModel)getIntent().getExtras().getSerializable("obj");
        // artice_title is only usable here because initView has already looked it up.
        artice_title.setText(list.getArticeTitle());
        // The body is passed as raw HTML with an explicit utf-8 encoding.
        webview1.loadDataWithBaseURL(null, list.getProductInfo(), "text/html", "utf-8", null);

    }


    private void initView(){
        artice_title=(TextView)findViewById(R.id.artice_title);
        webview1 = (WebView) findViewById(R.id.webview1);

        artice_title.setOnClickListener(this);
        webview1.setOnClickListener(this);

    }

    @Override
    public void getNoticceView(List<NoticeModel> list) {

    }
}
