/*
 * Shows a paged list of driver tasks for one vehicle type, chosen by the int extra "listType", and
 * opens the matching task screen when a row is tapped. The list reloads from the start on every
 * resume, on pull-to-refresh and when either placeholder view is tapped, and appends further pages
 * on load-more. Paging works by cursor: currentPage starts at -1 for the first page and then holds
 * the id of the last row received, which the next request sends as its first result. One response
 * callback chooses between the list, an empty view and a network error view.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.adapter.CarListAdapter;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderList;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListReq;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表（班车，包车，通勤车）
 */
public class CarListActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewID(id = R.id.listview)
    private XListView listview;

    /**
     * Backing list shared with the adapter; responses change it in place and then notify the
     * adapter.
     */
    private List<TypeOrderListRsp> datas = new ArrayList<>();
    private CarListAdapter adapter;
    /**
     * Vehicle type from listType, sent with every request and used again on row taps to pick the
     * target screen.
     */
    private int type = 0;
    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;
    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;
    private String title = "班车列表";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_car_list);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("listType", 0);
        // Types 0 and 1 share the shuttle title; type 2 and unknown values keep the field's
        // default, which is the same title.
        if (type == 0 || type == 1) {
            title = "班车列表";
        } else if (type == 3) {
            title = "包车列表";
        } else if (type == 4) {
            title = "通勤车列表";
        }

        setDefaultTitle(this, title, R.mipmap.icon_back, null);

        // Load-more starts enabled and is adjusted after the first page response.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter = new CarListAdapter(mApplication, mContext, datas);
        listview.setAdapter(adapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        listview.hideFooterTxt();
        // Resetting to -1 before the request makes each resume a fresh first-page load that clears
        // the old rows, so changes made on a task screen show up on return.
        currentPage = -1;
        typeOrderListNetwork();
    }

    @Override
    protected void initListener() {
        data_null.setOnClickListener(this);
        network_exception.setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The task number and order status are read from tags on tv_car_name and
                    // tv_right_img rather than from datas.
                    TextView txt = ((TextView) view.findViewById(R.id.tv_car_name));
                    TextView status = ((TextView) view.findViewById(R.id.tv_right_img));
                    int orderStatus = Utils.toInt(status.getTag());

                    // Types 0 to 2 open registration, 3 the charter screen and 4 the commuter
                    // screen; any other type starts nothing but still runs the slide animation.
                    // Any exception, such as a missing view in the row, is caught, so a bad tap is
                    // ignored.
                    if (type == 0||type==1||type == 2) {
                        //跳到车辆登记
                        startActivity(new Intent(mContext, CarRegisterActivity.class).putExtra("taskNumber", "" + txt.getTag())
                                .putExtra("orderStatus", orderStatus));
                    } else if (type == 3) {
                        //跳到包车作业
                        startActivity(new Intent(mContext, CharteredBusActivity.class).putExtra("taskNumber", "" + txt.getTag())
                                .putExtra("orderStatus", orderStatus));
                    } else if (type == 4) {
                        //跳到通勤车作业
                        startActivity(new Intent(mContext, CompanyBusActivity.class).putExtra("taskNumber", "" + txt.getTag())
                                .putExtra("orderStatus", orderStatus));
                    }
                    startSlideRightInAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void processClick(View view) {
        // Both placeholders retry the same way, by reloading from the first page.
        switch (view.getId()) {
            case R.id.data_null:
                onRefresh();
                break;
            case R.id.network_exception:
                onRefresh();
                break;
        }
    }


    @Override
    public void onRefresh() {
        currentPage = -1;
        typeOrderListNetwork();
    }

    @Override
    public void onLoadMore() {
        // Uses the currentPage left by the previous response as the cursor.
        typeOrderListNetwork();
    }


    /**
     * 调用作业列表接口
     */
    private void typeOrderListNetwork() {
        TypeOrderList typeOrderList = new TypeOrderList();
        TypeOrderListReq data = new TypeOrderListReq();
        data.setType(type);
        data.setNumber(GlobalData.getInstance().getNumber());
        // -1 asks for the first page; any other value is the id of the last row already shown.
        data.setFirstResult(currentPage);
        data.setPageSize(PAGE_SIZE);

        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface request, Object responseData, Exception error) {
                // Runs before either branch, so the list's loading state ends on errors as well as
                // on successes.
                listview.LoadComplete();
                if (error != null) {
                    // On error the existing rows stay in datas, but the list is hidden behind the
                    // network view.
                    data_null.setVisibility(View.GONE);
                    network_exception.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    List<TypeOrderListRsp> newlist = (List<TypeOrderListRsp>) responseData;
                    // Only a first-page response sets load-more, clears old rows and picks which
                    // of the three views is visible; later pages just append.
                    if (currentPage == -1) {
                        // Fewer than 10 items, e.g. 7, means no further page, so load-more is
                        // turned off; a full page turns it back on.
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
                            // For example, a first page of 10 rows whose last id is 57 sets
                            // currentPage to 57, and the next load-more sends 57 as its first
                            // result. If the conversion throws, addAll is skipped, these rows are
                            // dropped and currentPage falls back to -1, so the next request starts
                            // over.
                            currentPage = Utils.toInt("" + newlist.get(newlist.size() - 1).getId());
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
        typeOrderList.request(0, data, intefaceCallback);


    }

}
