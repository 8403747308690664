/*
 * Lists the driver's fuel records page by page in an XListView, appending each fuel-list response
 * into datas, the list the adapter displays. Pull-to-refresh and taps on either placeholder reset
 * currentPage to START_PAGE and reload, while load-more first increments currentPage. The callback
 * uses currentPage to choose between replacing the list and toggling the placeholders, or
 * appending. It rolls the page back when a later page comes back empty. currentPage, START_PAGE
 * and PAGE_SIZE are inherited from BaseActivity.
 */
package com.draradex.android.elvms.driver.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.adapter.FuelHistoryItemAdapter;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.fuellist.FuelList;
import com.draradex.android.elvms.driver.interfaceclass.fuellist.FuelListReq;
import com.draradex.android.elvms.driver.interfaceclass.fuellist.FuelListRsp;
import com.draradex.android.elvms.driver.photoviewer.ImageDetailFragment;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

//加油历史记录
public class FuelHistoryItemActivity extends BaseActivity implements XListView.IXListViewListener{

    /**
     * The same list instance the adapter receives. It is changed in place, so
     * notifyDataSetChanged() is enough to refresh the rows.
     */
    private List<FuelListRsp> datas = new ArrayList<>();
    private FuelHistoryItemAdapter adapter;

    @ViewID(id = R.id.listview)
    private XListView listview;

    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;

    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fuelhistory_list);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "加油历史", R.mipmap.icon_back,null);
        // Enabled before the first response arrives. A short first page turns it off again in the
        // callback.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter=new FuelHistoryItemAdapter(this,mApplication,mContext,datas);
        listview.setAdapter(adapter);
        listview.hideFooterTxt();
        fuelListNetwork();
    }

    @Override
    protected void initListener() {
        network_exception.setOnClickListener(this);
        data_null.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.data_null:
            case R.id.network_exception:
                onRefresh();
                break;
        }
    }


    //显示小票详情
    public void showImgDialog(String url){
        ImageDetailFragment imageDetailFragment=new ImageDetailFragment(url,false);
        imageDetailFragment.show(getSupportFragmentManager(),"fragment");
    }


    @Override
    public void onRefresh() {
        currentPage=START_PAGE;
        fuelListNetwork();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. The callback decrements it again if this page comes back
        // empty, so the next load-more asks for the same page.
        currentPage++;
        fuelListNetwork();
    }

    private void fuelListNetwork(){
        FuelList fuelList=new FuelList();
        FuelListReq data=new FuelListReq();
        data.setNumber(GlobalData.getInstance().getNumber());
        // The offset treats pages as numbered from one. For example, currentPage 3 with a
        // PAGE_SIZE of 20 gives (3 - 1) * 20 = 40.
        data.setFirstResult((currentPage - 1) *PAGE_SIZE);
        data.setPageSize(PAGE_SIZE);
        IntefaceCallback intefaceCallback=new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // Called first, on success and on error alike, so the list's loading state always
                // ends.
                listview.LoadComplete();
                // Any error hides the list and shows network_exception, even during load-more, so
                // rows already loaded are hidden until a later successful refresh.
                if (exp != null) {
                    data_null.setVisibility(View.GONE);
                    network_exception.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    // The response is expected to be a list of FuelListRsp. Null is handled by the
                    // checks below.
                    List<FuelListRsp> newlist = (List<FuelListRsp>) Rsp;
                    if(currentPage==START_PAGE){
                        // A short first page means there is no more data, so load-more is turned
                        // off; a full first page turns it back on.
                        if (newlist == null || newlist.size() == 0 || newlist.size() < PAGE_SIZE) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        // Only the first page clears the old rows, just before the append at the
                        // end of the callback. That keeps a refresh from stacking a second copy of
                        // the list.
                        datas.clear();
                        if (newlist != null && newlist.size() != 0) {
                                data_null.setVisibility(View.GONE);
                                network_exception.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                        }else{
                            listview.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            data_null.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(newlist == null || newlist.size() == 0){
                            currentPage--;
                        }
                    }
                    // Both branches reach this append. On the first page it refills the cleared
                    // list, and on a later page it extends it.
                    if(newlist!=null && newlist.size() > 0) {
                        datas.addAll(newlist);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        fuelList.request(0,data,intefaceCallback);
    }
}
