/*
 * A variant of the shared web page fragment, used for a shopping page. It always shows the toolbar
 * and never shows a back button. After layout it sets the right-hand label and hides the close
 * button. Tapping the right-hand label opens the coin description page inside MainActivity.
 */
package com.talvifen.ui.view;

import android.os.Bundle;
import android.view.View;

import com.talvifen.common.H5Url;
import com.talvifen.home.MainActivity;
import com.zenderen.android.ui.CommonToolbar;

public class ShoppingWebViewFragment extends TalvifenWebViewFragment {

    CommonToolbar shoppingToolbar;


    /**
     * 返回一个全新的WebViewFragment(不可以复用)
     */
    public static TalvifenWebViewFragment newInstance(String url) {
        // This static method hides the parent's newInstance, so the same URL bundle now builds
        // this subclass.
        Bundle b = new Bundle();
        b.putString(ARGS_URL, url);
        TalvifenWebViewFragment fragment = new ShoppingWebViewFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void initToolbar() {
        shoppingToolbar = (CommonToolbar) toolbar;
        toolbar.setClickable(true);
        shoppingToolbar.hideBack();
        // Posting defers these toolbar changes until the current main-thread work ends, so they
        // override toolbar changes made synchronously during the same setup pass.
        shoppingToolbar.post(new Runnable() {
            @Override
            public void run() {
                shoppingToolbar.setRightText("抵扣币说明");
                shoppingToolbar.hideClose();
                shoppingToolbar.getTextViewRight().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click can arrive after the fragment has detached, and the cast
                        // assumes the host is MainActivity.
                        if (getActivity() != null){
                            startInMainActivity((MainActivity)getActivity(), H5Url.coinDes);
                        }
                    }
                }) ;
            }
        });
    }

    @Override
    protected boolean needShowToolbar() {
        // This always returns true, so hideToolBar on an instance of this class has no effect on
        // toolbar visibility.
        return true;
    }

}
