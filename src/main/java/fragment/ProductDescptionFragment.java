package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import talretec.yg.syt.ygwabaoqu.R;

/**
 * 商品详情描述
 * Shows the product description (HTML) passed in the argument "info".
 */
public class ProductDescptionFragment extends Fragment {
    private View view;
    private WebView product_desc_webview;
    private TextView no_data_text;
    private String info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_descption_fragment, container, false);
        initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getString("info");
        }
        // A product without a description shows the empty text instead of a blank page.
        if (StringUtils.isNotBlank(info)) {
            no_data_text.setVisibility(View.GONE);
            product_desc_webview.setVisibility(View.VISIBLE);
            // The charset is given as the encoding argument.
            product_desc_webview.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        } else {
            product_desc_webview.setVisibility(View.GONE);
            no_data_text.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initView() {
        product_desc_webview = (WebView) view.findViewById(R.id.product_desc_webview);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);
    }
}
