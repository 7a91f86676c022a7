package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 运费模板选择: the shop's freight templates of FreightManageActivity. AddProductActivity opens it
 * with request code 7; a tap returns the template as "obj" = "id,name" with RESULT_OK.
 */
public class FreightActivity extends FreightManageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_title.setText("选择运费模板");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putString("obj", list.get(position).getId() + "," + list.get(position).getName());
                intent.putExtras(bd);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
