/*
 * Stand-in for the game's server (not served): the little state it keeps in memory — users and
 * their sessions, friendships and friend requests, rooms and seats, 1:1 messages, coins, goods
 * and orders. Every method runs under the object's lock.
 */
package gameserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

    public static class User {
        public long uid;
        /** The top id a user signs in with. */
        public long userId;
        public String name = "";
        public String avatar = "";
        public int gendar;
        public long birthday;
        public String description = "";
        public String prefix;
        public String phone;
        public String password;
        /** A banned user's sign-in is refused with the ban notice's name and top id; the profile reads status 2. */
        public boolean banned;
        public int socialType;
        public String socialId;
        /** The bound Facebook account's name and picture, as the bind (or a first Facebook sign-in) gave them. */
        public String fbName = "";
        public String fbFid = "";
        public long createTime;
        public String ticket;
        /** The push token the app's last socket handshake carried. */
        public String deviceToken;
        public String secretKey;
        public long coins;
        public int level = 1;
        /** Game id to the exp earned in its rounds. */
        public final Map<Integer, Integer> gameExp = new HashMap<>();
        /** The exp of the daily tasks' awards the user claimed. */
        public int taskExp;
        /** The worn head frame's id ("hid", 0: none). */
        public long headframeHid;
        /** Head frames held: frame id ("hid") to when the grant began and when it runs out (ms; 0: never). */
        public final Map<Long, long[]> headframes = new LinkedHashMap<>();
        public int topshowGendar;
        public long equippedShield;
        /** The wealth club the user is in, 0 for none. */
        public long wealthId;
        /** The numbers ("prefix-phone") the user invited by SMS. */
        public final Set<String> smsInvited = new HashSet<>();
        /** Fuel in the oil drum, fuel put in the car, and the day (ms / day) fuel was last taken. */
        public int oilDrum;
        public int carOil;
        public long oilReceivedDay = -1;
        /** Comma-separated ids of the top-show items the user wears. */
        public String wornTopshows = "";
        /** The picture of the last saved outfit (a file id), "" for none. */
        public String topshowFid = "";
        public int candyTickets;
        /** The invite event: who invited the user (0: no one), whom the user asked, wheels, claimed tasks by invitee. */
        public long inviterUid;
        public final Set<Long> inviteChecks = new HashSet<>();
        public long inviteWheels;
        public final Map<Long, Set<Integer>> claimedInviteTasks = new HashMap<>();
        /** The equipped shield's hit points left; the guard another user placed on this one: giver (0: none), shield, hit points, time. */
        public int shieldHp;
        public long guardFromUid;
        public long guardShieldId;
        public int guardHp;
        public long guardTime;
        /** Reward cards claimed, as "fromUid:bid". */
        public final Set<String> claimedRewards = new HashSet<>();
        /** What the user paid for coins (USD): the VIP score; the stand-in runs within one quarter. */
        public double paidTotal;
        /** A user yet to play the prop game's guide round: public prop rooms refuse the user until a guide room is made. */
        public boolean propGuideDue;
        /** Sweets presented for free to other users (the Ramadan share). */
        public int sweetShares;
        /** A flower-activity prize waiting for the user: the page that shows it and the user's ranking ("": none). */
        public String flowerRewardLink = "";
        public String flowerRanking = "";
        /** Goods id to count. */
        public final Map<Long, Integer> goods = new LinkedHashMap<>();
        /** Black-street goods id to the time (ms) it runs out. */
        public final Map<Integer, Long> blackEndTimes = new HashMap<>();
        /** Ramadan coins presented, by the friend's uid. */
        public final Map<Long, Long> presentedCoins = new HashMap<>();
        /** Former friends Time Rewind can bring back. */
        public final Set<Long> lostBuddies = new HashSet<>();
        /** The account (uid) whose owner this user proved to be for a clone, 0 for none. */
        public long cloneProven;
        /** The app's storage reports (/api/stat/collect_app_space): space name to bytes, one map a report. */
        public final List<Map<String, Long>> appSpaceReports = new ArrayList<>();
        /** When and from which device ("did") the latest sign-in came; requests from another device are refused. */
        public long signInTime;
        public String signInDevice;
        /** False for an account made at a first social sign-in until its sign-up fills in the profile. */
        public boolean profileComplete = true;
        /** The room's flower guide was offered to the user once. */
        public boolean flowerGuided;
        /** The logs the app uploaded, as file ids served at /file/<fid>. */
        public final List<String> logFids = new ArrayList<>();

        /** The worn head frame's picture (a file id, "" for none), as rooms show it. */
        public String headframe() {
            return headframeHid == 0 ? "" : HttpExtraRoutes.HEADFRAME_FID + headframeHid;
        }
    }

    public static class Apply {
        public long fromUid;
        public long toUid;
        public String content;
        public int source;
        public int status;
        public long timestamp;
    }

    public static class Seat {
        public long uid;
        public boolean mic;
        public String streamId = "";
    }

    public static class Room {
        public long roomId;
        public long ownerUid;
        public int gameId;
        public int pkgId;
        public String title = "";
        public boolean isPrivate;
        public int right;
        public int maxPlayer = 6;
        public final Seat[] seats;
        public final Set<Long> members = new HashSet<>();
        public final Map<Long, Set<Long>> blocked = new HashMap<>();
        public String roundId;
        /** When the round under way ends its count-down and plays. */
        public long roundStartsAt;
        /** The coins its players paid in candy tickets for the round under way; the winner of a prop round takes them. */
        public long roundCoins;
        public int nextStrewId = 1;
        /** Lanterns sprinkled in the room, by strew id. */
        public final Map<Integer, Strew> strews = new HashMap<>();

        Room(int maxPlayer) {
            this.maxPlayer = maxPlayer;
            this.seats = new Seat[maxPlayer];
        }

        public int seatedCount() {
            int count = 0;
            for (Seat seat : seats) {
                if (seat != null) {
                    count++;
                }
            }
            return count;
        }

        public int seatOf(long uid) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i].uid == uid) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Lanterns sprinkled in a room: how many fell, when, and how many each user caught. */
    public static class Strew {
        public int quantity;
        public long startTime;
        public final Map<Long, Integer> caught = new HashMap<>();

        public int caughtCount() {
            int count = 0;
            for (int each : caught.values()) {
                count += each;
            }
            return count;
        }
    }

    /**
     * One stored 1:1 message: the serialized PbMessage.Msg and the facts needed to pull it.
     */
    public static class StoredMsg {
        public long fromUid;
        public long toUid;
        public int seq;
        public int talkType;
        public byte[] msg;
    }

    public static class WealthClub {
        public long wealthId;
        public String name = "";
        public long ownerUid;
        public final Set<Long> members = new HashSet<>();
        public final Set<Long> invited = new HashSet<>();
        public long rechargedCoins;
    }

    public static class Order {
        public long orderId;
        public long uid;
        public String productId;
        public boolean paid;
    }

    public static class Goods {
        public final long goodsId;
        public final String image;
        public final int price;

        Goods(long goodsId, String image, int price) {
            this.goodsId = goodsId;
            this.image = image;
            this.price = price;
        }
    }

    public static class Product {
        public final String productId;
        public final int coin;
        public final String showPrice;

        Product(String productId, int coin, String showPrice) {
            this.productId = productId;
            this.coin = coin;
            this.showPrice = showPrice;
        }
    }

    /** What the store sells for coins: goods id, image name, price. */
    public final List<Goods> catalog = new ArrayList<>();
    /** What Google Play sells: product id and the coins it gives. */
    public final List<Product> products = new ArrayList<>();

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Numbers whose SMS code was checked, as "prefix:phone". */
    public final Set<String> verifiedPhones = new HashSet<>();
    /** "small:big" uid pairs. */
    public final Set<String> friendships = new HashSet<>();
    /** "small:big" uid pairs to when they became friends (ms). */
    public final Map<String, Long> friendshipStarts = new HashMap<>();
    /** The Android release the config offers: latest and forced version codes (0: none) and its notes. */
    public long latestVersionCode;
    public long forceVersionCode;
    public String updateInfo = "";
    public final List<Apply> applies = new ArrayList<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** Conversation key "small:big" to its messages in seq order. */
    public final Map<String, List<StoredMsg>> conversations = new HashMap<>();
    /** Messages a user has not had pushed yet, by receiver. */
    public final Map<Long, List<StoredMsg>> undelivered = new HashMap<>();
    public final Map<Long, Order> orders = new HashMap<>();
    public final Map<Long, WealthClub> wealthClubs = new LinkedHashMap<>();
    public final Set<String> usedPurchaseTokens = new HashSet<>();
    /** The home grid's activity tiles, in order: activityId, name, link, fid, position, type. */
    public final List<Map<String, Object>> homeActivities = new ArrayList<>();
    /** The head frames the operators' console made, in order: frame id ("hid") to the page where it is got. */
    public final Map<Long, String> headframeLinks = new LinkedHashMap<>();
    /** The activity popup home opens (pid, icon, btn, link; null: none). */
    public Map<String, Object> homePopup;
    /** Prizes taken for wheels, newest first, as the invite home lists them. */
    public final List<Map<String, Object>> inviteExchanges = new ArrayList<>();
    /** The invite campaign's start and end (ms; 0: none running). */
    public long inviteStartTime;
    /** The Ramadan sweets period (ms; 0: none running). */
    public long sweetStartTime;
    public long sweetEndTime;
    /** The Ramadan firecracker period (ms; 0: none running). */
    public long fireStartTime;
    public long fireEndTime;
    public long inviteEndTime;
    /** Reports the app made (stats, activity opens, reported users), by path: each report's fields and the caller's "uid". */
    public final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    /** The operators' forbidden words and the words allowed despite them. */
    public final List<String> forbiddenWords = new ArrayList<>();
    public final List<String> allowedWords = new ArrayList<>();
    /** What Facebook holds for an access token: the account's name. */
    public final Map<String, String> facebookNames = new HashMap<>();
    /** Key-exchange session id to the server's private value. */
    public final Map<String, java.math.BigInteger> keySessions = new HashMap<>();
    /** The key each session shares with its client after the key exchange. */
    public final Map<String, byte[]> sharedKeys = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 1000001;
    private long nextUserId = 100001;
    private long nextRoomId = 5000001;
    /** Shared by every server of the process, so message ids stay unique as the real server's are. */
    private static long nextMsgId = 1;
    private long nextOrderId = 9000001;

    public ServerState() {
        catalog.add(new Goods(31, "goods_sweet", 10));
        catalog.add(new Goods(2, "goods_lantern", 20));
        catalog.add(new Goods(41, "goods_flower", 5));
        catalog.add(new Goods(21, "goods_firecracker", 30));
        catalog.add(new Goods(11, "shield_small", 50));
        catalog.add(new Goods(12, "shield_big", 200));
        catalog.add(new Goods(61, "car_basic", 500));
        products.add(new Product("coins_100", 100, "0.99"));
        products.add(new Product("coins_600", 600, "4.99"));
        products.add(new Product("coins_1300", 1300, "9.99"));
    }

    public synchronized String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public synchronized User createUser(String name) {
        User user = new User();
        user.uid = nextUid++;
        user.userId = nextUserId++;
        user.name = name == null ? "" : name;
        user.createTime = System.currentTimeMillis();
        user.secretKey = newToken();
        users.put(user.uid, user);
        return user;
    }

    /**
     * Reserves a top id for a sign-up that follows.
     */
    public synchronized long reserveUserId() {
        return nextUserId++;
    }

    /**
     * A new socket ticket each sign-in; the handshake must carry the latest.
     */
    public synchronized void newSession(User user) {
        user.ticket = newToken();
        user.secretKey = newToken();
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    public synchronized User userByTopId(long userId) {
        for (User user : users.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String prefix, String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone) && samePrefix(prefix, user.prefix)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userBySocial(int type, String socialId) {
        for (User user : users.values()) {
            if (user.socialType == type && socialId != null && socialId.equals(user.socialId)) {
                return user;
            }
        }
        return null;
    }

    static boolean samePrefix(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String prefix) {
        if (prefix == null) {
            return "";
        }
        String text = prefix.trim();
        while (text.startsWith("+") || text.startsWith("0")) {
            text = text.substring(1);
        }
        return text;
    }

    // ---- friends ----

    static String pairKey(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    public synchronized boolean areFriends(long a, long b) {
        return friendships.contains(pairKey(a, b));
    }

    /** Makes the two friends, keeping when the friendship began. */
    public synchronized void befriend(long a, long b) {
        if (friendships.add(pairKey(a, b))) {
            friendshipStarts.put(pairKey(a, b), System.currentTimeMillis());
        }
    }

    /** When the two became friends (ms), 0 when they are not friends or the time is not known. */
    public synchronized long friendsSince(long a, long b) {
        Long since = friendshipStarts.get(pairKey(a, b));
        return since == null || !areFriends(a, b) ? 0 : since;
    }

    public synchronized List<Long> friendsOf(long uid) {
        List<Long> result = new ArrayList<>();
        for (String pair : friendships) {
            String[] parts = pair.split(":");
            long a = Long.parseLong(parts[0]);
            long b = Long.parseLong(parts[1]);
            if (a == uid) {
                result.add(b);
            } else if (b == uid) {
                result.add(a);
            }
        }
        return result;
    }

    public synchronized Apply pendingApply(long fromUid, long toUid) {
        for (Apply apply : applies) {
            if (apply.fromUid == fromUid && apply.toUid == toUid && apply.status == 0) {
                return apply;
            }
        }
        return null;
    }

    /**
     * As the PbGameBuddy.GameBuddyRelationStatus numbers: 0 none, 1 I applied, 2 they applied,
     * 3 friends.
     */
    /** Records a friendship that ended, so that either side can bring the other back. */
    public synchronized void loseFriend(long a, long b) {
        if (users.containsKey(a) && users.containsKey(b)) {
            users.get(a).lostBuddies.add(b);
            users.get(b).lostBuddies.add(a);
        }
    }

    /** Brings a lost friend back; false when the two did not lose each other. */
    public synchronized boolean recoverFriend(long me, long other) {
        if (!users.containsKey(me) || !users.get(me).lostBuddies.remove(other)) {
            return false;
        }
        if (users.containsKey(other)) {
            users.get(other).lostBuddies.remove(me);
        }
        befriend(me, other);
        return true;
    }

    public synchronized int relation(long me, long other) {
        if (areFriends(me, other)) {
            return 3;
        }
        if (pendingApply(me, other) != null) {
            return 1;
        }
        if (pendingApply(other, me) != null) {
            return 2;
        }
        return 0;
    }

    // ---- rooms ----

    public synchronized Room createRoom(long ownerUid, int gameId, int pkgId, boolean isPrivate, int right, String title) {
        Room room = new Room(6);
        room.roomId = nextRoomId++;
        room.ownerUid = ownerUid;
        room.gameId = gameId;
        room.pkgId = pkgId;
        room.isPrivate = isPrivate;
        room.right = right;
        room.title = title == null ? "" : title;
        rooms.put(room.roomId, room);
        return room;
    }

    public synchronized Room roomOf(long uid) {
        for (Room room : rooms.values()) {
            if (room.members.contains(uid)) {
                return room;
            }
        }
        return null;
    }

    // ---- messages ----

    public synchronized long nextMsgId() {
        return nextMsgId++;
    }

    public synchronized StoredMsg storeMessage(long fromUid, long toUid, int talkType) {
        List<StoredMsg> list = conversations.get(pairKey(fromUid, toUid));
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(pairKey(fromUid, toUid), list);
        }
        StoredMsg stored = new StoredMsg();
        stored.fromUid = fromUid;
        stored.toUid = toUid;
        stored.talkType = talkType;
        stored.seq = list.size() + 1;
        list.add(stored);
        return stored;
    }

    // ---- coins and orders ----

    public synchronized Goods goods(long goodsId) {
        for (Goods goods : catalog) {
            if (goods.goodsId == goodsId) {
                return goods;
            }
        }
        return null;
    }

    public synchronized Product product(String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public synchronized Order createOrder(long uid, String productId) {
        Order order = new Order();
        order.orderId = nextOrderId++;
        order.uid = uid;
        order.productId = productId;
        orders.put(order.orderId, order);
        return order;
    }

    /**
     * Takes price coins from the user; false, and nothing taken, when the balance is short.
     */
    public synchronized boolean spend(User user, long price) {
        if (user.coins < price) {
            return false;
        }
        user.coins -= price;
        return true;
    }

    /** What a quarter's payments (USD) must reach for VIP 1 to 7. */
    static final double[] VIP_SCORES = {0.99, 10, 50, 100, 300, 600, 1000};

    /** The user's exp: that of all its rounds and claimed tasks (a user level each 100). */
    public synchronized int exp(User user) {
        int exp = user.taskExp;
        for (int each : user.gameExp.values()) {
            exp += each;
        }
        return exp;
    }

    /** The VIP level the user's paid total reaches this quarter. */
    public synchronized int vipLevel(User user) {
        int level = 0;
        while (level < VIP_SCORES.length && user.paidTotal >= VIP_SCORES[level]) {
            level++;
        }
        return level;
    }

    /** The user's quarter VIP as the app reads it: level, paid score, the next level's score, the quarter's end. */
    public synchronized Map<String, Object> quarterVip(User user) {
        int level = vipLevel(user);
        java.util.Calendar end = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        end.set(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH) / 3 * 3 + 3, 1, 0, 0, 0);
        end.set(java.util.Calendar.MILLISECOND, 0);
        return Json.object("level", level, "estimateLevel", level, "currentScore", user.paidTotal,
                "curRealScore", user.paidTotal, "nextLevelScore", VIP_SCORES[Math.min(level, VIP_SCORES.length - 1)],
                "currency", "USD", "endTime", end.getTimeInMillis());
    }

    public synchronized int addGoods(User user, long goodsId, int count) {
        Integer owned = user.goods.get(goodsId);
        int total = (owned == null ? 0 : owned) + count;
        user.goods.put(goodsId, total);
        return total;
    }
}
