/*
 * Base activity for seller screens that wires a shared title bar, a drop-down options menu and a
 * flow for picking and cropping pictures. A subclass must call setContentView before
 * super.onCreate, because onCreate looks up the header views and sets listeners on them. The
 * picture flow starts in TakeCarema or TakeSysPhote, which ask for permission if it is missing.
 * They then open the camera or gallery, and startPhotoZoom or startPhotoZoom1 send the image to
 * the system crop screen, keeping the output location in uritempFile for the subclass's result
 * handler. A progress spinner is added over the content frame on first use and is then only shown
 * or hidden.
 */
package talretec.yg.syt.ygwabaoqu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import enty.Success;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;
import util.Upload.CheckAndroidINK;
import util.WindowFrameUtils;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

/**
 * Implements OnClickListener so that options_submit and the upload popup's camera and photo rows
 * all report to onClick, which subclasses override.
 */
public class SellerBase2Activity extends Activity implements
		View.OnClickListener {
	protected TextView header_title, options_submit;
	protected LinearLayout layout_back, set_options;
	protected ImageView options_menu;
	private PopWinShare popWinShare;
	/**
	 * Only the upload popup's cancel row uses this field, and it dismisses it, so a subclass must
	 * assign the window (for example the one CreateUploadImagePopupWindow returns) before that row
	 * can be tapped.
	 */
	protected PopupWindow pop2;

	protected LoginCheck loginCheck2;
	protected ProgressBar mProBars;
	protected Success cancel;
	protected RelativeLayout add_product, add_text;
	protected RelativeLayout canle2,select_carema,select_photo;


	/**
	 * The field initializer runs once when the activity object is built, so the name carries that
	 * moment's timestamp and every camera capture in this instance writes to the same file.
	 */
	public File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	public Uri uritempFile;
	/**
	 * Both the camera request and the storage request use this same code, so a permission result
	 * cannot be told apart by its request code alone.
	 */
	private int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 9;
	/**
	 * Default request codes that subclasses can pass to TakeSysPhote, TakeCarema and the crop
	 * methods, and then match in onActivityResult.
	 */
	protected final int BASE_GALLERY_REQUEST_CODE = 1;
	protected final int BASE_CAMERA_REQUEST_CODE = 2;
	protected final int BASE_PHOTO_REQUEST_CUT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.loginCheck2 = new LoginCheck(SellerBase2Activity.this);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		set_options = (LinearLayout) findViewById(R.id.set_options);
		header_title = (TextView) findViewById(R.id.header_title);
		options_menu = (ImageView) findViewById(R.id.options_menu);
		options_submit = (TextView) findViewById(R.id.options_submit);
		options_submit.setOnClickListener(this);

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		set_options.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu popup is built on the first tap only, then cached and shown again on
				// later taps.
				if (popWinShare == null) {
					// 自定义的单击事件
					OnClickLintener paramOnClickListener = new OnClickLintener();
					// 获取屏幕密度
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					float density = dm.density;
					// Converts the 130 by 120 dp menu size to pixels with rounding; at density 2.0
					// that gives 260 by 240 px.
					int width = (int) (130 * density + 0.5f);
					int height = (int) (120 * density + 0.5f);
					popWinShare = new PopWinShare(SellerBase2Activity.this,
							paramOnClickListener, width, height);
					popWinShare.layout_home.setVisibility(View.VISIBLE);
					popWinShare.layout_message.setVisibility(View.VISIBLE);
					popWinShare.layout_notice.setVisibility(View.VISIBLE);
					// Closes the menu as soon as its content loses focus; this relies on the popup
					// being made focusable just before it is shown.
					popWinShare.getContentView().setOnFocusChangeListener(
							new View.OnFocusChangeListener() {
								public void onFocusChange(View v, boolean hasFocus) {
									if (hasFocus == false) {
										popWinShare.dismiss();
									}
								}
							});

				}
				// 设置按钮的点击事件
				popWinShare.setFocusable(true);
				// Anchored to the top-right corner, 20 px in from the right edge and pushed down
				// by the status bar height, so the menu opens just below the status bar.
				popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20,
						SystemUtil.getStatusHeight(SellerBase2Activity.this));
				popWinShare.update();
			}

		});

	}

	//获取文件名
	public String getPhotoFileName() {
		// The quoted 'IMG' is literal text, so the result looks like IMG_yyyyMMdd_HHmmss.jpg in
		// the device's default time zone.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	//使用拍照
	public void TakeCarema(int CAMERA_REQUEST_CODE) {
		// When permission is missing this call only asks for it and returns without opening the
		// camera, so the caller has to call again once permission is granted.
		if (ContextCompat.checkSelfPermission(SellerBase2Activity.this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(SellerBase2Activity.this,
					new String[]{Manifest.permission.CAMERA},
					MY_PERMISSIONS_REQUEST_CALL_CAMERA);
		} else {
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile)); // 指定存储路径，这样就可以保存原图了
			// With EXTRA_OUTPUT set, the result for CAMERA_REQUEST_CODE should be read from
			// tempFile rather than from the returned intent.
			startActivityForResult(cameraintent, CAMERA_REQUEST_CODE);
		}
	}

	//查看系统图片
	public void TakeSysPhote(int GALLERY_REQUEST_CODE) {
		// As with the camera, a missing permission only triggers the request under the same code
		// 9, and the gallery is not opened on this call.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_CALL_CAMERA);
		} else {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, GALLERY_REQUEST_CODE);
		}
	}

	/**
	 * Multiplies by the screen density and rounds to the nearest int; for example, 10 at density
	 * 1.5 gives 15.5, which becomes 15.
	 */
	public int px2dip(int dip) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
		return (int) (dip * density + 0.5f);
	}

	//调用系统的裁剪框
	public void startPhotoZoom(Uri uri, int PHOTO_REQUEST_CUT) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and later the Uri is turned into a file path when CheckAndroidINK can
			// resolve one; when it returns null, the original Uri is passed on unchanged.
			String url = CheckAndroidINK.getPath(this, uri);
			intent.setDataAndType(url == null ? uri : Uri.fromFile(new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 16);
		// A 16:9 crop box with no outputX or outputY, so the output size is left to the crop app.
		intent.putExtra("aspectY", 9);

		intent.putExtra("noFaceDetection", true);
		// Each crop writes to a new file named by the current milliseconds at the storage root,
		// and uritempFile is overwritten, so only the latest crop's location is kept for the
		// PHOTO_REQUEST_CUT result.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		System.out.println("22================");
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

    //调用系统的裁剪框
	public void startPhotoZoom1(Uri uri, int PHOTO_REQUEST_CUT, int width, int height) {
        // Unlike startPhotoZoom, this asks for a 16:16 (square) crop box and a fixed output of
        // width by height pixels via outputX and outputY.
        int w=width;
        int h=height;
        Log.i("s",""+w);
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){/*Build.VERSION.SDK_INT获取当前手机版本*/
			String url = CheckAndroidINK.getPath(this, uri);
			intent.setDataAndType(url == null ? uri : Uri.fromFile(new File(url)), "image/*");
		}else {
			intent.setDataAndType(uri, "image/*");
		}
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 16);
		//裁剪的图片的尺寸
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);

		intent.putExtra("noFaceDetection", true);
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		System.out.println("22================");
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * The first call creates the spinner, which is already visible; later calls only make the
	 * existing one visible again.
	 */
	protected void ShowProgressBars()
	{
		if(mProBars==null){
			createProgressBars();
		}else{
			mProBars.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Does nothing if the spinner was never created.
	 */
	protected void CloseProgressBars()
	{
		if(mProBars!=null){
			mProBars.setVisibility(View.GONE);
		}
	}
	protected void createProgressBars()
	{
		// android.R.id.content is the frame that holds the activity layout, so adding the spinner
		// there with CENTER gravity lays it over the middle of the screen.
		FrameLayout layout=(FrameLayout)findViewById(android.R.id.content);
		FrameLayout.LayoutParams flps=new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		flps.gravity= Gravity.CENTER;
		mProBars=new ProgressBar(this);
		mProBars.setLayoutParams(flps);
		mProBars.setVisibility(View.VISIBLE);

		layout.addView(mProBars);
	}


	/**
	 * Each call inflates a fresh full-screen popup, whose layout must contain cancel,
	 * select_carema and select_photo rows. The popup is shown at once at the bottom, and the same
	 * window is returned. The camera and photo rows report to this activity's onClick.
	 */
	protected PopupWindow CreateUploadImagePopupWindow(Context context, int popupXmlId) {
		PopupWindow finalMPopupWindow = null;
		PopupWindow mPopupWindow = finalMPopupWindow;
		if (mPopupWindow == null) {
			View po = View.inflate(context, popupXmlId, null);// 加载布局
			canle2 = (RelativeLayout) po.findViewById(R.id.cancel);
			select_carema = (RelativeLayout) po.findViewById(R.id.select_carema);
			select_photo = (RelativeLayout) po.findViewById(R.id.select_photo);

			select_carema.setOnClickListener(this);//拍照事件
			select_photo.setOnClickListener(this);//系统图片事件
			canle2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop2.dismiss();
				}
			});
			mPopupWindow = new PopupWindow(po, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击外面的消失
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true); // 设置可以让它在外面消失
			int popupHeight2 = po.getHeight();
			int popupHeight3 = this.getResources().getDimensionPixelOffset(R.dimen.popup_upload_height);

			Display display = this.getWindow().getWindowManager().getDefaultDisplay();
			int screenHeight = display.getHeight();

			int bottonHeight = WindowFrameUtils.getBottomStatusHeight(this); // 底部导航栏高度

			// Offsetting by the bottom navigation bar height keeps the popup content above that
			// bar.
			mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);

			finalMPopupWindow = mPopupWindow;

			PopupWindow finalMPopupWindow3 = mPopupWindow;
			// Touches that the rows do not consume reach this listener and close the popup;
			// returning false leaves the event unconsumed.
			po.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					finalMPopupWindow3.dismiss();
					return false;
				}
			});
		}
		return finalMPopupWindow;
	}

	/**
	 * Subclasses override this to act on options_submit and the upload popup's camera and photo
	 * rows.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}


	}


	/**
	 * Handles taps on the rows of the options menu built in onCreate.
	 */
	class OnClickLintener implements View.OnClickListener {

		public void onClick(View paramAnonymousView) {
			switch (paramAnonymousView.getId()) {
				case R.id.layout_home: {
					// The flag is set before MainActivity starts, and the menu is closed after the
					// jump.
					BaseApplication.setShowhome(true);
					startActivity(new Intent(SellerBase2Activity.this,MainActivity.class));
					popWinShare.dismiss();
					break;
				}
				case R.id.layout_share: {
					// The share SDK is initialised on every tap before the one-key share panel
					// opens; the menu stays open.
					ShareSDK.initSDK(SellerBase2Activity.this);
					OnekeyShare oks = new OnekeyShare();
					oks.show(SellerBase2Activity.this);
				}
				break;
				case R.id.layout_collect: {
					SharedPreferences pre_buyer = getSharedPreferences("buyeraccount", MODE_PRIVATE);

					// A stored userid of 0, the default when no buyer is saved, means nobody is
					// logged in, so the buyer login screen opens; otherwise nothing happens.
					long userid = pre_buyer.getLong("userid", 0);
					if (userid == 0) {
						Intent intent = new Intent(SellerBase2Activity.this, BuyerLoginActivity.class);
						startActivity(intent);
					}

				}
				break;


				case R.id.layout_notice: {
					// The chat jump runs inside the doSome callback, so it only happens when
					// CkLoginStatus invokes it.
					loginCheck2.CkLoginStatus(2, new CkLoginFunction() {
						@Override
						public void doSome() {
							//到消息会话界面
							ChatHelper.RedirctToChat(SellerBase2Activity.this, 1, loginCheck2.GetUserId(), -1);
						}
					});
				}
				break;
			}

		}

	}


	/**
	 * Scales each axis on its own, so the aspect ratio can change; for example, 200x100 to 100x100
	 * gives factors 0.5 and 1.0. A null input returns null, and when a new bitmap comes back the
	 * source is recycled, so callers must not use bm afterwards.
	 */
	protected static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null) {
			return null;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		// createBitmap may hand back the source itself; never recycle the result
		if (newbm != bm & !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		return newbm;
	}
}
