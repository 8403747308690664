/*
 * Records one fuelling for a driver. The server supplies vehicles and fuel stations, the user
 * picks a plate and a station, types the quantity and unit price, attaches a receipt photo and an
 * odometer photo, and submits an order. initData reads the "id" extra and starts
 * initFuelDataNetwork, whose callback either presets a lone vehicle or station or fills the picker
 * lists, then reveals id_rootview. Text watchers copy typed quantity and price into fixed digit
 * boxes, and both computeTotalPrice and submitFuelOrderNetWork rebuild decimal numbers from those
 * boxes. Each photo is compressed, shown, and kept as Base64 in its ImageView tag, which
 * submission reads back; the shared imageView field sends each photo result to the view that asked
 * for it.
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
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.dialog.ListViewDialog;
import com.draradex.android.elvms.driver.dialog.PhotoSelectDialog;
import com.draradex.android.elvms.driver.dialog.PhotoTipDialog;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.initfueldata.InitFuelData;
import com.draradex.android.elvms.driver.interfaceclass.initfueldata.InitFuelDataReq;
import com.draradex.android.elvms.driver.interfaceclass.initfueldata.InitFuelDataRsp;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.submitfuelorder.SubmitFuelOrder;
import com.draradex.android.elvms.driver.interfaceclass.submitfuelorder.SubmitFuelOrderReq;
import com.draradex.android.elvms.driver.network.ServerConfig;
import com.draradex.android.elvms.driver.photoviewer.ImageDetailFragment;
import com.draradex.android.elvms.driver.util.Base64;
import com.draradex.android.elvms.driver.util.BitmapUtil;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ImageUtil;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterNowActivity extends BaseActivity {
    @ViewID(id = R.id.bt_submit)
    private Button bt_submit;

    @ViewID(id = R.id.tv_license)
    private TextView tv_license;

    @ViewID(id = R.id.img_fuel)
    private ImageView img_fuel;
    @ViewID(id = R.id.img_mileage)
    private ImageView img_mileage;

    @ViewID(id = R.id.ll_fuelnum)
    private LinearLayout ll_fuelnum;

    @ViewID(id = R.id.ll_overstory)
    private LinearLayout ll_overstory;
    @ViewID(id = R.id.ll_overstory_price)
    private LinearLayout ll_overstory_price;
    @ViewID(id = R.id.et_fullfare)
    private EditText et_fullfare;
    @ViewID(id = R.id.et_inputval)
    private EditText et_inputval;
    @ViewID(id = R.id.et_inputval_price)
    private EditText et_inputval_price;
    @ViewID(id = R.id.et_fuellingstation)
    private TextView et_fuellingstation;
    @ViewID(id = R.id.fly_mileage_img)
    private FrameLayout fly_mileage_img;
    @ViewID(id = R.id.fly_fuel_img)
    private FrameLayout fly_fuel_img;
    @ViewID(id = R.id.id_rootview)
    private FrameLayout id_rootview;

    /**
     * Five quantity digit boxes. computeTotalPrice and submitFuelOrderNetWork read them as three
     * integer digits and two decimals, so boxes 0,1,2,3,4 become "012.34".
     */
    @ViewID(id = R.id.tv_fuel_num_val1)
    private TextView tv_fuel_num_val1;
    @ViewID(id = R.id.tv_fuel_num_val2)
    private TextView tv_fuel_num_val2;
    @ViewID(id = R.id.tv_fuel_num_val3)
    private TextView tv_fuel_num_val3;
    @ViewID(id = R.id.tv_fuel_num_val4)
    private TextView tv_fuel_num_val4;
    @ViewID(id = R.id.tv_fuel_num_val5)
    private TextView tv_fuel_num_val5;

    /**
     * Four price digit boxes, read as two integer digits and two decimals, so boxes 0,6,5,0 become
     * "06.50".
     */
    @ViewID(id = R.id.tv_fuel_price_val1)
    private TextView tv_fuel_price_val1;
    @ViewID(id = R.id.tv_fuel_price_val2)
    private TextView tv_fuel_price_val2;
    @ViewID(id = R.id.tv_fuel_price_val3)
    private TextView tv_fuel_price_val3;
    @ViewID(id = R.id.tv_fuel_price_val4)
    private TextView tv_fuel_price_val4;

    /**
     * Shows the quantity-times-price product with a currency suffix, refreshed on every edit of
     * either input.
     */
    @ViewID(id = R.id.tv_fuel_totalprice)
    private TextView tv_fuel_totalprice;

    @ViewID(id = R.id.icl_exception)
    private LinearLayout icl_exception;

    @ViewID(id = R.id.tv_fueltype)
    private TextView tv_fueltype;

    @ViewID(id = R.id.tv_time)
    private TextView tv_time;

    @ViewID(id = R.id.tv_fuelunittext)
    private TextView tv_fuelunittext;

    /**
     * Filled only when the server returns more than one vehicle. With a single vehicle it stays
     * empty and the plate is preset instead.
     */
    private List<InitFuelDataRsp.PlateNumber> licenseList = new ArrayList<InitFuelDataRsp.PlateNumber>();
    /**
     * Filled only when the server returns more than one station. A single station is preset on
     * et_fuellingstation and this list stays empty.
     */
    private List<InitFuelDataRsp.FuelStations> serviceList = new ArrayList<InitFuelDataRsp.FuelStations>();

    /**
     * Holds the most recently decoded photo, shared by both photo views. onDestroy recycles it.
     */
    private Bitmap bmp_selectedPhoto = null;
    /**
     * The view that the next photo result belongs to. It is assigned before photoSelect is opened,
     * and setImage copies it at entry.
     */
    private ImageView imageView;
    /**
     * Request codes that let onActivityResult tell a gallery pick (88) from a camera capture (99).
     */
    private int REQUEST_CODE_PICK_IMAGE = 88;
    private int REQUEST_CODE_CAPTURE_CAMEIA = 99;

    /**
     * Order id sent with both the init and the submit request. initData replaces it with the
     * intent extra, which is null when the extra is absent.
     */
    private String id = "-1";
    @Override
    protected void initContentView() {
    	setContentView(R.layout.activity_register_now);
    }

    @Override
    protected void initData() {
        // Title bar with a right button. The right_btn case in processClick opens the fuelling
        // history screen.
        setTitleRightTxt(this, "马上登记", R.mipmap.icon_back, "历史");

        // The id must be read before initFuelDataNetwork, because that request carries it.
        id = getIntent().getStringExtra("id");
        initFuelDataNetwork();
    }

    @Override
    protected void initListener() {
        ll_fuelnum.setOnClickListener(this);
        ll_overstory.setOnClickListener(this);
        ll_overstory_price.setOnClickListener(this);
        et_fuellingstation.setOnClickListener(this);
        tv_license.setOnClickListener(this);
        fly_mileage_img.setOnClickListener(this);
        fly_fuel_img.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        // Only the mileage field gets the focus listener that normalises its text when focus
        // leaves it.
        et_fullfare.setOnFocusChangeListener(new ETFocusChangeListener());

        // A touch on the background moves focus to the root view. That removes focus from
        // et_fullfare and runs its cleanup, and closeKeyBoard hides the keyboard. Returning false
        // lets the touch carry on to other handlers.
        id_rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                id_rootview.setFocusable(true);
                id_rootview.setFocusableInTouchMode(true);
                id_rootview.requestFocus();
                closeKeyBoard(id_rootview);

                return false;
            }
        });

        et_inputval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are redrawn first and the total is computed from them, so the total
                // always follows the boxes rather than the raw text.
                setFuelNum(s.toString());

                computeTotalPrice();
            }
        });

        et_inputval_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setFuelPrice(s.toString());

                computeTotalPrice();
            }
        });
    }

    /**
     * On gaining focus the field gets the bordered background and loses its hint. On losing focus
     * an empty field gets the placeholder background and hint back. A value that Utils.toInt reads
     * as negative becomes "0", and any other value is cut to seven characters, so "12345678"
     * becomes "1234567".
     */
    class ETFocusChangeListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
                ((EditText)v).setHint("");
            }else{

                EditText et = ((EditText)v);
                // Concatenating with "" turns the Editable into a String before it is trimmed and
                // measured.
                String val = et.getText()+"";
                if(val==null||"".equals(val.trim())){
                    v.setBackgroundResource(R.mipmap.edittext_bg);
                    et.setHint(R.string.tip_edittext_hint_free);
                }else{
                    if(Utils.toInt(val)<0){
                        et.setText("0");
                    }else{
                        if(val.length()>7)
                            val = val.substring(0,7);
                        et.setText(val);
                    }

                    et.setHint("");
                    v.setBackgroundResource(R.drawable.corners_edittext_bd_gray);
                }
            }
        }
    }

    /**
     * Right-aligns the typed text into the five quantity boxes and pads the left with "0", one
     * character per box. "123" gives 0,0,1,2,3, which computeTotalPrice reads as 001.23. Text
     * longer than five characters matches no case, so the boxes keep their previous digits.
     */
    private void setFuelNum(String val){
        if(val==null || "".equals(val.trim())){
            tv_fuel_num_val1.setText("0");
            tv_fuel_num_val2.setText("0");
            tv_fuel_num_val3.setText("0");
            tv_fuel_num_val4.setText("0");
            tv_fuel_num_val5.setText("0");
        }else{
            int length = val.length();
            switch (length){
                case 1:
                    tv_fuel_num_val1.setText("0");
                    tv_fuel_num_val2.setText("0");
                    tv_fuel_num_val3.setText("0");
                    tv_fuel_num_val4.setText("0");
                    tv_fuel_num_val5.setText(val);
                    break;
                case 2:
                    tv_fuel_num_val1.setText("0");
                    tv_fuel_num_val2.setText("0");
                    tv_fuel_num_val3.setText("0");
                    tv_fuel_num_val4.setText(val.substring(0,1));
                    tv_fuel_num_val5.setText(val.substring(1,2));
                    break;
                case 3:
                    if(val.length()>=3){
                        tv_fuel_num_val1.setText("0");
                        tv_fuel_num_val2.setText("0");
                        tv_fuel_num_val3.setText(val.substring(0,1));
                        tv_fuel_num_val4.setText(val.substring(1,2));
                        tv_fuel_num_val5.setText(val.substring(2,3));
                    }
                    break;
                case 4:
                    tv_fuel_num_val1.setText("0");
                    tv_fuel_num_val2.setText(val.substring(0,1));
                    tv_fuel_num_val3.setText(val.substring(1,2));
                    tv_fuel_num_val4.setText(val.substring(2,3));
                    tv_fuel_num_val5.setText(val.substring(3,4));
                    break;
                case 5:
                    tv_fuel_num_val1.setText(val.substring(0,1));
                    tv_fuel_num_val2.setText(val.substring(1,2));
                    tv_fuel_num_val3.setText(val.substring(2,3));
                    tv_fuel_num_val4.setText(val.substring(3,4));
                    tv_fuel_num_val5.setText(val.substring(4,5));
                    break;
            }
        }
    }

    /**
     * Same right alignment for the four price boxes: "650" gives 0,6,5,0, read as 06.50. Text
     * longer than four characters leaves the boxes unchanged.
     */
    private void setFuelPrice(String val){
        Log.e("val====","val"+val);
        if(val==null || "".equals(val.trim())){
            tv_fuel_price_val1.setText("0");
            tv_fuel_price_val2.setText("0");
            tv_fuel_price_val3.setText("0");
            tv_fuel_price_val4.setText("0");
        }else{
            int length = val.length();
            switch (length){
                case 1:
                    tv_fuel_price_val1.setText("0");
                    tv_fuel_price_val2.setText("0");
                    tv_fuel_price_val3.setText("0");
                    tv_fuel_price_val4.setText(val);
                    break;
                case 2:
                    tv_fuel_price_val1.setText("0");
                    tv_fuel_price_val2.setText("0");
                    tv_fuel_price_val3.setText(val.substring(0,1));
                    tv_fuel_price_val4.setText(val.substring(1,2));
                    break;
                case 3:
                    if(val.length()>=3){
                        tv_fuel_price_val1.setText("0");
                        tv_fuel_price_val2.setText(val.substring(0,1));
                        tv_fuel_price_val3.setText(val.substring(1,2));
                        tv_fuel_price_val4.setText(val.substring(2,3));
                    }
                    break;
                case 4:
                    tv_fuel_price_val1.setText(val.substring(0,1));
                    tv_fuel_price_val2.setText(val.substring(1,2));
                    tv_fuel_price_val3.setText(val.substring(2,3));
                    tv_fuel_price_val4.setText(val.substring(3,4));
                    break;
            }
        }
    }

    private void computeTotalPrice(){

        String txtNum = ""+tv_fuel_num_val1.getText()+tv_fuel_num_val2.getText()+tv_fuel_num_val3.getText()+"."+tv_fuel_num_val4.getText()+tv_fuel_num_val5.getText();
        String txtPrice = ""+tv_fuel_price_val1.getText()+tv_fuel_price_val2.getText()+"."+tv_fuel_price_val3.getText()+tv_fuel_price_val4.getText();
        double val = Utils.toDouble(txtNum)*Utils.toDouble(txtPrice);
        tv_fuel_totalprice.setText(Utils.decimalFormat(Utils.toDouble2(val))+"元");
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
        case R.id.right_btn:
            startActivity(new Intent(mContext, FuelHistoryItemActivity.class));
            startSlideRightInAnim();
            break;
        case R.id.bt_submit:
            // The button is disabled before submitting to block repeated taps. Every exit path of
            // submitFuelOrderNetWork, whether a failed check, the photo-tip dialog, or a server
            // reply, enables it again.
            bt_submit.setEnabled(false);
            submitFuelOrderNetWork();
            break;
        case R.id.tv_license:
            // The list is empty when the server returned no vehicles or just one. A single vehicle
            // is already preset and tv_license is disabled.
            if(licenseList==null||licenseList.size()==0){
                showView("当前没有绑定车牌号!");
            }else{
                ListViewDialog licenseDialog = new ListViewDialog(licenseList);
                licenseDialog.setListViewDialogAction(new ListViewDialog.ListViewDialogAction() {
                    @Override
                    public void selected(Object val) {
                        InitFuelDataRsp.PlateNumber plageNumber = (InitFuelDataRsp.PlateNumber)val;
                        tv_license.setText(plageNumber.getPlateNumber());
                        // The tag keeps the vehicle's first flag. Submission reads it as an
                        // Integer to decide whether to ask for an odometer photo.
                        tv_license.setTag(plageNumber.getFirstFlag());
                        tv_fueltype.setText(plageNumber.getFuelTypeText());
                        tv_fuelunittext.setText(plageNumber.getFuelUnitText());
                    }
                });
                licenseDialog.show(getSupportFragmentManager(), "licenseDialog");
            }
            break;
        case R.id.et_fuellingstation:
            if(serviceList==null||serviceList.size()==0){
                showView("当前没有加注站!");
            }else{
                ListViewDialog serviceDialog = new ListViewDialog(serviceList);
                serviceDialog.setListViewDialogAction(new ListViewDialog.ListViewDialogAction() {
                    @Override
                    public void selected(Object val) {
                        InitFuelDataRsp.FuelStations fuelStation = (InitFuelDataRsp.FuelStations)val;
                        et_fuellingstation.setText(fuelStation.getName());
                        // The station id is stored as a string tag. Submission treats "" or "null"
                        // as no station chosen.
                        et_fuellingstation.setTag(""+fuelStation.getId());
                    }
                });
                serviceDialog.show(getSupportFragmentManager(), "serviceDialog");
            }
            break;

        case R.id.ll_overstory:

            // A tap on the digit row focuses et_inputval and opens the keyboard, so typing feeds
            // the watcher that fills the quantity boxes.
            et_inputval.clearFocus();
            et_inputval.setFocusable(true);
            et_inputval.setFocusableInTouchMode(true);
            et_inputval.requestFocus();
            showKeyBoard(et_inputval);
            break;
        case R.id.ll_overstory_price:

            et_inputval_price.clearFocus();
            et_inputval_price.setFocusable(true);
            et_inputval_price.setFocusableInTouchMode(true);
            et_inputval_price.requestFocus();
            showKeyBoard(et_inputval_price);

            break;

        case R.id.fly_fuel_img:

            // The target view is set before the dialog opens, because the result arrives later in
            // onActivityResult, which calls setImage.
            imageView = img_fuel;

            photoSelect("上传油票照片");

            break;
        case R.id.fly_mileage_img:

            imageView = img_mileage;

            photoSelect("上传里程表照片");

            break;
        default:
            break;
        }
    }

    /**
     * The dialog reports the chosen source: 1 opens the camera, 0 opens the gallery through
     * ACTION_GET_CONTENT with an image type, and any other value does nothing.
     */
    private void photoSelect(String tip_msg){
        PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(tip_msg);
        photoSelectDialog.show(getSupportFragmentManager(), "photoSelectDialog");
        photoSelectDialog.setPhotoSelectDialogAction(new PhotoSelectDialog.PhotoSelectDialogAction() {
            @Override
            public void photoSource(int type) {
                if (type == 1) {
                    takePic();
                } else if (type == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                }

            }
        });
    }

    /**
     * Needs mounted external storage. Otherwise it only shows a toast.
     */
    private void takePic() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");

            // Creates the temp folder under external storage if it is missing, so the camera has
            // somewhere to write its output file.
            String out_file_path = Environment.getExternalStorageDirectory() + "/" + ServerConfig.getInstance().tempFilePath();
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // A millisecond timestamp gives each capture its own file name. The path is kept in
            // capturePath because the camera result carries no path back.
            capturePath = out_file_path + "/" + System.currentTimeMillis()
                    + ".jpg";


            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(capturePath)));

            getImageByCamera.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 1);


            startActivityForResult(getImageByCamera,REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Written by takePic and read when the camera result comes back.
     */
    String capturePath = "";

    /**
     * A camera result reuses the path set in takePic. A gallery result is turned from a content
     * Uri into a file path by ImageUtil, and a null Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {

            setImage(capturePath);

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // 选择本地图片
            if (data != null) {

                Uri uri = data.getData();
                String path = ImageUtil.getImageAbsolutePath(this, uri);
                setImage(path);

            }

        }
    }

    private void setImage(String imagePath){
        // The view this photo is for; the field moves on to the next photo asked for.
        final ImageView imageView = this.imageView;
        try {

            if(bmp_selectedPhoto!=null){
            }

            // The screen size in pixels is the bound passed to ImageUtil.compress, which returns
            // the path of the compressed file that gets decoded next.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float hh = dm.heightPixels;
            float ww = dm.widthPixels;

            String path = ImageUtil.compress(ww, hh, imagePath);

            bmp_selectedPhoto = BitmapFactory.decodeFile(path);

            bmp_selectedPhoto = ImageUtil.compressImageByScale(bmp_selectedPhoto);

            ImageUtil.addImagePhoto(mContext, bmp_selectedPhoto);

            imageView.setImageBitmap(bmp_selectedPhoto);

            // This Base64 tag is what submitFuelOrderNetWork sends as fuelPic or mileagePic, so
            // the display and the tag must always change together.
            imageView.setTag(Base64.encode(BitmapUtil.Bitmap2Bytes(bmp_selectedPhoto)));

            // Tapping a shown photo opens it in ImageDetailFragment, which can send back a
            // replacement by file path or as a Bitmap.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The bitmap on screen is saved to MediaStore to get a uri for the fragment.
                    // Each tap adds a new MediaStore entry.
                    Bitmap imageBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                    String uri = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap,null,null);

                    ImageDetailFragment fragment = new ImageDetailFragment(uri, true);

                    // Both callbacks swap the bitmap and the tag together. A null or empty path
                    // and a null bitmap are ignored, so the old photo stays.
                    fragment.setImageDetailFragmentAction(new ImageDetailFragment.ImageDetailFragmentAction() {
                        @Override
                        public void setImage(String newpath) {
                            if (newpath != null && !"".equals(newpath)) {
                                bmp_selectedPhoto = BitmapFactory.decodeFile(newpath);

                                bmp_selectedPhoto = ImageUtil.compressImageByScale(bmp_selectedPhoto);

                                imageView.setImageBitmap(bmp_selectedPhoto);

                                imageView.setTag(Base64.encode(BitmapUtil.Bitmap2Bytes(bmp_selectedPhoto)));
                            }
                        }

                        @Override
                        public void setImage(Bitmap bitmap) {
                            // Any exception while scaling or encoding the returned bitmap is
                            // printed, and the view may keep its old tag.
                            if(bitmap!=null){
                                try{
                                    bmp_selectedPhoto = bitmap;
                                    if(bmp_selectedPhoto!=null){
                                        bmp_selectedPhoto = ImageUtil
                                                .compressImageByScale(bmp_selectedPhoto);

                                        imageView.setImageBitmap(bmp_selectedPhoto);

                                        imageView.setTag(Base64.encode(BitmapUtil.Bitmap2Bytes(bmp_selectedPhoto)));
                                    }

                                }catch(Exception e){
                                        e.printStackTrace();
                                }
                            }
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "fragment");


                }
            });

            imageView.setVisibility(View.VISIBLE);

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the last decoded bitmap is recycled. Bitmaps replaced earlier were not kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(bmp_selectedPhoto!=null){
            bmp_selectedPhoto.recycle();
            bmp_selectedPhoto = null;
        }
    }

    /**
     * Checks run in this order: plate, station, mileage above zero, quantity above zero, price
     * above zero, receipt photo. The first failure shows a message, enables the button again and
     * returns. Quantity and price are rebuilt from the digit boxes exactly as in
     * computeTotalPrice.
     */
    private void submitFuelOrderNetWork(){
        String license = ""+tv_license.getText();
        if("".equals(license)){
            showView("车牌号不能为空!");
            bt_submit.setEnabled(true);
            return;
        }

        // Concatenating a null tag with "" gives the text "null", which is why that string is
        // checked.
        String fuellingstationId = ""+et_fuellingstation.getTag();
        if(fuellingstationId==null || "null".equals(fuellingstationId) || "".equals(fuellingstationId)){
            bt_submit.setEnabled(true);
            showView("请选择加注站点!");
            return;
        }

       String fullfare = ""+et_fullfare.getText();
       if(Utils.toDouble(fullfare)<=0){
           bt_submit.setEnabled(true);
           showView("请输入里程!");
           return;
       }

       String txtNum = ""+tv_fuel_num_val1.getText()+tv_fuel_num_val2.getText()+tv_fuel_num_val3.getText()+"."+tv_fuel_num_val4.getText()+tv_fuel_num_val5.getText();
       if(Utils.toDouble(txtNum)<=0) {
           bt_submit.setEnabled(true);
           showView("请输入加注数量!");
           return;
       }

        String txtPrice = ""+tv_fuel_price_val1.getText()+tv_fuel_price_val2.getText()+"."+tv_fuel_price_val3.getText()+tv_fuel_price_val4.getText();
        if(Utils.toDouble(txtPrice)<=0) {
            bt_submit.setEnabled(true);
            showView("请输入燃料单价!");
            return;
        }

        // An empty or null tag means no receipt photo has been set yet.
        String fuelPic = ""+img_fuel.getTag();
        if(fuelPic==null || "".equals(fuelPic) || "null".equals(fuelPic)){
            bt_submit.setEnabled(true);
            showView("请上传油票图片!");
            return;

        }
        final String txtPrice_q = ""+Utils.toDouble(txtPrice);
        final String txtNum_q = ""+Utils.toDouble(txtNum);

        String mileagePic = ""+img_mileage.getTag();
        // flag is true when no odometer photo is attached.
        final boolean flag = (mileagePic==null||"".equals(mileagePic)||"null".equals(mileagePic));

        if(flag){
            mileagePic = null;

            try{

                // If the plate tag is not an Integer, the cast lands in the catch below, which
                // enables the button again and returns without submitting.
                int firstFlag = (Integer)tv_license.getTag();

                // A first fuelling without an odometer photo opens a dialog. Any other firstFlag
                // value skips this block and submits with a null mileagePic.
                if(firstFlag==1){
                    //首次加注需要上传里程表照片

                    final PhotoTipDialog photoTipDialog = new PhotoTipDialog();

                    photoTipDialog.show(getSupportFragmentManager(), "photoTipDialog");

                    photoTipDialog.setPhotoTipDialogAction(new PhotoTipDialog.PhotoTipDialogAction() {
                        @Override
                        public void uploadOnClick() {
                            // Choosing to upload points the photo picker at the odometer view and
                            // leaves submitting to a later tap.
                            imageView = img_mileage;
                            bt_submit.setEnabled(true);

                            photoSelect("上传里程表照片");
                        }

                        @Override
                        public void nextUpload() {
                            // Choosing to continue sends the same request as the common path
                            // below, with mileagePic set to null.
                            SubmitFuelOrder submitFuelOrder = new SubmitFuelOrder();
                            SubmitFuelOrderReq data = new SubmitFuelOrderReq();
                            data.setPlateNumber(license);
                            data.setId(id);
                            data.setFsId(fuellingstationId);
                            data.setFuelPic(fuelPic);
                            data.setMileagePic(null);
                            data.setPrice(txtPrice_q);
                            data.setFuelNumber(txtNum_q);
                            data.setMileage(fullfare);
                            data.setNumber(GlobalData.getInstance().getNumber());
                            showLoading();
                            IntefaceCallback intefaceCallback = new IntefaceCallback();
                            intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
                                @Override
                                public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                                    hideLoading();
                                    if (exp != null) {
                                        bt_submit.setEnabled(true);
                                        showView(exp.getMessage());
                                        return;
                                    }
                                    bt_submit.setEnabled(true);

                                    showView("提交成功!");
                                    finishWithAnim();

                                }
                            });
                            submitFuelOrder.request(1,data, intefaceCallback);

                        }
                    });
                    // The button comes back on at once, because the next step now waits on a
                    // choice in the dialog.
                    bt_submit.setEnabled(true);
                    return;
                }

            }catch (Exception e){
                bt_submit.setEnabled(true);
                return;
            }
        }

        // Common submission path. On an exception the button is enabled again and the message is
        // shown; on success a confirmation is shown and the activity finishes.
        SubmitFuelOrder submitFuelOrder = new SubmitFuelOrder();
        SubmitFuelOrderReq data = new SubmitFuelOrderReq();
        data.setPlateNumber(license);
        data.setId(id);
        data.setFsId(fuellingstationId);
        data.setFuelPic(fuelPic);
        data.setMileagePic(mileagePic);
        data.setPrice(txtPrice_q);
        data.setFuelNumber(txtNum_q);
        data.setMileage(fullfare);
        data.setNumber(GlobalData.getInstance().getNumber());
        showLoading();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    bt_submit.setEnabled(true);
                    showView(exp.getMessage());
                    return;
                }
                // The button is enabled again before the activity finishes.
                bt_submit.setEnabled(true);

                showView("提交成功!");
                finishWithAnim();

            }
        });
        submitFuelOrder.request(1,data, intefaceCallback);

    }

	/**
	 * Fetches the fuel type and time text, stations and vehicles for this id and user number. On
	 * an error it shows the message and icl_exception. id_rootview is made visible only in the
	 * success branch.
	 */
	private void initFuelDataNetwork(){
	        InitFuelData initFuelData = new InitFuelData();
	        InitFuelDataReq data = new InitFuelDataReq();
            data.setId(id);
            data.setNumber(GlobalData.getInstance().getNumber());
	        IntefaceCallback intefaceCallback = new IntefaceCallback();
	        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
	            @Override
	            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
	                if (exp != null) {
                        showView(exp.getMessage());
	                    icl_exception.setVisibility(View.VISIBLE);
	                } else {
	                	InitFuelDataRsp rspData = (InitFuelDataRsp) Rsp;
	                	if(rspData != null){

                            tv_fueltype.setText(rspData.getFuelTypeText());
                            tv_time.setText(rspData.getFuelTimeText());

                            // A single station is preset and its picker disabled. Several are
                            // copied into serviceList for the picker dialog, with nothing
                            // preselected.
                            List<InitFuelDataRsp.FuelStations> serviceItem = rspData.getFuelStations();
                            if(serviceItem!=null && serviceItem.size()>0){
                                if(serviceItem.size()==1){
                                    et_fuellingstation.setText(serviceItem.get(0).getName());
                                    et_fuellingstation.setTag(""+serviceItem.get(0).getId());
                                    et_fuellingstation.setEnabled(false);
                                }else{
                                    for(InitFuelDataRsp.FuelStations fuelStation : serviceItem){
                                        serviceList.add(fuelStation);
                                    }
                                }
                            }

                            // A single vehicle is preset with its fuel type and unit, and the
                            // plate picker is disabled. Several all go into licenseList.
                            List<InitFuelDataRsp.PlateNumber> licenseItem = rspData.getVehicles();
                            if(licenseItem!=null && licenseItem.size()>0){
                                if(licenseItem.size()==1){
                                    tv_license.setText(licenseItem.get(0).getPlateNumber());
                                    tv_license.setTag(licenseItem.get(0).getFirstFlag());

                                    tv_fueltype.setText(licenseItem.get(0).getFuelTypeText());
                                    tv_fuelunittext.setText(licenseItem.get(0).getFuelUnitText());
                                    tv_license.setEnabled(false);
                                }else{
                                    // The vehicle whose plate matches the logged-in user's vehicle
                                    // is preselected. If several match, the last one wins.
                                    LoginRsp loginRsp = GlobalData.getInstance().getLoginMessage();
                                    boolean flags = false;
                                    for(InitFuelDataRsp.PlateNumber plageNumber : licenseItem){

                                        if(loginRsp.getVehicleInfo()!=null&&plageNumber.getPlateNumber().equals(loginRsp.getVehicleInfo().getPlateNumber())){
                                            tv_license.setText(plageNumber.getPlateNumber());
                                            tv_license.setTag(plageNumber.getFirstFlag());
                                            tv_fueltype.setText(plageNumber.getFuelTypeText());
                                            tv_fuelunittext.setText(plageNumber.getFuelUnitText());
                                            flags = true;
                                        }
                                        licenseList.add(plageNumber);
                                    }
                                    // With no match, the first vehicle is preselected, so a plate
                                    // and its first flag are always set when at least one vehicle
                                    // came back.
                                    if(flags!=true && licenseItem.size()>0){
                                        tv_license.setText(licenseItem.get(0).getPlateNumber());
                                        tv_license.setTag(licenseItem.get(0).getFirstFlag());

                                        tv_fueltype.setText(licenseItem.get(0).getFuelTypeText());
                                        tv_fuelunittext.setText(licenseItem.get(0).getFuelUnitText());
                                    }
                                }
                            }

	                	}

	                	id_rootview.setVisibility(View.VISIBLE);

                    }

	            }
	        });
	        initFuelData.request(1, data, intefaceCallback);
		}

}
