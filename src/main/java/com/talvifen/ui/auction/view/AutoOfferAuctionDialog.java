/*
 * Dialog for automatic bidding settings: an interval in seconds that the buttons step between 1
 * and 9, a price limit that is typed or stepped by one, and a checkbox for the auto-next option.
 * The price stepper and confirm both read the typed box back into priceLimit before using it.
 * Confirm passes the interval, the limit, a false cancel flag and the checkbox state to
 * AutoOfferListener, then dismisses. Most taps report an event built from the host activity's
 * AuctionDetail.
 */
package com.talvifen.ui.auction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.zenderen.android.util.ScreenUtil;
import com.zenderen.android.util.ToastUtil;

/**
 * 功能: 自动出价设置Dialog
 */
public class AutoOfferAuctionDialog extends Dialog {
    /**
     * These bounds apply to the interval buttons only; setOfferInterval stores any value
     * unchecked.
     */
    private static final int MAX_INTERVAL = 9;
    private static final int MIN_INTERVAL = 1;
    private static final int INTERVAL_STEP = 1;
    /**
     * Cap for the + button only; a typed limit that is confirmed is parsed as long and never
     * checked against it.
     */
    private static final int MAX_PRICE_LIMIT = Integer.MAX_VALUE;


    @BindView(R.id.tv_offer_interval)
    TextView mOfferIntervalTv;
    @BindView(R.id.et_limit_offer)
    EditText mOfferLimitEt;
    @BindView(R.id.cb_auto_offer_continue)
    CheckBox mCheckBox;
    /**
     * The interval starts at 5, and only adjustInterval writes it to the interval text.
     */
    private int offerInterval = 5;//出价时间间隔
    /**
     * initView writes this default of 200 into the box.
     */
    private long priceLimit = 200;//出价上限


    //监听结果回调
    public AutoOfferListener mAutoOfferListener;

    private BaseAuctionDetailActivity activity;
    public AutoOfferAuctionDialog(@NonNull Context context) {
        super(context);
        // Only this constructor sets activity. With the other two it stays null, and reportEvent
        // then does nothing.
        activity = (BaseAuctionDetailActivity) context;
        initView(context);
    }

    public void setAutoNext(boolean isAutoNext) {
        // setChecked fires the change listener attached in initView, so checking the box here also
        // reports the checked event.
        mCheckBox.setChecked(isAutoNext);
    }

    public boolean isAutoNext() {
        return mCheckBox.isChecked();
    }

    public long getPriceLimit() {
        return priceLimit;
    }

    public int getOfferInterval() {
        return offerInterval;
    }

    /**
     * Overwrites whatever is typed with the new limit and puts the cursor at its end.
     */
    public AutoOfferAuctionDialog setPriceLimit(long priceLimit){
        this.priceLimit = priceLimit;
        refreshPriceLimitText();
        return this;
    }
    public void setOfferInterval(int offerInterval) {
        this.offerInterval = offerInterval;
    }

    public AutoOfferAuctionDialog setAutoOfferListener(AutoOfferListener autoOfferListener) {
        this.mAutoOfferListener = autoOfferListener;
        // Also resets the box to the stored priceLimit, which drops any text typed before the
        // listener is set.
        refreshPriceLimitText();
        return this;
    }

