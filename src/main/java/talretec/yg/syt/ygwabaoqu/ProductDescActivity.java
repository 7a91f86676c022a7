/*
 * Lets a seller build a product description as an ordered series of text blocks and uploaded
 * images, then hands it back to the calling screen. A fixed text field holds key 1, and each added
 * text field or uploaded image takes the next key from index. The map from keys to strings
 * therefore keeps the blocks in the order they were added. The add button opens a popup whose
 * entries either append an EditText or open the image-source popup. Picking a gallery photo or a
 * camera shot goes through cropping in onActivityResult and ends in UploadPic, and the confirm
 * button packs the map into the result Intent and finishes.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

/**
 * Header views, pop2, tempFile, uritempFile and the progress-bar helpers are inherited. This one
 * listener serves the add button, the popup entries and the image-source entries.
 */
public class ProductDescActivity extends SellerBase2Activity implements View.OnClickListener {

    @InjectView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * This is the next key to hand out in map. Key 1 belongs to text1, so counting starts after it.
     */
    private int index = 2;
    /**
     * Description blocks by key: 1 for text1, then 2, 3, and so on, in the order fields and images
     * were added. Text values are typed content, and image values are the path string returned by
     * the upload server. submit returns the whole map.
     */
    private Map<Integer, String> map = new HashMap<>();
    private EditText text1;
    private LinearLayout add_btn_layout;
    private int im = 1;
    /**
     * ShopID and ProductID are sent as query parameters on every image upload. ProductID stays 0
     * when the launching Intent carries no productid.
     */
    private long ShopID;
    private long ProductID;
    /**
     * Holds the decoded result of the last crop, which is rewritten to a JPEG file before upload.
     */
    private Bitmap cropBitmap;

    private LinearLayout body_layout;
    /**
     * Holds the add-block popup returned by CreatePopupWindow. Its cancel button and the add_text
     * and add_pic entries dismiss this field, so it must already be assigned when they are
     * clicked.
     */
    protected PopupWindow pop;

