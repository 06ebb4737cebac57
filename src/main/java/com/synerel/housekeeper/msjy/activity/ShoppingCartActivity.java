/*
 * Loads the backend "shoppingcart" page built by pageUrl, ignoring the webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 购物车：后台网页
 */
public class ShoppingCartActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("shoppingcart");
        title = "购物车";
    }
}
