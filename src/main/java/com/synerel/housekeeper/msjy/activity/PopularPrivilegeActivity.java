/*
 * Loads the backend "popularprivilege" page built by pageUrl, ignoring the webUrl and title
 * extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 热门特权：后台网页
 */
public class PopularPrivilegeActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("popularprivilege");
        title = "热门特权";
    }
}
