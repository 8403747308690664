/*
 * Drives the screen where a driver registers one bus trip's ticket counts, incomes and trip-sheet
 * photo, or views a trip already handled. Depending on the launch status, it requests either
 * registration data or order detail. Both callbacks pass the response to initData(DetailRsp),
 * which fills the shared lists ticketDetails, questionses and mileageDetailsItem and builds the
 * rows through initTicket and restore. When an input loses focus, its listener writes the counts
 * back into ticketDetails via calculatePrice and redraws mileage with refreshMileageDetails, which
 * relies on lastTicketedEndId. For a status-0 order, leaving the screen stores a local draft
 * through saveCartDetail, selectLocation merges that draft back on the next load, and a successful
 * submit deletes it.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.database.CartDetailDBManager;
import com.draradex.android.elvms.driver.dialog.MessageTipDialog;
import com.draradex.android.elvms.driver.dialog.MessageTipDialogBtn;
import com.draradex.android.elvms.driver.dialog.PhotoSelectDialog;
import com.draradex.android.elvms.driver.dialog.PhotoSelectDialog.PhotoSelectDialogAction;
import com.draradex.android.elvms.driver.dialog.QuestionItemDialog;
import com.draradex.android.elvms.driver.dialog.QuestionItemDialog.QuestionDialogAction;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback.ResponseDataCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.detail.Detail;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailReq;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp.MileageDetails;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp.Questions;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp.TicketDetails;
import com.draradex.android.elvms.driver.interfaceclass.entity.CartDetail;
import com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata.InitRegisterOrderData;
import com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata.InitRegisterOrderDataReq;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrder;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrderReq;
import com.draradex.android.elvms.driver.interfaceclass.submitquestion.SubmitQuestion;
import com.draradex.android.elvms.driver.interfaceclass.submitquestion.SubmitQuestionReq;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.photoviewer.ImageDetailFragment;
import com.draradex.android.elvms.driver.photoviewer.ImageDetailFragment.ImageDetailFragmentAction;
import com.draradex.android.elvms.driver.util.Base64;
import com.draradex.android.elvms.driver.util.BitmapUtil;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ImageUtil;
import com.draradex.android.elvms.driver.util.JsonUtils;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
* @Description: 班车登记
 */
public class CarRegisterActivity extends BaseActivity {

	/**行车路单编号*/
	private String taskNumber = "";

	/**订单状态*/
	private int orderStatus = 3;
	// 新增标识
	private boolean photoStatus = true;
	/**
	 * Total-mileage text from the server. It is assigned only in the non-zero-status branch of
	 * initData, and refreshMileageDetails shows it unchanged whenever orderStatus is not 0.
	 */
	private String totalmileage = "";
	/**
	 * 存储问题列表数据
	 */
	private List<Questions> questionses = new ArrayList<DetailRsp.Questions>();;
	/**
	 * 存储行车路单详情列表数据
	 */
	private List<TicketDetails> ticketDetails = new ArrayList<DetailRsp.TicketDetails>();;
	/**
	 * 存储行车路单详情---里程信息列表数据
	 */
	private List<MileageDetails> mileageDetailsItem = new ArrayList<DetailRsp.MileageDetails>();;

	@ViewID(id = R.id.back_btn)
	private ImageButton back_btn; // 返回

	@ViewID(id = R.id.tv_StartAndEndDate)
	private TextView tv_StartAndEndDate; // 起始和终止时间

	@ViewID(id = R.id.tv_taskNumber)
	private TextView tv_taskNumber; // 行车路单编号

	@ViewID(id = R.id.tv_plateNumber)
	private TextView tv_plateNumber; // 车牌号

	@ViewID(id = R.id.tv_selfNumber)
	private TextView tv_selfNumber; // 自编号

	@ViewID(id = R.id.tv_startLine)
	private TextView tv_startLine; // 起始线路名

	@ViewID(id = R.id.tv_endLine)
	private TextView tv_endLine; // 终点线路名

	@ViewID(id = R.id.tv_statustxt)
	private TextView tv_statustxt; // 状态文本

	@ViewID(id = R.id.tv_luggageincome)
	private TextView tv_luggageincome; // 行包收入模块标题

	@ViewID(id = R.id.tv_stationSmallIncome)
	private TextView tv_stationSmallIncome; // 车站小件模块标题

	@ViewID(id = R.id.tv_oneselfSmallIncome)
	private TextView tv_oneselfSmallIncome; // 自组小件模块标题

	@ViewID(id = R.id.et_luggageincome)
	private EditText et_luggageincome; // 行包收入文本输入框

	@ViewID(id = R.id.et_stationSmallIncome)
	private EditText et_stationSmallIncome; // 站内小件输入框

	@ViewID(id = R.id.et_oneselfSmallIncome)
	private EditText et_oneselfSmallIncome; // 自编小件输入框

	@ViewID(id = R.id.tv_settleamount)
	private TextView tv_settleamount; // 结算金额文本

	@ViewID(id = R.id.tv_notice)
	private TextView tv_notice; // 带*的提示

	/**
	 * The tag of this view is the photo state. It is null until a photo is set, and afterwards
	 * holds a file path, a media-store URI or a server URL. A null tag makes a tap open the source
	 * picker instead of the viewer, and submitCheck blocks a status-0 submit.
	 */
	@ViewID(id = R.id.iv_photopatch)
	private ImageView iv_photopatch; // 行车路单拍照按钮

	@ViewID(id = R.id.tv_phototip)
	private TextView tv_phototip; // 提示文本“点击拍照”

	/**
	 * Besides the link text, initData stores the loaded order status in this view's tag.
	 * saveCartDetail reads it back to decide whether to write a draft.
	 */
	@ViewID(id = R.id.tv_questionsubmit)
	private TextView tv_questionsubmit; // 问题申报

	@ViewID(id = R.id.bt_sbmit)
	private Button bt_sbmit; // 提交按钮

	/**
	 * The checked state is sent as "1" or "0" in both requests and saved as 1 or 0 in the draft. A
	 * change listener is attached only for status 0, and it switches between emptyDriving and
	 * restore.
	 */
	@ViewID(id = R.id.cb_isdeadhead)
	private CheckBox cb_isdeadhead; // 假空驶复选框

	/**
	 * Each child is an inflated item_car_way_bill row. The row's child at index 3 is the input
	 * row, whose id is set to the ticket's id so that calculatePrice and emptyDriving can find it
	 * with findViewById.
	 */
	@ViewID(id = R.id.ll_ticketdetails)
	private LinearLayout ll_ticketdetails; // 存储行车路单详情列表数据的布局
	
