/*
 * Loads the backend "about" page built by pageUrl, ignoring any webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 关于我们：后台网页
 */
public class AboutActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("about");
        title = "关于我们";
    }
}
