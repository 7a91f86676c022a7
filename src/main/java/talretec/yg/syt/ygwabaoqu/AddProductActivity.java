/*
 * Lets a seller create a product or, when the launching intent carries extras, load and edit an
 * existing one. onCreate wires the form views. In edit mode a worker thread asks
 * EditProductParsenter for the details, and the IEditProductView callbacks post codes to a
 * Handler, so that filling the form and showing results happen on the thread that built the
 * activity. Pickers for categories, labels, freight template and description return through
 * onActivityResult and set PtClass, SpClass, Labels, FreightID and MobileDescriptions. Photos go
 * from gallery or camera to a crop and then an upload, and each uploaded path joins map1. Edit
 * checks that state and the text inputs, copies it into model and sends the model on another
 * worker thread.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import enty.Class.ClassEntity;
import enty.Success;
import enty.seller.ProductModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import presenter.Seller.EditProductParsenter;

import util.LoginCheck;
import util.Upload.FileUpload;
import util.WindowFrameUtils;
import util.Constant;

import view.seller.IEditProductView;

/**
 * 添加商品界面
 *
 */
public class AddProductActivity extends SellerBase2Activity implements
		View.OnClickListener, IEditProductView {
	private ImageButton choice_goods_photo; // 选择图片按钮
	private RelativeLayout classification; // 平台类别
	private RelativeLayout product_shop_type_lb; // 商品分类
	private EditText auction_name_tx; // 商品名称
	private EditText producer_dw; // 单位
	private EditText product_price_text; // 商品价格
	private EditText product_stock_text; // 商品库存
	private EditText starting_jq_tx; // 交期
	private TextView hd_pt_category; // 商品平台分类
	private TextView pproduct_content_text; //商品描述
	private TextView product_rank_text; //标签
	private RelativeLayout layout_label_item; //标签
	/**
	 * Stored by GetShopCategory when a category list arrives.
	 */
	private List<ClassEntity> list;
	private LinearLayout image_layout; //图片容器
	private RelativeLayout freight_layout; //运费
	private TextView starting_price_tx; //运费模板名
	private RelativeLayout content_layout; //商品描述
	private CheckBox check_box_button; //定制
	private TextView shop_type_class; //店铺类别
	private ImageButton immediate_release; //立即发布
	public RelativeLayout cancel; // 现则弹出窗的取消按钮
	public RelativeLayout select_photo; // 现则弹出的系统选择照片按钮
	public RelativeLayout select_carema; // 现则弹出窗的拍照按钮
	/**
	 * Holds what CreatePopupWindow returned; the cancel button and both photo results dismiss it.
	 */
	protected PopupWindow pop;
	private EditProductParsenter editProductParsenter;
	private LinearLayout image_layout2; //图片
	private ProgressBar mProBar; //加载

	/**
	 * The Handler is built here, on the thread that creates the activity (the main thread), so
	 * worker threads post codes to it and the views are only touched in handleMessage. Codes: 1
	 * means categories loaded, 2 means the publish result is ready, 3 means product details are
	 * ready. Code 0 means a request failed.
	 */
	public AddProductActivity() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CATEGORY_SUCCESS_CODE:
					CloseProgressBar();
					Success result = (Success) msg.obj;
					if (result != null) Toast.makeText(AddProductActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					CloseProgressBar();
					if(success.isSuccess())
					{
					Toast.makeText(AddProductActivity.this,success.getMsg(),Toast.LENGTH_SHORT).show();
					finish();
					}
					break;

				case 3:
					initData();
					break;
				case GET_CATEGORY_FALIURE_CODE:
					CloseProgressBar();
					Toast.makeText(AddProductActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Result of the last publish, set by EditProductBySeller just before it posts code 2, which
	 * the handler then reads.
	 */
	private Success success;

	private static final int GET_CATEGORY_SUCCESS_CODE = 1;
	private static final int GET_CATEGORY_FALIURE_CODE=0;
	/**
	 * Built in the constructor; each of the three presenter callbacks reports through it instead
	 * of touching views.
	 */
	private Handler handler;
	/**
	 * Read once in onCreate from LoginCheck and sent with the detail request, the publish and
	 * every upload.
	 */
	private long ShopID;
	/** 启动相册 */
	private final int GALLERY_REQUEST_CODE = 1;

	/** 启动相机拍照 */
	private final int CAMERA_REQUEST_CODE = 2;

	/** 启动剪切图片 */
	private final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Holds the decoded crop result, which onActivityResult writes to a JPEG file and uploads.
	 * Request codes 1 to 3 above serve the photo flow, while 6 to 9 are literal codes for labels,
	 * freight, categories and description.
	 */
	private Bitmap cropBitmap;
	/**
	 * The last picker intent launched from onClick; case 8 of onActivityResult reads its mode
	 * extra to tell which category picker answered.
	 */
	Intent intent;
	/**
	 * 0 means no freight template is chosen; Edit checks this before anything else.
	 */
	private long FreightID=0;
	/**
	 * 0 means no category has been chosen yet; Edit refuses to publish until one is picked or a
	 * loaded product supplies it.
	 */
	private int PtClass=0; //父级分类
	/**
	 * 0 means no shop category is chosen; Edit refuses to publish while it is 0.
	 */
	private int SpClass=0;//子级分类
	/**
	 * Shared form state: replaced by the loaded product in edit mode, filled by Edit before
	 * publishing, and read by onClick for the current labels.
	 */
	private ProductModel model=new ProductModel();
	/**
	 * Product pictures keyed by integer; initData replaces it with the loaded product's map and
	 * UploadPic adds each uploaded path.
	 */
	private Map<Integer,String> map1=new HashMap<Integer,String>();
	/**
	 * Passed to the model unchanged as zpdb; only initData replaces it.
	 */
	private Map<Integer,String> map2=new HashMap<Integer,String>();
	/**
	 * HTML built in onActivityResult from the description picker, or the loaded product's infos.
	 */
	private String MobileDescriptions="";
	private String Labels="";
	/**
	 * 0 for a new product; set from the productid extra in edit mode and sent with uploads and the
	 * publish.
	 */
	private long ProductID=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class already sees this layout's
		// views during its own onCreate.
		setContentView(R.layout.seller_add_product_layout);
		super.onCreate(savedInstanceState);
		header_title.setText("添加产品");
		LoginCheck check=new LoginCheck(this);
		// The shop id passes through a string for Long.valueOf; a non-numeric value would throw
		// here.
		ShopID=Long.valueOf(""+check.GetShopID());
		initView();
		initClick();
		Bundle b = this.getIntent().getExtras();
		// Any extras switch to edit mode; Bundle.getLong yields 0 when productid is absent, so the
		// request then uses product id 0.
		if (b != null) {
			ProductID= b.getLong("productid");
			GetData(ShopID,ProductID);
		}

	}
	/**
	 * Shows the base class's progress indicator and asks for the details on a new thread, keeping
	 * the request off the main thread; an existing presenter is reused. The answer comes back
	 * through GetProductDetails.
	 */
	private void GetData(final long shopid,final long productid)
	{
		ShowProgressBars();
		if(editProductParsenter==null)
		{
			editProductParsenter=new EditProductParsenter(AddProductActivity.this);
		}
		Thread thread=new Thread(){
			@Override
			public void run() {
				editProductParsenter.GetProductDeatils(shopid,productid);
			}
		};
		thread.start();
	}
	/**
	 * Runs on the handler's thread after code 3. Copies model into the form and into the picker
	 * state fields, so a loaded product can be republished without reopening any picker, then adds
	 * a thumbnail sized by px2dip(80) for each picture, prefixing each stored path with
	 * Constant.StateIP.
	 */
	private void initData()
	{
		if(model!=null)
		{
			CloseProgressBars();
			product_price_text.setText(""+model.getPrice());
			product_stock_text.setText(""+model.getStock());
			starting_jq_tx.setText(""+model.getJq());
			auction_name_tx.setText(model.getProductname());//商品名称
			producer_dw.setText(model.getUnit()); //单位
			PtClass=model.getCategoryid();
			SpClass=model.getTypeid();
			hd_pt_category.setText(model.getCategotyName());
			shop_type_class.setText(model.getTypeName());
			starting_price_tx.setText(model.getFreightName());
			product_rank_text.setText(model.getLabels());
			pproduct_content_text.setText(model.getInfos());
			Labels=model.getLabels(); MobileDescriptions=model.getInfos(); // kept unless picked again
			if(model.getIscustom()==1)
			{
				check_box_button.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
				check_box_button.setChecked(true);
			}else
			{
				check_box_button.setBackgroundResource(R.mipmap.cont_ic_circle_01);
				check_box_button.setChecked(false);
			}
			// The form now shares the model's picture maps, so later uploads are added to the
			// loaded map.
			map1=model.getPics();
			map2=model.getZpdb();
			FreightID=model.getFreightid();
			if(map1.size()>0)
			{
				for (String val:map1.values())
				{
					image_layout.setGravity(Gravity.LEFT);
					image=new ImageView(this);
					FrameLayout.LayoutParams mParams=new FrameLayout.LayoutParams(px2dip(80),px2dip(80));
					image.setLayoutParams(mParams);
					Glide.with(this).load(Constant.StateIP+val).into(image);
					image_layout2.addView(image);

				}

			}
		}

	}

	@Override
	public void GetProductDetails(ProductModel model) {
		if (model != null) {
			this.model = model;
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		choice_goods_photo = (ImageButton) findViewById(R.id.choice_goods_photo); // 选择图片按钮
		classification = (RelativeLayout) findViewById(R.id.classification); // 平台类别
		product_shop_type_lb =(RelativeLayout) findViewById(R.id.product_shop_type_lb); // 商品分类
		auction_name_tx = (EditText) findViewById(R.id.auction_name_tx); // 商品名称
		producer_dw=(EditText) findViewById(R.id.producer_dw);  //单位
		product_price_text = (EditText) findViewById(R.id.product_price_text); // 商品价格
		product_stock_text =(EditText) findViewById(R.id.product_stock_text); // 商品库存
		starting_jq_tx = (EditText) findViewById(R.id.starting_jq_tx); // 交期
		hd_pt_category = (TextView) findViewById(R.id.hd_pt_category); //商品平台分类
		pproduct_content_text = (TextView) findViewById(R.id.pproduct_content_text);; //商品描述
		layout_label_item = (RelativeLayout) findViewById(R.id.layout_label_item); //标签
		product_rank_text = (TextView) findViewById(R.id.product_rank_text);; //标签
		image_layout=(LinearLayout)findViewById(R.id.image_layout); //图片容器
		image_layout2=(LinearLayout)findViewById(R.id.image_layout2); //图片
		freight_layout=(RelativeLayout)findViewById(R.id.freight_layout); //运费模板
		starting_price_tx=(TextView)findViewById(R.id.starting_price_tx); //运费模板名
		content_layout=(RelativeLayout)findViewById(R.id.content_layout); //商品描述
		check_box_button=(CheckBox)findViewById(R.id.check_box_button); //定制
		shop_type_class=(TextView)findViewById(R.id.shop_type_class); //店铺类别
		immediate_release=(ImageButton)findViewById(R.id.immediate_release); //立即发布
		hd_pt_category.setOnClickListener(this);
		// Only swaps the tick image; Edit reads the checked state itself.
		check_box_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					check_box_button.setBackgroundResource(R.mipmap.cont_ic_circle_01_tick);
				}else
				{
					check_box_button.setBackgroundResource(R.mipmap.cont_ic_circle_01);
				}

			}
		});



		product_price_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and values that do not parse are ignored. The value is rounded before
				// the compare, so 49999.5 rounds to 50000 and shows the toast, while 49999.4
				// rounds to 49999 and does not.
				if(!s.toString().equals("")) {
					long Pric;
					try { Pric = Math.round(Double.parseDouble("" + s)); } catch (NumberFormatException e) { return; }
					long MaxPrice = 50000;
					if (Pric >= MaxPrice) {
						Toast.makeText(AddProductActivity.this, "要弹出上传正品的窗口", Toast.LENGTH_SHORT).show();
					}
				}
				}
		});

	}
	/**
	 * Validates in a fixed order and stops at the first failure with its own toast: freight
	 * template, platform category, shop category, then name, unit, price, stock and delivery time.
	 * The progress bar is shown first, so each failing branch must close it again.
	 */
	private void Edit() {
		ShowProgressBar();
		if (FreightID==0)
		{
			CloseProgressBar();
			Toast.makeText(this,"请选择运费模板",Toast.LENGTH_SHORT).show();
		}else if(PtClass==0)
		{
			CloseProgressBar();
			Toast.makeText(this,"请选择平台分类",Toast.LENGTH_SHORT).show();
		}else if (SpClass==0)
		{
			CloseProgressBar();
			Toast.makeText(this,"请选择店铺分类",Toast.LENGTH_SHORT).show();
		}else if((""+auction_name_tx.getText()).equals(""))
		{
			CloseProgressBar();
			Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
		}else if((""+producer_dw.getText()).equals(""))
		{
			CloseProgressBar();
			Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
		}else if((""+product_price_text.getText()).equals(""))
		{
			CloseProgressBar();
			Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
		}else if((""+product_stock_text.getText()).equals(""))
		{
			CloseProgressBar();
			Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
		}else if((""+starting_jq_tx.getText()).equals(""))
		{
			CloseProgressBar();
			Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
		}else
		{
			String productName=""+auction_name_tx.getText();
			String productUnit=""+producer_dw.getText();
			// Price must parse as a decimal, and Stock and JqDay as whole numbers; otherwise the
			// form asks to be filled in.
			double Price;
			int Stock,JqDay;
			try {
				Price=Double.valueOf(""+product_price_text.getText());
				Stock=Integer.valueOf(""+product_stock_text.getText());
				JqDay=Integer.valueOf(""+starting_jq_tx.getText());
			} catch (NumberFormatException e) {
				CloseProgressBar();
				Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
				return;
			}
			// The same model object is reused, so in edit mode any field not set below keeps its
			// loaded value; spec is cleared to null.
			model.setCategoryid(PtClass);
			model.setProductid(ProductID);
			model.setShopid(ShopID);
			model.setFreightid(FreightID);
			model.setPics(map1);
			model.setPrice(Price);
			model.setUnit(productUnit);
			model.setProductname(productName);
			model.setStock(Stock);
			model.setTypeid(SpClass);
			model.setZpdb(map2); //正品多宝
			model.setSpec(null);
			model.setJq(JqDay);
			model.setLabels(Labels);
			model.setInfos(MobileDescriptions);
			if(check_box_button.isChecked())
			{
				model.setIscustom(1);
			}else
			{
				model.setIscustom(0);
			}
			// A new presenter is made for each publish; the reply comes back through
			// EditProductBySeller.
			editProductParsenter=new EditProductParsenter(AddProductActivity.this);
			Thread thread=new Thread(){
				@Override
				public void run() {
					editProductParsenter.EditProduct(model);
				}
			};
			thread.start();

		}

		}

	@Override
	public void EditProductBySeller(Success success) {
		if(success!=null)
		{
			this.success=success;
			handler.sendEmptyMessage(2);
		}else
		{
			handler.sendEmptyMessage(GET_CATEGORY_FALIURE_CODE);
		}
		}



	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		choice_goods_photo.setOnClickListener(this); //选择图片
		product_shop_type_lb.setOnClickListener(this); //店铺分类
		classification.setOnClickListener(this);  //平台分类
		layout_label_item.setOnClickListener(this); //标签
		freight_layout.setOnClickListener(this); //运费模板
		content_layout.setOnClickListener(this); //商品描述
		immediate_release.setOnClickListener(this); //立即发布
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classification: //平台分类
			Log.i("r","1");
			// Platform and shop categories open the same picker under code 8; the mode extra, 1 or
			// 2, stays in the intent field and is how case 8 tells their answers apart.
			intent = new Intent(this, ProductCategoryActivity.class);
			Bundle extras =new Bundle();
			extras.putString("mode","1");
			intent.putExtras(extras);
			startActivityForResult(intent, 8);
			break;
			case R.id.immediate_release: //立即发布
				Edit();
				break;
		case R.id.select_carema: // 拍照
			TakeCarema(CAMERA_REQUEST_CODE);
			break;
		case R.id.select_photo: // 照片
			TakeSysPhote(GALLERY_REQUEST_CODE);
			break;
			case R.id.choice_goods_photo:
			pop = CreatePopupWindow(this, R.layout.select_image_pop);
			break;
			case R.id.product_shop_type_lb:  //店铺分类

				intent = new Intent(this, ProductCategoryActivity.class);
				Bundle extras2 =new Bundle();
				extras2.putString("mode","2");
				intent.putExtras(extras2);
				startActivityForResult(intent, 8);
				break;
			case  R.id.layout_label_item:
				intent = new Intent(this, LabelsActivity.class);
				// The picker gets the labels held by model, not the Labels field, so after a new
				// pick it still sees the earlier labels until Edit copies Labels into model.
				if(model.getLabels()!=null&&StringUtils.isNotBlank(model.getLabels()))
				{
					Bundle ExtrsLabel=new Bundle();
					ExtrsLabel.putString("lbs",model.getLabels());
					intent.putExtras(ExtrsLabel);
				}
				startActivityForResult(intent, 6);
				break;
			case R.id.freight_layout:
				intent = new Intent(this, FreightActivity.class);
				startActivityForResult(intent, 7);
				break;
		case R.id.content_layout: //商品描述
			intent = new Intent(this, ProductDescActivity.class);
			startActivityForResult(intent, 9);
			break;
		default:
			break;
		}
	}
	/**
	 * 选择照片弹出窗口
	 *
	 * @param context
	 *            上下文
	 * @param resource
	 *            布局文件
	 * @return
	 */
	public PopupWindow CreatePopupWindow(Context context, int resource) {
		// Each call inflates and shows a new full-screen popup; the caller keeps it in pop, which
		// the cancel button dismisses.
		PopupWindow mPopupWindow = null;
		if (mPopupWindow == null) {
			View po = View.inflate(context, resource, null);
			cancel = (RelativeLayout) po.findViewById(R.id.cancel); // 取消按钮id
			select_photo = (RelativeLayout) po.findViewById(R.id.select_photo); // 相册选择
			select_carema = (RelativeLayout) po.findViewById(R.id.select_carema); // 拍照
			select_photo.setOnClickListener(this); // 相册
			select_carema.setOnClickListener(this); // 拍照
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			// 创建一个PopuWidow对象
			mPopupWindow = new PopupWindow(po, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 使其可触摸
		mPopupWindow.setTouchable(true);
		// 设置允许在外点击消失
		mPopupWindow.setOutsideTouchable(true);
		// 获得底部条的高度
		int bottonHeight = WindowFrameUtils.getBottomStatusHeight(this);
		// 这个是最重要的，随后是来设置窗口的显示的位置。
		mPopupWindow.showAtLocation(po, Gravity.BOTTOM, 0, bottonHeight);
		final PopupWindow popup = mPopupWindow;
		// Touching the popup's root view dismisses it; returning false leaves the event
		// unconsumed.
		po.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popup.dismiss();
				return false;
			}
		});
		}
		return mPopupWindow;
	}

	/**
	 * 照片缩放为 500x500
	 *
	 * @param src
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();

		// Width and height scale separately, so the result is about 500 by 500 whatever the aspect
		// ratio: a 1000 by 250 image gets factors 0.5 and 2.0.
		float scaleWidth = (float) 500 / width;
		float scaleHeight = (float) 500 / height;
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);
		Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, m, true);
		return result;
	}

	/* 处理调用系统相机,相册返回的数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Gallery and camera both feed the cropper at 800
		// by 800 under PHOTO_REQUEST_CUT, and the crop's result leads to the upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GALLERY_REQUEST_CODE: // 相册

				if (pop != null)
					pop.dismiss();

				if (data != null) {
					startPhotoZoom1(data.getData(), PHOTO_REQUEST_CUT, 800, 800);
				} else {
					System.out.println("================");
				}

				break;
			case CAMERA_REQUEST_CODE: // 照片
				if (pop != null)
					pop.dismiss();
				// The camera result is read from the base class's tempFile rather than from data.
				startPhotoZoom1(Uri.fromFile(tempFile), PHOTO_REQUEST_CUT, 800,
						800);
				break;
			case PHOTO_REQUEST_CUT: // 裁切
				// 返回bitmap图片
				InputStream in = null;
				// The cropped image is read back from uritempFile; if it cannot be opened, the
				// upload is skipped.
				try {
					in = getContentResolver().openInputStream(uritempFile);
					cropBitmap = BitmapFactory
							.decodeStream(in);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					break;
				} finally {
					if (in != null) { try { in.close(); } catch (IOException e) { e.printStackTrace(); } }
				}
				// The crop is saved as a full-quality JPEG under external storage, and that file
				// is uploaded.
				File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					UploadPic(file);
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;

				// Labels come back as one string in obj, shown as is and kept for Edit.
				case 6:
					Bundle b = data.getExtras();
					String labels=b.getString("obj");
					product_rank_text.setText(labels);
					Labels=labels;
					break;
				case 7: //运费模板
					Bundle ba = data.getExtras();
					// Expects "id,name": "5,Standard" sets FreightID to 5 and shows Standard.
					String[] Result=ba.getString("obj").split(",");
					FreightID=Long.valueOf(""+Result[0]);
					starting_price_tx.setText(Result[1]);
					break;
				case 8:
					Bundle b1 = data.getExtras();
					// Both category pickers return under request code 8 as "id,name"; the mode of the
					// picker last opened tells the platform category from the shop's.
					String[] obj = b1.getString("obj").split(",",2);
					// The limit of 2 keeps any commas inside the name: "12,a,b" gives id 12 and
					// name "a,b".
					if ("1".equals(intent.getStringExtra("mode"))) { PtClass=Integer.valueOf(obj[0]); hd_pt_category.setText("" + obj[1]); }
					else { SpClass=Integer.valueOf(obj[0]); shop_type_class.setText("" + obj[1]); }
					break;

				case  9: //描述
					Bundle b3 = data.getExtras();
					Map<Integer,String> map=(Map<Integer,String>)b3.getSerializable("obj");
					// Each value becomes one line of HTML: a value starting with /Storage/ becomes
					// a full-width img tag and any other text is followed by <br/>;
					// "/Storage/x.jpg" yields <img src="/Storage/x.jpg" width="100%" /><br/>.
					StringBuilder sb=new StringBuilder();
					for (String val:map.values())
					{
						if(val.startsWith("/Storage/"))
						{
							sb.append("<img src=\""+val+"\" width=\"100%\" /><br/>");
						}else {
							sb.append(val + "<br/>");
						}
					}
					MobileDescriptions=""+sb.toString();
					Log.i("f",MobileDescriptions);
				default:
					break;
			}
		}
	}

	private ImageView image;
	/**
	 * Posts the file to the upload endpoint with the shop and product ids in the query string. A
	 * failure or a non-200 reply only hides the progress bar.
	 */
	private void UploadPic(File file) throws FileNotFoundException {
		ShowProgressBar();
		FileUpload fileUpload=new FileUpload(AddProductActivity.this);
		fileUpload.MakeImageHttpCall(Constant.IP + "/api/common/upload/?shopid="+ShopID+"&productid="+ProductID, file, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				CloseProgressBar();
				if(i==200)
				{
					String Vlaue=new String(bytes).replace("\"","");
					Log.i("path",Vlaue);
					String path="";
					if (Vlaue.startsWith("http://"))
					{
						path=Vlaue;
					}else
					{
						path=Constant.StateIP+Vlaue;
					}
					Log.i("path",path);
					image_layout.setGravity(Gravity.LEFT);
					image=new ImageView(AddProductActivity.this);
					FrameLayout.LayoutParams mParams=new FrameLayout.LayoutParams(px2dip(80),px2dip(80));
					image.setLayoutParams(mParams);
					Glide.with(AddProductActivity.this).load(path).into(image);
					image_layout2.addView(image);
					// Keys start at 1 and skip any key already in use. Only HTTP 200
					// adds a picture.
					while (map1.containsKey(index)) index++;
					// map1 keeps the server's value, not the display path. With keys 1 and 2
					// already loaded and index at 1, the loop moves to 3, the path goes under 3
					// and index becomes 4.
					map1.put(index,Vlaue);
					index++;

				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				CloseProgressBar();
			}
		});

	}
	/**
	 * Next key to try in map1; it starts at 1 and only grows.
	 */
	private int index=1;

	@Override
	public void GetShopCategory(List<ClassEntity> list) {
		if (list != null) {

			this.list = list;
			handler.sendEmptyMessage(GET_CATEGORY_SUCCESS_CODE);

		} else {
			handler.sendEmptyMessage(GET_CATEGORY_FALIURE_CODE);
		}

	}


	/**
	 * Creates the indicator on first use and only shows it afterwards; CloseProgressBar hides it
	 * and does nothing before it exists.
	 */
	private void ShowProgressBar() {
		if (mProBar == null) {
			createProgressBar();
		} else {
			mProBar.setVisibility(View.VISIBLE);
		}
	}

	private void CloseProgressBar() {
		if (mProBar != null) {
			mProBar.setVisibility(View.GONE);
		}
	}

	private void createProgressBar() {
		// The indicator is added centered on android.R.id.content, so it floats above the whole
		// layout.
		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		mProBar = new ProgressBar(this);
		mProBar.setLayoutParams(layoutParams);
		mProBar.setVisibility(View.VISIBLE);

		layout.addView(mProBar);
	}


}
