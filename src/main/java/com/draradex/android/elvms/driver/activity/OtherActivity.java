/*
 * Lists orders of type 7 for the current user in a pull-to-refresh, load-more XListView and opens
 * MaintenanceActivity for a tapped row. Refresh resets currentPage to START_PAGE and load-more
 * increments it, and both call typeOrderListNetwork. That method pages by the id of the last
 * loaded item rather than by an offset. Its callback rebuilds the list for the first page, appends
 * for later pages, and rolls currentPage back when a later page fails or comes back empty. The
 * list, an empty-data placeholder and a network-error placeholder share the screen, and exactly
 * one of them is visible after each first-page response.
 */
package com.draradex.android.elvms.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.adapter.OtherListAdapter;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.interfaceclass.IntefaceCallback;
import com.draradex.android.elvms.driver.interfaceclass.RequestInterface;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderList;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListReq;
import com.draradex.android.elvms.driver.interfaceclass.typeorderlist.TypeOrderListRsp;
import com.draradex.android.elvms.driver.util.GlobalData;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他
 */
public class OtherActivity extends BaseActivity implements XListView.IXListViewListener{

    @ViewID(id = R.id.listview)
    private XListView listview;
    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;
    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;
    /**
     * datas is the list given to the adapter and the source of the last-item id used for paging,
     * so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<TypeOrderListRsp> datas = new ArrayList<>();
    private OtherListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_other);
    }

    @Override
    protected void initData() {
        setDefaultTitle(this, "其他", R.mipmap.icon_back,null);
        // Load-more starts enabled and is switched off when the first page returns fewer than
        // PAGE_SIZE items.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter = new OtherListAdapter(mApplication,mContext,datas);
        listview.setAdapter(adapter);
        //取消显示加载更多
        listview.hideFooterTxt();
        typeOrderListNetwork();
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // The row's tv_title carries the task number in its tag and the title in its
                    // text. These become the taskNumber and detailTitle extras that
                    // MaintenanceActivity reads. Any exception, such as a row without tv_title, is
                    // only printed.
                    TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
                    Intent intent = new Intent();
                    intent.putExtra("taskNumber",""+tv_title.getTag());
                    intent.putExtra("detailTitle",tv_title.getText());
                    intent.setClass(OtherActivity.this, MaintenanceActivity.class);
                    startActivity(intent);
                    startSlideRightInAnim();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Refresh goes back to the first page, and the callback then clears datas before adding
        // the new items.
        currentPage=START_PAGE;
        typeOrderListNetwork();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callback has to undo it on failure or an
        // empty result.
        currentPage++;
        typeOrderListNetwork();
    }

    /***
     * 请求其他列表
     */
    private void typeOrderListNetwork(){
        TypeOrderList typeOrderList = new TypeOrderList();
        TypeOrderListReq data = new TypeOrderListReq();
        data.setType(7);
        data.setNumber(GlobalData.getInstance().getNumber());
        // The first page sends -1, and later pages send the id of the last item held; for example,
        // if the last loaded order has id 120, firstResult is 120. This requires datas to be
        // non-empty whenever currentPage is past START_PAGE.
        data.setFirstResult(currentPage == START_PAGE ? -1 : datas.get(datas.size() - 1).getId().intValue());
        data.setPageSize(PAGE_SIZE);
        IntefaceCallback intefaceCallback = new IntefaceCallback();
        intefaceCallback.setResponseDataCallback(new IntefaceCallback.ResponseDataCallback() {
            @Override
            public void responseData(RequestInterface req, Object Rsp, Exception exp) {
                // Ends the pull or load animation whatever the outcome.
                listview.LoadComplete();
                if (exp != null) {
                    if (currentPage == START_PAGE) {
                        // A failed first page swaps the list for the network-error view, hiding
                        // the empty-data view.
                        data_null.setVisibility(View.GONE);
                        network_exception.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {//加载更多失败，页码回退，列表保留
                        currentPage--;
                        showView(exp.getMessage());
                    }
                } else {
                    List<TypeOrderListRsp> newlist = (List<TypeOrderListRsp>) Rsp;
                    if (currentPage ==START_PAGE){
                        // For example, if PAGE_SIZE were 10 and 7 items came back, load-more would
                        // be disabled because no further page is expected.
                        if (newlist==null||newlist.size()==0||newlist.size()<PAGE_SIZE){//不够一页显示
                            listview.setPullLoadEnable(false);
                        }
                        // Clearing only on the first page is what makes refresh replace the list
                        // while load-more appends to it.
                        datas.clear();
                        if (newlist==null||newlist.size()==0){
                            listview.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            data_null.setVisibility(View.VISIBLE);
                        }else{
                            data_null.setVisibility(View.GONE);
                            network_exception.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (newlist==null||newlist.size()==0){//没有更多数据，页码回退
                            currentPage--;
                        }
                    }
                    // Items from any successful page are appended. An empty later page leaves
                    // datas unchanged after the rollback above.
                    if (newlist!=null&&newlist.size()>0){
                        datas.addAll(newlist);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        typeOrderList.request(0,data,intefaceCallback);
    }
}
