/*
 * Binds each points record's title, timeline text and point value into a point_record_item row
 * through BaseQuickAdapter.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.PointRecordEntity;

import java.util.List;

/**
 * description  <积分记录列表>
 */

public class PointRecordAdapter extends BaseQuickAdapter<PointRecordEntity.ListBean, BaseViewHolder> {
    public PointRecordAdapter(Context context, @Nullable List<PointRecordEntity.ListBean> data) {
        super(R.layout.point_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointRecordEntity.ListBean item) {
        helper.setText(R.id.item_title, item.getTitle())
                .setText(R.id.item_time, item.getTimeline())
                .setText(R.id.item_point, item.getPoint());
    }

}
