/*
 * Shares one UserDeposit through LiveData; callers set the value and observers react to it.
 */
package com.talvifen.ui.auction.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.talvifen.ui.auction.entity.request.UserDeposit;

public class OnDepositViewModel extends ViewModel {
    public MutableLiveData<UserDeposit> userDeposit = new MutableLiveData<>();
}
