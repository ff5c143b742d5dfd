// Stand-in for the app's server, used by the start command and the tests: the production feed, search,
// market circles and their members, homepages, follows and fans, and one's published productions.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.AppEndpoints.production;
import static stubserver.AppEndpoints.str;
import static stubserver.AppEndpoints.userInfo;

/**
 * JSON names follow the app's models: ProjectDetail (the feed), MarketCircleOnPublish (circles as
 * the search and the publish picker show them), MarketCircleInfo, CircleGroup, UserAttention,
 * RecommandUserInfo. A production is on sale while "videoDestroy" is "0"; off sale it is "1";
 * deleted it also has the server-only "removed" "1". Lists that the app reads as plain arrays are
 * paged here too (ApiServer.PAGE_SIZE rows a page).
 */
final class PeopleEndpoints {

    private PeopleEndpoints() {
    }

    static void register() {
        // formaluserid = the viewer, id = the production
        ApiServer.register("/product/listdetailed.htm", (req, state) -> {
            JsonObject p = state.find("productions", "id", req.field("id"));
            if (p == null || "1".equals(str(p, "removed"))) return ApiServer.fail("宝贝不存在");
            return ApiServer.ok(detail(state, p, req.field("formaluserid")));
        });

        // The feed of a list type, starting at the tapped production (id): 1 a circle, 2 the same city,
        // 3 all, 4 the people formaluserid follows, 5 and 8 the owner's, 6 a search (searchtext)
        ApiServer.register("/product/listdetailedbytype.htm", (req, state) -> {
            String viewer = req.field("formaluserid");
            JsonObject tapped = state.find("productions", "id", req.field("id"));
            String circle = req.field("circleid").isEmpty() && tapped != null ? str(tapped, "circleId") : req.field("circleid");
            String owner = tapped == null ? "" : str(tapped, "userId");
            String city = tapped == null ? "" : str(tapped, "userCity");
            String text = req.field("searchtext");
            Predicate<JsonObject> of;
            switch (req.field("type")) {
                case "1": of = p -> circle.equals(str(p, "circleId")); break;
                case "2": of = p -> city.equals(str(p, "userCity")); break;
                case "4": of = p -> follows(state, viewer, str(p, "userId")); break;
                case "5": case "8": of = p -> owner.equals(str(p, "userId")); break;
                case "6": of = p -> str(p, "videoDetails").contains(text); break;
                default: of = p -> true;
            }
            List<JsonObject> found = onSale(state, of);
            int from = 0;
            for (int i = 0; i < found.size(); i++) if (str(found.get(i), "id").equals(req.field("id"))) from = i;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : found.subList(from, found.size())) rows.add(detail(state, p, viewer));
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // itemize 0 productions (array), 1 users (array), 2 circles ({rows, total, num}); text in the
        // description, the name, the title
        ApiServer.register("/index/search.htm", (req, state) -> {
            String text = req.field("text").trim();
            if (text.isEmpty()) return ApiServer.fail("请输入搜索内容");
            int page = req.intField("page", 1);
            List<JsonObject> rows = new ArrayList<>();
            switch (req.field("itemize")) {
                case "0":
                    for (JsonObject p : onSale(state, p -> str(p, "videoDetails").contains(text))) rows.add(production(state, p));
                    return ApiServer.ok(ApiServer.page(rows, page, ApiServer.PAGE_SIZE).get("rows"));
                case "1":
                    for (JsonObject u : state.table("users")) {
                        if (str(u, "userName").contains(text)) rows.add(userInfo(state, u, req.field("userid")));
                    }
                    return ApiServer.ok(ApiServer.page(rows, page, ApiServer.PAGE_SIZE).get("rows"));
                case "2":
                    for (JsonObject c : state.table("circles")) {
                        if (str(c, "xuTitle").contains(text)) rows.add(circleOnPublish(c));
                    }
                    return ApiServer.ok(ApiServer.page(rows, page, ApiServer.PAGE_SIZE));
                default:
                    return ApiServer.fail("参数错误");
            }
        });

        // Hot circles: most members first
        ApiServer.register("/katy/getcircles.htm", (req, state) -> {
            List<JsonObject> circles = new ArrayList<>(state.table("circles"));
            circles.sort((a, b) -> members(state, str(b, "id")).size() - members(state, str(a, "id")).size());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : circles.subList(0, Math.min(circles.size(), req.intField("num", 4)))) rows.add(circleOnPublish(c));
            return ApiServer.ok(State.array(rows));
        });

        // Recommended people: most followers first
        ApiServer.register("/katy/getuser.htm", (req, state) -> {
            List<JsonObject> users = new ArrayList<>(state.table("users"));
            users.sort((a, b) -> fans(state, str(b, "id")).size() - fans(state, str(a, "id")).size());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : users.subList(0, Math.min(users.size(), req.intField("num", 10)))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(u, "id"));
                r.addProperty("userid", str(u, "id"));
                r.addProperty("userName", str(u, "userName"));
                r.addProperty("userHead", str(u, "userHead"));
                rows.add(r);
            }
            return ApiServer.ok(State.array(rows));
        });

        // A circle (MarketCircleInfo, follow = userId is a member) and a page of its productions, of one
        // city when city is given
        ApiServer.register("/circle/circlebyvideo.htm", (req, state) -> {
            JsonObject c = state.find("circles", "id", req.field("circlrid"));
            if (c == null) return ApiServer.fail("圈子不存在");
            String city = req.field("city");
            JsonObject creator = state.user(str(c, "xuCreateUser"));
            JsonObject info = new JsonObject();
            info.addProperty("circleId", str(c, "id"));
            info.addProperty("xuCreateUser", str(c, "xuCreateUser"));
            info.addProperty("xuCreateUserHead", creator == null ? "" : str(creator, "userHead"));
            info.addProperty("xuCreateUserName", creator == null ? "" : str(creator, "userName"));
            info.addProperty("xuTitle", str(c, "xuTitle"));
            info.addProperty("xuDetail", str(c, "xuDetail"));
            info.addProperty("xuCreateTime", str(c, "xuCreateTime"));
            info.addProperty("follow", member(state, str(c, "id"), req.field("userId")) ? "1" : "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : onSale(state, p -> str(c, "id").equals(str(p, "circleId"))
                    && (city.isEmpty() || city.equals(str(p, "userCity"))))) {
                rows.add(production(state, p));
            }
            JsonObject page = ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE);
            JsonObject data = new JsonObject();
            data.add("circle", info);
            data.add("videoSouce", page.get("rows"));
            data.add("total", page.get("total"));
            return ApiServer.ok(data);
        });

        ApiServer.register("/circle/addcircleuser.htm", (req, state) -> {
            String userId = req.field("userId");
            String circleId = req.field("circleid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (state.find("circles", "id", circleId) == null) return ApiServer.fail("圈子不存在");
            if (member(state, circleId, userId)) return ApiServer.fail("已加入该圈子");
            JsonObject m = new JsonObject();
            m.addProperty("circleid", circleId);
            m.addProperty("userid", userId);
            state.table("circle_members").add(m);
            return ApiServer.ok("加入成功");
        });

        // userId leaves circleid; with createUserId (the creator) the creator removes userId
        ApiServer.register("/circle/delcircleuser.htm", (req, state) -> {
            String userId = req.field("userId");
            String circleId = req.field("circleid");
            JsonObject c = state.find("circles", "id", circleId);
            if (c == null) return ApiServer.fail("圈子不存在");
            String creator = str(c, "xuCreateUser");
            if (!req.field("createUserId").isEmpty() && !req.field("createUserId").equals(creator)) {
                return ApiServer.fail("只有圈主可以移除成员");
            }
            if (userId.equals(creator)) return ApiServer.fail("圈主不能退出自己的圈子");
            if (!member(state, circleId, userId)) return ApiServer.fail("不是该圈子的成员");
            state.table("circle_members").removeIf(m -> circleId.equals(str(m, "circleid")) && userId.equals(str(m, "userid")));
            return ApiServer.ok("操作成功");
        });

        // Members of circleid as UserInfo, seen by userId
        ApiServer.register("/circle/circlefriends.htm", (req, state) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : members(state, req.field("circleid"))) {
                JsonObject u = state.user(id);
                if (u != null) rows.add(userInfo(state, u, req.field("userId")));
            }
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // itemtype "1" the circles userid created, "0" those userid joined
        ApiServer.register("/my/getmycircle.htm", (req, state) ->
                ApiServer.ok(ApiServer.page(circleGroups(state, req.field("userid"), req.field("itemtype")),
                        req.intField("pagenum", 1), ApiServer.PAGE_SIZE)));
        // the same for another user (userid), looked at by lookUserId
        ApiServer.register("/circle/usercirclelist.htm", (req, state) ->
                ApiServer.ok(ApiServer.page(circleGroups(state, req.field("userid"), req.field("itemtype")),
                        req.intField("pagenum", 1), ApiServer.PAGE_SIZE)));

        // Every circle userId belongs to
        ApiServer.register("/circle/attionbycircle.htm", (req, state) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : state.table("circles")) {
                if (member(state, str(c, "id"), req.field("userId"))) rows.add(circleGroup(state, c));
            }
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // The productions of userid, newest first
        ApiServer.register("/my/mypagedown.htm", (req, state) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : onSale(state, p -> req.field("userid").equals(str(p, "userId")))) rows.add(production(state, p));
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // The productions of the people userid follows
        ApiServer.register("/facusdate/allfousbyeightone.htm", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : onSale(state, p -> follows(state, req.field("userid"), str(p, "userId")))) {
                rows.add(production(state, p));
            }
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE));
        });

        // type "0" the fans of taid (userid when empty), "1" the people taid follows; static as userid
        // sees them: "0" followed, "1" each other, "2" not followed
        ApiServer.register("/attention/myattention.htm", (req, state) -> {
            String viewer = req.field("userid");
            String of = req.field("taid").isEmpty() ? viewer : req.field("taid");
            List<JsonObject> rows = new ArrayList<>();
            for (String id : "1".equals(req.field("type")) ? followed(state, of) : fans(state, of)) {
                JsonObject u = state.user(id);
                if (u == null) continue;
                JsonObject row = userInfo(state, u, viewer);
                boolean mine = follows(state, viewer, id);
                row.addProperty("static", mine && follows(state, id, viewer) ? "1" : mine ? "0" : "2");
                rows.add(row);
            }
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE).get("rows"));
        });

        // One's productions as PublishedTreasure: type "1" on sale, "0" off sale
        ApiServer.register("/myvideo/myvideolist.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            String off = "0".equals(req.field("type")) ? "1" : "0";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : productions(state, p -> userId.equals(str(p, "userId"))
                    && !"1".equals(str(p, "removed")) && off.equals(str(p, "videoDestroy")))) {
                rows.add(production(state, p));
            }
            return ApiServer.ok(ApiServer.page(rows, req.intField("pagenum", 1), ApiServer.PAGE_SIZE).get("rows"));
        });

        // type "1" puts videoid back on sale, "0" takes it off sale
        ApiServer.register("/myvideo/updatevideobystatus.htm", (req, state) -> {
            JsonObject p = own(state, req.field("userid"), req.field("videoid"));
            if (p == null) return ApiServer.fail("宝贝不存在");
            p.addProperty("videoDestroy", "1".equals(req.field("type")) ? "0" : "1");
            return ApiServer.ok("1".equals(req.field("type")) ? "已上架" : "已下架");
        });

        ApiServer.register("/myvideo/updatevideobydestroy.htm", (req, state) -> {
            JsonObject p = own(state, req.field("userid"), req.field("videoid"));
            if (p == null) return ApiServer.fail("宝贝不存在");
            p.addProperty("videoDestroy", "1");
            p.addProperty("removed", "1");
            return ApiServer.ok("已删除");
        });
    }

    /** A production as ProjectDetail JSON, seen by viewerId: static "0" for sale, "1" sold out, "4" off sale. */
    static JsonObject detail(State state, JsonObject p, String viewerId) {
        JsonObject d = new JsonObject();
        JsonObject owner = state.user(str(p, "userId"));
        JsonObject c = state.find("circles", "id", str(p, "circleId"));
        JsonObject source = production(state, p);
        if (c != null) source.addProperty("xuTitle", str(c, "xuTitle"));
        d.addProperty("userNumberId", owner == null ? "" : str(owner, "userId"));
        d.addProperty("userName", owner == null ? "" : str(owner, "userName"));
        d.addProperty("userHead", owner == null ? "" : str(owner, "userHead"));
        d.addProperty("score", owner == null ? "0" : str(owner, "quality"));
        d.addProperty("static", "1".equals(str(p, "videoDestroy")) ? "4" : "0".equals(str(p, "videoInventory")) ? "1" : "0");
        d.addProperty("follow", follows(state, viewerId, str(p, "userId")) ? "1" : "0");
        d.addProperty("black", "0");
        d.addProperty("width", 720);
        d.addProperty("height", 1280);
        if (c != null) {
            d.addProperty("circleId", str(c, "id"));
            d.addProperty("xuTitle", str(c, "xuTitle"));
        }
        d.add("videoSource", source);
        return d;
    }

    /** Productions that match, newest first. */
    private static List<JsonObject> productions(State state, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : state.table("productions")) if (match.test(p)) rows.add(p);
        rows.sort((a, b) -> Long.compare(b.get("videoCreationTime").getAsLong(), a.get("videoCreationTime").getAsLong()));
        return rows;
    }

    private static List<JsonObject> onSale(State state, Predicate<JsonObject> match) {
        return productions(state, p -> !"1".equals(str(p, "videoDestroy")) && match.test(p));
    }

    private static JsonObject own(State state, String userId, String videoId) {
        JsonObject p = state.find("productions", "id", videoId);
        return p == null || "1".equals(str(p, "removed")) || !userId.equals(str(p, "userId")) ? null : p;
    }

    static boolean follows(State state, String userId, String target) {
        for (JsonObject f : state.table("follows")) {
            if (userId.equals(str(f, "userid")) && target.equals(str(f, "tauserid"))) return true;
        }
        return false;
    }

    private static List<String> fans(State state, String id) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : state.table("follows")) if (id.equals(str(f, "tauserid"))) ids.add(str(f, "userid"));
        return ids;
    }

    private static List<String> followed(State state, String id) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : state.table("follows")) if (id.equals(str(f, "userid"))) ids.add(str(f, "tauserid"));
        return ids;
    }

    private static List<String> members(State state, String circleId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : state.table("circle_members")) if (circleId.equals(str(m, "circleid"))) ids.add(str(m, "userid"));
        return ids;
    }

    private static boolean member(State state, String circleId, String userId) {
        return members(state, circleId).contains(userId);
    }

    /** A circle as MarketCircleOnPublish JSON (circleId = id). */
    static JsonObject circleOnPublish(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("circleId", str(c, "id"));
        return o;
    }

    /** A circle as CircleGroup JSON: the creator's name and avatar and the member count. */
    private static JsonObject circleGroup(State state, JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject creator = state.user(str(c, "xuCreateUser"));
        o.addProperty("xuCircleId", str(c, "id"));
        o.addProperty("xuCreateUser", str(c, "xuCreateUser"));
        o.addProperty("userName", creator == null ? "" : str(creator, "userName"));
        o.addProperty("userHead", creator == null ? "" : str(creator, "userHead"));
        o.addProperty("xuTitle", str(c, "xuTitle"));
        o.addProperty("xuDetail", str(c, "xuDetail"));
        o.addProperty("xuStatus", str(c, "xuStatus"));
        o.addProperty("xuType", str(c, "xuType"));
        o.addProperty("userNumber", String.valueOf(members(state, str(c, "id")).size()));
        return o;
    }

    /** itemType "1": the circles userId created; "0": those userId joined and did not create. */
    private static List<JsonObject> circleGroups(State state, String userId, String itemType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.table("circles")) {
            boolean created = userId.equals(str(c, "xuCreateUser"));
            if ("1".equals(itemType) ? created : !created && member(state, str(c, "id"), userId)) rows.add(circleGroup(state, c));
        }
        return rows;
    }
}
