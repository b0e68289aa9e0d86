/*
 * Logs in as MAIN_USER, then connects the app's auction WebSocket and checks that server pushes
 * arrive as EventBus events. The test waits for a CONNECTED NetworkEvent before it changes the
 * backend, so the pushes it expects are sent over an open socket. One push comes from a bid placed
 * on the backend and one from a frame that the app's own getProtocol builds.
 */
package com.zenderen.android.websocket;

import com.dhh.websocket.InitParameter;
import com.talvifen.AppTest;
import com.talvifen.home.entity.User;
import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.zenderen.android.websocket.event.AuctionOfferEvent;
import com.zenderen.android.websocket.event.AuctionStartEvent;
import com.zenderen.android.websocket.event.NetWorkStates;
import com.zenderen.android.websocket.event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;

public class WebSocketServiceTest extends AppTest {

    /**
     * Events can be posted from threads other than the test thread, so they are kept in a
     * thread-safe queue until next() takes them.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The next event of this type, waiting up to 5 s while the main looper, where the socket's events come, runs. */
    private <T> T next(Class<T> type) {
        for (int waited = 0; waited < 5000; waited += 20) {
            // Events of other types are removed while searching and lost to later calls.
            for (Object event; (event = events.poll()) != null; ) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            settle(20);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void bidOfAnotherUserIsPushedToTheSubscribedApp() throws Exception {
        User me = logIn(MAIN_USER);
        EventBus.getDefault().register(this);
        try {
            AuctionWebSocketManager.getInstance().initWebSocket(new InitParameter(me.id, me.accessToken,
                    "wss://api.auction.example/websocket-server/auction/ws/webSocketServer"));
            // NetworkEvents before CONNECTED are thrown away.
            while (next(NetworkEvent.class).getNetWorkStates() != NetWorkStates.CONNECTED) {
                // the first heartbeat's TRANSMISSION may come before
            }
            double price;
            // The backend's methods run under this lock, so the test takes it too while the server
            // may be changing the same state.
            synchronized (server.backend) {
                server.backend.auction(1002).subscribers.add(MAIN_USER);
                // Account 10005 is not the seeded leader of 1002, so its bid is accepted; the
                // price is read inside the same lock so it matches the price pushed for this bid.
                server.backend.offer(server.backend.accounts.get(10005), 1002);
                price = server.backend.auction(1002).price;
            }
            AuctionOfferEvent offer = next(AuctionOfferEvent.class);
            assertEquals(1002, offer.auctionId);
            assertEquals(1, offer.status);
            assertEquals(10005, offer.userId);
            assertEquals("拍友小李", offer.nickName);
            assertEquals(price, offer.currentPrice, 0);

            // a frame built by the app's own getProtocol parses back through the same dispatch
            server.send(MAIN_USER, new WebSocketService(null).getProtocol(10003,
                    ProtocolDataModel.StartAuctionRes.newBuilder().setAuctionId(1003).setEndTime(12345).build()));
            AuctionStartEvent start = next(AuctionStartEvent.class);
            assertEquals(1003, start.auctionId);
            assertEquals(12345, start.endTime);
        } finally {
            // Runs even when an assertion fails, so the singleton manager keeps no open socket and
            // this object stays off the bus.
            AuctionWebSocketManager.getInstance().destroyWebSocket();
            EventBus.getDefault().unregister(this);
        }
    }
}
