// Stand-in for the app's server, used by the start command and the tests: the endpoints of the
// wallet package (WalletApiServiceOnKotlin), answered from the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tables (seed-wallet.json), keyed by user id:
 * wallets: userid, balance (fen), paypass (MD5 of the 6-digit pay password), realname, idcard;
 * fund_details: WalletFundDetail JSON (detailType "0" expense, "1" income, "2" withdrawal, "3" refund;
 * detailAmount in fen; detailIncomeTime in ms); withdraw_accounts: WalletAlipayAccount JSON;
 * reward_records: WalletRewardRecord JSON; pay_orders: recharges and rewards signed for Alipay or
 * WeChat (paid "0" until the pay app answers paid, which the stand-ins never do).
 * The app sends the pay password as DES/CBC (IV 8 x 0x01, PKCS5) of the digits, Base64, with the
 * 8-byte key beside it.
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register() {
        ApiServer.register("/wallet/mywallet/getmymoney.htm", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            return ApiServer.ok(String.valueOf(balance(state, req.field("userid"))));
        });

        // The user with userPwdExistType ("tuser_passtype") "1" when a pay password is set
        ApiServer.register("/my/getmessbyid.htm", (req, state) -> {
            JsonObject user = state.user(req.field("userid"));
            if (user == null) return ApiServer.loggedOut();
            return ApiServer.ok(AppEndpoints.userInfo(state, user, req.field("userid")));
        });

        // Sets the pay password (first time or again): newpassword = DES(password, newkey)
        ApiServer.register("/wallet/mywallet/updatepaypass.htm", (req, state) -> {
            JsonObject user = state.user(req.field("userid"));
            if (user == null) return ApiServer.loggedOut();
            String plain = decrypt(req.field("newpassword"), req.field("newkey"));
            if (plain == null || !plain.matches("\\d{6}")) return ApiServer.fail("支付密码必须为6位数字");
            wallet(state, req.field("userid")).addProperty("paypass", AppEndpoints.md5(plain));
            return ApiServer.ok("1");
        });

        ApiServer.register("/wallet/mywallet/matebypass.htm", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            if (!payPasswordMatches(state, req.field("userid"), req.field("password"), req.field("key"))) {
                return ApiServer.fail("支付密码错误");
            }
            return ApiServer.ok("1");
        });

        ApiServer.register("/wallet/mywithdrawdeposit/addwithdraw.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            String account = req.field("account_one").trim();
            if (account.isEmpty() || req.field("username").trim().isEmpty()) return ApiServer.fail("请填写账号和姓名");
            if (!account.equals(req.field("account_two").trim())) return ApiServer.fail("两次输入的支付宝账号不一致");
            for (JsonObject a : accounts(state, userId)) {
                if (account.equals(AppEndpoints.str(a, "withdrawDepositAccount"))) return ApiServer.fail("该账号已添加");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId());
            a.addProperty("userId", userId);
            a.addProperty("withdrawDepositAccount", account);
            a.addProperty("realName", req.field("username").trim());
            state.table("withdraw_accounts").add(a);
            return ApiServer.ok("1");
        });

        ApiServer.register("/wallet/mywithdrawdeposit/listtwithdraw.htm", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            return ApiServer.ok(State.array(accounts(state, req.field("userid"))));
        });

        ApiServer.register("/wallet/mywithdrawdeposit/deletewithdraw.htm", (req, state) -> {
            String userId = req.field("userid");
            String id = req.field("id");
            boolean removed = state.table("withdraw_accounts").removeIf(a ->
                    userId.equals(AppEndpoints.str(a, "userId")) && id.equals(AppEndpoints.str(a, "id")));
            return removed ? ApiServer.ok("1") : ApiServer.fail("账号不存在");
        });

        // userid, money (fen), account, passwrold = DES(pay password, key); code "3" until the real name is set
        ApiServer.register("/wallet/mywithdrawdeposit/twithdrawaccount.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (!payPasswordMatches(state, userId, req.field("passwrold"), req.field("key"))) {
                return ApiServer.fail("支付密码错误");
            }
            if (AppEndpoints.str(wallet(state, userId), "realname").isEmpty()) {
                return ApiServer.envelope("3", "请先完成实名认证", null);
            }
            boolean own = false;
            for (JsonObject a : accounts(state, userId)) {
                own |= req.field("account").equals(AppEndpoints.str(a, "withdrawDepositAccount"));
            }
            if (!own) return ApiServer.fail("请选择提现账户");
            long fen = fen(req.field("money"));
            if (fen <= 0) return ApiServer.fail("请输入有效的金额");
            if (fen > balance(state, userId)) return ApiServer.fail("余额不足");
            move(state, userId, -fen, "2", "支付宝", req.field("account"), "");
            return ApiServer.ok("1");
        });

        // type "0" expense and withdrawal, "1" income and refund, anything else (the app's "2") all; newest first
        ApiServer.register("/moneydetail/moneydetail.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            String type = req.field("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : state.table("fund_details")) {
                if (!userId.equals(AppEndpoints.str(d, "userId"))) continue;
                boolean in = "1".equals(AppEndpoints.str(d, "detailType")) || "3".equals(AppEndpoints.str(d, "detailType"));
                if (("0".equals(type) && in) || ("1".equals(type) && !in)) continue;
                rows.add(d);
            }
            rows.sort((a, b) -> Long.compare(b.get("detailIncomeTime").getAsLong(), a.get("detailIncomeTime").getAsLong()));
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        ApiServer.register("/wallet/authentication/getidentity.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            String name = req.field("realname").trim();
            String idcard = req.field("authenticationnum").trim();
            if (name.isEmpty() || !idcard.matches("\\d{15}|\\d{17}[\\dXx]") || !req.field("telphone").matches("1\\d{10}")) {
                return ApiServer.fail("认证信息有误");
            }
            JsonObject w = wallet(state, userId);
            w.addProperty("realname", name);
            w.addProperty("idcard", idcard.toUpperCase());
            return ApiServer.ok("1");
        });

        // Recharges: a pay order that the pay app would settle; the Alipay one answers the order string
        ApiServer.register("/wallet/alilipay/sign.htm", (req, state) -> {
            JsonObject order = payOrder(state, req.field("userid"), req.field("totalamount"), "recharge", "alipay", req);
            if (order == null) return ApiServer.fail("请输入有效的金额");
            return ApiServer.ok(alipayOrderString(order, req.field("subject")));
        });

        ApiServer.register("/wallet/weirecharge/chongzhiweixinpay.htm", (req, state) -> {
            JsonObject order = payOrder(state, req.field("userid"), req.field("money"), "recharge", "wechat", req);
            if (order == null) return ApiServer.fail("请输入有效的金额");
            return ApiServer.ok(wechatPrepay(order));
        });

        // Rewards of a production: paid through Alipay or WeChat (recorded once paid) or from the balance
        ApiServer.register("/alipay/ds/sign.do", (req, state) -> {
            JsonObject order = payOrder(state, req.field("userid"), req.field("totalamount"), "reward", "alipay", req);
            if (order == null) return ApiServer.fail("请选择打赏金额");
            return ApiServer.ok(alipayOrderString(order, req.field("subject")));
        });

        ApiServer.register("/wechat/purse/dasangweixinpay.do", (req, state) -> {
            JsonObject order = payOrder(state, req.field("userid"), req.field("money"), "reward", "wechat", req);
            if (order == null) return ApiServer.fail("请选择打赏金额");
            return ApiServer.ok(wechatPrepay(order));
        });

        // total_money in yuan (1, 3 or 5), password = DES(pay password, key)
        ApiServer.register("/wallett/dasangpaywal.do", (req, state) -> {
            String userId = req.field("userid");
            String opposite = req.field("opposite_id");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (state.user(opposite) == null) return ApiServer.fail("用户不存在");
            if (!payPasswordMatches(state, userId, req.field("password"), req.field("key"))) return ApiServer.fail("支付密码错误");
            String figure = req.field("total_money");
            if (!figure.matches("[135]")) return ApiServer.fail("请选择打赏金额");
            String sn = state.nextId();
            if (!debit(state, userId, Long.parseLong(figure) * 100, sn)) return ApiServer.fail("余额不足");
            move(state, opposite, Long.parseLong(figure) * 100, "1", "余额", AppEndpoints.str(state.user(userId), "userName"), sn);
            JsonObject r = new JsonObject();
            r.addProperty("id", state.nextId());
            r.addProperty("userId", userId);
            r.addProperty("oppositeId", opposite);
            r.addProperty("recordProductid", req.field("record_productid"));
            r.addProperty("recordproducttype", req.field("record_producttype"));
            r.addProperty("recordOrder", sn);
            r.addProperty("recordTime", String.valueOf(System.currentTimeMillis()));
            r.addProperty("dataText", AppEndpoints.str(state.user(userId), "userName") + " 打赏了");
            r.addProperty("recordFigure", figure);
            r.addProperty("headimg", AppEndpoints.str(state.user(userId), "userHead"));
            state.table("reward_records").add(r);
            return ApiServer.ok(sn);
        });

        // Rewards the user gave, newest first
        ApiServer.register("/wallett/wodasangliebiao.do", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            return ApiServer.ok(ApiServer.page(rewards(state, "userId", req.field("userid"), ""), req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // Rewards of one production (of one production type when recodetype is sent), newest first
        ApiServer.register("/wallett/productdashang.do", (req, state) -> ApiServer.ok(ApiServer.page(
                rewards(state, "recordProductid", req.field("product_id"), req.field("recodetype")), req.intField("pagenum", 1), ApiServer.PAGE_SIZE)));

        // A code issued by /login/validate/code.htm to phone
        ApiServer.register("/wallett/bijiaocode.do", (req, state) ->
                codeMatches(state, req.field("phone"), req.field("code")) ? ApiServer.ok("1") : ApiServer.fail("验证码错误"));

        // Binds a phone to an account without one: answers the user
        ApiServer.register("/my/bindingphone.htm", (req, state) -> {
            JsonObject user = state.user(req.field("useid"));
            if (user == null) return ApiServer.loggedOut();
            JsonObject refused = newPhoneRefused(state, req.field("phone"), req.field("code"));
            if (refused != null) return refused;
            if (!AppEndpoints.str(user, "userCellphone").isEmpty()) return ApiServer.fail("已绑定手机号");
            user.addProperty("userCellphone", req.field("phone"));
            return ApiServer.ok(AppEndpoints.userInfo(state, user, AppEndpoints.str(user, "id")));
        });

        // Changes the phone of an account that has one (verified before by /my/forgetpass.htm)
        ApiServer.register("/my/changesmyphone.htm", (req, state) -> {
            JsonObject user = state.user(req.field("useid"));
            if (user == null) return ApiServer.loggedOut();
            if (AppEndpoints.str(user, "userCellphone").isEmpty()) return ApiServer.fail("请先绑定手机号");
            JsonObject refused = newPhoneRefused(state, req.field("phone"), req.field("code"));
            if (refused != null) return refused;
            user.addProperty("userCellphone", req.field("phone"));
            JsonObject data = new JsonObject();
            data.addProperty("uid", AppEndpoints.str(user, "id"));
            return ApiServer.ok(data);
        });

    }

    // ---- for the other endpoints (orders pay from the balance through these)

    /** Whether encrypted (Base64 of DES/CBC with key, as the app sends it) is userId's pay password. */
    static boolean payPasswordMatches(State state, String userId, String encrypted, String key) {
        String stored = AppEndpoints.str(wallet(state, userId), "paypass");
        String plain = decrypt(encrypted, key);
        return !stored.isEmpty() && plain != null && stored.equals(AppEndpoints.md5(plain));
    }

    /** Takes fen off userId's balance with an expense record naming note (e.g. the order number); false when short. */
    static boolean debit(State state, String userId, long fen, String note) {
        if (fen <= 0 || fen > balance(state, userId)) return false;
        move(state, userId, -fen, "0", "余额", "", note);
        return true;
    }

    /** Adds fen to userId's balance with a fund record of detailType ("1" income, "3" refund). */
    static void credit(State state, String userId, long fen, String detailType, String note) {
        move(state, userId, fen, detailType, "余额", "", note);
    }

    static long balance(State state, String userId) {
        JsonObject w = wallet(state, userId);
        return w.has("balance") ? w.get("balance").getAsLong() : 0;
    }

    // ---- helpers

    /** The wallet row of userId, added empty when there is none. */
    private static JsonObject wallet(State state, String userId) {
        JsonObject w = state.find("wallets", "userid", userId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("userid", userId);
            w.addProperty("balance", 0);
            state.table("wallets").add(w);
        }
        return w;
    }

    /** Changes the balance by fen and adds the fund record. */
    private static void move(State state, String userId, long fen, String detailType, String method, String source, String tradeSn) {
        JsonObject w = wallet(state, userId);
        w.addProperty("balance", balance(state, userId) + fen);
        JsonObject d = new JsonObject();
        d.addProperty("id", state.nextId());
        d.addProperty("userId", userId);
        d.addProperty("detailType", detailType);
        d.addProperty("detailAmount", String.valueOf(Math.abs(fen)));
        d.addProperty("detailAmountType", method);
        d.addProperty("detailIncomeTime", String.valueOf(System.currentTimeMillis()));
        d.addProperty("oneDetail", source);
        d.addProperty("twoDetail", tradeSn);
        state.table("fund_details").add(d);
    }

    private static List<JsonObject> accounts(State state, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : state.table("withdraw_accounts")) {
            if (userId.equals(AppEndpoints.str(a, "userId"))) rows.add(a);
        }
        return rows;
    }

    private static List<JsonObject> rewards(State state, String field, String value, String productType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : state.table("reward_records")) {
            if (!value.equals(AppEndpoints.str(r, field))) continue;
            if (!productType.isEmpty() && !productType.equals(AppEndpoints.str(r, "recordproducttype"))) continue;
            rows.add(r);
        }
        rows.sort((a, b) -> Long.compare(b.get("recordTime").getAsLong(), a.get("recordTime").getAsLong()));
        return rows;
    }

    /** A pay order awaiting the pay app's answer, or null for a bad user or amount. */
    private static JsonObject payOrder(State state, String userId, String money, String kind, String method, Request req) {
        long fen = fen(money);
        if (state.user(userId) == null || fen <= 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", state.nextId());
        o.addProperty("userid", userId);
        o.addProperty("money", fen);
        o.addProperty("kind", kind);
        o.addProperty("method", method);
        o.addProperty("oppositeid", req.field("oppositeid"));
        o.addProperty("productid", req.field("productid"));
        o.addProperty("paid", "0");
        state.table("pay_orders").add(o);
        return o;
    }

    private static String alipayOrderString(JsonObject order, String subject) {
        return "out_trade_no=" + AppEndpoints.str(order, "id") + "&total_amount=" + AppEndpoints.str(order, "money")
                + "&subject=" + subject + "&sign_type=RSA2&sign=stand-in";
    }

    /** A JSON array (as text) whose first element is the prepay object WePayUtils reads. */
    private static String wechatPrepay(JsonObject order) {
        JsonObject p = new JsonObject();
        p.addProperty("appid", "YOUR_WECHAT_APP_ID");
        p.addProperty("partnerid", "stand-in");
        p.addProperty("prepayid", "wx" + AppEndpoints.str(order, "id"));
        p.addProperty("noncestr", AppEndpoints.md5(AppEndpoints.str(order, "id")).substring(0, 16));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("sign", "stand-in");
        JsonArray a = new JsonArray();
        a.add(p);
        return ApiServer.GSON.toJson(a);
    }

    private static boolean codeMatches(State state, String phone, String code) {
        String issued = AppEndpoints.code(state, phone);
        return issued != null && !code.isEmpty() && issued.equals(code);
    }

    /** Why phone (with its code) cannot become an account's phone, or null when it can. */
    private static JsonObject newPhoneRefused(State state, String phone, String code) {
        if (!phone.matches("1\\d{10}")) return ApiServer.fail("手机号格式错误");
        if (!codeMatches(state, phone, code)) return ApiServer.fail("验证码错误");
        if (state.find("users", "userCellphone", phone) != null) return ApiServer.fail("该手机号已被使用");
        return null;
    }

    private static long fen(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The pay password the app encrypted, or null when it does not decrypt with key. */
    private static String decrypt(String encrypted, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"),
                    new IvParameterSpec(new byte[]{1, 1, 1, 1, 1, 1, 1, 1}));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
