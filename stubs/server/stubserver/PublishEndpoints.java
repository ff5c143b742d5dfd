// Stand-in for the app's server, used by the start command and the tests: the endpoints of the
// publish flow (publish a production, create a circle, remove an uploaded video), answered from the state.
package stubserver;

import com.google.gson.JsonObject;

/**
 * A published production is a "productions" row (ProjectAllocation JSON names, "userId" = owner,
 * "circleId" = its circle, "survivalTime" = the valid-time code); a new circle is a "circles" row
 * (MarketCircleOnPublish JSON names) with its creator in "circle_members". Circles are answered
 * with "circleId" as well, the name MarketCircleOnPublish reads the id from.
 */
final class PublishEndpoints {

    /** Valid-time codes of PublishSelectValidTimeActivity ("1" 15 minutes, "2" 1 hour, "3" 24 hours) in ms */
    private static final long[] VALID_TIMES = {604800000L, 15 * 60000L, 3600000L, 86400000L};

    private PublishEndpoints() {
    }

    static void register() {
        // userid, usercity, videodetails, videofreight, videoprice, videourl, videosurface,
        // videoid (an own production to edit, else empty), videosavetime ("" = no limit),
        // circleid (absent = none), inventory, longitude, latitude
        ApiServer.register("/video/publish.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (req.field("videourl").isEmpty()) return ApiServer.fail("请先添加视频");
            String circleId = req.field("circleid");
            JsonObject p = state.find("productions", "id", req.field("videoid"));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("id", state.nextId());
                p.addProperty("userId", userId);
                p.addProperty("videoCreationTime", System.currentTimeMillis());
                p.addProperty("videoNum", "1");
                p.addProperty("sell", "0");
                p.addProperty("videoInvestigate", "1");
                p.addProperty("videoDestroy", "0");
                state.table("productions").add(p);
            }
            String validTime = req.field("videosavetime").isEmpty() ? "0" : req.field("videosavetime");
            if (circleId.isEmpty()) p.remove("circleId");
            else p.addProperty("circleId", circleId);
            p.addProperty("userCity", req.field("usercity"));
            p.addProperty("videoSurvivalTime", VALID_TIMES[Integer.parseInt(validTime)]);
            p.addProperty("videoPrice", req.field("videoprice"));
            p.addProperty("videoFreight", req.field("videofreight"));
            p.addProperty("videoDetails", req.field("videodetails"));
            p.addProperty("videoSurface", req.field("videosurface"));
            p.addProperty("videoUrl", req.field("videourl"));
            p.addProperty("videoInventory", req.field("inventory"));
            p.addProperty("survivalTime", validTime);
            return ApiServer.ok(AppEndpoints.production(state, p));
        });

        // userid creates a circle (title, decri) and becomes its first member
        ApiServer.register("/circle/addcircle.htm", (req, state) -> {
            String userId = req.field("userid");
            if (state.user(userId) == null) return ApiServer.loggedOut();
            if (req.field("title").trim().isEmpty()) return ApiServer.fail("请输入圈子名称");
            JsonObject c = new JsonObject();
            c.addProperty("id", state.nextId());
            c.addProperty("xuTitle", req.field("title").trim());
            c.addProperty("xuDetail", req.field("decri"));
            c.addProperty("xuCreateUser", userId);
            c.addProperty("xuCreateTime", String.valueOf(System.currentTimeMillis()));
            c.addProperty("xuType", "0");
            c.addProperty("xuStatus", "0");
            state.table("circles").add(c);
            JsonObject member = new JsonObject();
            member.addProperty("circleid", AppEndpoints.str(c, "id"));
            member.addProperty("userid", userId);
            state.table("circle_members").add(member);
            return ApiServer.ok(PeopleEndpoints.circleOnPublish(c));
        });

        // key = the object key of an uploaded video (the last segment of its URL)
        ApiServer.register("/release/deleteKey.htm", (req, state) -> {
            if (state.objects.remove(req.field("key")) == null) return ApiServer.fail("视频不存在");
            return ApiServer.ok("删除成功");
        });
    }
}
