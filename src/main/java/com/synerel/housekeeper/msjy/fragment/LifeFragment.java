/*
 * Shows a paged list from the "gettab" endpoint in a RecyclerView and opens a different screen
 * depending on each entry's tag. onViewCreated builds the empty-list view, wires the adapter and
 * fetches page 1; the adapter's load-more callback fetches the following pages, and a RefreshEvent
 * whose type equals refreshType restarts from page 1 with the event's region. pageNum and
 * isRefresh are shared by these paths: loadData sends the current page, and setData advances it,
 * replaces or extends infos, and tells the adapter whether more pages may follow.
 */
package com.synerel.housekeeper.msjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseFragment;
import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.adapter.LifeRvAdapter;
import com.synerel.housekeeper.msjy.bean.LifeFragmentEntity;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeFragment extends BaseFragment {
    private RecyclerView assignRecordRv;
    private LifeRvAdapter adapter;
    private Button button_nodata;
    private ImageView image_nodata;
    private TextView text_nodata;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what it
     * shows.
     */
    private List<LifeFragmentEntity.DataBean.ListBean> infos;
    private int pageNum = 1;
    /**
     * A page shorter than this is taken as the last page.
     */
    private int pageSize = 20;
    private View emptyview;
    /**
     * true means the next response replaces the list; false means it is appended.
     */
    private boolean isRefresh = true;
    private LifeFragmentEntity entity;
    /** gettab 的分类（1 推荐好物 2 附近商家 3 特权生活）和重新加载它的 RefreshEvent 类型，子类设置 */
    protected String type = "1";
    protected int refreshType = 3;
    /**
     * Null until a matching RefreshEvent supplies a region, and sent as-is with every request.
     */
    private String region;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events are received for the
        // whole fragment lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.businesses_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        assignRecordRv = (RecyclerView) view.findViewById(R.id.assign_record_rv);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无记录");
        button_nodata.setVisibility(View.GONE);
        initData();
        loadData();
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        assignRecordRv.setLayoutManager(linearLayoutManager);
        infos = new ArrayList<>();
        adapter = new LifeRvAdapter(R.layout.businesses_list_item, infos, getActivity());
        adapter.setEmptyView(emptyview);
        assignRecordRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tag "2" opens a web page with the ssid added, for example "page?id=5" becomes
                // "page?id=5&ssid=<ssid>"; "1" opens product details by goodsid; "3" starts
                // MainActivity with type "3"; any other tag does nothing.
                if ("2".equals(infos.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String appurl = infos.get(position).getAppurl();
                    if (appurl.contains("?")) {
                        appurl += "&ssid=" + ssid;
                    } else {
                        appurl += "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", appurl);
                    intent.putExtra("title", "");//传递导航title，显示在此页面
                    startActivity(intent);
                } else if ("1".equals(infos.get(position).getTag())) {
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", infos.get(position).getGoodsid());
                    startActivity(intent);
                } else if ("3".equals(infos.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more appends, so isRefresh is cleared before fetching the next page.
                isRefresh = false;
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void MessageEventBus(RefreshEvent refreshEvent) {
        // Events for other list types are ignored, so fragments with different refreshType values
        // refresh independently.
        if (refreshType == refreshEvent.getType()) {
            region = refreshEvent.getRegion();
            isRefresh = true;
            pageNum = 1;
            // Load-more is switched off while the first page reloads, so a scroll cannot request a
            // later page at the same time; loadData turns it back on whatever the outcome.
            adapter.setEnableLoadMore(false);
            loadData();
        }
    }

    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "gettab");
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("region", region);
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                        // Marks the footer as failed so the user can retry; pageNum is unchanged,
                        // so the retry asks for the same page.
                        adapter.loadMoreFail();
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(response, LifeFragmentEntity.class);
                        if (entity != null) {
                            // A null result, such as an empty body, only shows a toast and leaves
                            // the list and pageNum unchanged.
                            setData(entity);
                        } else {
                            ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                        }
                        adapter.setEnableLoadMore(true);
                    }
                });
    }

    private void setData(LifeFragmentEntity entity) {
        // Advanced even when data or list is null, so the next request moves on to the following
        // page.
        pageNum++;
        if (entity.getData() != null) {
            int size = entity.getData().getList() == null ? 0 : entity.getData().getList().size();
            if (entity.getData().getList() != null) {
                if (isRefresh) {
                    infos.clear();
                    infos.addAll(entity.getData().getList());
                    // setNewData replaces the adapter's data with infos, so a refresh shows only
                    // the new first page.
                    adapter.setNewData(infos);
                    adapter.notifyDataSetChanged();
                } else {
                    infos.addAll(entity.getData().getList());
                    if (infos.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Example: 20 items means more may follow, so loadMoreComplete leaves loading
                // enabled for page pageNum; 7 items ends paging, and after a refresh
                // loadMoreEnd(true) also hides the footer.
                if (size < pageSize) {
                    adapter.loadMoreEnd(isRefresh);//加载完成，没有数据隐藏footview
                } else {
                    adapter.loadMoreComplete();//加载完成，footview消失
                }
            }
        }
    }
}
