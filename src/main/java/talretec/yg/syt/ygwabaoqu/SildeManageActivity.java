/*
 * Lets a seller replace the pictures of the shop's slider images. onCreate reads the shop id and
 * loads the sliders on a worker thread through SilderParsenter; its GetSilders callback pads the
 * list to three rows and posts to handler, which builds ListAdapter. A row's edit button posts
 * EDIT_CODE with its position, and handler stores that position in POSTION and opens a
 * gallery-or-camera popup. onActivityResult then runs the pick or capture, a crop, a decode of the
 * crop into cropBitmap, a JPEG write to external storage and UploadPic. UploadPic uploads the file
 * for the slider at POSTION and puts the server's reply in that row.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.seller.SilderModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import presenter.Seller.SilderParsenter;

import util.CarmeUtil;
import util.LoginCheck;
import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import view.seller.ISilderView;

/**
 * 轮播管理
 */
public class SildeManageActivity extends SellerBase2Activity implements ISilderView, View.OnClickListener {
    /**
     * Message codes shared by handler's switch and the row buttons in ListAdapter.
     */
    private static final int ERROR_CODE = 0;//错误
    private static final int GET_LIST_CDOE = 1;//获取轮播
    private static final int EDIT_CODE = 2;//修改
    private static final int DELETE_CODE = 3;//删除

    private long ShopID;
    private SilderParsenter silderParsenter;
    private ListView listView;
    private List<SilderModel> list;
    private ListAdapter listAdapter;
    /**
     * The row being edited, set from EDIT_CODE's arg1 and read by UploadPic, so only one picture
     * change can be pending at a time.
     */
    private int POSTION;//位置

    private ProgressBar mProBar;


    private CarmeUtil util_2;
    /**
     * Request codes passed to TakeSysPhote, TakeCarema and startPhotoZoom, and matched again in
     * onActivityResult.
     */
    private final int GALLERY_REQUEST_CODE = 0x01;
    private final int CAMERA_REQUEST_CODE = 0x02;
    private final int PHOTO_REQUEST_CUT = 0x03;// 结果

    protected PopupWindow pop;//相框选择项
    public RelativeLayout select_photo, select_carema, cancel;// 从相册选取;拍照;取消