    public AutoOfferAuctionDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.CompactDialog);
        initView(context);
    }

    protected AutoOfferAuctionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    @OnClick(R.id.iv_time_reduce)
    void timeReduce() {
        adjustInterval(false);
    }

    @OnClick(R.id.iv_time_add)
    void timeAdd() {
        adjustInterval(true);
    }

    @OnClick(R.id.iv_offer_reduce)
    void offerReduce() {
        adjustPriceLimit(false);
    }

    @OnClick(R.id.iv_offer_add)
    void offerAdd() {
        adjustPriceLimit(true);
    }

    @OnClick(R.id.tv_cancel)
    void cancelAuto() {
        reportEvent("A_TALVIFEN0011000046");
        dismiss();
    }

    private void notifySetting(boolean cancel) {
        if (mAutoOfferListener != null) {
            try {
                // Reads the box back; empty, non-numeric or out-of-range text throws, and the
                // previous priceLimit is kept.
                priceLimit = Long.parseLong(mOfferLimitEt.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Values are sent only when a listener exists, but the dialog is dismissed either way.
            mAutoOfferListener.onSetting(offerInterval,
                    priceLimit,
                    cancel,
                    mCheckBox.isChecked());
        }
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        notifySetting(false);
        // This event is reported after notifySetting has already dismissed the dialog.
        reportEvent("A_TALVIFEN0011000047");
    }

    private void reportEvent(String eventId) {
        // Needs the host activity, its presenter and an AuctionDetail; if any of them is null the
        // event is dropped. The keys and values are parallel arrays of four.
        if (activity != null && activity.getBaseAuctionPresenter() != null) {
            AuctionDetail auctionDetail = activity.getBaseAuctionPresenter().getAuctionDetail();
            if (auctionDetail != null) {
                TalvifenEventReporter.getInstance().report(eventId,
                        new String[]{"auction_class", "auction_id", "goods_id", "goods_name"},
                        new String[]{auctionDetail.auctionInfo.auctionClass + "", auctionDetail.auctionInfo.auctionId + "", auctionDetail.auctionInfo.goodsId, auctionDetail.auctionInfo.goodsName});
            }
        }
    }

    private void initView(Context context) {
        setContentView(R.layout.app_auction_auto_offer_layout);
        // Binding must follow setContentView so the annotated views are found in the inflated
        // layout.
        ButterKnife.bind(this);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box reports an event; unchecking it reports nothing.
                if (isChecked) {
                    reportEvent("A_TALVIFEN0011000048");
                }
            }
        });
        refreshPriceLimitText();
    }

    private void refreshPriceLimitText(){
        // Moves the cursor to the end of the text: for 200 the selection is 3.
        mOfferLimitEt.setText("" + priceLimit);
        mOfferLimitEt.setSelection(("" + priceLimit).length());
    }

    @Override
    public void show() {
        // The width is set after super.show so it applies to the shown window; on a 1080 px screen
        // it is 864 px.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(layoutParams);
    }

    private void adjustInterval(boolean add) {
        if (add) {
            // The event is reported before the bound check, so blocked presses are reported too.
            reportEvent("A_TALVIFEN0011000049");
            // Example: at 9, + only shows a toast; at 5 it becomes 6 and the text reads 6s.
            if (offerInterval >= MAX_INTERVAL) {
                ToastUtil.showToast("已经是最大时间间隔");
                return;
            }
        } else {
            reportEvent("A_TALVIFEN0011000050");
            if (offerInterval <= MIN_INTERVAL) {
                ToastUtil.showToast("已经是最小时间间隔");
                return;
            }
        }
        offerInterval = !add ? offerInterval - INTERVAL_STEP : offerInterval + INTERVAL_STEP;
        mOfferIntervalTv.setText(offerInterval + "s");
    }

    private void adjustPriceLimit(boolean add) {
        // Steps from the limit typed in the box, as notifySetting reads it; non-numeric or empty
        // input keeps the stored priceLimit.
        try {
            priceLimit = Long.parseLong(mOfferLimitEt.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (add) {
            reportEvent("A_TALVIFEN0011000052");
            // A typed 3000000000 is already above the int cap, so + is refused and the parsed
            // value stays.
            if (priceLimit >= MAX_PRICE_LIMIT) {
                ToastUtil.showToast("已经是最大出价限制");
                return;
            }
        } else {
            reportEvent("A_TALVIFEN0011000051");
            // At 1 or below, including a typed 0, minus is refused; from 2 it goes down to 1.
            if (priceLimit <= 1) {
                ToastUtil.showToast("已经是最小出价限制");
                return;
            }
        }
        // With 500 typed over 200, + shows 501.
        priceLimit = add ? priceLimit + 1 : priceLimit - 1;
        mOfferLimitEt.setText("" + priceLimit);
        mOfferLimitEt.setSelection(("" + priceLimit).length());
    }

    /**
     * 出价间隔监听
     */
    public interface AutoOfferListener {
        void onSetting(long interval, long limitPrice, boolean cancel, boolean isAutoNext);
    }
}
