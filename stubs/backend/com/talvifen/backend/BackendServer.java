// Stand-in for the app's backend HTTP API and auction WebSocket, which cannot be had here: a small
// working server on 127.0.0.1 (MockWebServer as the HTTP engine) answering every call of HomeApi,
// AuctionApi, OrderApi, PaymentApi and JddEventApi from the in-memory state of Backend,
// and pushing what that state's changes produce to the WebSockets the app opens. The app reaches
// it through the system property talvifen.server (pointAppHere()), which sends every
// host it names here with the same path and query, so calls are told apart by their path.
//
// Answers are the app's own Result (code 200 and msg "success" when done, 400 with the reason
// when refused, 401 for a token this server did not issue) around the app's own entity classes.
//
// WebSocket: a signed-in account (headers userId and Authorization) opens it; each binary frame is a
// ProtocolData. A heartbeat (1) is answered with a text HeartResponse (protocol 2), the text that
// keeps the client from reconnecting. Pushed: start (10003), price and leader (10005) and counts
// (10020) of an auction to the accounts subscribed to it, auto-bid progress (10006), the account
// (10018, its balance in coins) on each change with coins (10025) and vouchers (10024) when they
// differ from what the socket was last told, and each sale as marquee (10021) to all.
package com.talvifen.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.talvifen.auth.dto.UserDto;
import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.backend.Backend.Account;
import com.talvifen.backend.Backend.Auction;
import com.talvifen.backend.Backend.Bid;
import com.talvifen.backend.Backend.Deal;
import com.talvifen.backend.Backend.Deposit;
import com.talvifen.backend.Backend.Payment;
import com.talvifen.backend.Backend.Refused;
import com.talvifen.cashier.channel.Channel;
import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.home.entity.GuidRequest;
import com.talvifen.home.entity.HomeMarqueeInfo;
import com.talvifen.home.entity.HotAuctionInfo;
import com.talvifen.ui.auction.api.request.AuctionRequest;
import com.talvifen.ui.auction.api.request.GoodsRequest;
import com.talvifen.ui.auction.api.request.UserDepositRequest;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.DepositUserInfo;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.NewUserActivityInfo;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.talvifen.ui.auction.entity.request.EnrollRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionHistoryRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionRequest;
import com.talvifen.ui.auction.entity.request.SubscribeAuctionRequest;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.talvifen.ui.order.entity.AuctionOrder;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.entity.OrderFilterRequest;
import com.talvifen.ui.order.entity.request.GetOrderInfo;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.PayAmount;
import com.talvifen.ui.payment.entity.request.OrderPayRequest;
import com.talvifen.ui.payment.entity.request.RechargeRequest;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.talvifen.ui.recently.entity.RecentlyTransactionRequest;
import com.zenderen.android.buriedpoint.JddEventHttpResult;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.http.Result;
import com.zenderen.android.websocket.bean.HeartResponse;
import com.zenderen.android.websocket.bean.ProtocolDataModel.AuctionRealtimeInfoRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.AuctionRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.DepositAuctionRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.MarqueeRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.ProtocolData;
import com.zenderen.android.websocket.bean.ProtocolDataModel.StartAuctionRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.UserAccountBalanceRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.UserAccountCoinRes;
import com.zenderen.android.websocket.bean.ProtocolDataModel.UserAccountVoucherRes;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * All HTTP calls and WebSocket upgrades pass through answer(RecordedRequest). It takes the lock on
 * backend, advances the state with tick, then picks a handler by exact path or path prefix.
 * Refused, Unauthorized and other runtime exceptions become Results with 400, 401 and 500, while
 * NotServed gives a bare 404. A daemon thread also ticks backend once a second under the same
 * lock. Backend reports its changes to the inner Pushes listener while that lock is held, and
 * Pushes turns them into frames for the sockets map; each Client entry there records a socket's
 * account and the coin and voucher balances it was last sent. Besides the download, picture and
 * log paths, only the SMS, mobile login, logout, version, pay-channel and WeChat sign-in calls are
 * answered without a token that backend.user resolves. Any other path, even one not served, gets
 * 401 when the token does not resolve.
 */
public class BackendServer {

    /** The one pay channel (WeChat Pay) of goods payment (config 2) and recharge (config 1). */
    static final int WECHAT = 1;
    static final int LATEST_VERSION_CODE = 101, OLDEST_SUPPORTED_VERSION_CODE = 100;
    static final String LATEST_VERSION = "1.0.1";

