/*
 * Builds a home page with a user header (avatar, name, savings line), banner images, a five-column
 * goods grid, a five-column category strip, a paged goods list and a draggable customer-service
 * button. loadData fetches the home payload; parserData copies it into goodsInfo, moreInfos,
 * bannerInfos, topBanner and topmsg, and setData then binds the images and text. loadShopData
 * fetches one page of goods for selectId, and setShopData either replaces or extends shopData and,
 * on a fresh unfiltered load, rebuilds the category strip. pageNum, isRefresh, selectId and pos
 * are shared by these paths, so each full reload first sets pageNum to 1, isRefresh to true and
 * selectId to empty. Baidu location fills region, which is passed to web pages opened from the
 * goods grid.
 */
package com.synerel.housekeeper.msjy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseFragment;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.activity.ClassifyActivity;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.activity.PopularPrivilegeActivity;
import com.synerel.housekeeper.msjy.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.msjy.adapter.HomeShopAdapter;
import com.synerel.housekeeper.msjy.adapter.HomeTabRvAdapter;
import com.synerel.housekeeper.msjy.adapter.MyRecyclerViewAdapter1;
import com.synerel.housekeeper.msjy.bean.HomeShopEntity;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.glide.GlideRoundTransform;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.msjy.widgets.RoundImageView;
import com.synerel.housekeeper.msjy.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header views wired in onViewCreated; onClick chooses the
 * action by view id.
 */
