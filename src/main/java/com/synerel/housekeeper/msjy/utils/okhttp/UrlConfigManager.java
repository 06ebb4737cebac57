/*
 * Maps API keys to URLs taken from the Node elements of res/xml/url.xml. The file is parsed once,
 * on the first lookup, and kept in a static map. Each lookup then returns a new URLData with
 * relative paths prefixed by MyApplication.BASE_URL.
 */
package com.synerel.housekeeper.msjy.utils.okhttp;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.URLData;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 读取 res/xml/url.xml 中的接口地址
 */
public class UrlConfigManager {
    /**
     * Null until the first lookup; after that it is reused for the life of the process.
     */
    private static HashMap<String, String> urlList;

    public static URLData getURLData(Context context, String key) {
        if (urlList == null) {
            urlList = fetchUrlDataFromXml(context);
        }
        String path = urlList.get(key);
        if (path == null) {
            // An unknown key returns null rather than throwing, so callers get null back.
            return null;
        }
        URLData urlData = new URLData();
        urlData.setKey(key);
        // A path starting with "http" is used as is; for example "api/login" becomes BASE_URL +
        // "api/login".
        urlData.setUrl(path.startsWith("http") ? path : MyApplication.BASE_URL + path);
        return urlData;
    }

    private static HashMap<String, String> fetchUrlDataFromXml(Context context) {
        HashMap<String, String> list = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.url);
        try {
            int eventCode = parser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                // Only Node start tags count, read from their Key and Url attributes; if a key
                // appears twice, the later entry wins.
                if (eventCode == XmlPullParser.START_TAG && "Node".equals(parser.getName())) {
                    list.put(parser.getAttributeValue(null, "Key"), parser.getAttributeValue(null, "Url"));
                }
                eventCode = parser.next();
            }
        } catch (Exception e) {
            // A parse error keeps the entries read so far, and that partial map is cached by the
            // caller.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return list;
    }
}
