/*
 * Loads the backend "tbkgoodsdetails" page built by pageUrl, ignoring the webUrl and title extras.
 */
package com.synerel.housekeeper.msjy.activity;

/**
 * 商品详情：后台网页
 */
public class TbkGoodsDetailsActivity extends HtmlActivity_RightShow {

    @Override
    protected void initVariables() {
        webUrl = pageUrl("tbkgoodsdetails");
        title = "商品详情";
    }
}
