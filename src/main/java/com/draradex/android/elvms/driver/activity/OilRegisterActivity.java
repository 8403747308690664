/*
 * Offers three fuel-registration choices. Register-now opens RegisterNowActivity with id "-1", and
 * the history button opens FuelHistoryItemActivity, both with the slide-right transition.
 * Register-later sends a WaitRegisterFuelOrder request carrying the user's number; when it
 * succeeds it shows a MessageTipDialogBtn, and when it fails it shows the error message.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.dialog.MessageTipDialogBtn;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder.WaitRegisterFuelOrder;
import com.draradex.android.elvms.driver.interfaceclass.waitregisterfuelorder.WaitRegisterFuelOrderReq;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

/**
 * 加油登记
 */
public class OilRegisterActivity extends BaseActivity {

    @ViewID(id = R.id.ib_registernow)
    private ImageButton ib_registernow;
    @ViewID(id = R.id.imb_fuelhistory)
    private ImageButton imb_fuelhistory;
    @ViewID(id = R.id.ib_laterdate)
    private ImageButton ib_laterdate;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_oilregister);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this,"加油登记", R.mipmap.icon_back,null);
    }

    @Override
    protected void initListener() {
        // Passing the activity as the listener sends taps to processClick, which switches on the
        // view id.
        ib_registernow.setOnClickListener(this);
        imb_fuelhistory.setOnClickListener(this);
        ib_laterdate.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.ib_registernow://立即登记
                // The id extra is passed as the string "-1" rather than a number, so
                // RegisterNowActivity receives it as a String extra.
                startActivity(new Intent(mContext,RegisterNowActivity.class).putExtra("id","-1"));
                startSlideRightInAnim();
                break;
            case R.id.ib_laterdate://稍后登记
                // This choice does not navigate; the outcome appears only from the request
                // callback.
                laterRegisteretwork();
                break;
            case R.id.imb_fuelhistory://加油历史
                startActivity(new Intent(mContext,FuelHistoryItemActivity.class));
                startSlideRightInAnim();
                break;
        }
    }

    /***
     * 请求稍后登记
     */
    private void laterRegisteretwork(){
        final WaitRegisterFuelOrder waitRegisterFuelOrder = new WaitRegisterFuelOrder();
        WaitRegisterFuelOrderReq waitRegisterFuelOrderReq = new WaitRegisterFuelOrderReq();
        // Only the user number from GlobalData is sent; no order details are attached.
        waitRegisterFuelOrderReq.setNumber(GlobalData.getInstance().getNumber());
        showLoading();
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // The response body is never read. Any reply without an exception counts as
                // success and opens the tip dialog, and an exception only shows its message.
                hideLoading();
                if (exp != null) {
                    showView(exp.getMessage());
                } else {
                    MessageTipDialogBtn messageTipDialogBtn = new MessageTipDialogBtn();
                    messageTipDialogBtn.show(getSupportFragmentManager(), "messageTipDialogBtn");
                }
            }
        });
        waitRegisterFuelOrder.request(1,waitRegisterFuelOrderReq, intefaceCallback);
    }
}
