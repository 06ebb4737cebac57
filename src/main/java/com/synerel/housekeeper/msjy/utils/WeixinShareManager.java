/*
 * Shares a web page to WeChat through one lazily created instance that keeps the application
 * context and a registered SDK API. shareByWeixin builds a page message from a
 * ShareContentWebpage, adds a 100x100 thumbnail when a drawable resource is given, and sends it to
 * the given scene. It returns the SDK's send result.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享网页：scene 0 好友，1 朋友圈
 */
public class WeixinShareManager {
    /**
     * The same app id is used here to register the SDK and by HelpInfo when requesting an access
     * token.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WX_APP_ID";
    private static WeixinShareManager instance;
    /**
     * The application context is held so that this long-lived singleton does not keep an Activity
     * alive.
     */
    private final Context context;
    private final IWXAPI wxApi;

    private WeixinShareManager(Context context) {
        this.context = context.getApplicationContext();
        // The third argument, true, asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this.context, WEIXIN_APP_ID, true);
        wxApi.registerApp(WEIXIN_APP_ID);
    }

    /**
     * Created on first use; later calls ignore their context and return the instance built by the
     * first call.
     */
    public static WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    public boolean shareByWeixin(ShareContentWebpage content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = content.content;
        // picResource 0 means no drawable is given, so no thumbnail is attached.
        if (content.picResource != 0) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), content.picResource);
            if (thumb != null) {
                // The thumbnail is scaled to 100x100 pixels, whatever the source's aspect ratio.
                msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time in the transaction string lets each request be told apart in the
        // SDK response.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Returns whether the SDK accepted the request, not whether the user completed the share.
        return wxApi.sendReq(req);
    }

    /**
     * 分享的网页：标题、描述、地址、图片地址或图片资源
     */
    public class ShareContentWebpage {
        public final String title, content, url, picUrl;
        public final int picResource;

        /**
         * Each public constructor fills one image source: the URL form leaves picResource at 0,
         * and the resource form leaves picUrl null.
         */
        public ShareContentWebpage(String title, String content, String url, String picUrl) {
            this(title, content, url, picUrl, 0);
        }

        public ShareContentWebpage(String title, String content, String url, int picResource) {
            this(title, content, url, null, picResource);
        }

        private ShareContentWebpage(String title, String content, String url, String picUrl, int picResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.picUrl = picUrl;
            this.picResource = picResource;
        }
    }
}
