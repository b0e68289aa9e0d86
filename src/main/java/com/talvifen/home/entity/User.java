/*
 * Plain mutable holder for an account's profile and balances, with a full constructor, a no-arg
 * constructor, and a getter and setter for every non-transient field. No method does more than
 * read or write one field, so there are no invariants or call order to keep. The two transient
 * fields are outside the constructor and accessors and are reached only through their public
 * fields.
 */
package com.talvifen.home.entity;

import android.support.annotation.Keep;

@Keep
public class User {

  /**
   * id and the counters use boxed Long, so each can be null; unboxing, as in long c =
   * user.getCoinNum(), throws NullPointerException when no value was set.
   */
  public Long id;
  public String accessToken;
  public String account;
  public String headImg;
  public String nickName;
  public Long coinNum;
  public Long voucherNum;
  /**
   * phoneBalance and beginnerPrizeNums are primitives and read 0 when never set, unlike the boxed
   * fields.
   */
  public double phoneBalance;
  public Long amount;
  public Long expireInSec;
  public boolean beginner;
  public long beginnerPrizeNums;
  public String wxNews;


  /**
   * transient keeps openId and code out of serializers that honor the modifier, Java serialization
   * among them.
   */
  public transient String openId;
  public transient String code;

  /**
   * Sets the thirteen non-transient fields in declaration order; openId and code stay null.
   */
  public User(Long id, String accessToken, String account, String headImg, String nickName,
      Long coinNum, Long voucherNum, double phoneBalance, Long amount, Long expireInSec,
      boolean beginner, long beginnerPrizeNums, String wxNews) {
    this.id = id;
    this.accessToken = accessToken;
    this.account = account;
    this.headImg = headImg;
    this.nickName = nickName;
    this.coinNum = coinNum;
    this.voucherNum = voucherNum;
    this.phoneBalance = phoneBalance;
    this.amount = amount;
    this.expireInSec = expireInSec;
    this.beginner = beginner;
    this.beginnerPrizeNums = beginnerPrizeNums;
    this.wxNews = wxNews;


  }

  /**
   * Leaves every reference field null and the primitives at 0 or false, so code that creates
   * instances reflectively can build one and fill fields afterwards.
   */
  public User() {

  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getAccessToken() {
    return this.accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getAccount() {
    return this.account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getHeadImg() {
    return this.headImg;
  }

  public void setHeadImg(String headImg) {
    this.headImg = headImg;
  }

  public String getNickName() {
    return this.nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }



  public Long getCoinNum() {
    return coinNum;
  }

  public void setCoinNum(Long coinNum) {
    this.coinNum = coinNum;
  }

  public Long getVoucherNum() {
    return voucherNum;
  }

  public void setVoucherNum(Long voucherNum) {
    this.voucherNum = voucherNum;
  }

  public double getPhoneBalance() {
    return phoneBalance;
  }

  public void setPhoneBalance(double phoneBalance) {
    this.phoneBalance = phoneBalance;
  }

  public Long getAmount() {
    return amount;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }

  public Long getExpireInSec() {
    return expireInSec;
  }

  public void setExpireInSec(Long expireInSec) {
    this.expireInSec = expireInSec;
  }

  public boolean getBeginner() {
    return beginner;
  }

  public void setBeginner(boolean beginner) {
    this.beginner = beginner;
  }

  public long getBeginnerPrizeNums() {
    return beginnerPrizeNums;
  }

  public void setBeginnerPrizeNums(long beginnerPrizeNums) {
    this.beginnerPrizeNums = beginnerPrizeNums;
  }

  public String getWxNews() {
    return wxNews;
  }

  public void setWxNews(String wxNews) {
    this.wxNews = wxNews;
  }
}
