/*
 * Builds the about screen: a contact line whose click opens a tips dialog with a fixed number, a
 * version line, and a toolbar whose back button closes the page. initView reads mTelTv and
 * mVersionTv, so AboutActivity_ViewBinding must have filled them first. initToolbar takes over the
 * toolbar set up by the superclass and pushes it below the status bar.
 */
package com.talvifen.ui.mine.about;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.util.SpanUtils;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.util.CommonUtil;

@Route(path = "/mine/about")
public class AboutActivity extends CommonActivity {

    @BindView(R.id.tv_tel)
    TextView mTelTv;
    @BindView(R.id.tv_version)
    TextView mVersionTv;
    private CommonToolbar commonToolbar;

    @Override
    protected int setContentViewId() {
        return R.layout.app_mine_about_layout;
    }

    @Override
    protected void initView() {
        // The click behaviour is handed to SpanUtils along with the view, and the listener only
        // shows the dialog; nothing is dialed.
        SpanUtils.setServerProtocolSpan(mTelTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipsDialog(getContext()).setTipsText("400-000-0000").show();
            }
        });
        // The label is joined to whatever CommonUtil.getVersion returns for this activity, so the
        // shown text is only as complete as that value.
        mVersionTv.setText("版本号："+CommonUtil.getVersion(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);
            // The platform's status_bar_height dimen is looked up by name. If it is absent, the
            // identifier is 0, height stays 0 and the margin is left untouched.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (identifier > 0) {
                height = getResources().getDimensionPixelSize(identifier);
                // The cast requires the toolbar's parent to be a LinearLayout. Setting topMargin
                // to the status bar height keeps the toolbar from sliding under it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commonToolbar.getLayoutParams();
                layoutParams.topMargin = height;
            }
            commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
                @Override
                public void onBackViewClicked() {
                    finish();
                }

                @Override
                public void onRightView2Clicked() {

                }

                @Override
                public void onRightViewClicked() {

                }
            });
        }
        commonToolbar.setTitle("关于我们");
    }

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

}
