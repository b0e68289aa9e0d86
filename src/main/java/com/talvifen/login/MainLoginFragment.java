package com.talvifen.login;

import android.os.Bundle;

/**
 * The login screen MainActivity shows when nobody is logged in: the phone and WeChat login of
 * PhoneLoginFragment, whose views it binds through PhoneLoginFragment_ViewBinding.
 */
public class MainLoginFragment extends PhoneLoginFragment {

    public static MainLoginFragment newInstance() {
        Bundle args = new Bundle();
        MainLoginFragment fragment = new MainLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