    public RelativeLayout add_text;
    public RelativeLayout add_video;
    public RelativeLayout add_pic;
    public RelativeLayout add_product;
    public RelativeLayout cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_desc_activity);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        header_title.setText("商品描述");
        options_menu.setVisibility(View.GONE);
        options_submit.setVisibility(View.VISIBLE);
        options_submit.setText("确定");
        set_options.setClickable(false);
        // GetShopID's value is turned into a String and parsed, so a non-numeric value throws
        // NumberFormatException here.
        ShopID = Long.valueOf(loginCheck2.GetShopID() + "");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getLong returns 0 when the key is absent.
            ProductID = bundle.getLong("productid");

        }

        body_layout = (LinearLayout) findViewById(R.id.body_layout);
        add_btn_layout = (LinearLayout) findViewById(R.id.add_btn_layout);
        text1 = (EditText) findViewById(R.id.text1);
        text1.clearFocus();
        final int position = 1;
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, so erasing the field leaves the last non-empty
                // value under key 1 until submit overwrites it with the current text.
                if (!s.toString().equals("")) {
                    map.put(position, s + "");
                }


            }
        });

        // The popup entries get this same listener later, in CreatePopupWindow.
        add_btn_layout.setOnClickListener(this);
    }

    /**
     * Routes each clicked id to one of three actions: building a text block, opening a popup, or
     * starting a photo request whose result arrives in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.options_submit:
                submit();
                break;
            case R.id.add_text:

                // The field takes the current key and index moves on, as an uploaded image does.
                final int position = index++;
                // The empty placeholder keeps the key in the result even if nothing is ever typed.
                map.put(position, "");
                final EditText edit = new EditText(this);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                edit.setMinHeight(px2dip(80));
                mParams.setMargins(0, 10, 0, 10);
                edit.setPadding(10, 10, 10, 10);
                edit.setLayoutParams(mParams);
                edit.setBackgroundResource(R.drawable.shape_artice_edit);
                edit.setHint("请输入内容");
                edit.setTextColor(Color.GRAY);
                edit.setGravity(Gravity.TOP);
                // The field is appended at the end of body_layout, so its place on screen matches
                // its key order.
                body_layout.addView(edit);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The current text is always stored, so clearing the field stores an
                        // empty string.
                        map.put(position, s + "");

                    }
                });
                // This must be the popup created by the add_btn_layout case, because pop is only
                // assigned there.
                pop.dismiss();
                break;
            case R.id.add_pic:
                pop.dismiss();
                // pop2 holds the image-source popup, and UploadPic dismisses it once an image has
                // been placed.
                pop2 = super.CreateUploadImagePopupWindow(this, R.layout.select_image_pop);
                break;
            case R.id.add_video:

                break;
            case R.id.add_product:

                break;
            case R.id.add_btn_layout:
                // A new popup is built and shown on every click. The returned window is kept in
                // pop so that the entries' dismiss calls can reach it.
                pop = CreatePopupWindow(this, R.layout.pop);
                break;

            case R.id.select_photo:

                super.TakeSysPhote(super.BASE_GALLERY_REQUEST_CODE);

                break;
            case R.id.select_carema:

                super.TakeCarema(super.BASE_CAMERA_REQUEST_CODE);
                break;
        }

    }

    /**
     * Overwrites key 1 with text1's current text, so key 1 is always present, even as an empty
     * string. The whole map is then returned under "obj" with RESULT_OK and the activity closes.
     */
    private void submit() {
        map.put(1, text1.getText() + "");
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("obj", (Serializable) map);
        intent.putExtras(bd);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Inflates resource and wires the four add entries to this activity's onClick, and cancel to
     * dismissing pop. It then shows a full-screen window at the bottom and returns it.
     */
    public PopupWindow CreatePopupWindow(Context context, int resource) {
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {

            View po = View.inflate(context, resource, null);
            cancel = (RelativeLayout) po.findViewById(R.id.cancel);
            add_text = (RelativeLayout) po.findViewById(R.id.add_text);
            add_pic = (RelativeLayout) po.findViewById(R.id.add_pic);
            add_product = (RelativeLayout) po.findViewById(R.id.add_product);
            add_video = (RelativeLayout) po.findViewById(R.id.add_video);

            add_text.setOnClickListener(this);
            add_pic.setOnClickListener(this);
            add_product.setOnClickListener(this);
            add_video.setOnClickListener(this);

            // Dismisses the field pop rather than the local window; the two are the same only
            // after the caller stores the return value.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });

            mPopupWindow = new PopupWindow(po, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Setting a background drawable lets the outside-touch setting dismiss the window.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int height = po.getHeight();

            int h1 = getResources().getDimensionPixelOffset(
                    R.dimen.popup_upload_height);

            Display display = ProductDescActivity.this.getWindow().getWindowManager()
                    .getDefaultDisplay();
            int screenHeight = display.getHeight();
            int bottonHeight = WindowFrameUtils.getBottomStatusHeight(this);

            // The window is lifted by the height that WindowFrameUtils reports for the bottom bar.
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);

            final PopupWindow finalMPopupWindow = mPopupWindow;
            // A touch that reaches the root view dismisses the window, and returning false leaves
            // the event unconsumed.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (pop != null)
                        pop.dismiss();
                    // Code 2 crops the file at tempFile.
                    startPhotoZoom(Uri.fromFile(tempFile), 3);
                    break;
                case 1:
                    if (pop != null)
                        pop.dismiss();
                    if (data != null) {
                        // Code 1 crops the Uri carried in the result Intent. Without data, nothing
                        // is cropped.
                        startPhotoZoom(data.getData(), 3);
                    } else {
                        System.out.println("================");
                    }
                    break;
                case 3:
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(uritempFile);
                        cropBitmap = BitmapFactory.decodeStream(in);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // break leaves the switch after the finally block runs, so nothing is
                        // written or uploaded when the crop output cannot be opened.
                        break;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The cropped bitmap is rewritten as a JPEG at quality 100 under external
                    // storage, with a name from getPhotoFileName.
                    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将图片压缩到流中
                        bos.flush();//输出
                        bos.close();//关闭
                        // The upload starts only after the stream is flushed and closed, so the
                        // file is complete before it is sent.
                        UploadPic(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the progress bar and posts the file to the upload endpoint with ShopID and ProductID
     * as query parameters. Both handler paths close the progress bar.
     */
    private void UploadPic(File file) throws java.io.FileNotFoundException {
        ShowProgressBars();
        FileUpload fileUpload = new FileUpload(this);
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid=" + ShopID + "&productid=" + ProductID, file, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                CloseProgressBars();
                // Any other success status only closes the progress bar.
                if (i == 200) {
                    // Double quotes are stripped from the body, so a reply of "a/b.jpg" wrapped in
                    // quotes becomes a/b.jpg. An empty result counts as a failure.
                    String Vlaue = new String(bytes).replace("\"", "");
                    if (Vlaue.equals("")) {
                        Toast.makeText(ProductDescActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("v", Vlaue);
                        // The image takes the next key, just as an added text field does. For
                        // example, after text1 and one added field with key 2, the image gets key
                        // 3 and index becomes 4.
                        map.put(index, Vlaue);
                        index++;
                        ImageView imageView = new ImageView(ProductDescActivity.this);
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mParams.setMargins(0, 10, 0, 0);
                        imageView.setLayoutParams(mParams);
                        // The stored path is shown by loading it from Constant.StateIP plus the
                        // path.
                        Glide.with(ProductDescActivity.this).load(Constant.StateIP + Vlaue).into(imageView);
                        body_layout.addView(imageView);
                        pop2.dismiss();
                    }

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("uploadImgerror", bytes != null ? new String(bytes) : "");
                CloseProgressBars();
            }
        });
    }


}
