/*
 * A dialog that shows a picture loaded from a URL and hands its close, save and send views to the
 * caller, who attaches the click handlers; the dialog itself sets no handler on any of them.
 */
package com.synerel.housekeeper.msjy.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.msjy.R;

/**
 * 二维码图片弹窗：关闭、保存图片、发送给朋友
 */
public class DialogPicture extends Dialog {
    private final ImageView image, image_close;
    private final TextView button_keeppic, button_sendfriend;

    public DialogPicture(Context context, int theme) {
        super(context, theme);
        // The layout is set before the lookups because findViewById on a Dialog searches only
        // content that has already been set.
        setContentView(R.layout.dialog_picture);
        image = (ImageView) findViewById(R.id.image);
        image_close = (ImageView) findViewById(R.id.image_close);
        button_keeppic = (TextView) findViewById(R.id.button_keeppic);
        button_sendfriend = (TextView) findViewById(R.id.button_sendfriend);
    }

    public void setImageRe(String url) {
        // Glide loads the picture asynchronously and puts it into the view, with the request tied
        // to the dialog's context.
        Glide.with(getContext()).load(url).into(image);
    }

    public ImageView getImage_close() {
        return image_close;
    }

    public TextView getButton_keeppic() {
        return button_keeppic;
    }

    public TextView getButton_sendfriend() {
        return button_sendfriend;
    }
}
