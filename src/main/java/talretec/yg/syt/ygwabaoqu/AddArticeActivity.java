/*
 * A seller screen for composing an article from a title, a category picked in another activity,
 * and a body of text boxes and uploaded images appended in order. Images come from the gallery
 * (request 1) or the camera (request 2) and go through a crop step (request 3). Each cropped image
 * is saved as a JPEG, uploaded, and shown as an ImageView. On submit, viewList is walked in order
 * to build HTML content. The article model is then serialized to JSON, URL-encoded and sent
 * through the presenter on a worker thread. EditArticle, the IArticleView callback, passes the
 * outcome to the handler, which shows a toast and on success opens the article manager.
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Class.ClassEntity;
import enty.Success;
import enty.seller.ArticleModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import presenter.Seller.ArticleParsenter;

import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import view.seller.IArticleView;

public class AddArticeActivity extends SellerBase2Activity implements View.OnClickListener, IArticleView {
    /**
     * Request code for the category picker, kept apart from 1, 2 and 3, which onActivityResult
     * treats as gallery, camera and crop results.
     */
    private static final int CATEGORY_CODE = 10;
    private TextView spread_channel_tv;
    private RelativeLayout spread_channel;
    private ArticleParsenter articleParsenter;
    private long ShopID;
    private long ArticeID;
    private Bitmap cropBitmap;
    private LinearLayout add_item_layout;
    protected PopupWindow pop;
    /**
     * Keys come from index, which text boxes and uploaded images share, so every body item gets
     * its own key.
     */
    private Map<Integer, String> map = new HashMap<>();
    /**
     * Uploaded image paths keyed from 1 in upload order. submit pairs the nth ImageView in
     * viewList with entry n and uses entry 1 as the cover image.
     */
    private Map<Integer, String> map2 = new HashMap<>();
    /**
     * Next key for map; starts at 1 and is incremented after each text box or uploaded image.
     */
    private int index = 1;
    private EditText artice_title;
    /**
     * 0 means no category has been chosen yet; submit refuses to send while it stays 0.
     */
    private int CategoryID = 0;
    private Success success;
    /**
     * Body views in the order they were added; submit walks this list, so this order is the order
     * of the published content.
     */
    private List<View> viewList = new ArrayList<>();
    private LinearLayout body_layout;
    /**
     * Created on the thread that constructs the activity, so messages sent from the submit worker
     * thread are handled there, where toasts and startActivity run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 is sent when EditArticle receives a null result.
                case 0:
                    Toast.makeText(AddArticeActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // success is assigned in EditArticle before message 1 is sent, so it is
                    // non-null here.
                    if (success.isSuccess()) {
                        Toast.makeText(AddArticeActivity.this, "发布成功，等待平台审核！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddArticeActivity.this, ArticleManageActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddArticeActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * URL-encoded JSON of the article; it stays empty if encoding throws.
     */
    private String UrlData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.add_artice_layout);
        super.onCreate(savedInstanceState);
        header_title.setText("资讯展位");
        options_menu.setVisibility(View.GONE);
        options_submit.setVisibility(View.VISIBLE);
        // The shop id is turned into a string and parsed; a value that is not a number makes
        // Long.valueOf throw NumberFormatException.
        ShopID = Long.valueOf(loginCheck2.GetShopID() + "");
        set_options.setClickable(false);
        initView();
    }

    private void initView() {
        spread_channel_tv = (TextView) findViewById(R.id.spread_channel_tv);
        spread_channel = (RelativeLayout) findViewById(R.id.spread_channel);
        body_layout = (LinearLayout) findViewById(R.id.body_layout);
        add_item_layout = (LinearLayout) findViewById(R.id.add_item_layout);
        artice_title = (EditText) findViewById(R.id.artice_title);
        add_item_layout.setOnClickListener(this);
        spread_channel.setOnClickListener(this);
        // Both the row and its label open the category picker.
        spread_channel_tv.setOnClickListener(this);
    }

    @Override
    public void GetArticleList(List<ArticleModel> List) {
    }

    @Override
    public void EditArticle(Success success) {
        // A null result counts as a failed publish; anything else is shown by the handler
        // according to isSuccess.
        if (success != null) {
            this.success = success;
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void GetClassList(List<ClassEntity> classEntities) {

    }

    @Override
    public void DeleteArtice(Success suss) {

    }

    /**
     * Next key for map2; it starts at 1 to match imageNo in submit.
     */
    private int im = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_item_layout:
                // The popup's buttons are wired back to this onClick, which is why the add_text
                // and add_pic cases below exist.
                pop = CreatePopupWindow(AddArticeActivity.this, R.layout.pop);
                break;
            case R.id.spread_channel:
                Intent intent = new Intent(this, ArticeCategoryActivity.class);
                startActivityForResult(intent, CATEGORY_CODE);
                break;
            case R.id.options_submit://发布
                submit();
                break;
            case R.id.add_text://添加文本
                // The new box is registered with an empty string under the current index before
                // index moves on.
                map.put(index, "");
                index++;
                EditText edit = new EditText(this);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, px2dip(180));
                mParams.setMargins(0, 10, 0, 0);
                edit.setPadding(10, 10, 10, 10);
                edit.setLayoutParams(mParams);
                edit.setBackgroundResource(R.drawable.shape_artice_edit);
                edit.setHint("请输入内容");
                edit.setTextColor(Color.GRAY);
                edit.setGravity(Gravity.TOP);
                body_layout.addView(edit);
                viewList.add(edit);
                // position is read after index has been incremented, and the watcher below stores
                // this box's text under that key.
                int position = index;
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing a box to empty does not overwrite the text stored earlier for
                        // it.
                        if (!s.toString().equals("")) {
                            map.put(position, s + "");
                        }
                    }
                });
                // pop is the chooser popup created for add_item_layout.
                pop.dismiss();
                break;
            case R.id.add_pic://添加图片
                // Swaps the chooser for the image-source popup; pop now points to it, so later
                // dismiss calls close that one.
                pop.dismiss();
                pop = super.CreateUploadImagePopupWindow(this, R.layout.select_image_pop);
                break;
            case R.id.select_photo:
                // Request code 1 is handled by the gallery case in onActivityResult.
                super.TakeSysPhote(1);
                break;
            case R.id.select_carema:
                // Request code 2 is handled by the camera case in onActivityResult.
                super.TakeCarema(2);
                break;
        }
    }

    private void submit() {
        // Concatenating with "" turns the Editable into a String, so an empty title is caught
        // here.
        if ((artice_title.getText() + "").equals("")) {
            Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
        } else if (CategoryID == 0) {
            Toast.makeText(this, "请选择推广通道", Toast.LENGTH_SHORT).show();
        } else {
            ArticleModel model = new ArticleModel();
            model.setShopid(ShopID);
            model.setId(ArticeID);
            model.setShopname("");
            // The cover image is the first uploaded image, or null if none has been uploaded.
            model.setImage(map2.get(1));
            model.setName(artice_title.getText() + "");
            model.setTypeid(CategoryID);
            String data = "";
            // uploaded image paths in map2 are numbered from 1 in the order the images were added
            int imageNo = 1;
            // Each EditText adds its HTML-escaped text and each ImageView adds an img tag for the
            // next map2 path, with no separator between pieces. For example, text "a<b" and then
            // one image gives "a&lt;b<img src='" + StateIP + map2.get(1) + "' width='100%' />".
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i) instanceof EditText) {
                    data += TextUtils.htmlEncode(((EditText) viewList.get(i)).getText() + "");
                }
                if (viewList.get(i) instanceof ImageView) {
                    data += "<img src='" + Constant.StateIP + map2.get(imageNo++) + "' width='100%' />";
                }
            }

            Log.i("data", data);
            model.setContent(data);
            // fastjson serializes the model, and the JSON is then URL-encoded as UTF-8 to be
            // passed as a single string.
            String s1 = JSON.toJSONString(model);

            try {
                UrlData = URLEncoder.encode(s1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A new presenter is built on each submit, with this activity as its view.
            articleParsenter = new ArticleParsenter(this);
            // The network call runs off the UI thread; its outcome comes back through EditArticle
            // and the handler.
            new Thread() {
                @Override
                public void run() {
                    articleParsenter.EditArticle(UrlData);
                }
            }.start();
        }
    }


    public RelativeLayout cancel, add_text, add_pic, add_product, add_video;

    /**
     * mPopupWindow is a local set to null just above, so the branch always runs and a fresh popup
     * is inflated, wired and shown on every call. The public button fields are overwritten each
     * time.
     */
    public PopupWindow CreatePopupWindow(Context context, int resource) {
        View po;
        PopupWindow mPopupWindow = null;
        if (mPopupWindow == null) {
            po = View.inflate(context, resource, null);

            cancel = (RelativeLayout) po.findViewById(R.id.cancel);
            add_text = (RelativeLayout) po.findViewById(R.id.add_text);
            add_pic = (RelativeLayout) po.findViewById(R.id.add_pic);
            add_product = (RelativeLayout) po.findViewById(R.id.add_product);
            add_video = (RelativeLayout) po.findViewById(R.id.add_video);
            add_text.setOnClickListener(this);
            add_pic.setOnClickListener(this);
            add_product.setOnClickListener(this);
            add_video.setOnClickListener(this);
            // Uses the field pop, which onClick sets to the returned window; a tap can only arrive
            // after that assignment.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(po, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
            // A background drawable is set together with setOutsideTouchable so that touches
            // outside the window dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            int height = po.getHeight();//这里为弹出窗口的高度
            int popHeight = this.getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);//窗口高度
            Display displays = this.getWindow().getWindowManager().getDefaultDisplay();
            int heightPixels = displays.getHeight();
            int bottonHeight = WindowFrameUtils.getBottomStatusHeight(AddArticeActivity.this);//底部导航栏高度
            // Shown at the bottom, offset by the navigation bar height so it sits above that bar.
            mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);
            final PopupWindow finalMPopupWindow = mPopupWindow;
            // Any touch on the root view that no child consumes dismisses the popup. Returning
            // false lets the event carry on.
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
        Bundle bundle;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote its picture to tempFile, which is passed to the crop step as a
                // file Uri.
                case 2:
                    if (pop != null)
                        pop.dismiss();
                    startPhotoZoom(Uri.fromFile(tempFile), 3);
                    break;

                case 1:
                    if (pop != null)
                        pop.dismiss();
                    if (data != null) {
                        // The gallery returns the chosen image's Uri in data, and it is sent to
                        // the crop step.
                        startPhotoZoom(data.getData(), 3);
                    } else {
                        System.out.println("================");
                    }
                    break;
                // The crop step writes its output to uritempFile, which is read back here.
                case 3:

                    cropBitmap = null;
                    InputStream in = null;
                    try {
                        // If the crop output cannot be opened or decoded, cropBitmap stays null
                        // and nothing is uploaded.
                        in = this.getContentResolver().openInputStream(uritempFile);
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
                    // The cropped bitmap is written as a full-quality JPEG into external storage
                    // and then uploaded. If writing throws IOException, the exception is printed
                    // and no upload happens.
                    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        UploadPic(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // The picker returns the classid and classname extras. A non-zero classid lets
                // submit proceed, and the name is shown in the row.
                case CATEGORY_CODE://回调
                    bundle = data.getExtras();
                    int ClassId = bundle.getInt("classid");
                    CategoryID = ClassId;
                    String ClassName = bundle.getString("classname");
                    spread_channel_tv.setText(ClassName);
                    break;
            }
        }
    }

    /**
     * Shows a progress bar, posts the file, and on a non-empty reply appends the image to the
     * body. Every outcome closes the progress bar.
     */
    private void UploadPic(File file) throws FileNotFoundException {
        super.ShowProgressBars();
        FileUpload fileUpload = new FileUpload(this);
        // The query carries the shop id, act=artice and ArticeID.
        fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid=" + ShopID + "&act=artice&id=" + ArticeID,
                file, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        AddArticeActivity.super.CloseProgressBars();
                        // Responses other than 200 only close the progress bar.
                        if (i == 200) {
                            // The body is taken as the stored image path once its quote characters
                            // are removed; an empty result is reported as an upload failure.
                            String Vlaue = new String(bytes).replace("\"", "");
                            if (Vlaue.equals("")) {
                                Toast.makeText(AddArticeActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                            } else {
                                // The path is recorded under index in map and under im in map2,
                                // and the ImageView is appended to viewList. Because of this the
                                // nth ImageView matches map2 entry n. For example, uploads "a.jpg"
                                // then "b.jpg" give map2 {1: a.jpg, 2: b.jpg}.
                                map.put(index, Vlaue);
                                index++;
                                map2.put(im, Vlaue);
                                im++;
                                ImageView imageView = new ImageView(AddArticeActivity.this);
                                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                                mParams.setMargins(0, 10, 0, 0);
                                imageView.setLayoutParams(mParams);
                                // Glide loads the preview from StateIP plus the returned path, the
                                // same URL prefix submit writes into the img tags.
                                Glide.with(AddArticeActivity.this).load(Constant.StateIP + Vlaue).into(imageView);
                                body_layout.addView(imageView);
                                viewList.add(imageView);
                                // pop here is the image-source popup opened from add_pic.
                                pop.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On failure nothing is added to the body or the maps.
                        AddArticeActivity.super.CloseProgressBars();
                    }
                });
    }

}
