/*
 * Shows locally stored history messages page by page, read synchronously from
 * HistoryMessageDBManager. It uses the same first-page and later-page logic as the fuel list.
 * Pull-to-refresh, load-more and taps on either placeholder all go through loadHistroyMessage(),
 * which updates the shared datas list and then notifies the adapter. The right-hand title button
 * deletes every stored message and reloads from START_PAGE, so the resulting empty page switches
 * the screen to the data_null placeholder.
 */
package com.draradex.android.elvms.driver.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.adapter.HistoryMessageAdapter;
import com.draradex.android.elvms.driver.base.BaseActivity;
import com.draradex.android.elvms.driver.customview.XListView;
import com.draradex.android.elvms.driver.database.HistoryMessageDBManager;
import com.draradex.android.elvms.driver.interfaceclass.entity.HistoryMessage;
import com.draradex.android.elvms.driver.util.ViewID;

import java.util.ArrayList;
import java.util.List;

//历史消息
public class HistoryMessageActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

    private HistoryMessageAdapter adapter;
    /**
     * The adapter's backing list. It is cleared on the first page and otherwise only appended to.
     */
    private List<HistoryMessage> datas=new ArrayList<>();

    @ViewID(id = R.id.listview)
    private XListView listview;

    @ViewID(id = R.id.network_exception)
    private LinearLayout network_exception;

    @ViewID(id = R.id.data_null)
    private LinearLayout data_null;

    @ViewID(id = R.id.right_btn)
    private TextView right_btn;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_historymessage);

    }

    @Override
    protected void initData() {
        setTitleRightTxt(this,"历史消息",R.mipmap.icon_back,"清空");
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter=new HistoryMessageAdapter(mApplication,mContext,datas);
        listview.setAdapter(adapter);
        listview.hideFooterTxt();
        loadHistroyMessage();
    }

    @Override
    protected void initListener() {
        right_btn.setOnClickListener(this);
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
            // Deletes every stored message, then refreshes, so the list is rebuilt from an empty
            // first page.
            case R.id.right_btn:
                HistoryMessageDBManager hm=new HistoryMessageDBManager();
                hm.deleteHistoryMessageAll(mContext);
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        currentPage=START_PAGE;
        loadHistroyMessage();
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        loadHistroyMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void loadHistroyMessage(){
        HistoryMessageDBManager hm=new HistoryMessageDBManager();
        // The database read runs synchronously on the calling thread. The offset is (currentPage -
        // 1) * PAGE_SIZE, so page 1 starts at row 0.
        List<HistoryMessage> newlist=hm.getHistoryMessage(mContext,(currentPage - 1) * PAGE_SIZE,PAGE_SIZE);
        // Ends the pull or load-more state straight away because the read above has already
        // finished.
        listview.LoadComplete();
        if(currentPage==START_PAGE){
            // Fewer than 10 rows on the first page turn off load-more; a full page turns it back on.
            if (newlist == null || newlist.size() == 0 || newlist.size() < PAGE_SIZE) {
                listview.setPullLoadEnable(false);
            } else {
                listview.setPullLoadEnable(true);
            }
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
        }else {
            // An empty later page undoes the increment from onLoadMore(), so the next load-more
            // asks for the same page again.
            if (newlist == null || newlist.size() == 0) {
                currentPage--;
            }
        }
        if (newlist != null && newlist.size() > 0) {
            datas.addAll(newlist);
        }
        // Runs on every path, including an empty refresh, so the adapter always reflects the
        // current contents of datas.
        adapter.notifyDataSetChanged();
    }
}