	@ViewID(id = R.id.tv_totalmileage)
	private TextView tv_totalmileage; // 里程明细总和标题
	@ViewID(id = R.id.ll_mileagedetails)
	private LinearLayout ll_mileagedetails; // 存储行车路单详情---里程信息列表数据的布局
	/**
	 * initData makes this root visible only as its last step. A failed or null response therefore
	 * never reaches that line.
	 */
	@ViewID(id = R.id.id_rootview)
	private FrameLayout id_rootview; // 根节点布局

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_car_register);
	}

	@Override
	protected void initData() {
		// The status defaults to 3 when the intent carries none. Because 3 is outside 0 to 2, a
		// missing extra leads to the read-only detail request.
		setDefaultTitle(this, "班车登记", R.mipmap.icon_back, null);
		taskNumber = getIntent().getStringExtra("taskNumber");
		orderStatus = getIntent().getIntExtra("orderStatus", 3);// 默认值为3

		//订单状态：0、1、2 加载登记数据，其余加载订单详情
		if (orderStatus == 0 || orderStatus == 1 || orderStatus == 2) {
			initRegisterOrderDataNetwork();
		} else {
			loadOrderdetailNetwork();
		}
	}

	@Override
	protected void initListener() {
		// Only the back button and the photo are wired here. The question link and the submit
		// button get their listeners later in initData, and only for some statuses.
		back_btn.setOnClickListener(this);
		iv_photopatch.setOnClickListener(this);// 查看照片
		// Any touch on the root moves focus to the root itself. That takes focus away from the
		// inputs, so their focus-loss listeners reformat and recalculate before the keyboard
		// closes. Returning false lets the touch still reach the child views.
		id_rootview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				id_rootview.setFocusable(true);
				id_rootview.setFocusableInTouchMode(true);
				id_rootview.requestFocus();
				if (orderStatus == 0) {
				}
				closeKeyBoard(id_rootview);
				return false;
			}
		});
		// The three income fields share the same setup: a focus listener that formats the value
		// and recalculates on blur, and a watcher that cuts the integer part to four digits while
		// typing.
		et_luggageincome.setOnFocusChangeListener(new ETFocusChangeListenerPirce());// 行包收入
		et_luggageincome.addTextChangedListener(new EditChangedListener(et_luggageincome));// 行包收入
		et_stationSmallIncome.setOnFocusChangeListener(new ETFocusChangeListenerPirce());
		et_stationSmallIncome.addTextChangedListener(new EditChangedListener(et_stationSmallIncome));// 站内小件
		et_oneselfSmallIncome.setOnFocusChangeListener(new ETFocusChangeListenerPirce());
		et_oneselfSmallIncome.addTextChangedListener(new EditChangedListener(et_oneselfSmallIncome));// 自组小件
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		// 上传行车路单按钮
		case R.id.iv_photopatch:
			// With no tag there is no photo yet, so the source dialog opens. Otherwise the
			// existing photo opens in ImageDetailFragment, which can also hand back a replacement.
			if(iv_photopatch.getTag() == null){
				PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog("上传车站行车路单");
				photoSelectDialog.show(getSupportFragmentManager(), "photoSelectDialog");
				photoSelectDialog.setPhotoSelectDialogAction(new PhotoSelectDialogAction() {
					
					@Override
					public void photoSource(int type) {
						// Type 1 means camera and type 0 means gallery; any other value does
						// nothing. The camera path returns through onActivityResult with
						// capturePath, and the gallery path returns with the picked URI.
						if (type == 1) {
							takePic();
						} else if (type == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");  
				            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
						}	
					}
				});
			}else{
				String imageUrl = "";
				if(iv_photopatch.getTag() != null){
					imageUrl = iv_photopatch.getTag()+"";
				}
				// photoStatus is passed to the viewer. initData sets it to false for orders not in
				// status 0, so the viewer receives false for those.
				ImageDetailFragment fragment = new ImageDetailFragment(imageUrl,photoStatus);	
				fragment.setImageDetailFragmentAction(new ImageDetailFragmentAction() {
					@Override
					public void setImage(String path) {
						// A path that cannot be decoded gives null, and the current photo and tag
						// then stay as they were.
						Bitmap bmp_selectedPhoto = BitmapFactory.decodeFile(path);
						if (bmp_selectedPhoto != null) {
							tv_phototip.setVisibility(View.GONE);
							// The full-size bitmap goes to ImageUtil.addImagePhoto before
							// compressImageByScale replaces it. Only the scaled copy is displayed
							// and later encoded for upload.
							ImageUtil.addImagePhoto(mContext, bmp_selectedPhoto);
							bmp_selectedPhoto = ImageUtil.compressImageByScale(bmp_selectedPhoto);
							iv_photopatch.setImageBitmap(bmp_selectedPhoto);
							iv_photopatch.setTag(path);
						}
					}
					@Override
					public void setImage(Bitmap bitmap) {
						if (bitmap != null) {
							tv_phototip.setVisibility(View.GONE);
							Bitmap bmp_selectedPhoto = ImageUtil.compressImageByScale(bitmap);
							if (bmp_selectedPhoto != null) {
								iv_photopatch.setImageBitmap(bmp_selectedPhoto);
								ImageUtil.addImagePhoto(mContext, bmp_selectedPhoto);
								// A bitmap returned by the viewer has no file, so it is inserted
								// into the media store to get a URI for the tag; a failed insert
								// keeps the tag it had.
								String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
								if (uri != null) {
									iv_photopatch.setTag(uri);
								}
							}
						}
					}
				});
				fragment.show(getSupportFragmentManager(), "fragment");
			}
			break;
		// Opens the list of question reasons returned with the order. A chosen item is sent at
		// once through submitQuestionNetwork.
		case R.id.tv_questionsubmit:// 问题申报按钮
			if (questionses != null || questionses.size() != 0) {
				QuestionItemDialog dialog = new QuestionItemDialog(questionses);
				dialog.setQuestionDialogAction(new QuestionDialogAction() {

					@Override
					public void selected(Object val) {
						Questions questions = (Questions) val;
						if (questions != null) {
							submitQuestionNetwork(questions);
							Log.e("选中问题", "=" + questions.getReason());
						}
					}
				});
				dialog.show(getSupportFragmentManager(), "dialog");
			}
			break;
		// 提交
		case R.id.bt_sbmit:
			try{
			// The button is disabled before sending so a second tap cannot submit twice. It is
			// re-enabled on an exception thrown here, on a failed submitCheck, or on an error
			// response. After a successful response it stays disabled.
			bt_sbmit.setEnabled(false);
			submitOrderNetwork();
			}catch(Exception e){
				e.printStackTrace();
				bt_sbmit.setEnabled(true);
			}
			break;
		}
	}

	/**
	 * Request codes used to tell the two photo sources apart in onActivityResult: 88 for a gallery
	 * pick and 99 for a camera capture.
	 */
	private int REQUEST_CODE_PICK_IMAGE = 88;
	private int REQUEST_CODE_CAPTURE_CAMEIA = 99;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read. A cancelled capture leaves no file at capturePath and a
		// cancelled pick gives null data, so either case ends with no decodable bitmap and no
		// change to the photo.
		super.onActivityResult(requestCode, resultCode, data);
		
		String imagePath = "";
		if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			// The camera writes into the file named in EXTRA_OUTPUT and returns no image data, so
			// the path remembered by takePic is used.
			imagePath = capturePath;
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if(null != data){
				Uri uri = data.getData();
				imagePath = ImageUtil.getImageAbsolutePath(this, uri);
			}
		}
		
		if(imagePath != null || !"".equals(imagePath)){
			Bitmap bmp_selectedPhoto = BitmapFactory.decodeFile(imagePath);
			// The bitmap is null when there is no readable file at imagePath. In that case the
			// photo, the tag and the tip text stay unchanged.
			if (bmp_selectedPhoto != null) {
				ImageUtil.addImagePhoto(mContext, bmp_selectedPhoto);
				bmp_selectedPhoto = ImageUtil.compressImageByScale(bmp_selectedPhoto);
				tv_phototip.setVisibility(View.GONE);
				iv_photopatch.setImageBitmap(bmp_selectedPhoto);
				iv_photopatch.setTag(imagePath);
			}
		}
	}
	
	/**
	 * Written by takePic and read back by onActivityResult. It holds only the most recent file the
	 * camera was asked to write.
	 */
	String capturePath = "";
	private void takePic() {
		// 判断存储卡是否可以用，可用进行存储
		String state = Environment.getExternalStorageState();
		// The capture needs mounted external storage for its output file. Otherwise a toast asks
		// the user to check the storage card and no camera is launched.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// The output folder is the external storage root plus ServerConfig's temp path,
			// created on first use. The file name is the current time in milliseconds plus ".jpg",
			// so each capture gets a fresh file.
			String out_file_path = Environment.getExternalStorageDirectory()+"/"+ServerConfig.getInstance().tempFilePath();
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			capturePath = out_file_path + "/" + System.currentTimeMillis()+".jpg";
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera,REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @Description: 申报问题
	 */
	private void submitQuestionNetwork(Questions questionObj) {
		// Only question type "1" runs submitCheck, which needs a photo and fills blank counts with
		// "0" for status 0. A true result means blocked, and then nothing is sent. Other types
		// skip the check entirely.
		boolean flags = false;
		if ("1".equals(questionObj.getType())) {
			flags = submitCheck();
		}
		if (!flags) {
			SubmitQuestion submitQuestion = new SubmitQuestion();
			SubmitQuestionReq submitQuestionReq = new SubmitQuestionReq();
			submitQuestionReq.setNumber(GlobalData.getInstance().getNumber());
			submitQuestionReq.setTaskNumber(taskNumber);
			submitQuestionReq.setReason(questionObj.getReason());
			submitQuestionReq.setType(questionObj.getType());
			if (cb_isdeadhead.isChecked()) {
				submitQuestionReq.setIsDeadHead("1");
			} else {
				submitQuestionReq.setIsDeadHead("0");
			}

			// 行包收入
			String luggageincome = (et_luggageincome.getText() + "").replace("元", "");
			if ("".equals(luggageincome)) {
				luggageincome = "0";
			}
			submitQuestionReq.setLuggageIncome(luggageincome);
			// 站内小件
			String smallIncome = (et_stationSmallIncome.getText() + "").replace("元", "");
			if ("".equals(smallIncome)) {
				smallIncome = "0";
			}
			String selfSmallIncome = (et_oneselfSmallIncome.getText() + "").replace("元", "");
			if ("".equals(selfSmallIncome)) {
				selfSmallIncome = "0";
			}

			// 行车路单
			if ("1".equals(questionObj.getType())) {
				// The photo comes from the drawable currently shown, which is the scaled copy and
				// not the original file. It is converted to bytes and Base64-encoded. Only type
				// "1" questions carry it.
				Bitmap imageBitmap = ((BitmapDrawable) iv_photopatch.getDrawable()).getBitmap();// 此处后期需要添加非空判断-----//避免空指针异常
				submitQuestionReq.setTicketPhoto(Base64.encode(BitmapUtil.Bitmap2Bytes(imageBitmap)));
			}
			submitQuestionReq.setSelfSmallIncome(selfSmallIncome);
			submitQuestionReq.setSmallIncome(smallIncome);
			// The settlement amount is sent as displayed minus "元". Unlike the income fields, it
			// gets no "0" default.
			submitQuestionReq.setSettleAmount((tv_settleamount.getText() + "").replace("元", ""));
			submitQuestionReq.setTicketDetails(ticketDetails);
			
			showLoading();
			IntefaceCallback intefaceCallback = new IntefaceCallback();
			intefaceCallback.setResponseDataCallback(new ResponseDataCallback() {
				@Override
				public void responseData(RequestInterface req, Object Rsp, Exception exp) {
					hideLoading();
					if (exp != null) {
						MessageTipDialogBtn messageTipDialog = new MessageTipDialogBtn(R.mipmap.icon_failure,exp.getMessage(), "知道了");
						messageTipDialog.show(getSupportFragmentManager(), "messageTipDialog");
					} else {
						MessageTipDialogBtn messageTipDialog = new MessageTipDialogBtn(R.mipmap.icon_success,"问题申报成功", "知道了");
						messageTipDialog.show(getSupportFragmentManager(), "messageTipDialog");
					}
				}
			});
			submitQuestion.request(1, submitQuestionReq, intefaceCallback);
		}
	}

	/**
	 * @Description: 验证提交数据的合法性
	 */
	private boolean submitCheck() {
		// The result is inverted: true means the submit must be stopped. Only status 0 is checked;
		// for any other status the method returns false without changing anything.
		boolean flags = false;
		if (orderStatus == 0) {// 已提请待乘
			for (int i = 0; i < ticketDetails.size(); i++) {
				TicketDetails data = ticketDetails.get(i);
				// Blank counts are replaced by "0" inside the shared list. The change persists, so
				// the request and any later draft JSON carry "0" instead of blanks.
				if (data.getFreeTicketCount() == null || "".equals(data.getFreeTicketCount().trim())) {
					data.setFreeTicketCount("0");
				}
				if (data.getHalfTicketCount() == null || "".equals(data.getHalfTicketCount().trim())) {
					data.setHalfTicketCount("0");
				}
				if (data.getTicketCount() == null || "".equals(data.getTicketCount().trim())) {
					data.setTicketCount("0");
				}
			}
			// 必须上传行车路单照片
			if (iv_photopatch.getTag() == null || "null".equals(iv_photopatch.getTag().toString()) || "".equals(iv_photopatch.getTag().toString())) {
				showView("请上传行车路单照片");
				flags = true;
			}
		}
		return flags;
	}

	/**
	 * @Description: 提交行车路单
	 */
	private void submitOrderNetwork() {
		// A failed check re-enables the button here, because processClick disabled it before
		// calling this method.
		boolean flags = submitCheck();
		if (flags) {
			bt_sbmit.setEnabled(true);
		} else {
			SubmitOrder submitOrder = new SubmitOrder();
			SubmitOrderReq submitOrderReq = new SubmitOrderReq();
			submitOrderReq.setNumber(GlobalData.getInstance().getNumber());
			submitOrderReq.setTaskNumber(taskNumber);
			// 假空驶为true
			if (cb_isdeadhead.isChecked()) {
				submitOrderReq.setIsDeadHead("1");
			} else {
				submitOrderReq.setIsDeadHead("0");
			}

			// 站内小件
			String smallIncome = (et_stationSmallIncome.getText() + "").replace("元", "");
			if ("".equals(smallIncome)) {
				smallIncome = "0";
			}
			// 自编小件
			String selfSmallIncome = (et_oneselfSmallIncome.getText() + "").replace("元", "");
			if ("".equals(selfSmallIncome)) {
				selfSmallIncome = "0";
			}

			submitOrderReq.setSelfSmallIncome(selfSmallIncome);
			submitOrderReq.setSmallIncome(smallIncome);
			String luggageincome = (et_luggageincome.getText() + "").replace("元", "");
			if ("".equals(luggageincome)) {
				luggageincome = "0";
			}
			submitOrderReq.setLuggageIncome(luggageincome);
			submitOrderReq.setSettleAmount((tv_settleamount.getText() + "").replace("元", ""));
			submitOrderReq.setTicketDetails(ticketDetails);
			// 行车路单
			Bitmap imageBitmap = ((BitmapDrawable) iv_photopatch.getDrawable()).getBitmap();
			submitOrderReq.setTicketPhoto(Base64.encode(BitmapUtil.Bitmap2Bytes(imageBitmap)));
			showLoading();
			IntefaceCallback intefaceCallback = new IntefaceCallback();
			intefaceCallback.setResponseDataCallback(new ResponseDataCallback() {
				@Override
				public void responseData(RequestInterface req, Object Rsp, Exception exp) {
					hideLoading();
					if (exp != null) {
						MessageTipDialog messageTipDialog = new MessageTipDialog(exp.getMessage(),R.mipmap.icon_failure);
						messageTipDialog.show(getSupportFragmentManager(), "messageTipDialog");
						bt_sbmit.setEnabled(true);
					} else {
						//删除数据库
						CartDetailDBManager cd = new CartDetailDBManager();
						cd.deleteCartDetailByTaskNumber(mContext, taskNumber, GlobalData.getInstance().getNumber());
						MessageTipDialog messageTipDialog = new MessageTipDialog("提交成功!",R.mipmap.icon_success);
						messageTipDialog.show(getSupportFragmentManager(), "messageTipDialog");
					}
				}
			});
			submitOrder.request(1, submitOrderReq, intefaceCallback);
		}
	}

	/**
	 * @Description: 加载订单详情
	 */
	private void loadOrderdetailNetwork() {
		// Used for any launch status other than 0 to 2. The response is rendered by the same
		// initData(DetailRsp) as the registration path.
		Detail detail = new Detail();
		final DetailReq detailReq = new DetailReq();
		detailReq.setNumber(GlobalData.getInstance().getNumber());
		detailReq.setTaskNumber(taskNumber);
		// 已完成的行车路单
		showLoading();
		IntefaceCallback intefaceCallback = new IntefaceCallback();
		intefaceCallback.setResponseDataCallback(new ResponseDataCallback() {

			@Override
			public void responseData(RequestInterface req, Object Rsp, Exception exp) {
				hideLoading();
				if (exp != null) {
					// On error only a message is shown. initData is not reached, so the root view
					// never becomes visible.
					showView(exp.getMessage());
				} else {
					DetailRsp data = (DetailRsp) Rsp;
					if (data != null) {
						initData(data);
					}
				}
			}
		});
		detail.request(1, detailReq, intefaceCallback);
	}

	/**
	 * @Description: 网络显示车次包括车次下的所有数据
	 */
	private void initRegisterOrderDataNetwork() {
		// Used for launch statuses 0, 1 and 2. It asks for the order's registration data and
		// renders it through initData(DetailRsp), like the detail request.
		InitRegisterOrderData initRegisterOrderData = new InitRegisterOrderData();
		InitRegisterOrderDataReq detailReq = new InitRegisterOrderDataReq();
		detailReq.setNumber(GlobalData.getInstance().getNumber());
		detailReq.setTaskNumber(taskNumber);
		showLoading();
		IntefaceCallback intefaceCallback = new IntefaceCallback();
		intefaceCallback.setResponseDataCallback(new ResponseDataCallback() {

			@Override
			public void responseData(RequestInterface req, Object Rsp, Exception exp) {
				hideLoading();
				if (exp != null) {
					showView(exp.getMessage());
				} else {
					DetailRsp data = (DetailRsp) Rsp;
					if (data != null) {
						initData(data);
					}
				}
			}
		});
		initRegisterOrderData.request(1, detailReq, intefaceCallback);
	}

	/**
	 * @Description: 计算金额
	 */
	private void calculatePrice() {
		// Reads each ticket's input row by its id. Children 0, 1 and 2 hold the full, free and
		// half counts, and the typed counts are copied back into ticketDetails. The settlement is
		// the sum of full count times price plus half count times half price, divided by 100, plus
		// the three income fields taken undivided. Any exception is printed and the previous
		// amount stays on screen.
		try {
			double totalprice = 0;
			for (int i = 0; i < ticketDetails.size(); i++) {
				TicketDetails data = ticketDetails.get(i);
				LinearLayout view = (LinearLayout) findViewById(data.getId());
				if (view != null) {
					for (int j = 0; j < view.getChildCount(); j++) {
						EditText et = (EditText) view.getChildAt(j);
						if (j == 0) {// 全票
							double val = Utils.toInt(et.getText() + "") * Utils.toDouble(data.getPrice());
							totalprice += val;
							data.setTicketCount(et.getText() + "");

						} else if (j == 1) {// 免票，不计入金额
							data.setFreeTicketCount(et.getText() + "");

						} else if (j == 2) {// 半票
							double val = Utils.toInt(et.getText() + "") * Utils.toDouble(data.getHalfPrice());
							totalprice += val;
							data.setHalfTicketCount(et.getText() + "");
						}
					}
				}
			}
			// Example: 3 full tickets at price 1500 and 2 half tickets at 750 give 4500 + 1500 =
			// 6000, which becomes 60.0. Adding a luggage income of 10 shows "70.00元".
			totalprice = totalprice/100.0;
			totalprice += Utils.toDouble(et_luggageincome.getText() + "");
			totalprice += Utils.toDouble(et_stationSmallIncome.getText() + "");
			totalprice += Utils.toDouble(et_oneselfSmallIncome.getText() + "");
			
			tv_settleamount.setText(Utils.decimalFormat(totalprice) + "元");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否已有票数大于0的票据
	 * @return
	 */
	private boolean isReset(){
		// Returns true as soon as any ticket has a full, free or half count above 0. An empty list
		// returns false. initData uses it to keep rows that already show draft counts.
		boolean flags = false;
		for (int i = 0; i < ticketDetails.size(); i++) {
			TicketDetails data = ticketDetails.get(i);	
			if(Utils.toInt(data.getTicketCount()) > 0){
				flags = true;
				break;
			}
			
			if(Utils.toInt(data.getFreeTicketCount()) > 0){
				flags = true;
				break;
			}
			
			if(Utils.toInt(data.getHalfTicketCount()) > 0){
				flags = true;
				break;
			}
		}
		
		return flags;
	}

	/**
	 * @Description: 空驶
	 */
	private void emptyDriving() {
		// Dead-head mode: every count input is set to "0", disabled and drawn without a border,
		// and the zero counts are written into ticketDetails. The total is then computed as in
		// calculatePrice, so only the incomes remain. For example, incomes 10 and 5 give "15.00元".
		try {
			double totalprice = 0;
			for (int i = 0; i < ticketDetails.size(); i++) {
				// 清空票据明细列表数据
				TicketDetails data = ticketDetails.get(i);
				LinearLayout view = (LinearLayout) findViewById(data.getId());
					for (int j = 0; j < view.getChildCount(); j++) {
						EditText et = (EditText) view.getChildAt(j);
						et.setText("0");
						et.setEnabled(false);
						et.setTextColor(getResources().getColor(R.color.color_txt_3));
						et.setBackgroundDrawable(null);
						if (j == 0) {// 全票
							double val = Utils.toInt(et.getText() + "") * Utils.toDouble(data.getPrice());
							totalprice += val;
							data.setTicketCount(et.getText() + "");

						} else if (j == 1) {// 免票
							double val = Utils.toInt(et.getText() + "") * Utils.toDouble(data.getHalfPrice());
							totalprice += val;
							data.setFreeTicketCount(et.getText() + "");

						} else if (j == 2) {// 半票
							double val = Utils.toInt(et.getText() + "") * Utils.toDouble(data.getHalfPrice());
							totalprice += val;
							data.setHalfTicketCount(et.getText() + "");
						}
					}
			}
			
			totalprice = totalprice/100.0;
			totalprice += Utils.toDouble(et_luggageincome.getText() + "");
			totalprice += Utils.toDouble(et_stationSmallIncome.getText() + "");
			totalprice += Utils.toDouble(et_oneselfSmallIncome.getText() + "");
			tv_settleamount.setText(Utils.decimalFormat(totalprice) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With every count now 0, lastTicketedEndId returns null. Every mileage row is then drawn
		// in its plain, unswapped form.
		refreshMileageDetails();
		
	}

	/**
	 * @Description: 恢复原始状态
	 */
	private void restore() {
		// 清空票据明细布局
		ll_ticketdetails.removeAllViews();
		// 拼装器
		if (ticketDetails != null && ticketDetails.size() > 0) {
			// Clears and rebuilds every ticket row with empty, editable count fields that show the
			// hint background. ticketDetails keeps its old counts until a field loses focus and
			// calculatePrice rewrites them. The settlement text is not recalculated here.
			for (int i = 0; i < ticketDetails.size(); i++) {
				TicketDetails itemData = ticketDetails.get(i);
				if (itemData != null) {
					// 1-1.添加一项
					LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
							.inflate(R.layout.item_car_way_bill, null);
					// The input row gets the ticket's id for findViewById lookups and the mileage
					// id as its tag, the same way initTicket sets them.
					LinearLayout inputLayout = (LinearLayout) view.getChildAt(3);
					inputLayout.setId(itemData.getId());
					inputLayout.setTag(itemData.getMileageId());
					
					// 起始线路名称
					TextView startLine = (TextView) view.findViewById(R.id.tv_startLine);
					startLine.setText(itemData.getStartStation());
					// 终点线路名称
					TextView tv_endLine = (TextView) view.findViewById(R.id.tv_endLine);
					tv_endLine.setText(itemData.getEndStation());
					// 全票
					EditText et_fullfare = (EditText) view.findViewById(R.id.et_fullfare);
					// A field is blanked only when its count is non-null and Utils.toInt gives at
					// least 0. Other fields keep the text from the layout.
					if (itemData.getTicketCount() != null && Utils.toInt(itemData.getTicketCount()) >= 0) {
						et_fullfare.setText(null);
						et_fullfare.setBackgroundResource(R.mipmap.edittext_bg);
					}
					// 免票
					EditText et_free = (EditText) view.findViewById(R.id.et_free);
					if (itemData.getFreeTicketCount() != null && Utils.toInt(itemData.getFreeTicketCount()) >= 0) {
						et_free.setText(null);						et_free.setBackgroundResource(R.mipmap.edittext_bg);
					}
					// 半票
					EditText et_halffare = (EditText) view.findViewById(R.id.et_halffare);
					if (itemData.getHalfTicketCount() != null && Utils.toInt(itemData.getHalfTicketCount()) >= 0) {
						et_halffare.setText(null);
						et_halffare.setBackgroundResource(R.mipmap.edittext_bg);
					}
					et_fullfare.setOnFocusChangeListener(new ETFocusChangeListener());// 全票
					et_free.setOnFocusChangeListener(new ETFocusChangeListener());// 免票
					et_halffare.setOnFocusChangeListener(new ETFocusChangeListener());// 半票
					ll_ticketdetails.addView(view);
				}
			}
		}
	}
	
	/**
	 * @Description: 读取本地数据
	 */
	private void selectLocation(DetailRsp data,CartDetail cartDetail) {
		// Copies counts from the saved draft's ticket JSON into the server's ticket list, pairing
		// items by id. Only non-blank saved counts override server values. Server items with no
		// matching draft item keep their own values.
		if (data != null && cartDetail != null) {
			List<TicketDetails> list = JsonUtils.fromJson(cartDetail.getTicketDetails(), new TypeToken<List<TicketDetails>>() {}.getType());
			if(list != null && list.size() > 0){
				for (int i = 0; i < data.getTicketDetails().size(); i++) {
					TicketDetails item = data.getTicketDetails().get(i);
					// Every draft item with a matching id is applied in list order, so if several
					// match, the later one wins.
					for (int j = 0; j < list.size(); j++) {
						TicketDetails itemLocal = list.get(j);
						if(item.getId() == itemLocal.getId()){
							if(itemLocal.getFreeTicketCount() != null && !"".equals(itemLocal.getFreeTicketCount().trim())){
								item.setFreeTicketCount(itemLocal.getFreeTicketCount());
							}
							if(itemLocal.getTicketCount() != null && !"".equals(itemLocal.getTicketCount().trim())){
								item.setTicketCount(itemLocal.getTicketCount());
							}
							if(itemLocal.getHalfTicketCount() != null && !"".equals(itemLocal.getHalfTicketCount().trim())){
								item.setHalfTicketCount(itemLocal.getHalfTicketCount());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 根据订单数据填充界面
	 */
	private void initData(DetailRsp data) {
		// Start and end times are parsed as millisecond timestamps and shown as month, day and
		// hour:minute, joined by "至" (to).
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		tv_StartAndEndDate.setText(format.format(new Date(Utils.toLong(data.getStartDate()))) + "  至  "
				+ format.format(new Date(Utils.toLong(data.getEndDate()))));
		tv_taskNumber.setText("派工单号：" + data.getTaskNumber());
		
		
		//将问题申报数据添加到集合中去
		if(data.getQuestions() != null && data.getQuestions().size() > 0){
			// Questions are appended to the shared list. The question link listener further down
			// depends on this list being non-empty.
			questionses.addAll(data.getQuestions());
		}
		//只有在订单状态为待乘的时候才需要读取本地数据
		if(data.getStatus() == 0){
			CartDetailDBManager cd = new CartDetailDBManager();
			CartDetail cartDetail = cd.getCartDetail(mContext, GlobalData.getInstance().getNumber(), data.getTaskNumber());
			if(cartDetail != null){//读取本地
				selectLocation(data,cartDetail);
				// The draft counts are merged by selectLocation before the rows are built, so
				// initTicket shows the merged values.
				ticketDetails.addAll(data.getTicketDetails());
				initTicket(data);
				// setChecked runs before the change listener is attached at the end of this
				// branch, so it does not trigger the listener. emptyDriving is called directly
				// instead.
				if(cartDetail.getIsdeadhead() == 1){
					cb_isdeadhead.setChecked(true);
					emptyDriving();
				}else{
					//没有已填写票数时才进行恢复
					if(!isReset()){
						restore();
					}
					cb_isdeadhead.setChecked(false);
				}
				// 行包收入
				if(cartDetail.getLuggageIncome() != null && !"".equals(cartDetail.getLuggageIncome()) && Utils.toDouble(cartDetail.getLuggageIncome()) > 0){
					et_luggageincome.setText("" + Utils.decimalFormat(cartDetail.getLuggageIncome()));
					et_luggageincome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
					et_luggageincome.setEnabled(true);
				}
				if(cartDetail.getSmallIncome() != null && !"".equals(cartDetail.getSmallIncome()) && Utils.toDouble(cartDetail.getSmallIncome()) > 0){
					et_stationSmallIncome.setText("" + Utils.decimalFormat(cartDetail.getSmallIncome()));
					et_stationSmallIncome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				}
				et_stationSmallIncome.setEnabled(true);
				if(cartDetail.getSelfSmallIncome() != null && !"".equals(cartDetail.getSelfSmallIncome()) && Utils.toDouble(cartDetail.getSelfSmallIncome()) > 0){
					et_oneselfSmallIncome.setText("" + Utils.decimalFormat(cartDetail.getSelfSmallIncome()));
					et_oneselfSmallIncome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				}
				et_oneselfSmallIncome.setEnabled(true);
				if(cartDetail.getSettleAmount() != null || Utils.toDouble(cartDetail.getSettleAmount()) > 0){
					tv_settleamount.setText(Utils.decimalFormat(cartDetail.getSettleAmount()) + "元");
				}
				if(cartDetail.getPhotopatch() != null){
					Log.e("加载本地图", "加载本地图片");
					// The saved photo is Base64-encoded image bytes. It is also inserted into the
					// media store so the tag holds its URI, which submitCheck needs in order to
					// treat the photo as present.
					Bitmap bitmap = BitmapUtil.Bytes2Bimap(Base64.decode(cartDetail.getPhotopatch()));
					if(bitmap != null){
						String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
						if(uri != null){
							iv_photopatch.setImageBitmap(bitmap);	
							iv_photopatch.setTag(uri);
							tv_phototip.setVisibility(View.GONE);
						}
					}
				}
			}else{//加载网络
				// With no draft, restore at the end of this branch replaces the rows initTicket
				// just built with blank ones. Server counts stay only in ticketDetails.
				ticketDetails.addAll(data.getTicketDetails());
				initTicket(data);
				cb_isdeadhead.setChecked(false);
				if (data.getLuggageIncome() != null && !"".equals(data.getLuggageIncome()) && Utils.toDouble(data.getLuggageIncome()) > 0) {
					et_luggageincome.setText("" + Utils.decimalFormat(data.getLuggageIncome()));
					et_luggageincome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
					et_luggageincome.setEnabled(true);
				}
				if (data.getSmallIncome() != null && !"".equals(data.getSmallIncome()) && Utils.toDouble(data.getSmallIncome()) > 0) {
					et_stationSmallIncome.setText("" + Utils.decimalFormat(data.getSmallIncome()));
					et_stationSmallIncome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				}
				et_stationSmallIncome.setEnabled(true);
				if (data.getSelfSmallIncome() != null && !"".equals(data.getSelfSmallIncome()) && Utils.toDouble(data.getSelfSmallIncome()) > 0) {
					et_oneselfSmallIncome.setText("" + Utils.decimalFormat(data.getSelfSmallIncome()));
					et_oneselfSmallIncome.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				}
				et_oneselfSmallIncome.setEnabled(true);
				if (data.getSettleAmount() != null || Utils.toDouble(data.getSettleAmount()) > 0) {
					tv_settleamount.setText(Utils.decimalFormat(data.getSettleAmount()) + "元");
				}
				restore();
			}
			// Attached only after the draft or server state is applied, so the setChecked calls
			// above cannot trigger emptyDriving or restore a second time.
			cb_isdeadhead.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						emptyDriving();
					} else {
						restore();
					}
				}
			});
			
			et_luggageincome.setEnabled(true);
		}else{
			//初始化界面
			totalmileage = data.getTotalMileage();
			
			et_luggageincome.setGravity(Gravity.RIGHT);
			et_stationSmallIncome.setGravity(Gravity.RIGHT);
			et_oneselfSmallIncome.setGravity(Gravity.RIGHT);
			
			if(data.getSettleAmount() != null || Utils.toDouble(data.getSettleAmount()) > 0){
				tv_settleamount.setText(Utils.decimalFormat(data.getSettleAmount()) + "元");
			}
			tv_luggageincome.setText("行包收入");
			tv_stationSmallIncome.setText("车站小件");
			tv_oneselfSmallIncome.setText("自组小件");
			//去除拍照功能
			photoStatus = false;
			ticketDetails.addAll(data.getTicketDetails());
			initTicket(data);
			if (data.getLuggageIncome() != null && !"".equals(data.getLuggageIncome())) {
				et_luggageincome.setText(Utils.decimalFormat(data.getLuggageIncome())+ "元");
			} else {
				et_luggageincome.setText("0.00元");
			}
			et_luggageincome.setTextColor(getResources().getColor(R.color.color_txt_3));
			et_luggageincome.setBackgroundDrawable(null);
			if (data.getSmallIncome() != null && !"".equals(data.getSmallIncome())) {
				et_stationSmallIncome.setText(Utils.decimalFormat(data.getSmallIncome()) + "元");
			} else {
				et_stationSmallIncome.setText("0.00元");
			}
			et_stationSmallIncome.setTextColor(getResources().getColor(R.color.color_txt_3));
			et_stationSmallIncome.setBackgroundDrawable(null);
			if (data.getSelfSmallIncome() != null && !"".equals(data.getSelfSmallIncome())) {
				et_oneselfSmallIncome.setText(Utils.decimalFormat(data.getSelfSmallIncome()) + "元");
			} else {
				et_oneselfSmallIncome.setText("0.00元");
			}
			et_oneselfSmallIncome.setBackgroundDrawable(null);
			et_oneselfSmallIncome.setTextColor(getResources().getColor(R.color.color_txt_3));
			et_luggageincome.setEnabled(false);
			cb_isdeadhead.setEnabled(false);
			// The disabled checkbox is shown as one of two icons chosen by the server's dead-head
			// flag, "1" or any other value.
			if("1".equals(data.getIsDeadHead())){
				cb_isdeadhead.setBackgroundResource(R.mipmap.icon_choice);
			}else{
				cb_isdeadhead.setBackgroundResource(R.mipmap.ico_dele);
				
			}
			//上传行车路单---已完成
			if(data.getPhotoPatch() != null && !"".equals(data.getPhotoPatch())){
				// The photo is loaded from the server URL by ImageLoader. The URL becomes the tag,
				// so a tap opens it in the viewer instead of the picker.
				ImageLoader.getInstance().displayImage(data.getPhotoPatch(), iv_photopatch);
				tv_phototip.setVisibility(View.GONE);
				iv_photopatch.setTag(data.getPhotoPatch());
			}
		}

		if(data.getMileageDetails() != null && data.getMileageDetails().size() > 0){
			// The mileage list must be filled before refreshMileageDetails below, which draws rows
			// from this list.
			mileageDetailsItem.addAll(data.getMileageDetails());
		}

		tv_plateNumber.setText("车牌号：" + data.getPlateNumber());
		tv_selfNumber.setText("自编号：" + data.getSelfNumber());
		tv_startLine.setText(data.getStartLine());
		tv_endLine.setText(data.getEndLine());
		tv_statustxt.setText(data.getStatusText());

		// For statuses 0, 1 and 2 the notice and question link stay. The link is clickable only
		// for statuses 0 and 2 and only when there are questions. Other statuses hide both.
		if (data.getStatus() == 0 || data.getStatus() == 1 || data.getStatus() == 2) {// 已提请待乘||已提请调整||审核拒收
			tv_questionsubmit
					.setText(Html.fromHtml("公路行车路单由管理员配置，若与您的行程有差异，请点击<font color='#4f9de0'>问题申报</font>"));
			// saveCartDetail reads this tag to find the status. Only a status-0 load writes a
			// draft.
			tv_questionsubmit.setTag(data.getStatus());// 用以标识是否需要更新本地行车登记页面的数据
			if (questionses != null && questionses.size() > 0 && (data.getStatus() == 2 || data.getStatus() == 0)) {// 为了不让点击时出现空指针异常所以需要进行判空处理
				tv_questionsubmit.setOnClickListener(this);// 问题申报按钮
			}
		} else {// 已完成
			tv_notice.setVisibility(View.GONE);
			tv_questionsubmit.setVisibility(View.GONE);
		}
		
		// Draws the mileage rows after both the ticket list and the mileage list are filled, since
		// the swap logic reads ticket counts.
		refreshMileageDetails();
		tv_startLine.setText(data.getStartLine());
		tv_endLine.setText(data.getEndLine());
		tv_statustxt.setText(data.getStatusText());

		// The submit button is shown for statuses 0, 1 and 2 but gets a click listener only for 0
		// and 2. Status 1 keeps a grey, unwired button.
		if (data.getStatus() == 0 || data.getStatus() == 1 || data.getStatus() == 2) {// 已提请待乘||已提请调整||审核拒收
			bt_sbmit.setVisibility(View.VISIBLE);
			if (data.getStatus() != 1) {// 已提请
				bt_sbmit.setOnClickListener(this);
			} else {
				bt_sbmit.setBackgroundResource(R.drawable.corners_button_bg_gray);
			}
		}
		
		id_rootview.setVisibility(View.VISIBLE);
	}

	/**
	 * 填充里程信息详情布局
	 */
	private void refreshMileageDetails() {
  
		// Clears and rebuilds all mileage rows, then sums the values shown on screen. For status
		// 0, segments up to the one ending at the last ticketed stop show empty and loaded mileage
		// swapped; later segments, and those of type 0, show them normally.
		double heavysail_val = 0;
		double empty_val = 0;
		boolean flags = false;
		// 清空里程信息布局---刷新用
		ll_mileagedetails.removeAllViews();
		if (mileageDetailsItem != null && mileageDetailsItem.size() > 0) {
			for (int i = 0; i < mileageDetailsItem.size(); i++) {
				MileageDetails mileageDetails = mileageDetailsItem.get(i);
				Long flagsId = lastTicketedEndId();
				if (mileageDetails != null) {
					// 1-1.添加一项
					View view = LayoutInflater.from(mContext).inflate(R.layout.item_highway_way_bill, null);
					// 起始线路名称
					TextView startLine = (TextView) view.findViewById(R.id.tv_startLine);
					startLine.setText(mileageDetails.getStartStation());
					// 终点线路名称
					TextView tv_endLine = (TextView) view.findViewById(R.id.tv_endLine);
					tv_endLine.setText(mileageDetails.getEndStation());
					// 空驶里程
					TextView emptymileage = (TextView) view.findViewById(R.id.tv_emptymileage);
					// 重驶里程
					TextView weightmileage = (TextView) view.findViewById(R.id.tv_weightmileage);
					Log.e("标识", "==========" + mileageDetails.getStartStation() + "---" + mileageDetails.getEndStation());
					// 尚未遇到最后有票的区段 && 订单状态为待乘 && flagsId != null && 终点ID != 记录的标识Id && 类型不为0
					if (!flags && orderStatus == 0 && flagsId != null && !mileageDetails.getEndId().equals(flagsId) && 0 != mileageDetails.getType()) {
						// 空车重车
						weightmileage.setText(mileageDetails.getEmptyMileage());
						// 重车空车
						emptymileage.setText(mileageDetails.getWeightMileage());
					} else if (orderStatus == 0 && flagsId != null && flagsId.equals(mileageDetails.getEndId())) {//第二项
						// 空车重车
						weightmileage.setText(mileageDetails.getEmptyMileage());
						// 重车空车
						emptymileage.setText(mileageDetails.getWeightMileage());
						// From here on the first branch can no longer match, so every segment
						// after the one ending at the last ticketed stop is shown unswapped.
						flags = true;
					} else {
						emptymileage.setText(mileageDetails.getEmptyMileage());
						weightmileage.setText(mileageDetails.getWeightMileage());
					}
					
					// Totals come from the text actually placed in each row, so they reflect the
					// swap.
					heavysail_val += Utils.toDouble(weightmileage.getText()+"");
					empty_val += Utils.toDouble(emptymileage.getText()+"");
					ll_mileagedetails.addView(view);
				}
			}
		}
		
		if (orderStatus == 0) {
			// Totals are cut to whole kilometres by the int cast, e.g. 17.9 becomes 17, and shown
			// as loaded ("重驶") and empty ("空驶") kilometres.
			tv_totalmileage.setText("重驶" + (int) heavysail_val + "公里,空驶" + (int) empty_val + "公里");
		} else {
			tv_totalmileage.setText(totalmileage);
		}
	}

	/**
	 * 根据endID，查询此ID下的票的个数
	 * @param id
	 * @return
	 */
	private int ticketNum(Long id) {
		// Returns the sum of the full, free and half counts for the first ticket whose end id
		// equals id. For counts "2", "0" and "1" the result is 3. A null id or no match gives 0.
		int count = 0;
		for (int i = 0; i < ticketDetails.size(); i++) {
			TicketDetails data = ticketDetails.get(i);	
			if(id != null && id.equals(data.getEndId())){
				count = Utils.toInt(data.getFreeTicketCount()) +Utils.toInt(data.getTicketCount()) +Utils.toInt(data.getHalfTicketCount());
				break;
			}
		}
		return count;
	}
	
	/**
	 * 查询最后一个票数大于0的票据的endID
	 * @return
	 */
	private Long lastTicketedEndId() {
		// Scans the list from its end and returns the end id of the last ticket whose three counts
		// sum above 0. For tickets with totals 3, 0 and 2, the third one's end id is returned. An
		// empty list or all-zero counts give null.
		Long id = null;
		for (int i = ticketDetails.size()-1; i >= 0; i--) {
			TicketDetails data = ticketDetails.get(i);
			if(Utils.toInt(data.getFreeTicketCount()) +Utils.toInt(data.getTicketCount()) +Utils.toInt(data.getHalfTicketCount()) > 0){
				id = data.getEndId();
				break;
			}
		}
		return id;
	}
	
	/**
	 * 填充票据明细布局
	 */
	private void initTicket(DetailRsp data) {

		// 拼装器
		if (ticketDetails != null && ticketDetails.size() > 0) {
			// Appends one row per ticket without clearing the layout first. restore and
			// emptyDriving assume these rows already exist under their ticket ids.
			for (int i = 0; i < ticketDetails.size(); i++) {
				TicketDetails itemData = ticketDetails.get(i);
				if (itemData != null) {
					// 1-1.添加一项
					LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_car_way_bill,
							null);
					LinearLayout inputLayout = (LinearLayout) view.getChildAt(3);
					inputLayout.setId(itemData.getId());
					inputLayout.setTag(itemData.getMileageId());


					// 起始线路名称
					TextView startLine = (TextView) view.findViewById(R.id.tv_startLine);
					startLine.setText(itemData.getStartStation());
					// 终点线路名称
					TextView tv_endLine = (TextView) view.findViewById(R.id.tv_endLine);
					tv_endLine.setText(itemData.getEndStation());

					// 全票
					EditText et_fullfare = (EditText) view.findViewById(R.id.et_fullfare);
					// A count is shown when it is non-null and Utils.toInt reads it as at least 0.
					// For status 0 with the server's dead-head flag at 1, the field is white and
					// disabled. For status 0 without the flag, it is editable with a border and
					// green text. For other statuses it is plain.
					if (itemData.getTicketCount() != null && Utils.toInt(itemData.getTicketCount()) >= 0) {
						et_fullfare.setText(itemData.getTicketCount());
						if (data.getStatus() == 0) {// 已提请待乘 执行中
							if (Utils.toInt(data.getIsDeadHead()) == 1) {
								et_fullfare.setBackgroundColor(getResources().getColor(R.color.color_white));
								et_fullfare.setTextColor(getResources().getColor(R.color.color_txt_3));
								et_fullfare.setEnabled(false);
							} else {
								et_fullfare.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
								et_fullfare.setTextColor(getResources().getColor(R.color.color_green));
							}
						} else {
							et_fullfare.setBackgroundColor(getResources().getColor(R.color.color_white));
							et_fullfare.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					} else {
						// A null count is shown as "0" only when the status is not 0. In status 0
						// the layout's own text stays for later entry.
						if (data.getStatus() != 0) {
							et_fullfare.setText("0");
							et_fullfare.setBackgroundDrawable(null);
							et_fullfare.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					}

					// 免票
					EditText et_free = (EditText) view.findViewById(R.id.et_free);
					if (itemData.getFreeTicketCount() != null && Utils.toInt(itemData.getFreeTicketCount()) >= 0) {
						et_free.setText(itemData.getFreeTicketCount());
						if (data.getStatus() == 0) {// 已提请待乘 执行中
							if (Utils.toInt(data.getIsDeadHead()) == 1) {
								et_free.setBackgroundColor(getResources().getColor(R.color.color_white));
								et_free.setTextColor(getResources().getColor(R.color.color_txt_3));
								et_free.setEnabled(false);
							} else {
								et_free.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
								et_free.setTextColor(getResources().getColor(R.color.color_green));
							}
						} else {
							et_free.setBackgroundColor(getResources().getColor(R.color.color_white));
							et_free.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					} else {
						if (data.getStatus() != 0) {
							et_free.setText("0");
							et_free.setBackgroundDrawable(null);
							et_free.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					}

					// 半票
					EditText et_halffare = (EditText) view.findViewById(R.id.et_halffare);
					if (itemData.getHalfTicketCount() != null && Utils.toInt(itemData.getHalfTicketCount()) >= 0) {
						et_halffare.setText(itemData.getHalfTicketCount());
						if (data.getStatus() == 0) {// 已提请待乘 执行中
							if (Utils.toInt(data.getIsDeadHead()) == 1) {
								et_halffare.setBackgroundColor(getResources().getColor(R.color.color_white));
								et_halffare.setTextColor(getResources().getColor(R.color.color_txt_3));
								et_halffare.setEnabled(false);
							} else {
								et_halffare.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
								et_halffare.setTextColor(getResources().getColor(R.color.color_green));
							}
						} else {
							et_halffare.setBackgroundColor(getResources().getColor(R.color.color_white));
							et_halffare.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					} else {
						if (data.getStatus() != 0) {
							et_halffare.setText("0");
							et_halffare.setBackgroundDrawable(null);
							et_halffare.setTextColor(getResources().getColor(R.color.color_txt_3));
						}
					}
					et_fullfare.setOnFocusChangeListener(new ETFocusChangeListener());// 全票
					et_free.setOnFocusChangeListener(new ETFocusChangeListener());// 免票
					et_halffare.setOnFocusChangeListener(new ETFocusChangeListener());// 半票

					// Outside status 0 every count field is disabled, whatever branch styled it
					// above.
					if (data.getStatus() != 0) {
						et_fullfare.setEnabled(false);
						et_free.setEnabled(false);
						et_halffare.setEnabled(false);
					}
					
					ll_ticketdetails.addView(view);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle the click first; only the back button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_btn:// 返回 点击监听
			// The draft is saved before the screen finishes, so the entered state survives leaving
			// the screen.
			saveCartDetail();
			finishWithAnim();
			break;
		}
	}

	/**
	 * 
	* @Description: 保存选择数据到数据库
	 */
	private void saveCartDetail() {
		// The draft is written only when the question link's tag reads as 0. The settlement is
		// stored without "元", incomes as raw text, the ticket list as JSON, and the photo as
		// Base64 of the displayed bitmap when a tag exists.
		int num = Utils.toInt(tv_questionsubmit.getTag()+"");
		if(num == 0){//如果是已提请待乘状态
			CartDetailDBManager cd = new CartDetailDBManager();
			CartDetail cartDetail = new CartDetail();
			if(cb_isdeadhead.isChecked()){
				cartDetail.setIsdeadhead(1);
			}else{
				cartDetail.setIsdeadhead(0);
			}
			cartDetail.setNumber(GlobalData.getInstance().getNumber());
			cartDetail.setTaskNumber(taskNumber);
			if (et_luggageincome.getText() != null) {
				cartDetail.setLuggageIncome(et_luggageincome.getText() + "");
			}
			if (tv_settleamount.getText() != null) {
				cartDetail.setSettleAmount((tv_settleamount.getText() + "").replace("元", ""));
			}
			cartDetail.setSmallIncome(et_stationSmallIncome.getText() + "");
			cartDetail.setSelfSmallIncome(et_oneselfSmallIncome.getText() + "");
			if (iv_photopatch.getTag() != null) {
				Bitmap imageBitmap = ((BitmapDrawable) iv_photopatch.getDrawable()).getBitmap();// 此处后期需要添加非空判断-----//避免空指针异常
				cartDetail.setPhotopatch(Base64.encode(BitmapUtil.Bitmap2Bytes(imageBitmap)));
			}
			// The JSON stores the counts as they are in ticketDetails. Those counts are refreshed
			// only when a field loses focus or dead-head mode runs.
			cartDetail.setTicketDetails(JsonUtils.toJson(ticketDetails));
			cd.saveCartDetail(mContext, cartDetail);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button. Returning true consumes it so the default
		// back handling does not run. Other keys go to the base class.
		boolean handled;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			saveCartDetail();
			finishWithAnim();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * 
	* @Description: 金额输入框监听，整数部分最多4位
	 */
	class EditChangedListener implements TextWatcher {

		/**
		 * The watched field is needed because the Editable alone cannot be replaced with setText.
		 */
		private EditText editText;

		public EditChangedListener(EditText crrenttxt) {
			this.editText = crrenttxt;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the part before the first dot is limited to four characters. "12345.6" becomes
			// "1234" and loses its decimals, and "98765" becomes "9876". The setText call fires
			// this watcher again, but by then the text is within the limit. Any exception resets
			// the field to "0".
			try {
				String val = s.toString();
				int length = val.indexOf(".");
				if(length != -1){
					String integerVal = val.substring(0, length);
					if(integerVal.length() > 4){
						String cut = integerVal.substring(0, 4);
						editText.setText(cut);				
					}
				}else{			
					if (s.length() > 4) {
						editText.setText(s.toString().substring(0,4));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				editText.setText("0");
			}
		}

	}

	/**
	 * 
	* @Description: 文本框焦点监听--针对价格输入框
	 */
	class ETFocusChangeListenerPirce implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus, a non-empty value is shown as "0" if negative and otherwise through
			// Utils.decimalFormat, and the hint is cleared. An empty value shows the hint
			// background. In both cases the settlement is recalculated for status 0 and the
			// mileage rows are redrawn.
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
			} else {
				EditText et = (EditText) v;
				String val = et.getText() + "";
				if (val != null && !"".equals(val.trim())) {
					if (Utils.toDouble(val) < 0) {
						et.setText("0");
					} else {
						et.setText(Utils.decimalFormat(val) + "");
					}
					et.setHint("");
					v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				} else {
					v.setBackgroundResource(R.mipmap.edittext_bg);
					et.setHint(R.string.tip_edittext_hint_free);
				}
				if (orderStatus == 0) {
					calculatePrice();
				}
				refreshMileageDetails();

			}
		}
	}

	/**
	 * 
	* @Description: 文本框焦点监听
	 */
	class ETFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus, any count read below 1 is written as "0", and other values are
			// rewritten as their Utils.toInt result. An empty field keeps its hint. The settlement
			// is then recalculated for status 0 and the mileage swap is redrawn, since the last
			// ticketed stop may have moved.
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
			} else {
				EditText et = (EditText) v;
				String val = et.getText() + "";
				if (val != null && !"".equals(val.trim())) {

					if (Utils.toInt(val) < 1) {
						et.setText("0");
					} else {
						et.setText(Utils.toInt(val) + "");
					}
					et.setHint("");
					v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
				} else {
					v.setBackgroundResource(R.mipmap.edittext_bg);
					et.setHint(R.string.tip_edittext_hint_free);
				}
				if (orderStatus == 0) {
					calculatePrice();
				}
				refreshMileageDetails();
			}
		}
	}
}
