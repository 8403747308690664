/*
 * Shows one chartered-bus dispatch order for the current driver and lets them report a problem
 * with it or submit it. initData() reads the task number and status from the launching Intent and,
 * by status, fetches the order through either the register-init call or the detail call. Both
 * callbacks cast the response to DetailRsp and pass it to initData(DetailRsp), which fills the
 * views, stores the selectable questions and wires click listeners according to the order's
 * status. processClick then routes taps to the question dialog, the remark toggle or the submit
 * request; each network call shows a loading indicator that its callback hides.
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

public class CharteredBusActivity extends BaseActivity {

    @ViewID(id = R.id.id_rootview)
    private FrameLayout id_rootview;
    @ViewID(id = R.id.tv_date)
    private TextView tv_date;
    @ViewID(id = R.id.tv_taskNumber)
    private TextView tv_taskNumber;
    @ViewID(id = R.id.tv_statustxt)
    private TextView tv_statustxt;
    @ViewID(id = R.id.tv_questionsubmit)
    private TextView tv_questionsubmit;
    @ViewID(id = R.id.tv_platenumber)
    private TextView tv_platenumber;
    @ViewID(id = R.id.tv_contacts)
    private TextView tv_contacts;
    @ViewID(id = R.id.tv_selfnumber)
    private TextView tv_selfnumber;
    @ViewID(id = R.id.tv_totalmileage)
    private TextView tv_totalmileage;
    @ViewID(id = R.id.tv_remark)
    private TextView tv_remark;
    @ViewID(id = R.id.ll_mileagedetails)
    private LinearLayout ll_mileagedetails;
    @ViewID(id = R.id.bt_submit)
    private Button bt_submit;
    @ViewID(id = R.id.tv_contactsmobile)
    private TextView tv_contactsmobile;
    @ViewID(id = R.id.ll_remark)
    private LinearLayout ll_remark;
    @ViewID(id = R.id.tv_remark_ico)
    private ImageButton tv_remark_ico;
    @ViewID(id = R.id.tv_notice)
    private TextView tv_notice;

    /**
     * Questions the driver can report, appended from each DetailRsp passed to initData(DetailRsp)
     * and handed to the question dialog.
     */
    private List<DetailRsp.Questions> questionses = new ArrayList<DetailRsp.Questions>();
    /**
     * Overwritten from the Intent in initData(); getStringExtra yields null when the extra is
     * missing, and that value is then sent as the task number in every request.
     */
    private String taskNumber = "";
    /**
     * Also overwritten from the Intent; it stays 3 when the extra is absent, which routes loading
     * to the detail call.
     */
    private int orderStatus = 3;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_charteredbus_register);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "包车登记", R.mipmap.icon_back, null);
        taskNumber = getIntent().getStringExtra("taskNumber");
        orderStatus = getIntent().getIntExtra("orderStatus",3);
        // Statuses 0, 1 and 2 load through the register-init call, any other value through the
        // detail call; for example the default 3 goes to loadOrderdetailNetwork(). Both paths end
        // in initData(DetailRsp).
        if(orderStatus == 0 || orderStatus == 1 || orderStatus == 2){
            initRegisterOrderDataNetwork();
        }else {
            loadOrderdetailNetwork();
        }
    }

    /**
     * Left empty because the click listeners are attached in initData(DetailRsp), once the order's
     * status is known.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Only clickable when initData(DetailRsp) registered it, that is for status 0 or 2
            // with at least one stored question; the dialog lists those questions and hands back
            // the chosen one.
            case R.id.tv_questionsubmit:
                if(questionses != null || questionses.size() != 0) {
                    QuestionItemDialog dialog = new QuestionItemDialog(questionses);
                    dialog.setQuestionDialogAction(new QuestionItemDialog.QuestionDialogAction() {
                        @Override
                        public void selected(Object selectedItem) {
                            // The dialog returns the selection as Object, so it is cast back; a
                            // null selection sends nothing.
                            DetailRsp.Questions questions = (DetailRsp.Questions) selectedItem;
                            if(questions != null){
                                submitQuestionNetwork(questions);
                                Log.e("选中问题", "="+questions.getReason());
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            // Registered only when the remark is non-empty; each tap flips the remark between
            // shown and hidden and swaps the arrow icon to match.
            case R.id.ll_remark:
                if(tv_remark.getVisibility() == View.VISIBLE){
                    tv_remark.setVisibility(View.GONE);
                    tv_remark_ico.setImageResource(R.mipmap.icon_arrow_b);
                }else {
                    tv_remark.setVisibility(View.VISIBLE);
                    tv_remark_ico.setImageResource(R.mipmap.icon_arrow_t);
                }
                break;
            // Only clickable for status 0 or 2; status 1 shows the button greyed and without a
            // listener.
            case R.id.bt_submit:
                submitOrderNetwork();
                break;
        }
    }

    /**
     * Reports the chosen question's reason and type against this task for the current driver
     * number. The callback shows either the exception message or a success notice; the order views
     * are not reloaded.
     */
    private void submitQuestionNetwork(final DetailRsp.Questions questions) {
        SubmitQuestion submitQuestion = new SubmitQuestion();
        SubmitQuestionReq req = new SubmitQuestionReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        req.setReason(questions.getReason());
        req.setType(questions.getType());
        // Shown before request() and hidden as the first step of the callback, so both the error
        // and the success branch clear it.
        showLoading();
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    MessageTipDialogBtn tipDialog = new MessageTipDialogBtn(R.mipmap.icon_failure,
                            exp.getMessage(), "知道了");
                    tipDialog.show(getSupportFragmentManager(), "messageTipDialog");
                } else {
                    MessageTipDialogBtn tipDialog = new MessageTipDialogBtn(R.mipmap.icon_success,
                            "问题申报成功", "知道了");
                    tipDialog.show(getSupportFragmentManager(), "messageTipDialog");
                }
            }
        });
        submitQuestion.request(1, req, callback);
    }

    /**
     * 提交行程单
     */
    private void submitOrderNetwork() {
        // Sends only the driver number and task number; the outcome appears as a MessageTipDialog
        // with either the error text or a success message, and the status text and button are left
        // as they were.
        SubmitOrder submitOrder = new SubmitOrder();
        SubmitOrderReq req = new SubmitOrderReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    MessageTipDialog tipDialog = new MessageTipDialog(exp.getMessage(), R.mipmap.icon_failure);
                    tipDialog.show(getSupportFragmentManager(), "messageTipDialog");
                } else {
                    MessageTipDialog tipDialog = new MessageTipDialog("提交成功!", R.mipmap.icon_success);
                    tipDialog.show(getSupportFragmentManager(), "messageTipDialog");
                }
            }
        });
        submitOrder.request(1, req, callback);
    }

    /**
     * 调用高速行程单详情接口
     */
    private void loadOrderdetailNetwork() {
        // Detail path, used for any order status other than 0, 1 and 2. On failure showView
        // receives the exception message and the order views are not filled; a null response is
        // ignored.
        Detail detail = new Detail();
        DetailReq req = new DetailReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                hideLoading();
                if (exp != null) {
                    showView(exp.getMessage());
                } else {
                    // The callback delivers the response as Object, so it is cast to the type this
                    // call returns.
                    DetailRsp data = (DetailRsp) Rsp;
                    if (data != null) {
                        initData(data);
                    }
                }
            }
        });
        detail.request(1, req, callback);
    }

    /**
     * 调用路单查询初始化接口
     */
    private void initRegisterOrderDataNetwork() {
        // Used for statuses 0 to 2. Its response is also cast to DetailRsp, so both loading paths
        // share initData(DetailRsp) for display.
        InitRegisterOrderData initRegisterOrderData = new InitRegisterOrderData();
        InitRegisterOrderDataReq req = new InitRegisterOrderDataReq();
        req.setNumber(GlobalData.getInstance().getNumber());
        req.setTaskNumber(taskNumber);
        showLoading();
        IntefaceCallback callback = new IntefaceCallback();
        callback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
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
        initRegisterOrderData.request(1, req, callback);
    }

    /**
     * Binds one order response to the screen and decides which actions are live. Questions are
     * appended before the status checks because the question link is only made clickable when that
     * list is non-empty.
     */
    private void initData(DetailRsp data) {
        if(data.getQuestions() != null && data.getQuestions().size() > 0) {
            questionses.addAll(data.getQuestions());
        }

        // For statuses 0 to 2 the question link shows a prompt whose trailing phrase is coloured
        // by the font tag, and the status is kept as the view's tag. For example status 1 shows
        // the prompt but gets no listener, while any status outside 0 to 2 hides both the notice
        // and the link.
        if(data.getStatus() == 0 || data.getStatus() == 1 || data.getStatus() == 2){
            tv_questionsubmit.setText(Html.fromHtml("公路行车路单由管理员配置，若与您的行程有差异，请点击<font color='#4f9de0'>问题申报</font>"));
            tv_questionsubmit.setTag(data.getStatus());
            if(questionses != null && questionses.size() > 0 && (data.getStatus() == 2 || data.getStatus() == 0)){
                tv_questionsubmit.setOnClickListener(this);
            }
        }else {
            tv_notice.setVisibility(View.GONE);
            tv_questionsubmit.setVisibility(View.GONE);
        }
        // Start and end are converted with Utils.toLong and passed to Date, which reads them as
        // milliseconds since the epoch; the pattern gives two-digit month and day plus 24-hour
        // time, and the two values are joined by a separator.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        tv_date.setText(simpleDateFormat.format(new Date(Utils.toLong(data.getStartDate()))) + "  至  " + simpleDateFormat.format(new Date(Utils.toLong(data.getEndDate()))));
        tv_taskNumber.setText("派工单号：" + data.getTaskNumber());
        tv_statustxt.setText(data.getStatusText());
        tv_platenumber.setText("车牌号：" + data.getPlateNumber());
        tv_contacts.setText("联系人：" + data.getContacts()+"("+data.getContactsMobile()+")");
        tv_selfnumber.setText("自编号：" + data.getSelfNumber());
        tv_totalmileage.setText(data.getTotalMileage());
        // The remark toggle is wired only for a non-empty remark; the text is set either way,
        // indented by two spaces.
        if(data.getRemark() != null && !"".equals(data.getRemark()))
            ll_remark.setOnClickListener(this);
        tv_remark.setText("  " + data.getRemark());
        // One row from item_highway_way_bill is inflated per non-null mileage entry and appended
        // to the container in list order. Inflating with a null parent means the item root's
        // layout attributes are not applied, and addView supplies default ones.
        if(data.getMileageDetails() != null && data.getMileageDetails().size() > 0){
            for(int i = 0; i < data.getMileageDetails().size(); i++) {
                DetailRsp.MileageDetails mileageDetails = data.getMileageDetails().get(i);
                if(mileageDetails != null){
                    View mView = LayoutInflater.from(mContext).inflate(R.layout.item_highway_way_bill, null);
                    TextView tv_startLine = (TextView) mView.findViewById(R.id.tv_startLine);
                    tv_startLine.setText(mileageDetails.getStartStation());
                    TextView tv_endLine = (TextView) mView.findViewById(R.id.tv_endLine);
                    tv_endLine.setText(mileageDetails.getEndStation());
                    TextView tv_emptymileage = (TextView) mView.findViewById(R.id.tv_emptymileage);
                    tv_emptymileage.setText(mileageDetails.getEmptyMileage());
                    TextView tv_weightmileage = (TextView) mView.findViewById(R.id.tv_weightmileage);
                    tv_weightmileage.setText(mileageDetails.getWeightMileage());
                    ll_mileagedetails.addView(mView);
                }
            }
        }
        // The submit button appears only for statuses 0 to 2: statuses 0 and 2 get a click
        // listener, while status 1 gets only the grey background and stays inert.
        if(data.getStatus() == 0 || data.getStatus() == 1 || data.getStatus() == 2){
            bt_submit.setVisibility(View.VISIBLE);
            if(data.getStatus() != 1)
                bt_submit.setOnClickListener(this);
            else
                bt_submit.setBackgroundResource(R.drawable.corners_button_bg_gray);
        }
        // The root view is made visible only here, after every field is bound; when a request
        // fails, showView is called instead and this line is not reached.
        id_rootview.setVisibility(View.VISIBLE);

    }
}
