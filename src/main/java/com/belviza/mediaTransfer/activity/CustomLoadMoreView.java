package com.belviza.mediaTransfer.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.mobile.connector.R;

import cn.iwgang.familiarrecyclerview.IFamiliarLoadMore;

/**
 * Footer of the paged file lists: "load more" until tapped or scrolled to, then a spinner.
 */
public class CustomLoadMoreView extends FrameLayout implements IFamiliarLoadMore {

    private final ProgressBar mProgressBar;
    private final TextView mText;
    private boolean mLoading;

    public CustomLoadMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ftp_load_more_view, this);
        mProgressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        mText = (TextView) findViewById(R.id.load_more_text);
        showNormal();
    }

    @Override
    public void showNormal() {
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mText.setText(R.string.ftp_load_more);
    }

    @Override
    public void showLoading() {
        mLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mText.setText(R.string.ftp_loading);
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public View getView() {
        return this;
    }
}
