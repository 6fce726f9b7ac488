/*
 * Stand-in for the game's server (not served): the HTTP routes of the rest of the app — top-show,
 * garage and fuel, shields and guards, the wealth club, invites, in-room goods (flowers, lanterns,
 * sweets, candy tickets, the black street), kicks and the small config reads. Answers as in
 * HttpApi: the fields the app's handlers read, mostly under "result"; coins are spent from the
 * caller's balance and a short balance is refused.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class HttpExtraRoutes {

    private static final int REPEAT_RECEIVE_OIL = 20643;
    private static final int DAILY_OIL = 10;
    static final long CAR_GOODS_ID = 61;
    static final int MAX_OIL = 100;
    private static final int SWEET_GOODS_ID = 31;
    private static final int NOTIFY_TOP_SHOW_NEW = 28;
    /** Shields rebound a kick (WeaponType.REBOUND); KickType numbers of a kick a rebound shield or guard took. */
    private static final int SHIELD_CATEGORY = 1;
    private static final int SHIELD_TOOK_KICK = 3;
    private static final int GUARD_TOOK_KICK = 7;
    private static final int NEW_GUARD_MUST_BE_GREATER_OLD = 20631;
    private static final long KICK_PRICE = 10;
    private static final int NOTIFY_GIVE_GOODS_IN_ROOM = 16;
    /** Free sweet presents a user may share, and the most users offered at once (the share dialog shows three). */
    private static final int SWEET_SHARE_TIMES = 3;
    private static final int SWEET_SHARE_USERS = 3;
    private static final int LANTERN_GOODS_ID = 2;
    private static final int FLOWER_GOODS_ID = 41;
    static final int CANDY_TICKET_PRICE = 20;
    private static final int LOTTERY_PRICE = 10;
    private static final int FRAGMENT_OFFSET = 1000;
    private static final int FRAGMENTS_NEEDED = 3;
    /** Black-street goods: goods id (time thief, strengthen, stealth, time rewind, clone), month and year price. */
    private static final int[][] BLACK_GOODS = {
            {1, 100, 1000}, {2, 100, 1000}, {3, 150, 1500}, {4, 200, 2000}, {5, 300, 3000}};

    /** A head frame's picture is served at {@code /file/headframe_<hid>}. */
    static final String HEADFRAME_FID = "headframe_";
    /** The picture of the entry for wearing no head frame (hid 0): the card's control draws its own "none" picture for this file id. */
    static final String NO_HEADFRAME_FID = "729094006699827202";

    /** Top-show items: id, category, style, gender (1 male, 2 female), price. */
    private static final int[][] TOPSHOWS = {
            {101, 1, 1, 1, 30}, {102, 2, 1, 1, 40}, {201, 1, 1, 2, 30}, {202, 2, 1, 2, 40}};

    /** An item's figure layer, served at {@code /file/topshow_svg_<id>}. */
    private static Map<String, Object> topshow(int[] item, int count, String baseUrl) {
        return Json.object("topshowId", item[0], "categoryCode", item[1], "styleCode", item[2],
                "gendarCode", item[3], "icon", "topshow_" + item[0], "color", "", "count", count,
                "price", item[4], "link", "", "unUsed", false, "styleCustomPic", "", "level", 1,
                "svg1", baseUrl + "/file/topshow_svg_" + item[0]);
    }

    /** A bought shield; its shieldCode carries the buyer's coin balance after the purchase. */
    private static Map<String, Object> shieldInfo(ServerState.Goods goods, boolean equipped, long balance) {
        long hp = goods.price * 10L;
        return Json.object("equipment", equipped, "shieldPicUrl", goods.image, "maxBloodStrip", hp,
                "remainingBloodStrip", hp, "category", 1, "bid", goods.goodsId, "shieldId", goods.goodsId,
                "shieldCode", balance, "level", String.valueOf(goods.goodsId - 10));
    }

    /** Tells the user's phone that a top-show item of the item's category and gender came in (NOTIFY_TOP_SHOW_NEW). */
    private static void topshowAdded(SocketApi socketApi, ServerState.User user, int[] item) {
        socketApi.pushJson(user.uid, Json.object("type", NOTIFY_TOP_SHOW_NEW, "categoryCode", Arrays.asList(item[1]), "gendarCode", item[3]));
    }

    private static int owned(ServerState.User user, long goodsId) {
        Integer count = user.goods.get(goodsId);
        return count == null ? 0 : count;
    }

    private static boolean isShield(ServerState.Goods goods) {
        return goods != null && goods.goodsId >= 11 && goods.goodsId <= 19;
    }

    /** The profile's "shield": the user's shields and the guard another user placed on the user. */
    static Map<String, Object> shieldNode(ServerState state, ServerState.User user) {
        List<Object> shields = new ArrayList<>();
        for (ServerState.Goods goods : state.catalog) {
            if (isShield(goods) && owned(user, goods.goodsId) > 0) {
                boolean equipped = user.equippedShield == goods.goodsId;
                shields.add(Json.object("bid", goods.goodsId, "createTime", user.createTime, "equipment", equipped,
                        "hp", goods.price * 10, "level", String.valueOf(goods.goodsId - 10), "pic", goods.image,
                        "remainderHp", equipped ? user.shieldHp : goods.price * 10, "shieldId", goods.goodsId));
            }
        }
        ServerState.User from = state.user(user.guardFromUid);
        ServerState.Goods guard = state.goods(user.guardShieldId);
        return Json.object("shields", shields, "guards", from == null || guard == null ? null : Json.object(
                "bid", guard.goodsId, "createTime", user.guardTime, "fromUid", from.uid, "fromUidAvatar", from.avatar,
                "fromUidName", from.name, "hp", guard.price * 10, "level", String.valueOf(guard.goodsId - 10), "pic", guard.image,
                "remainderHp", user.guardHp, "shieldId", guard.goodsId, "guardFrame", guard.image, "fromGendar", from.gendar,
                "category", SHIELD_CATEGORY));
    }

    /**
     * The profile's "headframe", once the operators' console made a frame: the entry for wearing none (hid 0), then each
     * frame of the console's list, a held one with its validity, a gray one (not held, or run out) with the page where it
     * is got; the worn one is marked "equipment".
     */
    static List<Object> headframes(ServerState state, ServerState.User user) {
        List<Object> list = new ArrayList<>();
        if (state.headframeLinks.isEmpty()) {
            return list;
        }
        list.add(Json.object("hid", 0, "headframeIcon", NO_HEADFRAME_FID, "equipment", !holdsHeadframe(user, user.headframeHid),
                "grayHeadframe", false, "link", "", "validityStart", 0, "validityEnd", 0));
        for (Map.Entry<Long, String> frame : state.headframeLinks.entrySet()) {
            long[] validity = user.headframes.get(frame.getKey());
            boolean held = holdsHeadframe(user, frame.getKey());
            list.add(Json.object("hid", frame.getKey(), "headframeIcon", HEADFRAME_FID + frame.getKey(),
                    "equipment", held && user.headframeHid == frame.getKey(), "grayHeadframe", !held, "link", frame.getValue(),
                    "validityStart", validity == null ? 0 : validity[0], "validityEnd", validity == null ? 0 : validity[1]));
        }
        return list;
    }

    /** True when the user holds the head frame and it has not run out. */
    private static boolean holdsHeadframe(ServerState.User user, long hid) {
        long[] validity = user.headframes.get(hid);
        return validity != null && (validity[1] == 0 || validity[1] > System.currentTimeMillis());
    }

    /** What kicking the user costs: KICK_PRICE for each member of the user's room and each VIP level, twice during a round. */
    private static long kickPrice(ServerState state, ServerState.User user, boolean inGame) {
        ServerState.Room room = state.roomOf(user.uid);
        long price = KICK_PRICE * ((room == null ? 1 : room.members.size()) + state.vipLevel(user));
        return inGame && room != null && room.roundId != null ? price * 2 : price;
    }

    /**
     * Takes one of the user's goods if held, else buys it with coins; false when neither works.
     */
    private static boolean useOrBuy(ServerState state, ServerState.User user, long goodsId, int count) {
        if (owned(user, goodsId) >= count) {
            user.goods.put(goodsId, owned(user, goodsId) - count);
            return true;
        }
        ServerState.Goods goods = state.goods(goodsId);
        return goods != null && state.spend(user, (long) goods.price * count);
    }

    static void add(final HttpApi api, final ServerState state, final SocketApi socketApi) {
        // ---- top-show ----
        for (int[] item : TOPSHOWS) {
            api.putFile("topshow_svg_" + item[0], ("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 600 800\">"
                    + "<rect x=\"150\" y=\"" + (item[1] * 250) + "\" width=\"300\" height=\"250\" fill=\"#"
                    + Integer.toHexString(0x404040 + item[0] * 0x1010) + "\"/></svg>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        api.route("/api/topshow/gendar", call -> call.me == null ? HttpApi.error(HttpApi.USER_NOT_EXIST)
                : HttpApi.ok("result", call.me.topshowGendar));
        api.route("/api/topshow/save_gendar", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            call.me.topshowGendar = call.getInt("gendar");
            return HttpApi.ok("result", call.me.topshowGendar);
        });
        // The categories of top-show items of a gender; the items of one category come from products_part.
        api.route("/api/topshow/products", call -> {
            List<Object> categories = new ArrayList<>();
            for (int category = 1; category <= 2; category++) {
                categories.add(Json.object("code", category, "icon", "category_" + category,
                        "iconLight", "category_" + category, "item", new ArrayList<Object>()));
            }
            return HttpApi.ok("result", categories);
        });
        api.route("/api/topshow/products_part", call -> {
            List<Object> list = new ArrayList<>();
            for (int[] item : TOPSHOWS) {
                if (item[1] == call.getInt("categoryCode") && (call.get("gendar").isEmpty() || item[3] == call.getInt("gendar"))) {
                    list.add(topshow(item, call.me == null ? 0 : owned(call.me, item[0]), call.baseUrl));
                }
            }
            return HttpApi.ok("result", list);
        });
        api.route("/api/topshow/try_on", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            call.me.wornTopshows = call.get("topshowIds");
            return HttpApi.ok();
        });
        api.route("/api/topshow/get_topshow", call -> {
            List<Object> worn = new ArrayList<>();
            if (call.me != null) {
                List<String> ids = Arrays.asList(call.me.wornTopshows.split(","));
                for (int[] item : TOPSHOWS) {
                    if (ids.contains(String.valueOf(item[0]))) {
                        worn.add(topshow(item, owned(call.me, item[0]), call.baseUrl));
                    }
                }
            }
            return HttpApi.ok("result", Json.object("topshow", worn));
        });
        // The saved outfit: its picture is kept as the user's top-show picture and the pieces as worn.
        api.route("/api/topshow/save_topshow_stream", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            call.me.topshowFid = "f" + state.newToken();
            api.putFile(call.me.topshowFid, call.files.get("topshow"));
            call.me.wornTopshows = call.get("topshowIds").replace(" ", "");
            return HttpApi.ok("result", call.me.topshowFid);
        });
        api.route("/api/topshow/lottery_info", call -> HttpApi.ok("result", Json.object("coin1", LOTTERY_PRICE,
                "coin10", LOTTERY_PRICE * 10, "ticket", 0, "docEn", "", "docAr", "", "topshow1", "topshow_101",
                "bg1", "#F79031", "topshow2", "topshow_201", "bg2", "#7DCDFE")));
        // Each draw costs LOTTERY_PRICE coins and gives the next top-show item of the user's gender; an item the user
        // already holds comes as one of its fragments (resultType 2).
        api.route("/api/topshow/lottery", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int count = Math.max(1, call.getInt("count"));
            if (!state.spend(call.me, (long) LOTTERY_PRICE * count)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            List<Object> results = new ArrayList<>();
            int gender = call.me.topshowGendar == 2 ? 2 : 1;
            for (int i = 0; i < count; i++) {
                int[] item = TOPSHOWS[(gender - 1) * 2 + (i % 2)];
                boolean fragment = owned(call.me, item[0]) > 0;
                state.addGoods(call.me, fragment ? FRAGMENT_OFFSET + item[0] : item[0], 1);
                if (!fragment) {
                    topshowAdded(socketApi, call.me, item);
                }
                results.add(Json.object("resultType", fragment ? 2 : 1, "level", 1, "imageUrl", "topshow_" + item[0], "count", 1));
            }
            return HttpApi.ok("result", Json.object("results", results, "ticket", 0, "coins", call.me.coins));
        });
        // Fragments of a top-show item are goods FRAGMENT_OFFSET + its id; FRAGMENTS_NEEDED of them make the item.
        api.route("/api/topshow/fragments", call -> {
            List<Object> list = new ArrayList<>();
            for (int[] item : TOPSHOWS) {
                list.add(Json.object("type", 0, "id", item[0], "gendar", item[3], "imageUrl", "topshow_" + item[0],
                        "level", 1, "ownCount", call.me == null ? 0 : owned(call.me, FRAGMENT_OFFSET + item[0]),
                        "needCount", FRAGMENTS_NEEDED));
            }
            return HttpApi.ok("result", list);
        });
        api.route("/api/topshow/convert", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long fragment = FRAGMENT_OFFSET + call.getLong("topshowId");
            if (owned(call.me, fragment) < FRAGMENTS_NEEDED) {
                return HttpApi.ok("result", false);
            }
            call.me.goods.put(fragment, owned(call.me, fragment) - FRAGMENTS_NEEDED);
            state.addGoods(call.me, call.getLong("topshowId"), 1);
            for (int[] item : TOPSHOWS) {
                if (item[0] == call.getLong("topshowId")) {
                    topshowAdded(socketApi, call.me, item);
                }
            }
            return HttpApi.ok();
        });
        // The gift box holds one item of each gender; receiving one adds it to the user's items.
        api.route("/api/topshow/gift_box", call -> HttpApi.ok("result", Json.object(
                "hasReceive", call.me != null && (owned(call.me, TOPSHOWS[0][0]) > 0 || owned(call.me, TOPSHOWS[2][0]) > 0),
                "topshowFids", Arrays.asList(Json.object("gendar", 1, "topshowFid", "topshow_" + TOPSHOWS[0][0]),
                        Json.object("gendar", 2, "topshowFid", "topshow_" + TOPSHOWS[2][0])))));
        api.route("/api/topshow/gift_box/receive", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int[] item = call.get("topshowFid").equals("topshow_" + TOPSHOWS[2][0]) ? TOPSHOWS[2] : TOPSHOWS[0];
            state.addGoods(call.me, item[0], 1);
            // The figure takes the gift's gender.
            call.me.topshowGendar = item[3];
            topshowAdded(socketApi, call.me, item);
            return HttpApi.ok("result", Json.object("topshowFid", "topshow_" + item[0], "gendar", item[3]));
        });

        // ---- garage and fuel ----
        api.route("/api/car/garage", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long today = System.currentTimeMillis() / 86400000L;
            List<Object> cars = new ArrayList<>();
            if (owned(call.me, CAR_GOODS_ID) > 0) {
                cars.add(Json.object("uid", call.me.uid, "carId", CAR_GOODS_ID, "fid", "car_basic",
                        "oil", MAX_OIL, "oilRemainder", call.me.carOil, "light", "", "equipment", true));
            }
            return HttpApi.ok("result", Json.object(
                    "oilDrum", Json.object("canReceive", call.me.oilReceivedDay != today,
                            "hasReceive", call.me.oilReceivedDay == today, "level", 1, "count", DAILY_OIL,
                            "totoalCount", call.me.oilDrum, "showToast", false, "maxOil", MAX_OIL),
                    "garage", Json.object("num", call.getInt("num"), "size", call.getInt("size"),
                            "total", cars.size(), "carRecordList", cars)));
        });
        api.route("/api/car/receive_oil", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long today = System.currentTimeMillis() / 86400000L;
            if (call.me.oilReceivedDay == today) {
                return HttpApi.error(REPEAT_RECEIVE_OIL);
            }
            call.me.oilReceivedDay = today;
            call.me.oilDrum += DAILY_OIL;
            return HttpApi.ok("result", Json.object("totoalCount", call.me.oilDrum, "count", DAILY_OIL));
        });
        api.route("/api/car/add_oil_list", call -> {
            int drum = call.me == null ? 0 : call.me.oilDrum;
            int lacks = MAX_OIL - (call.me == null ? 0 : call.me.carOil);
            boolean received = call.me != null && call.me.oilReceivedDay == System.currentTimeMillis() / 86400000L;
            // The tips, shown when more is chosen than the drum holds: what it holds, what the car lacks and
            // where more oil comes from (the garage's daily free oil, or tomorrow's once today's is taken).
            List<String> tipsList = Arrays.asList("The oil drum holds " + drum + " oil",
                    "The car needs " + lacks + " oil to be full",
                    received ? "Today's " + DAILY_OIL + " free oil is taken; the garage gives " + DAILY_OIL + " more tomorrow"
                            : "Take today's " + DAILY_OIL + " free oil from the oil drum in the garage");
            return HttpApi.ok("result", Json.object("carId", CAR_GOODS_ID,
                    "oilList", Arrays.asList("10", "20", "50"), "rechargeFullNeedOil", lacks,
                    "tips", String.join(". ", tipsList) + ".", "tipsList", tipsList, "totalOil", drum));
        });
        api.route("/api/car/add_oil_inroom", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int count = Math.min(call.me.oilDrum, MAX_OIL - call.me.carOil);
            call.me.oilDrum -= count;
            call.me.carOil += count;
            List<Object> added = new ArrayList<>();
            added.add(Json.object("uid", call.me.uid, "carId", CAR_GOODS_ID, "count", count));
            return HttpApi.ok("result", added);
        });
        api.route("/api/car/add_oil", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            // The answer: the tank's capacity, the car's oil after this fill and what is left in the drum.
            int count = (int) Math.min(Math.min(call.getLong("count"), call.me.oilDrum), MAX_OIL - call.me.carOil);
            call.me.oilDrum -= count;
            call.me.carOil += count;
            return HttpApi.ok("result", Json.object("carId", call.getLong("carId"), "totalCount", MAX_OIL,
                    "remainderOil", call.me.carOil, "oilCountInTank", call.me.oilDrum));
        });

        // ---- shields and guards ----
        api.route("/api/goods/shield_list", call -> {
            List<Object> shields = new ArrayList<>();
            for (ServerState.Goods goods : state.catalog) {
                if (goods.goodsId >= 11 && goods.goodsId <= 19) {
                    shields.add(Json.object("price", goods.price, "imgPath", goods.image, "shieldId", goods.goodsId,
                            "hp", goods.price * 10L, "category", 1, "level", String.valueOf(goods.goodsId - 10)));
                }
            }
            List<Object> result = new ArrayList<>();
            result.add(Json.object("list", shields));
            return HttpApi.ok("result", result);
        });
        api.route("/api/goods/shield_purchase", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.Goods goods = state.goods(call.getLong("shieldId"));
            if (goods == null || goods.goodsId < 11 || goods.goodsId > 19) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            if (!state.spend(call.me, goods.price)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            state.addGoods(call.me, goods.goodsId, 1);
            return HttpApi.ok("result", shieldInfo(goods, call.me.equippedShield == goods.goodsId, call.me.coins));
        });
        api.route("/api/goods/equip_shield", call -> {
            if (call.me == null || owned(call.me, call.getLong("bid")) == 0) {
                return HttpApi.ok("result", false);
            }
            call.me.equippedShield = call.getLong("bid");
            call.me.shieldHp = state.goods(call.me.equippedShield).price * 10;
            return HttpApi.ok();
        });
        api.route("/api/goods/guard_friend", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            if (call.getLong("friendUid") == call.me.uid) {
                return HttpApi.error(HttpApi.NOT_GUARD_YOURSELF);
            }
            ServerState.User friend = state.user(call.getLong("friendUid"));
            ServerState.Goods shield = state.goods(call.getLong("shieldId"));
            ServerState.Goods old = state.goods(friend == null ? 0 : friend.guardShieldId);
            if (friend == null || !isShield(shield)) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            // A guard in place is taken over only with a stronger shield.
            if (old != null && old.price >= shield.price) {
                return HttpApi.error(NEW_GUARD_MUST_BE_GREATER_OLD);
            }
            if (!useOrBuy(state, call.me, shield.goodsId, 1)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            friend.guardFromUid = call.me.uid;
            friend.guardShieldId = shield.goodsId;
            friend.guardHp = shield.price * 10;
            friend.guardTime = System.currentTimeMillis();
            socketApi.guardInRoom(call.me.uid, friend.uid, call.getLong("roomId"), shield.image);
            return HttpApi.ok("result", Json.object("balance", call.me.coins));
        });

        // ---- wealth club ----
        api.route("/api/wealth/friends_list", call -> {
            List<Object> list = new ArrayList<>();
            if (call.me != null) {
                ServerState.WealthClub club = state.wealthClubs.get(call.me.wealthId);
                for (long friend : state.friendsOf(call.me.uid)) {
                    ServerState.User user = state.user(friend);
                    if (user != null) {
                        list.add(Json.object("user", HttpApi.userBasic(state, user),
                                "isInvited", club != null && club.invited.contains(friend)));
                    }
                }
            }
            return HttpApi.ok("result", list);
        });
        api.route("/api/wealth/invite", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.WealthClub club = state.wealthClubs.get(call.me.wealthId);
            if (club == null) {
                club = new ServerState.WealthClub();
                club.wealthId = call.me.uid;
                club.name = call.me.name + "'s club";
                club.ownerUid = call.me.uid;
                club.members.add(call.me.uid);
                state.wealthClubs.put(club.wealthId, club);
                call.me.wealthId = club.wealthId;
            }
            club.invited.add(call.getLong("friendUid"));
            return HttpApi.ok("result", Json.object("unionId", club.wealthId, "unionName", club.name));
        });
        api.route("/api/wealth/apply", call -> {
            ServerState.User friend = state.user(call.getLong("friendUid"));
            ServerState.WealthClub club = friend == null ? null : state.wealthClubs.get(friend.wealthId);
            if (club == null) {
                return HttpApi.error(20640);
            }
            return HttpApi.ok("result", Json.object("unionId", club.wealthId, "unionName", club.name));
        });
        api.route("/api/wealth/allow_join", call -> {
            ServerState.WealthClub club = call.me == null ? null : state.wealthClubs.get(call.me.wealthId);
            if (club == null) {
                return HttpApi.error(20640);
            }
            club.invited.add(call.getLong("friendUid"));
            return HttpApi.ok("result", Json.object("unionId", club.wealthId, "unionName", club.name));
        });
        api.route("/api/wealth/info", call -> {
            // The user's own club, or the club of the friend named.
            ServerState.User owner = call.get("friendUid").isEmpty() ? call.me : state.user(call.getLong("friendUid"));
            ServerState.WealthClub club = owner == null ? null : state.wealthClubs.get(owner.wealthId);
            if (club == null) {
                return HttpApi.error(20640);
            }
            return HttpApi.ok("result", Json.object("wealthId", club.wealthId, "wealthName", club.name,
                    "rechargedCoins", club.rechargedCoins, "rewardedCoins", 0, "memberUids", Json.array(club.members)));
        });
        api.route("/api/wealth/join", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.WealthClub club = state.wealthClubs.get(call.getLong("wealthId"));
            if (club == null) {
                return HttpApi.error(20640);
            }
            if (call.me.wealthId == club.wealthId) {
                return HttpApi.error(HttpApi.WEALTH_JOINED);
            }
            club.members.add(call.me.uid);
            call.me.wealthId = club.wealthId;
            return HttpApi.ok();
        });

        InviteRoutes.add(api, state);

        // ---- goods in rooms ----
        api.route("/api/goods/flower_info", call -> HttpApi.ok("result", Json.object(
                "coins", call.me == null ? 0 : call.me.coins, "flowerUnitPrice", state.goods(FLOWER_GOODS_ID).price,
                "ownFlowerCount", call.me == null ? 0 : owned(call.me, FLOWER_GOODS_ID), "sysFreeFlowerCount", 0,
                "flowerList", java.util.Arrays.asList("1", "10", "99", "520"))));
        api.route("/api/goods/flower_present", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int count = Math.max(1, call.getInt("count"));
            if (!useOrBuy(state, call.me, FLOWER_GOODS_ID, count)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            socketApi.giftInRoom(call.me.uid, call.getLong("toUid"), call.getLong("roomId"), FLOWER_GOODS_ID, count);
            return HttpApi.ok("result", Json.object("coinBalance", call.me.coins));
        });
        api.route("/api/users/showed_flower", call -> HttpApi.ok("result", Json.object("isUsedFlower", false,
                "latestUid", 0, "coinBalance", call.me == null ? 0 : call.me.coins)));
        api.route("/api/flower/config", call -> HttpApi.ok("result", Json.object("freeTicketCount", 0, "ticketCount", 0,
                "wealthUnionPrize", false, "hasShowpopupApp", call.me != null && !call.me.flowerRewardLink.isEmpty(),
                "rewardLink", call.me == null ? "" : call.me.flowerRewardLink,
                "flowerActivityRanking", call.me == null ? "" : call.me.flowerRanking)));
        api.route("/api/goods/lantern_balance", call -> HttpApi.ok("result", Json.object(
                "coinBalance", call.me == null ? 0 : call.me.coins,
                "lanternBalance", call.me == null ? 0 : owned(call.me, LANTERN_GOODS_ID),
                "lantern", Json.object("goodsId", LANTERN_GOODS_ID, "coinCount", state.goods(LANTERN_GOODS_ID).price))));
        api.route("/api/goods/purchase_lantern", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int count = Math.max(1, call.getInt("goodsCount"));
            if (!state.spend(call.me, (long) state.goods(LANTERN_GOODS_ID).price * count)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            state.addGoods(call.me, LANTERN_GOODS_ID, count);
            return HttpApi.ok("result", Json.object("coinBalance", call.me.coins,
                    "lanternBalance", owned(call.me, LANTERN_GOODS_ID)));
        });
        api.route("/api/goods/present_sweet", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.User to = state.user(call.getLong("toUid"));
            // A friend can't be given one: the answer says so and offers the other users again.
            if (to != null && state.areFriends(call.me.uid, to.uid)) {
                return HttpApi.ok("result", sweets(state, call, to));
            }
            if (call.me.sweetShares < SWEET_SHARE_TIMES) {
                call.me.sweetShares++;
            } else if (!useOrBuy(state, call.me, SWEET_GOODS_ID, 1)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            if (to != null) {
                state.addGoods(to, SWEET_GOODS_ID, 1);
                // The receiver's room shows who gave what, to use it or to befriend the giver.
                socketApi.pushJson(to.uid, Json.object("type", NOTIFY_GIVE_GOODS_IN_ROOM, "uid", call.me.uid,
                        "nickname", call.me.name, "avatar", call.me.avatar, "relation", state.relation(to.uid, call.me.uid),
                        "goodsId", SWEET_GOODS_ID, "goodsCount", 1, "goodsIcon", state.goods(SWEET_GOODS_ID).image,
                        "goodsPrice", state.goods(SWEET_GOODS_ID).price));
            }
            socketApi.giftInRoom(call.me.uid, call.getLong("toUid"), call.getLong("roomId"), SWEET_GOODS_ID, 1);
            return HttpApi.ok("result", sweets(state, call, to));
        });
        api.route("/api/goods/remain_sweet", call -> HttpApi.ok("result", sweets(state, call, null)));
        api.route("/api/goods/candy_price", call -> HttpApi.ok("result", Json.object("ticketPrice", CANDY_TICKET_PRICE)));
        api.route("/api/goods/candy_ticket_info", call -> HttpApi.ok("result", Json.object(
                "balance", call.me == null ? 0 : call.me.coins, "ticketPrice", CANDY_TICKET_PRICE,
                "freeTicketCount", 0, "candyTicket", call.me == null ? 0 : call.me.candyTickets)));
        api.route("/api/goods/candy_ticket", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            if (!state.spend(call.me, CANDY_TICKET_PRICE)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            call.me.candyTickets++;
            return HttpApi.ok("result", Json.object("balance", call.me.coins, "candyTicket", call.me.candyTickets));
        });
        api.route("/api/goods/candy_purchase_inroom", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.Goods goods = state.goods(call.getLong("goodsId"));
            if (goods == null || !state.spend(call.me, goods.price)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            int total = state.addGoods(call.me, goods.goodsId, 1);
            return HttpApi.ok("result", Json.object("result", true, "balance", call.me.coins,
                    "finalCount", total, "goodsId", goods.goodsId));
        });
        api.route("/api/goods/black_street", call -> {
            long now = System.currentTimeMillis();
            List<Object> list = new ArrayList<>();
            for (int[] goods : BLACK_GOODS) {
                Long end = call.me == null ? null : call.me.blackEndTimes.get(goods[0]);
                Map<String, Object> item = Json.object("goodsId", goods[0], "sku", "black_street_" + goods[0],
                        "name", "black_street_" + goods[0], "status", 1, "icon", "", "invilidIcon", "",
                        "endTime", end == null ? 0 : end, "subscription", 0, "curTime", now,
                        "priceBeans", Arrays.asList(
                                Json.object("code", goods[0] * 10 + 1, "unit", "month", "coinPrice", goods[1], "duration", 1),
                                Json.object("code", goods[0] * 10 + 2, "unit", "year", "coinPrice", goods[2], "duration", 1)));
                if (goods[0] == call.getLong("goodsId")) {
                    return HttpApi.ok("result", item);
                }
                list.add(item);
            }
            return HttpApi.ok("result", Json.object("curTime", now, "products", list));
        });
        // Buys the price the code names (month or year) of a black-street goods for coins.
        HttpApi.Route blackPurchase = call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int goodsId = (int) call.getLong("goodsId");
            int[] goods = null;
            for (int[] item : BLACK_GOODS) {
                goods = item[0] == goodsId ? item : goods;
            }
            int period = (int) call.getLong("code") - goodsId * 10;
            if (goods == null || (period != 1 && period != 2)) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            if (!state.spend(call.me, goods[period])) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            Long end = call.me.blackEndTimes.get(goodsId);
            long from = Math.max(end == null ? 0 : end, System.currentTimeMillis());
            call.me.blackEndTimes.put(goodsId, from + (period == 1 ? 30L : 365L) * 24 * 3600 * 1000);
            socketApi.goodsBoughtInRoom(call.me.uid, call.getLong("roomId"), goodsId);
            return HttpApi.ok("result", Json.object("balance", call.me.coins));
        };
        api.route("/api/goods/black_purchase", blackPurchase);
        // A subscription is taken only for a token the billing stand-in reports for this goods' sku.
        api.route("/api/goods/black_subscription", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            if (state.usedPurchaseTokens.contains(call.get("token"))) {
                return HttpApi.error(HttpApi.TOKEN_USED);
            }
            if (!("black_street_" + call.getLong("goodsId")).equals(HttpApi.billingSkuFor(call.get("token")))) {
                return HttpApi.error(HttpApi.INVALID_TOKEN);
            }
            state.usedPurchaseTokens.add(call.get("token"));
            call.me.blackEndTimes.put((int) call.getLong("goodsId"), System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            return HttpApi.ok();
        });

        // ---- kicks, coins to friends, small config reads ----
        api.route("/api/payment/kick/v2", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.User target = state.user(call.getLong("kickUid"));
            if (target == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long price = kickPrice(state, target, true);
            if (!state.spend(call.me, price)) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            // A guard, else an equipped shield, takes the kick: it loses the price in hit points and breaks at none.
            ServerState.Goods guard = state.goods(target.guardShieldId);
            ServerState.Goods shield = guard == null ? state.goods(target.equippedShield) : null;
            if (guard != null || shield != null && target.shieldHp > 0) {
                int left = (int) Math.max(0, (guard != null ? target.guardHp : target.shieldHp) - price);
                ServerState.Goods used = guard != null ? guard : shield;
                socketApi.kickTakenByShield(call.me.uid, target.uid, call.getLong("roomId"),
                        (guard != null ? GUARD_TOOK_KICK : SHIELD_TOOK_KICK) + (left == 0 ? 1 : 0), target.guardFromUid, price,
                        Json.write(Json.object("category", SHIELD_CATEGORY, "guardOrShield", guard != null ? 1 : 2, "pic", used.image)),
                        (int) price, left);
                if (guard != null) {
                    target.guardHp = left;
                    target.guardShieldId = left == 0 ? 0 : target.guardShieldId;
                    target.guardFromUid = left == 0 ? 0 : target.guardFromUid;
                } else {
                    target.shieldHp = left;
                    if (left == 0) {
                        target.goods.put(shield.goodsId, owned(target, shield.goodsId) - 1);
                        target.equippedShield = 0;
                    }
                }
            } else {
                socketApi.kick(call.me.uid, target.uid, call.getLong("roomId"), price);
            }
            return HttpApi.ok("result", Json.object("balance", call.me.coins));
        });
        // The kick price of pollingUid, and what the shield or guard on that user can still take.
        api.route("/api/payment/social_status", call -> {
            ServerState.User target = state.user(call.getLong("pollingUid"));
            if (target == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.Goods guard = state.goods(target.guardShieldId);
            ServerState.Goods shield = state.goods(target.equippedShield);
            ServerState.Goods used = guard != null ? guard : shield;
            return HttpApi.ok("result", Json.object("socialStatus", kickPrice(state, target, false),
                    "userInGame", state.roomOf(target.uid) != null, "socialStatusInGame", kickPrice(state, target, true),
                    "reboundNeedCount", guard != null ? target.guardHp : shield != null ? target.shieldHp : 0,
                    "reboundTotalCount", used == null ? 0 : used.price * 10));
        });
        // The caller's friends and the coins each was given; presents are open for a day from now.
        api.route("/api/activity/present_status", call -> {
            List<Object> buddies = new ArrayList<>();
            for (long friend : call.me == null ? new ArrayList<Long>() : state.friendsOf(call.me.uid)) {
                Long given = call.me.presentedCoins.get(friend);
                buddies.add(Json.object("uid", friend, "count", given == null ? 0 : given, "delivered", given != null));
            }
            long now = System.currentTimeMillis();
            return HttpApi.ok("result", Json.object("presentEndTime", now + 24L * 3600 * 1000, "curTime", now,
                    "buddies", buddies));
        });
        api.route("/api/activity/present_coins", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            ServerState.User to = state.user(call.getLong("toUid"));
            if (to == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            if (!state.spend(call.me, call.getLong("count"))) {
                return HttpApi.error(HttpApi.COIN_NOT_ENOUGH);
            }
            to.coins += call.getLong("count");
            socketApi.pushCoinChange(to.uid);
            Long given = call.me.presentedCoins.get(to.uid);
            call.me.presentedCoins.put(to.uid, (given == null ? 0 : given) + call.getLong("count"));
            return HttpApi.ok("result", Json.object("coins", call.me.coins));
        });
        // Wears a head frame the user holds, or none (hid 0); rooms show the worn frame's picture, the wearer's own room at once.
        api.route("/api/users/default_headframe", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long hid = call.getLong("hid");
            if (hid != 0 && !holdsHeadframe(call.me, hid)) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            call.me.headframeHid = hid;
            socketApi.headframeChanged(call.me.uid);
            return HttpApi.ok();
        });
        api.route("/api/config/activity", call -> HttpApi.ok("result", Json.object("activityNew", state.homeActivities)));
        api.route("/api/ramadan/epidemic_config", call -> HttpApi.ok("result", Json.write(Json.object(
                "curSysTime", System.currentTimeMillis(), "sweetStartTime", state.sweetStartTime, "sweetEndTime", state.sweetEndTime,
                "fireStartTime", state.fireStartTime, "fireEndTime", state.fireEndTime)),
                "curSysTime", System.currentTimeMillis()));
        // Claims the reward a card from fromUid holds (chat content 41-44, ReceiveGoodsInfo), once a card.
        api.route("/api/goods/get_reward", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            long bid = call.getLong("bid");
            List<ServerState.StoredMsg> cards = state.conversations.get(ServerState.pairKey(call.getLong("fromUid"), call.me.uid));
            for (ServerState.StoredMsg card : cards == null ? new ArrayList<ServerState.StoredMsg>() : cards) {
                com.lanvalix.model.protobuf.PbMessage.Msg msg = com.lanvalix.model.protobuf.PbMessage.Msg.parseFrom(card.msg);
                if (card.toUid != call.me.uid || msg.getContentType() < 41 || msg.getContentType() > 44) {
                    continue;
                }
                com.lanvalix.model.protobuf.PbMessage.ReceiveGoodsInfo info =
                        com.lanvalix.model.protobuf.PbMessage.ReceiveGoodsInfo.parseFrom(msg.getContent());
                if (info.getBid() == bid && call.me.claimedRewards.add(card.fromUid + ":" + bid)) {
                    for (com.lanvalix.model.protobuf.PbMessage.ReceiveReward reward : info.getRewardList()) {
                        state.addGoods(call.me, reward.getGoodsId(), reward.getQuantity());
                    }
                    return HttpApi.ok();
                }
            }
            return HttpApi.error(HttpApi.SYSTEM_ERROR);
        });
        api.route("/api/flower/prize", call -> HttpApi.ok("result", Json.object("list", new ArrayList<Object>())));
        api.route("/api/stat/gen_share_link", call -> HttpApi.ok("result", call.baseUrl + "/share/"
                + call.getInt("shareType") + "?" + call.get("param")));
        api.route("/api/stat/collect_app_space", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            Map<String, Long> report = new java.util.LinkedHashMap<>();
            for (String space : new String[]{"appSpace", "cacheSpace", "audioSpace", "logSpace", "imgSpace",
                    "gameSpace", "sdkSpace", "otherSpace", "dataSpace"}) {
                report.put(space, call.getLong(space));
            }
            call.me.appSpaceReports.add(report);
            return HttpApi.ok();
        });
        // Type 1 checks the account's password, type 2 the SMS code sent to its number.
        api.route("/api/users/check_clone", call -> {
            ServerState.User user = state.userByTopId(call.getLong("checkUserId"));
            if (user == null) {
                return HttpApi.error(HttpApi.ID_NOT_EXIST);
            }
            // type 1 checks the id, 2 the password, 3 the phone's SMS code
            boolean correct = call.getInt("type") == 3
                    ? user.phone != null && user.phone.equals(call.get("phone"))
                    && HttpApi.smsCodeFor(user.phone).equals(call.get("vercode"))
                    : user.password != null && user.password.equals(call.get("password"));
            if (correct && call.me != null && call.getInt("type") != 1) {
                call.me.cloneProven = user.uid;
            }
            return HttpApi.ok("result", Json.object("uid", user.uid, "hasPwd", user.password != null,
                    "hasBindPhone", user.phone != null, "hasBindFb", user.socialType == 1,
                    "fbOid", user.socialType == 1 ? user.socialId : "", "hasCorrectVer", correct));
        });
    }

    private static Map<String, Object> sweets(ServerState state, HttpApi.Call call, ServerState.User to) {
        Map<String, Object> answer = Json.object("coinBalance", call.me == null ? 0 : call.me.coins,
                "remainingTimes", call.me == null ? 0 : SWEET_SHARE_TIMES - call.me.sweetShares, "totalTimes", SWEET_SHARE_TIMES,
                "goodsId", SWEET_GOODS_ID, "goodsImage", state.goods(SWEET_GOODS_ID).image,
                "isFriend", to != null && call.me != null && state.areFriends(call.me.uid, to.uid));
        // The users a sweet may be shared with: not the user, no friend of the user, none of "removeUids" (the room's users).
        List<Object> users = new ArrayList<>();
        String removed = ", " + call.get("removeUids") + ",";
        synchronized (state) {
            for (ServerState.User user : state.users.values()) {
                if (call.me != null && user.uid != call.me.uid && !state.areFriends(call.me.uid, user.uid)
                        && !removed.contains(" " + user.uid + ",") && users.size() < SWEET_SHARE_USERS) {
                    users.add(Json.object("uid", user.uid, "name", user.name, "headframe", user.headframe(),
                            "userAvatar", user.avatar, "vipLevel", "0"));
                }
            }
        }
        answer.put("item", users);
        return answer;
    }
}
