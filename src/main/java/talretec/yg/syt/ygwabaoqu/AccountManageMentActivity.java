/*
 * Shows the logged-in user's avatar, phone and account number, and lets the user replace the
 * avatar. InitData reads the user record cached under "api/v1/users/data". On a miss,
 * GetAccountDAta asks UserCenterPersenter on a worker thread, and the reply comes back through
 * getUserCenterData and the handler, which caches it and runs InitData again. Tapping the avatar
 * opens a popup offering camera or gallery. The chosen image goes through the system crop screen;
 * onActivityResult decodes the cropped file, saves it as a JPEG and passes it to UploadPic.
 * UploadPic shows the new image and drops the cache entry.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.User.UserCenterEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import presenter.UserCenterPersenter;

import util.ACache;
import util.Cache.UserCache;
import util.ICache;
import util.LoginCheck;
import util.Upload.CheckAndroidINK;
import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import view.IUserCenterView;

import widget.CircleImageView;

/**
 * Keeps the fetched user record in entity and the cache handle in cache. The camera output file is
 * tempFile and the crop output is uritempFile; onActivityResult reads both back after the other
 * activity returns.
 */
public class AccountManageMentActivity extends UserBaseActivity implements View.OnClickListener, IUserCenterView {

    private CircleImageView pic_port;
    private TextView account_number, account_phone;
    private RelativeLayout layout_account_safe;
    /**
     * The three request codes let onActivityResult tell a camera return, a gallery return and a
     * crop return apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The name is computed once, when the activity object is built, so every camera capture in
     * this instance writes to the same file; onActivityResult then crops that same path.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private static String filename = "photo";

    private AlertDialog mDialog;

    String TAG = "AccountManageMentActivity";

    public static final String action = "wbq.broadcast.action";
    private String picPath = null;
    /**
     * Set by startPhotoZoom as the crop screen's output and read back in the PHOTO_REQUEST_CUT
     * branch, because the cropped image is taken from this file rather than from the returned
     * Intent.
     */
    public Uri uritempFile;
    private Bitmap cropBitmap;
    private UserCenterPersenter userCenterPersenter;
    /**
     * A value of 0 makes GetAccountDAta do nothing, so no network fetch happens.
     */
    private long UserId;

