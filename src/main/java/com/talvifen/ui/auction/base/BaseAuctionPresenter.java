/*
 * Loads auction detail, bid history, transaction history and deposit state through AuctionManager
 * callbacks and sends the results to the view. The latest AuctionDetail is cached. Deposit and
 * default-payment callbacks change it in place and hand it back to the view. userDeposit and
 * defaultAuction read that cache without a null check, so a successful getAuctionInfo must come
 * first. Transaction history is served from memory once a non-empty list has arrived; offer
 * history requests always go to the network. Several error callbacks do nothing.
 */
package com.talvifen.ui.auction.base;

import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.api.AuctionManager;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.DepositUserInfo;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.zenderen.android.http.Result;
import com.zenderen.android.util.ToastUtil;

import java.util.ArrayList;

public abstract class BaseAuctionPresenter extends BaseAuctionContract.Presenter {
  /**
   * Its contents are replaced by each non-null getOfferHistory result.
   */
  private ArrayList<AuctionOfferHistory> offerHistoryList = new ArrayList<>();
  /**
   * Once non-empty, getGoodsHistoryTransaction serves this list without a request. An empty
   * response leaves it empty, so the next call fetches again.
   */
  private ArrayList<GoodsHistoryTransaction> transactionHistoryList = new ArrayList<>();
  /**
   * Set by getAuctionInfo; userDeposit and defaultAuction change it in place.
   */
  private AuctionDetail auctionDetail;

  public BaseAuctionPresenter(BaseAuctionContract.View view) {
    super(view);
  }

  /**
   * Fetches offer history only to show the pop window; it does not update offerHistoryList or call
   * setOfferHistory, and a null result shows nothing.
   */
  public void getAuctionOfferHistoryList(long auctionId) {
     requestOfferHistory(auctionId,new RequestListener<ArrayList<AuctionOfferHistory>>(){
       @Override
       public void success(ArrayList<AuctionOfferHistory> data) {
         handleOfferHistory(data);
       }

       public void handleOfferHistory(ArrayList<AuctionOfferHistory> data) {
         if (data != null) {
           view.showOfferHistoryPopWindow(data);
         }
       }

       @Override
       public void error(String msg) {

       }
     });
  }

  @Override
  public void getAuctionInfo(long auctionId, boolean refresh) {
    // The id is sent as decimal text, for example 1024 becomes "1024".
    AuctionManager.getAuctionInfo(auctionId + "", new RequestListener<AuctionDetail>(view) {
      @Override
      public void success(AuctionDetail data) {
        handleAuctionDetail(data);
      }

      public void handleAuctionDetail(AuctionDetail data) {
        auctionDetail = data;
        // assert is checked only when assertions are enabled, so it does not guard against null at
        // runtime.
        assert view != null;
        // false means the view is not asked to show an end dialog.
        view.setAuctionDetail(auctionDetail,false);
      }

      @Override
      public void error(String msg) {

      }
    }, refresh);
  }

  @Override
  public void getGoodsHistoryTransaction(long auctionId, boolean showPopWindow) {
    // Cache hit: the view gets the stored list and, if asked, the pop window, with no request.
    if (!transactionHistoryList.isEmpty()) {
      view.setGoodsHistoryTransaction(transactionHistoryList);
      if (showPopWindow) {
        view.showTransactionHistoryPopWindow(transactionHistoryList);
      }
      return;
    }
    // Stays null when the detail or its info has not loaded, and is sent as null.
    Integer auctionClass = null;
    if (auctionDetail != null && auctionDetail.auctionInfo != null) {
      auctionClass = auctionDetail.auctionInfo.auctionClass;
    }
    AuctionManager.getGoodsTransactionHistory(auctionId + "",auctionClass,new RequestListener<ArrayList<GoodsHistoryTransaction>>() {
      @Override
      public void success(ArrayList<GoodsHistoryTransaction> data) {
        handleTransactionHistory(data);
      }

      public void handleTransactionHistory(ArrayList<GoodsHistoryTransaction> data) {
        if (data != null) {
          // Clearing and refilling keeps the same list object, so a list already shown in the pop
          // window reflects the new contents.
          transactionHistoryList.clear();
          transactionHistoryList.addAll(data);
          view.setGoodsHistoryTransaction(data);
          if (showPopWindow) {
            view.showTransactionHistoryPopWindow(transactionHistoryList);
          }
        }
      }

      @Override
      public void error(String msg) {

      }
    });
  }

  @Override
  public void getOfferHistory(long auctionId) {
      requestOfferHistory(auctionId,new RequestListener<ArrayList<AuctionOfferHistory>>(){
        @Override
        public void success(ArrayList<AuctionOfferHistory> data) {
          handleOfferHistory(data);
        }

        public void handleOfferHistory(ArrayList<AuctionOfferHistory> data) {
          if (data != null) {
            view.setOfferHistory(data);
            offerHistoryList.clear();
            offerHistoryList.addAll(data);
          }
        }

        @Override
        public void error(String msg) {

        }
      });
  }

  /**
   * Shared by both offer-history paths; only their success handling differs.
   */
  private void requestOfferHistory(long auctionId, final RequestListener<ArrayList<AuctionOfferHistory>> listener) {
    AuctionManager.getAuctionOfferHistory(auctionId + "", listener);
  }

