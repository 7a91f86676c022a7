/*
 * Runs a seller's auction-listing form. The user picks a product, a category and a description in
 * other screens launched for a result, and sets the start and end hours in a wheel dialog. Two
 * certificate images are added by camera or gallery, and each goes through a crop screen and an
 * upload before the form can be sent. onActivityResult stores what those screens return, and
 * UploadType, set by the certificate row tapped last, decides which field the returned server path
 * fills. AddAuctionInfo checks the values, builds a JSON string by hand and passes it to the
 * presenter, whose reply comes back through AddAuction and is shown on the main thread by the
 * handler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Success;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import presenter.Seller.SellerAuctionParsenter;

import util.LoginCheck;
import util.Upload.FileUpload;
import util.Constant;

import view.seller.ISellerAuctionView;

import widget.wheel.StrericWheelAdapter;
import widget.wheel.WheelView;

//快速发布
public class QuickReleaseActivity extends SellerBase2Activity implements View.OnClickListener,ISellerAuctionView{
    //<editor-fold desc="fields">

    private RelativeLayout pick_start;
    /**
     * Static, so the view bound by the most recently created instance is the one every reader
     * sees; the picker writes the chosen start time here and AddAuctionInfo reads it back.
     */
    public static TextView start_time_content;
    public static TextView stop_time_content;
    private RelativeLayout product_profile;//商品简介
    private ImageButton free_shipping,seven_return,immediate_release;
    private ImageButton start_time,stop_time;
    private RelativeLayout end_time_layout;
    private RelativeLayout layout_target;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel;
    /**
     * Wheel label arrays, filled by initContent during onCreate and handed to the wheel adapters;
     * they stay null until then, so showWheelTimePicker depends on initContent having run.
     */
    public static String[] yearContent = null, monthContent = null,
            dayContent = null, hourContent = null;
    private Dialog dialog;
    private EditText auction_name_tx,producer_tx,starting_price_tx,increase_tx,one_price_tx,bond_tx,auction_jq_tx;
    private ImageView select_product_img,cont_ic_plush_img;
    public static TextView auction_target_tips,auction_type;
    private RelativeLayout classification;//分类
    private RelativeLayout certificate_identification,certificate_honor;//认证
    /**
     * Each tap of the seven-day return switch flips this flag; a true value makes the next tap
     * show the on image and set it false, so after any tap false goes with the on image. on2
     * follows the same rule for the free-shipping switch.
     */
    private boolean on = true;//7天退货
    private boolean on2 = true;//包邮
    /**
     * Read from the login data in onCreate; it is sent with the product-selection request, in the
     * upload URL and in the JSON payload.
     */
    private long ShopId =0;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to know which
     * screen has returned.
     */
    private static final int SELECT_PRODUCT_DIALOG = 1;//选择商品
    private static final int AUCTION_CATEGORY_CODE = 2;//分类
    private static final int AUCTION_INDROTION_CODE = 3;//拍卖简介
    private static final int REQUE_CODE_CAMERA = 4;//拍照
    private static final int REQUE_CODE_PHOTO = 5;//从相册选择
    private static final int REQUE_CODE_CROP = 6;//裁图
    private PopupWindow popuWindow;
    private View contentView,parent;
    private RelativeLayout select_carema,select_photo,cancel;
    /**
     * 1 for the guarantee slip row and 2 for the honour certificate row; onClick sets it when a
     * row is tapped and it is read only when the upload reply arrives, so it follows the row
     * tapped last.
     */
    private int UploadType = 1;//上传类型
    private Bitmap cropBitmap;
    private File cameraFile;
    /**
     * Id of the chosen product, 0 until the selection screen returns one; unlike TypeId, it is not
     * checked before submitting.
     */
    private int Gid =0;//快速获取商品ID
    private int TypeId =0;//选择类别
    /**
     * Server paths of the two uploaded certificates, plus the description text below; they start
     * empty, and AddAuctionInfo refuses to submit while either certificate path is still empty.
     */
    private String RongYuZheng ="";//荣誉证书
    private String DanBaoDan ="";//担保单
    private String AuctionInfos ="";//拍卖介绍
    private Success success;
    private SellerAuctionParsenter sellerAuctionParsenter;
    private String ImagePath ="";//图片
    private String initStartDateTime,initEndDateTime;
    /**
     * Static labels that switch to the uploaded text once the matching certificate upload
     * succeeds.
     */
    public static TextView txt_up_1,txt_up_2;//上传状态
    private TextView product_profile_tv_1;

    //</editor-fold>
    //<editor-fold desc="onCreate">
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and header_title is used only after the base
        // call, so it must be bound by then.
        setContentView(R.layout.quick_release_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("竞拍商品发布");
        LoginCheck ck = new LoginCheck(this);
        // The text returned by GetShopID is parsed as a long; text that is not a number would
        // throw here, before any view is bound.
        this.ShopId = Long.valueOf(ck.GetShopID());
        // Order matters: the wheel arrays are filled first, then the views are bound, and only
        // then are listeners attached, because implementsOnclick dereferences the fields that
        // initView assigns.
        initContent();
        initView();
        implementsOnclick();
    }
    //</editor-fold>
    //<editor-fold desc="Method">
    public void initContent() {
        // Builds the picker labels: ten years counting up from the current one, then months, days
        // and hours as two-digit strings. If the current year is Y, the years run from Y to Y+9;
        // month 3 becomes "03" and hour 0 becomes "00".
        int i=0;
        yearContent = new String[10];
        for (i = 0; i < 10; i++) {
            yearContent[i] = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + i);
        }
        monthContent = new String[12];
        for (i = 0; i < 12; i++) {
            monthContent[i] = String.valueOf(1 + i);
            if (monthContent[i].length() < 2) {
                monthContent[i] = "0" + monthContent[i];
            }
        }
        dayContent = new String[31];
        for (i = 0; i < 31; i++) {
            dayContent[i] = String.valueOf(1 + i);
            if (dayContent[i].length() < 2) {
                dayContent[i] = "0" + dayContent[i];
            }
        }
        hourContent = new String[24];
        for (i = 0; i < 24; i++) {
            hourContent[i] = String.valueOf(i);
            if (hourContent[i].length() < 2) {
                hourContent[i] = "0" + hourContent[i];
            }
        }

    }
    /**
     * Builds a new dialog on each call, with four wheels preset to the current year, month, day
     * and hour; type 1 writes the result into the start-time label and any other value writes it
     * into the end-time label.
     */
    private void showWheelTimePicker(final int type) {
        LayoutInflater inflate = getLayoutInflater();
        View view = inflate.inflate(R.layout.time_picker, null);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;//因为这个月份是按照西方的习惯，0代表1月
        int curDay = calendar.get(Calendar.DATE);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);

        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) view.findViewById(R.id.daywheel);
        hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialog);
        builder.setView(view);

        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
        // The year list starts at the current year, so the wheel index is the year minus its first
        // entry: the current year selects index 0 of the ten entries.
        yearWheel.setCurrentItem(curYear - Integer.valueOf(yearContent[0]));    //初始化时显示的数据
        yearWheel.setCyclic(true);                //可循环滚动
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());//设置滚动的效果

        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
        // Wheel indexes start at 0 while months start at 1, so March (3) selects index 2; days use
        // the same offset, and hours need none because their labels start at 00.
        monthWheel.setCurrentItem(curMonth - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());//设置滚动的效果

        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
        dayWheel.setCurrentItem(curDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());//设置滚动的效果

        hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
        hourWheel.setCurrentItem(curHour);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());//设置滚动的效果

        final int pickerType = type;
        builder.setTitle("选取时间");
        builder.setPositiveButton("确  定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // The labels are parsed as numbers before they are joined, so their
                        // leading zeros are dropped: year Y, month "03", day "05" and hour "09"
                        // give "Y-3-5 9:00". The minutes are always written as 00.
                        StringBuffer sb = new StringBuffer();
                        long year = Long.valueOf(yearWheel.getCurrentItemValue());
                        long month = Long.valueOf(monthWheel.getCurrentItemValue());
                        long day =Long.valueOf(dayWheel.getCurrentItemValue());
                        long hour = Long.valueOf(hourWheel.getCurrentItemValue());
                        sb.append((year + "")).append("-").append(month + "").append("-").append(day + "").append(" ");
                        sb.append(hour + ":00");
                        // Both pickers share this listener code and are told apart by the final
                        // copy of type captured above; only 1 selects the start label.
                        if (pickerType == 1)
                        {
                            start_time_content.setText(sb);
                        }else {
                            stop_time_content.setText(sb);
                        }

                        dialog.cancel();
                    }
                });
        builder.show();
    }
    //</editor-fold>
    //<editor-fold desc="Onclick">

    private void implementsOnclick(){
        // Registers this activity as the one click listener for the form rows; the popup's three
        // rows get the same listener in initView, and onClick tells all of them apart by view id.
        seven_return.setOnClickListener(this);
        free_shipping.setOnClickListener(this);
        product_profile.setOnClickListener(this);
        pick_start.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        layout_target.setOnClickListener(this);
        classification.setOnClickListener(this);
        immediate_release.setOnClickListener(this);
        certificate_identification.setOnClickListener(this);
        certificate_honor.setOnClickListener(this);
    }
    //</editor-fold>
    //<editor-fold desc="Initview">
    private void initView() {

        seven_return = (ImageButton) findViewById(R.id.seven_return);
        free_shipping = (ImageButton) findViewById(R.id.free_shipping);
        pick_start = (RelativeLayout) findViewById(R.id.pick_start);
        start_time_content = (TextView) findViewById(R.id.start_time_content);
        stop_time_content = (TextView) findViewById(R.id.stop_time_content);
        start_time = (ImageButton) findViewById(R.id.start_time);
        stop_time = (ImageButton) findViewById(R.id.stop_time);
        product_profile = (RelativeLayout) findViewById(R.id.product_profile);

        end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
        layout_target = (RelativeLayout) findViewById(R.id.layout_target);

        select_product_img = (ImageView) findViewById(R.id.select_product_img);
        cont_ic_plush_img = (ImageView) findViewById(R.id.cont_ic_plush_img);
        auction_target_tips = (TextView) findViewById(R.id.auction_target_tips);
        auction_name_tx = (EditText) findViewById(R.id.auction_name_tx);
        classification = (RelativeLayout) findViewById(R.id.classification);
        auction_type = (TextView) findViewById(R.id.auction_type);
        producer_tx = (EditText) findViewById(R.id.producer_tx);
        starting_price_tx = (EditText) findViewById(R.id.starting_price_tx);
        increase_tx = (EditText) findViewById(R.id.increase_tx);
        one_price_tx = (EditText) findViewById(R.id.one_price_tx);
        bond_tx = (EditText) findViewById(R.id.bond_tx);
        // The image-source popup layout is inflated once here and reused by showPopuWindow; its
        // rows are looked up in that layout, not in the activity's content view.
        contentView = getLayoutInflater().inflate(R.layout.select_image_pop, null);
        select_carema = (RelativeLayout) contentView.findViewById(R.id.select_carema);
        select_photo = (RelativeLayout) contentView.findViewById(R.id.select_photo);
        cancel = (RelativeLayout) contentView.findViewById(R.id.cancel);
        select_carema.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // One progress dialog serves both the upload and the submission; each request shows it
        // first and its callbacks dismiss it.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
        // The view the image-source popup is anchored to when it is shown at the bottom of the
        // screen.
        parent = findViewById(R.id.lay_sel);
        immediate_release = (ImageButton) findViewById(R.id.immediate_release);
        auction_jq_tx = (EditText) findViewById(R.id.auction_jq_tx);
        certificate_identification = (RelativeLayout) findViewById(R.id.certificate_identification);
        certificate_honor = (RelativeLayout) findViewById(R.id.certificate_honor);
        product_profile_tv_1 = (TextView) findViewById(R.id.product_profile_tv_1);
        txt_up_1 = (TextView) findViewById(R.id.txt_up_1);
        txt_up_2 = (TextView) findViewById(R.id.txt_up_2);
    }
    //</editor-fold>
    //<editor-fold desc="onCliclk">
    @Override
    public void onClick(View v) {

        // Routes every click by view id; each case that opens another screen starts it for a
        // result with its own request code, which onActivityResult then handles.
        switch (v.getId()) {
            case R.id.cancel:
                // popuWindow is set by this point, because the cancel row lives inside the popup,
                // which is created the first time it is shown.
                popuWindow.dismiss();
                break;
            case R.id.layout_target://选择要竞拍的商品
                Intent intent1 = new Intent(this,SelectAdvertDataActivity.class);
                Bundle budle = new Bundle();
                // The selection screen gets the shop id and the "product" type, and it replies
                // with an id, an image path and a name.
                budle.putLong("shopid",this.ShopId);
                budle.putString("type","product");
                intent1.putExtras(budle);
                startActivityForResult(intent1,SELECT_PRODUCT_DIALOG);
                break;
            case R.id.pick_start://竞拍开始时间
                showWheelTimePicker(1);
                break;
            case R.id.end_time_layout://竞拍结束时间
                showWheelTimePicker(2);
                break;
            case R.id.classification://分类
                Intent intent2 = new Intent(this, ProductCategoryActivity.class);
                Bundle bundle = new Bundle();
                // Mode "1" is passed to the category screen, whose reply onActivityResult splits
                // into an id and a name.
                bundle.putString("mode","1");
                intent2.putExtras(bundle);
                startActivityForResult(intent2,AUCTION_CATEGORY_CODE);
                break;
            case R.id.seven_return://七天退货
                // Each tap flips the flag and swaps the switch image; the flag and the image stay
                // in step only through this toggle.
                if (on) {
                    seven_return
                            .setBackgroundResource(R.mipmap.cont_ic_switch_on);
                    on = false;
                } else {
                    seven_return
                            .setBackgroundResource(R.mipmap.cont_ic_switch_off);
                    on = true;
                }
                break;
            case R.id.free_shipping://包邮
                if (on2) {
                    free_shipping
                            .setBackgroundResource(R.mipmap.cont_ic_switch_on);
                    on2 = false;
                } else {
                    free_shipping
                            .setBackgroundResource(R.mipmap.cont_ic_switch_off);
                    on2 = true;
                }
                break;
            case R.id.product_profile://简介
                Intent intent = new Intent(this, CommodityDescriptionActivity.class);
                startActivityForResult(intent,AUCTION_INDROTION_CODE);
                break;
            case R.id.certificate_identification://担保单
                // The popup is shown first and UploadType is set after it; that order works
                // because the type is only read once the upload reply arrives.
                showPopuWindow();
                this.UploadType =1;
                break;
            case R.id.certificate_honor://荣誉证书
                showPopuWindow();
                this.UploadType =2;
                break;
            case R.id.immediate_release://立即发布
                AddAuctionInfo();
                break;
            case R.id.select_carema://点击拍照获取图片
                // Without camera permission this branch only requests it, with request code 9, so
                // the user has to tap again after granting it to open the camera.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            9);
                }else {
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo is written to a timestamp-named file under user_photos on external
                    // storage, such as user_photos/<millis>.jpg; cameraFile keeps that path so the
                    // camera result case can crop the same file.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File fileDir = new File(Environment.getExternalStorageDirectory() + "/user_photos");
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        cameraFile =new File(fileDir.getAbsoluteFile()+"/"
                                +System.currentTimeMillis()+".jpg");

                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(cameraintent, REQUE_CODE_CAMERA);
                    } else {
                        Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.select_photo://点击从相册选择
                // Gallery picking needs read access, and the request also asks for write access;
                // the crop step later saves its file to external storage.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
                }else {
                    Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
                    intentAlbum.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intentAlbum, REQUE_CODE_PHOTO);
                }
                break;
        }
    }

    /**
     * Created on the first call and reused after that; it is focusable and given a background
     * drawable so that touches outside it can close it, and it is shown at the bottom of the
     * parent view.
     */
    public void showPopuWindow() {
        if (popuWindow == null) {
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popuWindow.setFocusable(true);
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            popuWindow.setAnimationStyle(R.style.popu_animation);
        }
        popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    //</editor-fold>
    //<editor-fold desc="onActivityResult">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled; a cancelled screen leaves every field unchanged, and
        // super is called in all cases.
        if(resultCode== RESULT_OK){
            switch (requestCode){
                case SELECT_PRODUCT_DIALOG:
                    // The image path is appended to Constant.StateIP before Glide loads it, and
                    // the name fills both the tips label and the editable auction name.
                    Bundle bulde = data.getExtras();
                    this.Gid = bulde.getInt("id");
                    this.select_product_img.setVisibility(View.VISIBLE);
                    this.cont_ic_plush_img.setVisibility(View.GONE);
                    Glide.with(this).load(Constant.StateIP+bulde.getString("img")).into(select_product_img);
                    this.auction_target_tips.setText(bulde.getString("name"));
                    this.auction_name_tx.setText(bulde.getString("name"));
                    break;
                case AUCTION_CATEGORY_CODE:
                    // The category reply is "id,name"; split with limit 2 keeps any later commas
                    // inside the name, so "12,Tea, green" gives TypeId 12 and the name "Tea,
                    // green".
                    String aobj = data.getExtras().getString("obj");
                    String[] obj = aobj.split(",",2);
                    this.TypeId = Integer.valueOf(obj[0]);
                    this.auction_type.setText(obj[1]);
                    break;
                case AUCTION_INDROTION_CODE:
                    // Stored as it was returned, and escaped only when it is placed in the JSON
                    // payload.
                    AuctionInfos = data.getExtras().getString("info");
                    this.product_profile_tv_1.setText(AuctionInfos);
                    break;
                case REQUE_CODE_CAMERA://拍照返回后裁图
                    // The camera writes straight into cameraFile, so its result carries no data to
                    // read, and the crop screen is started on that file instead.
                    startPhotoZoom(Uri.fromFile(cameraFile));
                    break;
                case REQUE_CODE_PHOTO:
                    // The gallery reply carries the picked Uri, so a null reply simply skips
                    // cropping.
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case REQUE_CODE_CROP:
                    // The crop screen wrote its output to uritempFile, which startPhotoZoom set,
                    // and it is decoded into a Bitmap here. If the file cannot be opened the case
                    // ends early and nothing is uploaded; the finally block closes the stream
                    // either way.
                    InputStream cropIn = null;
                    try {
                        cropIn = getContentResolver().openInputStream(uritempFile);
                        cropBitmap = BitmapFactory.decodeStream(cropIn);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (cropIn != null) {
                            try {
                                cropIn.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The bitmap is re-encoded as JPEG at quality 100 into a new file at the root
                    // of external storage, and that file is what gets uploaded; an IOException
                    // while writing only prints its trace, so no upload starts.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            getPhotoFileName());
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(file));
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        UploadPic(file);//上传证书图片
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>
    //<editor-fold desc="UploadPic">
    private void UploadPic(File file) throws FileNotFoundException {

        // Shows the shared progress dialog, then posts the file to the upload endpoint with the
        // shop id and act=auction; both callbacks close the dialog and the image-source popup.
        dialog.show();
        FileUpload fileUpload = new FileUpload(this);
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid=" + ShopId + "&act=auction&id=0", file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                popuWindow.dismiss();
                dialog.dismiss();
                if (statusCode == 200) {
                    // The body is read as text with its quote characters removed, so a reply of
                    // "\"/img/a.jpg\"" becomes /img/a.jpg; an empty result counts as a failed
                    // upload.
                    String str = new String(bytes);
                    String Vlaue =str.replace("\"", "");

                    if(Vlaue.equals("")){
                        Toast.makeText(QuickReleaseActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                    }else{
                        // ImagePath keeps the latest path whatever the type; UploadType then
                        // decides which certificate field and label receive it, and any value
                        // other than 1 or 2 fills neither.
                        ImagePath =Vlaue;
                        if(UploadType==1){//担保单上传
                            DanBaoDan = Vlaue;
                            txt_up_1.setText("已上传");
                        }
                        if(UploadType==2){//荣誉证书上传
                            RongYuZheng =Vlaue;
                            txt_up_2.setText("已上传");
                        }
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure both windows close and nothing else changes, so the certificate
                // fields keep whatever earlier uploads set.
                dialog.dismiss();
                popuWindow.dismiss();
            }
        });
    }

    //</editor-fold>
    //<editor-fold desc="StartPhotoZoom">
    private void startPhotoZoom(Uri uri) {
        // Asks an activity that handles com.android.camera.action.CROP for a 16:9 crop of the
        // given image, written to a new timestamp-named file on external storage. uritempFile
        // keeps that location for the REQUE_CODE_CROP case, so each call replaces the path set by
        // the one before.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("noFaceDetection", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", uritempFile);
        startActivityForResult(intent, REQUE_CODE_CROP);

    }
    //</editor-fold>
    //<editor-fold desc="AddAuctionInfo">
    //转义JSON字符串中的特殊字符
    private static String escapeJson(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again: a"b becomes a\"b, and a line break becomes the two characters \n. A
        // null value is returned as null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
    }

    private void AddAuctionInfo() {

        // Each field is read as text by appending "", so an empty field gives "" and not null.
        String AuctionName =this.auction_name_tx.getText()+""; //拍卖商品名称
        String ChuPinFang =this.producer_tx.getText()+"";//出品方
        String StartTime =this.start_time_content.getText()+"";//开始时间
        String EndTime =this.stop_time_content.getText()+"";//结束时间
        String OnSetPrice =this.starting_price_tx.getText()+"";//起拍价
        String OnStepPrice =this.increase_tx.getText()+"";//加价幅度
        String OnBitePrice =this.one_price_tx.getText()+"";//一口价
        String DesopitPrice =this.bond_tx.getText()+"";//保证金
        String Jq =this.auction_jq_tx.getText()+"";//延时

        // Empty numeric fields default to "0" before they are parsed; a blank starting price
        // therefore parses to 0.0 and is rejected by the check below, while a blank deposit or
        // delay passes as 0.
        if(OnSetPrice.equals("")){OnSetPrice = "0";}
        double OnSet =Double.valueOf(OnSetPrice);
        if(OnStepPrice.equals("")){OnStepPrice = "0";}
        double OnStep =Double.valueOf(OnStepPrice);
        if(OnBitePrice.equals("")){OnBitePrice = "0";}
        double OnBite =Double.valueOf(OnBitePrice);
        if(DesopitPrice.equals("")){DesopitPrice = "0";}
        double Desopit =Double.valueOf(DesopitPrice);
        if(Jq.equals("")){Jq = "0";}
        int Auciton_Jq = Integer.valueOf(Jq);
        boolean on = this.on;//7天
        boolean on2 = this.on2;//包邮
        // Submission needs a name, a producer, both times, a non-zero starting price, step and
        // buy-now price, both certificate paths and a chosen category; the deposit, delay, product
        // id and description are not checked.
        if(AuctionName.equals("")||ChuPinFang.equals("")||
                StartTime.equals("")||EndTime.equals("")||
                OnSet == 0||OnStep == 0||OnBite == 0 ||RongYuZheng.equals("")||DanBaoDan.equals("")||TypeId==0
                ){
            Toast.makeText(this,"页面数据不全，不允许提交",Toast.LENGTH_SHORT).show();

        }else{
            //提交数据
            String jsondata="{\"Id\":"+"\"0\",";
            // Every value goes out as a JSON string, numbers included, so a starting price of 100
            // is sent as "100.0" after the double is turned into text; free text passes through
            // escapeJson, and Id "0", Type "1" and Status "1" are fixed.
            jsondata+="\"Gid\":"+"\""+this.Gid+"\",";
            jsondata+="\"Bidnb\":\"\",";
            jsondata+="\"Type\":\"1\",";
            jsondata+="\"TypeId\":\""+this.TypeId+"\",";//商品类别ID
            jsondata+="\"ShopId\":\""+this.ShopId+"\",";
            jsondata+="\"Status\":\"1\",";
            jsondata+="\"Pname\":\""+escapeJson(AuctionName)+"\",";
            jsondata+="\"Onset\":\""+OnSet+"\",";
            jsondata+="\"BitePrice\":\""+OnBite+"\",";
            jsondata+="\"StartTime\":\""+escapeJson(StartTime)+"\",";
            jsondata+="\"EndTime\":\""+escapeJson(EndTime)+"\",";
            jsondata+="\"StepSize\":\""+OnStep+"\",";
            jsondata+="\"Pledge\":\""+Desopit+"\",";
            jsondata+="\"Producer\":\""+escapeJson(ChuPinFang)+"\",";
            jsondata+="\"Deferred\":\""+Auciton_Jq+"\",";//延时
            jsondata+="\"Certificate\":\""+escapeJson(RongYuZheng)+"\",";//荣誉证书
            jsondata+="\"Guarantees\":\""+escapeJson(DanBaoDan)+"\",";//担保单
            jsondata+="\"Auctioninfo\":\""+escapeJson(AuctionInfos)+"\"";//商品详情
            jsondata+="}";

            // A new presenter is created for each submission; the dialog stays up until its reply
            // reaches AddAuction and the handler dismisses it. The shop id is narrowed to int for
            // this call.
            sellerAuctionParsenter = new SellerAuctionParsenter(this);
            dialog.show();
            sellerAuctionParsenter.AddAuctions(jsondata,0,(int)this.ShopId);
        }

    }
    //</editor-fold>
    //<editor-fold desc="override">
    //<editor-fold desc="AddAuction">
    @Override
    public void AddAuction(Success success) {

        // Only stores the reply and posts a message, leaving the UI work to the handler; a null
        // reply just closes the dialog and shows the user nothing.
        if(success!= null){
            this.success = success;
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(0);
        }
    }
    //</editor-fold>
    //<editor-fold desc="Handler">
    private Handler handler = new Handler() {

        // The handler is created as the activity is constructed, so it runs on the main thread's
        // looper and may touch views from whatever thread AddAuction is called on. Message 1 reads
        // the success field stored just before it was sent.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    // The server's message is shown in both outcomes; only a successful result
                    // opens the auction management screen, and this screen stays open underneath
                    // it.
                    Toast.makeText(QuickReleaseActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
                    if(success.isSuccess()){
                        startActivity(new Intent(QuickReleaseActivity.this,SellerAuctionManagementActivity.class));
                    }
                    break;
            }
        }


    };
    //</editor-fold>

    //</editor-fold>
}
