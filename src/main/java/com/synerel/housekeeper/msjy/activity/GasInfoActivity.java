/*
 * Shows one gas station's details and lets the user drill down through three four-column grids
 * (station entries, then oil grades, then pump guns), ending in a payment page. loadData1 posts
 * gasId to the "gasgun" endpoint and fills the grids from the nested list it returns. loadData
 * posts gasId plus the current oilType to "gasinfo" and fills the header labels. Clicking an entry
 * or grade moves the checked flag, swaps the lists of the grids below it, updates oilType and
 * re-requests the header. Clicking a gun posts to "oilpay" and opens the returned url. On all
 * three endpoints, result code 97 hands the stored card values to HelpInfo.tosumbitData.
 */
package com.synerel.housekeeper.msjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.adapter.GasGunRvAdapter;
import com.synerel.housekeeper.msjy.adapter.GasInfoRvAdapter;
import com.synerel.housekeeper.msjy.adapter.GasInfoTypeRvAdapter;
import com.synerel.housekeeper.msjy.bean.GasGunEntity;
import com.synerel.housekeeper.msjy.bean.GasInfoEntity;
import com.synerel.housekeeper.msjy.bean.OilPayEntity;
import com.synerel.housekeeper.msjy.bean.URLData;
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

public class GasInfoActivity extends BaseActivity {
    private ImageView gasImg;
    private TextView gasNameTv;
    private TextView gasPriceTv;
    private TextView bennifitTv;
    private TextView bennifitTv1;
    private TextView oilAddressTv;

    private RecyclerView shopRv;
    private RecyclerView oilTypeRv;
    private RecyclerView oilGunRv;

    /**
     * Backs the first grid: handed to gasInfoRvAdapter at construction and again through
     * setNewData in setOilGunData.
     */
    private List<GasGunEntity.ListBean> infos;

    private GasInfoRvAdapter gasInfoRvAdapter;
    private GasInfoTypeRvAdapter gasInfoTypeRvAdapter;
    private GasGunRvAdapter gasGunRvAdapter;
    /**
     * Index of the checked item in the first grid. The click handler unchecks this index before
     * checking the new one, so it must stay a valid position in that adapter's data.
     */
    private int gasPos = 0;
    /**
     * Index of the checked item in the grade grid. It is reset to 0 whenever a first-grid click
     * loads a new grade list, because that list then starts with its first item checked.
     */
    private int oilTypePos = 0;

    private List<GasGunEntity.ListBean.OilListBean> oilListBeans;
    private List<GasGunEntity.ListBean.OilListBean.GunListBean> gunListBeans;

    private String gasId = "";
    /**
     * Sent as "oilNo" by loadData; it starts as the intent extra and is overwritten by each grade
     * chosen in either grid.
     */
    private String oilType = "";

