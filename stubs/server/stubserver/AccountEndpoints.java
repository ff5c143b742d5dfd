// Stand-in for the app's server, used by the start command and the tests: the account endpoints
// (register, passwords, profile, unbinding, feedback, contacts), answered from the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AppEndpoints.str;

/**
 * Tables: "resets" (userid: a phone checked by /my/forgetpass.htm, allowing one /my/setpass.htm),
 * "feedbacks" (the form of /userfound/adduserfound.htm), "phonebooks" (userid, name, phone: the
 * uploaded contacts). Passwords are stored as the app sends them: MD5(password + the app's salt).
 */
final class AccountEndpoints {

    /** UserInfo fields of the bound platforms by the type of /my/untiebyid.htm */
    private static final String[] PLATFORM_FIELDS = {"", "userProofQq", "userProofWeixin", "userProofWeibo"};

    private AccountEndpoints() {
    }

    static void register() {
        // phone + the code issued to it: a new user without a password yet (set by writemessbymy)
        ApiServer.register("/login/reg.htm", (req, state) -> {
            String phone = req.field("phone");
            String code = AppEndpoints.code(state, phone);
            if (code == null || !code.equals(req.field("code"))) return ApiServer.fail("验证码错误");
            JsonObject user = state.find("users", "userCellphone", phone);
            if (user != null && user.has("password")) return ApiServer.fail("该手机号已注册");
            state.table("codes").removeIf(c -> phone.equals(str(c, "phone")));
            if (user == null) {
                user = new JsonObject();
                String id = state.nextId();
                user.addProperty("id", id);
                user.addProperty("userId", String.valueOf(100000 + Integer.parseInt(id)));
                user.addProperty("userName", phone);
                user.addProperty("userSex", "0");
                user.addProperty("userCellphone", phone);
                user.addProperty("userAutograph", "");
                user.addProperty("userHead", "");
                user.addProperty("quality", "100");
                user.addProperty("purchase", "0");
                user.addProperty("sell", "0");
                user.addProperty("pass", "0");
                user.addProperty("createTime", System.currentTimeMillis());
                user.addProperty("loginTime", 0);
                user.addProperty("publish", "0");
                state.table("users").add(user);
            }
            return ApiServer.ok(AppEndpoints.userInfo(state, user, str(user, "id")));
        });

        // second registration step: name, password, avatar of the registered phone; logs it in
        ApiServer.register("/my/writemessbymy.htm", (req, state) -> {
            JsonObject user = state.find("users", "userCellphone", req.field("phone"));
            if (user == null) return ApiServer.fail("该手机号未注册");
            if (req.field("pass").isEmpty()) return ApiServer.fail("请设置密码");
            if (!req.field("username").isEmpty()) user.addProperty("userName", req.field("username"));
            if (!req.field("headimg").isEmpty()) user.addProperty("userHead", req.field("headimg"));
            user.addProperty("password", req.field("pass"));
            user.addProperty("loginTime", System.currentTimeMillis());
            state.setSessionUser(str(user, "id"));
            return ApiServer.ok(AppEndpoints.userInfo(state, user, str(user, "id")));
        });

        // phone + its code: data {uid}, and that user may set a new password once
        ApiServer.register("/my/forgetpass.htm", (req, state) -> {
            String phone = req.field("phone");
            JsonObject user = state.find("users", "userCellphone", phone);
            if (user == null) return ApiServer.fail("该手机号未注册");
            String code = AppEndpoints.code(state, phone);
            if (code == null || !code.equals(req.field("code"))) return ApiServer.fail("验证码错误");
            state.table("codes").removeIf(c -> phone.equals(str(c, "phone")));
            JsonObject reset = new JsonObject();
            reset.addProperty("userid", str(user, "id"));
            state.table("resets").add(reset);
            return ApiServer.ok(result(str(user, "id")));
        });

        // userid + phone + newpass: by the logged-in user, or after /my/forgetpass.htm
        ApiServer.register("/my/setpass.htm", (req, state) -> {
            String userId = req.field("userid");
            JsonObject user = state.user(userId);
            if (user == null || !req.field("phone").equals(str(user, "userCellphone"))) {
                return ApiServer.fail("用户不存在");
            }
            if (req.field("newpass").isEmpty()) return ApiServer.fail("请输入新密码");
            boolean reset = state.table("resets").removeIf(r -> userId.equals(str(r, "userid")));
            if (!reset && !userId.equals(state.sessionUser())) return ApiServer.loggedOut();
            user.addProperty("password", req.field("newpass"));
            return ApiServer.ok(result(userId));
        });

        // the session's user: username, autograph, headimg (phone is not changed here)
        ApiServer.register("/my/setmydata.htm", (req, state) -> {
            JsonObject user = sessionUser(req.field("userid"), state);
            if (user == null) return ApiServer.loggedOut();
            if (req.fields.containsKey("username")) user.addProperty("userName", req.field("username"));
            if (req.fields.containsKey("autograph")) user.addProperty("userAutograph", req.field("autograph"));
            if (req.fields.containsKey("headimg")) user.addProperty("userHead", req.field("headimg"));
            return ApiServer.ok(AppEndpoints.userInfo(state, user, str(user, "id")));
        });

        // type 1 QQ, 2 WeChat, 3 Weibo: drops that binding
        ApiServer.register("/my/untiebyid.htm", (req, state) -> {
            JsonObject user = sessionUser(req.field("userid"), state);
            if (user == null) return ApiServer.loggedOut();
            int type = req.intField("type", 0);
            if (type < 1 || type >= PLATFORM_FIELDS.length) return ApiServer.fail("参数错误");
            user.remove(PLATFORM_FIELDS[type]);
            return ApiServer.ok(AppEndpoints.userInfo(state, user, str(user, "id")));
        });

        // The app sends the pictures as a JSON array in "feedbackImages" and the contact in
        // "feedbackContact"
        ApiServer.register("/userfound/adduserfound.htm", (req, state) -> {
            if (state.user(req.field("userId")) == null) return ApiServer.loggedOut();
            String images = req.field("feedbackImages");
            if (req.field("feedbackText").isEmpty()) return ApiServer.fail("请输入反馈内容");
            JsonObject row = new JsonObject();
            row.addProperty("id", state.nextId());
            row.addProperty("userId", req.field("userId"));
            row.addProperty("userName", req.field("userName"));
            row.addProperty("feedbackText", req.field("feedbackText"));
            row.addProperty("feedbackImages", images.isEmpty() ? "[]" : images);
            row.addProperty("contact", req.field("feedbackContact"));
            state.table("feedbacks").add(row);
            return ApiServer.ok("反馈成功");
        });

        // phonelist = [{name, phone}]: kept for the user; data = the registered users among them,
        // "static" 0 not followed, 1 followed, 2 following each other
        ApiServer.register("/phoneaddresslist/phonelist.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            JsonArray list;
            try {
                list = JsonParser.parseString(req.field("phonelist")).getAsJsonArray();
            } catch (RuntimeException e) {
                return ApiServer.fail("参数错误");
            }
            state.table("phonebooks").removeIf(p -> userId.equals(str(p, "userid")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list) {
                JsonObject contact = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("userid", userId);
                entry.addProperty("name", str(contact, "name"));
                entry.addProperty("phone", str(contact, "phone"));
                state.table("phonebooks").add(entry);
                JsonObject user = state.find("users", "userCellphone", str(contact, "phone"));
                if (user == null || userId.equals(str(user, "id"))) continue;
                JsonObject row = AppEndpoints.userInfo(state, user, userId);
                boolean followed = follows(state, userId, str(user, "id"));
                boolean back = follows(state, str(user, "id"), userId);
                row.addProperty("static", followed ? (back ? "2" : "1") : "0");
                rows.add(row);
            }
            return ApiServer.ok(ApiServer.page(rows, 1, Math.max(1, rows.size())));
        });
    }

    private static JsonObject result(String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        return o;
    }

    /** The user of the session when it is userId, else null. */
    private static JsonObject sessionUser(String userId, State state) {
        return userId.equals(state.sessionUser()) ? state.user(userId) : null;
    }

    private static boolean follows(State state, String userId, String target) {
        for (JsonObject f : state.table("follows")) {
            if (userId.equals(str(f, "userid")) && target.equals(str(f, "tauserid"))) return true;
        }
        return false;
    }
}
