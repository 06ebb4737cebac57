/*
 * Loads the backend "chat" page built by pageUrl, ignoring any webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 在线客服：后台网页
 */
public class ChatActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("chat");
        title = "在线客服";
    }
}