    private GasInfoEntity gasInfoEntity;
    /**
     * Taken from the last successful "gasinfo" response and forwarded to the payment page; it
     * stays null until such a response arrives.
     */
    private String referer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gas_info);
        setTitleShow("油站详情");
        ll_head.setBackgroundResource(R.drawable.bg_gradient_orang);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getStringExtra returns null when an extra is missing, so both values may be null when
        // they are sent as request parameters.
        gasId = getIntent().getStringExtra("gasId");
        oilType = getIntent().getStringExtra("oilType");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        gasImg = (ImageView) findViewById(R.id.gas_img);
        gasNameTv = (TextView) findViewById(R.id.gas_name_tv);
        gasPriceTv = (TextView) findViewById(R.id.gas_price_tv);
        bennifitTv = (TextView) findViewById(R.id.bennifit_tv);
        bennifitTv1 = (TextView) findViewById(R.id.bennifit_tv1);
        oilAddressTv = (TextView) findViewById(R.id.oil_address_tv);
        shopRv = (RecyclerView) findViewById(R.id.shop_rv);
        oilTypeRv = (RecyclerView) findViewById(R.id.oil_type_rv);
        oilGunRv = (RecyclerView) findViewById(R.id.oil_gun_rv);
        // initData must come after the findViewById calls because it attaches layout managers and
        // adapters to these RecyclerViews.
        initData();
    }

    private void initData() {
        // The lists are created before the adapters because each adapter is built around one of
        // them.
        infos = new ArrayList<>();
        oilListBeans = new ArrayList<>();
        gunListBeans = new ArrayList<>();

        gasInfoRvAdapter = new GasInfoRvAdapter(this, R.layout.oil_type_item, infos);
        shopRv.setLayoutManager(new GridLayoutManager(this, 4));
        shopRv.setAdapter(gasInfoRvAdapter);
        gasInfoRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the old selection first; gasPos still holds the position from the
                // previous click.
                gasInfoRvAdapter.getData().get(gasPos).setCheck(false);
                GasGunEntity.ListBean listBean = gasInfoRvAdapter.getData().get(position);
                listBean.setCheck(true);
                // When the chosen entry has no oil list, the grade and gun grids keep their old
                // contents and only the checked entry changes.
                if (listBean.getOilList() != null) {

                    oilListBeans.clear();
                    oilListBeans.addAll(listBean.getOilList());

                    // Example: an entry with grades [92, 95] unchecks both, checks 92, sets
                    // oilType to 92's oilNo, reloads the header, and shows 92's guns in the gun
                    // grid (or an empty grid if it has none).
                    if (oilListBeans.size() > 0) {
                        for (int j = 0; j < oilListBeans.size(); j++) {
                            oilListBeans.get(j).setCheck(false);
                        }

                        oilListBeans.get(0).setCheck(true);

                        oilType = oilListBeans.get(0).getOilNo();
                        loadData();
                        if (oilListBeans.get(0).getGunList() != null) {
                            gunListBeans.clear();
                            gunListBeans.addAll(oilListBeans.get(0).getGunList());
                            gasGunRvAdapter.setNewData(gunListBeans);
                        } else {
                            gunListBeans.clear();
                            gasGunRvAdapter.setNewData(gunListBeans);
                        }
                    } else {
                        gunListBeans.clear();
                        gasGunRvAdapter.setNewData(gunListBeans);
                    }

                    gasInfoTypeRvAdapter.setNewData(oilListBeans);

                    oilTypePos = 0;
                }


                gasPos = position;
                // Redraws the grid so the changed check flags become visible.
                gasInfoRvAdapter.notifyDataSetChanged();

            }
        });

        gasInfoTypeRvAdapter = new GasInfoTypeRvAdapter(this, R.layout.oil_type_item, oilListBeans);
        oilTypeRv.setLayoutManager(new GridLayoutManager(this, 4));
        oilTypeRv.setAdapter(gasInfoTypeRvAdapter);
        gasInfoTypeRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same uncheck-then-check pattern as the first grid, keyed by oilTypePos.
                gasInfoTypeRvAdapter.getData().get(oilTypePos).setCheck(false);
                gasInfoTypeRvAdapter.getData().get(position).setCheck(true);

                if (gasInfoTypeRvAdapter.getData().get(position).getGunList() != null) {
                    gasGunRvAdapter.setNewData(gasInfoTypeRvAdapter.getData().get(position).getGunList());
                } else {
                    // The chosen grade has no gun list, so null is passed to the gun adapter.
                    gasGunRvAdapter.setNewData(null);
                }
                oilTypePos = position;
                oilType = gasInfoTypeRvAdapter.getData().get(position).getOilNo();
                // The header is re-requested for the newly chosen grade.
                loadData();

                gasInfoTypeRvAdapter.notifyDataSetChanged();

            }
        });

        gasGunRvAdapter = new GasGunRvAdapter(this, R.layout.oil_type_item, gunListBeans);
        oilGunRv.setLayoutManager(new GridLayoutManager(this, 4));
        oilGunRv.setAdapter(gasGunRvAdapter);
        gasGunRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A gun click goes straight to payment with the station id and that gun's number;
                // no check flag is kept for guns.
                oilPay(gasId, gasGunRvAdapter.getData().get(position).getGunNo());
            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_img:

                break;

        }
    }

    @Override
    protected void loadData() {
        // Result 0 stores referer and fills the header; result 97 calls tosumbitData with the
        // "cardno" and "cardpwd" preferences, which default to empty; any other result code is
        // ignored. Gson returns null for an empty body, and that case shows the network toast.
        final URLData urlData = UrlConfigManager.getURLData(this, "gasinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("oilNo", oilType);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                GasInfoEntity entity = new Gson().fromJson(responseInfo, GasInfoEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        referer = entity.getReferer();
                        setInfoData(entity);
                    } else if (entity.getResult() == 97) {
                        String phoneNum = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String messageNum = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, phoneNum, messageNum);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });

    }

    private void setInfoData(GasInfoEntity entity) {
        // Only the header text views are updated; when the response has no list, the previous text
        // stays.
        if (entity.getList() != null) {

            GasInfoEntity.ListBean maps = entity.getList();
            gasNameTv.setText(maps.getGasName());
            gasPriceTv.setText(maps.getPrice2());
            bennifitTv.setText(maps.getNationalFlagMsg());
            bennifitTv1.setText(maps.getMarketFlagMsg());
            oilAddressTv.setText(maps.getGasAddress());
        }

    }

    @Override
    protected void loadData1() {
        // Only gasId is posted here; the reply carries every entry with its grades and guns.
        final URLData urlData = UrlConfigManager.getURLData(this, "gasgun");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                GasGunEntity entity = new Gson().fromJson(responseInfo, GasGunEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setOilGunData(entity);
                    } else if (entity.getResult() == 97) {
                        String phoneNum = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String messageNum = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, phoneNum, messageNum);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });

    }

    /**
     * Checks the first entry and its first grade, and shows that grade's guns. Example: one entry
     * with grades [A, B], where A has guns [1, 2], gives a checked entry, A checked next to B, and
     * guns 1 and 2. This agrees with gasPos and oilTypePos both being 0.
     */
    private void setOilGunData(GasGunEntity entity) {
        Logger.d("size=", "size=" + (entity.getList() == null ? 0 : entity.getList().size()));

        if (entity.getList() != null) {
            infos.clear();
            infos.addAll(entity.getList());

            if (infos.size() > 0) {
                infos.get(0).setCheck(true);
                // The grade and gun grids are filled only when the first entry has a non-empty oil
                // list; otherwise they are left as they were.
                if (infos.get(0).getOilList() != null && infos.get(0).getOilList().size() > 0) {
                    oilListBeans.addAll(infos.get(0).getOilList());
                    oilListBeans.get(0).setCheck(true);
                    gasInfoTypeRvAdapter.setNewData(oilListBeans);
                    if (oilListBeans.get(0).getGunList() != null && oilListBeans.get(0).getGunList().size() > 0) {
                        gunListBeans.addAll(oilListBeans.get(0).getGunList());
                        gasGunRvAdapter.setNewData(gunListBeans);
                    }
                }
            }

            // Set after the check flags so the first grid draws with its first item already
            // checked.
            gasInfoRvAdapter.setNewData(infos);
        }
    }

    private void oilPay(String gasId, String gunNo) {
        // Result 0 opens HtmlActivity_RightShow1 with the returned url plus "&ssid=" and the
        // stored ssid preference, so "pay?order=5" becomes "pay?order=5&ssid=abc". It also passes
        // an empty title and the referer from loadData. Result 97 and a null parse are handled as
        // in loadData.
        final URLData urlData = UrlConfigManager.getURLData(this, "oilpay");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("gunNo", gunNo);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String responseInfo) {
                OilPayEntity entity = new Gson().fromJson(responseInfo, OilPayEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        String ssid = PreferencesUtils.getString(GasInfoActivity.this, "ssid");
                        Intent intent = new Intent(GasInfoActivity.this, HtmlActivity_RightShow1.class);
                        intent.putExtra("webUrl", entity.getUrl() + "&ssid=" + ssid);
                        intent.putExtra("title", "");
                        intent.putExtra("referer", referer);
                        startActivity(intent);

                    } else if (entity.getResult() == 97) {
                        String phoneNum = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String messageNum = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, phoneNum, messageNum);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the addActivity call made in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

}
