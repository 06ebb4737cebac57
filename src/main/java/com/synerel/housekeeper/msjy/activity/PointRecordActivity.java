/*
 * Shows the point records list one page at a time. loadData posts the current page number to the
 * adpoint endpoint, and a successful reply goes to setData. setData advances pageNum and either
 * replaces or appends the adapter's rows depending on isRefresh. The adapter's load-more callback
 * clears isRefresh and calls loadData again, so pageNum and isRefresh are state shared between
 * these paths.
 */
package com.synerel.housekeeper.msjy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.adapter.PointRecordAdapter;
import com.synerel.housekeeper.msjy.bean.PointRecordEntity;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class PointRecordActivity extends BaseActivity {
    private RecyclerView recordRv;
    private PointRecordAdapter adapter;
    private List<PointRecordEntity.ListBean> dataInfo;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    /**
     * pageNum is the next page to request, starting at 1; pageSize is never sent and only decides
     * whether more pages exist.
     */
    private int pageNum = 1,pageSize=20;
    /**
     * True only until the first load-more request, after which it stays false.
     */
    private boolean isRefresh = true;
    private PointRecordEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        setTitleShow("积分记录");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        emptyview = findViewById(R.id.emptyview);
        image_nodata = (ImageView) findViewById(R.id.image_nodata);
        text_nodata = (TextView) findViewById(R.id.text_nodata);
        button_nodata = (Button) findViewById(R.id.button_nodata);
        dataInfo = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordRv.setLayoutManager(linearLayoutManager);
        adapter = new PointRecordAdapter(this, dataInfo);
        recordRv.setAdapter(adapter);
        image_nodata.setImageResource(R.mipmap.img_record_nodata);
        text_nodata.setText("暂无提现记录");
        button_nodata.setVisibility(View.GONE);

        // The adapter calls this when the list reaches its end while load-more is enabled.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadData();
            }
        },recordRv);
    }

    @Override
    protected void loadData() {
        super.loadData();
        URLData urlData = UrlConfigManager.getURLData(this, "adpoint");
        RequestParams params = new RequestParams();
        params.addBodyParameter("page",pageNum+"");

        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(PointRecordActivity.this, "网络异常，请稍后尝试");
                // The adapter shows its load-more failure state and load-more is re-enabled for a
                // retry. pageNum is unchanged, so the same page is requested again.
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String jsonModel) {
                Gson gson = new Gson();
                entity = gson.fromJson(jsonModel, PointRecordEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(PointRecordActivity.this, "cardno", "");
                        String card_pwd = PreferencesUtils.getString(PointRecordActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(PointRecordActivity.this, 2, cardno, card_pwd);
                    } else {
                        ToastUtil.showShort(PointRecordActivity.this, entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PointRecordActivity.this,"网络异常，请稍后尝试");
                }
                // Load-more is re-enabled after every reply, whatever its result code.
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(PointRecordEntity entity) {
        // pageNum is incremented before the list check, so a reply with a null list still advances
        // to the next page.
        pageNum = pageNum + 1;
        if(entity.getList()!=null){
            int size = 0;
            if (null == entity.getList()) {
                size = 0;
            }else{
                size = entity.getList().size();
            }

            if(entity.getList()!= null){
                // The first load replaces the adapter data; later loads append and skip empty
                // pages.
                if (isRefresh) {
                    adapter.setNewData(entity.getList());
                } else {
                    if (size > 0) {
                        adapter.addData(entity.getList());
                    }
                }
            }
            // The empty view is visible only when the adapter holds no rows after the update.
            emptyview.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);

            // A short page ends paging. With pageSize 20, a reply of 7 rows calls loadMoreEnd, and
            // a full 20 calls loadMoreComplete so the next scroll requests the following page.
            // isRefresh is passed as the loadMoreEnd flag, so the first page and later pages end
            // differently.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }


}