public class PrivilegeFragment1 extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView loadingIv;
    private RecyclerView homeRv, homeTabRv, recycleviewPri;
    /**
     * Backing list handed to homeShopAdapter; setShopData changes this same instance, so the
     * adapter sees the changes.
     */
    private List<HomeShopEntity.ListBean> shopData;
    /**
     * Same list object given to homeTabRvAdapter; setShopData clears and refills it in place.
     */
    private List<HomeShopEntity.DataBean> tabData;
    private HomeShopAdapter homeShopAdapter;
    private HomeTabRvAdapter homeTabRvAdapter;
    /**
     * Holds the most recent goods-page response parsed by Gson in loadShopData.
     */
    private HomeShopEntity homeShopEntity;
    private MyRecyclerViewAdapter1 adapter;
    private RoundImageView imgHeader;
    private TextView userNameTxt, vipTxt, priBtn;
    private ImageView userIdTxt, bannerIv, medalIv, moreIv, vipBanner, superDateIv, classifyIv, bannerImg1, bannerImg2, bannerImg3, bannerImg4;
    private AppBarLayout appbarLayout;

    /**
     * Index of the highlighted category tab, or -1 for none; the tab click handler uses it to
     * clear the previous highlight before setting the new one.
     */
    private int pos = -1;
    private String imgUrl;
    private String userName;
    /**
     * Starts as an empty string and is replaced only when the home payload has a phone key, so the
     * contains check in setData always has a string to test.
     */
    private String phone = "";
    /**
     * Savings amount shown in the header text; stays "0" until a payload with savegold arrives.
     */
    private String money = "0";
    /**
     * Holds the next page to request, because setShopData adds one after every parsed response.
     */
    private int pageNum = 1;//当前页数
    private int pageSize = 20;//每页展示数目
    /**
     * True means the next goods response replaces the list instead of appending; loadData also
     * shows its loading image only when this is false.
     */
    private boolean isRefresh = true;//是否刷新
    /**
     * Category id sent with the goods request; empty means no category filter, and setShopData
     * rebuilds the tab strip only when it is empty.
     */
    private String selectId = "";
    /**
     * The four small banner views in the order 1 to 4; setData loads moreInfos entry i into
     * element i.
     */
    private List<ImageView> viewList;
    private Button button_customerservice;
    private LinearLayout li_customerservice;

    /**
     * Shared with MyRecyclerViewAdapter1; parserData clears and refills it in place so the adapter
     * keeps pointing at the current data.
     */
    private ArrayList<HashMap<String, String>> goodsInfo;
    /**
     * Map built from the toppic object; parserData replaces it and banner_iv reads appurl, goodsid
     * and pic from it.
     */
    private HashMap<String, String> topBanner;
    private List<HashMap<String, String>> moreInfos;
    private List<HashMap<String, String>> bannerInfos;
    /**
     * Map built from the topmsg object; pri_btn opens its link value.
     */
    private HashMap<String, String> topmsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so the check stops a
        // rebuilt view on this fragment from registering again; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_privilege1, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView so no further RefreshEvent reaches this
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
        //停止定位
        mLocationClient.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgHeader = (RoundImageView) view.findViewById(R.id.img_header);
        userNameTxt = (TextView) view.findViewById(R.id.user_name_txt);
        userIdTxt = (ImageView) view.findViewById(R.id.user_id_txt);
        medalIv = (ImageView) view.findViewById(R.id.medal_iv);
        bannerIv = (ImageView) view.findViewById(R.id.banner_iv);
        moreIv = (ImageView) view.findViewById(R.id.more_iv);

        recycleviewPri = (RecyclerView) view.findViewById(R.id.recycleview_pri);
        vipBanner = (ImageView) view.findViewById(R.id.vip_banner);
        superDateIv = (ImageView) view.findViewById(R.id.super_date_iv);
        classifyIv = (ImageView) view.findViewById(R.id.classify_iv);
        bannerImg1 = (ImageView) view.findViewById(R.id.banner_img1);
        bannerImg2 = (ImageView) view.findViewById(R.id.banner_img2);
        bannerImg3 = (ImageView) view.findViewById(R.id.banner_img3);
        bannerImg4 = (ImageView) view.findViewById(R.id.banner_img4);

        homeTabRv = (RecyclerView) view.findViewById(R.id.home_tab_rv);
        vipTxt = (TextView) view.findViewById(R.id.vip_txt);
        priBtn = (TextView) view.findViewById(R.id.pri_btn);
        homeRv = (RecyclerView) view.findViewById(R.id.home_rv);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        medalIv = (ImageView) view.findViewById(R.id.medal_iv);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        button_customerservice = (Button) view.findViewById(R.id.button_customerservice);
        li_customerservice = (LinearLayout) view.findViewById(R.id.li_customerservice);

        // Sets the colour of the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        medalIv.setOnClickListener(this);
        superDateIv.setOnClickListener(this);
        priBtn.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        classifyIv.setOnClickListener(this);
        bannerImg1.setOnClickListener(this);
        bannerImg2.setOnClickListener(this);
        bannerImg3.setOnClickListener(this);
        bannerImg4.setOnClickListener(this);
        bannerIv.setOnClickListener(this);
        li_customerservice.setOnClickListener(this);
        button_customerservice.setOnClickListener(this);
        // Screen width and height in pixels; the drag code in onTouchListener uses them to keep
        // the customer-service button on screen.
        width = HelpClass.getPhoneWidth(getActivity());
        height = HelpClass.getPhoneHeight(getActivity());
        // The touch listener handles both dragging the customer-service container and opening the
        // chat on a short tap.
        li_customerservice.setOnTouchListener(onTouchListener);
        // initView must run before loadData in onActivityCreated, because the response callbacks
        // fill the lists and adapters that initView creates.
        initView();
        //初始化定位
        startLocation();
        // Sends the stored push registration id each time the view is created.
        loadData1();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the home payload after onViewCreated has built the lists and adapters it fills.
        loadData();
    }

    private void initView() {
        // Five goods per row in the privilege grid.
        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        goodsInfo = new ArrayList<HashMap<String, String>>();
        adapter = new MyRecyclerViewAdapter1(getActivity(), goodsInfo);
        recycleviewPri.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A goods entry with a non-empty appurl opens as a web page; otherwise its goodsid
                // opens the native goods detail screen.
                if (!TextUtils.isEmpty(goodsInfo.get(position).get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String url_product = goodsInfo.get(position).get("appurl");
                    // Appends the session id with & when the URL already has a query string and
                    // with ? when it does not, for example "a.html?x=1" gives "a.html?x=1&ssid=S"
                    // and "a.html" gives "a.html?ssid=S".
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    // region is "latitude,longitude" once a location fix has arrived, and an empty
                    // string before that.
                    i.putExtra("region", region);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", goodsInfo.get(position).get("goodsid"));
                    startActivity(intent);
                }
            }
        });

        // 头部分类
        homeTabRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Starts empty; setShopData fills it from the data array of an unfiltered refresh
        // response.
        tabData = new ArrayList<HomeShopEntity.DataBean>();
        homeTabRvAdapter = new HomeTabRvAdapter(getActivity(), tabData);
        homeTabRv.setAdapter(homeTabRvAdapter);
        homeTabRvAdapter.setNewData(tabData);
        homeTabRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the tab that is already selected does nothing; any other tab moves the
                // highlight and reloads page 1 of that category.
                if (pos != position) {
                    if (pos != -1) {
                        homeTabRvAdapter.getData().get(pos).setSelect(false);
                        homeTabRvAdapter.notifyItemChanged(pos);
                    }
                    homeTabRvAdapter.getData().get(position).setSelect(true);
                    homeTabRvAdapter.notifyItemChanged(position);
                    pos = position;
                    selectId = homeTabRvAdapter.getData().get(position).getId();
                    // A category switch replaces the goods list rather than appending to it.
                    isRefresh = true;
                    pageNum = 1;
                    loadShopData(selectId);
                }
            }
        });

        homeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopData = new ArrayList<HomeShopEntity.ListBean>();
        homeShopAdapter = new HomeShopAdapter(getActivity(), shopData);
        homeRv.setAdapter(homeShopAdapter);
        homeShopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TbkGoodsDetailsActivity.class);
                // Opens the detail screen for the goods id of the tapped row, read from the
                // adapter's current data.
                intent.putExtra("goodsid", homeShopAdapter.getData().get(position).getGoodsid());
                getActivity().startActivity(intent);
            }
        });
        homeShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more appends; pageNum already points at the next page because setShopData
                // advanced it after the previous response.
                isRefresh = false;
                loadShopData(selectId);
            }
        });

        moreInfos = new ArrayList<HashMap<String, String>>();
        bannerInfos = new ArrayList<HashMap<String, String>>();
        topBanner = new HashMap<String, String>();
        // viewList order must match moreInfos order, because setData loads entry i into element i.
        viewList = new ArrayList<ImageView>();
        topmsg = new HashMap<String, String>();
        viewList.add(bannerImg1);
        viewList.add(bannerImg2);
        viewList.add(bannerImg3);
        viewList.add(bannerImg4);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // only allow pull-to-refresh while the app bar is fully expanded
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    // While the bar is collapsed, pull-to-refresh is turned off, except when a
                    // refresh is running, so an active spinner is not cut off.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A full refresh resets paging, reloads the home payload and requests page 1 with
                // no category, which also lets setShopData rebuild the tab strip.
                isRefresh = true;
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(true);
                loadData();
                selectId = "";
                loadShopData(selectId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read once per click and appended to the web URLs opened below.
        String ssid = PreferencesUtils.getString(getActivity(), "ssid");
        Intent intent;
        switch (v.getId()) {
            case R.id.medal_iv: {
                // Shows a fixed "under maintenance" toast instead of navigating.
                ToastUtil.showShort(getActivity(), "正在维护...");
            }
            break;
            case R.id.super_date_iv: {
                // bannerInfos is empty until the first home payload is parsed, so the tap is
                // ignored until then.
                if (bannerInfos.isEmpty()) break;
                intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                String appurl = bannerInfos.get(0).get("appurl");
                // Uses the same ? or & rule as the goods grid to add the session id, with the
                // first bigpic entry's appurl.
                intent.putExtra("webUrl", appurl + (appurl.contains("?") ? "&" : "?") + "ssid=" + ssid);
                intent.putExtra("title", "");
                startActivity(intent);
            }
            break;
            case R.id.pri_btn: {
                intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                // Opens the topmsg link as given, without adding the session id.
                intent.putExtra("webUrl", topmsg.get("link"));
                intent.putExtra("title", "");
                startActivity(intent);
            }
            break;
            case R.id.classify_iv: {
                intent = new Intent(getActivity(), ClassifyActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.more_iv: {
                intent = new Intent(getActivity(), PopularPrivilegeActivity.class);
                // Opens the popular privilege list with tag "0".
                intent.putExtra("tag", "0");
                startActivity(intent);
            }
            break;
            case R.id.button_customerservice: {
                startActivity(new Intent(getActivity(), ChatActivity.class));
            }
            break;

            case R.id.banner_img1: {
                // Each small banner acts only if moreInfos has an entry at its index; with two
                // entries, for example, taps on images 3 and 4 do nothing.
                if (moreInfos.size() <= 0) break;
                // Same choice as the goods grid: a web page when appurl is present, otherwise the
                // goods detail screen.
                if (!TextUtils.isEmpty(moreInfos.get(0).get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String url_product = moreInfos.get(0).get("appurl");
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    startActivity(i);
                } else {
                    Intent intent_goods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent_goods.putExtra("goodsid", moreInfos.get(0).get("goodsid"));
                    startActivity(intent_goods);
                }
            }
            break;
            case R.id.banner_img2: {
                // Needs at least two smallpic entries.
                if (moreInfos.size() <= 1) break;
                if (!TextUtils.isEmpty(moreInfos.get(1).get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String url_product = moreInfos.get(1).get("appurl");
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    startActivity(i);
                } else {
                    Intent intent_goods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent_goods.putExtra("goodsid", moreInfos.get(1).get("goodsid"));
                    startActivity(intent_goods);
                }
            }
            break;
            case R.id.banner_img3: {
                // Needs at least three smallpic entries.
                if (moreInfos.size() <= 2) break;
                if (!TextUtils.isEmpty(moreInfos.get(2).get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String url_product = moreInfos.get(2).get("appurl");
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    startActivity(i);
                } else {
                    Intent intent_goods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent_goods.putExtra("goodsid", moreInfos.get(2).get("goodsid"));
                    startActivity(intent_goods);
                }
            }
            break;
            case R.id.banner_img4: {
                // Needs at least four smallpic entries.
                if (moreInfos.size() <= 3) break;
                if (!TextUtils.isEmpty(moreInfos.get(3).get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String url_product = moreInfos.get(3).get("appurl");
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    startActivity(i);
                } else {
                    Intent intent_goods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent_goods.putExtra("goodsid", moreInfos.get(3).get("goodsid"));
                    startActivity(intent_goods);
                }
            }
            break;
            case R.id.banner_iv: {
                // Same web-or-goods choice, using the single toppic map instead of a list entry.
                if (!TextUtils.isEmpty(topBanner.get("appurl"))) {
                    Intent i = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String url_product = topBanner.get("appurl");
                    if (url_product.contains("?")) {
                        url_product = url_product + "&ssid=" + ssid;
                    } else {
                        url_product = url_product + "?ssid=" + ssid;
                    }
                    i.putExtra("webUrl", url_product);
                    i.putExtra("title", "");
                    startActivity(i);
                } else {
                    Intent intent_goods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent_goods.putExtra("goodsid", topBanner.get("goodsid"));
                    startActivity(intent_goods);
                }
            }
            break;
        }

    }

    // 商品内容
    private void loadShopData(String id) {
        // Resolves the request settings registered under "getseckillgoods".
        final URLData urlData = UrlConfigManager.getURLData(getActivity(), "getseckillgoods");
        RequestParams requestParams = new RequestParams();
        // An empty id requests goods of any category; page carries the current pageNum.
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("page", "" + pageNum);
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");
                // Marks the load-more footer as failed and keeps load-more enabled, so scrolling
                // to the end can retry the same page.
                homeShopAdapter.loadMoreFail();
                homeShopAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                // Gson gives null for an empty body, which the check below turns into a
                // network-error toast.
                homeShopEntity = gson.fromJson(s, HomeShopEntity.class);
                if (homeShopEntity != null) {
                    // setShopData applies the page and advances pageNum.
                    setShopData(homeShopEntity);
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // Load-more is re-enabled after every response, whether parsing succeeded or not.
                homeShopAdapter.setEnableLoadMore(true);
            }
        });
    }

    // 请求首页数据
    private void loadData() {
        // The loading image shows only when isRefresh is false; refreshes rely on the swipe
        // spinner instead.
        if (!isRefresh) {
            loadingIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingIv);
        }
        // Resolves the request settings registered under "index_gethome"; the request has no body
        // parameters.
        final URLData urlData = UrlConfigManager.getURLData(getActivity(), "index_gethome");
        RequestParams requestParams = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                swipeRefreshLayout.setRefreshing(false);
                loadingIv.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s) {
                // Without an attached activity the toasts, dialog and preference reads below have
                // no context to use.
                if (getActivity() == null) return; // 已离开页面
                try {
                    JSONObject object_result = new JSONObject(s);
                    // Result 0 means success: the payload is applied, then a non-empty notice
                    // opens a dialog.
                    if (object_result.optInt("result") == 0) {
                        parserData(s);
                        // getString throws when usernums or notice is missing; the catch below
                        // then skips the dialog, but parserData has already applied the data.
                        String usernums = object_result.getString("usernums");
                        String notice = object_result.getString("notice");
                        if (!TextUtils.isEmpty(notice)) {
                            PromptDialog(object_result.getString("notice"));
                        }
                    } else if (object_result.optInt("result") == 97) {
                        //用户刷新token
                        String ssid_cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String ssid_cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        // Resubmits the stored card number and password, each defaulting to an
                        // empty string, through HelpInfo.tosumbitData with mode 4.
                        HelpInfo.tosumbitData(getActivity(), 4, ssid_cardno, ssid_cardpwd);
                    } else {
                        // Any other result code shows the server's msg text.
                        ToastUtil.showShort(getActivity(), object_result.getString("msg"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } finally {
                    // Runs on every outcome, including a JSON error, so the spinner and loading
                    // image never stay on after a response.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingIv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void parserData(String response) {
        // An empty response leaves all current data and views unchanged.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // Optional fields keep their previous values when the payload omits them.
                if (object.has("phone")) {
                    phone = object.getString("phone");
                }
                if (object.has("username")) {
                    userName = object.getString("username");
                }
                if (object.has("pic")) {
                    imgUrl = object.getString("pic");
                }
                if (object.has("savegold")) {
                    money = object.getString("savegold");
                }

                // goods, topmsg, smallpic, bigpic and toppic are read with throwing getters, so a
                // missing one stops the parse at that point and setData is not called for this
                // response.
                JSONArray cardArray = object.getJSONArray("goods");
                HashMap<String, String> rmap;
                JSONObject cardObject;
                // Cleared in place so the grid adapter keeps its reference; every goods object
                // becomes a string map through HelpClass.getMap.
                goodsInfo.clear();
                for (int i = 0; i < cardArray.length(); i++) {
                    cardObject = cardArray.getJSONObject(i);
                    rmap = HelpClass.getMap(cardObject);
                    goodsInfo.add(rmap);
                }

                // Replaces the map that pri_btn reads its link from.
                topmsg = HelpClass.getMap(object.getJSONObject("topmsg"));
                moreInfos.clear();
                // smallpic entries feed the four small banner images, by index.
                JSONArray card_v_array = object.getJSONArray("smallpic");
                for (int i = 0; i < card_v_array.length(); i++) {
                    cardObject = card_v_array.getJSONObject(i);
                    rmap = HelpClass.getMap(cardObject);
                    moreInfos.add(rmap);
                }
                bannerInfos.clear();
                // bigpic entries feed superDateIv (index 0) and classifyIv (index 1).
                JSONArray card_h_array = object.getJSONArray("bigpic");
                for (int i = 0; i < card_h_array.length(); i++) {
                    cardObject = card_h_array.getJSONObject(i);
                    rmap = HelpClass.getMap(cardObject);
                    bannerInfos.add(rmap);
                }

                // toppic becomes the single top banner shown in bannerIv.
                topBanner = HelpClass.getMap(object.getJSONObject("toppic"));
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        // The grid adapter is notified only when at least one goods entry was parsed.
        if (goodsInfo != null && goodsInfo.size() > 0) {
            adapter.notifyDataSetChanged();
        }

        // The avatar loads only when a pic URL was received; user_icon is shown while it loads and
        // if it fails.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).placeholder(R.mipmap.user_icon).error(R.mipmap.user_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .into(imgHeader);
        }
        // Falls back to a fixed default name when the payload gave no username.
        if (!TextUtils.isEmpty(userName)) {
            userNameTxt.setText(userName);
        } else {
            userNameTxt.setText("码尚");
        }

        // The header text depends on whether phone contains the letter "u": if so, a fixed
        // estimate and an open button; otherwise the saved amount and a details button, for
        // example money "35" gives "已为您节省35元".
        if (phone.contains("u")) {
            vipTxt.setText("预计为您节省19268/年");
            priBtn.setText("立即开通");
        } else {
            vipTxt.setText("已为您节省" + money + "元");
            priBtn.setText("查看详情");
        }

        // The top banner always loads, center-cropped and then rounded with a 5 dp radius
        // converted to pixels; img_goodsdetails_log stands in while loading and on error.
        Glide.with(this).load(topBanner.get("pic")).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(
                        new CenterCrop(getActivity()),
                        new GlideRoundTransform(getActivity(), HelpClass.dip2px(getActivity(), 5))).dontAnimate().into(bannerIv);

        // Size checks stop a short bigpic array from indexing past its end; with one entry, only
        // superDateIv is loaded.
        if (bannerInfos.size() > 0)
        Glide.with(this).load(bannerInfos.get(0).get("pic")).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(
                        new CenterCrop(getActivity()),
                        new GlideRoundTransform(getActivity(), HelpClass.dip2px(getActivity(), 5))).dontAnimate().into(superDateIv);
        if (bannerInfos.size() > 1)
        Glide.with(this).load(bannerInfos.get(1).get("pic")).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(
                        new CenterCrop(getActivity()),
                        new GlideRoundTransform(getActivity(), HelpClass.dip2px(getActivity(), 5))).dontAnimate().into(classifyIv);

        //福利专区
        for (int i = 0; i < moreInfos.size(); i++) {
            // Loads smallpic entry i into the banner view at index i of viewList, with the same
            // crop and rounding as the other banners.
            Glide.with(this).load(moreInfos.get(i).get("pic")).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                    .error(R.mipmap.img_goodsdetails_log)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(
                            new CenterCrop(getActivity()),
                            new GlideRoundTransform(getActivity(), HelpClass.dip2px(getActivity(), 5))).dontAnimate().into(viewList.get(i));
        }
    }

    private void setShopData(HomeShopEntity homeShopEntity) {
        // Advances the page for every parsed response, even one with a null list, so the next
        // load-more asks for the following page.
        pageNum = pageNum + 1;
        // Counts the goods returned in this response, 0 when the list is null, to decide below
        // whether more pages exist.
        int size = 0;
        if (homeShopEntity.getList() == null) {
            size = 0;
        } else {
            size = homeShopEntity.getList().size();
        }

        // 商品列表
        if (homeShopEntity.getList() != null) {
            // A refresh replaces the list and scrolls back to the top; a load-more appends to what
            // is already shown.
            if (isRefresh) {
                shopData.clear();
                shopData.addAll(homeShopEntity.getList());
                homeShopAdapter.setNewData(shopData);
                homeRv.scrollToPosition(0);
            } else {
                shopData.addAll(homeShopEntity.getList());
                if (shopData != null && shopData.size() > 0) {
                    homeShopAdapter.notifyDataSetChanged();
                }
            }
            // Fewer items than pageSize (20) marks the last page, for example 12 items calls
            // loadMoreEnd and 20 calls loadMoreComplete; loadMoreEnd receives isRefresh as its
            // argument.
            if (size < pageSize) {
                homeShopAdapter.loadMoreEnd(isRefresh);
            } else {
                homeShopAdapter.loadMoreComplete();
            }
        }

        // 头部分类
        if (homeShopEntity.getData() != null) {
            // The tab strip is rebuilt only on an unfiltered refresh, so choosing a category does
            // not reset the tabs the user is browsing.
            if (isRefresh && TextUtils.isEmpty(selectId)) {
                tabData.clear();
                tabData.addAll(homeShopEntity.getData());
                for (int i = 0; i < tabData.size(); i++) {
                    // Preselects the first tab whose status is "1" and records it in pos; if none
                    // has that status, pos keeps its earlier value.
                    if ("1".equals(tabData.get(i).getStatus())) {
                        tabData.get(i).setSelect(true);
                        pos = i;
                        break;
                    }
                }
                // Hands the same refilled list back to the adapter and redraws every tab.
                homeTabRvAdapter.setNewData(tabData);
                homeTabRvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the main thread; only events of type 1 trigger the same full reload as
     * pull-to-refresh, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        if (1 == event.getType()) {
            isRefresh = true;
            pageNum = 1;
            swipeRefreshLayout.setRefreshing(true);
            loadData();
            selectId = "";
            loadShopData(selectId);
        }
    }

    private void loadData1() {
        // Resolves the settings registered under "imreg"; the imid parameter is added only when a
        // registration id is stored.
        final URLData urlData = UrlConfigManager.getURLData(getActivity(), "imreg");
        RequestParams requestParams = new RequestParams();
        String registrationID = PreferencesUtils.getString(getActivity(), "registrationID");
        if (!TextUtils.isEmpty(registrationID)) {
            requestParams.addBodyParameter("imid", registrationID);
        }
        HttpUtilNew.send(getActivity(), urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object_result = new JSONObject(s);
                    // Success needs no further handling here.
                    if (object_result.optInt("result") == 0) {

                    } else if (object_result.optInt("result") == 97) {
                        //用户刷新token
                        String ssid_cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String ssid_cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        // Same credential resubmission as in loadData, but with mode 2.
                        HelpInfo.tosumbitData(getActivity(), 2, ssid_cardno, ssid_cardpwd);
                    } else {
                        ToastUtil.showShort(getActivity(), object_result.getString("msg"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 of the unfiltered goods, so appended pages and the category
        // filter are dropped when the user returns to this screen.
        isRefresh = true;
        pageNum = 1;
        selectId = "";
        loadShopData(selectId);
    }

    /**
     * 提示
     */
    private void PromptDialog(String hintContent) {
        // Builds a one-button dialog with a fixed "公告" title and "我知道了" button around the server
        // notice text.
        OneButtonAlertDialog oneButtonAlertDialog = new OneButtonAlertDialog(getActivity()).builder();
        oneButtonAlertDialog.setContent("公告", hintContent, "我知道了");
        // The positive-button listener adds no behaviour of its own.
        oneButtonAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        oneButtonAlertDialog.show();
    }

    // 按下的坐标
    private float downX;
    /**
     * downX and downY hold the previous pointer position, updated after each move so every step
     * adds only the newest movement.
     */
    private float downY;
    private float left;
    private float top;
    /**
     * firstX and firstY keep where the gesture started, so the release can tell a tap from a drag.
     */
    private float firstX;
    private float firstY;
    /**
     * Screen size in pixels, set in onViewCreated, used as the drag bounds.
     */
    private int width;
    private int height;

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events of
        // the same gesture.
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getRawX();
                    firstX = event.getRawX();
                    downY = event.getRawY();
                    firstY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The offset since the last event is added to the view's current position,
                    // then clamped to the screen.
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;

                    left = li_customerservice.getX() + dx;
                    top = li_customerservice.getY() + dy;
                    if (left < 0) {
                        left = 0;
                    }

                    if (top < 0) {
                        top = 0;
                    }

                    // keep the button inside the screen, 200px above the bottom edge
                    if (left + li_customerservice.getWidth() > width) {
                        left = width - li_customerservice.getWidth();
                    }
                    if (top + li_customerservice.getHeight() + 200 > height) {
                        top = height - li_customerservice.getHeight() - 200;
                    }

                    li_customerservice.setX(left);
                    li_customerservice.setY(top);

                    // Resets the reference point so the next move event applies only the new
                    // motion.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Uses the total movement from first touch to release: moving 6 px across and
                    // 3 px down sums to 9, which counts as a tap and opens the chat.
                    float dx = Math.abs(event.getRawX() - firstX);
                    float dy = Math.abs(event.getRawY() - firstY);
                    // treat as a drag, not a click
                    if (dx + dy > 10) {
                        return true;
                    }
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    startActivity(intent);
                    break;
                }
            }
            // Every event is consumed, so this listener alone decides what the gesture does.
            return true;
        }

    };

/**********************************************定位****************************************/

    public LocationClient mLocationClient = null;
    /**
     * Receives location fixes from mLocationClient once startLocation has registered it.
     */
    private LocationListener myListener;
    /**
     * Set to "latitude,longitude" by the location listener; stays empty until the first fix.
     */
    private String region = "";

    private void startLocation() {
        // Built on the application context, so the client does not hold on to the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); //声明LocationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener( myListener );    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        // Asks for address details along with the coordinates.
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);

        // Starts locating; fixes arrive in LocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    /***
     * 定位监听函数
     *
     */
    class LocationListener extends BDAbstractLocationListener {

        /**
         * Joins latitude and longitude with a comma, for example 31.2 and 121.5 give "31.2,121.5",
         * then stops the client, so region is set from the first fix after each start.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            double location_latitude = location.getLatitude(); // 纬度
            double location_longitude = location.getLongitude(); // 经度
            region = location_latitude + "," + location_longitude;
            // 确定最终发送的坐标信息
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }

    }
}
