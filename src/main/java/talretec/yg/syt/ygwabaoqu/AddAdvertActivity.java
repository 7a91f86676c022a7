/*
 * Collects a new advert for one of the seller's ad slots and submits it. The slot arrives as an
 * intent extra and fixes the content types on offer. It also fixes the crop size for the image.
 * The image goes from camera or gallery through the system crop action, is re-saved as a JPEG and
 * uploaded, and the returned server path is kept for submission. The user also enters a title and
 * picks a target item, or the shop itself. Submit builds a JSON string that a presenter posts on a
 * background thread, and the presenter's callback reaches the UI through a Handler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.Dialog;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Success;
import enty.seller.Advert.AdvertOrderEntity;
import enty.seller.Advert.ProductContentEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import presenter.Seller.AdvertDataParsenter;

import util.LoginCheck;
import util.Upload.FileUpload;
import util.Constant;

import view.seller.IAdvertDataView;

/**
 * Acts as the click listener for its own buttons and popup rows, and as the view interface the
 * presenter reports back to.
 */
public class AddAdvertActivity extends SellerBase2Activity implements View.OnClickListener, IAdvertDataView {

    private RelativeLayout select_carema, select_photo, cancel;
    private ImageView advert_pic;
    private PopupWindow popuWindow;
    private View parent;
    private Button submit;
    private AdvertOrderEntity model;
    /**
     * Content type sent to the data selector. It stays empty until the slot type or a spinner
     * choice sets it, and while empty a tap on the selector row does nothing.
     */
    private String AdvertPosiType = "";
    private EditText advert_title;
    private RelativeLayout sel_img, layout_select;
    private TextView select_data;
    private Spinner advert_type_spinner;
    private View contentView;
    private long ShopId;
    /**
     * Gid 0 means no target has been chosen, and PostData refuses to submit in that case. Width
     * and Height stay 0 until startPhotoZoom sets them for a slot type it knows.
     */
    private int AdvertTypeId, Sort, Gid = 0, Width = 0, Height = 0;
    /**
     * Path returned by the upload endpoint. It stays empty until an upload succeeds, and
     * submission is blocked while it is empty.
     */
    private String ImagePath = "";
    /**
     * Request codes that onActivityResult uses to tell apart the camera, gallery, crop and
     * data-selector results.
     */
    private static final int REQUE_CODE_CAMERA = 1, REQUE_CODE_PHOTO = 2,
            REQUE_CODE_CROP = 3, CODE_ADVERT_DATA = 4;
    private Bitmap cropBitmap;
    /**
     * Set just before the camera is launched, because the capture result is read back from this
     * file rather than from the returned intent.
     */
    private File cameraFile;
    /**
     * Crop output location, read back when the REQUE_CODE_CROP result arrives.
     */
    private Uri uritempFile;
    private Dialog dialog;
    private AdvertDataParsenter adverParsenter;
    /**
     * Written by PostAdvertData just before message 1 is sent, and read by the handler when it
     * processes that message.
     */
    private Success success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the superclass's onCreate already runs with
        // this screen's views in place.
        setContentView(R.layout.add_advert_activity);
        super.onCreate(savedInstanceState);
        LoginCheck ck = new LoginCheck(AddAdvertActivity.this);
        ShopId = Long.valueOf(ck.GetShopID());
        // The slot being filled must be passed as a Serializable extra under "obj", and every
        // field derived below depends on it.
        model = (AdvertOrderEntity) getIntent().getExtras().getSerializable("obj");

