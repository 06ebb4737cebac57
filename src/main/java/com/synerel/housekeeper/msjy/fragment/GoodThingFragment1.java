/*
 * Builds a shopping home screen with a top banner carousel whose backdrop blends between each
 * item's colour as it scrolls, a four-column menu grid, a middle carousel, and three tabbed pages
 * under a collapsing app bar. onViewCreated binds the views, then initData wires the adapters and
 * listeners around three lists, startLocation requests a location fix, and loadData fetches the
 * "getfinegoods" data. setData refills those same three lists in place and notifies their
 * adapters. A location fix and each pull-to-refresh post RefreshEvent objects on the default
 * EventBus, carrying a "lat,lng" region string that is kept in a field between them.
 */
package com.synerel.housekeeper.msjy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.synerel.housekeeper.msjy.BaseFragment;
import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.adapter.GoodThingBannerAdapter;
import com.synerel.housekeeper.msjy.adapter.GoodThingClassifyAdapter;
import com.synerel.housekeeper.msjy.adapter.GoodThingMoreAdapter;
import com.synerel.housekeeper.msjy.adapter.GoogThingRvAdapter;
import com.synerel.housekeeper.msjy.bean.GoodThingEntity;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.ColorShades;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.Logger;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodThingFragment1 extends BaseFragment {
    /**
     * Holds the most recently parsed response; each successful parse overwrites it, and a null
     * parse leaves it null.
     */
    private GoodThingEntity entity;
    /**
     * Created once in initData and passed to the banner adapter; setData clears and refills this
     * same list rather than assigning a new one, and the page listeners index into it.
     */
    private List<GoodThingEntity.TopgoodsBean> bannerInfos;
    private List<GoodThingEntity.GoodsBean> goodsInfo;
    private List<GoodThingEntity.MidgoodsBean> moreInfos;
    private TextView cityTxt;
    private TextView addressTxt;
    private EditText liSearch;
    private RollPagerView bannerVp;
    private RecyclerView muenRv;
    private RollPagerView moreVp;
    private GoodThingBannerAdapter goodThingBannerAdapter;
    private GoodThingMoreAdapter goodThingMoreAdapter;
    private GoodThingClassifyAdapter goodThingClassifyAdapter;
    private TextHintView hintView;
    /**
     * Interpolator reused on every banner scroll frame to blend the current and next item's
     * background colours.
     */
    private ColorShades shades;
    private LinearLayout colorLayout;
    private LinearLayout titleLayout;
    private GoogThingRvAdapter thingRvAdapter;
    private AppBarLayout appbarLayout;
    private LinearLayout titleColorBar;
    private LinearLayout titleBar;
    private Toolbar toolBar;
    private TabLayout tabCollect;
    private ViewPager vpCollect;
    private List<String> titleLis;
    private List<Fragment> fragmentList;
    private BusinessesFragment businessesFragment;
    private LifeFragment lifeFragment;
    private PrivilegeLifeFragment privilegeLifeFragment;
    private ImageView loading_iv;

    /**
     * Enabled only while the app bar is fully expanded or a refresh is already running; see the
     * offset listener in initData.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 声明mLocationClient对象
     */
    public LocationClient mLocationClient = null;
    /**
     * 声明LocationListener监听类
     */
    private LocationListener myListener;
    /**
     * 经纬度
     */
    private String region;
    /**
     * Starts false so the first load shows the loading image; the pull-to-refresh handler sets it
     * to true and nothing resets it, so every later load skips that image.
     */
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the view is returned and the fragment manager adds it
        // to the container.
        View view = inflater.inflate(R.layout.fragment_goodthing1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cityTxt = (TextView) view.findViewById(R.id.city_txt);
        addressTxt = (TextView) view.findViewById(R.id.address_txt);
        liSearch = (EditText) view.findViewById(R.id.li_search);
        bannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        muenRv = (RecyclerView) view.findViewById(R.id.muen_rv);
        moreVp = (RollPagerView) view.findViewById(R.id.more_vp);
        tabCollect = (TabLayout) view.findViewById(R.id.tab_collect);
        vpCollect = (ViewPager) view.findViewById(R.id.vp_collect);

        colorLayout = (LinearLayout) view.findViewById(R.id.color_layout);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        titleColorBar = (LinearLayout) view.findViewById(R.id.title_color_bar);
        titleBar = (LinearLayout) view.findViewById(R.id.title_bar);
        toolBar = (Toolbar) view.findViewById(R.id.toolbar);
        loading_iv = (ImageView) view.findViewById(R.id.loading_iv);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        // 实现走马灯效果
        addressTxt.setSelected(true);
        // Order matters: initData creates the lists and adapters that setData fills, and it
        // registers the listeners, so it must run before loadData's response can arrive.
        initData();
        startLocation(); // 开始定位
        loadData();
    }

    private void startLocation() {
        // The client lives in a field so the listener can stop it after the first fix and
        // onDestroy can stop it again.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        myListener = new LocationListener();    //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//获取详细地址信息
        // Address lookup is switched on because onReceiveLocation reads the city, district and
        // full address string, and registering the listener before start() means the first fix is
        // delivered to it.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void initData() {
        shades = new ColorShades();
        // 购物滚动广告栏
        bannerInfos = new ArrayList<>();
        goodThingBannerAdapter = new GoodThingBannerAdapter(getActivity(), bannerInfos, bannerVp);

        hintView = new TextHintView(getActivity());
        bannerVp.setHintView(hintView);
        // 设置页面间距
        bannerVp.getViewPager().setPageMargin(100);
        // 显示前后页面
        bannerVp.getViewPager().setClipChildren(false);
        // 左右间距
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bannerVp.getViewPager().getLayoutParams();
        // The 15dp side margins plus setClipChildren(false) and the 100px page margin let the
        // edges of the neighbouring banner pages show beside the current one.
        int dp15 = HelpClass.dip2px(getActivity(), 15);
        params2.leftMargin = dp15;
        params2.rightMargin = dp15;
        bannerVp.getViewPager().setLayoutParams(params2);

        bannerVp.setAdapter(goodThingBannerAdapter);

        bannerVp.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
// 初始化shades需要两个颜色值。获取过度色值
                int size = bannerInfos.size();
                // Guards the modulo below: with no banner items, position % 0 would throw
                // ArithmeticException.
                if (size == 0) return;
                // Blends from the current item's colour to the next one's by the scroll fraction,
                // wrapping at the end; e.g. with 3 items, position 2 and offset 0.4, it goes from
                // item 2's colour towards item 0's, 40% of the way. Each getBk value must be a
                // colour string Color.parseColor accepts, or it throws IllegalArgumentException.
                shades.setFromColor(Color.parseColor(bannerInfos.get(position % size).getBk())).
                        setToColor(Color.parseColor(bannerInfos.get((position + 1) % size).getBk()))
                        .setShade(positionOffset);
//                设置背景色
                colorLayout.setBackgroundColor(shades.generate());
                // The title colour bar gets the same blended colour as the header so the two read
                // as one surface.
                titleColorBar.setBackgroundColor(shades.generate());

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 广告图跳转
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 2商家活动
                if ("2".equals(bannerInfos.get(position).getTag())) {
                    // Tag "2" opens a web page with the stored ssid appended, using "&" if the URL
                    // already has a query and "?" otherwise; e.g. a URL ending "?id=1" gets
                    // "&ssid=…" added, one with no "?" gets "?ssid=…". Tags other than "1", "2"
                    // and "3" do nothing. The grid and middle carousel listeners below use the
                    // same three-way dispatch on their own lists.
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String appurl = bannerInfos.get(position).getAppurl();
                    intent.putExtra("webUrl", appurl.contains("?") ? appurl + "&ssid=" + ssid : appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // 1商品
                } else if ("1".equals(bannerInfos.get(position).getTag())) {
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    // Tag "1" opens the goods detail screen, keyed by this item's goodsid.
                    intent.putExtra("goodsid", bannerInfos.get(position).getGoodsid());
                    startActivity(intent);
                    // 3附近商家
                } else if ("3".equals(bannerInfos.get(position).getTag())) {
                    // Tag "3" starts MainActivity with type "3".
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });

        // Pins the page counter badge to the bottom-right of the banner: 35dp wide, 15dp above the
        // bottom and 25dp in from the right, with centred 12sp text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        params.width = HelpClass.dip2px(getActivity(), 35);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.bottomMargin = HelpClass.dip2px(getActivity(), 15);
        params.rightMargin = HelpClass.dip2px(getActivity(), 25);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hintView.setLayoutParams(params);
        hintView.setTextSize(12f);
        hintView.setPadding(0, 0, 0, 0);
        hintView.setGravity(Gravity.CENTER);
        hintView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_hintview_shape));

        // 功能菜单列表
        muenRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The grid's backing list, filled in place by setData just like the banner list.
        goodsInfo = new ArrayList<>();
        thingRvAdapter = new GoogThingRvAdapter(getActivity(), goodsInfo);
        muenRv.setAdapter(thingRvAdapter);
        thingRvAdapter.setOnItemClickListener(new GoogThingRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 2商家活动
                if ("2".equals(goodsInfo.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String appurl = goodsInfo.get(position).getAppurl();
                    intent.putExtra("webUrl", appurl.contains("?") ? appurl + "&ssid=" + ssid : appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // 1商品
                } else if ("1".equals(goodsInfo.get(position).getTag())) {
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", goodsInfo.get(position).getGoodsid());
                    startActivity(intent);
                    // 3附近商家
                } else if ("3".equals(goodsInfo.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });

        // 中间轮播图
        moreInfos = new ArrayList<>();
        goodThingMoreAdapter = new GoodThingMoreAdapter(getActivity(), moreInfos, moreVp);
        // The middle carousel shows dot indicators, solid white for the current page and
        // translucent white for the others, instead of the top banner's text counter.
        ColorPointHintView colorPointHintView = new ColorPointHintView(getActivity(), Color.parseColor("#ffffff"), Color.parseColor("#99ffffff"));
        moreVp.setHintView(colorPointHintView);
        moreVp.setAdapter(goodThingMoreAdapter);
        moreVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 2商家活动
                if ("2".equals(moreInfos.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String appurl = moreInfos.get(position).getAppurl();
                    intent.putExtra("webUrl", appurl.contains("?") ? appurl + "&ssid=" + ssid : appurl + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // 1商品
                } else if ("1".equals(moreInfos.get(position).getTag())) {
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", moreInfos.get(position).getGoodsid());
                    startActivity(intent);
                    // 3附近商家
                } else if ("3".equals(moreInfos.get(position).getTag())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }

            }
        });

        // Tab titles are paired with fragmentList by index, so both lists must keep the same order
        // and length.
        titleLis = new ArrayList<>();
        titleLis.add("附近商家");
        titleLis.add("推荐好物");
        titleLis.add("特权生活");

        fragmentList = new ArrayList<>();
        businessesFragment = new BusinessesFragment();
        lifeFragment = new LifeFragment();
        privilegeLifeFragment = new PrivilegeLifeFragment();
        fragmentList.add(businessesFragment);
        fragmentList.add(lifeFragment);
        fragmentList.add(privilegeLifeFragment);

        // Both lists go to the pager adapter, which is built on the activity's fragment manager.
        goodThingClassifyAdapter = new GoodThingClassifyAdapter(getActivity().getSupportFragmentManager(), fragmentList, titleLis);
        tabCollect.setupWithViewPager(vpCollect);
        // An offscreen limit of 2 with three pages keeps every tab page alive while switching
        // between them.
        vpCollect.setOffscreenPageLimit(2);
        vpCollect.setAdapter(goodThingClassifyAdapter);


        // 根据折叠状态切换下拉刷新和标题栏背景
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative as it
                // collapses. Swipe-to-refresh is allowed only at 0, so a downward pull while
                // collapsed expands the bar instead of refreshing. A refresh already in progress
                // is left enabled so its spinner can finish.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                //Collapsing toolbar layout
                if (verticalOffset >= 0) {
                    // The toolbar is transparent only when fully expanded and turns solid black at
                    // any amount of collapse.
                    toolBar.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                } else {
                    toolBar.setBackgroundColor(getResources().getColor(R.color.black_bg));
                }
            }
        });

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking this as a refresh makes loadData rely on the swipe spinner instead of
                // the full-screen loading image.
                isRefresh = true;
                swipeRefreshLayout.setRefreshing(true);
                loadData();
                EventBus.getDefault().post(new RefreshEvent(3));
                // region is null here until the first location fix has arrived, so this event can
                // carry a null region.
                EventBus.getDefault().post(new RefreshEvent(region, 2));
            }
        });

        // 搜索按钮
        liSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search field only shows a toast and opens no search screen.
                ToastUtil.showShort(getActivity(), "正在维护...");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the location client as well when no fix arrived before the fragment was destroyed;
        // the listener also stops it after the first fix.
        super.onDestroy();
        //停止定位
        mLocationClient.stop();
    }

    /**
     * 网络加载数据
     */
    private void loadData() {
        // The animated loading image is shown only on loads not started by pull-to-refresh; both
        // response paths hide it again.
        if (!isRefresh) {
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.mipmap.loading_gif)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(loading_iv);
        }
        // Looks up the request settings under the key "getfinegoods" and sends an empty parameter
        // set.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getfinegoods");
        RequestParams params = new RequestParams();

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // On failure, both the swipe spinner and the loading image are cleared so the
                // screen does not stay in a loading state.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                swipeRefreshLayout.setRefreshing(false);
                loading_iv.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, and that case falls through to the error
                // toast below.
                entity = gson.fromJson(result, GoodThingEntity.class);
                if (entity != null) {
                    // Result 0 is the only code that updates the screen; any other code apart from
                    // 97 is silently ignored.
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) { // ssid失效（过期）
                        // Reads the stored card number and password and passes them to
                        // HelpInfo.tosumbitData with mode 2; nothing here retries the request
                        // afterwards.
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNo, cardPwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }

                // Runs on every response path, success or not, to end both loading indicators.
                swipeRefreshLayout.setRefreshing(false);
                loading_iv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each section is replaced only when the response includes its list: a null list keeps the
     * previous contents on screen, while an empty list clears that section.
     */
    private void setData(GoodThingEntity entity) {
        if (entity.getTopgoods() != null){
            bannerInfos.clear();
            bannerInfos.addAll(entity.getTopgoods());
            goodThingBannerAdapter.notifyDataSetChanged();
            // The counter text is re-centred after each banner data change.
            hintView.setGravity(Gravity.CENTER);
        }

        if (entity.getGoods() != null){
            goodsInfo.clear();
            goodsInfo.addAll(entity.getGoods());
            thingRvAdapter.notifyDataSetChanged();
        }

        if (entity.getMidgoods() != null){
            moreInfos.clear();
            moreInfos.addAll(entity.getMidgoods());
            goodThingMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner (non-static) class, so it can update the fragment's text views and stop the
     * fragment's location client.
     */
    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            double lat = bdLocation.getLatitude();    //获取纬度信息
            double lng = bdLocation.getLongitude();    //获取经度信息
            String addr = bdLocation.getAddrStr();    //获取详细地址信息
            // The country, province and street values are read but never used.
            bdLocation.getCountry();    //获取国家
            bdLocation.getProvince();    //获取省份
            String city = bdLocation.getCity();    //获取城市
            // 将bdLocation.getCity()中汉字“市”截取掉
            String city_cd = (city == null || city.isEmpty()) ? "" : city.substring(0, city.length() - 1);
            String district = bdLocation.getDistrict();    //获取区县
            bdLocation.getStreet();    //获取街道信息
            Logger.d("GoodThingFragment1", lat + "," + lng + city_cd + "  district= " + district + "  addr=  " + addr);
            // The city goes in the short label and the district in the scrolling marquee label.
            cityTxt.setText(city_cd);
            addressTxt.setText(district);

            // 通知刷新
            region = lat + "," + lng;
            // The region is stored in the field so later pull-to-refresh events can reuse it; e.g.
            // latitude 31.2 and longitude 121.5 give "31.2,121.5".
            RefreshEvent refreshEvent = new RefreshEvent(region, 2);
            EventBus.getDefault().post(refreshEvent);
            // Stopping after the first delivered fix makes location a one-shot request per view
            // creation.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }
}
