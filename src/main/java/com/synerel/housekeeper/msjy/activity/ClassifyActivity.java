/*
 * Loads the backend "classify" page built by pageUrl, ignoring any webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 分类：后台网页
 */
public class ClassifyActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("classify");
        title = "分类";
    }
}
