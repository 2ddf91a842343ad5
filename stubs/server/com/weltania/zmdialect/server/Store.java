/*
 * The stand-in server's data and the work of each endpoint. Dialect-host answers carry status
 * (0 = done) and msg; calendar-host answers (other app version) carry state (1 = done) and message.
 */

package com.weltania.zmdialect.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class Store {

    /** Sign-in and the endpoints a visitor may call without credentials. */
    private static final Set<String> PUBLIC = Set.of("app/login/wxNew", "app/login/sendCode", "app/login/checkCode", "app/version/index", "api/app/video/list");

    /**
     * Decoded once at class load; fileBytes returns this same array for every img/ path, the ad
     * images adAnswer names included.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * The data file's settings object; handlers read scoreNum, redNum, signKey, cashPrizeId and
     * the rest from it on every call rather than caching them.
     */
    private final JsonObject settings;
    /**
     * Each account pairs a sign-in code with the profile that login copies into a new user;
     * setBaseUrl rewrites their headimgurl in place.
     */
    private final List<JsonObject> wechatAccounts = new ArrayList<>();
    private final List<JsonObject> provinces = new ArrayList<>();
    /**
     * Keyed by id in data order, which is the order of categories and moreDialects; handlers look
     * up ids from channels and videos here without a null check, so those ids must name seeded
     * dialects.
     */
    private final Map<Integer, JsonObject> dialects = new LinkedHashMap<>();
    /**
     * One User object per uid, so handlers can compare users by identity (author == viewer, author
     * == user).
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    /**
     * Keyed by id in data order; each value is the raw JSON object, and praise and complaint
     * change its praise and appeals fields in place.
     */
    private final Map<Long, JsonObject> videos = new LinkedHashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<JsonObject> prizes = new ArrayList<>();
    private final List<JsonObject> music = new ArrayList<>();
    /** The last sign-in code sent to each phone. */
    private final Map<String, String> codesSent = new LinkedHashMap<>();
    /**
     * Unseeded, used for sign-in codes and lottery draws, so a test reads a code back with
     * lastCodeSentTo instead of predicting it.
     */
    private final Random random = new Random();
    /**
     * The uid newUser hands out next; the constructor lifts it past the highest seeded uid, so a
     * new user never takes a seeded one.
     */
    private long nextUid = 1;
    /**
     * Empty until setBaseUrl, and url() prefixes it, so before then "/img/a.png" would come out as
     * "img/a.png".
     */
    private String baseUrl = "";

    /** A user of the app and everything the server keeps for them. */
    public static final class User {
        public long uid;
        public String openid;
        public String appOpenid;
        public String nickname;
        public String headimgurl;
        public String pureTel;
        public boolean isGuarder;
        /**
         * Set together with cityCode by becomeGuarder; authorInfo shows an empty dialect name when
         * no seeded dialect has this id.
         */
        public int dialectId;
        public String cityCode;
        public String introduce;
        public String imgUrl;
        public long totalScore;
        /**
         * Lottery chances left: addScore adds redNum for each multiple of scoreNum crossed, and
         * draw takes one per spin.
         */
        public long lotteryNum;
        /**
         * Cash balance: cash prizes in draw raise it, withdraw lowers it and keeps it rounded to
         * cents.
         */
        public double money;
        /**
         * Null until signedIn; userByCredentials needs both token and sig to match, so a seeded
         * user can call only public paths until it signs in.
         */
        public String token;
        public String sig;
        /** The uid of the user who invited this one, 0 for none. */
        public long invitedBy;
        /**
         * Dialect ids of the user's channel list in display order; becomeGuarder puts the guarded
         * dialect first.
         */
        public final List<Integer> channels = new ArrayList<>();
        /**
         * Ids of videos the user praised; being a set, praising twice counts once.
         */
        public final Set<Long> likes = new LinkedHashSet<>();
        /**
         * Uids the user follows, in the order followed, which is also the order followedVideos
         * lists authors in.
         */
        public final Set<Long> following = new LinkedHashSet<>();
        /**
         * Card count per prize id: each card prize won in draw adds one, convertPrize spends them.
         */
        public final Map<String, Integer> cards = new LinkedHashMap<>();
        /**
         * Newest first, because addScore inserts at index 0; scoreOn and taskList match entries by
         * the date prefix of created_at.
         */
        public final List<JsonObject> scoreHistory = new ArrayList<>();
        /**
         * This and the next two lists also take new records at the front, so index 0 is the
         * latest; seeded exchanges keep data order.
         */
        public final List<JsonObject> lotteries = new ArrayList<>();
        public final List<JsonObject> exchanges = new ArrayList<>();
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public final List<JsonObject> uploadRewards = new ArrayList<>();
    }

    /**
     * Copies each top-level array of the data into the maps and lists. Every key read with get
     * must be present or loading throws; only invited_by may be left out, giving 0. Seeded users
     * start with no token, score history, lottery wins or withdrawals.
     */
    private Store(JsonObject data) {
        settings = data.getAsJsonObject("settings");
        data.getAsJsonArray("wechatAccounts").forEach(e -> wechatAccounts.add(e.getAsJsonObject()));
        data.getAsJsonArray("provinces").forEach(e -> provinces.add(e.getAsJsonObject()));
        data.getAsJsonArray("dialects").forEach(e -> dialects.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        data.getAsJsonArray("videos").forEach(e -> videos.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject()));
        data.getAsJsonArray("tasks").forEach(e -> tasks.add(e.getAsJsonObject()));
        data.getAsJsonArray("prizes").forEach(e -> prizes.add(e.getAsJsonObject()));
        data.getAsJsonArray("music").forEach(e -> music.add(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.uid = u.get("uid").getAsLong();
            user.openid = u.get("openid").getAsString();
            user.appOpenid = u.get("app_openid").getAsString();
            user.nickname = u.get("nickname").getAsString();
            user.headimgurl = u.get("headimgurl").getAsString();
            user.pureTel = u.get("pure_tel").getAsString();
            user.isGuarder = u.get("is_guarder").getAsBoolean();
            user.dialectId = u.get("dialect_id").getAsInt();
            user.cityCode = u.get("city_code").getAsString();
            user.introduce = u.get("introduce").getAsString();
            user.imgUrl = u.get("img_url").getAsString();
            user.totalScore = u.get("totalScore").getAsLong();
            user.lotteryNum = u.get("lotteryNum").getAsLong();
            user.money = u.get("money").getAsDouble();
            user.invitedBy = u.has("invited_by") ? u.get("invited_by").getAsLong() : 0;
            u.getAsJsonArray("channels").forEach(c -> user.channels.add(c.getAsInt()));
            u.getAsJsonArray("likes").forEach(c -> user.likes.add(c.getAsLong()));
            u.getAsJsonArray("following").forEach(c -> user.following.add(c.getAsLong()));
            u.getAsJsonArray("exchanges").forEach(c -> user.exchanges.add(c.getAsJsonObject()));
            u.getAsJsonArray("uploadRewards").forEach(c -> user.uploadRewards.add(c.getAsJsonObject()));
            users.put(user.uid, user);
            // Keeps nextUid one past the highest uid seen, whatever the order: seeded uids 7 then
            // 3 give 8.
            nextUid = Math.max(nextUid, user.uid + 1);
        }
    }

    /**
     * Reads the whole file as UTF-8; the JSON root must be an object, else getAsJsonObject throws.
     */
    static Store load(Path file) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /**
     * Called by StandInServer once the port is known. The rewrite is in place and touches only
     * paths starting with "/", so stored avatars become absolute URLs, and users that login later
     * makes from an account get the absolute URL too.
     */
    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // The avatars are served here too: their paths in the data become this server's URLs.
        users.values().forEach(u -> u.headimgurl = url(u.headimgurl));
        wechatAccounts.forEach(a -> a.addProperty("headimgurl", url(a.get("headimgurl").getAsString())));
    }

    /** The server's settings (data.json "settings"), for a test to set up what the server answers. */
    public synchronized JsonObject settings() {
        // Returns the live object, not a copy: what a test changes here is what later answers
        // read.
        return settings;
    }

    String signKey() {
        // The key StandInServer.sign appends as key=..., also used by signedIn to make each user's
        // sig.
        return settings.get("signKey").getAsString();
    }

    static boolean isPublic(String path) {
        // Exact match on the path with its leading slashes stripped; the query string is not part
        // of it.
        return PUBLIC.contains(path);
    }

    public synchronized User userByOpenid(String openid) {
        // Linear search, first match in users' order, null if none; answer also calls it while
        // holding the lock, which Java's reentrant monitors allow.
        return users.values().stream().filter(u -> u.openid.equals(openid)).findFirst().orElse(null);
    }

    /**
     * Both header values must match the pair signedIn stored; a missing header gives null, which
     * StandInServer answers with 401.
     */
    synchronized User userByCredentials(String token, String sig) {
        if (token == null || sig == null) {
            return null;
        }
        return users.values().stream().filter(u -> token.equals(u.token) && sig.equals(u.sig)).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- the app's endpoints

    synchronized JsonObject answer(String path, Map<String, JsonElement> p, User user) {
        // StandInServer passes a user for every path not in PUBLIC, and no public case reads it,
        // so user is non-null wherever a case uses it. Missing parameters read as "" through str
        // or as the given default through num; a path not listed returns null, which the server
        // turns into 404.
        switch (path) {
            case "app/login/wxNew": return login(str(p, "code"));
            case "app/login/sendCode": return sendCode(str(p, "phone"));
            case "app/login/checkCode": return checkCode(str(p, "phone"), str(p, "code"));
            case "home/dialectguarder/choosedialect": return chooseDialect(str(p, "code"));
            case "home/dialectguarder/add": return becomeGuarder(user, str(p, "dialect_id"), str(p, "city_code"));
            case "home/dialect/moreGuarderDialect": return moreDialects(user, str(p, "dialect_id"));
            case "app/channel/edit": return editChannels(user, str(p, "add"), str(p, "del"));
            case "app/channel/headList": return ok(channels(user));
            // page and size default to 1 and 10; num truncates, so a page of "2.9" means 2.
            case "home/video/getRecommentVideo": return recommend(user, str(p, "dialectId"), num(p, "page", 1), num(p, "size", 10));
            case "home/dialect/list": return ok(categories());
            case "home/user_attention/authorInfo": return authorInfo(user, str(p, "openid"));
            case "home/user_attention/addAttention": return follow(user, str(p, "openid"), true);
            case "home/user_attention/cancelAttention": return follow(user, str(p, "openid"), false);
            // Sets the caller's own introduction; a missing parameter sets it to empty.
            case "home/user_attention/editIntroduce": user.introduce = str(p, "introduce"); return ok(null);
            case "home/user_attention/userVideo": return userVideos(user, str(p, "openid"), num(p, "page", 1), num(p, "size", 10));
            // The openid names whose likes to list; an unknown one gives a null owner and so a
            // failure answer.
            case "home/user_attention/userLikeVideo": return likedVideos(user, userByOpenid(str(p, "openid")), num(p, "page", 1), num(p, "size", 10));
            case "home/user_attention/attentionVideoList": return followedVideos(user, num(p, "page", 1), num(p, "size", 10));
            case "home/index/getPraiseVideoList": return likedVideos(user, user, num(p, "page", 1), num(p, "size", 10));
            case "home/score/index": return guardIndex(user);
            case "home/mywallet/guarderTaskList": return ok(taskList(user));
            // Pages the score history newest first, 20 to a page by default.
            case "home/score/scoreHistory": return ok(one("list", page(user.scoreHistory, num(p, "page", 1), num(p, "size", 20))));
            case "home/index/readSpecialVideo": return rewardVideo(user);
            case "api/app/lottery/index": return lotteryIndex(user);
            case "api/app/lottery/new_lottery": return draw(user);
            case "api/app/lottery/myGoods": return ok(myGoods(user));
            // These two read pageNum rather than page, page with a fixed size of 10, and add
            // totalCount.
            case "api/app/lottery/prizeHistory": return ok(pageWithTotal(user.exchanges, num(p, "pageNum", 1), 10));
            case "api/app/lottery/history": return ok(pageWithTotal(user.lotteries, num(p, "pageNum", 1), 10));
            case "home/user_video/getRewardList": return ok(array(user.uploadRewards));
            case "home/friend/friendList": return ok(one("list", friends(user)));
            case "home/user_video/index": return ok(invitedUploads(user));
            case "api/site/mywallet/getMyWalletInfo": return ok(wallet(user));
            // Uses the double overload of num, so "12.5" stays 12.5; a missing or unreadable
            // amount becomes 0.0, which withdraw refuses.
            case "api/site/mywallet/withdrawalNew": return withdraw(user, num(p, "money", 0.0));
            case "api/site/mywallet/expendHistory": return ok(page(user.withdrawals, num(p, "page", 1), num(p, "size", 20)));
            case "home/userProduct/index": return ok(one("data", ownWorks(user, num(p, "page", 1), num(p, "size", 10))));
            case "home/userProduct/getPlayUrl": return playUrl(user, str(p, "zm_vid"));
            // Only status "1" praises; any other value, a missing one included, withdraws the
            // praise.
            case "home/video/video_praise": return praise(user, str(p, "vid"), "1".equals(str(p, "status")));
            case "home/video/complaint": return complaint(user, str(p, "vid"));
            case "home/background/index": return ok(one("list", musicList()));
            case "home/background/useList": return ok(one("list", new JsonArray()));
            case "app/version/index": return state(version());
            case "calendar/prize/popupLotteryNum": return state(popup(user));
            case "calendar/prize/conversionPrize": return convertPrize(user, str(p, "prizeId"), str(p, "telephone"), str(p, "address"), str(p, "userName"));
            // Exchanges are kept newest first, so index 0 is the latest; with none, state leaves
            // data out.
            case "calendar/prize/getRecentlyConversionRecord": return state(user.exchanges.isEmpty() ? null : user.exchanges.get(0));
            case "calendar/share/weixinUrl": return state(one("shareUrl", baseUrl + "share/" + user.uid));
            case "calendar/popup/cityTop": return state(cityTop(user));
            case "api/app/video/list": return state(videoList(num(p, "page", 1), num(p, "size", 10)));
            default: return null;
        }
    }

    /** A WeChat code stands for a WeChat account; the account's user is found, or made. */
    private JsonObject login(String code) {
        // Only a code listed in the data's wechatAccounts signs in; codes are not used up, so the
        // same code signs in again and gets a fresh token.
        JsonObject account = wechatAccounts.stream().filter(a -> a.get("code").getAsString().equals(code)).findFirst().orElse(null);
        if (account == null) {
            return fail("微信授权失败，请重新登录");
        }
        User user = userByOpenid(account.get("openid").getAsString());
        // A first sign-in makes a user with no phone; later sign-ins find that user again by the
        // account's openid.
        if (user == null) {
            user = newUser(account.get("openid").getAsString(), account.get("app_openid").getAsString(), account.get("nickname").getAsString(), account.get("headimgurl").getAsString(), "");
        }
        return signedIn(user);
    }

    /** The carrier's part (the SMS) aside: a fresh 6-digit code for a valid phone, kept as the last sent to it. */
    private JsonObject sendCode(String phone) {
        // Eleven digits: a 1, then 3 to 9, then nine more; a missing phone reads as "" and fails
        // here.
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("请输入正确手机号");
        }
        // Zero-padded to six digits, e.g. 4521 gives "004521"; a new code replaces the one sent
        // before.
        codesSent.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        JsonObject answer = ok(null);
        answer.addProperty("msg", "验证码已发送");
        return answer;
    }

    /** The code a phone would show: the last one sent to it, or null. */
    public synchronized String lastCodeSentTo(String phone) {
        return codesSent.get(phone);
    }

    /** The right code signs in the user of the phone (made on first sign-in), as the WeChat sign-in does. */
    private JsonObject checkCode(String phone, String code) {
        // An empty code always fails; otherwise it must equal the last code sent to this phone,
        // and a phone with no code gives null, which never matches.
        if (code.isEmpty() || !code.equals(codesSent.get(phone))) {
            return fail("验证码错误");
        }
        // Finds the phone's user whether seeded or made by an earlier check, so one phone keeps
        // one user.
        User user = users.values().stream().filter(u -> u.pureTel.equals(phone)).findFirst().orElse(null);
        if (user == null) {
            // The phone passed sendCode's eleven-digit check to get a code, so substring(7) is its
            // last four digits, e.g. 13812345678 gives 5678.
            user = newUser("phone-openid-" + phone, "phone-app-openid-" + phone, "用户" + phone.substring(7), "", phone);
        }
        return signedIn(user);
    }

    /**
     * Registers the user under a fresh uid; guardian flag, dialect, scores and balance keep Java's
     * defaults (false, 0), and the text fields handlers read are set to empty so none is null.
     */
    private User newUser(String openid, String appOpenid, String nickname, String headimgurl, String phone) {
        User user = new User();
        user.uid = nextUid++;
        user.openid = openid;
        user.appOpenid = appOpenid;
        user.nickname = nickname;
        user.headimgurl = headimgurl;
        user.pureTel = phone;
        user.cityCode = "";
        user.introduce = "";
        user.imgUrl = "";
        users.put(user.uid, user);
        return user;
    }

    /** New credentials for the user, and the sign-in answer (loginStatus 5) that carries them with the profile. */
    private JsonObject signedIn(User user) {
        // Each sign-in replaces the token, so the user's older credentials stop matching
        // userByCredentials.
        user.token = UUID.randomUUID().toString();
        // The sig is StandInServer.sign over the single pair token=..., i.e. the upper-case hex
        // MD5 of "token=<token>&key=<signKey>".
        user.sig = StandInServer.sign(Map.of("token", user.token), signKey());
        JsonObject info = new JsonObject();
        info.addProperty("openid", user.openid);
        info.addProperty("app_openid", user.appOpenid);
        info.addProperty("pure_tel", user.pureTel);
        info.addProperty("nickname", user.nickname);
        info.addProperty("headimgurl", user.headimgurl);
        info.addProperty("uid", user.uid);
        info.addProperty("is_guarder", user.isGuarder);
        JsonObject data = new JsonObject();
        // Every sign-in answer sends loginStatus 5; the token and sig sent here are what later
        // requests must carry in the app-zm-token and app-zm-sig headers.
        data.addProperty("loginStatus", 5);
        data.addProperty("appZmToken", user.token);
        data.addProperty("appZmSig", user.sig);
        data.add("info", info);
        return ok(data);
    }

    private JsonObject chooseDialect(String code) {
        // findDistrict returns province, city and district in that order; the district's dialects
        // array holds ids of the dialects map, and dialectJson reads each without a check.
        JsonObject[] found = findDistrict(code);
        if (found == null) {
            return fail("暂无该地区的方言");
        }
        JsonArray list = new JsonArray();
        found[2].getAsJsonArray("dialects").forEach(id -> list.add(dialectJson(id.getAsInt())));
        JsonObject area = new JsonObject();
        area.addProperty("areaImg", url(found[2].get("areaImg").getAsString()));
        area.addProperty("desc", found[2].get("desc").getAsString());
        // topArea carries the province name and parentArea the city name, both under the key city.
        area.add("topArea", one("city", found[0].get("name").getAsString()));
        area.add("parentArea", one("city", found[1].get("name").getAsString()));
        JsonObject data = new JsonObject();
        data.add("dialectList", list);
        data.add("countyArea", area);
        return ok(data);
    }

    private JsonObject becomeGuarder(User user, String dialectId, String cityCode) {
        JsonObject[] found = findDistrict(cityCode);
        int id = toInt(dialectId);
        // The dialect must be listed for that district; an unreadable dialect_id becomes -1
        // through toInt and is never listed. contains compares JSON values, so the ids in the data
        // must be numbers, as a string "3" would not equal 3.
        boolean spoken = found != null && found[2].getAsJsonArray("dialects").contains(new com.google.gson.JsonPrimitive(id));
        if (!spoken) {
            return fail("该地区没有这种方言");
        }
        // Only the first time a user becomes a guardian earns guarderScore, recorded as type 0;
        // switching dialect later earns nothing.
        if (!user.isGuarder) {
            addScore(user, settings.get("guarderScore").getAsInt(), 0, "成为守护者", "守护家乡方言");
        }
        user.isGuarder = true;
        user.dialectId = id;
        user.cityCode = cityCode;
        if (!user.channels.contains(id)) {
            // Inserted at the front so the guarded dialect leads the channel list; if it is
            // already there, its place is kept.
            user.channels.add(0, id);
        }
        JsonObject dialect = dialects.get(id);
        // Answers parentName and name joined by a hyphen, e.g. parent "A" and name "B" give "A-B".
        return ok(one("dialectInfo", dialect.get("parentName").getAsString() + "-" + dialect.get("name").getAsString()));
    }

    /**
     * Offers every seeded dialect except the given one and those already in the user's channels,
     * with ids as strings; e.g. dialects 1 to 4, channels [2] and dialect_id 1 leave 3 and 4.
     */
    private JsonObject moreDialects(User user, String dialectId) {
        JsonArray list = new JsonArray();
        for (int id : dialects.keySet()) {
            if (id != toInt(dialectId) && !user.channels.contains(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(id));
                item.addProperty("name", dialects.get(id).get("name").getAsString());
                list.add(item);
            }
        }
        return ok(one("data", list));
    }

    /**
     * Adds before it deletes, so an id in both add and del ends up removed. Ids that are not
     * seeded dialects, or already in the list, are skipped on add, which keeps channels() lookups
     * from missing.
     */
    private JsonObject editChannels(User user, String add, String del) {
        for (int id : idsOf(add)) {
            if (dialects.containsKey(id) && !user.channels.contains(id)) {
                user.channels.add(id);
            }
        }
        for (int id : idsOf(del)) {
            // Integer.valueOf makes this remove(Object), dropping the value; remove(int) would
            // drop by index.
            user.channels.remove(Integer.valueOf(id));
        }
        return ok(channels(user));
    }

    /**
     * add and del arrive as JSON array text: str renders an array from a JSON body as its text,
     * and a form value is text already. Elements may be numbers or objects with a string
     * dialect_id, e.g. [3,{"dialect_id":"5"}] gives [3, 5]. Null or empty gives no ids; text that
     * is not an array makes getAsJsonArray throw, which the server answers with 500.
     */
    private List<Integer> idsOf(String json) {
        List<Integer> ids = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return ids;
        }
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            ids.add(e.isJsonObject() ? toInt(e.getAsJsonObject().get("dialect_id").getAsString()) : e.getAsInt());
        }
        return ids;
    }

    /**
     * Looks up each id's name without a check, so every id in user.channels must be a seeded
     * dialect.
     */
    private JsonArray channels(User user) {
        JsonArray list = new JsonArray();
        for (int id : user.channels) {
            JsonObject item = new JsonObject();
            item.addProperty("dialect_id", String.valueOf(id));
            item.addProperty("dialect_name", dialects.get(id).get("name").getAsString());
            list.add(item);
        }
        return list;
    }

    /**
     * An unreadable or unknown dialectId fails; otherwise the approved videos of that dialect are
     * paged in data order. subDialect.id echoes the text the client sent, not the parsed number.
     */
    private JsonObject recommend(User user, String dialectId, int page, int size) {
        int id = toInt(dialectId);
        if (!dialects.containsKey(id)) {
            return fail("没有这种方言");
        }
        List<JsonObject> items = new ArrayList<>();
        videos.values().stream().filter(v -> v.get("dialect_id").getAsInt() == id && approved(v)).forEach(v -> items.add(videoItem(v, user)));
        JsonObject sub = new JsonObject();
        sub.addProperty("id", dialectId);
        sub.addProperty("name", dialects.get(id).get("name").getAsString());
        JsonObject data = new JsonObject();
        data.add("subDialect", sub);
        data.add("data", page(items, page, size));
        return ok(data);
    }

    /** The dialect columns of the category search, one a dialect: a column opens its dialect's videos by id. */
    private JsonArray categories() {
        JsonArray list = new JsonArray();
        for (int id : dialects.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(id));
            item.addProperty("name", dialects.get(id).get("name").getAsString());
            list.add(item);
        }
        return list;
    }

    /**
     * praise_num sums praise over all the author's videos whatever their status, while
     * self_video_num counts approved ones only. fans_num counts users whose following holds the
     * author's uid, and city_name is the city, not the district, of the author's cityCode, empty
     * when no district matches.
     */
    private JsonObject authorInfo(User viewer, String openid) {
        User author = userByOpenid(openid);
        if (author == null) {
            return fail("用户不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("openid", author.openid);
        info.addProperty("img_url", url(author.imgUrl));
        info.addProperty("headimgurl", author.headimgurl);
        info.addProperty("nickname", author.nickname);
        info.addProperty("introduce", author.introduce);
        info.addProperty("dialect_name", dialects.containsKey(author.dialectId) ? dialects.get(author.dialectId).get("name").getAsString() : "");
        JsonObject[] district = findDistrict(author.cityCode);
        info.addProperty("city_name", district == null ? "" : district[1].get("name").getAsString());
        info.addProperty("praise_num", videosOf(author).stream().mapToInt(v -> v.get("praise").getAsInt()).sum());
        info.addProperty("attention_num", author.following.size());
        info.addProperty("fans_num", users.values().stream().filter(u -> u.following.contains(author.uid)).count());
        info.addProperty("self_video_num", videosOf(author).stream().filter(Store::approved).count());
        info.addProperty("like_video_num", author.likes.size());
        // viewer is non-null here, since this path is not public.
        info.addProperty("is_attention", viewer.following.contains(author.uid));
        return ok(one("author_info", info));
    }

    private JsonObject follow(User user, String openid, boolean follow) {
        User author = userByOpenid(openid);
        // Following oneself is refused; following is a set, so following twice or unfollowing
        // someone not followed still answers ok and changes nothing.
        if (author == null || author == user) {
            return fail(author == null ? "用户不存在" : "不能关注自己");
        }
        if (follow) {
            user.following.add(author.uid);
        } else {
            user.following.remove(author.uid);
        }
        return ok(null);
    }

    /**
     * Only the author's approved videos, with is_self and is_attention worked out for the viewer;
     * user_info describes the author.
     */
    private JsonObject userVideos(User viewer, String openid, int page, int size) {
        User author = userByOpenid(openid);
        if (author == null) {
            return fail("用户不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        videosOf(author).stream().filter(Store::approved).forEach(v -> items.add(videoItem(v, viewer)));
        return ok(videoPage(author, items, page, size));
    }

    /** The videos of the users [viewer] follows, author by author. */
    private JsonObject followedVideos(User viewer, int page, int size) {
        // Authors come in the order they were followed, each with their approved videos in data
        // order; a uid with no user is skipped. Here user_info describes the viewer.
        List<JsonObject> items = new ArrayList<>();
        for (long uid : viewer.following) {
            User author = users.get(uid);
            if (author != null) {
                videosOf(author).stream().filter(Store::approved).forEach(v -> items.add(videoItem(v, viewer)));
            }
        }
        return ok(videoPage(viewer, items, page, size));
    }

    /**
     * Unlike the other video lists, liked videos are not filtered by approval; ids no longer in
     * videos are skipped, and the order is the order of praising.
     */
    private JsonObject likedVideos(User viewer, User owner, int page, int size) {
        if (owner == null) {
            return fail("用户不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (long id : owner.likes) {
            if (videos.containsKey(id)) {
                items.add(videoItem(videos.get(id), viewer));
            }
        }
        return ok(videoPage(owner, items, page, size));
    }

    /**
     * is_all tells whether this page reaches the end: 25 items at page 3 and size 10 give 30 >=
     * 25, true; page 2 gives 20 >= 25, false.
     */
    private JsonObject videoPage(User owner, List<JsonObject> items, int page, int size) {
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("name", owner.nickname);
        userInfo.addProperty("dialect_id", owner.dialectId);
        JsonObject data = new JsonObject();
        data.addProperty("is_all", page * size >= items.size());
        data.add("user_info", userInfo);
        data.add("data", page(items, page, size));
        return data;
    }

    /**
     * Sends scores as strings. totalIncome sums every history entry and todayScore only today's;
     * totalScore can exceed totalIncome, because it also holds the seeded starting score.
     */
    private JsonObject guardIndex(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("totalScore", String.valueOf(user.totalScore));
        data.addProperty("totalIncome", String.valueOf(user.scoreHistory.stream().mapToLong(h -> h.get("score").getAsLong()).sum()));
        data.addProperty("todayScore", String.valueOf(scoreOn(user, today())));
        JsonObject tips = new JsonObject();
        tips.addProperty("scoreNum", settings.get("scoreNum").getAsInt());
        tips.addProperty("redNum", settings.get("redNum").getAsInt());
        data.add("tipsConfig", tips);
        JsonArray chart = new JsonArray();
        // Seven points, oldest first, from six days ago to today; each day is found by stepping
        // back 86,400,000 ms per day from now and formatting in the JVM's default time zone.
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
            JsonObject point = new JsonObject();
            point.addProperty("date", date);
            point.addProperty("score", scoreOn(user, date));
            chart.add(point);
        }
        data.add("sevenDayChart", chart);
        return ok(data);
    }

    /**
     * Matches entries by the yyyy-MM-dd prefix of their "yyyy-MM-dd HH:mm:ss" created_at, so it
     * sums one calendar day in the default time zone.
     */
    private long scoreOn(User user, String date) {
        return user.scoreHistory.stream().filter(h -> h.get("created_at").getAsString().startsWith(date)).mapToLong(h -> h.get("score").getAsLong()).sum();
    }

    /**
     * A task shows status 1 once a history entry of the same type was added today; each task is
     * copied so the status never lands in the shared task data.
     */
    private JsonArray taskList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject task : tasks) {
            JsonObject item = task.deepCopy();
            // becomeGuarder records type 0, so a task of type 0 shows done on the day a user
            // becomes a guardian.
            boolean done = user.scoreHistory.stream().anyMatch(h -> h.get("type").getAsInt() == task.get("type").getAsInt()
                    && h.get("created_at").getAsString().startsWith(today()));
            item.addProperty("status", done ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** The reward video was watched: its score is added, and each full scoreNum earns redNum chances. */
    private JsonObject rewardVideo(User user) {
        // Needs a task of type 2 in the data, else orElseThrow throws and the server answers 500;
        // each call adds the task's score once more.
        JsonObject task = tasks.stream().filter(t -> t.get("type").getAsInt() == 2).findFirst().orElseThrow();
        addScore(user, task.get("score").getAsInt(), 2, task.get("title").getAsString(), task.get("desc").getAsString());
        return ok(null);
    }

    /**
     * Chances come from crossing multiples of scoreNum, counted with integer division: with
     * scoreNum 100 and redNum 2, going from 90 to 120 gives 120/100 - 90/100 = 1, so lotteryNum
     * rises by 2. scoreNum must not be 0.
     */
    private void addScore(User user, int score, int type, String typeTxt, String typeSubTxt) {
        long scoreNum = settings.get("scoreNum").getAsLong();
        long before = user.totalScore / scoreNum;
        user.totalScore += score;
        user.lotteryNum += (user.totalScore / scoreNum - before) * settings.get("redNum").getAsLong();
        JsonObject entry = new JsonObject();
        entry.addProperty("typeTxt", typeTxt);
        entry.addProperty("typeSubTxt", typeSubTxt);
        entry.addProperty("created_at", now());
        entry.addProperty("score", score);
        entry.addProperty("type", type);
        user.scoreHistory.add(0, entry);
    }

    /**
     * The users whose invitedBy is this uid, in users' order; only seeded users can have one,
     * since newUser leaves it at 0.
     */
    private List<User> invitedBy(User user) {
        List<User> friends = new ArrayList<>();
        for (User u : users.values()) {
            if (u.invitedBy == user.uid) {
                friends.add(u);
            }
        }
        return friends;
    }

    /** The invited friends: the guard score their reading gave today, up to the daily cap. */
    private JsonArray friends(User user) {
        int max = settings.get("friendReadMaxScore").getAsInt();
        JsonArray list = new JsonArray();
        for (User friend : invitedBy(user)) {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", friend.nickname);
            item.addProperty("headimgurl", friend.headimgurl);
            item.addProperty("maxScore", max);
            // Capped at friendReadMaxScore: a friend with 80 today under a cap of 50 shows 50.
            item.addProperty("todayScore", Math.min(max, scoreOn(friend, today())));
            list.add(item);
        }
        return list;
    }

    /** The invited friends' approved uploads, up to the cap, and the reward each earned the user. */
    private JsonArray invitedUploads(User user) {
        int max = settings.get("inviteUploadMaxNum").getAsInt();
        double reward = settings.get("inviteUploadReward").getAsDouble();
        JsonArray list = new JsonArray();
        for (User friend : invitedBy(user)) {
            // e.g. a cap of 5, seven approved uploads and a reward of 1.5 give video_num 5 and
            // money "7.50".
            int approvedNum = (int) Math.min(max, videosOf(friend).stream().filter(Store::approved).count());
            JsonObject item = new JsonObject();
            item.addProperty("nickname", friend.nickname);
            item.addProperty("headimgurl", friend.headimgurl);
            item.addProperty("max_num", max);
            item.addProperty("video_num", approvedNum);
            item.addProperty("money", String.format(Locale.ROOT, "%.2f", approvedNum * reward));
            list.add(item);
        }
        return list;
    }

    /**
     * redOpenList names every win of every user, users in users' order and each one's wins newest
     * first; the tips show the settings' lotteryNum, not the user's own.
     */
    private JsonObject lotteryIndex(User user) {
        JsonArray winners = new JsonArray();
        for (User u : users.values()) {
            for (JsonObject win : u.lotteries) {
                winners.add(one("txt", u.nickname + " 抽中了 " + win.get("prizeName").getAsString()));
            }
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("scoreNum", settings.get("scoreNum").getAsInt());
        tips.addProperty("lotteryNum", settings.get("lotteryNum").getAsInt());
        JsonObject data = new JsonObject();
        data.add("redOpenList", winners);
        data.addProperty("totalScore", user.totalScore);
        data.addProperty("lotteryNum", user.lotteryNum);
        data.add("tipsConfig", tips);
        data.addProperty("roll_bg", url("/img/lottery/roll_bg.png"));
        return ok(data);
    }

    /** One spin: takes a chance, draws a prize by weight, and records the win. */
    private JsonObject draw(User user) {
        if (user.lotteryNum <= 0) {
            return fail("抽奖次数不足");
        }
        user.lotteryNum--;
        // Weighted pick: weights 5, 3 and 2 total 10; a pick of 6 leaves 1 after the first prize
        // and -2 after the second, so the second wins. nextInt needs a positive total, so the
        // prizes must carry positive weights.
        int total = prizes.stream().mapToInt(p -> p.get("weight").getAsInt()).sum();
        int pick = random.nextInt(total);
        JsonObject prize = prizes.get(0);
        for (JsonObject p : prizes) {
            pick -= p.get("weight").getAsInt();
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        String id = prize.get("id").getAsString();
        String money = ""; // a card prize has no amount: the records show its count
        // The prize named by settings.cashPrizeId adds its money to the balance; any other prize
        // adds one card of its id.
        if (id.equals(settings.get("cashPrizeId").getAsString())) {
            double amount = prize.get("money").getAsDouble();
            user.money += amount;
            money = String.format(Locale.ROOT, "%.2f", amount);
        } else {
            user.cards.merge(id, 1, Integer::sum);
        }
        JsonObject win = new JsonObject();
        // Ids count up from 1 with the number of wins, while the list itself stays newest first.
        win.addProperty("id", String.valueOf(user.lotteries.size() + 1));
        win.addProperty("prizeId", id);
        win.addProperty("prizeName", prize.get("name").getAsString());
        win.addProperty("img_url", url(prize.get("icon_gift_path").getAsString()));
        win.addProperty("money", money);
        win.addProperty("num", 1);
        win.addProperty("created_at", now());
        user.lotteries.add(0, win);
        // The answer's copy gets status and msg, which stay out of the stored record.
        JsonObject item = win.deepCopy();
        item.addProperty("status", 0);
        item.addProperty("msg", "");
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalScore", user.totalScore);
        // redNum here is the chances left after this spin.
        data.addProperty("redNum", user.lotteryNum);
        data.addProperty("successNum", 1);
        return ok(data);
    }

    /**
     * One entry per prize in data order with the user's card count for it; only the cash prize
     * carries the balance as money.
     */
    private JsonArray myGoods(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject prize : prizes) {
            String id = prize.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("money", id.equals(settings.get("cashPrizeId").getAsString()) ? user.money : 0.0);
            item.addProperty("picturePath", url(prize.get("picturePath").getAsString()));
            item.addProperty("cardNumber", user.cards.getOrDefault(id, 0));
            item.addProperty("requiredGiftCardNumber", prize.get("requiredGiftCardNumber").getAsInt());
            item.addProperty("row", prize.get("row").getAsInt());
            item.addProperty("column", prize.get("column").getAsInt());
            item.addProperty("name", prize.get("name").getAsString());
            item.addProperty("icon_gift_path", url(prize.get("icon_gift_path").getAsString()));
            list.add(item);
        }
        return list;
    }

    /** A prize whose cards the user holds in full is exchanged: the cards are spent and the exchange recorded. */
    private JsonObject convertPrize(User user, String prizeId, String telephone, String address, String userName) {
        // Answers in the state form. Unknown ids and the cash prize cannot be exchanged; otherwise
        // e.g. 5 cards held with 3 required leave 2, while 2 held fail and keep them.
        JsonObject prize = prizes.stream().filter(p -> p.get("id").getAsString().equals(prizeId)).findFirst().orElse(null);
        if (prize == null || prizeId.equals(settings.get("cashPrizeId").getAsString())) {
            return stateFail("该奖品不能兑换");
        }
        int required = prize.get("requiredGiftCardNumber").getAsInt();
        if (user.cards.getOrDefault(prizeId, 0) < required) {
            return stateFail("卡片不足，无法兑换");
        }
        user.cards.merge(prizeId, -required, Integer::sum);
        JsonObject exchange = new JsonObject();
        // Ids count up like draw's wins; the record goes to the front, which
        // getRecentlyConversionRecord reads.
        exchange.addProperty("id", String.valueOf(user.exchanges.size() + 1));
        exchange.addProperty("prizeId", prizeId);
        exchange.addProperty("prizeName", prize.get("name").getAsString());
        exchange.addProperty("img_url", url(prize.get("icon_gift_path").getAsString()));
        exchange.addProperty("created_at", now());
        exchange.addProperty("status", "待发货");
        exchange.addProperty("address", address);
        exchange.addProperty("userName", userName);
        exchange.addProperty("telephone", telephone);
        user.exchanges.add(0, exchange);
        return state(exchange);
    }

    private JsonObject wallet(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_money", round(user.money));
        data.addProperty("tips", settings.get("walletTips").getAsString());
        data.add("withdrawal_list", settings.get("withdrawalList"));
        return data;
    }

    /** A withdrawal within the balance lowers it and is recorded; one above it is refused. */
    private JsonObject withdraw(User user, double money) {
        if (money <= 0) {
            return fail("请选择提现金额");
        }
        // The 1e-9 lets through an amount equal to the balance up to floating-point error.
        if (money > user.money + 1e-9) {
            return fail("余额不足，无法提现");
        }
        // Rounding keeps the balance in cents: 10.00 - 3.35 is a double just under 6.65, and round
        // makes it 6.65.
        user.money = round(user.money - money);
        JsonObject record = new JsonObject();
        record.addProperty("type", "提现");
        record.addProperty("nickname", user.nickname);
        record.addProperty("money", String.format(Locale.ROOT, "%.2f", money));
        record.addProperty("created_at", now());
        record.addProperty("status", "审核中");
        user.withdrawals.add(0, record);
        return ok(one("user_money", user.money));
    }

    /**
     * Lists every one of the user's videos, whatever its status; can_share is true only for
     * approved ones.
     */
    private JsonArray ownWorks(User user, int page, int size) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videosOf(user)) {
            JsonObject dialect = dialects.get(v.get("dialect_id").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("vid", v.get("id").getAsString());
            item.addProperty("zm_vid", v.get("id").getAsString());
            item.addProperty("title", v.get("title").getAsString());
            item.addProperty("cover", url(v.get("cover").getAsString()));
            item.addProperty("cover_url", url(v.get("cover").getAsString()));
            item.addProperty("status", v.get("status").getAsInt());
            item.addProperty("headimgurl", user.headimgurl);
            item.addProperty("nickname", user.nickname);
            item.addProperty("big_dialect_name", dialect.get("parentName").getAsString());
            item.addProperty("small_dialect_name", dialect.get("name").getAsString());
            item.addProperty("praise_num", v.get("praise").getAsString());
            item.addProperty("comment_count", v.get("comments").getAsString());
            item.addProperty("has_praise", user.likes.contains(v.get("id").getAsLong()));
            item.addProperty("can_share", approved(v));
            items.add(item);
        }
        return page(items, page, size);
    }

    /**
     * Only the video's author gets a play URL; an id that is not a number becomes -1 and fails
     * like someone else's video.
     */
    private JsonObject playUrl(User user, String zmVid) {
        JsonObject video = videos.get((long) toInt(zmVid));
        if (video == null || video.get("author").getAsLong() != user.uid) {
            return fail("作品不存在");
        }
        JsonObject answer = ok(null);
        answer.addProperty("zm_vid", zmVid);
        answer.addProperty("url", url(video.get("play").getAsString()));
        return answer;
    }

    private JsonObject praise(User user, String vid, boolean praise) {
        JsonObject video = videos.get((long) toInt(vid));
        if (video == null) {
            return fail("视频不存在");
        }
        long id = video.get("id").getAsLong();
        // Set add and remove report whether anything changed, so the praise count moves only when
        // the like really changes.
        if (praise && user.likes.add(id)) {
            video.addProperty("praise", video.get("praise").getAsInt() + 1);
        } else if (!praise && user.likes.remove(id)) {
            video.addProperty("praise", video.get("praise").getAsInt() - 1);
        }
        return ok(null);
    }

    private JsonObject complaint(User user, String vid) {
        JsonObject video = videos.get((long) toInt(vid));
        if (video == null || video.get("author").getAsLong() != user.uid) {
            return fail("作品不存在");
        }
        // appeals starts at 0 when absent and rises by one per complaint.
        video.addProperty("appeals", (video.has("appeals") ? video.get("appeals").getAsInt() : 0) + 1);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "申诉已提交，请等待审核");
        return answer;
    }

    /**
     * Copies each track so url() rewrites go into the answer and not the stored data.
     */
    private JsonArray musicList() {
        JsonArray list = new JsonArray();
        for (JsonObject m : music) {
            JsonObject item = m.deepCopy();
            item.addProperty("cover", url(m.get("cover").getAsString()));
            item.addProperty("url", url(m.get("url").getAsString()));
            list.add(item);
        }
        return list;
    }

    /**
     * A copy, so apkUrl is not written into settings; the download/ path it names is answered by
     * fileBytes.
     */
    private JsonObject version() {
        JsonObject data = settings.getAsJsonObject("appVersion").deepCopy();
        data.addProperty("apkUrl", baseUrl + "download/app.apk");
        return data;
    }

    private JsonObject popup(User user) {
        JsonObject data = new JsonObject();
        // popupType is 1 when the user has chances left, else 0.
        data.addProperty("popupType", user.lotteryNum > 0 ? 1 : 0);
        data.addProperty("lotteryNum", user.lotteryNum);
        data.add("vo", new JsonArray());
        return data;
    }

    private JsonObject cityTop(User user) {
        JsonObject data = new JsonObject();
        // Counts guardians over all users, whatever their city.
        long guardians = users.values().stream().filter(u -> u.isGuarder).count();
        data.addProperty("personNum", String.valueOf(guardians));
        data.addProperty("quotaNum", String.valueOf(user.lotteryNum));
        return data;
    }

    /**
     * A public path, so there are no viewer fields; total counts approved videos before paging,
     * and each one's author must be a known user.
     */
    private JsonObject videoList(int page, int size) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (!approved(v)) {
                continue;
            }
            User author = users.get(v.get("author").getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("id", v.get("id").getAsString());
            item.addProperty("title", v.get("title").getAsString());
            item.addProperty("cover", url(v.get("cover").getAsString()));
            item.addProperty("commentNum", v.get("comments").getAsInt());
            item.addProperty("praiseNum", v.get("praise").getAsInt());
            item.addProperty("author", author.nickname);
            item.addProperty("authorImg", author.headimgurl);
            item.addProperty("playUrl", url(v.get("play").getAsString()));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", page(items, page, size));
        data.addProperty("total", items.size());
        return data;
    }

    // ---------------------------------------------------------------- ads (answer from settings)

    static boolean isAd(String path) {
        // StandInServer checks these paths before the signature and credentials, so ad requests
        // need neither.
        return path.equals("ad/config") || path.equals("common/ip") || path.equals("mobads/v5/getAd.do") || path.startsWith("ad/track/");
    }

    /**
     * Answers in the ad service's form, an error object with code 200 and msg, not status or
     * state; any ad/track/ path gets an empty object.
     */
    synchronized JsonObject ad(String path, String body, String remoteAddress) {
        JsonObject ad = settings.getAsJsonObject("ad");
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 200);
        ok.addProperty("msg", "ok");
        JsonObject answer = new JsonObject();
        switch (path) {
            case "ad/config": {
                // The body must be a JSON object whose appid equals settings.ad.appKey as a JSON
                // value; a body that is not one throws, and the server answers 500.
                if (!ad.get("appKey").equals(JsonParser.parseString(body).getAsJsonObject().get("appid"))) {
                    JsonObject unknown = new JsonObject();
                    unknown.addProperty("code", 404);
                    unknown.addProperty("msg", "unknown app");
                    answer.add("error", unknown);
                    return answer;
                }
                JsonObject data = new JsonObject();
                for (String key : new String[]{"a", "b", "c", "d"}) {
                    data.add(key, ad.get(key));
                }
                data.add("posids", ad.get("posids"));
                answer.add("error", ok);
                answer.add("data", data);
                return answer;
            }
            case "common/ip": {
                JsonObject data = new JsonObject();
                // Reports the connecting address as the server saw it.
                data.addProperty("ip", remoteAddress);
                data.addProperty("type", 4);
                answer.add("error", ok);
                answer.add("data", data);
                return answer;
            }
            case "mobads/v5/getAd.do":
                return adAnswer(ad, body);
            default:
                return answer;
        }
    }

    /** An ad for a known slot key (media.mediaKey); errorCode 201000 (no ad) for any other. */
    private JsonObject adAnswer(JsonObject ad, String body) {
        // A body that is not JSON or lacks media.mediaKey leaves slot empty, which no entry
        // matches.
        String slot = "";
        try {
            slot = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("media").get("mediaKey").getAsString();
        } catch (RuntimeException ignored) {
            // no slot key: no ad
        }
        boolean known = false;
        for (Map.Entry<String, JsonElement> e : ad.getAsJsonObject("posids").entrySet()) {
            JsonArray ids = e.getValue().getAsJsonArray();
            // A slot is known when it equals the second element of any posids array, e.g. posids
            // {"s": ["p", "K"]} makes "K" known; the loop runs on past a match, and |= keeps it
            // true.
            known |= !slot.isEmpty() && ids.size() > 1 && ids.get(1).getAsString().equals(slot);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", UUID.randomUUID().toString());
        if (!known) {
            answer.addProperty("errorCode", 201000);
            return answer;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("creativeType", 2);
        meta.addProperty("interactionType", 1);
        meta.addProperty("landingUrl", baseUrl + "ad/track/landing");
        meta.addProperty("title", ad.get("adTitle").getAsString());
        meta.addProperty("desc", ad.get("adDesc").getAsString());
        // These URLs fall under img/, so isFile serves them as the PNG placeholder.
        meta.add("imageSrcs", strings(baseUrl + "img/ad/" + slot + ".png"));
        meta.add("iconSrcs", strings(baseUrl + "img/ad/" + slot + "_icon.png"));
        meta.addProperty("materialWidth", 640);
        meta.addProperty("materialHeight", 320);
        JsonArray tracking = new JsonArray();
        // Impression and click tracking both point back at ad/track/ on this server, which ad
        // answers.
        tracking.add(track(1, 0, baseUrl + "ad/track/imp"));
        tracking.add(track(0, 1, baseUrl + "ad/track/click"));
        JsonObject item = new JsonObject();
        item.addProperty("adslotId", slot);
        // Joins slot and requestId, e.g. "K-" followed by the UUID.
        item.addProperty("adKey", slot + "-" + answer.get("requestId").getAsString());
        item.addProperty("expireTime", 300);
        JsonArray metas = new JsonArray();
        metas.add(meta);
        item.add("materialMetas", metas);
        item.add("adTracking", tracking);
        JsonArray ads = new JsonArray();
        ads.add(item);
        answer.addProperty("errorCode", 0);
        answer.add("ads", ads);
        return answer;
    }

    private static JsonObject track(int event, int method, String url) {
        JsonObject t = new JsonObject();
        t.addProperty("trackingEventType", event);
        t.addProperty("methodType", method);
        t.add("trackingUrls", strings(url));
        return t;
    }

    // ---------------------------------------------------------------- files the answers name

    static boolean isFile(String path) {
        // StandInServer checks this first, so file paths need no signature or credentials.
        return path.startsWith("img/") || path.startsWith("video/") || path.startsWith("music/") || path.startsWith("download/") || path.startsWith("h5/");
    }

    static String fileType(String path) {
        if (path.startsWith("h5/")) {
            return "text/html; charset=utf-8";
        }
        // video/, music/ and download/ paths are all sent as application/octet-stream.
        return path.startsWith("img/") ? "image/png" : "application/octet-stream";
    }

    /** A placeholder: a one-pixel PNG for images, a web page titled with its path, the path's own bytes for other files. */
    static byte[] fileBytes(String path) {
        if (path.startsWith("h5/")) {
            return ("<html><head><title>" + path + "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return path.startsWith("img/") ? PNG : ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject[] findDistrict(String code) {
        // Walks provinces, then cities, then districts, comparing codes as strings; the first
        // match wins and null means no district has the code.
        for (JsonObject province : provinces) {
            for (JsonElement c : province.getAsJsonArray("cities")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    if (d.getAsJsonObject().get("code").getAsString().equals(code)) {
                        return new JsonObject[]{province, c.getAsJsonObject(), d.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike moreDialects and categories, the id here is sent as a number.
     */
    private JsonObject dialectJson(int id) {
        JsonObject d = dialects.get(id);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", d.get("name").getAsString());
        item.addProperty("parentName", d.get("parentName").getAsString());
        return item;
    }

    /**
     * Scans all videos in data order, whatever their status.
     */
    private List<JsonObject> videosOf(User user) {
        List<JsonObject> list = new ArrayList<>();
        videos.values().stream().filter(v -> v.get("author").getAsLong() == user.uid).forEach(list::add);
        return list;
    }

    private static boolean approved(JsonObject video) {
        // Only status 4 passes; every list except likedVideos and ownWorks filters by it.
        return video.get("status").getAsInt() == 4;
    }

    /** A video as the dialect lists read it (DialectBean.DataBean). */
    private JsonObject videoItem(JsonObject v, User viewer) {
        User author = users.get(v.get("author").getAsLong());
        JsonObject dialect = dialects.get(v.get("dialect_id").getAsInt());
        JsonObject item = new JsonObject();
        item.addProperty("id", v.get("id").getAsInt());
        item.addProperty("zm_vid", v.get("id").getAsString());
        item.addProperty("name", v.get("title").getAsString());
        item.addProperty("cover", url(v.get("cover").getAsString()));
        item.addProperty("cover_play", url(v.get("play").getAsString()));
        // played in the app's own player, not the mini program
        item.addProperty("local_play", true);
        item.addProperty("openid", author.openid);
        item.addProperty("author", author.nickname);
        item.addProperty("author_faceurl", author.headimgurl);
        item.addProperty("dialect_id", v.get("dialect_id").getAsInt());
        item.addProperty("play_count", v.get("plays").getAsString());
        item.addProperty("praise_count", v.get("praise").getAsString());
        item.addProperty("comment_count", v.get("comments").getAsString());
        item.addProperty("is_self", author == viewer);
        item.addProperty("is_attention", viewer != null && viewer.following.contains(author.uid));
        JsonObject cat = new JsonObject();
        cat.addProperty("parent_cat", dialect.get("parentName").getAsString());
        cat.addProperty("sub_cat", dialect.get("name").getAsString());
        item.add("author_info", one("dialect_cat", cat));
        return item;
    }

    /**
     * Pages are 1-based: page 2 of size 10 covers items 10 to 19, page 0 or below starts at item
     * 0, and a page past the end is empty.
     */
    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private static JsonObject pageWithTotal(List<JsonObject> items, int page, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", items.size());
        data.add("list", page(items, page, size));
        return data;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return list;
    }

    private static JsonArray strings(String... values) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            list.add(v);
        }
        return list;
    }

    /**
     * Only paths starting with "/" are rewritten: "/img/a.png" becomes baseUrl + "img/a.png";
     * absolute URLs and other text pass through unchanged.
     */
    private String url(String path) {
        return path.startsWith("/") ? baseUrl + path.substring(1) : path;
    }

    /**
     * Gson turns the value into JSON, so a string, number, JsonElement or list all work, and null
     * becomes JSON null.
     */
    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    /**
     * The dialect-host success form; data is left out entirely when null rather than sent as null.
     */
    private static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", "ok");
        if (data != null) {
            answer.add("data", new Gson().toJsonTree(data));
        }
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject state(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("message", "ok");
        if (data != null) {
            answer.add("data", new Gson().toJsonTree(data));
        }
        return answer;
    }

    private static JsonObject stateFail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("message", message);
        return answer;
    }

    private static String str(Map<String, JsonElement> p, String key) {
        JsonElement e = p.get(key);
        // Absent or JSON null gives ""; a primitive gives its text, a number 3 giving "3"; an
        // array or object gives its JSON text, which idsOf parses back.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(Map<String, JsonElement> p, String key, int fallback) {
        String text = str(p, key);
        try {
            // Parsed as a double and truncated, so "2.9" gives 2 and "1e1" gives 10; empty or
            // unreadable text gives the fallback.
            return text.isEmpty() ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double num(Map<String, JsonElement> p, String key, double fallback) {
        String text = str(p, key);
        try {
            return text.isEmpty() ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int toInt(String text) {
        try {
            // Surrounding spaces are trimmed; null (trim throws) or a non-integer such as "2.5"
            // gives -1.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double round(double money) {
        // Half-up to cents through Math.round: 3.456 becomes 345.6, then 346, then 3.46.
        return Math.round(money * 100) / 100.0;
    }

    private static String today() {
        // Formatted in the JVM's default time zone like now(), so a record's created_at starts
        // with today() on the day it was made.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
