/*
 * Lists the driver's completed trips page by page, with pull-to-refresh and load-more. currentPage
 * works as a cursor. When it is -1, the request asks for the first page, and the reply resets the
 * list and the placeholders. After each non-empty page it holds the id of that page's last row,
 * which becomes firstResult for the next load. A refresh runs on every onResume and when the empty
 * or error placeholder is tapped. Tapping a row reads tags stored on its views to choose a detail
 * screen.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.adapter.TripItemAdapter;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.completeorderlist.CompleteOrderList;
import com.draradex.android.elvms.driver.interfaceclass.completeorderlist.CompleteOrderListReq;
import com.draradex.android.elvms.driver.interfaceclass.completeorderlist.CompleteOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
public class TripItemActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @ViewID(id = R.id.listview)
    private XListView listview;
    /**
     * Shown instead of the list when the first page comes back empty.
     */
    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;// 占位图
    /**
     * Shown instead of the list when a request fails; like data_null, it retries when tapped.
     */
    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;
    /**
     * Filled in place and followed by notifyDataSetChanged, rather than replaced.
     */
    private List<CompleteOrderListRsp> datas = new ArrayList<CompleteOrderListRsp>();
    private TripItemAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tripltem);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "已完成行程", R.mipmap.icon_back, null);
        adapter = new TripItemAdapter(mApplication, mContext, datas);
        // Enabled until the first page reply decides whether more rows exist.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        listview.hideFooterTxt();
    }

    @Override
    protected void initListener() {
        network_exception.setOnClickListener(this);
        data_null.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen returns to the front, for example after
        // a detail screen closes.
        onRefresh();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.data_null:
            case R.id.network_exception:
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // -1 makes the request start from the first page and makes the reply clear the list.
        currentPage = -1;
        completeOrderListNetwork();
    }

    @Override
    public void onLoadMore() {
        // Reuses currentPage, which holds the id of the last loaded row.
        completeOrderListNetwork();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            TextView tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            TextView tv_statustxt = (TextView) view.findViewById(R.id.tv_statustxt);
            TextView tv_time_start = (TextView) view.findViewById(R.id.tv_time_start);
            // The row's tags carry the order kind (on the start-time view), the order status (on
            // the status view) and the task number (on the car-name view). Kinds 0 to 2 share one
            // detail screen, and kinds 3, 4 and 5 each have their own. Any other kind opens
            // nothing. Exceptions from this lookup are only printed.
            int kind = Utils.toInt(tv_time_start.getTag());
            int orderStatus = Utils.toInt(tv_statustxt.getTag());
            if (kind == 0 || kind == 1 || kind == 2) {
                startActivity(new Intent(mContext, CarRegisterActivity.class).putExtra("taskNumber", tv_car_name.getTag() + "")
                        .putExtra("orderStatus", orderStatus));
            } else if (kind == 3) {
                startActivity(new Intent(mContext, CharteredBusActivity.class).putExtra("taskNumber", tv_car_name.getTag() + "")
                        .putExtra("orderStatus", orderStatus));
            } else if (kind == 4) {
                startActivity(new Intent(mContext, CompanyBusActivity.class).putExtra("taskNumber", tv_car_name.getTag() + "")
                        .putExtra("orderStatus", orderStatus));
            } else if (kind == 5) {
                startActivity(new Intent(mContext, MaintenanceActivity.class).putExtra("taskNumber", tv_car_name.getTag() + "")
                        .putExtra("orderStatus", orderStatus));
            }
            startSlideRightInAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void completeOrderListNetwork() {
        CompleteOrderList completeOrderList = new CompleteOrderList();
        CompleteOrderListReq data = new CompleteOrderListReq();
        data.setNumber(GlobalData.getInstance().getNumber());
        // Either -1 for the first page or the id of the last row already loaded.
        data.setFirstResult(currentPage);
        data.setPageSize(PAGE_SIZE);
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // Runs for every reply, failed or not, so the list's loading state always ends.
                listview.LoadComplete();
                if (exp != null) {
                    // On failure the list is hidden behind the error placeholder, even during
                    // load-more; datas and currentPage stay as they were.
                    data_null.setVisibility(View.GONE);
                    network_exception.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    // 取得接口对应的返回数据类
                    @SuppressWarnings("unchecked")
                    List<CompleteOrderListRsp> newlist = (List<CompleteOrderListRsp>) Rsp;

                    // 进行UI设置
                    if (currentPage == -1) {
                        // Only first-page replies set load-more and the placeholders. For example,
                        // if PAGE_SIZE were 10 and 7 rows came back, load-more would turn off.
                        if (newlist == null || newlist.size() == 0 || newlist.size() < PAGE_SIZE) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        datas.clear();
                        if (newlist == null || newlist.size() == 0) {
                            listview.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            data_null.setVisibility(View.VISIBLE);
                        } else {
                            data_null.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                    if (newlist != null && newlist.size() > 0) {
                        try {
                            // The last row's id becomes the next cursor; for example, a last id of
                            // 57 makes the next load send firstResult 57. If this throws, addAll
                            // is skipped and the cursor falls back to -1.
                            currentPage = Utils.toInt(newlist.get(newlist.size() - 1).getId() + "");
                            datas.addAll(newlist);
                        } catch (Exception e) {
                            currentPage = -1;
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        completeOrderList.request(0, data, intefaceCallback);
    }

}
