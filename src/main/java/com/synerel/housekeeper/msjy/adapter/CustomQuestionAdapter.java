/*
 * Binds a two-level question list in which type 0 rows are question groups and type 1 rows are
 * single questions under a group. Tapping a group title expands or collapses its children in
 * place. Tapping a group's tip text or a child row opens CustomWebActivity with that entry's URL.
 * Each row hides its divider when it is the last row in the whole list.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CustomWebActivity;
import com.synerel.housekeeper.msjy.bean.CustomQuestionEntity;

import java.util.List;

/**
 * description  <自定义问题列表>
 */

public class CustomQuestionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Registers one layout per view type. The type value an entity reports picks both its layout
     * and its branch in convert.
     */
    public CustomQuestionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.custom_question_head_item);
        addItemType(1, R.layout.custom_question_child_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The casts below tie each type to a class: type 0 must be a ListBeanX and type 1 a
        // ListBean, or the cast throws.
        switch (helper.getItemViewType()) {
            case 0:
                final CustomQuestionEntity.ListBeanX listBeanX = (CustomQuestionEntity.ListBeanX) item;
                helper.setText(R.id.head_title_txt, listBeanX.getName());
                helper.setText(R.id.head_tip_txt, listBeanX.getQuestion());
                helper.getView(R.id.head_title_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing earlier groups shifts rows after this one was bound.
                        int pos = helper.getAdapterPosition();
                        // The library's expand and collapse insert or remove this group's child
                        // rows directly below pos, based on the group's expanded flag.
                        if (listBeanX.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                helper.getView(R.id.head_tip_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tip text opens the group's own page, passing its URL under the
                        // "webUrl" extra.
                        Intent intent = new Intent(mContext, CustomWebActivity.class);
                        intent.putExtra("webUrl", listBeanX.getUrl());
                        mContext.startActivity(intent);
                    }
                });

                // setGone with false hides the view. For example, with 5 rows, layout position 4
                // gives 4 + 1 == 5, so only the final row loses its divider.
                if (getItemCount() == helper.getLayoutPosition() + 1) {
                    helper.setGone(R.id.child_line, false);
                } else {
                    helper.setGone(R.id.child_line, true);
                }

                final ImageView headIv = helper.getView(R.id.head_title_iv);
                // Loads the group icon as a bitmap into the title image.
                Glide.with(mContext)
                        .load(listBeanX.getIcon())
                        .asBitmap()
                        .into(headIv);

                break;
            case 1:
                final CustomQuestionEntity.ListBeanX.ListBean listBean = (CustomQuestionEntity.ListBeanX.ListBean) item;
                helper.setText(R.id.child_content_txt, listBean.getQuestion());
                // The whole child row is clickable and opens that question's own URL.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CustomWebActivity.class);
                        intent.putExtra("webUrl", listBean.getUrl());
                        mContext.startActivity(intent);
                    }
                });

                // The same last-row rule applies to the child divider.
                if (getItemCount() == helper.getLayoutPosition() + 1) {
                    helper.setGone(R.id.line_v, false);
                } else {
                    helper.setGone(R.id.line_v, true);
                }
                break;
        }
    }
}
