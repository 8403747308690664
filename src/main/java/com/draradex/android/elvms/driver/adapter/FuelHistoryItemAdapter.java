/*
 * Shows fuel-purchase records as rows of time, station, fuel type and number, unit price, plate,
 * mileage and amount, each with a link to view its receipt. getView reuses a row when one is
 * passed, or else inflates item_fuelhistory_list and tags it with a ViewHolder. setValues fills
 * that row from a FuelListRsp. The activity given to the constructor is kept, so a tap on a
 * receipt can call its showImgDialog with the record's picture path.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.activity.FuelHistoryItemActivity;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.fuellist.FuelListRsp;

import java.util.List;

/**
 * 加油记录列表适配器
 */

public class FuelHistoryItemAdapter extends BaseObjectAdapter {


    /**
     * Held only for the receipt click, which calls showImgDialog on it.
     */
    private FuelHistoryItemActivity activity;

    public FuelHistoryItemAdapter(FuelHistoryItemActivity activity , BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
        this.activity = activity ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(parent.getContext() , R.layout.item_fuelhistory_list , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // List elements must be FuelListRsp instances for this cast to succeed.
        FuelListRsp data = (FuelListRsp) mDatas.get(position);
        holder.setValues(data);

        return convertView;
    }

    private class ViewHolder{

        private TextView
                tv_time ,   //单据创建时间
                tv_servicename ,    //服务站名称
                tv_fueltype ,   //油类型
                tv_fuelprice,   //油单价
                tv_license, //车牌号
                tv_mileage, //里程
                tv_totalprice , //加油小计
                tv_queryticket; //查看小票


        public ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_servicename = (TextView) view.findViewById(R.id.tv_servicename);
            tv_fueltype = (TextView) view.findViewById(R.id.tv_fueltype);
            tv_fuelprice = (TextView) view.findViewById(R.id.tv_fuelprice);
            tv_license = (TextView) view.findViewById(R.id.tv_license);
            tv_mileage = (TextView) view.findViewById(R.id.tv_mileage);
            tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);
            tv_queryticket = (TextView) view.findViewById(R.id.tv_queryticket);
        }

        public void setValues(final FuelListRsp data) {

            tv_time.setText(data.getFuelTimeText());
            tv_servicename.setText(data.getFuelStationText());
            // Labels are built by string concatenation, so a null field appears as the text null.
            // For example, a price of 6.5 renders as 单价：6.5元.
            tv_fueltype.setText(data.getFuelTypeText() + "：" + data.getFuelNumber());
            tv_fuelprice.setText("单价：" + data.getPrice() + "元");
            tv_license.setText(data.getPlateNumber());
            tv_mileage.setText("里程：" + data.getMileage() + "公里");
            tv_totalprice.setText(data.getAmount() + "元");

            //车牌背景图
            if("1".equals(data.getPlateColor())){
                tv_license.setBackgroundResource(R.mipmap.icon_carid_blue);
            }else {
                tv_license.setBackgroundResource(R.mipmap.icon_carid_orange);
            }

            //设置查看小票点击事件
            tv_queryticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showImgDialog(data.getFuelPicPatch());
                }
            });
        }
    }
}