    private ImageView image;
    private Bitmap cropBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.freight_manage_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("店铺装修");
        util_2 = new CarmeUtil(this);
        LoginCheck loginCheck = new LoginCheck(this);
        // The shop id is converted through its string form, so a non-numeric value from LoginCheck
        // throws NumberFormatException here.
        ShopID=Long.valueOf(loginCheck.GetShopID()+"");
        listView=(ListView)findViewById(R.id.listview);
        GetInternetDATA();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_carema:
                TakeCarema(CAMERA_REQUEST_CODE);
                break;
            case R.id.select_photo:
                TakeSysPhote(GALLERY_REQUEST_CODE);
                break;
        }
    }

    private void GetInternetDATA(){
        if (silderParsenter==null)
            silderParsenter=new SilderParsenter(this);
        // The fetch runs off the main thread; the result comes back through GetSilders, which
        // hands it to the main thread via handler.
        new Thread(){
            @Override
            public void run() {
                silderParsenter.GetSilders(ShopID);
            }
        }.start();
    }

    @Override
    public void GetSilders(List<SilderModel> silders) {
        // The list is padded to three rows so each slot can take a picture: one slider becomes
        // itself plus two empty models, two sliders get one more, and null yields three empty
        // models. Lists of zero, or of three or more, are kept unchanged. The padding rows are all
        // the same SilderModel instance.
        SilderModel silderModel=new SilderModel();
        List<SilderModel> silderModelList=new ArrayList<SilderModel>();
        if (silders!=null){
            list=silders;
            switch (list.size()){
                case 1:
                    list.add(silderModel);
                    list.add(silderModel);
                    break;
                case 2:
                    list.add(silderModel);
                    break;
            }
            handler.sendEmptyMessage(GET_LIST_CDOE);
        }else{
            silderModelList.add(silderModel);
            silderModelList.add(silderModel);
            silderModelList.add(silderModel);
            list=silderModelList;
            handler.sendEmptyMessage(GET_LIST_CDOE);
        }

    }


    private void setAdapter(){
        // A new adapter is created on each load and keeps the same list object, so list.set in
        // UploadPic shows up after notifyDataSetChanged.
        listAdapter=new ListAdapter(this,list,handler);
        listView.setAdapter(listAdapter);
    }

    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ERROR_CODE:
                    break;
                case GET_LIST_CDOE:
                    setAdapter();
                    listAdapter.notifyDataSetChanged();
                    break;
                case EDIT_CODE:
                    // arg1 carries the row position from ListAdapter. The popup is stored in pop
                    // because its cancel button and onActivityResult dismiss it through that
                    // field.
                    POSTION=msg.arg1;
                    pop=CreatePopupWindow(SildeManageActivity.this, R.layout.select_image_pop);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // The chooser is closed before cropping starts; a gallery result without data
                    // goes no further.
                    if (pop != null)
                        pop.dismiss();
                    if (data != null) {
                        startPhotoZoom(data.getData(), PHOTO_REQUEST_CUT);
                    } else {
                        System.out.println("================");
                    }

                    break;
                case CAMERA_REQUEST_CODE:
                    if (pop != null)
                        pop.dismiss();

                    // For a camera result, the crop starts from tempFile rather than from the
                    // returned intent.
                    startPhotoZoom(Uri.fromFile(tempFile), PHOTO_REQUEST_CUT);

                    break;
                case PHOTO_REQUEST_CUT:
                    try {
                        // The cropped image is read back from uritempFile; if that throws, break
                        // ends the handling and nothing is uploaded.
                        InputStream in = getContentResolver()
                                .openInputStream(
                                        uritempFile);
                        try {
                            cropBitmap = BitmapFactory
                                    .decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }

                    // The crop is saved in the external storage root under the name from
                    // getPhotoFileName.
                    File file = new File(
                            Environment
                                    .getExternalStorageDirectory(),
                            getPhotoFileName());

                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(
                                new FileOutputStream(file));

                        // The image is written as JPEG at quality 100. flush and close finish the
                        // file before UploadPic reads it, and the finally block closes the stream
                        // when an exception skipped that close.
                        cropBitmap
                                .compress(Bitmap.CompressFormat.JPEG, 100,
                                        bos);

                        bos.flush();
                        bos.close();
                        // UploadPic's FileNotFoundException is an IOException, so it lands in the
                        // catch below.
                        UploadPic(file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;



            }
        }
    }

    /**
     * The slider id comes from the row at POSTION, so with ShopID 5 and slider id 12 the request
     * goes to Constant.IP + "/api/common/upload/?shopid=5&act=silde&id=12". The progress bar stays
     * up until either callback closes it.
     */
    private void UploadPic(File file) throws FileNotFoundException {
        ShowProgressBar();
        FileUpload fileUpload=new FileUpload(this);
        int silderId=list.get(POSTION).getSilderid();
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid="+ShopID+"&act=silde&id="+silderId, file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CloseProgressBar();
                // Only status 200 with a non-empty body changes the list: the body is parsed as a
                // SilderModel and replaces the row at POSTION. An empty body shows "上传失败".
                if (statusCode==200){
                    String Vlaue=new String(responseBody);
                    if (Vlaue.equals("")){
                        Toast.makeText(SildeManageActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                    }else{
                        SilderModel m= JSON.parseObject(Vlaue,SilderModel.class);
                        list.set(POSTION,m);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                CloseProgressBar();
            }
        });
    }

    private void ShowProgressBar(){
        // The bar is created on first use and afterwards only shown again, so repeated uploads
        // reuse one view.
        if (mProBar==null)
            createProgressBar();   //文件加载动画
        else
            mProBar.setVisibility(View.VISIBLE);
    }

    private void CloseProgressBar(){
        if (mProBar!=null)
            mProBar.setVisibility(View.GONE);
    }


    private void createProgressBar() {
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);

        mProBar.setVisibility(View.VISIBLE);

        layout.addView(mProBar);
    }

    /**
     * Builds and shows the photo-source popup. The gallery and camera rows go to this activity's
     * onClick, and cancel dismisses through the pop field. The window fills the screen and is
     * placed at the bottom, above the height WindowFrameUtils reports, and the shown window is
     * returned for the caller to keep.
     */
    public PopupWindow CreatePopupWindow(Context context, int resource) {
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {
            View po = View.inflate(context, resource, null);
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
            mPopupWindow = new PopupWindow(po, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The background drawable and the outside-touchable flag let a touch outside the
            // window dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int bottonHeight = WindowFrameUtils.getBottomStatusHeight(this);
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);
            // A final copy is needed for the touch listener; a touch reaching the popup's root
            // view dismisses it, and returning false leaves the event unconsumed.
            final PopupWindow finalMPopupWindow = mPopupWindow;
            //触摸弹窗时关闭
            po.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    finalMPopupWindow.dismiss();
                    return false;
                }
            });
        }
        return mPopupWindow;
    }

    /**
     * Each row shows a slider picture with edit and delete buttons. The buttons do no work
     * themselves but post a message with the row position to the activity's handler.
     */
    class ListAdapter extends BaseAdapter{
        private Context context;
        private List<SilderModel> list;
        private Handler handler;

        public ListAdapter(Context context, List<SilderModel> list,Handler handler) {
            this.context = context;
            this.list = list;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New row views are inflated only when no recycled one is given, and the ViewHolder
            // tag spares repeat findViewById calls.
            if (convertView==null){
                viewHolder=new ViewHolder();
                convertView=View.inflate(context,R.layout.freight_adapter_manage,null);
                viewHolder.delete_btn=(Button)convertView.findViewById(R.id.delete_btn);
                viewHolder.edit_btn=(Button)convertView.findViewById(R.id.edit_btn);
                viewHolder.imageView=(ImageView) convertView.findViewById(R.id.image_item);
                convertView.setTag(viewHolder);

            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }

            if (list.get(position).getSilderpic()==null) {
                Glide.with(context).load(R.mipmap.cont_pic_13).into(viewHolder.imageView);
            }else{
                String s;
                if(list.get(position).getSilderpic().startsWith("http://"))
                    s=list.get(position).getSilderpic();
                else
                    s=Constant.StateIP+list.get(position).getSilderpic();
                Glide.with(context).load(s).into(viewHolder.imageView);
            }

            // Listeners are set on every bind, so a recycled row reports its current position, not
            // the one it was first built for.
            viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message m= Message.obtain();
                    m.what=EDIT_CODE;
                    m.arg1=position;
                    handler.sendMessage(m);

                }
            });
            viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message m= Message.obtain();
                    m.what=DELETE_CODE;
                    m.arg1=position;
                    handler.sendMessage(m);
                }
            });
            return convertView;
        }

        private class ViewHolder{
            private Button delete_btn,edit_btn;
            private ImageView imageView;

        }
    }
}
