/*
 * Shows custom-order notes: the HTML string from the customdesc extra is rendered in a WebView
 * under a fixed title, and the back area finishes the activity.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomNoticeActivity extends Activity implements View.OnClickListener {

    /**
     * 展示定制须知的内容
     */
    private WebView made_content;
    private TextView header_title;
    private LinearLayout layout_back;
    private String customdesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_notice_activity);
        Bundle bundle=getIntent().getExtras();
        customdesc=bundle.getString("customdesc");
        initView();
        header_title.setText("定制须知");
        // With a null base URL, relative links and images in the HTML have nothing to resolve
        // against; the content is decoded as UTF-8.
        made_content.loadDataWithBaseURL(null,customdesc,"text/html","utf-8",null);
    }

    private void initView() {
        made_content=(WebView)findViewById(R.id.made_content);
        header_title=(TextView)findViewById(R.id.header_title);
        layout_back=(LinearLayout)findViewById(R.id.layout_back);
        made_content.setOnClickListener(this);
        layout_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_back:
                finish();
                break;
        }
    }
}
