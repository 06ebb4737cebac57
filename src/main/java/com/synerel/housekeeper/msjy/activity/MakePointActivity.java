/*
 * Shows a paged list of point-earning tasks fetched from the "getadlist" endpoint, with
 * pull-to-refresh and load-more, and an empty view when there are no tasks. The swipe and
 * load-more listeners set isRefresh and pageNum, then call loadData; its callback hands a
 * successful page to setData, which replaces or appends rows and decides whether more pages exist.
 * Tapping a row child either opens the row's link in CustomWebActivity and reports "link", or
 * plays a reward video ad whose reward callback reports "awd" with the transaction number. The
 * header's right button opens PointRecordActivity.
 */
package com.synerel.housekeeper.msjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.linkin.adsdk.AdSdk;
import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.adapter.MakePointAdapter;
import com.synerel.housekeeper.msjy.bean.BaseResponse;
import com.synerel.housekeeper.msjy.bean.MakePointEntity;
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

public class MakePointActivity extends BaseActivity {

	private ImageView adImg;
	private RecyclerView adRv;
	private SwipeRefreshLayout refreshLayout;
	private View emptyview;
	private ImageView image_nodata;
	private TextView text_nodata;
	private Button button_nodata;
	/**
	 * Holds the most recently parsed list response; loadData overwrites it on every reply.
	 */
	private MakePointEntity entity;
	private MakePointAdapter adapter;
	private List<MakePointEntity.ListBean> infos;
	private int pos = -1;
	/**
	 * Next page to request, starting at 1; setData increments it after each result-0 reply and a
	 * swipe refresh resets it to 1; report also sends its current value.
	 */
	private int pageNum = 1;
	/**
	 * Page-size threshold: a reply with fewer rows than this is treated as the last page.
	 */
	private int pageSize = 20;
	// 标记当前请求是加载更多还是刷新，true: 刷新  false: 加载更多
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_point);
		setTitleShow("赚取积分");
		setRightBtnShow("明细");
		head_btn_right.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		adImg = (ImageView) findViewById(R.id.ad_img);
		adRv = (RecyclerView) findViewById(R.id.ad_rv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);

		// Inflated with no parent so it can be given to the adapter as its empty view, shown while
		// the list has no rows.
		emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
		image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
		text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
		button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

		image_nodata.setImageResource(R.mipmap.agent_list_non);
		text_nodata.setText("暂无任务");
		button_nodata.setVisibility(View.GONE);

		initData();
	}

	private void initData() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		adRv.setLayoutManager(linearLayoutManager);
		infos = new ArrayList<>();
		adapter = new MakePointAdapter(this, infos);
		adRv.setAdapter(adapter);
		adapter.setEmptyView(emptyview);

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Reads the row from the adapter's current data, the same data setData replaces on
				// refresh or extends on load-more.
				MakePointEntity.ListBean listBean = MakePointActivity.this.adapter.getData().get(position);
				if ("link".equals(listBean.getCate())) {
					String ssid = PreferencesUtils.getString(MakePointActivity.this, "ssid");
					Intent mIntent = new Intent(MakePointActivity.this, CustomWebActivity.class);
					mIntent.putExtra("webUrl", listBean.getLink());
					mIntent.putExtra("title", "");
					startActivity(mIntent);
					report("link", "");
				} else {
					playAd();
				}
			}
		});
		//加载
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// False makes setData append the next page instead of replacing the list.
				isRefresh = false;
				loadData();
			}
		}, adRv);
		//刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				pageNum = 1;
				refreshLayout.setRefreshing(true);

				// Load-more stays off until a loadData callback turns it back on, so a load-more
				// request cannot start while the refresh is in flight.
				adapter.setEnableLoadMore(false);//刷新的时候禁止加载
				loadData();
			}
		});
	}

	/**
	 * 上报积分等信息
	 */
	private void report(String categroy, String transno) {
		// Posts the category, current page number and order number to the "report" endpoint. Only
		// a result of 0 shows the server's message; a parse returning null or a failed request
		// shows the network-error toast, and any other result shows nothing.
		URLData urlEntity = UrlConfigManager.getURLData(this, "report");
		RequestParams params = new RequestParams();
		params.addBodyParameter("cate", categroy);
		params.addBodyParameter("page", pageNum + "");
		params.addBodyParameter("orderno", transno);

		HttpUtilNew.send(this, urlEntity, params, new RequestCallBack<String>() {
			@Override
			public void onResponse(String result) {
				BaseResponse entity = new Gson().fromJson(result, BaseResponse.class);
				if (entity != null) {
					if (entity.getResult() == 0) {
						ToastUtil.showShort(MakePointActivity.this, entity.getMsg());
					}
				} else {
					ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
				}
			}

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
			}
		});
	}

	@Override
	protected void loadData() {
		// Requests page pageNum and routes the reply by its result code.
		URLData urlEntity = UrlConfigManager.getURLData(this, "getadlist");
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", pageNum + "");
		HttpUtilNew.send(this, urlEntity, params, new RequestCallBack<String>() {
			@Override
			public void onResponse(String result) {
				Gson gson = new Gson();
				entity = gson.fromJson(result, MakePointEntity.class);
				if (entity != null) {
					if (entity.getResult() == 0) {
						setData(entity);
					} else if (entity.getResult() == 97) {
						String cardno = PreferencesUtils.getString(MakePointActivity.this, "cardno", "");
						String cardpwd = PreferencesUtils.getString(MakePointActivity.this, "cardpwd", "");
						HelpInfo.tosumbitData(MakePointActivity.this, 2, cardno, cardpwd);
					} else {
						ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
					}
				} else {
					ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
				}
				// Runs for every parsed or unparsed reply, so the spinner stops and load-more is
				// re-enabled even on an error code.
				refreshLayout.setRefreshing(false);

				adapter.setEnableLoadMore(true);
			}

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
				refreshLayout.setRefreshing(false);
				// Puts the load-more footer into its failed state so the user can try that page
				// again.
				adapter.loadMoreFail();
				adapter.setEnableLoadMore(true);
			}
		});
	}

	private void setData(MakePointEntity entity) {
		// Incremented before the null check, so a reply with a null list still advances the page.
		pageNum++;
		if (entity.getList() == null) {
			// With isRefresh true the load-more footer is hidden rather than showing the
			// end-of-list state.
			adapter.loadMoreEnd(isRefresh);
			return;
		}
		int count = entity.getList() == null ? 0 : entity.getList().size();
		if (entity.getList() != null) {
			if (isRefresh) {
				adapter.setNewData(entity.getList());
			} else {
				if (count > 0) {
					adapter.addData(entity.getList());
				}
			}
		}
		// For example, a page of 20 rows calls loadMoreComplete and allows another request, while
		// 12 rows, or an empty refresh page, calls loadMoreEnd.
		if (count < pageSize) {
			adapter.loadMoreEnd(isRefresh);
		} else {
			adapter.loadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The header's right button is the one labelled in onCreate.
		if (v.getId() == R.id.head_btn_right) {
			startActivity(new Intent(MakePointActivity.this, PointRecordActivity.class));
		}
	}

	private void playAd() {
		// Loads the reward video for slot "rv1"; only onReward acts, every other callback is left
		// empty.
		AdSdk.getInstance().loadRewardVideoAd(this, "rv1", true, new AdSdk.RewardVideoAdListener() {
			@Override
			public void onAdLoad(String adSource) {
			}

			@Override
			public void onAdShow(String adSource) {

			}

			@Override
			public void onAdClick(String adSource) {

			}

			@Override
			public void onVideoCached(String adSource) {

			}

			@Override
			public void onVideoComplete(String adSource) {

			}

			@Override
			public void onAdClose(String adSource) {

			}


			@Override
			public void onError(String adSource, int code, String message) {

			}

			@Override
			public void onReward(String transNo) {
				// 得到领取奖励通知后上报
				report("awd", transNo);
			}
		});
	}
}
