/*
 * Gives each screen a header bar above its own content by overriding setContentView, which makes
 * the base layout the root, looks up the header views and inflates the subclass layout into
 * base_content. It then runs the hooks initVariables, initViews, loadData and loadData1 in that
 * order, so subclasses do their setup inside these. initViews receives the state stored in
 * onCreate, so super.onCreate must run before setContentView. One progress dialog is created on
 * first use and reused afterwards.
 */
package com.synerel.housekeeper.msjy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 所有界面的基类：标题栏 + 内容，依次调用 initVariables、initViews、loadData、loadData1
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayout ll_head;
    protected TextView head_btn_left, head_title, head_btn_right;
    private Bundle savedInstanceState;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout passed in is not set directly; it is placed inside base_content below the
        // header.
        super.setContentView(R.layout.activity_base);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        head_btn_left = (TextView) findViewById(R.id.head_btn_left);
        head_title = (TextView) findViewById(R.id.head_title);
        head_btn_right = (TextView) findViewById(R.id.head_btn_right);
        head_btn_left.setOnClickListener(this);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        initVariables();
        initViews(savedInstanceState);
        loadData();
        loadData1();
    }

    protected void setTitleShow(String title) {
        head_title.setText(title);
    }

    protected void setRightBtnShow(String text) {
        head_btn_right.setText(text);
        // The right button gets a listener only here, and onClick below acts on the left button
        // alone, so a subclass overrides onClick to react to it.
        head_btn_right.setOnClickListener(this);
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    protected void loadData1() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_btn_left) {
            finish();
        }
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    protected void dissmissProgressDialog() {
        // The null check covers a dialog that was never shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showLoadingView(boolean show) {
        if (show) {
            showProgressDialog();
        } else {
            dissmissProgressDialog();
        }
    }
}
