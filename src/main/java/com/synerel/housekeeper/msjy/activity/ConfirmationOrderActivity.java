/*
 * Loads the backend "confirmationorder" page built by pageUrl, ignoring any webUrl and title
 * extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 确认订单：后台网页
 */
public class ConfirmationOrderActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("confirmationorder");
        title = "确认订单";
    }
}
