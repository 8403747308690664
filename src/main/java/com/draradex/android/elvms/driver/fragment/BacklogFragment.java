/*
 * Shows the driver's pending orders in a paged pull-to-refresh XListView and opens a detail screen
 * for a tapped order. Each resume clears the shared datas list and calls onRefresh, which empties
 * the adapter and requests the first page; onLoadMore requests the next page. The offset sent with
 * every request is the current size of datas. The response callback appends rows, switches between
 * the list, empty and network-error views, and turns pull-to-load off when a first page comes back
 * short. The password-update row follows the login data's display flag.
 */
package com.draradex.android.elvms.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.activity.CarRegisterActivity;
import com.draradex.android.elvms.driver.activity.CharteredBusActivity;
import com.draradex.android.elvms.driver.activity.CompanyBusActivity;
import com.draradex.android.elvms.driver.activity.RegisterNowActivity;
import com.draradex.android.elvms.driver.activity.UpdatePassActivity;
import com.draradex.android.elvms.driver.adapter.BacklogAdapter;
import com.draradex.android.elvms.driver.base.BaseFragment;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.login.LoginRsp;
import com.draradex.android.elvms.driver.interfaceclass.waitingorderlist.WaitingOrderList;
import com.draradex.android.elvms.driver.interfaceclass.waitingorderlist.WaitingOrderListReq;
import com.draradex.android.elvms.driver.interfaceclass.waitingorderlist.WaitingOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.Utils;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

public class BacklogFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;
    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;
    @ViewID(id = R.id.resetLoad)
    private Button resetLoad;
    @ViewID(id = R.id.listview)
    private XListView listview;
    /**
     * Keeps the inflated view across view recreation so the same hierarchy is reused.
     */
    private View rootView = null;

    @ViewID(id = R.id.tv_update_pwd)
    private TextView tv_update_pwd;

    @ViewID(id = R.id.ll_updatepass)
    private LinearLayout ll_updatepass;

    private BacklogAdapter adapter = null;
    /**
     * Passed to the adapter when it is created; each response appends to this list and then
     * notifies the adapter.
     */
    private List<WaitingOrderListRsp> datas = new ArrayList<WaitingOrderListRsp>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_backlog, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        adapter = new BacklogAdapter(mApplication, mContext, datas);
        // Pull-to-load starts on, and the size of the first page decides whether it stays on.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
        listview.hideFooterTxt();
    }

    @Override
    protected void initListener() {
        resetLoad.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        tv_update_pwd.setOnClickListener(this);
        data_null.setOnClickListener(this);
        network_exception.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            datas.clear();
            // The row is shown only when the stored login data's display flag is 1; with no login
            // data the row keeps its current visibility.
            LoginRsp data = GlobalData.getInstance().getLoginMessage();
            if (data != null) {
                if (data.getDisplayFlag() == 1) {
                    ll_updatepass.setVisibility(View.VISIBLE);
                } else {
                    ll_updatepass.setVisibility(View.GONE);
                }
            }
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            // Tapping the empty or error placeholder, or the retry button, reloads from the first
            // page.
            case R.id.data_null:
            case R.id.network_exception:
                onRefresh();
                break;
            case R.id.tv_update_pwd:
                startActivity(new Intent(mContext, UpdatePassActivity.class));
                startSlideRightInAnim();
                break;
            case R.id.resetLoad:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing datas first resets the request offset to 0, so the fetch returns the first page
        // and the response takes the first-page branch.
        datas.clear();
        adapter.notifyDataSetChanged();
        waitingOrderListNetwork();
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this keeps the loaded rows, so the next request continues after them.
        waitingOrderListNetwork();
    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Order data is read back from tags on the row's views rather than taken from datas by
            // position.
            TextView txt = (TextView) view.findViewById(R.id.tv_car_id);
            ImageView iv_id = (ImageView) view.findViewById(R.id.im_time_ico);
            TextView status = (TextView) view.findViewById(R.id.tv_time_start);
            TextView name = (TextView) view.findViewById(R.id.tv_car_name);
            int orderStatus = Utils.toInt(status.getTag());
            int type = Utils.toInt(name.getTag());
            String itemId = iv_id.getTag() + "";

            // Types 0 to 2 open CarRegisterActivity, 3 opens CharteredBusActivity and 4 opens
            // CompanyBusActivity, each with the task number and order status; -1 opens
            // RegisterNowActivity with the item id. Any other type opens nothing, yet the slide
            // animation below still runs.
            switch (type){
                case 0:
                case 1:
                case 2:
                    startActivity(new Intent(mContext, CarRegisterActivity.class).putExtra("taskNumber",txt.getTag()+"").putExtra("orderStatus",orderStatus));
                    break;
                case 3:
                    startActivity(new Intent(mContext, CharteredBusActivity.class).putExtra("taskNumber",txt.getTag()+"").putExtra("orderStatus",orderStatus));
                    break;
                case 4:
                    startActivity(new Intent(mContext, CompanyBusActivity.class).putExtra("taskNumber",txt.getTag()+"").putExtra("orderStatus",orderStatus));
                    break;
                case -1:
                    startActivity(new Intent(mContext, RegisterNowActivity.class).putExtra("id",itemId));
                    break;

            }
            startSlideRightInAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求待处理订单列表
     */
    private void waitingOrderListNetwork() {
        WaitingOrderList waitingOrderList = new WaitingOrderList();
        WaitingOrderListReq data = new WaitingOrderListReq();
        data.setNumber(GlobalData.getInstance().getNumber());
        // The first row to fetch is the count already loaded, for example 0 after a refresh and 20
        // once 20 rows are shown; PAGE_SIZE sets the page length.
        data.setFirstResult(datas.size());
        data.setPageSize(PAGE_SIZE);
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // LoadComplete runs for every response, whether it failed or not.
                listview.LoadComplete();
                // On failure only the network-error view is shown, and rows already in datas are
                // kept.
                if (exp != null) {
                    data_null.setVisibility(View.GONE);
                    network_exception.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    List<WaitingOrderListRsp> newlist = (List<WaitingOrderListRsp>) Rsp;
                    // An empty datas means this response answers a refresh, that is, offset 0.
                    if (datas.size() == 0) {
                        // A first page shorter than PAGE_SIZE means there is nothing more to load,
                        // so pull-to-load is turned off; if PAGE_SIZE were 10, 7 rows would
                        // disable it and 10 rows would keep it on.
                        if (newlist == null || newlist.size() == 0 || newlist.size() < PAGE_SIZE) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        datas.clear();
                        // An empty first page shows the empty placeholder in place of the list.
                        if (newlist == null || newlist.size() == 0) {
                            listview.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            data_null.setVisibility(View.VISIBLE);
                        } else {
                            data_null.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A later page that returns no rows steps currentPage back by one, and
                        // datas is left unchanged.
                        if (newlist == null || newlist.size() == 0) {
                            currentPage--;
                        }
                    }
                    if (newlist != null && newlist.size() > 0) {
                        datas.addAll(newlist);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        waitingOrderList.request(0, data, intefaceCallback);
    }

}
