package com.synerel.housekeeper.msjy.activity;

/**
 * 网页界面：加载 webUrl，标题 title
 */
public class CustomWebActivity extends HtmlActivity_RightShow {
}
