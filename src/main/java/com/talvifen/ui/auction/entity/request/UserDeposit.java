/*
 * Pairs a cancel flag and an auction id with a nested DepositUserInfo.
 */
package com.talvifen.ui.auction.entity.request;

import com.talvifen.ui.auction.entity.DepositUserInfo;

public class UserDeposit {
    public boolean cancel;//是否取消竞拍
    public String auctionId;
    public DepositUserInfo depositUserInfo;
}
