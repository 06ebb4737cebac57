/*
 * Renders goods cards from string maps, showing name, description, price, sales count, an optional
 * coupon badge, an optional rebate badge and a rounded picture. setItemList replaces the whole
 * list and addAllItem appends only items with an unseen "id", and both refresh the whole view
 * afterwards. Tapping a card opens TbkGoodsDetailsActivity with the item's "goodsid".
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.TbkGoodsDetailsActivity;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.widgets.CornerTransform;

import java.util.HashMap;
import java.util.List;

public class FragmentFuYongAdapter extends RecyclerView.Adapter<FragmentFuYongAdapter.ViewHolder>{
    private Context context;
    /**
     * Each map uses the keys coupon_money, price_rate_money, name, des, price, pv, sells, pic,
     * goodsid and id.
     */
    private List<HashMap<String,String>> dataInfo;

    public FragmentFuYongAdapter(Context context, List<HashMap<String,String>> dataInfo){
        this.context = context;
        this.dataInfo = dataInfo;
    }

    /**
     * 替换全部数据
     * @param list
     */
    public void setItemList(List<HashMap<String,String>> list){
        // Copies entries into the adapter's existing list rather than replacing it, so the list
        // instance passed to the constructor stays the one in use.
        dataInfo.clear();
        for(int i=0; i<list.size(); i++){
            HashMap<String,String> hashMap = list.get(i);
            dataInfo.add(hashMap);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     * @param list
     */
    public void addAllItem(List<HashMap<String,String>> list){
        // Locks on the adapter so two callers appending at once do not interleave their duplicate
        // checks and adds.
        synchronized (this){
            for(int i=0;i<list.size();i++){
                HashMap<String,String> data = list.get(i);
                boolean isSameObject = false;
                for(int j=0;j<dataInfo.size();j++){
                    // Duplicates are matched by "id". Because new items join dataInfo inside the
                    // loop, a repeated id later in the same incoming list is also dropped: adding
                    // ids [7, 8, 7] to [7] leaves [7, 8].
                    if(dataInfo.get(j).get("id").equals(data.get("id"))){
                        isSameObject = true;
                        break;
                    }
                }
                if(!isSameObject){
                    dataInfo.add(data);
                }
            }
            // One full refresh after all appends, not one per item.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuyong_recycleview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final HashMap<String,String> map = dataInfo.get(i);
        //判断是否显示优惠券金额
        if ("0".equals(map.get("coupon_money")) || TextUtils.isEmpty(map.get("coupon_money"))){
            holder.text_coup.setVisibility(View.GONE);
        }else {
            holder.text_coup.setVisibility(View.VISIBLE);
            holder.text_coup.setText(map.get("coupon_money")+"元优惠券");
        }
        //判断是否显示返还的充值金币
        if ("0".equals(map.get("price_rate_money")) || TextUtils.isEmpty(map.get("price_rate_money"))){
            holder.text_rebate.setVisibility(View.GONE);
        }else {
            holder.text_rebate.setVisibility(View.VISIBLE);
            holder.text_rebate.setText("返"+map.get("price_rate_money")+"充值金币");
        }

        holder.text_goodsname.setText(map.get("name"));
        holder.text_goodscontext.setText(map.get("des"));
        // The price is shown with a leading yuan sign.
        holder.text_goodsmoney.setText("￥"+map.get("price"));

        // Sales come from "pv" when it has a value and fall back to "sells" otherwise.
        if (TextUtils.isEmpty(map.get("pv")) || map.get("pv") == null){
            holder.text_goodsnum.setText("已售"+map.get("sells")+"份");
        }else {
            holder.text_goodsnum.setText("已售"+map.get("pv")+"份");
        }

        //设置图片高度
        int goodsWidth = HelpClass.getPhoneWidth(context)/2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_pic.getLayoutParams();
        params.height = goodsWidth-60;
        holder.image_pic.setLayoutParams(params);

        //设置圆角的显示
        CornerTransform transform = new CornerTransform(context, HelpClass.dip2px(context, 10));
        // The corner radius is 10 dp converted to pixels. skipMemoryCache keeps the bitmap out of
        // Glide's memory cache, so every bind loads it again.
        transform.setExceptCorner(false, false, false, false);
        Glide.with(context).load(map.get("pic")).asBitmap().skipMemoryCache(true).transform(transform).into(holder.image_pic);

        //item点击事件
        holder.li_cycleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TbkGoodsDetailsActivity.class);
                intent.putExtra("goodsid",map.get("goodsid"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    //创建viewholder
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView text_coup,text_rebate,text_goodsname,text_goodscontext,text_goodsmoney,text_goodsnum;
        ImageView image_pic;
        LinearLayout li_cycleview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image_pic = itemView.findViewById(R.id.image_pic);
            text_coup = itemView.findViewById(R.id.text_coup);
            text_rebate = itemView.findViewById(R.id.text_rebate);
            text_goodsname = itemView.findViewById(R.id.text_goodsname);
            text_goodscontext = itemView.findViewById(R.id.text_goodscontext);
            text_goodsmoney = itemView.findViewById(R.id.text_goodsmoney);
            text_goodsnum = itemView.findViewById(R.id.text_goodsnum);
            li_cycleview = itemView.findViewById(R.id.li_cycleview);

        }
    }
}
