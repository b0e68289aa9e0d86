package com.talvifen.ui.auction;

import android.app.Activity;
import android.app.Dialog;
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

    /** Taps the view as a user does: one touch at its place on screen, then the main looper runs. */
    static void tap(View root, int id) {
        touch(root.findViewById(id));
    }

    static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.getWindow().getDecorView(), id);
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    static String row(View root, int listId, int position, int id) {
        return text(list(root, listId).getLayoutManager().findViewByPosition(position), id);
    }

    /** Another account bids on the server, as from its own phone. */
    void bidOnServer(int userId, long auctionId) {
        synchronized (server.backend) {
            server.backend.offer(server.backend.accounts.get(userId), auctionId);
        }
        settle(1500);
    }

    /** The auction's time runs out on the server; its clock settles it and pushes the end. */
    void endOnServer(long auctionId) {
        synchronized (server.backend) {
            auction(auctionId).end = System.currentTimeMillis();
        }
        settle(2000);
    }

    /** Read or change under synchronized (server.backend). */
    Backend.Auction auction(long id) {
        return server.backend.auctions.get(id);
    }
}
