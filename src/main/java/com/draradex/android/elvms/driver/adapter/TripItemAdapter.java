/*
 * Binds completed-trip records of type CompleteOrderListRsp to rows showing status text, title,
 * start time and plate badge. getView inflates item_tripitem only when no recycled view arrives,
 * and keeps the child views in a ViewHolder set as the row's tag. setValues fills those views on
 * every bind. It reads the current login from GlobalData to hide the plate of the driver's own
 * vehicle, and stores task number, type and status as view tags.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.completeorderlist.CompleteOrderListRsp;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 行程完成任务页面列表适配器
 */

public class TripItemAdapter extends BaseObjectAdapter {

    public TripItemAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row brings its ViewHolder in its tag, so findViewById runs only for freshly
        // inflated rows.
        if(convertView == null) {
            convertView = View.inflate(parent.getContext() , R.layout.item_tripitem , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list must hold CompleteOrderListRsp objects; any other element makes this cast
        // throw.
        CompleteOrderListRsp data = (CompleteOrderListRsp) mDatas.get(position);
        holder.setValues(data);

        return convertView;
    }

    private class ViewHolder{
        private TextView
                tv_statustxt ,  //订单状态
                tv_car_name ,   //订单标题
                tv_time_start , //开始时间
                tv_car_id;   //车辆车牌号

        public ViewHolder(View view) {
            tv_statustxt = (TextView) view.findViewById(R.id.tv_statustxt);
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            tv_time_start = (TextView) view.findViewById(R.id.tv_time_start);
            tv_car_id = (TextView) view.findViewById(R.id.tv_car_id);
        }

        public void setValues(CompleteOrderListRsp data) {

            LoginRsp loginRsp = GlobalData.getInstance().getLoginMessage();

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
                    // The driver's own plate is hidden on completed trips too; a null login plate
                    // matches no row.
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


            // The task number is kept only as a tag on the title view.
            tv_car_name.setTag(data.getTaskNumber());
            tv_car_name.setText(data.getTitle());

            // Formats as two-digit month and day plus 24-hour time, in the default locale and time
            // zone; Date reads the Utils.toLong value as milliseconds since the epoch.
            SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("MM月dd日 HH:mm");
            String date = sDateFormat.format(new    Date(Utils.toLong(data.getStartDate())));

            tv_time_start.setText(date);
            // Type and status are stored as tags beside the visible time and status text; this
            // adapter never reads them back.
            tv_time_start.setTag(data.getType());
            tv_statustxt.setText(data.getStatusText());
            tv_statustxt.setTag(data.getStatus());
        }
    }
}
