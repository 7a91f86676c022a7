/*
 * Edits a product's labels. Labels passed in as one comma-joined string are split, blanks are
 * dropped and each is trimmed, then they are shown in a list the user grows from the text input
 * and shrinks by tapping an entry. New labels have their commas stripped and duplicates are
 * refused, so joining the list with commas on submit gives a string that splits back into the same
 * labels. The adapter wraps this same list object, so each change to list is followed by
 * notifyDataSetChanged.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品标签. AddProductActivity opens it with request code 6 and, when the product has labels,
 * the comma-joined "lbs". Labels are added from the input and removed by a tap; 确定 returns them
 * comma-joined as "obj".
 */
public class LabelsActivity extends SellerBase2Activity {

    private EditText label_text;
    private TextView add_label;
    private ListView listview;
    private List<String> list = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_labels);
        super.onCreate(savedInstanceState);
        header_title.setText("商品标签");
        options_submit.setVisibility(View.VISIBLE);
        set_options.setVisibility(View.GONE);
        label_text = (EditText) findViewById(R.id.label_text);
        add_label = (TextView) findViewById(R.id.add_label);
        listview = (ListView) findViewById(R.id.listview);
        // The add button reports to this activity's onClick, the same method that handles
        // options_submit.
        add_label.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && StringUtils.isNotBlank(bundle.getString("lbs"))) {
            // For example, "红, ,新品" splits into three parts; the blank middle one is skipped,
            // leaving "红" and "新品".
            for (String s : bundle.getString("lbs").split(",")) {
                if (StringUtils.isNotBlank(s)) {
                    // Incoming labels are not checked for duplicates, so "a,a" keeps both entries.
                    // Only labels typed in are checked.
                    list.add(s.trim());
                }
            }
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击删除标签
                list.remove(position);
                // The tapped position is the list index, because the adapter shows list in order.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_label:
                // Commas are removed because the result is comma-joined. For example, " a,b "
                // becomes "ab".
                String label = ("" + label_text.getText()).replace(",", "").trim();
                if (label.equals("")) {
                    Toast.makeText(LabelsActivity.this, "请输入标签", Toast.LENGTH_SHORT).show();
                } else if (list.contains(label)) {
                    Toast.makeText(LabelsActivity.this, "标签已存在", Toast.LENGTH_SHORT).show();
                } else {
                    list.add(label);
                    adapter.notifyDataSetChanged();
                    label_text.setText("");
                }
                break;
            case R.id.options_submit:
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                // An empty list joins to an empty string, which is returned all the same.
                bd.putString("obj", StringUtils.join(list, ","));
                intent.putExtras(bd);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
