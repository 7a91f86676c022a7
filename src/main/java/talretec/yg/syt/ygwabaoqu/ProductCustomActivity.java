/*
 * A screen for submitting a custom-order request for one product in a shop. It reads the user id,
 * shop, product, category and notice text from login state and the launching intent. The user can
 * attach an image by taking a photo or picking one from the gallery. Either path goes through the
 * system crop screen, is saved as a JPEG and is uploaded, and the returned server path is kept for
 * the request. Submitting builds a single-quoted JSON-like string and posts it through the
 * presenter on a background thread, and the result comes back to the UI through the handler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Success;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import presenter.ProductCustomParsenter;

import util.LoginCheck;
import util.SystemUtil;
import util.Upload.CheckAndroidINK;
import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import view.IProductCustomView;

import widget.PopWinShare;

public class ProductCustomActivity extends Activity implements View.OnClickListener,IProductCustomView{
    private LinearLayout layout_back;
    private LinearLayout set_options;
    private TextView header_title;
    private ScrollView mScrollView;
    private Button upload_img;
    private Button btn_submit;
    private PopWinShare popWinShare;
    protected PopupWindow pop;
    private EditText custom_text;
    private EditText custom_name;
    private EditText custom_phone;
    private LinearLayout body_layout;
    private String CustomImage;
    private String customdesc;
    private ProductCustomParsenter productCustomParsenter;
    private long UserId;
    private long ShopID;
    private long ProductId;
    private Success success;
    private byte[] mContent;
    private String CategoryId;
    private Handler handler;
    public RelativeLayout cancel;
    public RelativeLayout select_photo;
    public RelativeLayout select_carema;


    /**
     * Expects the launching intent to carry an extras bundle with "shopid", "productid",
     * "categoryid" and "customdesc"; without extras, getExtras returns null and the first lookup
     * throws. Views must be bound in InitView before EventListener attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_custom_activity);
        super.onCreate(savedInstanceState);
        LoginCheck ck = new LoginCheck(this);
        UserId = ck.GetUserId();
        Bundle bundle = getIntent().getExtras();
        ShopID = bundle.getLong("shopid");
        ProductId = bundle.getInt("productid");
        CategoryId = bundle.getString("categoryid");
        customdesc = bundle.getString("customdesc");
        InitView();
        EventListener();
    }

    /**
     * Looks up every view the screen uses and sets the header text; the three input fields drop
     * focus so no field starts focused.
     */
    private void InitView() {
        body_layout = (LinearLayout)findViewById(R.id.body_layout);
        header_title = (TextView) findViewById(R.id.header_title);
        layout_back=(LinearLayout)findViewById(R.id.layout_back);
        set_options=(LinearLayout)findViewById(R.id.set_options);
        mScrollView=(ScrollView)findViewById(R.id.mScrollView);
        upload_img = (Button)findViewById(R.id.upload_img);
        btn_submit  = (Button)findViewById(R.id.btn_submit);
        custom_text = (EditText)findViewById(R.id.custom_text);
        custom_name = (EditText)findViewById(R.id.custom_name);
        custom_phone = (EditText)findViewById(R.id.custom_phone);
        custom_text.clearFocus();
        custom_name.clearFocus();
        custom_phone.clearFocus();
        header_title.setText("发布定制");
    }

    private void EventListener() {
        layout_back.setOnClickListener(this);
        set_options.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        mScrollView.setOnClickListener(this);
    }

    /**
     * Handles the header, upload and submit buttons, and also the two rows inside the image-source
     * popup, because CreatePopupWindow registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finish();
                break;
            case R.id.set_options:
                //点击popwindow中的条目进行跳转
                if (popWinShare == null)
                {
                    // 自定义的单击事件
                    OnClickLintener paramOnClickListener = new OnClickLintener();
                    // Converts the popup size from dp to pixels and rounds to nearest; at density
                    // 2.0 the width is (int)(260 + 0.5) = 260 and the height (int)(400 + 0.5) =
                    // 400, at density 1.5 they are 195 and 300.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density  = dm.density;
                    int wide = (int)(130 * density+0.5f);
                    int high = (int)(200 * density+0.5f);
                    popWinShare = new PopWinShare(ProductCustomActivity.this, paramOnClickListener,wide,high);
                    // The menu popup is built once and reused on later taps; losing focus
                    // dismisses it.
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                //显示窗口
                popWinShare.setFocusable(true);
                // Anchors the menu at the top-right corner, 20 px from the right edge and pushed
                // down by the status bar height so it does not sit under the status bar.
                popWinShare.showAtLocation(set_options, Gravity.RIGHT|Gravity.TOP, 20, SystemUtil.getStatusHeight(ProductCustomActivity.this)); //设置layout在PopupWindow中显示的位置
                popWinShare.update();
                break;
            case R.id.upload_img:
                pop = CreatePopupWindow(ProductCustomActivity.this,R.layout.select_image_pop);
                break;
            case R.id.btn_submit:
                PostCustomData();
                break;
            case R.id.select_carema:
                TakeCarema(BASE_CAMERA_REQUEST_CODE);
                break;
            case R.id.select_photo://照片
                TakeSysPhote(BASE_GALLERY_REQUEST_CODE);
                break;
        }
    }

    /**
     * 上传图片
     * @param f
     * @throws FileNotFoundException
     */
    private void UploadPic(File f) throws FileNotFoundException {
        // The spinner stays up until either callback hides it. Only a 200 response with a
        // non-empty body counts as success: the body becomes CustomImage, a full-width preview is
        // appended to body_layout, and the image-source popup is closed.
        ShowProgressBars();//显示进度
        FileUpload fileUpload = new FileUpload(ProductCustomActivity.this);
        // The target URL carries the shop id, the action "custom" and the product id as query
        // parameters.
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid="+ShopID+"&act=custom&id="+ProductId,f, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //隐藏进度
                CloseProgressBars();
                if(statusCode==200){
                    // Strips double quotes from the body, so a JSON string reply such as
                    // "\"/a.jpg\"" becomes /a.jpg; each successful upload replaces the previous
                    // CustomImage, so only the latest image is submitted.
                    String Vlaue = new String(responseBody).replace("\"","");
                    if(Vlaue.equals("")){
                        Toast.makeText(ProductCustomActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                    }else {
                        imageCount++;
                        CustomImage = Vlaue;

                        ImageView img = new ImageView(ProductCustomActivity.this);
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mParams.setMargins(0,10,0,0);
                        img.setLayoutParams(mParams);
                        // The stored value is a path, so Glide gets the full address by prefixing
                        // Constant.StateIP.
                        Glide.with(ProductCustomActivity.this).load(Constant.StateIP+Vlaue).into(img);
                        body_layout.addView(img);
                        pop.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //隐藏进度
                CloseProgressBars();
            }
        });
    }
    /**
     * Created lazily on the first upload and then only toggled between visible and gone.
     */
    private ProgressBar mProBars;
    /**
     * create progressbar
     */
    private void ShowProgressBars(){
        // The first call creates the bar, which starts visible; later calls only show it again, so
        // at most one bar is ever added to the content frame.
        if(mProBars==null){
            createProgressBars();
        }else {
            mProBars.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭进度
     */
    private void CloseProgressBars(){
        if(mProBars!=null){
            mProBars.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the rows of the top-right menu popup; the shop and custom-notice targets
     * receive the shop id and the custom description in their extras.
     */
    class OnClickLintener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.layout_type:
                    startActivity(new Intent(ProductCustomActivity.this,ProductCategoryActivity.class));
                    break;
                case R.id.layout_home:
                    startActivity(new Intent(ProductCustomActivity.this,MainActivity.class));
                    break;
                case R.id.layout_shop:
                    Intent intent1 = new Intent(ProductCustomActivity.this,StoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopid",ShopID);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    break;
                case R.id.layout_made:
                    Intent intent2 = new Intent(ProductCustomActivity.this,CustomNoticeActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("customdesc",customdesc);
                    intent2.putExtras(bundle1);
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * Inflates the image-source layout and shows it from the bottom, above the navigation bar
     * height, before returning it. The cancel row dismisses the field pop, which the caller sets
     * from this return value.
     */
    public PopupWindow CreatePopupWindow(Context context,int layoutId){
        PopupWindow mPopupWindow=null;
        //获取自定义布局文件的视图
        if(mPopupWindow==null){
            View po=View.inflate(context,layoutId,null);
            cancel = (RelativeLayout) po.findViewById(R.id.cancel);
            select_photo = (RelativeLayout) po.findViewById(R.id.select_photo);
            select_carema = (RelativeLayout) po.findViewById(R.id.select_carema);
            select_photo.setOnClickListener(this);
            select_carema.setOnClickListener(this);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });

            // A full-screen popup with a background drawable and outside touch enabled.
            mPopupWindow=new PopupWindow(po, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            //获取底部导航栏高度
            int bottonHeight=WindowFrameUtils.getBottomStatusHeight(this);
            //从底部弹起
            mPopupWindow.showAtLocation(po,Gravity.BOTTOM,0,bottonHeight);
            final PopupWindow finalMPopupWindow = mPopupWindow;
            // Any touch on the popup's root view dismisses it. Returning false leaves the event
            // unconsumed.
            po.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    finalMPopupWindow.dismiss();
                    return false;
                }
            });

        }
        return mPopupWindow;
    }

    /**
     * create progressbar
     */
    private void createProgressBars(){
        // The bar is added on top of the activity's content frame and centred, so it overlays
        // whatever layout is on screen.
        FrameLayout layout=(FrameLayout)findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER;
        mProBars=new ProgressBar(this);
        mProBars.setLayoutParams(layoutParams);
        mProBars.setVisibility(View.VISIBLE);
        layout.addView(mProBars);
    }

    /**
     * 用当前时间给取得的图片命名
     *
     */
    public String getPhotoFileName() {
        // The quoted 'IMG' is literal text, so the name has the form IMG_ followed by eight date
        // digits, an underscore, six time digits and .jpg; two calls within the same second give
        // the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Without camera permission this only requests it (request code 9) and returns; the capture
     * starts on a later tap once the permission is granted. The camera writes its full image into
     * tempFile rather than returning it in the intent.
     */
    public void TakeCarema(int CAMERA_REQUEST_CODE){
        //检查拍照权限是否开启
        int permissionCheck = ContextCompat.checkSelfPermission(ProductCustomActivity.this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous, so nothing else runs here after it is made.
            ActivityCompat.requestPermissions(ProductCustomActivity.this, new String[] { Manifest.permission.CAMERA }, 9);

        }else {
            // 下面这句指定调用相机拍照后的照片存储的路径
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cameraintent, BASE_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Same pattern as TakeCarema but for read-storage permission; when it is granted, it opens a
     * content picker limited to image types.
     */
    public void TakeSysPhote(int GALLERY_REQUEST_CODE){
        //检查存储权限是否开启
        int permissionCheck = ContextCompat.checkSelfPermission(ProductCustomActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ProductCustomActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 9);

        }else {
            // 调用相册
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, BASE_GALLERY_REQUEST_CODE);
        }
    }

    /**
     * Request codes used to tell apart the gallery, camera and crop results in onActivityResult.
     */
    protected final int BASE_GALLERY_REQUEST_CODE = 1;//图库访问请求码
    protected final int BASE_CAMERA_REQUEST_CODE = 2;//相机访问请求码
    protected final int BASE_PHOTO_REQUEST_CUT = 3;

    private Bitmap myBitmap;
    private Bitmap cropBitmap;
    public Uri uritempFile;

    private int imageCount = 1;

    private String picPath = "";
    /**
     * Named when the activity object is constructed, so every camera capture during this
     * activity's life writes to the same file.
     */
    public File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    /**
     * 负责实现结果反馈的函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker, camera or crop leaves the screen
        // unchanged.
        ContentResolver resolver = getContentResolver();
        super.onActivityResult(requestCode, resultCode, data);
        // 可以根据多个请求代码来作相应的操作
        if (resultCode == RESULT_OK) {
            // Gallery and camera both close the image-source popup and pass their image to the
            // crop step; the crop result is what gets uploaded.
            switch (requestCode) {
                case BASE_GALLERY_REQUEST_CODE:
                    if (pop != null)
                        pop.dismiss();
                    if (data != null) {
                        startPhotoZoom(data.getData(), BASE_PHOTO_REQUEST_CUT);
                    } else {
                        System.out.println("================");
                    }
                    break;
                case BASE_CAMERA_REQUEST_CODE:
                    if (pop != null)
                        pop.dismiss();
                    // The camera returns no data URI here, so the image is read back from
                    // tempFile, where the capture intent was told to write it.
                    startPhotoZoom(Uri.fromFile(tempFile), BASE_PHOTO_REQUEST_CUT);
                    break;
                case BASE_PHOTO_REQUEST_CUT:
                    // uritempFile was set in startPhotoZoom just before the crop screen opened, so
                    // it points at the cropped output. If the file cannot be opened or decoded,
                    // cropBitmap stays null and the branch stops without uploading.
                    cropBitmap = null;
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(uritempFile);
                        cropBitmap = BitmapFactory.decodeStream(in);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (cropBitmap == null) {
                        break;
                    }
                    // The cropped bitmap is re-encoded as JPEG at quality 100 into a fresh
                    // timestamped file. The stream is flushed and closed before UploadPic so the
                    // upload reads a complete file.
                    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        UploadPic(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

    }

    /**
     * Returns null when bytes is null; otherwise decodes the whole array, with the given options
     * when they are supplied.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
     * empty stream yields a zero-length array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * On API 19 and above the picker may return a content URI, so CheckAndroidINK.getPath is tried
     * first to get a file path. If it returns null, the original URI is used.
     */
    public void startPhotoZoom(Uri uri, int PHOTO_REQUEST_CUT) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19) {
            String url = CheckAndroidINK.getPath(this, uri);
            intent.setDataAndType(url == null ? uri : Uri.fromFile(new File(url)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);

        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);

        intent.putExtra("noFaceDetection", true);
        // 裁剪结果写入下面的uri
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        System.out.println("22================");
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 转义单引号字符串中的反斜杠和单引号
    private static String escapeJsonValue(String value) {
        // Backslashes must be doubled before quotes are escaped; in the other order the backslash
        // added before each quote would itself be doubled. For example, it's becomes it\'s and a\b
        // becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * All three text fields must be non-empty, or only a toast is shown. The image is optional and
     * is sent as an empty string when nothing was uploaded.
     */
    private void PostCustomData() {
        String customTextstr = custom_text.getText()+"";
        String customNamestr = custom_name.getText()+"";
        String customPhonestr = custom_phone.getText()+"";
        if(customTextstr.equals("")||customNamestr.equals("")||customPhonestr.equals("")){
            Toast.makeText(ProductCustomActivity.this,"信息不能为空",Toast.LENGTH_SHORT).show();
        }else{
            // Only the three user-typed fields pass through escapeJsonValue. The numeric ids,
            // category, image path and the fixed price, status and order fields are inserted as
            // they are, each wrapped in single quotes.
            String JsonData = "{'UserId':'"+UserId+"','ShopId':'"+ShopID+"','LinkName':'"+escapeJsonValue(customNamestr)+"','LinkPhone':'"+
                    escapeJsonValue(customPhonestr)+"','TypeId':'"+CategoryId+"','Desc':'"+escapeJsonValue(customTextstr)+"','Pic':'"+(CustomImage==null?"":CustomImage)+"','ProductId':'"+ProductId+"','Price':'0','CustomStatus':'0','PayStatus':'1','Reson':'','AddTime':'2016-01-01','OrderId':'0'}";
            // The presenter is created on the first submit and reused after that.
            if(productCustomParsenter==null){
                productCustomParsenter = new ProductCustomParsenter(this);
            }
            // The post runs on a new thread; the result returns through PostCustom, and no UI work
            // is done on this thread.
            new Thread(){
                public void run(){
                    productCustomParsenter.PostCustom(JsonData,(int)UserId);
                }
            }.start();
        }
    }

    /**
     * A null result is ignored, so nothing is shown in that case. Otherwise the result is stored
     * before the message is sent, because the handler reads the success field when it runs.
     */
    @Override
    public void PostCustom(Success success) {
        if(success!=null){
            this.success = success;
            handler.sendEmptyMessage(1);
        }
    }

    {
        // Built in an instance initializer, so it exists as soon as the activity is constructed
        // and is bound to that thread's looper. Message 1 shows the server's message and closes
        // the screen only when the result reports success.
        handler =  new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(ProductCustomActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                        if(success.isSuccess()){
                            finish();
                        }
                        break;
                }
            }
        };
    }
}
