// Stand-in for the app's backend service, which cannot be had here: the state it keeps in memory
// (accounts, sign-in, auctions, bids, orders, payment orders) and the rules that every answer of
// BackendServer is computed from. All methods run under the lock of this object.
//
// Auction classes: 0 normal (特惠拍场), 2 new-user (新人拍场, normal rules, open to accounts in
// their first 24 h), 3 no-fee (免手续费: coins for enrolment, bids free), 4 sealed (比价捡漏: one
// hidden price per bidder, the highest wins). Status: 0 not started, 1 running, 2 sold, 3 passed.
// Order status as the order screens read it: 0 unpaid, 3 to ship, 4 shipped, 5 received, 10
// closed. Payment is WeChat Pay, a billing service: nothing here marks an order paid.
package com.talvifen.backend;

import com.google.gson.JsonElement;
import com.talvifen.ui.order.entity.GoodsInfo;
import com.talvifen.ui.order.entity.Order;
import com.zenderen.android.ui.banner.BannerInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {

    public static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** Life of an access token, in seconds. */
    public static final int TOKEN_SECONDS = 7 * 24 * 3600;

    /** Refusal of a request; its message is the Result's msg. */
    public static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    public static class Account {
        public int id;
        public String phone, nickname;
        public long coins, vouchers, beginnerPrize, registered;
        public double phoneBalance;
        public boolean beginner;
        /** Set while the account owes a bail fee for an unpaid no-fee win. */
        public String violationGoods;
        public long violationTime, bailAmount;
        /** Notice of coins gifted through WeChat, told once, in the answer to the next phone login. */
        public String wxNews;
    }

    public static class Goods {
        public int id, type;
        public String name;
        public double marketPrice;
    }

    public static class Bid {
        public int userId;
        public double price;
        public long time;
    }

    /** Auto-bidding (托管) of one account on one auction. */
    public static class Deposit {
        public long limit, spent, last;
        public int period, times;
        public boolean autoNext;
    }

    public static class Auction {
        public long id, rollId, nextId, start, end, duration, period, fee, entryFee, bail;
        public int auctionClass, status, leader, canDeposit;
        public Goods goods;
        public double startPrice, price, raise;
        /** Open bids, oldest first. */
        public final List<Bid> bids = new ArrayList<>();
        /** Sealed bids, one per account. */
        public final Map<Integer, Bid> sealed = new LinkedHashMap<>();
        public final Set<Integer> enrolled = new HashSet<>(), subscribers = new HashSet<>();
        /** Coins each account spent on this auction. */
        public final Map<Integer, Long> spent = new HashMap<>();
        /** Last time each account opened the detail. */
        public final Map<Integer, Long> seen = new HashMap<>();
        public final Map<Integer, Deposit> deposits = new LinkedHashMap<>();
    }

    /** An order and what the app's Order does not carry. */
    public static class Deal {
        public Order order;
        public int userId;
        public long auctionId, payBefore;
    }

    /** A WeChat Pay order handed to the app: a recharge, or the payment of an order. */
    public static class Payment {
        public String orderNo;
        public int userId;
        public double price;
        public boolean recharge;
    }

    /** Told of the changes that the auction WebSocket (issue 11) pushes to the app. */
    public interface Listener {
        default void auctionChanged(Auction a) {
        }

        default void accountChanged(Account u) {
        }

        default void depositChanged(Auction a, int userId, Deposit d) {
        }
    }

    public Listener listener = new Listener() {
    };

    public final List<BannerInfo> banners = new ArrayList<>();
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** SMS codes issued and not yet used, by phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Long> tokenExpiry = new HashMap<>();
    final Map<String, Integer> wechat = new HashMap<>();
    public final Map<Long, Auction> auctions = new LinkedHashMap<>();
    public final Map<Integer, Deal> deals = new LinkedHashMap<>();
    public final List<Payment> payments = new ArrayList<>();
    public final Set<String> reportedTasks = new HashSet<>();
    /** Analytics events received (JddEvent objects as JSON). */
    public final List<JsonElement> logs = new ArrayList<>();
    private final Random random = new Random();
    private long auctionIds = 9001;
    private int orderIds = 5101, accountIds = 10101;

    public Backend() {
        seed(System.currentTimeMillis());
        tick();
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- accounts and sign-in ----

    public void sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号码");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
    }

    /** Phone login with the code last sent to that phone; an unknown phone is registered. */
    public Account login(String phone, String code) {
        if (code == null || phone == null || !code.equals(smsCodes.get(phone))) {
            throw new Refused("验证码错误");
        }
        smsCodes.remove(phone);
        for (Account u : accounts.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return register(phone, "拍友" + phone.substring(7));
    }

    /** WeChat login: each WeChat code stands for one WeChat account, registered on first use. */
    public Account wxLogin(String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Refused("微信授权失败");
        }
        Integer id = wechat.get(code);
        Account u = id != null ? accounts.get(id) : register(null, "微信拍友" + (accountIds % 1000));
        wechat.put(code, u.id);
        return u;
    }

    Account register(String phone, String nickname) {
        Account u = account(accountIds++, phone, nickname, 0, now());
        u.beginnerPrize = 1000;
        return u;
    }

    /** Issues a new access token for the account (what a login answers). */
    public String token(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        tokenExpiry.put(token, now() + TOKEN_SECONDS * 1000L);
        return token;
    }

    /** The account of a token this backend issued and that is still valid, else null. */
    public Account user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null || tokenExpiry.get(token) < now()) {
            return null;
        }
        return accounts.get(id);
    }

    public void logout(String token) {
        tokens.remove(token);
        tokenExpiry.remove(token);
    }

    /** The beginner guide is done (completed, or skipped without the prize): its prize coins are credited once. */
    public void finishGuide(Account u, boolean completed) {
        if (!u.beginner) {
            u.beginner = true;
            u.coins += completed ? u.beginnerPrize : 0;
            listener.accountChanged(u);
        }
    }

    public void payBailFee(Account u) {
        if (u.violationGoods == null) {
            throw new Refused("您无需缴纳保证金");
        }
        charge(u, u.bailAmount);
        u.violationGoods = null;
        u.violationTime = 0;
        u.bailAmount = 0;
        listener.accountChanged(u);
    }

    public long newUserRemain(Account u) {
        return Math.max(0, u.registered + DAY - now());
    }

    // ---- auctions ----

    public Auction auction(long id) {
        Auction a = auctions.get(id);
        if (a == null) {
            throw new Refused("拍卖不存在");
        }
        return a;
    }

    /** A bid on a normal, new-user or (once enrolled) no-fee auction. */
    public void offer(Account u, long id) {
        Auction a = auction(id);
        if (a.auctionClass == 4) {
            throw new Refused("比价拍卖请提交出价");
        }
        checkOpen(u, a);
        if (a.auctionClass == 3 && !a.enrolled.contains(u.id)) {
            throw new Refused("请先报名");
        }
        place(u, a);
    }

    /** Places a bid: costs the fee, raises the price, makes u the leader and moves the end. */
    void place(Account u, Auction a) {
        if (a.leader == u.id) {
            throw new Refused("您当前已领先，无需出价");
        }
        pay(u, a, a.fee);
        long now = now();
        a.price += a.raise;
        a.leader = u.id;
        a.bids.add(bid(u.id, a.price, now));
        a.end = Math.max(a.end, now + a.period);
        listener.auctionChanged(a);
    }

    public void enroll(Account u, long id) {
        Auction a = auction(id);
        if (a.auctionClass != 3) {
            throw new Refused("该拍卖无需报名");
        }
        if (a.status >= 2) {
            throw new Refused("拍卖已结束");
        }
        if (a.enrolled.contains(u.id)) {
            throw new Refused("您已报名");
        }
        checkViolation(u);
        pay(u, a, a.entryFee);
        a.enrolled.add(u.id);
        listener.auctionChanged(a);
    }

    /** Places or changes the account's sealed bid; each one costs the fee. */
    public void sealedBid(Account u, long id, long price) {
        Auction a = auction(id);
        if (a.auctionClass != 4) {
            throw new Refused("该拍卖不是比价拍卖");
        }
        checkOpen(u, a);
        if (price <= 0) {
            throw new Refused("请输入出价");
        }
        pay(u, a, a.fee);
        a.sealed.put(u.id, bid(u.id, price, now()));
        listener.auctionChanged(a);
    }

    /** Sealed bids, highest first (the first one wins); shown once the auction has ended. */
    public List<Bid> ranking(Auction a) {
        if (a.status < 2) {
            throw new Refused("拍卖结束后公示");
        }
        List<Bid> list = new ArrayList<>(a.sealed.values());
        list.sort(Comparator.comparingDouble((Bid b) -> -b.price).thenComparingLong(b -> b.time));
        return list;
    }

    /** Sets up auto-bidding of u on the auction, or cancels it; null when cancelled. */
    public Deposit deposit(Account u, long id, long limit, long period, boolean cancel, boolean autoNext) {
        Auction a = auction(id);
        if (cancel) {
            a.deposits.remove(u.id);
            return null;
        }
        if (a.canDeposit != 1) {
            throw new Refused("该拍卖不支持托管");
        }
        if (a.auctionClass == 2 && newUserRemain(u) == 0) {
            throw new Refused("新人专享已结束");
        }
        if (a.status >= 2) {
            throw new Refused("拍卖已结束");
        }
        if (limit < a.fee || period < 1) {
            throw new Refused("托管设置有误");
        }
        Deposit d = new Deposit();
        d.limit = limit;
        d.period = (int) period;
        d.autoNext = autoNext;
        a.deposits.put(u.id, d);
        return d;
    }

    /** The running or coming round of a roll of auctions, else 0. */
    public long currentRound(long rollId) {
        long id = 0;
        for (Auction a : auctions.values()) {
            if (a.rollId == rollId && a.status < 2) {
                id = a.id;
            }
        }
        return id;
    }

    /** Counts an account's view of the detail; answers the previous view's time (0 on the first). */
    public long view(Account u, Auction a) {
        Long last = a.seen.put(u.id, now());
        return last == null ? 0 : last;
    }

    public int bidders(Auction a) {
        if (a.auctionClass == 4) {
            return a.sealed.size();
        }
        Set<Integer> users = new HashSet<>();
        for (Bid b : a.bids) {
            users.add(b.userId);
        }
        return users.size();
    }

    /** Sold auctions, latest first, optionally of one goods and class. */
    public List<Auction> sold(Integer goodsId, Integer auctionClass) {
        List<Auction> list = new ArrayList<>();
        for (Auction a : auctions.values()) {
            if (a.status == 2 && (goodsId == null || a.goods.id == goodsId)
                    && (auctionClass == null || a.auctionClass == auctionClass)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Auction a) -> -a.end));
        return list;
    }

    void checkOpen(Account u, Auction a) {
        if (a.status == 0) {
            throw new Refused("拍卖未开始");
        }
        if (a.status >= 2) {
            throw new Refused("拍卖已结束");
        }
        if (a.auctionClass == 2 && newUserRemain(u) == 0) {
            throw new Refused("新人专享已结束");
        }
        if (a.auctionClass == 3 || a.auctionClass == 4) {
            checkViolation(u);
        }
    }

    void checkViolation(Account u) {
        if (u.violationGoods != null) {
            throw new Refused("请先缴纳保证金");
        }
    }

    void pay(Account u, Auction a, long coins) {
        charge(u, coins);
        a.spent.merge(u.id, coins, Long::sum);
    }

    void charge(Account u, long coins) {
        if (u.coins < coins) {
            throw new Refused("拍币余额不足，请充值！");
        }
        u.coins -= coins;
        listener.accountChanged(u);
    }

    // ---- time: starts, auto-bids, ends, payment deadlines ----

    /** Brings the state up to now; called each second and before each answer. */
    public void tick() {
        long now = now();
        for (Auction a : new ArrayList<>(auctions.values())) {
            if (a.status == 0 && now >= a.start) {
                a.status = 1;
                listener.auctionChanged(a);
            }
            if (a.status == 1) {
                autoBid(a, now);
            }
            if (a.status == 1 && now >= a.end) {
                settle(a, now);
            }
        }
        for (Deal d : deals.values()) {
            if (d.order.status == 0 && d.payBefore != 0 && now >= d.payBefore) {
                d.order.status = 10;
                Auction a = auctions.get(d.auctionId);
                if (a != null && a.auctionClass == 3) {
                    Account u = accounts.get(d.userId);
                    u.violationGoods = a.goods.name;
                    u.violationTime = d.payBefore;
                    u.bailAmount = a.bail;
                    listener.accountChanged(u);
                }
            }
        }
    }

    void autoBid(Auction a, long now) {
        for (Map.Entry<Integer, Deposit> e : new ArrayList<>(a.deposits.entrySet())) {
            Deposit d = e.getValue();
            if (e.getKey() == a.leader || now - d.last < d.period * 1000L) {
                continue;
            }
            try {
                if (d.spent + a.fee > d.limit) {
                    throw new Refused("托管已到限额");
                }
                place(accounts.get(e.getKey()), a);
                d.spent += a.fee;
                d.times++;
                d.last = now;
            } catch (Refused limitOrCoins) {
                a.deposits.remove(e.getKey());
                d.times = 0;
            }
            listener.depositChanged(a, e.getKey(), d);
        }
    }

    /** Ends a round: the winner gets an order, losers get their coins back as vouchers. */
    void settle(Auction a, long now) {
        if (a.auctionClass == 4 && !a.sealed.isEmpty()) {
            a.status = 2; // ranking() answers once ended
            Bid top = ranking(a).get(0);
            a.leader = top.userId;
            a.price = top.price;
        }
        a.status = a.leader != 0 ? 2 : 3;
        if (a.status == 2) {
            deal(accounts.get(a.leader), a.goods, a.price, a.id, 0, a.end);
            for (Map.Entry<Integer, Long> e : a.spent.entrySet()) {
                if (e.getKey() != a.leader) {
                    Account u = accounts.get(e.getKey());
                    u.vouchers += e.getValue();
                    listener.accountChanged(u);
                }
            }
        }
        if (a.rollId != 0) {
            Auction n = auction(a.goods, a.auctionClass, now + MINUTE, a.duration);
            terms(n);
            n.rollId = a.rollId;
            a.nextId = n.id;
            for (Map.Entry<Integer, Deposit> e : a.deposits.entrySet()) {
                if (e.getValue().autoNext) {
                    n.deposits.put(e.getKey(), e.getValue());
                }
            }
        }
        a.deposits.clear();
        listener.auctionChanged(a);
    }

    // ---- orders ----

    /** Creates an order of one goods; an auction order must be paid within a day. */
    public Deal deal(Account u, Goods g, double price, long auctionId, int status, long time) {
        Order o = new Order();
        o.id = orderIds++;
        o.orderNumber = "TF" + (time / 1000) + o.id;
        o.type = g.type;
        o.businessType = auctionId != 0 ? 1 : 2;
        o.status = status;
        o.createTime = time;
        o.totalAmount = o.payAmount = price;
        o.name = u.nickname;
        o.phone = u.phone;
        GoodsInfo item = new GoodsInfo();
        item.id = o.id;
        item.orderId = o.id;
        item.goodsId = g.id;
        item.goodsName = g.name;
        item.price = item.totalPrice = item.buyPrice = price;
        item.marketPrice = g.marketPrice;
        item.nums = 1;
        item.createTime = time;
        o.itemList.add(item);
        Deal d = new Deal();
        d.order = o;
        d.userId = u.id;
        d.auctionId = auctionId;
        d.payBefore = auctionId != 0 && status == 0 ? time + DAY : 0;
        deals.put(o.id, d);
        return d;
    }

    public Deal deal(Account u, int orderId) {
        Deal d = deals.get(orderId);
        if (d == null || d.userId != u.id) {
            throw new Refused("订单不存在");
        }
        return d;
    }

    public void cancel(Account u, int orderId) {
        Deal d = deal(u, orderId);
        if (d.order.status != 0) {
            throw new Refused("订单无法取消");
        }
        d.order.status = 10;
    }

    public void confirmReceipt(Account u, int orderId) {
        Deal d = deal(u, orderId);
        if (d.order.status != 4) {
            throw new Refused("订单未发货");
        }
        d.order.status = 5;
    }

    /** The order of a won auction, else null. */
    public Deal dealOf(Auction a) {
        for (Deal d : deals.values()) {
            if (d.auctionId == a.id) {
                return d;
            }
        }
        return null;
    }

    // ---- seed: a few accounts, goods, rounds of each class, and orders unpaid or closed ----

    Account account(int id, String phone, String nickname, long coins, long registered) {
        Account u = new Account();
        u.id = id;
        u.phone = phone;
        u.nickname = nickname;
        u.coins = coins;
        u.registered = registered;
        u.beginner = registered < now() - DAY;
        accounts.put(id, u);
        return u;
    }

    Goods goods(int id, String name, double marketPrice, int type) {
        Goods g = new Goods();
        g.id = id;
        g.name = name;
        g.marketPrice = marketPrice;
        g.type = type;
        return g;
    }

    Auction auction(Goods g, int auctionClass, long start, long duration) {
        Auction a = new Auction();
        a.id = auctionIds++;
        a.goods = g;
        a.auctionClass = auctionClass;
        a.start = start;
        a.duration = duration;
        a.end = start + duration;
        auctions.put(a.id, a);
        return a;
    }

    /** Prices and fees of a class: normal and new-user bids cost coins, no-fee enrolment does. */
    static void terms(Auction a) {
        a.period = 30_000;
        a.fee = a.auctionClass == 3 ? 0 : 10;
        a.raise = 1;
        a.canDeposit = a.auctionClass == 0 || a.auctionClass == 2 ? 1 : 0;
        if (a.auctionClass == 3) {
            a.entryFee = 100;
            a.bail = 100;
            a.startPrice = a.price = 100;
        }
    }

    Auction round(long id, Goods g, int auctionClass, long start, long rollId) {
        auctionIds = id;
        Auction a = auction(g, auctionClass, start, 30 * MINUTE);
        terms(a);
        a.rollId = rollId;
        return a;
    }

    static Bid bid(int userId, double price, long time) {
        Bid b = new Bid();
        b.userId = userId;
        b.price = price;
        b.time = time;
        return b;
    }

    /** Seeds open bids in turn, as if placed (no coins are taken). */
    static void bids(Auction a, long time, int... users) {
        for (int user : users) {
            a.price += a.raise;
            a.leader = user;
            a.bids.add(bid(user, a.price, time));
            a.spent.merge(user, a.fee, Long::sum);
            time += MINUTE;
        }
    }

    static void ended(Auction a, int status, long time) {
        a.status = status;
        a.end = time;
    }

    void seed(long now) {
        Account me = account(10001, "13800000001", "竞拍达人", 5000, now - 30 * DAY);
        me.vouchers = 300;
        me.phoneBalance = 20;
        Account fresh = account(10002, "13800000002", "新来的拍友", 100, now);
        fresh.beginnerPrize = 1000;
        account(10003, "13800000003", "拍友老张", 1000, now - 60 * DAY);
        account(10004, "13800000004", "拍友小王", 2000, now - 20 * DAY);
        account(10005, "13800000005", "拍友小李", 2000, now - 10 * DAY);

        Goods phone = goods(1, "智能手机 128G", 3999, 1);
        Goods earphones = goods(2, "蓝牙耳机", 299, 1);
        Goods cooker = goods(3, "电饭煲 4L", 399, 1);
        Goods robot = goods(4, "扫地机器人", 1999, 1);
        Goods tablet = goods(5, "平板电脑 10英寸", 2599, 1);
        Goods credit = goods(6, "100元话费", 100, 2);
        Goods card = goods(7, "200元购物卡", 200, 4);

        // normal: a round lost by 10001, a round won by 10001 (unpaid), the running round, one coming
        Auction a = round(1000, phone, 0, now - 2 * DAY, 1000);
        bids(a, a.start, 10001, 10004);
        ended(a, 2, a.start + HOUR);
        a.nextId = 1001;
        a = round(1001, phone, 0, now - 4 * HOUR, 1000);
        bids(a, a.start, 10004, 10001);
        ended(a, 2, now - 2 * HOUR);
        a.nextId = 1002;
        deal(me, phone, a.price, a.id, 0, a.end);
        a = round(1002, phone, 0, now - 10 * MINUTE, 1000);
        bids(a, now - 5 * MINUTE, 10001, 10005, 10004);
        round(1003, cooker, 0, now + 30 * MINUTE, 1003);

        // new-user
        round(2001, earphones, 2, now - 10 * MINUTE, 2001);
        round(2002, credit, 2, now + HOUR, 2002);

        // no-fee: a round won by 10003 and never paid (10003 owes a bail fee), the running round
        a = round(3001, robot, 3, now - 3 * DAY, 3001);
        a.enrolled.add(10003);
        bids(a, a.start, 10003);
        ended(a, 2, a.start + HOUR);
        a.nextId = 3002;
        deal(accounts.get(10003), robot, a.price, a.id, 0, a.end);
        a = round(3002, robot, 3, now - 10 * MINUTE, 3001);
        a.enrolled.add(10004);
        a.spent.put(10004, a.entryFee);
        bids(a, now - 5 * MINUTE, 10004);

        // sealed: a round won by 10001 and not paid in time (its order closed), the running round
        a = round(4000, tablet, 4, now - 5 * DAY, 4000);
        a.sealed.put(10004, bid(10004, 1300, a.start + MINUTE));
        a.sealed.put(10001, bid(10001, 1500, a.start + 2 * MINUTE));
        a.leader = 10001;
        a.price = 1500;
        ended(a, 2, a.start + HOUR);
        a.nextId = 4001;
        deal(me, tablet, a.price, a.id, 10, a.end);
        a = round(4001, tablet, 4, now - 10 * MINUTE, 4000);
        a.end = now + 2 * HOUR;
        a.sealed.put(10004, bid(10004, 900, now - 8 * MINUTE));
        a.sealed.put(10005, bid(10005, 1200, now - 6 * MINUTE));

        // mall orders of 10001, none paid: goods sent to an address, a shopping card, phone credit, and one closed
        Order o = deal(me, cooker, 199, 0, 0, now - 3 * DAY).order;
        o.province = "广东省";
        o.city = "深圳市";
        o.area = "南山区";
        o.address = "科技园路1号";
        deal(me, card, 150, 0, 0, now - 7 * DAY);
        deal(me, credit, 95, 0, 0, now - DAY);
        deal(me, earphones, 99, 0, 10, now - 10 * DAY);
        auctionIds = 9001;

        banner("/recharge/home", now);
        banner("/auction/activity/newUser", now);
    }

    /** A home banner opening an app page by its route. */
    void banner(String route, long now) {
        BannerInfo b = new BannerInfo();
        b.order = banners.size() + 1;
        b.id = "" + b.order;
        b.url = "beepaiapp://talvifen" + route;
        b.createTime = "" + now;
        banners.add(b);
    }
}
