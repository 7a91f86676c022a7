/*
 * Lets the user pick a product category and returns the choice to the calling activity. The "mode"
 * extra picks platform categories ("1") or shop categories, and that choice sets both the title
 * and which presenter call loads the list on a worker thread. Either list callback stores the list
 * and posts message 1, and the handler then builds or refreshes the ListView adapter on the main
 * thread. Message 2 carries an "id,name" selection, which sets CategoryID, CategoryName and the
 * selection label. The OK button returns the same "id,name" text as the "obj" extra with
 * RESULT_OK, but refuses while no category is chosen.
 */
package talretec.yg.syt.ygwabaoqu;

import adapter.Class.ClassAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import enty.Class.ClassEntity;

import java.util.List;

import presenter.Seller.CategoryParsenter;

import util.LoginCheck;

import view.seller.ICategoryView;

//店铺的产品分类
public class ProductCategoryActivity extends SellerBase2Activity implements ICategoryView {
    private CategoryParsenter categoryParsenter;
    private ClassAdapter classAdapter;
    private List<ClassEntity> list;
    private Button btn_ok;
    private TextView select_item_2;
    private ListView classification_list;
    private long ShopID;
    /**
     * 0 means nothing chosen yet, and the OK button checks for it.
     */
    private long CategoryID=0;//分类ID
    private String CategoryName="";//分类Name
    private static final int RESULT_CODE=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_category_activity);
        super.onCreate(savedInstanceState);
        LoginCheck loginCheck=new LoginCheck(this);
        try {
            // A store's "shopid" extra wins; without it the logged-in shop is used. A blank shop
            // ID fails to parse, and the extra (or 0) is used instead.
            ShopID=getIntent().getLongExtra("shopid",Long.valueOf(""+loginCheck.GetShopID()));
        }catch (Exception x){
            ShopID=getIntent().getLongExtra("shopid",0);
        }

        // Without a "mode" extra, mode is null and the equals call below throws.
        String mode=getIntent().getExtras().getString("mode");//mode =1 表示平台分类，否则表示店铺分类
        if(mode.equals("1")){
            header_title.setText("选择平台分类");
        }else{
            header_title.setText("选择店铺分类");
        }
        initView();
        // The label reads "2" until a message 2 selection replaces it with the category name.
        select_item_2.setText("2");
        SetCLassData(mode);
    }

    private void SetCLassData(final String mode) {
        if(categoryParsenter==null){
            categoryParsenter=new CategoryParsenter(this);
        }
        // Exactly one of GetPtCategorys or GetShopCategorys is expected back on this worker
        // thread.
        new Thread(){
            public void run(){
                if(mode.equals("1")){
                    categoryParsenter.GetPtCategorys(ShopID);
                }else{
                    categoryParsenter.GetShopCategorys(ShopID);
                }
            }
        }.start();
    }

    private void initView() {
        classification_list= (ListView) findViewById(R.id.classification_list);
        btn_ok= (Button) findViewById(R.id.btn_ok);
        select_item_2= (TextView) findViewById(R.id.select_item_2);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CategoryID==0){
                    Toast.makeText(ProductCategoryActivity.this,"未选择分类",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent searchclass = new Intent();
                Bundle bdn = new Bundle();
                // Category 12 named "Shoes" gives "12,Shoes", the same format that handler case 2
                // parses.
                bdn.putString("obj", CategoryID+","+CategoryName);
                searchclass.putExtras(bdn);
                // The caller receives RESULT_OK here, not RESULT_CODE.
                ProductCategoryActivity.this.setResult(RESULT_OK, searchclass);
                ProductCategoryActivity.this.finish();
            }
        });
    }

    /**
     * Passes the message's text through unchanged as the "obj" result, then closes.
     */
    private void finishwidow(Message msg){
        String classjson=msg.obj.toString();
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("obj",classjson);
        intent.putExtras(bundle);

        ProductCategoryActivity.this.setResult(RESULT_OK, intent);
        ProductCategoryActivity.this.finish();
    }

    @Override
    public void GetPtCategorys(List<ClassEntity> list) {
        // A null list leaves the previous list in place and posts nothing.
        if(list!=null){
            this.list=list;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void GetShopCategorys(List<ClassEntity> list) {
        if(list!=null){
            this.list=list;
            handler.sendEmptyMessage(1);
        }
    }

    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The adapter is built once from the list it is first given, and later
                    // messages only call notifyDataSetChanged.
                    if(classAdapter==null){
                        classAdapter=new ClassAdapter(ProductCategoryActivity.this,list);
                        classification_list.setAdapter(classAdapter);
                        classAdapter.notifyDataSetChanged();
                    }else{
                        classAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if(msg.obj!=null){
                        // msg.obj is "id,name", so "12,Shoes" gives ID 12 and name "Shoes". A name
                        // containing a comma is kept whole, and a value with no comma
                        // throws on str[1].
                        String[] str=msg.obj.toString().split(",",2);
                        // An empty ID becomes 0, which keeps OK blocked, and non-numeric text
                        // throws NumberFormatException.
                        CategoryID=Long.valueOf("".equals(str[0])?"0":str[0]);
                        CategoryName=str[1];
                        select_item_2.setText(CategoryName);
                    }
                    break;
            }
        }
    };

}
