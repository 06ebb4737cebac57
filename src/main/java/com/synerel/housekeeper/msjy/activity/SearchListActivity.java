/*
 * Loads the backend "searchlist" page built by pageUrl, ignoring any webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 搜索：后台网页
 */
public class SearchListActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("searchlist");
        title = "搜索";
    }
}
