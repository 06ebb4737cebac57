/*
 * Loads the backend "feedback" page built by pageUrl, ignoring any webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 问题反馈：后台网页
 */
public class FeedbackActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("feedback");
        title = "问题反馈";
    }
}
