/*
 * A one-button dialog built through the same chained calls as the two-button one, reusing its
 * layout with the negative button hidden: builder() first, then setContent and setPositiveButton,
 * then show(). Because the dialog cannot be cancelled, the positive button is the only way to
 * close it, and only once setPositiveButton has attached its handler.
 */
package com.synerel.housekeeper.msjy.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.R;

/**
 * 一个按钮的提示框
 */
public class OneButtonAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title, txt_msg, btn_pos;

    public OneButtonAlertDialog(Context context) {
        this.context = context;
    }

    public OneButtonAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        view.findViewById(R.id.btn_neg).setVisibility(View.GONE);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // Back and outside taps are ignored, so the dialog stays up until the positive button
        // dismisses it.
        dialog.setCancelable(false);
        return this;
    }

    public OneButtonAlertDialog setContent(String title, String content, String button) {
        txt_title.setText(title);
        // An empty or null title hides the title row, so setContent(null, msg, "OK") gives a
        // message-only dialog.
        txt_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        txt_msg.setText(content);
        btn_pos.setText(button);
        return this;
    }

    public OneButtonAlertDialog setPositiveButton(final View.OnClickListener listener) {
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissed after the listener in every case, since nothing else can close this
                // dialog.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
