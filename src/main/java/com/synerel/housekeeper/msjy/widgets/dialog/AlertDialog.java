/*
 * Builds a two-button dialog through chained calls. builder() must run first: it inflates the
 * layout, looks up the views and creates the Dialog that every later setter and show() use, so
 * calling any of them before it throws NullPointerException. The title stays hidden until
 * setTitleVisable(true). Each button runs the caller's listener, if there is one, and then
 * dismisses the dialog.
 */
package com.synerel.housekeeper.msjy.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.R;

/**
 * 两个按钮的提示框
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title, txt_msg, btn_neg, btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Each call makes a new view and Dialog, so calling builder() twice drops the earlier
        // dialog together with its settings.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        // Hidden by default so that a message-only dialog needs no title call; setTitle alone does
        // not make the title visible.
        txt_title.setVisibility(View.GONE);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitleVisable(boolean visable) {
        txt_title.setVisibility(visable ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * Shared by both buttons. The listener may be null, and the dialog is dismissed after it runs
     * in every case, so a listener need not dismiss the dialog itself.
     */
    private AlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
