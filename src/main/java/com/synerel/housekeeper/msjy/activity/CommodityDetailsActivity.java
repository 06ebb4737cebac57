/*
 * Shows one product's detail page. loadData posts the product id to the "getgoodsinfo" endpoint,
 * and parserData turns the reply into the maps and lists held in fields. initData then fills the
 * views from those fields. Taps lead to chat, the cart, order confirmation, a web page of reviews
 * or a WeChat share popup, and adding to the cart posts to "addcart" and refreshes the badge from
 * the server's count. While the page scrolls, the customer service panel fades out, and a Handler
 * message fades it back in 500 ms after scrolling stops, with isShow holding the current state.
 */
package com.synerel.housekeeper.msjy.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.adapter.GridviewAdapter;
import com.synerel.housekeeper.msjy.adapter.PicintroRecyclerviewAdapter;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.AppInstallUtils;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.WeixinShareManager;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.msjy.widgets.RewritePopwindow;
import com.synerel.housekeeper.msjy.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Flat string map built by HelpClass.getMap from the reply's "goodsinfo" object and replaced
     * on every parse. Besides filling the views, it supplies the share title, description and
     * image, and the product id in the review page links.
     */
    private HashMap<String, String> goodsinfo = new HashMap<>();                //商品信息
    /**
     * Keyed by position as a string: a piclist of three pictures gives the keys "0", "1" and "2".
     */
    private HashMap<String, String> picinfo = new HashMap<>();                  //主图大图
    /**
     * One map per entry of the reply's "pj" array, in server order; initData shows only the first.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();    //评价信息
    private ArrayList<HashMap<String, String>> recgoodsInfo = new ArrayList<>();//推荐商品信息
    /**
     * Picture URLs of the first review only; they feed the review grid.
     */
    private ArrayList<String> imgdata = new ArrayList<>();                      //图片数组
    /**
     * Picture URLs for the vertical introduction list under the product.
     */
    private ArrayList<String> picintro = new ArrayList<>();                     //图片介绍
    private PicintroRecyclerviewAdapter adapter;
    private String goodsid;
    private LinearLayout li_evaluate, li_customerservice;
    private ImageView bannerImg, image_addshoppcart, image_userhead, customerservice_iv, image_share, image_back;
    private TextView tv_goodsname, tv_SpecialPrice, tv_OriginalPrice, tv_shopcart, tv_buy, text_Favorablerate,
            text_SoldNum, text_addshoppcart_num, text_price, text_price1, text_username, text_time,
            text_goodsnum, text_Evaluationcontent, text_Nocomment;
    private RatingBar ratingbar;
    private GridView evaluate_gridView;
    private Button button_morecomments;
    private NestedScrollView scrollView_top;
    private RecyclerView picintro_recyclerview;
    private RewritePopwindow mPopwindow;

    /**
     * The scroll listener removes all pending messages before it sends a new what=1 message, so
     * the fade-in only runs once 500 ms pass with no scroll event.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Replaces the shared objectAnimator with a fade from fully transparent to opaque.
                // Setting isShow back to true lets the next scroll fade the panel out again.
                objectAnimator = ObjectAnimator.ofFloat(li_customerservice, "alpha", 0.0f, 1.0f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                isShow = true;
            }
        }
    };
    private ObjectAnimator objectAnimator;
    /**
     * True while the panel is faded in or fading in. It keeps a fade-out from restarting on every
     * scroll event, since only the first event after a fade-in sees it true.
     */
    private boolean isShow = true;
    private RelativeLayout re_addshoppcart;
    /**
     * Handles taps inside the share popup. It always closes the popup and resets the window alpha
     * to 1, then builds a page link from goodsid and the stored "uid" and uses the "pic" entry as
     * the thumbnail.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(CommodityDetailsActivity.this, 1f);
            //实例化微信
            WeixinShareManager shareManager = WeixinShareManager.getInstance(CommodityDetailsActivity.this);
            String uid = PreferencesUtils.getString(CommodityDetailsActivity.this, "uid");
            String shareURl = "http://vip.shop.example/?f=goods&id=" + goodsid + "&uid=" + uid;
            String imgUrl = goodsinfo.get("pic");

            // Only the two WeChat targets share anything; any other id in the popup just closes
            // it.
            switch (v.getId()) {

                case R.id.li_wechatmoments://发送到朋友圈，1为朋友圈
                    WeixinShareManager.ShareContentWebpage webpage_friends = shareManager.new ShareContentWebpage(goodsinfo.get("name"),
                            goodsinfo.get("des"), shareURl, imgUrl);
                    shareManager.shareByWeixin(webpage_friends, 1);
                    break;

                case R.id.li_wechat_link://发送给朋友，0为聊天界面
                    WeixinShareManager.ShareContentWebpage webpage_Friend = shareManager.new ShareContentWebpage(goodsinfo.get("name"),
                            goodsinfo.get("des"), shareURl, imgUrl);
                    shareManager.shareByWeixin(webpage_Friend, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_commodity_details1);
        setTitleShow("商品详情");
        setRightBtnShow("分享");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The id comes from the launching Intent's "goodsid" extra. Both requests, the buy-now
        // Intent and the share link use it.
        goodsid = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ll_head.setVisibility(View.GONE);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_SpecialPrice = (TextView) findViewById(R.id.tv_SpecialPrice);
        tv_OriginalPrice = (TextView) findViewById(R.id.tv_OriginalPrice);
        tv_shopcart = (TextView) findViewById(R.id.tv_shopcart);
        text_addshoppcart_num = (TextView) findViewById(R.id.text_addshoppcart_num);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        text_SoldNum = (TextView) findViewById(R.id.text_SoldNum);
        bannerImg = (ImageView) findViewById(R.id.banner_img);
        text_Favorablerate = (TextView) findViewById(R.id.text_Favorablerate);
        image_addshoppcart = (ImageView) findViewById(R.id.image_addshoppcart);
        li_customerservice = (LinearLayout) findViewById(R.id.li_customerservice);
        re_addshoppcart = (RelativeLayout) findViewById(R.id.re_addshoppcart);
        customerservice_iv = (ImageView) findViewById(R.id.customerservice_iv);
        scrollView_top = (NestedScrollView) findViewById(R.id.scrollView_top);
        text_price = (TextView) findViewById(R.id.text_price);
        text_price1 = (TextView) findViewById(R.id.text_price1);
        li_evaluate = (LinearLayout) findViewById(R.id.li_evaluate);
        text_username = (TextView) findViewById(R.id.text_username);
        text_time = (TextView) findViewById(R.id.text_time);
        text_goodsnum = (TextView) findViewById(R.id.text_goodsnum);
        text_Evaluationcontent = (TextView) findViewById(R.id.text_Evaluationcontent);
        text_Nocomment = (TextView) findViewById(R.id.text_Nocomment);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        evaluate_gridView = (GridView) findViewById(R.id.evaluate_gridView);
        button_morecomments = (Button) findViewById(R.id.button_morecomments);
        picintro_recyclerview = (RecyclerView) findViewById(R.id.picintro_recyclerview);
        image_userhead = (ImageView) findViewById(R.id.image_userhead);
        image_share = (ImageView) findViewById(R.id.image_share);
        image_back = (ImageView) findViewById(R.id.image_back);

        //给文字加上删除线
        tv_OriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        customerservice_iv.setOnClickListener(this);
        tv_shopcart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        text_Favorablerate.setOnClickListener(this);
        re_addshoppcart.setOnClickListener(this);
        image_share.setOnClickListener(this);
        button_morecomments.setOnClickListener(this);
        image_back.setOnClickListener(this);
        // Each scroll event reschedules the fade-in and starts at most one fade-out. For example,
        // during two seconds of steady scrolling the panel fades out on the first event and fades
        // back in about 500 ms after the last.
        scrollView_top.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A null token removes every pending message and callback of this handler, so a
                // fade-in scheduled by an earlier event can't fire mid-scroll.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(1, 500);
                if (isShow) {
                    objectAnimator = ObjectAnimator.ofFloat(li_customerservice, "alpha", 1.0f, 0.0f);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();
                    isShow = false;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // onFailure and the finally block of onResponse both hide the loading view again, so every
        // outcome of the request closes it.
        showLoadingView(true);
        URLData mURLData = UrlConfigManager.getURLData(this, "getgoodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(CommodityDetailsActivity.this, mURLData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(CommodityDetailsActivity.this, "网络异常，请稍后尝试");
                        showLoadingView(false);
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when "result" is missing or not a number, so such a
                            // reply takes the success path.
                            if (jsonObject.optInt("result") == 0) {
                                parserData(result);
                                // Must run after parserData, because initData sets the same
                                // TextView from goodsinfo's "pjrate" without a percent sign. This
                                // line replaces that with the top-level "pjrate" plus "%". If the
                                // key is missing, getString throws, and the catch leaves the
                                // earlier text in place.
                                text_Favorablerate.setText("好评率" + jsonObject.getString("pjrate") + "%");
                            } else if (jsonObject.optInt("result") == 97) {
                                String cardno = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardpwd", "");
                                // For code 97 the stored "cardno" and "cardpwd" (empty when never
                                // saved) go to HelpInfo.tosumbitData with mode 2. The product data
                                // is not parsed in this case.
                                HelpInfo.tosumbitData(CommodityDetailsActivity.this, 2, cardno, cardpwd);
                            } else {
                                // Shows the server's message for any other code. A reply without
                                // "msg" throws here and is only logged.
                                ToastUtil.showShort(CommodityDetailsActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            showLoadingView(false);
                        }
                    }
                });
    }

    /**
     * Starts from fresh collections, so a repeated load never adds to the last one's data. If any
     * required array is missing ("picintro", "piclist", "pj" or a review's own "piclist"),
     * getJSONArray throws, initData is skipped and the views keep their earlier state.
     */
    private void parserData(String result) {
        try {
            goodsinfo = new HashMap<>();
            picinfo = new HashMap<>();
            dataInfo = new ArrayList<>();
            imgdata = new ArrayList<>();
            picintro = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject_goodsinfo = jsonObject.optJSONObject("goodsinfo");
            goodsinfo = HelpClass.getMap(jsonObject_goodsinfo);
            JSONArray jsonArray_picintro = jsonObject_goodsinfo.getJSONArray("picintro");
            for (int j = 0; j < jsonArray_picintro.length(); j++) {
                picintro.add(jsonArray_picintro.getString(j));
            }
            JSONArray jsonArray1_picinfo = jsonObject_goodsinfo.getJSONArray("piclist");
            for (int j = 0; j < jsonArray1_picinfo.length(); j++) {
                // The key is the index turned into a string, so positions map directly to "0", "1"
                // and so on.
                picinfo.put(j + "", jsonArray1_picinfo.getString(j));
            }


            JSONArray jsonArray_pj = jsonObject.getJSONArray("pj");
            for (int j = 0; j < jsonArray_pj.length(); j++) {
                JSONObject mjsonObject = jsonArray_pj.getJSONObject(j);
                HashMap<String, String> map_dataInfo = HelpClass.getMap(mjsonObject);
                dataInfo.add(map_dataInfo);
                // Each review must carry a "piclist" array, even though only the first review's
                // pictures are kept; without one the whole parse stops.
                JSONArray jsonArray3_picinfo = mjsonObject.getJSONArray("piclist");
                // The if has no braces, so it governs only the picture loop below. Every review is
                // still added to dataInfo.
                if (j == 0) // 只显示第一条评价，图片也只取它的
                for (int i = 0; i < jsonArray3_picinfo.length(); i++) {
                    imgdata.add(jsonArray3_picinfo.getString(i));
                }
            }
            // Reached only when the whole reply parsed without a JSONException.
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills three independent parts from the parsed fields: the product header, the first review
     * card and the picture introduction. Each part is skipped or hidden when its data is empty.
     */
    private void initData() {
        if (goodsinfo.size() > 0) {
            tv_goodsname.setText(goodsinfo.get("name"));
            tv_SpecialPrice.setText("￥" + goodsinfo.get("price"));
            tv_OriginalPrice.setText("￥" + goodsinfo.get("bprice"));
            if (goodsinfo.get("bprice") != null && goodsinfo.get("price") != null) {
                // Shows the difference between the original and current prices to two decimals.
                // For example, bprice "128" and price "99.5" give 28.5, formatted as "28.50",
                // which shows as "已省28.50元".
                text_price1.setText("已省" + String.format("%.2f", Double.parseDouble(goodsinfo.get("bprice")) - Double.parseDouble(goodsinfo.get("price"))) + "元");
            }
            text_price.setText("￥" + goodsinfo.get("price"));
            text_SoldNum.setText("已售" + goodsinfo.get("pv"));
            // loadData's onResponse overwrites this text with the top-level rate plus "%".
            text_Favorablerate.setText("好评率" + goodsinfo.get("pjrate"));
            // The placeholder shows while loading and again on error. DiskCacheStrategy.SOURCE
            // keeps the downloaded source data in the disk cache.
            Glide.with(this).load(goodsinfo.get("apppic")).placeholder(R.mipmap.img_goodsdetails_log1)
                    .error(R.mipmap.img_goodsdetails_log1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(bannerImg);

            String cartnums = goodsinfo.get("cartnums");
            // The badge appears only for a non-empty, positive count: "3" shows 3, while "0" or an
            // empty value hides it.
            if (!TextUtils.isEmpty(cartnums) && Integer.parseInt(cartnums) > 0) {
                text_addshoppcart_num.setVisibility(View.VISIBLE);
                text_addshoppcart_num.setText(cartnums);
            } else {
                text_addshoppcart_num.setVisibility(View.GONE);
            }
            // Any non-empty "noticemsg" opens the one-button notice dialog, once per successful
            // load.
            if (!TextUtils.isEmpty(goodsinfo.get("noticemsg"))) {
                PromptDialog(goodsinfo.get("noticemsg"));
            }
        }

        if (dataInfo.size() > 0) {
            li_evaluate.setVisibility(View.VISIBLE);
            text_Nocomment.setVisibility(View.GONE);
            text_Favorablerate.setVisibility(View.VISIBLE);
            button_morecomments.setVisibility(View.VISIBLE);
            // Only the first review fills the card, matching imgdata, which holds only that
            // review's pictures.
            text_username.setText(dataInfo.get(0).get("nickname"));
            text_time.setText(dataInfo.get(0).get("timeline"));
            text_Evaluationcontent.setText(dataInfo.get(0).get("con"));
            Glide.with(this).load(dataInfo.get(0).get("head")).placeholder(R.mipmap.user_icon)
                    .error(R.mipmap.user_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(image_userhead);
            ratingbar.setNumStars(5);
            // The star count is fixed at 5, and "level" is parsed as a float, so "4" shows four
            // full stars and "3.5" three and a half.
            ratingbar.setRating(Float.parseFloat(dataInfo.get(0).get("level")));

            // The grid gets an adapter only when the first review has pictures; otherwise the grid
            // is left as it was.
            if (imgdata.size() > 0) {
                GridviewAdapter gridviewAdapter = new GridviewAdapter(this, imgdata);
                evaluate_gridView.setAdapter(gridviewAdapter);
            }
        } else {
            li_evaluate.setVisibility(View.GONE);
            text_Nocomment.setVisibility(View.VISIBLE);
            // With no reviews, the rate text and the more-reviews button are hidden along with the
            // review card.
            text_Favorablerate.setVisibility(View.GONE);
            button_morecomments.setVisibility(View.GONE);
        }
        //图片介绍
        if (picintro.size() > 0) {
            adapter = new PicintroRecyclerviewAdapter(this, picintro);
            picintro_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            picintro_recyclerview.setAdapter(adapter);
            // Keeps up to 20 off-screen rows bound, so scrolling back through the introduction
            // pictures doesn't rebind them.
            picintro_recyclerview.setItemViewCacheSize(20);
        }
    }

    @Override
    public void onClick(View v) {
        // Calls super first so the base activity can handle clicks on its own views before the ids
        // below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.customerservice_iv://打开客服窗口
                //跳转到聊天界面
                Intent intent_Customer = new Intent(CommodityDetailsActivity.this, ChatActivity.class);
                startActivity(intent_Customer);
                break;

            case R.id.tv_shopcart: //加入购物车
                Addshopcart();
                break;

            case R.id.tv_buy://立即购买
                Intent intent_pay = new Intent(CommodityDetailsActivity.this, ConfirmationOrderActivity.class);
                intent_pay.putExtra("goodsid", goodsid);
                // The order page receives this product's goodsid and type 1 as its extras.
                intent_pay.putExtra("type", 1);
                startActivity(intent_pay);
                break;

            case R.id.text_Favorablerate://好评率--查看更多
                Intent intent_msglist = new Intent(this, HtmlActivity_RightShow.class);
                String ssid = PreferencesUtils.getString(this, "ssid");
                // Uses the "goodsid" entry of the parsed goodsinfo map rather than the goodsid
                // field, together with the stored "ssid".
                intent_msglist.putExtra("webUrl", MyApplication.BASE_URL + "/index/getgoodsrateh5?ssid=" + ssid +
                        "&goodsid=" + goodsinfo.get("goodsid"));
                intent_msglist.putExtra("title", "");
                startActivity(intent_msglist);
                break;

            case R.id.re_addshoppcart://跳转到购物车页面
                startActivity(new Intent(CommodityDetailsActivity.this, ShoppingCartActivity.class));
                break;

            case R.id.image_share: //分享
                // A new popup is built on each tap and kept in mPopwindow, so itemsOnClick can
                // close the one currently shown.
                if (AppInstallUtils.isWeChatAppInstalled(CommodityDetailsActivity.this)) {
                    mPopwindow = new RewritePopwindow(CommodityDetailsActivity.this, itemsOnClick, 1);
                    mPopwindow.showAtLocation(image_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // Without WeChat installed, no popup is built and only this long toast
                    // appears.
                    Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.image_back: //返回
                finish();
                break;

            // Opens the same review web page as tapping the rate text, built the same way.
            case R.id.button_morecomments:
                Intent intent_moreinfo = new Intent(this, HtmlActivity_RightShow.class);
                String sssid = PreferencesUtils.getString(this, "ssid");
                intent_moreinfo.putExtra("webUrl", MyApplication.BASE_URL + "/index/getgoodsrateh5?ssid=" + sssid +
                        "&goodsid=" + goodsinfo.get("goodsid"));
                intent_moreinfo.putExtra("title", "");
                startActivity(intent_moreinfo);
                break;
        }
    }

    /**
     * Posts goodsid with a quantity of 1. On success the badge shows the cart total from the
     * server, not a local count, and the server's message is shown. Code 97 follows the same
     * stored-card path as loadData. No loading view is shown for this request.
     */
    private void Addshopcart() {
        URLData mURLData = UrlConfigManager.getURLData(this, "addcart");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("nums", "1");
        HttpUtilNew.send(CommodityDetailsActivity.this, mURLData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(CommodityDetailsActivity.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("result") == 0) {
                                text_addshoppcart_num.setVisibility(View.VISIBLE);
                                // The server's total replaces the badge text, so the badge stays
                                // right even if the cart changed elsewhere; a missing "cartnums"
                                // throws and is only logged.
                                String cartnums = jsonObject.getString("cartnums");
                                text_addshoppcart_num.setText(cartnums);
                                ToastUtil.showShort(CommodityDetailsActivity.this, jsonObject.getString("msg"));
                            } else if (jsonObject.optInt("result") == 97) {
                                String cardno = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardno", "");
                                String cardpwd = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardpwd", "");
                                HelpInfo.tosumbitData(CommodityDetailsActivity.this, 2, cardno, cardpwd);
                            } else {
                                ToastUtil.showShort(CommodityDetailsActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending fade-in so the handler can't animate the panel after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        // Activity.isDestroyed exists only from API 17 on, hence the version check before it is
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed())
            Glide.with(this).pauseRequests();
        // Matches the addActivity call in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Shows a notice with an empty title, the given text and a single "我知道了" button.
     */
    private void PromptDialog(String content) {
        OneButtonAlertDialog oneButtonAlertDialog = new OneButtonAlertDialog(this).builder();
        oneButtonAlertDialog.setContent("", content, "我知道了");
        // The listener's body is empty, so the button does nothing beyond what the dialog itself
        // does on a tap.
        oneButtonAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        oneButtonAlertDialog.show();
    }
}
