/*
 * Lists history messages with their creation time and content, and makes the message view taller
 * when its text measures wider than the space left in a row. getView inflates a fresh row on every
 * call, so the ViewHolder constructor's measuring runs for each row shown. The constructor
 * measures the views with unspecified specs and compares the text's pixel width with the screen
 * width minus a 20dp margin and two icon widths. It may then set a larger fixed height; setValues
 * sets the content and time afterwards.
 */
package com.draradex.android.elvms.driver.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.base.BaseApplication;
import com.draradex.android.elvms.driver.base.BaseObjectAdapter;
import com.draradex.android.elvms.driver.interfaceclass.entity.HistoryMessage;
import com.draradex.android.elvms.driver.util.DisplayUtil;

import java.util.List;

public class HistoryMessageAdapter extends BaseObjectAdapter {
    public HistoryMessageAdapter(BaseApplication application, Context mContext, List<? extends Object> mDatas) {
        super(application, mContext, mDatas);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed-in view is replaced, so no row is reused, and each call pays for inflation
        // and measuring.
        view = View.inflate(viewGroup.getContext(), R.layout.item_historymsg_list, null);
        ViewHolder holder = new ViewHolder(view);
        HistoryMessage hm = (HistoryMessage) mDatas.get(position);

        holder.setValues(hm);
        return view;
    }

    /**
     * Returns the default display's full width in pixels, from the window manager held by the base
     * adapter's context.
     */
    private int getWidthVal() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private class ViewHolder {
        private TextView tv_createtime;
        private TextView msg_val;
        private ImageView iv_c_l;

        public ViewHolder(View view) {
            tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
            msg_val = (TextView) view.findViewById(R.id.msg_val);
            iv_c_l = (ImageView) view.findViewById(R.id.iv_c_l);

            Rect bounds = new Rect();
            String text = msg_val.getText() + "";
            TextPaint paint = msg_val.getPaint();

            // getTextBounds gives the single-line pixel extent of the text; its width is compared
            // below and its height serves as the height of one line.
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            // Unspecified specs let each view report its natural size, which getMeasuredWidth
            // reads below.
            int widthView = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightView = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            msg_val.measure(widthView, heightView);
            iv_c_l.measure(widthView, heightView);

            // Width left for the message text in a row
            int ll_width = getWidthVal() - DisplayUtil.dip2px(mContext,20) - 2 * iv_c_l.getMeasuredWidth();
            int tv_width = msg_val.getMeasuredWidth();

            Log.e("行高", bounds.height() + "");
            // Text wider than the row: grow the height to fit the wrapped lines
            if (width > ll_width) {
                // All integer division. With tv_width 900, ll_width 600 and a bounds height of 40,
                // line is (1+1)*40 = 80, and the height set is (80/47+2)*47 = 3*47 = 141 pixels.
                int line = (tv_width / ll_width + 1) * bounds.height();
                msg_val.setHeight((line / 47 + 2) * 47);

            }
        }

        /**
         * Only content and time change per row; any height fixed in the constructor stays as it
         * was.
         */
        public void setValues(HistoryMessage hm) {
            msg_val.setText(hm.getContent());
            tv_createtime.setText(hm.getCreatetime());
        }
    }
}