  @Override
  public void userDeposit(long auctionId, final long limitPrice, long period, boolean cancel, boolean autoNext) {
    // The event id depends on cancel. The report is sent before the request, so it is logged
    // whether or not the deposit call succeeds.
    final String actionId;
    if (cancel) {
      actionId = "A_TALVIFEN0010000042";
    } else {
      actionId = "A_TALVIFEN0010000041";
    }
    TalvifenEventReporter.getInstance().report(actionId,
        new String[]{"auction_class", "auction_id", "goods_id", "goods_name"},
        new String[]{auctionDetail.auctionInfo.auctionClass+"",auctionDetail.auctionInfo.auctionId+"",auctionDetail.auctionInfo.goodsId,auctionDetail.auctionInfo.goodsName});
    AuctionManager.userDeposit(auctionId,
        limitPrice,
        period,
        cancel,
        autoNext,
        new RequestListener<UserDeposit>() {
          @Override
          public void success(UserDeposit data) {
            handleDeposit(data);
          }

          public void handleDeposit(UserDeposit data) {
            // The response's cancel flag decides the branch, not the request's. For example, a
            // non-cancel response with limitPrice 500, period 3 and autoNext true stores "500",
            // "3", 1 and open true.
            if (data.cancel) {
              auctionDetail.depositUserInfo = null;
            } else {
              if (auctionDetail.depositUserInfo == null) {
                auctionDetail.depositUserInfo = new DepositUserInfo();
              }
              auctionDetail.depositUserInfo.auctionFeeLimit = limitPrice + "";
              auctionDetail.depositUserInfo.auctionPeriod = period + "";
              auctionDetail.depositUserInfo.isAutoNext = autoNext ? 1 : 0;
              auctionDetail.depositUserInfo.open = true;
              // The response now shares the cached detail's DepositUserInfo instance, so later
              // changes to one show in the other.
              data.depositUserInfo = auctionDetail.depositUserInfo;
            }
            view.setUserDeposit(data);
          }


          @Override
          public void error(String msg) {

          }
        }
    );
  }

  @Override
  public void auctionOfferPrice(long auctionId) {
    // On success, shows a fixed toast without reading the Result; on error, shows the server's
    // message.
    AuctionManager.offerPrice(auctionId, new RequestListener<Result>() {
      @Override
      public void success(Result data) {
        handleOfferPriceResult(data);
      }

      public void handleOfferPriceResult(Result data) {
        ToastUtil.showToast("出价成功");
      }

      @Override
      public void error(String msg) {
        ToastUtil.showToast(msg);
      }
    });

  }

  @Override
  void subscribeAuction(long auctionId,boolean isSubscribe) {
     // Both outcomes are discarded; the view is not updated.
     AuctionManager.subscribeAuction(auctionId, isSubscribe, new RequestListener<Result>() {
       @Override
       public void success(Result data) {
         handleSubscribeResult(data);
       }

       public void handleSubscribeResult(Result data) {

       }

       @Override
       public void error(String msg) {

       }
     });
  }

  @Override
  public void defaultAuction() {
    AuctionManager.defaultAuction(new RequestListener<Result>(view) {
      @Override
      public void success(Result data) {
        handleDefaultAuctionResult(data);
      }

      public void handleDefaultAuctionResult(Result data) {
        // Clears the violation flag locally and re-renders from the cache without fetching the
        // detail again.
        auctionDetail.isViolationUser = false;
        view.setAuctionDetail(auctionDetail,false);
        ToastUtil.showToast("缴纳保证金成功，您可以参与拍卖了");
      }

      @Override
      public void error(String msg) {
        // The server message is appended directly to the fixed failure text.
        ToastUtil.showToast("缴纳保证金失败，请确保拍币充足"+msg);
      }
    });
  }

  public int getNextAuctionId() {
    if (auctionDetail != null) {
      // The (int) cast keeps only the low 32 bits; for example 4294967297 becomes 1. Returns 0
      // before any detail has loaded.
      return (int) auctionDetail.auctionInfo.nextAuctionId;
    }
    return 0;
  }

  public AuctionDetail getAuctionDetail() {
    return auctionDetail;
  }

  public long getAutoOfferLimit(){
    // Returns the user's coin count, or 0 when there is no user or the count is null.
    if (UserManager.getInstance().getUser()!=null&&UserManager.getInstance().getUser().coinNum != null){
      return UserManager.getInstance().getUser().coinNum;
    }
    return 0;
  }


  public void getNextAuctionIdFromNet(long auctionId) {
      // No error override is given. A null result or a null value shows the "no next auction"
      // toast.
      AuctionManager.getNextAuctionId(auctionId, new RequestListener<Result<Long>>() {
        @Override
        public void success(Result<Long> data) {
          handleNextAuctionId(data);
        }

        public void handleNextAuctionId(Result<Long> data) {
          if (data != null && (data.value != null)) {
            view.setNextAuctionId(data.value);
          } else {
            ToastUtil.showToast("暂无下一场");
          }
        }
      });
  }
}
