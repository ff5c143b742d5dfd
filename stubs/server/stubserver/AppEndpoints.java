// Stand-in for the app's server, used by the start command and the tests: the endpoints of the app
// package (ApiServiceOnKotlin) and the upload of BApiServiceOnKotlin, answered from the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON names follow the app's models: UserInfo (users), ProjectAllocation (productions), Tourist,
 * AppVersion. Server-only user fields: "password" (MD5(password + the app's salt), what the app
 * sends at registration) and "publish" ("1" may publish, "0" may not).
 */
final class AppEndpoints {

    private AppEndpoints() {
    }

    static void register() {
        ApiServer.register("/unloginuser/touristId.htm", (req, state) -> {
            JsonObject tourist = new JsonObject();
            tourist.addProperty("userid", state.nextId());
            state.table("tourists").add(tourist);
            return ApiServer.ok(tourist);
        });

        // Productions of a city (all of them for an empty city), newest first, with the owner's name and avatar
        ApiServer.register("/product/unloginuidlist.htm", (req, state) -> {
            String city = req.field("city");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : state.table("productions")) {
                if ("1".equals(str(p, "videoDestroy"))) continue;
                if (!city.isEmpty() && !city.equals(str(p, "userCity"))) continue;
                rows.add(production(state, p));
            }
            rows.sort((a, b) -> Long.compare(b.get("videoCreationTime").getAsLong(), a.get("videoCreationTime").getAsLong()));
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        ApiServer.register("/admin/version/new.htm", (req, state) -> ApiServer.ok(state.version()));

        // The app sends no user: the answer is for the session's user, data "1" allowed / "0" not allowed
        ApiServer.register("/video/getpublish.htm", (req, state) -> {
            JsonObject user = state.user(state.sessionUser());
            if (user == null) return ApiServer.loggedOut();
            return ApiServer.ok("1".equals(str(user, "publish")) ? "1" : "0");
        });

        // userid = the viewer, taId = the user shown
        ApiServer.register("/my/mypageup.htm", (req, state) -> {
            JsonObject user = state.user(req.field("taId"));
            if (user == null) return ApiServer.fail("用户不存在");
            return ApiServer.ok(userInfo(state, user, req.field("userid")));
        });

        // pass = MD5((timestamp + 1800) + MD5(password + salt)), lower-case hex (LoginFragment)
        ApiServer.register("/my/loginbyphone.htm", (req, state) -> {
            JsonObject user = state.find("users", "userCellphone", req.field("phone"));
            if (user == null || !user.has("password")) return ApiServer.fail("该手机号未注册");
            long timestamp;
            try {
                timestamp = Long.parseLong(req.field("timestamp"));
            } catch (NumberFormatException e) {
                return ApiServer.fail("参数错误");
            }
            boolean match = false;
            // the app reads the clock twice, so the hashed second may be one later than timestamp
            for (long t = timestamp + 1800; t <= timestamp + 1801 && !match; t++) {
                match = md5(t + str(user, "password")).equalsIgnoreCase(req.field("pass"));
            }
            if (!match) return ApiServer.fail("密码错误");
            user.addProperty("loginTime", System.currentTimeMillis());
            state.setSessionUser(str(user, "id"));
            return ApiServer.ok(userInfo(state, user, str(user, "id")));
        });

        // Issues a 4-digit code for userPhone (kept in "codes": phone, code; the newest counts) and answers it
        ApiServer.register("/login/validate/code.htm", (req, state) -> {
            String phone = req.field("userPhone");
            if (!phone.matches("1\\d{10}")) return ApiServer.fail("手机号格式错误");
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            state.table("codes").removeIf(c -> phone.equals(str(c, "phone")));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            state.table("codes").add(row);
            JsonObject data = new JsonObject();
            data.addProperty("valicode", code);
            return ApiServer.ok(data);
        });

        // focustype 1 follows tauserid, 0 unfollows (follows: userid follows tauserid)
        ApiServer.register("/attention/focusyou.htm", (req, state) -> {
            String userId = req.field("userid");
            String target = req.field("tauserid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (state.user(target) == null) return ApiServer.fail("用户不存在");
            if (userId.equals(target)) return ApiServer.fail("不能关注自己");
            state.table("follows").removeIf(f -> userId.equals(str(f, "userid")) && target.equals(str(f, "tauserid")));
            if ("1".equals(req.field("focustype"))) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", userId);
                f.addProperty("tauserid", target);
                state.table("follows").add(f);
            }
            return ApiServer.ok("1".equals(req.field("focustype")) ? "关注成功" : "已取消关注");
        });

        // multipart: "type" ("0" images, "1" media) and the file parts; data = the URLs of the stored files
        ApiServer.register("/release/uploadpicture.htm", (req, state) -> {
            if (req.files.isEmpty()) return ApiServer.fail("没有上传文件");
            JsonArray urls = new JsonArray();
            for (Request.Part part : req.files) {
                String name = state.nextId() + extension(part.filename);
                state.files.put(name, new State.Blob(part.data, ApiServer.guessType(name, part.contentType)));
                urls.add(ApiServer.baseUrl() + "/files/" + name);
            }
            return ApiServer.ok(urls);
        });
    }

    /** The code last issued to phone by /login/validate/code.htm, or null. */
    static String code(State state, String phone) {
        JsonObject c = state.find("codes", "phone", phone);
        return c == null ? null : str(c, "code");
    }

    /** A user as UserInfo JSON, with the follow counts and whether viewerId follows them. */
    static JsonObject userInfo(State state, JsonObject user, String viewerId) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("publish");
        String id = str(user, "id");
        int following = 0;
        int followers = 0;
        boolean followed = false;
        for (JsonObject f : state.table("follows")) {
            if (id.equals(str(f, "userid"))) following++;
            if (id.equals(str(f, "tauserid"))) {
                followers++;
                if (viewerId.equals(str(f, "userid"))) followed = true;
            }
        }
        u.addProperty("myattention", String.valueOf(following));
        u.addProperty("follower", String.valueOf(followers));
        u.addProperty("follow", followed ? "1" : "0");
        // userPwdExistType: "1" when the user's wallet has a pay password
        JsonObject wallet = state.find("wallets", "userid", id);
        u.addProperty("tuser_passtype", wallet == null || str(wallet, "paypass").isEmpty() ? "0" : "1");
        return u;
    }

    /** A production as ProjectAllocation JSON: the row plus its owner's name and avatar. */
    static JsonObject production(State state, JsonObject p) {
        JsonObject row = p.deepCopy();
        JsonObject owner = state.user(str(p, "userId"));
        if (owner != null) {
            row.addProperty("userName", str(owner, "userName"));
            row.addProperty("userHead", str(owner, "userHead"));
        }
        return row;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot);
    }

    /** MD5 as lower-case hex, like the app's EncryUtils */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