        header_title.setText(model.getName() + "第" + model.getSort() + "号广告位");
        Sort = model.getSort();
        AdvertTypeId = model.getTypeId();
        contentView = getLayoutInflater().inflate(R.layout.select_image_pop, null);
        select_carema = (RelativeLayout) contentView.findViewById(R.id.select_carema);
        select_photo = (RelativeLayout) contentView.findViewById(R.id.select_photo);
        cancel = (RelativeLayout) contentView.findViewById(R.id.cancel);
        advert_type_spinner = (Spinner) findViewById(R.id.advert_type_spinner);
        // Slot types 1 and 6 offer the full content-type list and a selection listener. Types 2
        // and 3 are fixed to auction, and 4 and 5 are fixed to articles. Any other type id leaves
        // the spinner without an adapter and AdvertPosiType empty.
        switch (model.getTypeId()) {
            case 1:
                ArrayAdapter<String> ada = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.advert_data_type));
                ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada);
                advert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Spinner positions are zero-based, so p is the one-based entry number.
                        // The third entry (p = 3) matches no branch and leaves AdvertPosiType as
                        // it was. The fourth (p = 4) targets the seller's own shop by using the
                        // shop id directly as Gid, with no selector needed.
                        int p = position + 1;
                        if (p == 1)
                            AdvertPosiType = "product";
                        if (p == 2)
                            AdvertPosiType = "artice";
                        if (p == 5)
                            AdvertPosiType = "auction";
                        if (p == 4) {
                            select_data.setVisibility(View.VISIBLE);
                            select_data.setText("自家店铺");
                            Gid = (int) ShopId;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 2:
                // A single-entry spinner needs no listener, because the content type is assigned
                // directly on the next line.
                ArrayAdapter<String> ada2 = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, new String[]{"竞拍"});
                ada2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada2);
                AdvertPosiType = "auction";
                break;

            case 3:
                ArrayAdapter<String> ada3 = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, new String[]{"竞拍"});
                ada3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada3);
                AdvertPosiType = "auction";
                break;
            case 4:
                ArrayAdapter<String> ada4 = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, new String[]{"资讯"});
                ada4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada4);
                AdvertPosiType = "artice";
                break;
            case 5:
                ArrayAdapter<String> ada5 = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, new String[]{"资讯"});
                ada5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada5);
                AdvertPosiType = "artice";
                break;
            case 6:
                ArrayAdapter<String> ada6 = new ArrayAdapter<String>(AddAdvertActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.advert_data_type));
                ada6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                advert_type_spinner.setAdapter(ada6);
                advert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Same mapping as the type-1 branch: p 1, 2 and 5 set the content type,
                        // and p 4 sets Gid to the shop id.
                        int p = position + 1;
                        if (p == 1)
                            AdvertPosiType = "product";
                        if (p == 2)
                            AdvertPosiType = "artice";
                        if (p == 5)
                            AdvertPosiType = "auction";
                        if (p == 4) {
                            select_data.setVisibility(View.VISIBLE);
                            select_data.setText("自家店铺");
                            Gid = (int) ShopId;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;

        }

        // These rows live in the popup's contentView, not the activity layout, which is why they
        // were found through contentView above.
        select_carema.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Anchor view for showing the image-source popup at the bottom of the screen.
        parent = findViewById(R.id.lay_sel);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        advert_pic = (ImageView) findViewById(R.id.advert_pic);
        advert_title = (EditText) findViewById(R.id.advert_title);
        select_data = (TextView) findViewById(R.id.select_data);
        sel_img = (RelativeLayout) findViewById(R.id.sel_btn);
        layout_select = (RelativeLayout) findViewById(R.id.layout_select);
        layout_select.setOnClickListener(this);
        sel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWindow();
            }
        });
        // Wait dialog, shown during an image upload and during advert submission, and dismissed by
        // the upload callbacks or the handler.
        dialog = new Dialog(AddAdvertActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.dalog_layout);
    }

    /**
     * The popup is built once on first use and reused. Setting a background drawable together with
     * focusable lets a touch outside the popup dismiss it.
     */
    public void showPopuWindow() {
        if (popuWindow == null) {
            popuWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popuWindow.setFocusable(true);
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            popuWindow.setAnimationStyle(R.style.popu_animation);
        }
        popuWindow.showAtLocation(parent, Gravity.BOTTOM,
                0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select:
                // The selector opens only once a content type is known. It receives the shop id
                // and that type, and its result comes back under CODE_ADVERT_DATA.
                if (!AdvertPosiType.equals("")) {
                    Intent intent = new Intent(AddAdvertActivity.this, SelectAdvertDataActivity.class);
                    Bundle budle = new Bundle();
                    budle.putLong("shopid", ShopId);
                    budle.putString("type", AdvertPosiType);
                    intent.putExtras(budle);
                    startActivityForResult(intent, CODE_ADVERT_DATA);
                }
                break;

            case R.id.submit:
                PostData();
                break;
            case R.id.cancel:
                popuWindow.dismiss();
                break;
            case R.id.select_carema:
                // Only the camera permission is checked, though camera and read access are
                // requested together. When it is missing, this tap only asks for permission and
                // does not start a capture.
                if (ContextCompat.checkSelfPermission(AddAdvertActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddAdvertActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 9);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture is written to a millisecond-named JPEG under user_photos on
                    // external storage. Its path is held in cameraFile because a capture with
                    // EXTRA_OUTPUT does not hand the image back in the result intent.
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        File fileDir = new File(Environment
                                .getExternalStorageDirectory() + "/user_photos");

                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        cameraFile = new File(fileDir.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(intent, REQUE_CODE_CAMERA);
                    } else {
                        Toast.makeText(AddAdvertActivity.this, "未检测到SD卡", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.select_photo:
                // Gallery picking needs read storage, and write storage is requested alongside it.
                if (ContextCompat.checkSelfPermission(AddAdvertActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddAdvertActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                } else {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUE_CODE_PHOTO);
                }
                break;
        }
    }

    /**
     * Launches the system crop action with an output size matched to the slot. Types 1, 4 and 5
     * get a 725×350 banner, and types 2 and 3 get a 350×350 square. The same numbers are stored in
     * Width and Height for the submitted JSON. Any other type sets no size and leaves Width and
     * Height unchanged.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (AdvertTypeId == 1 || AdvertTypeId == 4 || AdvertTypeId == 5) {
            intent.putExtra("outputX", 725);
            intent.putExtra("outputY", 350);
            Width = 725;
            Height = 350;
        }
        if (AdvertTypeId == 2 || AdvertTypeId == 3) {
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            Width = 350;
            Height = 350;
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());//图片格式
        intent.putExtra("noFaceDetection", true);//取消人脸识别

        // The crop result goes to a millisecond-named file at the root of external storage, and
        // uritempFile remembers it for the result handler.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);//属性输出:

        startActivityForResult(intent, REQUE_CODE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling and go straight to super.
        if (resultCode == RESULT_OK) {
            Uri uri, selectedImage;
            switch (requestCode) {
                case REQUE_CODE_CAMERA:
                    // Camera result: the photo saved to cameraFile is sent on to cropping.
                    uri = Uri.fromFile(cameraFile);
                    startPhotoZoom(uri);
                    break;
                case REQUE_CODE_PHOTO:
                    if (data != null) {
                        selectedImage = data.getData();
                        startPhotoZoom(selectedImage);
                    }
                    break;
                // Crop result: decode the cropped file, re-encode it as a quality-100 JPEG in a
                // new file, then upload that file. If the cropped file cannot be opened, the break
                // skips saving and uploading.
                case REQUE_CODE_CROP:
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(uritempFile);
                        cropBitmap = BitmapFactory
                                .decodeStream(in);
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                        break;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    //设置文件保存路径这里放在跟目录下
                    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

                    FileOutputStream b = null;
                    try {
                        b = new FileOutputStream(file);

                        BufferedOutputStream bos = new BufferedOutputStream(b);

                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        bos.flush();

                        bos.close();

                        UploadPic(file);

                    } catch (IOException e) {

                        e.printStackTrace();

                    }
                    break;
                case CODE_ADVERT_DATA:
                    // The data selector returns the chosen item's id, which becomes the target
                    // Gid, and its display name.
                    Bundle bulde = data.getExtras();
                    Gid = bulde.getInt("id");
                    select_data.setVisibility(View.VISIBLE);
                    select_data.setText(bulde.getString("name"));
                    break;
                default:
                    break;
            }
        }
        // super is called after every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the wait dialog and posts the file to the upload endpoint for this shop with
     * act=advert and id=0. Both callbacks dismiss the dialog and the source popup.
     */
    private void UploadPic(File file) throws FileNotFoundException {
        dialog.show();
        FileUpload fileUpload = new FileUpload(AddAdvertActivity.this);
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid="
                + ShopId + "&act=advert&id=0", file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                popuWindow.dismiss();
                dialog.dismiss();
                if (statusCode == 200) {
                    // The body is taken as the stored path with its quotes removed, so
                    // "\"/img/a.jpg\"" becomes /img/a.jpg. An empty body counts as a failed
                    // upload. Otherwise the path is kept for submission and previewed by prefixing
                    // Constant.StateIP.
                    String Vlaue = (new String(bytes)).replace("\"", "");
                    if (Vlaue.equals(""))
                        Toast.makeText(AddAdvertActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    else {
                        ImagePath = Vlaue;
                        Glide.with(AddAdvertActivity.this).load(Constant.StateIP + Vlaue)
                                .into(advert_pic);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                popuWindow.dismiss();
            }
        });
    }


    /**
     * Built during activity construction on the main thread, so presenter results posted from the
     * worker thread are handled on the UI thread. Message 0 means no result and only hides the
     * dialog. Message 1 shows the server's message and, on success, opens the slot list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    Toast.makeText(AddAdvertActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    if (success.isSuccess()) {
                        startActivity(new Intent(AddAdvertActivity.this, AdvertPositionActivity.class));
                    }
            }
        }
    };

    @Override
    public void GetAdvertDataList(List<ProductContentEntity> list) {

    }

    /**
     * The result is stored in the field before the message is sent, so the handler finds it when
     * message 1 runs.
     */
    @Override
    public void PostAdvertData(Success success) {
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(1);
        } else
            handler.sendEmptyMessage(0);
    }

    /**
     * Checks run in order: title, then uploaded image, then target. Only the first missing item is
     * reported, and nothing is sent until all three are present.
     */
    private void PostData() {
        final String Name = advert_title.getText() + "";
        if (Name.equals(""))
            Toast.makeText(AddAdvertActivity.this, "请填写广告标题", Toast.LENGTH_SHORT).show();
        else if (ImagePath.equals(""))
            Toast.makeText(AddAdvertActivity.this, "请上传广告图", Toast.LENGTH_SHORT).show();
        else if (Gid == 0)
            Toast.makeText(AddAdvertActivity.this, "请选择目标数据源", Toast.LENGTH_SHORT).show();
        else {
            // Escape the title so it stays a single JSON string value
            String safeName = Name.replace("\\", "\\\\").replace("\"", "\\\"");
            // Most numbers are sent as quoted strings, while ShopId and TagId are bare numbers.
            // For example, a 725×350 banner for target 12 yields
            // "Width":"725","Height":"350","Url":"12". Url carries the target id Gid, and TagId
            // carries the slot's id.
            String data = "{\"Id\":0,\"Name\":\"" + safeName + "\",\"Type\":\"" + AdvertTypeId + "\",\"Type2\":\"" + model.getTypeId2() + "\",\"Width\":\"" + Width + "\"";
            data += ",\"Height\":\"" + Height + "\",\"No\":\"" + model.getSort() + "\",\"Url\":\"" + Gid + "\",\"ShopId\":" + ShopId + ",\"IsVedio\":false,\"TagId\":" + model.getId() + ",\"Image\":\"" + ImagePath + "\"}";
            final String info = data;
            // The presenter is created on first submission and reused for later ones.
            if (adverParsenter == null)
                adverParsenter = new AdvertDataParsenter(this);
            dialog.show();
            new Thread() {
                public void run() {
                    // The JSON is URL-encoded and posted off the UI thread. The one-argument
                    // URLEncoder.encode uses the platform default charset.
                    adverParsenter.PostAdvertData(URLEncoder.encode(info));
                }
            }.start();
        }
    }
}
