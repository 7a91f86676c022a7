/*
 * Shows the logged-in seller's shop profile and lets the seller replace the shop picture. onCreate
 * reads the shop record as JSON from ACache under "api/seller/sellers" plus the shop id, then
 * fills the views through setData. Tapping the picture row opens a popup whose camera and gallery
 * rows route back into onClick. The picked or captured image goes through a crop step, and
 * onActivityResult saves the cropped image as a JPEG and hands it to UploadPic. A successful
 * upload shows the new picture and rewrites the cached record, so later visits read the new
 * address.
 */
package talretec.yg.syt.ygwabaoqu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.seller.SellerInfoModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.ACache;
import util.LoginCheck;
import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import widget.CircleImageView;

//店铺基本信息
public class StoreInforMationActivity extends SellerBase2Activity implements
		View.OnClickListener {
	private CircleImageView shop_head;// 店铺头像
	private ImageView star1, star2, star3, star4, star5;// 星级
	private TextView store_name;// 店铺名
	private TextView shop_notices;// 店铺公告
	private TextView main_category;// 主营业务
	private TextView entity_store_address;// 实体店地址
	private TextView customer_service_phone;// 店铺客服电话
	private RelativeLayout shop_head_upload;// 上传头像
	/**
	 * Shop record parsed from the cache; null when no cached JSON was found, and setData then
	 * leaves every view unchanged.
	 */
	private SellerInfoModel model;
	/**
	 * Numeric shop id, used in UploadPic to build both the upload URL and the cache key.
	 */
	private long ShopID;
	private Bitmap cropBitmap;
	/**
	 * Popup returned by CreatePopupWindow; the cancel row and onActivityResult dismiss it through
	 * this field.
	 */
	protected PopupWindow pop;
	public RelativeLayout select_photo;
	public RelativeLayout cancel;
	public RelativeLayout select_carema;
	/**
	 * These three codes tell apart the results onActivityResult handles; the crop step reports
	 * back under PHOTO_REQUEST_CUT.
	 */
	private final int GALLERY_REQUEST_CODE = 1;// 系统相册请求码
	private final int CAMERA_REQUEST_CODE = 2;// 拍照请求码
	private final int PHOTO_REQUEST_CUT = 3;// 系统裁剪

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set ahead of super.onCreate, so any view lookups the base class
		// makes during onCreate find this layout's views.
		setContentView(R.layout.store_information_activity);
		super.onCreate(savedInstanceState);
		header_title.setText("店铺信息");
		initView();
		implementsOnclick();
		LoginCheck check = new LoginCheck(StoreInforMationActivity.this);
		// GetShopID's value is turned into text and parsed, so a shop id of 12 gives ShopID 12 and
		// the cache key "api/seller/sellers12"; a non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		ShopID = Long.valueOf(check.GetShopID() + "");
		ACache cache = ACache.get(getBaseContext());
		String json = cache.getAsString("api/seller/sellers"
				+ check.GetShopID());
		// Without a cached record the views keep their layout defaults and a toast asks the user
		// to log in again.
		if (json != null) {
			model = JSON.parseObject(json, SellerInfoModel.class);
			setData();
		} else
			Toast.makeText(StoreInforMationActivity.this, "数据获取失败，请重新登录",
					Toast.LENGTH_SHORT).show();
	}

	//给相应视图赋值
	private void setData() {
		if (model != null) {
			Glide.with(StoreInforMationActivity.this).load(model.getShoppic())
					.into(shop_head);
			// Stars are hidden from the top down, so level 3 hides star4 and star5 and leaves
			// three visible; any level outside 1 to 4, such as 0 or 5, falls to default and keeps
			// all five.
			int level = Integer.valueOf(model.getShoplevel() + "");
			switch (level) {
			case 1:
				star2.setVisibility(View.GONE);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;

			case 2:
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 3:
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 4:
				star5.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			store_name.setText(model.getShopname());
			shop_notices.setText(model.getShopnote());
			// Shop id 1 shows a fixed all-categories label in place of the shop's maincore value.
			if(model.shopid==1L){
				main_category.setText("所有类目");
			}else{
				main_category.setText(model.maincore);
			}
			
			entity_store_address.setText(model.getAddress());
			customer_service_phone.setText(model.getKfphone());
		}
	}

	private void implementsOnclick() {
		shop_head_upload.setOnClickListener(this);
	}

	//初始化视图并赋值
	private void initView() {
		shop_head = (CircleImageView) findViewById(R.id.shop_head);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
		store_name = (TextView) findViewById(R.id.store_name);
		shop_notices = (TextView) findViewById(R.id.shop_notices);
		main_category = (TextView) findViewById(R.id.main_category);
		entity_store_address = (TextView) findViewById(R.id.entity_store_address);
		customer_service_phone = (TextView) findViewById(R.id.customer_service_phone);
		shop_head_upload = (RelativeLayout) findViewById(R.id.shop_head_upload);
	}

	//点击事件
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onClick(View v) {
		// select_carema and select_photo live in the popup layout and get this listener in
		// CreatePopupWindow, so their taps arrive here too.
		switch (v.getId()) {
		case R.id.select_carema:// 拍照
			TakeCarema(CAMERA_REQUEST_CODE);
			break;
		case R.id.select_photo:// 选择本地图片
			TakeSysPhote(GALLERY_REQUEST_CODE);
			break;
		case R.id.shop_head_upload:
			// Each tap builds and shows a new popup and keeps it in pop so that later steps can
			// dismiss it.
			pop = CreatePopupWindow(StoreInforMationActivity.this,
					R.layout.select_image_pop);
			break;

		default:
			break;
		}
	}

	// 获取pop布局
	@SuppressLint("ClickableViewAccessibility")
	public PopupWindow CreatePopupWindow(final Context context, int layoutid) {
		android.widget.PopupWindow mPopupWindow = null;
		if (mPopupWindow == null) {
			View po = View.inflate(context, layoutid, null);
			cancel = (RelativeLayout) po.findViewById(R.id.cancel);
			select_photo = (RelativeLayout) po.findViewById(R.id.select_photo);
			select_carema = (RelativeLayout) po
					.findViewById(R.id.select_carema);
			select_photo.setOnClickListener(this);
			select_carema.setOnClickListener(this);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();

				}
			});

			// Full-screen popup; the empty BitmapDrawable background together with outside touch
			// lets touches outside the content close it.
			mPopupWindow = new android.widget.PopupWindow(po,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// Shown at the bottom, lifted by the height WindowFrameUtils.getBottomStatusHeight
			// reports for this activity.
			int bottonHeight = WindowFrameUtils
					.getBottomStatusHeight(StoreInforMationActivity.this);
			mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);
			final PopupWindow finalMPopupWindow = mPopupWindow;
			// Fires only for touches that no child row consumes, and dismisses the popup;
			// returning false leaves the event unconsumed.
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

	//回调主要函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the popup stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GALLERY_REQUEST_CODE:
				if (pop != null)
					pop.dismiss();
				if (data != null) {
					Uri uri = data.getData();
					// The picked image's Uri goes to the crop step, tagged with PHOTO_REQUEST_CUT.
					startPhotoZoom(uri, PHOTO_REQUEST_CUT);
				}else{
					System.out.println("================");
				}
				break;
			case CAMERA_REQUEST_CODE:
				if (pop != null)
					pop.dismiss();
				// The camera result is read from tempFile, not from data, so tempFile has to be
				// the file the camera call wrote to.
				startPhotoZoom(Uri.fromFile(tempFile), PHOTO_REQUEST_CUT);
				break;
			case PHOTO_REQUEST_CUT:
				try {
					// The cropped image is read back from uritempFile; finally closes the stream
					// even when decoding fails.
					InputStream in = getContentResolver()
							.openInputStream(uritempFile);
					try {
						cropBitmap = BitmapFactory.decodeStream(in);
					} finally {
						if (in != null)
							in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// decodeStream returns null for data it cannot decode, and that case stops here
				// with nothing saved or uploaded.
				if (cropBitmap == null)
					break;
				// The crop is saved as a quality-100 JPEG in external storage, named by
				// getPhotoFileName, and then uploaded from that file.
				File filehead = new File(Environment.getExternalStorageDirectory(),
						getPhotoFileName());
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(filehead));
					cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					UploadPic(filehead);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		} 
	}

	//上传图片到接口主要函数
	private void UploadPic(File file) throws FileNotFoundException {
		// The progress indicator shown here is closed in both onSuccess and onFailure.
		ShowProgressBars();
		FileUpload fileUpload = new FileUpload(this);
		// act=logo and id=1 are fixed query values; only shopid varies.
		fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid="+ShopID+"&act=logo&id=1",
				file, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						CloseProgressBars();
						if (statusCode == 200) {
							String Vlaue = new String(responseBody);
							// An empty body counts as a failed upload even with status 200.
							if (Vlaue.equals("")) {
								Toast.makeText(StoreInforMationActivity.this,
										"上传失败", Toast.LENGTH_SHORT).show();
							} else {
								// The body is the picture path wrapped in JSON quotes; stripping
								// the quotes and prefixing Constant.StateIP turns a body of
								// "/img/a.jpg" into StateIP followed by /img/a.jpg.
								Glide.with(StoreInforMationActivity.this)
										.load(Constant.StateIP
												+ Vlaue.replace("\"", "")).into(shop_head);
								// The cached record under the same key onCreate reads gets the new
								// picture address, so reopening this screen shows it; if no record
								// is cached, nothing is written.
								ACache cache1 = ACache.get(StoreInforMationActivity.this);
								String key="api/seller/sellers"+ShopID;
								String cachestr = cache1.getAsString(key);
								if(cachestr!=null){
									SellerInfoModel sellerinfo = JSON.parseObject(cachestr,SellerInfoModel.class);
									sellerinfo.setShoppic(Constant.StateIP
											+ Vlaue.replace("\"", ""));
									cache1.remove(key);
									String json = JSON.toJSONString(sellerinfo);
									cache1.put(key, json);
								}
							}

						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
							Throwable throwable) {
						CloseProgressBars();
					}
				});
	}
}
