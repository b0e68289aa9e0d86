/*
 * Shows a three-image novice guide and ends it with PBTipsDialog. Each tap on next moves pageIndex
 * forward, swaps the image and reports analytics for the page reached. On the last page, the same
 * tap removes the fragment by its simple class name and opens the dialog in confirm mode; skip
 * opens it in skip mode. The dialog is built once, from mainActivity, and its bottom button
 * submits guide status 0 and removes the fragment.
 */
package com.talvifen.home.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.MainActivity;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.GuidRequest;
import com.zenderen.android.framework.BaseFragment;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.util.FragmentUtil;
import com.zenderen.android.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoviceGuideFragment extends BaseFragment {

    /**
     * Images in display order; pageIndex indexes this array, so its valid range is 0..2.
     */
    private static final int[] guideImages = {R.drawable.bg_home_guid_1,
            R.drawable.bg_home_guid_2, R.drawable.bg_home_guid_3};

    private int pageIndex = 0;

    /**
     * Context for PBTipsDialog; showConfirmDialog creates the dialog only when this has been set.
     */
    private MainActivity mainActivity;

    public void setMainActivity(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    @BindView(R.id.iv_skip)
    ImageView mSkipIv;
    @BindView(R.id.iv_content)
    ImageView mContentIv;

    PBTipsDialog confirmDialog;

    @Override
    protected int setContentViewId() {
        return R.layout.app_home_guid_layout;
    }

    @Override
    protected void getIntentInfo() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.tv_next)
    void toNext() {
        // With three images, two taps advance 0→1→2, and the next tap, at index 2, takes the
        // finishing branch.
        if (pageIndex < guideImages.length - 1) {
            pageIndex++;
            mContentIv.setImageResource(guideImages[pageIndex]);
            // The skip button is visible only on page 0, so it disappears after the first advance
            // and never returns.
            mSkipIv.setVisibility(pageIndex == 0 ? View.VISIBLE : View.GONE);
            if(pageIndex==1){
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0045000127");
                TalvifenEventReporter.getInstance().report("P_TALVIFEN0046");
            }else  if(pageIndex==2){
                TalvifenEventReporter.getInstance().report("P_TALVIFEN0047");
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0046000128");
            }else  if(pageIndex==3){
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0047000129");
            }
        } else {
            if (getActivity() != null) {
                // The fragment is removed before the dialog opens; the dialog is tied to
                // mainActivity, so it does not need this fragment.
                FragmentUtil.remove(getActivity().getSupportFragmentManager(), NoviceGuideFragment.class.getSimpleName());
            }
            showConfirmDialog(true);
        }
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
                        }
                    }
                });
    }

    @OnClick(R.id.iv_skip)
    void skip() {
        showConfirmDialog(false);
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0045000126");
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0048");
    }

    /**
     * The dialog-page event is reported on every call, from both the skip path and the finish
     * path.
     */
    private void showConfirmDialog(boolean confirm) {
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0049");
        // Built only on the first call; later calls reuse it and only switch its mode, so the
        // bottom listener is attached once.
        if (confirmDialog == null && mainActivity!=null) {
            confirmDialog = new PBTipsDialog(mainActivity);
            confirmDialog.getConfirmBottomTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends status 0 on this path, while PBTipsDialog's own confirm button sends
                    // 1.
                    submitGuidStatus(0);
                    confirmDialog.dismiss();
                    if (getActivity() != null) {
                        FragmentUtil.remove(getActivity().getSupportFragmentManager(), NoviceGuideFragment.class.getSimpleName());
                    }
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0048000131");
                }
            });
        }

        // setConfirm redraws the texts and buttons for the chosen mode before the dialog is shown:
        // true after the last page, false after skip.
        confirmDialog.setConfirm(confirm);
        confirmDialog.show();
    }


}
