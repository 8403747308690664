/*
 * Shows the detail of one task. The task number and title arrive as intent extras, and the title
 * goes into the header. An OtherDetail request then sends the user's number and the task number,
 * and the response supplies the start and end dates, plate number, remark and a photo. The root
 * view is made visible only after a non-null response has filled the fields. Errors only show
 * their message, and there are no click handlers.
 */
package com.draradex.android.elvms.driver.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.otherdetail.OtherDetail;
import com.draradex.android.elvms.driver.interfaceclass.otherdetail.OtherDetailReq;
import com.draradex.android.elvms.driver.interfaceclass.otherdetail.OtherDetailRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

/**
 * 其他详情
 */
public class MaintenanceActivity extends BaseActivity {

    @ViewID(id = R.id.tv_starttime)
    private TextView tv_starttime;
    @ViewID(id = R.id.tv_endtime)
    private TextView tv_endtime;
    @ViewID(id = R.id.tv_platenumber)
    private TextView tv_platenumber;
    @ViewID(id = R.id.tv_remark)
    private TextView tv_remark;
    @ViewID(id = R.id.iv_photopatch)
    private ImageView iv_photopatch;
    @ViewID(id = R.id.id_rootview)
    private FrameLayout id_rootview;

    /**
     * These defaults are replaced in initData by the intent extras. getStringExtra returns null
     * when an extra is absent, for example if a caller omits detailTitle.
     */
    String taskNumber = "";
    String detailTitle = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_maintenance);
    }

    @Override
    protected void initData() {
        // OtherActivity fills both extras from the tapped row's title tag and text.
        taskNumber = getIntent().getStringExtra("taskNumber");
        detailTitle = getIntent().getStringExtra("detailTitle");
        setDefaultTitle(this, detailTitle, R.mipmap.icon_back, null);

        otherDetailNetwork();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processClick(View view) {

    }

    //请求网络
    private void otherDetailNetwork(){
        final OtherDetail otherDetail = new OtherDetail();
        OtherDetailReq otherDetailReq = new OtherDetailReq();
        // The request pairs the user number stored in GlobalData with this screen's task number.
        otherDetailReq.setNumber(GlobalData.getInstance().getNumber());
        otherDetailReq.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    showView(exp.getMessage());
                } else {
                    OtherDetailRsp data = (OtherDetailRsp) Rsp;
                   // A null response is ignored silently, which leaves the root view hidden.
                   if (data!=null){
                       initData(data);
                   }
                }
            }
        });
        otherDetail.request(1,otherDetailReq,intefaceCallback);
    }

    /**
     * This initData overload takes the response. It fills every field, hands the photo URL to the
     * shared ImageLoader to load into iv_photopatch, and reveals id_rootview last, so the fields
     * are set before the content shows.
     */
    private void initData(OtherDetailRsp data){
        tv_starttime.setText(data.getStartDateText());
        tv_endtime.setText(data.getEndDateText());
        tv_platenumber.setText(data.getPlateNumber());
        tv_remark.setText(data.getRemark());
        ImageLoader.getInstance().displayImage(data.getPhotoPatch(),iv_photopatch);
        id_rootview.setVisibility(View.VISIBLE);
    }
}
