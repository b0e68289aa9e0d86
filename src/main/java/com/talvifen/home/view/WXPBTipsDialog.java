/*
 * Dialog showing the current user's wxNews text, which is read once when the dialog is built.
 * Tapping tv_wxpb reports an event and dismisses the dialog. Each show sets the width to 80% of
 * the screen and then clears wxNews on the stored user, so a dialog built later finds the text
 * empty.
 */
package com.talvifen.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.entity.User;
import com.zenderen.android.util.ScreenUtil;

public class WXPBTipsDialog extends Dialog {

    @BindView(R.id.tv_tips)
    TextView mWxPbCountsTv;


    @OnClick(R.id.tv_wxpb)
    void wxpb() {
        TalvifenEventReporter.getInstance().report("A_TALVIFEN0059000154");
        dismiss();
    }

    public WXPBTipsDialog(Context context) {
        // Only this constructor inflates the layout and binds views; the other two leave the
        // dialog without content.
        this(context, R.style.CompactDialog);
        setContentView(R.layout.app_home_wx_tips_layout);
        ButterKnife.bind(this);
        showWxNewsCount();
    }

    public WXPBTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WXPBTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void showWxNewsCount() {
        if (UserManager.getInstance().getUser() != null) {
            // With no current user, the layout's own text stays.
            mWxPbCountsTv.setText(UserManager.getInstance().getUser().wxNews);
        }
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(params);
        // Clearing happens after display, so the text already set on this dialog's view stays
        // visible.
        clearWxNews();
    }

    private void clearWxNews(){
        if (UserManager.getInstance().getUser() != null) {
            User user = UserManager.getInstance().getUser();
            user.setWxNews("");
            // Writes the changed user back through setCurrentUser, so the cleared value replaces
            // the stored one.
            UserManager.getInstance().setCurrentUser(user);
        }
    }
}
