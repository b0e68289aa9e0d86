/*
 * Dialog that ends the novice guide in one of two modes chosen by setConfirm: confirm, after the
 * last page, or skip. refreshViews reads the mode to choose the title, description and visible
 * buttons, and shows the user's beginner prize count. The confirm button dismisses the dialog and
 * submits guide status 1. The bottom button has no listener of its own; the caller supplies it.
 * show widens the window to 80% of screen width.
 */
package com.talvifen.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.GuidRequest;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PBTipsDialog extends Dialog {

    /**
     * Starts in confirm mode, which the constructor's first refreshViews uses.
     */
    private boolean confirm = true;

    @BindView(R.id.tv_confirm)
    TextView mConfirmTv;

    @BindView(R.id.tv_guid)
    TextView mGuidTv;

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.tv_confirm_top)
    TextView mConfirmTopTv;
    @BindView(R.id.tv_confirm_bottom)
    TextView mConfirmBottomTv;
    @BindView(R.id.tv_pb_tips)
    TextView mPBTipsTv;

    /**
     * In titleResIds and descResIds, index 0 is for confirm mode and index 1 for skip mode.
     */
    private static final int[] titleResIds = {R.string.home_guid_pb_confirm_title, R.string.home_guid_pb_confirm_skip_title};
    private static final int[] descResIds = {R.string.home_guid_pb_confirm_desc, R.string.home_guid_pb_confirm_skip_desc};
    private static final int[] imageResIds = {R.drawable.bg_pb_confirm, R.drawable.bg_pb_confirm_skip};

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
        refreshViews();
    }

    public TextView getConfirmBottomTv() {
        return mConfirmBottomTv;
    }

    /**
     * themeResId is ignored and CompactDialog is always used; this constructor neither sets
     * content nor binds views, so only the one-argument constructor leaves the dialog usable.
     */
    public PBTipsDialog(Context context, int themeResId) {
        super(context, R.style.CompactDialog);

    }

    public PBTipsDialog(Context context) {
        this(context, R.style.CompactDialog);
        // Content must be set before ButterKnife.bind, because bind looks up the view ids in it,
        // and refreshViews needs the bound fields.
        setContentView(R.layout.app_home_pb_tips_layout);
        ButterKnife.bind(this);
        refreshViews();
    }

    private void refreshViews() {
        String confirmTitle = getContext().getString(titleResIds[0]);
        String skipTitle = getContext().getString(titleResIds[1]);
        String shownSkipTitle;
        if (UserManager.getInstance().getUser() != null) {
            // The skip title is a format string with beginnerPrizeNums as its argument; without a
            // user, the unfilled template is shown.
            shownSkipTitle = String.format(getContext().getString(titleResIds[1]), UserManager.getInstance().getUser().beginnerPrizeNums);
        } else {
            shownSkipTitle = skipTitle;
        }
        mTitleTv.setText(confirm ? confirmTitle : shownSkipTitle);
        mDescTv.setText(confirm ? descResIds[0] : descResIds[1]);
        // Confirm mode shows mConfirmTopTv and mConfirmTv and hides the bottom and guide buttons;
        // skip mode shows the reverse pair.
        mConfirmTopTv.setVisibility(confirm ? View.VISIBLE : View.GONE);
        mConfirmBottomTv.setVisibility(confirm ? View.GONE : View.VISIBLE);
        mConfirmTv.setVisibility(confirm ? View.VISIBLE : View.GONE);
        // Reassigned on each refresh, and each assignment replaces the previous listener.
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PBTipsDialog.this.dismiss();
                submitGuidStatus(1);
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0049000132");
            }
        });
        mGuidTv.setVisibility(confirm ? View.GONE : View.VISIBLE);
        // setFlags overwrites the paint's whole flag set with the underline flag alone, rather
        // than adding to it.
        mConfirmBottomTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGuidTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PBTipsDialog.this.dismiss();
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0048000130");
            }
        });
        if (UserManager.getInstance().getUser() != null) {
            // The count gets a currency suffix, e.g. 10 becomes "10拍币"; without a user, the
            // layout's text stays as it is.
            mPBTipsTv.setText(UserManager.getInstance().getUser().beginnerPrizeNums + "拍币");
        }
        // Blocks only outside taps; the Dialog default still lets the back key cancel.
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("CheckResult")
    private void submitGuidStatus(int status) {
        GuidRequest request = new GuidRequest();
        request.status = status;
        String requestBody = GsonUtil.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody);
        HomeApiManager.getApi().setGuid(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object response) throws Exception {
                        handleResult((Result) response);
                    }

                    public void handleResult(Result result) {
                        if (result.success) {
                            UserManager.getInstance().getUser().beginner = true;
                            UserManager.getInstance().setCurrentUser(UserManager.getInstance().getUser());
                        }
                    }
                });
    }

    @Override
    public void show() {
        // The width is set after super.show, once the window is showing; e.g. a 1080 px screen
        // gives 864 px.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(params);
    }
}
