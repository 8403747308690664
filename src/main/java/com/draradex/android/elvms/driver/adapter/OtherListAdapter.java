/*
 * Binds each entry of the data list to one row that shows a title, a start time and a status text,
 * for use as a ListView adapter. getView reuses a recycled row when the list passes one in,
 * keeping its ViewHolder in the row's tag so the id lookups run once per row, then fills the row
 * from the entry at that position. Every entry must be a TypeOrderListRsp or the cast in getView
 * throws.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListRsp;
import com.draradex.android.elvms.driver.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 其他单据列表显示
 */
public class OtherListAdapter extends BaseObjectAdapter {

    public OtherListAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag; the else branch reads back that same holder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_other_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is cast on every call, so the list passed to the constructor may hold only
        // TypeOrderListRsp objects.
        TypeOrderListRsp data = (TypeOrderListRsp) mDatas.get(position);
        holder.setValues(data);

        return convertView;
    }

    private class ViewHolder {
        private TextView
                tv_title,   //单据名称
                tv_time,    //开始时间
                tv_status;  //单据状态

        public ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }

        public void setValues(TypeOrderListRsp data) {
            tv_title.setText(data.getTitle());
            // 单号供详情页使用
            tv_title.setTag(data.getTaskNumber());
            // A new formatter is made for each row, using the default locale and time zone; the
            // pattern has no year.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            // The start date goes through Utils.toLong and is read as epoch milliseconds before
            // formatting.
            tv_time.setText(sDateFormat.format(new Date(Utils.toLong(data.getStartDate()))));
            tv_status.setText(data.getStatusText());
        }
    }
}
