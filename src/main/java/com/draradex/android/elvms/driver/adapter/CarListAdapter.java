/*
 * Fills each trip row from a TypeOrderListRsp with plate badge, title, start time and status text.
 * getView inflates item_car_list only when no recycled view is passed, and keeps the looked-up
 * child views in a ViewHolder tagged on the row. setValues then writes the record's fields,
 * checking the logged-in vehicle held by GlobalData to decide whether the plate is shown. Status
 * and task number are left as tags on the status and title views.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 车次列表显示
 */

public class CarListAdapter extends BaseObjectAdapter {

    public CarListAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reused rows already hold their ViewHolder as their tag, so the child lookups run only
        // once per inflated view.
        if(convertView == null) {
            convertView = View.inflate(parent.getContext() , R.layout.item_car_list , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element of the list must be a TypeOrderListRsp; any other type makes this cast
        // throw.
        TypeOrderListRsp data = (TypeOrderListRsp) mDatas.get(position);
        holder.setValues(data);

        return convertView;
    }

    private class ViewHolder{
        private TextView
                tv_car_name ,   //单据名称
                tv_time ,   //单据创建时间
                tv_right_img ,  //单据完成状态
                tv_car_id; //车牌号


        public ViewHolder(View view) {
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_right_img = (TextView) view.findViewById(R.id.tv_right_img);
            tv_car_id = (TextView) view.findViewById(R.id.tv_car_id);
        }

        public void setValues(TypeOrderListRsp data) {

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
                    // The own-vehicle plate is hidden; a null plate in the login vehicle info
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
            tv_car_name.setText(data.getTitle());

            // Gives the month, day and 24-hour time in the default locale and time zone; Date
            // treats the Utils.toLong result as epoch milliseconds.
            SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("MM月dd日 HH:mm");
            String date = sDateFormat.format(new    Date(Utils.toLong(data.getStartDate())));
            tv_time.setText(date);
            tv_right_img.setText(data.getStatusText());
            // Status and task number are only stored as tags; nothing in this adapter reads them
            // back.
            tv_right_img.setTag(data.getStatus());

            tv_car_name.setTag(data.getTaskNumber());
        }
    }
}