    static class Unauthorized extends RuntimeException {
    }

    static class NotServed extends RuntimeException {
    }

    static final String WEB_SOCKET_PATH = "/websocket-server/auction/ws/webSocketServer";

    /** An open WebSocket's account, and the balances it was last told. */
    static class Client {
        int userId;
        long coins, vouchers;
    }

    public final Backend backend;
    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, Client> sockets = new ConcurrentHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-clock");
        t.setDaemon(true);
        return t;
    });
    /** Result.error (always null here) is a Throwable, which the JDK does not open to reflection. */
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Throwable.class, (JsonSerializer<Throwable>) (e, type, c) -> JsonNull.INSTANCE).create();

    private BackendServer(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        backend = new Backend();
        backend.listener = new Pushes();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        clock.scheduleAtFixedRate(() -> {
            synchronized (backend) {
                backend.tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /** Starts a server with fresh seeded state on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public int port() {
        return server.getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Sends the app's requests (of this JVM) to this server. */
    public void pointAppHere() {
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:" + port());
    }

    public void shutdown() throws IOException {
        clock.shutdownNow();
        // an open WebSocket keeps its connection thread reading until the app's side closes too;
        // MockWebServer gives up waiting for it after 5 s, with the server already stopped
        for (WebSocket socket : sockets.keySet()) {
            socket.close(1001, null);
        }
        try {
            server.shutdown();
        } catch (IOException stillReading) {
            System.out.println("backend stand-in: " + stillReading.getMessage());
        }
    }

    MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals(apkPath())) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk()));
        }
        if (path.startsWith("/img/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PICTURE));
        }
        if (path.equals(WEB_SOCKET_PATH)) {
            synchronized (backend) {
                Account me = backend.user(request.getHeader("Authorization"));
                if (me == null || !String.valueOf(me.id).equals(request.getHeader("userId"))) {
                    return new MockResponse().setResponseCode(401);
                }
                return new MockResponse().withWebSocketUpgrade(webSocket(me));
            }
        }
        String body = request.getBody().readUtf8();
        Result<Object> result;
        synchronized (backend) {
            backend.tick();
            try {
                if (path.equals("/am/log/v1/json")) {
                    return json(logs(body));
                }
                result = new Result<>(200, "success");
                result.success = true;
                result.value = answer(path, url, request.getHeader("Authorization"), body);
            } catch (Refused e) {
                result = new Result<>(400, e.getMessage());
            } catch (Unauthorized e) {
                result = new Result<>(401, "Unauthorized");
            } catch (NotServed e) {
                return new MockResponse().setResponseCode(404);
            } catch (RuntimeException e) {
                e.printStackTrace();
                result = new Result<>(500, "服务器错误");
            }
        }
        result.serverTime = System.currentTimeMillis();
        return json(result);
    }

    WebSocketListener webSocket(Account me) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (backend) {
                    Client c = new Client();
                    c.userId = me.id;
                    c.coins = me.coins;
                    c.vouchers = me.vouchers;
                    sockets.put(socket, c);
                }
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                try {
                    if (ProtocolData.parseFrom(bytes.toByteArray()).getProtocolId() == 1) {
                        HeartResponse heart = new HeartResponse();
                        heart.protocolId = 2;
                        heart.body = System.currentTimeMillis();
                        socket.send(gson.toJson(heart));
                    }
                } catch (InvalidProtocolBufferException notProtocolData) {
                    // not a frame of the protocol: left unanswered
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        };
    }

    static ByteString frame(int protocolId, GeneratedMessageV3 body) {
        return ByteString.of(ProtocolData.newBuilder().setProtocolId(protocolId).setBody(body.toByteString())
                .setSendTime(System.currentTimeMillis()).build().toByteArray());
    }

    /** Sends a frame to each open WebSocket of these accounts. */
    void send(Collection<Integer> userIds, ByteString frame) {
        for (Map.Entry<WebSocket, Client> e : sockets.entrySet()) {
            if (userIds.contains(e.getValue().userId)) {
                e.getKey().send(frame);
            }
        }
    }

    /** Sends a frame (a ProtocolData) to each open WebSocket of the account. */
    public void send(int userId, ByteString frame) {
        send(Collections.singleton(userId), frame);
    }

    /** The WebSocket pushes of the backend's changes (called under its lock). */
    class Pushes implements Backend.Listener {
        @Override
        public void auctionChanged(Auction a) {
            if (a.status == 1 && a.bids.isEmpty() && a.sealed.isEmpty() && a.enrolled.isEmpty()) {
                // nobody has taken part yet: the change is the start
                send(a.subscribers, frame(10003, StartAuctionRes.newBuilder().setAuctionId(a.id).setEndTime(a.end).build()));
            } else if (a.leader != 0 || a.status >= 2) {
                // a sealed round has no leader until it ends
                AuctionRes.Builder res = AuctionRes.newBuilder().setStatus(a.status).setAuctionId(a.id)
                        .setNextAuctionId(a.nextId).setCurrentPrice(a.price).setEndTime(a.end);
                Account leader = backend.accounts.get(a.leader);
                if (leader != null) {
                    res.setCurrentUserId(leader.id).setNickname(leader.nickname);
                }
                send(a.subscribers, frame(10005, res.build()));
            }
            send(a.subscribers, frame(10020, AuctionRealtimeInfoRes.newBuilder().setAuctionId(a.id)
                    .setAuctionUserCount(backend.bidders(a)).setOnlookerCount(a.seen.size()).build()));
            if (a.status == 2) {
                send(backend.accounts.keySet(), frame(10021, MarqueeRes.newBuilder().setGoodsName(a.goods.name)
                        .setNickname(backend.accounts.get(a.leader).nickname).setPrice(a.price).build()));
            }
        }

        @Override
        public void accountChanged(Account u) {
            for (Map.Entry<WebSocket, Client> e : sockets.entrySet()) {
                Client c = e.getValue();
                if (c.userId == u.id) {
                    e.getKey().send(frame(10018, UserAccountBalanceRes.newBuilder().setBalance(u.coins).build()));
                    if (c.coins != u.coins) {
                        e.getKey().send(frame(10025, UserAccountCoinRes.newBuilder().setCoinBalance(u.coins).build()));
                    }
                    if (c.vouchers != u.vouchers) {
                        e.getKey().send(frame(10024, UserAccountVoucherRes.newBuilder().setVoucherBalance(u.vouchers).build()));
                    }
                    c.coins = u.coins;
                    c.vouchers = u.vouchers;
                }
            }
        }

        @Override
        public void depositChanged(Auction a, int userId, Deposit d) {
            send(userId, frame(10006, DepositAuctionRes.newBuilder().setAuctionId(a.id).setAuctionFeeLimit(d.limit)
                    .setAuctionPeriod(d.period).setCurrentAuctionTimes(d.times).build()));
        }
    }

    MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(o));
    }

    <T> T parse(String body, Class<T> type) {
        T t = gson.fromJson(body, type);
        if (t == null) {
            throw new Refused("请求参数有误");
        }
        return t;
    }

    long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Refused("请求参数有误");
        }
    }

    /** The data of the answer to one call; NotServed for a path it does not serve. */
    Object answer(String path, HttpUrl url, String token, String body) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        switch (path) {
            case "/bp-user-server/public/user/login/mobile/sendSms":
                backend.sendSms(str(parse(body, JsonObject.class).get("mobile")));
                return null;
            case "/bp-user-server/public/user/login/mobile":
                JsonObject login = parse(body, JsonObject.class);
                Account user = backend.login(str(login.get("mobile")), str(login.get("verifyCode")));
                UserDto answer = signIn(user);
                answer.data = user.wxNews;
                user.wxNews = null;
                return answer;
            case "/bp-user-server/public/user/login/logout":
                backend.logout(token);
                return null;
            case "/bp-auction-server/public/auction/api/app/version/info":
                return version(parse(body, JsonObject.class).get("versionCode").getAsInt());
            case "/bp-pay-server/public/pay/api/channel/config/1":
            case "/bp-pay-server/public/pay/api/channel/config/2":
                return channels();
            case "/bp-pay-server/public/pay/api/channel/list":
                return amounts();
        }
        if (path.startsWith("/bp-user-server/public/user/login/wechat/")) {
            return signIn(backend.wxLogin(last));
        }
        Account me = backend.user(token);
        if (me == null) {
            throw new Unauthorized();
        }
        switch (path) {
            // HomeApi
            case "/bp-user-server/bp/user/api/user/accessToken/renewal":
                backend.logout(token);
                return signIn(me);
            case "/bp-user-server/bp/user/api/account/info":
            case "/bp-auction-server/auction/api/init":
                return userInfo(me);
            case "/bp-user-server/bp/user/api/beginnerGuide/do":
                backend.finishGuide(me, parse(body, GuidRequest.class).status == 1);
                return null;
            case "/bp-auction-server/auction/api/banner/list":
                return backend.banners;
            case "/bp-auction-server/auction/api/marquee/list":
                return marquee();
            case "/bp-auction-server/auction/api/auction/app/hot":
                return hot(me, url.queryParameter("currentHotAuctionId"));
            case "/bp-auction-server/auction/api/auction/app/nonPayment":
                int unpaid = 0;
                for (Deal d : backend.deals.values()) {
                    unpaid += d.userId == me.id && d.auctionId != 0 && d.order.status == 0 ? 1 : 0;
                }
                return unpaid;
            case "/bp-auction-server/auction/api/auction/record":
                RecentlyTransactionRequest page = parse(body, RecentlyTransactionRequest.class);
                List<RecentlyRecord> records = new ArrayList<>();
                for (Auction a : backend.sold(null, null)) {
                    records.add(record(a));
                }
                return page(records, page.page, page.size);
            // AuctionApi
            case "/auction-server/auction/api/auction/info":
                return detail(me, backend.auction(id(parse(body, AuctionRequest.class).auctionId)));
            case "/auction-server/auction/api/auction/history.do":
                return history(backend.auction(id(parse(body, AuctionRequest.class).auctionId)));
            case "/auction-server/auction/api/auction/recent.do":
                GoodsRequest goods = parse(body, GoodsRequest.class);
                List<GoodsHistoryTransaction> deals = new ArrayList<>();
                for (Auction a : backend.sold((int) id(goods.goodsId), goods.auctionClass)) {
                    deals.add(transaction(a));
                }
                return deals;
            case "/auction-server/auction/api/auction/userDeposit":
                UserDepositRequest dr = parse(body, UserDepositRequest.class);
                Deposit d = backend.deposit(me, dr.auctionId, dr.auctionLimit, dr.auctionPeriod, dr.cancel, dr.isAutoNext == 1);
                UserDeposit deposit = new UserDeposit();
                deposit.auctionId = "" + dr.auctionId;
                deposit.cancel = d == null;
                deposit.depositUserInfo = d == null ? null : depositInfo(me, d);
                return deposit;
            case "/auction-server/auction/api/auction/auction":
                backend.offer(me, id(parse(body, AuctionRequest.class).auctionId));
                return null;
            case "/auction-server/auction/api/auction/auctionInfoChange":
                SubscribeAuctionRequest sub = parse(body, SubscribeAuctionRequest.class);
                Auction subscribed = backend.auction(id(sub.auctionId));
                if (sub.push) {
                    subscribed.subscribers.add(me.id);
                } else {
                    subscribed.subscribers.remove(me.id);
                }
                return null;
            case "/auction-server/auction/api/free/payBailFee.do":
                backend.payBailFee(me);
                return null;
            case "/auction-server/auction/api/free/enroll.do":
                backend.enroll(me, id(parse(body, EnrollRequest.class).auctionId));
                return null;
            case "/auction-server/auction/api/sealed/auction.do":
                SecretlyAuctionRequest sealed = parse(body, SecretlyAuctionRequest.class);
                backend.sealedBid(me, sealed.auctionId, sealed.price);
                return null;
            case "/auction-server/auction/api/sealed/ranking/list.do":
                SecretlyAuctionHistoryRequest rr = parse(body, SecretlyAuctionHistoryRequest.class);
                List<SecretlyAuctionPriceUserInfo> ranking = new ArrayList<>();
                for (Bid b : backend.ranking(backend.auction(rr.auctionId))) {
                    SecretlyAuctionPriceUserInfo r = new SecretlyAuctionPriceUserInfo();
                    Account u = backend.accounts.get(b.userId);
                    r.price = money(b.price);
                    r.userId = u.id;
                    r.nickname = u.nickname;
                    r.auctionTime = b.time;
                    ranking.add(r);
                }
                return page(ranking, rr.page, 20);
            case "/auction-server/auction/api/auction/app/newUserWithinOneDayHallList":
                NewUserActivityInfo zone = new NewUserActivityInfo();
                zone.newUserWithinOneDayRemainTime = (int) backend.newUserRemain(me);
                zone.auctionInfos.addAll(hall(2));
                return zone;
            // OrderApi
            case "/bp-pay-server/bp/pay/api/order/list":
                OrderFilterRequest filter = parse(body, OrderFilterRequest.class);
                List<Order> orders = new ArrayList<>();
                for (Deal deal : backend.deals.values()) {
                    if (deal.userId == me.id && (filter.orderStatus == -1 || deal.order.status == filter.orderStatus)) {
                        orders.add(order(deal));
                    }
                }
                orders.sort(Comparator.comparingLong((Order o) -> -o.createTime));
                return page(orders, filter.page, filter.size);
            case "/bp-pay-server/bp/pay/api/order/cancelOrder":
                backend.cancel(me, (int) parse(body, GetOrderInfo.class).orderId);
                return null;
            case "/bp-pay-server/bp/pay/api/order/confirmReceipt":
                backend.confirmReceipt(me, (int) parse(body, GetOrderInfo.class).orderId);
                return null;
            case "/bp-pay-server/bp/pay/api/order/detail":
                return order(backend.deal(me, (int) parse(body, GetOrderInfo.class).orderId));
            // PaymentApi
            case "/bp-pay-server/bp/pay/api/recharge/order":
                RechargeRequest recharge = parse(body, RechargeRequest.class);
                if (recharge.id != WECHAT) {
                    throw new Refused("支付方式不可用");
                }
                if (recharge.price < 10 || recharge.price > 3000 || recharge.price != Math.floor(recharge.price)) {
                    throw new Refused("充值金额为10-3000元的整数");
                }
                return prepay(me, "R" + System.currentTimeMillis() + backend.payments.size(), recharge.price, true);
            case "/bp-pay-server/bp/pay/api/order/toPay":
                OrderPayRequest pay = parse(body, OrderPayRequest.class);
                for (Deal deal : backend.deals.values()) {
                    if (deal.userId == me.id && deal.order.orderNumber.equals(pay.orderNumber)) {
                        if (deal.order.status != 0) {
                            throw new Refused("订单不是待付款状态");
                        }
                        if (pay.payChannelId != WECHAT) {
                            throw new Refused("支付方式不可用");
                        }
                        return prepay(me, deal.order.orderNumber, deal.order.payAmount, false);
                    }
                }
                throw new Refused("订单不存在");
        }
        if (path.startsWith("/bp-auction-server/auction/api/auction/app/hallList/")) {
            return hall((int) id(last));
        }
        if (path.startsWith("/auction-server/auction/api/auction/roll/")) {
            return backend.currentRound(id(last));
        }
        if (path.startsWith("/bp-activity-server/bp/activity/api/download/app/report/first/")) {
            if (!backend.reportedTasks.add(me.id + ":" + last)) {
                throw new Refused("任务已上报");
            }
            return null;
        }
        if (path.startsWith("/bp-auction-server/auction/api/auction/app/myAuction/")) {
            return myAuctions(me, (int) id(last), parse(body, RecentlyTransactionRequest.class));
        }
        throw new NotServed();
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Whole amounts without a decimal point ("12"), others as they are ("12.5"). */
    static String money(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    UserDto signIn(Account u) {
        UserDto dto = new UserDto();
        dto.token = backend.token(u.id);
        dto.userId = u.id;
        dto.expireSeconds = Backend.TOKEN_SECONDS;
        return dto;
    }

    UserInfoDto userInfo(Account u) {
        UserInfoDto dto = new UserInfoDto();
        dto.userId = u.id;
        dto.nickName = u.nickname;
        dto.coinNum = u.coins;
        dto.voucherNum = u.vouchers;
        UserInfoDto.MyFragment phoneCredit = new UserInfoDto.MyFragment();
        phoneCredit.fragmentId = 1;
        phoneCredit.fragmentBalance = u.phoneBalance;
        dto.fragments = new ArrayList<>();
        dto.fragments.add(phoneCredit);
        dto.beginner = u.beginner;
        dto.beginnerPrizeNums = u.beginnerPrize;
        dto.newUserWithinOneDayRemainTime = backend.newUserRemain(u);
        return dto;
    }

    /** A red 1x1 PNG, the picture answered for every goods picture. */
    static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** The n-th picture of the goods, on this server. */
    String picture(Backend.Goods g, int n) {
        return url() + "/img/goods/" + g.id + "-" + n + ".png";
    }

    /** An auction as every list and the detail show it. */
    AuctionInfo info(Auction a) {
        AuctionInfo i = new AuctionInfo();
        i.id = i.auctionId = a.id;
        i.auctionClass = a.auctionClass;
        i.status = i.auctionStatus = a.status;
        i.startTime = a.start;
        i.endTime = a.end;
        i.goodsId = "" + a.goods.id;
        i.goodsName = a.goods.name;
        i.defaultGoodsImage = picture(a.goods, 0);
        i.goodsImages = picture(a.goods, 1) + "," + picture(a.goods, 2);
        i.marketPrice = a.goods.marketPrice;
        i.startPrice = money(a.startPrice);
        i.currentPrice = a.price;
        i.auctionFeePrice = i.freeRaisePrice = money(a.raise);
        i.auctionFee = a.fee;
        i.freeEntryFee = a.entryFee;
        i.bailAmount = money(a.bail);
        i.canDeposit = a.canDeposit;
        i.rollAuctionId = a.rollId;
        i.nextAuctionId = a.nextId;
        i.onlookerCount = a.seen.size();
        i.auctionUserCount = backend.bidders(a);
        Account leader = backend.accounts.get(a.leader);
        if (leader != null) {
            i.currentUserId = "" + leader.id;
            i.nickname = leader.nickname;
        }
        double average = backend.sold(a.goods.id, null).stream().mapToDouble(s -> s.price).average().orElse(0);
        i.goodsAvePrice = money(Math.round(average * 100) / 100.0);
        Deal deal = backend.dealOf(a);
        if (deal != null) {
            i.paymentEndTime = deal.payBefore;
            i.paymentStatus = deal.order.status >= 1 && deal.order.status <= 6 ? 1 : 0;
            i.paymentTime = deal.order.payTime != 0 ? "" + deal.order.payTime : null;
        }
        return i;
    }

    /** The hall of a class: coming and running rounds, and rounds ended in the last minute. */
    List<AuctionInfo> hall(int auctionClass) {
        List<Auction> list = new ArrayList<>();
        for (Auction a : backend.auctions.values()) {
            if (a.auctionClass == auctionClass && (a.status < 2 || a.end > System.currentTimeMillis() - Backend.MINUTE)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Auction a) -> a.status == 1 ? 0 : a.status == 0 ? 1 : 2).thenComparingLong(a -> a.start));
        // AuctionInfo carries every key of the hall's HomeTavAuctionInfo, with types that parse into it
        List<AuctionInfo> hall = new ArrayList<>();
        for (Auction a : list) {
            hall.add(info(a));
        }
        return hall;
    }

    AuctionDetail detail(Account me, Auction a) {
        long lastSeen = backend.view(me, a);
        AuctionDetail d = new AuctionDetail();
        d.auctionInfo = info(a);
        AuctionInfo.GoodsImg description = new AuctionInfo.GoodsImg();
        description.type = 1;
        description.content = picture(a.goods, 3);
        d.auctionInfo.goodsDetailList.add(description);
        d.auctionUserCount = backend.bidders(a);
        d.onlookerCount = d.auctionInfo.onlookerCount;
        d.isFirstEnter = "" + (lastSeen == 0);
        d.isEnroll = a.enrolled.contains(me.id);
        Bid mine = a.sealed.get(me.id);
        d.isAuction = mine != null;
        d.myAuctionPrice = mine != null ? (long) mine.price : 0;
        for (Bid b : a.sealed.values()) {
            d.latestAuctionedUserCount += b.userId != me.id && b.time > lastSeen ? 1 : 0;
        }
        Deposit deposit = a.deposits.get(me.id);
        d.depositUserInfo = deposit != null ? depositInfo(me, deposit) : null;
        d.isViolationUser = me.violationGoods != null;
        d.violationGoodsName = me.violationGoods;
        d.violationTime = me.violationTime;
        d.bailAmount = "" + me.bailAmount;
        d.sendTime = System.currentTimeMillis();
        return d;
    }

    static DepositUserInfo depositInfo(Account me, Deposit d) {
        DepositUserInfo info = new DepositUserInfo();
        info.userId = "" + me.id;
        info.auctionFeeLimit = "" + d.limit;
        info.auctionPeriod = "" + d.period;
        info.currentFee = "" + d.spent;
        info.currentAuctionTimes = "" + d.times;
        info.isAutoNext = d.autoNext ? 1 : 0;
        info.open = true;
        return info;
    }

    /** Open bids, latest first. */
    List<AuctionOfferHistory> history(Auction a) {
        List<AuctionOfferHistory> list = new ArrayList<>();
        for (Bid b : a.bids) {
            Account u = backend.accounts.get(b.userId);
            AuctionOfferHistory h = new AuctionOfferHistory();
            h.afterPrice = money(b.price);
            h.createTime = "" + b.time;
            h.userId = "" + u.id;
            h.nickname = u.nickname;
            list.add(0, h);
        }
        return list;
    }

    GoodsHistoryTransaction transaction(Auction a) {
        Account u = backend.accounts.get(a.leader);
        GoodsHistoryTransaction t = new GoodsHistoryTransaction();
        t.id = "" + a.id;
        t.userId = "" + u.id;
        t.nickname = u.nickname;
        t.price = (float) a.price;
        t.endTime = "" + a.end;
        return t;
    }

    RecentlyRecord record(Auction a) {
        Account u = backend.accounts.get(a.leader);
        RecentlyRecord r = new RecentlyRecord();
        r.auctionId = a.id;
        r.auctionClass = a.auctionClass;
        r.goodsId = a.goods.id;
        r.goodsName = a.goods.name;
        r.marketPrice = money(a.goods.marketPrice);
        r.currentUserId = u.id;
        r.nickname = u.nickname;
        r.currentPrice = a.price;
        r.priceRate = String.format("%.2f折", a.price * 10 / a.goods.marketPrice);
        r.endTime = a.end;
        return r;
    }

    HomeMarqueeInfo marquee() {
        HomeMarqueeInfo m = new HomeMarqueeInfo();
        m.max = 10;
        m.list = new ArrayList<>();
        for (Auction a : backend.sold(null, null)) {
            HomeMarqueeInfo.MarqueeList item = new HomeMarqueeInfo.MarqueeList();
            item.nickname = backend.accounts.get(a.leader).nickname;
            item.price = a.price;
            item.goodsName = a.goods.name;
            m.list.add(item);
        }
        return m;
    }

    /**
     * The featured auction: the one the app shows while it has not ended, else the running round
     * (of the hall classes) with the most bidders, else the next to start; null when there is none.
     */
    JsonObject hot(Account me, String currentHotAuctionId) {
        Auction hot = currentHotAuctionId == null ? null : backend.auctions.get(id(currentHotAuctionId));
        if (hot == null || hot.status >= 2) {
            hot = null;
            for (Auction a : backend.auctions.values()) {
                if (a.auctionClass != 2 && a.status < 2 && (hot == null || a.status > hot.status
                        || a.status == hot.status && (a.status == 1 ? backend.bidders(a) > backend.bidders(hot) : a.start < hot.start))) {
                    hot = a;
                }
            }
        }
        if (hot == null) {
            return null;
        }
        HotAuctionInfo h = new HotAuctionInfo();
        Bid mine = hot.sealed.get(me.id);
        h.isAuction = mine != null;
        h.myAuctionPrice = mine != null ? (int) mine.price : 0;
        h.isEnroll = hot.enrolled.contains(me.id);
        h.isViolationUser = me.violationGoods != null;
        h.auctionUserCount = backend.bidders(hot);
        h.onlookerCount = hot.seen.size();
        h.sendTime = System.currentTimeMillis();
        JsonObject json = gson.toJsonTree(h).getAsJsonObject();
        // AuctionInfo carries every key of HotAuctionInfo.AuctionInfo, with types that parse into it
        json.add("auctionInfo", gson.toJsonTree(info(hot)));
        return json;
    }

    /** 1 won, 0 bidding, 2 lost: the rounds the account bid on (or enrolled in), latest first. */
    List<AuctionOrder> myAuctions(Account me, int type, RecentlyTransactionRequest page) {
        List<AuctionOrder> list = new ArrayList<>();
        for (Auction a : backend.auctions.values()) {
            AuctionOrder o = new AuctionOrder();
            int times = 0;
            for (Bid b : a.bids) {
                if (b.userId == me.id) {
                    times++;
                    o.lastAuctionTime = b.time;
                    o.myAuctionPrice = (long) b.price;
                }
            }
            Bid sealed = a.sealed.get(me.id);
            if (sealed != null) {
                times++;
                o.lastAuctionTime = sealed.time;
                o.myAuctionPrice = (long) sealed.price;
            }
            boolean took = times > 0 || a.enrolled.contains(me.id);
            boolean won = a.status == 2 && a.leader == me.id;
            if (took && (type == 1 ? won : type == 0 ? a.status < 2 : a.status >= 2 && !won)) {
                o.auctionInfo = info(a);
                o.auctionTimes = "" + times;
                o.sendTime = System.currentTimeMillis();
                list.add(0, o);
            }
        }
        return page(list, page.page, page.size);
    }

    Order order(Deal d) {
        Order o = d.order;
        long left = d.payBefore - System.currentTimeMillis();
        o.countDownTime = o.status == 0 && d.payBefore != 0 && left > 0
                ? String.format("%02d:%02d:%02d", left / 3_600_000, left / 60_000 % 60, left / 1000 % 60) : null;
        return o;
    }

    List<PayTypeEntity> channels() {
        PayTypeEntity wechat = new PayTypeEntity();
        wechat.id = WECHAT;
        wechat.payTypeName = "微信支付";
        wechat.payTypeSelect = 1;
        List<PayTypeEntity> list = new ArrayList<>();
        list.add(wechat);
        return list;
    }

    static List<PayAmount> amounts() {
        List<PayAmount> list = new ArrayList<>();
        for (int amount : new int[]{10, 30, 50, 100, 300, 500}) {
            PayAmount a = new PayAmount();
            a.amount = amount;
            a.select = amount == 30 ? 1 : 0;
            list.add(a);
        }
        return list;
    }

    /**
     * Billing stand-in: a WeChat Pay order with the parameters the app hands to WeChat, signed as
     * WeChat Pay signs them (MD5 of the sorted parameters). It stays unpaid.
     */
    OrderResult prepay(Account me, String orderNo, double price, boolean recharge) {
        Payment p = new Payment();
        p.orderNo = orderNo;
        p.userId = me.id;
        p.price = price;
        p.recharge = recharge;
        backend.payments.add(p);
        OrderResult r = new OrderResult();
        r.orderNo = orderNo;
        r.appid = Channel.WE_CHAT.appId;
        r.partnerid = Channel.WE_CHAT.partnerId;
        r.prepayid = "wx" + UUID.nameUUIDFromBytes(orderNo.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        r.packageValue = "Sign=WXPay";
        r.noncestr = UUID.randomUUID().toString().replace("-", "");
        r.timestamp = "" + System.currentTimeMillis() / 1000;
        r.sign = md5("appid=" + r.appid + "&noncestr=" + r.noncestr + "&package=" + r.packageValue + "&partnerid="
                + r.partnerid + "&prepayid=" + r.prepayid + "&timestamp=" + r.timestamp).toUpperCase();
        return r;
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String apkPath() {
        return "/download/talvifen-" + LATEST_VERSION + ".apk";
    }

    /** The stand-in file of the latest version's download. */
    static byte[] apk() {
        return ("Talvifen " + LATEST_VERSION + " (" + LATEST_VERSION_CODE + ")").getBytes(StandardCharsets.UTF_8);
    }

    /** AppUpgradeManager.AppVersion for the app's versionCode. */
    JsonObject version(int versionCode) {
        JsonObject v = new JsonObject();
        v.addProperty("name", "Talvifen");
        v.addProperty("desc", "修复已知问题，提升稳定性");
        v.addProperty("version", LATEST_VERSION);
        v.addProperty("versionCode", LATEST_VERSION_CODE);
        v.addProperty("size", apk().length);
        v.addProperty("md5", md5(apk()));
        v.addProperty("update", versionCode < LATEST_VERSION_CODE);
        v.addProperty("forceUpdate", versionCode < OLDEST_SUPPORTED_VERSION_CODE);
        v.addProperty("fileUrl", url() + apkPath());
        return v;
    }

    /** JddEventApi.updateLogs: the form fields json (a JddEventParam) and appName. */
    JddEventHttpResult logs(String form) {
        HttpUrl fields = HttpUrl.get("http://form/?" + form);
        JsonElement events = null;
        try {
            events = gson.fromJson(fields.queryParameter("json"), JsonObject.class).get("logs");
        } catch (RuntimeException notJson) {
            // answered below as refused
        }
        JddEventHttpResult r = new JddEventHttpResult();
        r.stamp = "" + System.currentTimeMillis();
        r.data = events != null && events.isJsonArray() && fields.queryParameter("appName") != null;
        if (r.data) {
            for (JsonElement e : events.getAsJsonArray()) {
                backend.logs.add(e);
            }
        }
        r.code = r.data ? "200" : "400";
        r.msg = r.data ? "success" : "参数有误";
        return r;
    }
}
