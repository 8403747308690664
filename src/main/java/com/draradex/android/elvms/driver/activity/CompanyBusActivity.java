/*
 * Shows one commuter-bus dispatch order, identified by the taskNumber and orderStatus extras of
 * the launching intent, and lets the driver report a problem with it or submit it. initData()
 * picks the request from the status: 0, 1 and 2 use the register-data request, any other status
 * uses the detail request. Both responses are cast to DetailRsp and passed to initData(DetailRsp),
 * which fills the views, stores the selectable questions and attaches the click listeners the
 * status allows. processClick then sends taps to the question dialog, the remark expander or the
 * submit request. Each request shows a loading indicator, and its callback hides it first.
 */
package com.draradex.android.elvms.driver.activity;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.DashedLine;
import com.draradex.android.elvms.driver.dialog.MessageTipDialog;
import com.draradex.android.elvms.driver.dialog.MessageTipDialogBtn;
import com.draradex.android.elvms.driver.dialog.QuestionItemDialog;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.detail.Detail;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailReq;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;
import com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata.InitRegisterOrderData;
import com.draradex.android.elvms.driver.interfaceclass.initregisterorderdata.InitRegisterOrderDataReq;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrder;
import com.draradex.android.elvms.driver.interfaceclass.submitorder.SubmitOrderReq;
import com.draradex.android.elvms.driver.interfaceclass.submitquestion.SubmitQuestion;
import com.draradex.android.elvms.driver.interfaceclass.submitquestion.SubmitQuestionReq;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompanyBusActivity extends BaseActivity {

    /**
     * Question choices that initData(DetailRsp) appends from each response. Entries are only ever
     * added, and this list is what QuestionItemDialog shows.
     */
    private List<DetailRsp.Questions> questionses=new ArrayList<>();
    /**
     * Replaced by the intent extra in initData() and sent as the task number by all four requests.
     */
    private String taskNumber="";
    /**
     * Falls back to 3 when the extra is absent. 3 is outside 0–2, so the read-only detail request
     * is chosen.
     */
    private int orderStatus=3;

    /**
     * Set VISIBLE only as the last step of initData(DetailRsp), after every field has been filled.
     */
    @ViewID(id = R.id.id_rootview)
    private FrameLayout id_rootview;

    //问题申报
    @ViewID(id = R.id.tv_questionsubmit)
    private TextView tv_questionsubmit;

    /**
     * Shown together with the question prompt for statuses 0–2 and hidden for any other status.
     */
    @ViewID(id = R.id.line_questionsubmit)
    private DashedLine line_questionsubmit;

    //注意事项
    @ViewID(id = R.id.tv_notice)
    private TextView tv_notice;

    //日期
    @ViewID(id = R.id.tv_date)
    private TextView tv_date;

    //派工单号
    @ViewID(id = R.id.tv_taskNumber)
    private TextView tv_taskNumber;

    //状态
    @ViewID(id = R.id.tv_statustxt)
    private TextView tv_statustxt;

    //车牌号
    @ViewID(id = R.id.tv_platenumber)
    private TextView tv_platenumber;

    //联系人
    @ViewID(id = R.id.tv_contacts)
    private TextView tv_contacts;

    //自编号
    @ViewID(id = R.id.tv_selfnumber)
    private TextView tv_selfnumber;

    //总里程
    @ViewID(id = R.id.tv_totalmileage)
    private TextView tv_totalmileage;

    //备注
    @ViewID(id = R.id.ll_remark)
    private LinearLayout ll_remark;

    //备注内容
    @ViewID(id = R.id.tv_remark)
    private TextView tv_remark;

    //里程详情
    @ViewID(id = R.id.ll_mileagedetails)
    private LinearLayout ll_mileagedetails;

    /**
     * Visible for statuses 0–2, but it gets a click listener only for 0 and 2. For 1 it stays
     * visible with a gray background and no listener.
     */
    @ViewID(id = R.id.bt_submit)
    private Button bt_submit;

    //备注图标
    @ViewID(id = R.id.tv_remark_ico)
    private ImageButton tv_remark_ico;

    /**
     * Collapsible remark body that taps on ll_remark toggle. That tap works only when the response
     * had a non-empty remark, because only then is the listener attached.
     */
    @ViewID(id = R.id.ll_layout_remark)
    private LinearLayout ll_layout_remark;

    //联系人手机号
    @ViewID(id = R.id.tv_contactsmobile)
    private TextView tv_contactsmobile;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_companybus_register);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "通勤车登记", R.mipmap.icon_back, null);
        // Read before the branch below because both requests send it.
        taskNumber=getIntent().getStringExtra("taskNumber");
        orderStatus=getIntent().getIntExtra("orderStatus",3);
        if(orderStatus==0||orderStatus==1
                ||orderStatus==2){
            //状态0、1、2为可修改状态，调用登记接口，否则调用详情接口
            initRegisterOrderDataNetwork();
        }else{
            loadOrderdetailNetwork();
        }
    }

    /**
     * Left empty because every listener here depends on the order's status, which is only known
     * once a response reaches initData(DetailRsp).
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_questionsubmit:
                if (questionses==null&&questionses.size()==0){
                    break;
                }
                // The dialog gets the accumulated questionses list. selected(Object) receives the
                // chosen entry, casts it to DetailRsp.Questions and sends it unless it is null.
                QuestionItemDialog dialog=new QuestionItemDialog(questionses);
                dialog.setQuestionDialogAction(
                        new QuestionItemDialog.QuestionDialogAction() {
                    @Override
                    public void selected(Object val) {
                        DetailRsp.Questions q=(DetailRsp.Questions)val;
                        if(q!=null){
                            submitQuestionNetwork(q);
                            Log.e("选中问题","="+q.getReason());
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(),"dialog");
                break;
            // Toggles the remark body and swaps the arrow: icon_arrow_b when collapsed,
            // icon_arrow_t when expanded.
            case R.id.ll_remark:
                if(ll_layout_remark.getVisibility()== View.VISIBLE){
                    ll_layout_remark.setVisibility(View.GONE);
                    tv_remark_ico.setImageResource(R.mipmap.icon_arrow_b);
                }else {
                    ll_layout_remark.setVisibility(View.VISIBLE);
                    tv_remark_ico.setImageResource(R.mipmap.icon_arrow_t);
                }
                break;
            // Only reachable for statuses 0 and 2, the only cases in which initData(DetailRsp)
            // attaches this listener.
            case R.id.bt_submit:
                submitOrderNetwork();
                break;
        }
    }

    /**
     * Reports the chosen problem with the driver number from GlobalData, taskNumber, and the
     * question's reason and type. The response object is ignored. Only the exception message or a
     * success text is shown, in a MessageTipDialogBtn.
     */
    private void submitQuestionNetwork(DetailRsp.Questions q){
        SubmitQuestion submitquestion=new SubmitQuestion();
        SubmitQuestionReq submitQuestionReq=new SubmitQuestionReq();
        submitQuestionReq.setNumber(GlobalData.getInstance().getNumber());
        submitQuestionReq.setTaskNumber(taskNumber);
        submitQuestionReq.setReason(q.getReason());
        submitQuestionReq.setType(q.getType());
        showLoading();
        IntefaceCallback intefaceCallback=new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if(exp!=null){
                    final MessageTipDialogBtn messageTipDialog=new MessageTipDialogBtn(R.mipmap.icon_failure, exp.getMessage(),"知道了");
                    messageTipDialog.show(getSupportFragmentManager(),"messageTipDialog");
                }else {
                    final MessageTipDialogBtn messageTipDialog=new MessageTipDialogBtn(R.mipmap.icon_success, "问题申报成功","知道了");
                    messageTipDialog.show(getSupportFragmentManager(),"messageTipDialog");
                }

            }
        });
        submitquestion.request(1,submitQuestionReq,intefaceCallback);

    }

    /**
     * Submits the order with only the driver number and taskNumber. The result is shown only in a
     * MessageTipDialog. The screen is not reloaded, so the status text and button keep their
     * earlier state after success.
     */
    private void submitOrderNetwork(){
        SubmitOrder submitOrder=new SubmitOrder();
        SubmitOrderReq req=new SubmitOrderReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback intefaceCallback=new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if(exp!=null){
                    MessageTipDialog dialog=new MessageTipDialog(exp.getMessage(),R.mipmap.icon_failure);
                    dialog.show(getSupportFragmentManager(), "messageTipDialog");
                }else{
                    MessageTipDialog dialog=new MessageTipDialog("提交成功!",R.mipmap.icon_success);
                    dialog.show(getSupportFragmentManager(),"messageTipDialog");
                }
            }
        });
        submitOrder.request(1,req,intefaceCallback);

    }

    /**
     * Read-only path for statuses outside 0–2. On error it passes the message to showView, and
     * with a null response it does nothing. In both cases initData(DetailRsp) is skipped, so
     * id_rootview is never made visible.
     */
    private void loadOrderdetailNetwork() {
        Detail detail = new Detail();
        DetailReq req = new DetailReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);

        showLoading();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    showView(exp.getMessage());
                } else {
                    DetailRsp d= (DetailRsp) Rsp;
                    if(d!=null){
                        initData(d);
                    }
                }
            }
        });
        detail.request(1, req, intefaceCallback);
    }

    /**
     * Sends the same fields and handles the callback exactly like the detail request. Its response
     * is also cast to DetailRsp, so both paths share initData(DetailRsp).
     */
    private void initRegisterOrderDataNetwork(){
        InitRegisterOrderData registerOrderData=new InitRegisterOrderData();
        InitRegisterOrderDataReq req=new InitRegisterOrderDataReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback intefaceCallback=new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    showView(exp.getMessage());
                } else {
                    DetailRsp d= (DetailRsp) Rsp;
                    if(d!=null){
                        initData(d);
                    }
                }
            }
        });
        registerOrderData.request(1, req, intefaceCallback);
    }

    /**
     * Decides from the response's own status, not from the orderStatus extra. Status 2 with
     * questions gives a clickable prompt and a clickable submit button. Status 1 shows the prompt
     * and a gray button, neither clickable. Status 3 hides the notice, prompt, dashed line and
     * button.
     */
    private void initData(DetailRsp d) {
        if (d.getQuestions()!=null&&d.getQuestions().size()>0){
            questionses.addAll(d.getQuestions());
        }
        if (d.getStatus() == 0 || d.getStatus() == 1
                || d.getStatus() == 2) {
            tv_questionsubmit.setText(Html.fromHtml("公路行车路单由管理员配置，若与您的行程有差异，请点击<font color='#4f9de0'>问题申报</font>"));
            tv_questionsubmit.setTag(d.getStatus());
            // Status 1 still shows the prompt text, but only 0 or 2 together with at least one
            // question makes it open the dialog.
            if (questionses!=null&&questionses.size()>0&&(d.getStatus() == 2
                    || d.getStatus() == 0)) {
                tv_questionsubmit.setOnClickListener(CompanyBusActivity.this);
            }
            line_questionsubmit.setVisibility(View.VISIBLE);
        } else {
            tv_notice.setVisibility(View.GONE);
            tv_questionsubmit.setVisibility(View.GONE);
            line_questionsubmit.setVisibility(View.GONE);
        }
        //时间，例：12月25日 12:30  至  12月26日 15:36
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // Start and end strings are turned into epoch milliseconds by Utils.toLong and formatted
        // with the pattern above in the device's default time zone.
        tv_date.setText(sdf.format(new Date(Utils.toLong(d.getStartDate())))
                +"  至  "+sdf.format(new Date(Utils.toLong(d.getEndDate()))));
        tv_taskNumber.setText("派工单号："+d.getTaskNumber());
        tv_statustxt.setText(d.getStatusText());
        tv_platenumber.setText("车牌号："+d.getPlateNumber());
        tv_contacts.setText("联系人："+d.getContacts()+"("+d.getContactsMobile()+")");
        tv_selfnumber.setText("自编号："+d.getSelfNumber());
        tv_totalmileage.setText(d.getTotalMileage());
        if (d.getRemark() != null && !"".equals(d.getRemark())) {
            ll_remark.setOnClickListener(this);
        }
        tv_remark.setText("  " + d.getRemark());

        // One row from item_highway_way_bill is inflated for each non-null mileage entry, and null
        // entries are skipped. Rows are only appended to ll_mileagedetails, never removed.
        if (d.getMileageDetails() != null && d.getMileageDetails().size() > 0) {
            for (int i = 0; i < d.getMileageDetails().size(); i++) {
                DetailRsp.MileageDetails mileageDetails = d.getMileageDetails().get(i);
                if (mileageDetails != null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_highway_way_bill, null);
                    TextView tv_startLine = (TextView) view.findViewById(R.id.tv_startLine);
                    tv_startLine.setText(mileageDetails.getStartStation());
                    TextView tv_endLine = (TextView) view.findViewById(R.id.tv_endLine);
                    tv_endLine.setText(mileageDetails.getEndStation());
                    TextView tv_emptymileage = (TextView) view.findViewById(R.id.tv_emptymileage);
                    tv_emptymileage.setText(mileageDetails.getEmptyMileage());
                    TextView tv_weightmileage = (TextView) view.findViewById(R.id.tv_weightmileage);
                    tv_weightmileage.setText(mileageDetails.getWeightMileage());
                    ll_mileagedetails.addView(view);
                }
            }
        }
        if (d.getStatus() == 0||d.getStatus() == 1
                || d.getStatus() == 2) {
            bt_submit.setVisibility(View.VISIBLE);
            if (d.getStatus() != 1) {
                bt_submit.setOnClickListener(CompanyBusActivity.this);
            } else {
                //状态1无提交功能
                bt_submit.setBackgroundResource(R.drawable.corners_button_bg_gray);
            }
        } else {
            bt_submit.setVisibility(View.GONE);
        }
        // Done last so the content appears only after every view above has been filled.
        id_rootview.setVisibility(View.VISIBLE);
    }
}
