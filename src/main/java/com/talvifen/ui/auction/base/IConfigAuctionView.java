/*
 * Two boolean queries a view answers about deposit and offer-history support.
 */
package com.talvifen.ui.auction.base;

public interface IConfigAuctionView {
  boolean supportDeposit();

  boolean supportOfferHistory();
}
