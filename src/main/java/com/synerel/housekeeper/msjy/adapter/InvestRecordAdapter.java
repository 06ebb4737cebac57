/*
 * Lists reward records in invest_list_item rows through BaseQuickAdapter. Each record's time,
 * member nickname, total reward and related goods go into four labelled text views.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.InvestRecordEntity;

import java.util.List;

public class InvestRecordAdapter extends BaseQuickAdapter<InvestRecordEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;
    private List<InvestRecordEntity.DataBean.ListBean> infos;

    public InvestRecordAdapter(Context context, List<InvestRecordEntity.DataBean.ListBean> data) {
        super(R.layout.invest_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestRecordEntity.DataBean.ListBean item) {
        helper.setText(R.id.time, item.getTimeline());
        // Each value is joined to a fixed Chinese label, so nickname "abc" appears as "会员名称：abc".
        // A null getter result would show as the text "null".
        helper.setText(R.id.vip_name_txt, "会员名称：" + item.getNickname());
        helper.setText(R.id.total_withdraw_txt, "总奖励￥" + item.getMoney());
        helper.setText(R.id.type_txt, "相关商品：" + item.getBk());
    }
}