    private UserCenterEntity entity;
    private LinearLayout account_back;
    private ICache<UserCenterEntity> cache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs; the inherited header_title and
        // layout_back are used only after it returns.
        setContentView(R.layout.account_management);
        super.onCreate(savedInstanceState);
        header_title.setText("账户管理");
        LoginCheck ck = new LoginCheck(this);
        UserId = ck.GetUserId();
        cache = new UserCache();
        // Both the header back button and the hardware back key finish with RESULT_OK.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // initView must run first, because InitData writes into pic_port and account_phone and
        // getOnclick attaches a listener to pic_port.
        initView();
        InitData();
        getOnclick();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key is consumed here; every other key goes to the base class.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            flag=true;
        }
        else{
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void InitData(){
        // On a cache hit the views are filled directly and no request is made; on a miss the work
        // passes to GetAccountDAta.
        UserCenterEntity cacheentity=cache.getCache(this,"api/v1/users/data");
        if(cacheentity!=null){
            // An empty photo string shows the bundled head_portrait image instead of loading
            // through Glide.
            if(!cacheentity.getPhoto().equals("")){
                Glide.with(AccountManageMentActivity.this).load(cacheentity.getPhoto()).into(pic_port);
            }else{
                pic_port.setImageResource(R.mipmap.head_portrait);
            }
            account_phone.setText(cacheentity.getPhone());
            SharedPreferences accountSP = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
            // The account number shown comes from the "buyeraccount" preferences, not from the
            // cached record; with no stored id it reads 0 and shows "0".
            long userid=accountSP.getLong("userid",0);
            account_number.setText(userid+"");

        }else {
            GetAccountDAta();
        }
    }
    /**
     * Checks the cache again. On a hit it stores the record in entity and loads only the photo,
     * leaving the text fields as they are. On a miss it starts the remote fetch, whose result
     * arrives later through getUserCenterData.
     */
    private void GetAccountDAta() {
        if (UserId != 0) {
            UserCenterEntity userCenterEntity= cache.getCache(AccountManageMentActivity.this,"api/v1/users/data");
            if(userCenterEntity!=null){
                entity=userCenterEntity;
                if(!entity.getPhoto().equals("")){
                    Glide.with(AccountManageMentActivity.this).load(entity.getPhoto()).into(pic_port);
                }
            }else{
                userCenterPersenter = new UserCenterPersenter(AccountManageMentActivity.this);
                // The presenter call runs off the main thread, so its callback may arrive on this
                // worker thread; getUserCenterData therefore touches no views and posts to the
                // handler instead.
                new Thread() {
                    @Override
                    public void run() {
                        userCenterPersenter.getUserCenterData(UserId);
                    }
                }.start();
            }


        }

    }
    private void initView() {
        pic_port=(CircleImageView)findViewById(R.id.pic_port);
        account_number=(TextView)findViewById(R.id.account_number);
        account_phone=(TextView)findViewById(R.id.account_phone);
        layout_account_safe=(RelativeLayout)findViewById(R.id.layout_account_safe);
        layout_account_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountManageMentActivity.this, MemberSafeActivity.class));
            }
        });
    }
    /**
     * Holds the popup that is currently shown, so the cancel button and onActivityResult can
     * dismiss it.
     */
    protected PopupWindow pop;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pic_port:
                // Each tap inflates and shows a new popup and replaces the stored reference.
                pop = CreatePopupWindow(this,R.layout.select_image_pop);
                break;
        }
    }
    public  RelativeLayout close;
    public RelativeLayout add_product;
    public RelativeLayout add_video;
    /**
     * Inflates the chooser layout and wires camera, gallery and cancel. It then shows the window
     * full size at the bottom, raised by the height of the bottom system bar. The popup is already
     * visible when this method returns.
     */
    public PopupWindow CreatePopupWindow(final Context context,int resource) {
        View po=null;
        PopupWindow mPopupWindow = null;
        if(po==null)
        {
            po =  View.inflate(context, resource, null);
            close = (RelativeLayout) po.findViewById(R.id.cancel);


            add_product = (RelativeLayout) po.findViewById(R.id.select_carema);
            add_video = (RelativeLayout) po.findViewById(R.id.select_photo);

            add_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TakeCarema();
                }
            });


            add_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TakeSysPhote();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the pop field, which is assigned only after CreatePopupWindow returns;
                    // by the time the user clicks, it refers to this popup.
                    pop.dismiss();
                }
            });



            mPopupWindow = new PopupWindow(po, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            // A background drawable together with setOutsideTouchable lets touches outside the
            // content dismiss the window.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);

            int height = po.getHeight();
            getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);
            WindowManager windowManager = getWindow().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenHeight = display.getHeight();//计算出的应用中高度
            int bottonHeight=WindowFrameUtils.getBottomStatusHeight(this);//计算出底部高度
            // The y offset lifts the popup above the bottom bar; for example, a 96 px bar places
            // the popup 96 px above the screen bottom.
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0,bottonHeight);

            final PopupWindow finalMPopupWindow = mPopupWindow;
            // A touch that reaches the root view closes the popup; returning false leaves the
            // event unconsumed.
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finalMPopupWindow.dismiss();
                    return false;
                }
            });
        }
        return mPopupWindow;
    }

    /**
     * Routes avatar taps to this activity's onClick.
     */
    public void getOnclick(){
        pic_port.setOnClickListener(this);
    }


    /**
     * Camera and gallery returns both lead to startPhotoZoom, and the crop return leads to saving
     * and uploading. The gallery branch checks only that data is non-null, while the camera branch
     * checks RESULT_OK, because the camera writes to tempFile and returns no image Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // 拍照返回
            case PHOTO_REQUEST_TAKEPHOTO:
                if (pop != null)
                    pop.dismiss();
                if (resultCode == RESULT_OK)
                    startPhotoZoom(Uri.fromFile(tempFile));
                break;
            case PHOTO_REQUEST_GALLERY:
                if (pop != null)
                    pop.dismiss();
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            // 取得裁剪后的图片
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    cropBitmap = null;
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream((uritempFile));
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
                    // If nothing could be decoded, the branch stops before any file is written or
                    // uploaded.
                    if (cropBitmap == null)
                        break;
                    // The name has one-second resolution, so two crops saved within the same
                    // second map to the same file.
                    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        // JPEG at quality 100 keeps the cropped pixels with the least compression
                        // loss before upload.
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        //刷新数据
                        bos.flush();
                        bos.close();
                        // The upload is asynchronous; GetAccountDAta runs right after it starts,
                        // not after it finishes, so it sees whatever the cache holds at that
                        // moment.
                        UploadPic(file);

                        GetAccountDAta();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    protected ProgressBar mProBars;

    /**
     * The bar is created on first use; later calls only make it visible again.
     */
    protected void ShowProgressBars() {
        if (mProBars == null) {
            createProgressBars();
        } else {
            mProBars.setVisibility(View.VISIBLE);
        }
    }

    protected void CloseProgressBars() {
        if (mProBars != null) {
            mProBars.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches a centered, wrap-content ProgressBar to the window's content frame, so it appears
     * over the layout without changing it.
     */
    protected void createProgressBars() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBars = new ProgressBar(this);
        mProBars.setLayoutParams(layoutParams);
        mProBars.setVisibility(View.VISIBLE);
        layout.addView(mProBars);
    }

    /**
     * Builds the URL from UserId with a fixed act=userlogo and id=1; for UserId 42 it is
     * Constant.IP + "/api/common/upload/?shopid=42&act=userlogo&id=1". The progress bar is hidden
     * on both success and failure.
     */
    private void UploadPic(File file) throws FileNotFoundException {
        ShowProgressBars();
        FileUpload fileUpload = new FileUpload(this);
        String url = Constant.IP + "/api/common/upload/?shopid=" + UserId + "&act=userlogo&id=" + 1;
        fileUpload.MakeImageHttpCall(url, file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CloseProgressBars();
                if (statusCode == 200) {
                    // The body is taken as the image path. For a body of "/img/a.jpg" with its
                    // surrounding double quotes, the quotes are stripped and Glide loads
                    // Constant.StateIP + "/img/a.jpg".
                    String Vlaue = new String(responseBody);
                    if (Vlaue.equals("")) {
                        Toast.makeText(AccountManageMentActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Glide.with(AccountManageMentActivity.this).load(Constant.StateIP + Vlaue.replace("\"", "")).into(pic_port);
                        // Removing the cached record forces the next InitData or GetAccountDAta to
                        // fetch fresh data that includes the new photo.
                        ACache.get(AccountManageMentActivity.this).remove("api/v1/users/data");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CloseProgressBars();
            }
        });
    }

    /**
     * 弹出Alert
     */
    private void alert() {
        // Confirming the dialog clears picPath.
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        picPath = null;
                    }
                }).create();
        dialog.show();

    }

    //使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so names follow IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Without CAMERA permission this call only asks for it with request code 9 and does not open
     * the camera.
     */
    private void TakeCarema(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 9);
        } else {

            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its full image to tempFile, the same file that the
            // PHOTO_REQUEST_TAKEPHOTO branch passes to the crop step.
            cameraintent.putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);

        }
    }
    private void TakeSysPhote(){
        // Only read access is checked, but both read and write are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this
                    ,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    ,9);
        } else {
            // The picked image comes back as a content Uri in data, which onActivityResult passes
            // to startPhotoZoom.
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面
        // On API 19 and above, CheckAndroidINK turns the Uri into a file path; if it returns null,
        // the original Uri is used.
        if (Build.VERSION.SDK_INT >= 19) {

            String url = CheckAndroidINK.getPath(this, uri);
            intent.setDataAndType(url == null ? uri : Uri.fromFile(new File(url)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // 裁剪的大小
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("noFaceDetection", true);
        // The millisecond timestamp gives each crop its own output file at the external storage
        // root.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Callback from UserCenterPersenter. A non-null record is stored and message 1 is posted. A
     * null record posts -1, which matches no case in the handler, so nothing changes on screen.
     */
    @Override
    public void getUserCenterData(UserCenterEntity entity) {
        if(entity!=null){
            this.entity=entity;
            handler.sendEmptyMessage(1);
        }
        else{
            handler.sendEmptyMessage(-1);
        }
    }
    /**
     * Created during activity construction on the main thread, so it is bound to the main looper.
     * That lets handleMessage update views even when the message comes from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ACache.get(AccountManageMentActivity.this).remove("api/v1/users/data");
                    // The old entry is removed before the new record is stored with a lifetime
                    // argument of 10*60 = 600. InitData then runs again and this time hits the
                    // cache.
                    cache.PutCache(AccountManageMentActivity.this,"api/v1/users/data",entity,10*60);
                    InitData();
                    break;
                case 0:
                    try {
                        SharedPreferences accountSP = getSharedPreferences("buyeraccount", Context.MODE_PRIVATE);
                        String Username = accountSP.getString("username", "");
                        String password = accountSP.getString("password", "");
                        long userid=accountSP.getLong("userid",0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
