/*
 * A full-width share popup with two items whose clicks go to the listener the caller passes. It
 * also dims the host activity's window as soon as it is constructed.
 */
package com.synerel.housekeeper.msjy.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.synerel.housekeeper.msjy.R;

/**
 * 微信分享弹窗：朋友圈、微信好友
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        // Inflated with no parent, then shown as match_parent by wrap_content; focusable true lets
        // the popup take touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.li_wechatmoments).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.li_wechat_link).setOnClickListener(itemsOnClick);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions, which ignore setOutsideTouchable without one.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Dims the whole activity window to half opacity; restoring it is left to the caller, for
        // example backgroundAlpha(activity, 1f) when the popup is dismissed.
        backgroundAlpha(context, 0.5f);
    }

    //设置背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The window's alpha runs from 0 (invisible) to 1 (opaque); the changed attributes must be
        // set back on the window for it to update.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
