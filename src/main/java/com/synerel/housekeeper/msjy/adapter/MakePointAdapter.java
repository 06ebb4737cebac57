/*
 * Binds each earning task to a make_point_item row: title, description, a points label and an
 * image loaded by Glide. item_btn is registered as a child view, so its taps go to the adapter's
 * child-click listener, which the hosting screen sets to start the task.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.MakePointEntity;

import java.util.List;

/**
 * description  <赚取积分任务列表，点击“去完成”做任务>
 */

public class MakePointAdapter extends BaseQuickAdapter<MakePointEntity.ListBean, BaseViewHolder> {
    /**
     * Kept for Glide, which ties image loading to this context.
     */
    private Context context;

    public MakePointAdapter(Context context, @Nullable List<MakePointEntity.ListBean> data) {
        super(R.layout.make_point_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MakePointEntity.ListBean item) {
        helper.setText(R.id.item_title, item.getTitle())
                .setText(R.id.item_des, item.getDes())
                .setText(R.id.item_point, "+" + item.getPoint() + "积分")
                .addOnClickListener(R.id.item_btn);
        Glide.with(context).load(item.getPic()).into((ImageView) helper.getView(R.id.item_img));
    }

}
