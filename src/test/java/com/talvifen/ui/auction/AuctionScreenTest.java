package com.talvifen.ui.auction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.auth.AuthManager;
import com.talvifen.backend.Backend;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;

/** What the auction detail tests share: a logged-in account and a detail screen opened by its route. */
public abstract class AuctionScreenTest extends AppTest {

    static final String NORMAL = "/auction/detail/normal", NO_FEE = "/auction/detail/nonefee", SEALED = "/auction/detail/secretly";

    /** Logs in and fetches the account (its coins), as the app does after a login. */
    void logInWithAccount(int userId) {
        logIn(userId);
        AuthManager.getInstance().getUserInfoFromNet(null);
        settle(500);
    }

    BaseAuctionDetailActivity<?> open(String route, long auctionId) throws Exception {
        ARouter.getInstance().build(route).withLong("auctionId", auctionId).navigation();
        settle(100);
        BaseAuctionDetailActivity<?> screen = (BaseAuctionDetailActivity<?>) launchStarted();
        settle(1000);
        return screen;
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    static String row(View root, int listId, int position, int id) {
        return text(list(root, listId).getLayoutManager().findViewByPosition(position), id);
    }

    /** Read or change under synchronized (server.backend). */
    Backend.Auction auction(long id) {
        return server.backend.auctions.get(id);
    }
}
