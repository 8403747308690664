/*
 * Binds each pending-task record in the base adapter's list to a row showing plate badge, title
 * and start time. getView inflates item_cart_backlog only when no reusable view is given, keeps
 * the child views in a ViewHolder stored as the row's tag, then casts the item at that position to
 * WaitingOrderListRsp and passes it to setValues. setValues reads the login result from the
 * GlobalData singleton on each bind to decide whether the plate is shown. It also leaves the
 * record's id, task number, type and status on child views as tags.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.waitingorderlist.WaitingOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待办任务适配器
 */

public class BacklogAdapter extends BaseObjectAdapter {

    public BacklogAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs once per
        // inflated row; the cast in the else branch needs every reused view to have come from this
        // branch.
        if(convertView == null) {
            convertView = View.inflate(parent.getContext() , R.layout.item_cart_backlog , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each list element must be a WaitingOrderListRsp, or this cast throws ClassCastException.
        WaitingOrderListRsp data = (WaitingOrderListRsp) mDatas.get(position);
        holder.setValues(data);

        return convertView;
    }

    private class ViewHolder{
        private TextView
            tv_car_id ,  //车牌号
            tv_car_name ,   //车辆名字
            tv_time_start;   //车辆时间

        private ImageView
                im_time_ico;

        public ViewHolder(View view) {
            tv_car_id = (TextView) view.findViewById(R.id.tv_car_id);
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            tv_time_start = (TextView) view.findViewById(R.id.tv_time_start);
            im_time_ico = (ImageView) view.findViewById(R.id.im_time_ico);
        }

        public void setValues(WaitingOrderListRsp data) {
            // The record id is kept as the icon's tag; nothing in this adapter reads it back.
            im_time_ico.setTag(data.getId());
            LoginRsp loginRsp = GlobalData.getInstance().getLoginMessage();

            tv_car_id.setText(data.getPlateNumber());
            tv_car_id.setTag(data.getTaskNumber());

            //车牌背景图
            if("1".equals(data.getPlateColor())){
                tv_car_id.setBackgroundResource(R.mipmap.icon_carid_blue);
            }else {
                tv_car_id.setBackgroundResource(R.mipmap.icon_carid_orange);
            }
            //车牌是否为空
            if(data.getPlateNumber() == null || "".equals(data.getPlateNumber())){
                tv_car_id.setVisibility(View.INVISIBLE);
            }else{

                if(loginRsp!=null&&loginRsp.getVehicleInfo()!=null){
                    // A row for the logged-in driver's own vehicle hides its plate; a null login
                    // vehicle plate matches no row.
                    if(data.getPlateNumber().equals(loginRsp.getVehicleInfo().getPlateNumber())){
                        tv_car_id.setVisibility(View.INVISIBLE);
                    }else{
                        tv_car_id.setText(data.getPlateNumber());
                        tv_car_id.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_car_id.setText(data.getPlateNumber());
                    tv_car_id.setVisibility(View.VISIBLE);
                }

            }
            //设置车辆名称
            tv_car_name.setText(data.getTitle());
            tv_car_name.setTag(data.getType());
            //设置时间
            SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("MM月dd日 HH:mm");
            String date = sDateFormat.format(new    Date(Utils.toLong(data.getStartDate())));
            tv_time_start.setText(date);
            tv_time_start.setTag(data.getStatus());

        }
    }
}
