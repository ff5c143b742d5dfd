// Stand-in for the app's server, used by the start command and the tests: the order, address and
// pay endpoints of the orders package (OrderApiServiceOnKotlin), answered from the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * Tables (seed-orders.json): "orders" (orderId, status, userId = buyer, otherUserId = seller, payment and
 * postFee in fen, paymentType "1" goods / "2" guaranteed, payMethod "0" WeChat / "1" Alipay / "2" balance,
 * the times in ms, shippingCode/shippingName of the delivery, item, shipping, refunds, prevStatus = the
 * status before a refund request, platform), "addresses" (Address JSON names), "express_companies"
 * (name, tel), "evaluations" (orderid, userid, type). Status codes: 1.0 unpaid, 2.1 paid, 3.2 shipped,
 * 4.3 done, 6.2 refund before shipping, 6.3.1 refund only, 6.3.2 return and refund, 6.3.2.1 seller
 * agreed to the return, 7.6 closed after a refund, 7.7 closed unpaid. The money of a paid order stays
 * with the order until it is done (to the seller) or refunded (to the buyer).
 */
final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register() {
        // data = SubmitOrderParams JSON; the amounts come from the production, answer = the trade no
        ApiServer.register("/order/create.htm", (req, state) -> {
            JsonObject p = JsonParser.parseString(req.field("data")).getAsJsonObject();
            String buyer = AppEndpoints.str(p, "userId");
            if (state.user(buyer) == null) return ApiServer.loggedOut();
            JsonObject item = p.getAsJsonArray("orderItems").get(0).getAsJsonObject();
            JsonObject production = state.find("productions", "id", AppEndpoints.str(item, "itemId"));
            if (production == null) return ApiServer.fail("商品不存在");
            String seller = AppEndpoints.str(production, "userId");
            if (seller.equals(buyer)) return ApiServer.fail("不能购买自己的商品");
            boolean goods = !"2".equals(AppEndpoints.str(p, "paymentType"));
            JsonObject shipping = p.getAsJsonObject("orderShipping");
            if (goods && AppEndpoints.str(shipping, "receiverAddress").isEmpty()) return ApiServer.fail("请添加地址");
            long price = fen(AppEndpoints.str(production, "videoPrice"));
            long postFee = goods ? fen(AppEndpoints.str(production, "videoFreight")) : 0;
            JsonObject o = new JsonObject();
            o.addProperty("orderId", String.valueOf(System.currentTimeMillis() / 1000) + state.nextId());
            o.addProperty("status", "1.0");
            o.addProperty("userId", buyer);
            o.addProperty("otherUserId", seller);
            o.addProperty("payment", String.valueOf(price + postFee));
            o.addProperty("postFee", String.valueOf(postFee));
            o.addProperty("paymentType", goods ? "1" : "2");
            o.addProperty("payMethod", "");
            o.addProperty("buyerNike", AppEndpoints.str(p, "buyerNike"));
            o.addProperty("buyerMessage", AppEndpoints.str(p, "buyerMessage"));
            o.addProperty("createTime", now());
            JsonObject it = new JsonObject();
            it.addProperty("itemId", AppEndpoints.str(production, "id"));
            it.addProperty("num", "1");
            it.addProperty("title", AppEndpoints.str(production, "videoDetails"));
            it.addProperty("price", String.valueOf(price));
            it.addProperty("totalFee", String.valueOf(postFee));
            it.addProperty("picPath", AppEndpoints.str(production, "videoSurface"));
            o.add("item", it);
            o.add("shipping", shipping);
            state.table("orders").add(o);
            return ApiServer.ok(AppEndpoints.str(o, "orderId"));
        });

        ApiServer.register("/order/buyerorderlineitem.htm", (req, state) -> list(req, state, true));
        ApiServer.register("/order/sellerorderlineitem.htm", (req, state) -> list(req, state, false));

        ApiServer.register("/order/orderdetail.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            return o == null ? ApiServer.fail("订单不存在") : ApiServer.ok(detail(state, o));
        });

        // the seller sets the goods price and the postage of an unpaid order
        ApiServer.register("/order/changprice.htm", (req, state) -> {
            JsonObject o = order(state, req.field("orderNumber"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!req.field("userId").equals(AppEndpoints.str(o, "otherUserId"))) return ApiServer.fail("只有卖家可以改价");
            if (!"1.0".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("订单已付款，不能改价");
            long price = fen(req.field("videoPrice"));
            long postFee = fen(req.field("videoFreight"));
            if (price <= 0) return ApiServer.fail("价格无效");
            o.addProperty("payment", String.valueOf(price + postFee));
            o.addProperty("postFee", String.valueOf(postFee));
            o.getAsJsonObject("item").addProperty("price", String.valueOf(price));
            o.getAsJsonObject("item").addProperty("totalFee", String.valueOf(postFee));
            o.addProperty("updateTime", now());
            return ApiServer.ok("改价成功");
        });

        // type: 0 system, 1 buyer, 2 seller (the API's doc); unpaid orders close unpaid, paid ones refund the buyer
        ApiServer.register("/order/cancellationorder.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (role(state, o) == null) return ApiServer.loggedOut();
            String status = AppEndpoints.str(o, "status");
            if ("1.0".equals(status)) {
                o.addProperty("status", "7.7");
            } else if ("2.1".equals(status) && "seller".equals(role(state, o))) {
                WalletEndpoints.credit(state, AppEndpoints.str(o, "userId"), fen(AppEndpoints.str(o, "payment")), "3", "订单取消退款");
                o.addProperty("status", "7.6");
            } else {
                return ApiServer.fail("订单当前状态不能取消");
            }
            o.addProperty("refundregard", req.field("refundregard"));
            o.addProperty("canceltype", req.field("type"));
            o.addProperty("closeTime", now());
            return ApiServer.ok("订单已取消");
        });

        // the seller's delivery: waybill and carrier (one of the carriers of /order/express/querycompany.htm)
        ApiServer.register("/order/delivery.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"seller".equals(role(state, o))) return ApiServer.fail("只有卖家可以发货");
            String status = AppEndpoints.str(o, "status");
            if (!"2.1".equals(status) && !"6.2".equals(status)) return ApiServer.fail("订单当前状态不能发货");
            if (req.field("expressnumber").trim().isEmpty()) return ApiServer.fail("请输入运单号");
            if (state.find("express_companies", "name", req.field("expresscompanyname")) == null) {
                return ApiServer.fail("请选择快递公司");
            }
            o.addProperty("shippingCode", req.field("expressnumber").trim());
            o.addProperty("shippingName", req.field("expresscompanyname"));
            o.addProperty("consignTime", now());
            o.addProperty("status", "3.2");
            return ApiServer.ok("发货成功");
        });

        // guaranteed (virtual) deals are "delivered" without a carrier
        ApiServer.register("/order/notdelivery.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"seller".equals(role(state, o))) return ApiServer.fail("只有卖家可以发货");
            String status = AppEndpoints.str(o, "status");
            if (!"2.1".equals(status) && !"6.2".equals(status)) return ApiServer.fail("订单当前状态不能发货");
            o.addProperty("consignTime", now());
            o.addProperty("status", "3.2");
            return ApiServer.ok("交付成功");
        });

        // the buyer confirms receipt: the deal is done and the money goes to the seller
        ApiServer.register("/order/definereceiving.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"buyer".equals(role(state, o))) return ApiServer.fail("只有买家可以确认收货");
            if (!"3.2".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("订单当前状态不能确认收货");
            WalletEndpoints.credit(state, AppEndpoints.str(o, "otherUserId"), fen(AppEndpoints.str(o, "payment")), "1", "订单收入");
            o.addProperty("status", "4.3");
            o.addProperty("endTime", now());
            return ApiServer.ok("确认收货成功");
        });

        // type: 1 poor, 2 middle, 3 nice; once per order by its buyer
        ApiServer.register("/order/integrationbyall.htm", (req, state) -> {
            JsonObject o = order(state, req.field("orderid"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!req.field("userid").equals(AppEndpoints.str(o, "userId"))) return ApiServer.fail("只有买家可以评价");
            if (!"4.3".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("交易完成后才能评价");
            if ("1".equals(AppEndpoints.str(o, "buyerRate"))) return ApiServer.fail("已评价");
            int type = req.intField("type", 0);
            if (type < 1 || type > 3) return ApiServer.fail("评价无效");
            JsonObject e = new JsonObject();
            e.addProperty("orderid", AppEndpoints.str(o, "orderId"));
            e.addProperty("userid", req.field("userid"));
            e.addProperty("tauserid", AppEndpoints.str(o, "otherUserId"));
            e.addProperty("type", String.valueOf(type));
            state.table("evaluations").add(e);
            o.addProperty("buyerRate", "1");
            return ApiServer.ok("评价成功");
        });

        // the buyer's request (SubmitAppliedRefund fields): 2.1 -> 6.2, 3.2 -> 6.3.1 or 6.3.2
        ApiServer.register("/order/drawbackorder.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"buyer".equals(role(state, o))) return ApiServer.fail("只有买家可以申请退款");
            String status = AppEndpoints.str(o, "status");
            String wanted = req.field("status");
            boolean ok = "2.1".equals(status) ? "6.2".equals(wanted)
                    : "3.2".equals(status) && ("6.3.1".equals(wanted) || "6.3.2".equals(wanted));
            if (!ok) return ApiServer.fail("订单当前状态不能申请退款");
            long price = fen(req.field("price"));
            if (price <= 0 || price > fen(AppEndpoints.str(o, "payment"))) return ApiServer.fail("退款金额无效");
            o.addProperty("prevStatus", status);
            o.addProperty("status", wanted);
            o.addProperty("refundTime", now());
            o.addProperty("refundPrice", String.valueOf(price));
            o.addProperty("platform", "0");
            refundRecord(o, String.valueOf(price), req.field("refundaccount"), req.field("refundimages"),
                    req.field("refundregard"), "0", "买家申请退款", wanted,
                    "6.3.2".equals(wanted) ? "退货退款" : "仅退款");
            return ApiServer.ok("申请成功");
        });

        ApiServer.register("/order/refuseddetailed.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!o.has("refunds")) return ApiServer.fail("没有退款记录");
            JsonObject d = new JsonObject();
            d.addProperty("countdown", AppEndpoints.str(o, "refundTime"));
            d.addProperty("useridstart", req.field("userid").equals(AppEndpoints.str(o, "otherUserId")) ? "1" : "0");
            d.addProperty("slogan", slogan(o));
            d.add("list", o.getAsJsonArray("refunds"));
            return ApiServer.ok(d);
        });

        // the seller agrees (6.2, 6.3.1: refunded; 6.3.2: the buyer sends the goods back) or, after
        // the return, confirms the refund (6.3.2.1)
        ApiServer.register("/order/refusedcash.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"seller".equals(role(state, o))) return ApiServer.fail("只有卖家可以同意退款");
            String status = AppEndpoints.str(o, "status");
            if ("6.3.2".equals(status)) {
                o.addProperty("status", "6.3.2.1");
                refundRecord(o, AppEndpoints.str(o, "refundPrice"), "", "", "", "1", "卖家同意退货", "6.3.2.1", "退货退款");
                return ApiServer.ok("已同意退货");
            }
            if (!"6.2".equals(status) && !"6.3.1".equals(status) && !"6.3.2.1".equals(status)) {
                return ApiServer.fail("订单当前状态不能退款");
            }
            long refund = fen(AppEndpoints.str(o, "refundPrice"));
            long rest = fen(AppEndpoints.str(o, "payment")) - refund;
            WalletEndpoints.credit(state, AppEndpoints.str(o, "userId"), refund, "3", "订单退款");
            if (rest > 0) WalletEndpoints.credit(state, AppEndpoints.str(o, "otherUserId"), rest, "1", "订单收入");
            o.addProperty("status", "7.6");
            o.addProperty("closeTime", now());
            refundRecord(o, String.valueOf(refund), "", "", "", "1", "卖家同意退款", "7.6", "");
            return ApiServer.ok("退款成功");
        });

        // the seller denies a refund after shipping: the order goes back to shipped
        ApiServer.register("/order/refusedrawbackorder.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"seller".equals(role(state, o))) return ApiServer.fail("只有卖家可以拒绝退款");
            String status = AppEndpoints.str(o, "status");
            if (!"6.3.1".equals(status) && !"6.3.2".equals(status)) return ApiServer.fail("订单当前状态不能拒绝退款");
            if (req.field("refundaccount").trim().isEmpty()) return ApiServer.fail("请填写拒绝说明");
            o.addProperty("status", AppEndpoints.str(o, "prevStatus"));
            refundRecord(o, AppEndpoints.str(o, "refundPrice"), req.field("refundaccount"), req.field("refundimages"),
                    "", "1", "卖家拒绝退款", status, "");
            return ApiServer.ok("已拒绝退款");
        });

        // the buyer accepts the seller's denial of a pending request: back to the status before it
        ApiServer.register("/order/agreedrefused.htm", (req, state) -> {
            JsonObject o = order(state, req.field("ordernum"));
            if (o == null) return ApiServer.fail("订单不存在");
            if (!"buyer".equals(role(state, o))) return ApiServer.fail("只有买家可以操作");
            if (!AppEndpoints.str(o, "status").startsWith("6.")) return ApiServer.fail("订单不在退款中");
            o.addProperty("status", AppEndpoints.str(o, "prevStatus"));
            return ApiServer.ok("已撤销退款");
        });

        ApiServer.register("/order/platformaction.htm", (req, state) -> {
            JsonObject o = order(state, req.field("orderid"));
            if (o == null) return ApiServer.fail("订单不存在");
            String user = req.field("userid");
            if (!user.equals(AppEndpoints.str(o, "userId")) && !user.equals(AppEndpoints.str(o, "otherUserId"))) {
                return ApiServer.fail("无权操作");
            }
            if (!AppEndpoints.str(o, "status").startsWith("6.")) return ApiServer.fail("订单不在退款中");
            if ("1".equals(AppEndpoints.str(o, "platform"))) return ApiServer.fail("已申请平台介入");
            o.addProperty("platform", "1");
            refundRecord(o, AppEndpoints.str(o, "refundPrice"), "", "", "",
                    user.equals(AppEndpoints.str(o, "otherUserId")) ? "1" : "0", "申请平台介入", AppEndpoints.str(o, "status"), "");
            return ApiServer.ok("已申请平台介入");
        });

        // the tracking of a waybill, from what the delivery stored
        ApiServer.register("/order/express/querylogistics.htm", (req, state) -> {
            JsonObject o = state.find("orders", "shippingCode", req.field("trackingNum"));
            if (o == null) return ApiServer.fail("没有物流信息");
            JsonObject carrier = state.find("express_companies", "name", AppEndpoints.str(o, "shippingName"));
            boolean signed = !"3.2".equals(AppEndpoints.str(o, "status")) && o.has("endTime");
            JsonArray steps = new JsonArray();
            if (signed) steps.add(step(AppEndpoints.str(o, "endTime"), "已签收"));
            steps.add(step(AppEndpoints.str(o, "consignTime"), "卖家已发货，" + AppEndpoints.str(o, "shippingName") + "已揽件"));
            JsonObject result = new JsonObject();
            result.addProperty("deliverystatus", signed ? "3" : "1");
            result.addProperty("type", AppEndpoints.str(o, "shippingName"));
            result.addProperty("issign", signed ? "1" : "0");
            result.addProperty("number", AppEndpoints.str(o, "shippingCode"));
            result.add("list", steps);
            JsonObject info = new JsonObject();
            info.addProperty("status", "0");
            info.addProperty("msg", "ok");
            info.addProperty("tel", carrier == null ? "" : AppEndpoints.str(carrier, "tel"));
            info.add("result", result);
            return ApiServer.ok(info);
        });

        ApiServer.register("/order/express/querycompany.htm", (req, state) -> {
            JsonArray names = new JsonArray();
            for (JsonObject c : state.table("express_companies")) names.add(AppEndpoints.str(c, "name"));
            return ApiServer.ok(names);
        });

        // ---- addresses

        ApiServer.register("/address/addressbylist.htm", (req, state) -> {
            if (state.user(req.field("userid")) == null) return ApiServer.loggedOut();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : state.table("addresses")) {
                if (req.field("userid").equals(AppEndpoints.str(a, "userId"))) rows.add(a);
            }
            return ApiServer.ok(State.array(rows));
        });

        // Address fields as the app's form sends them: addressid empty adds, else edits
        ApiServer.register("/address/addressbyadd.htm", (req, state) -> {
            String user = req.field("userid");
            if (state.user(user) == null) return ApiServer.loggedOut();
            if (req.field("username").isEmpty() || req.field("phone").isEmpty() || req.field("address").isEmpty()) {
                return ApiServer.fail("请填写完整的收货信息");
            }
            JsonObject a;
            if (req.field("addressid").isEmpty()) {
                a = new JsonObject();
                a.addProperty("id", state.nextId());
                a.addProperty("userId", user);
                a.addProperty("addressTime", System.currentTimeMillis());
                state.table("addresses").add(a);
            } else {
                a = state.find("addresses", "id", req.field("addressid"));
                if (a == null || !user.equals(AppEndpoints.str(a, "userId"))) return ApiServer.fail("地址不存在");
            }
            a.addProperty("addressName", req.field("username"));
            a.addProperty("addressPhone", req.field("phone"));
            a.addProperty("addressDetailed", req.field("address"));
            if ("1".equals(req.field("defaultaddress"))) makeDefault(state, user, a);
            else if (!a.has("addressDefault")) a.addProperty("addressDefault", "0");
            return ApiServer.ok(a);
        });

        ApiServer.register("/address/addressbydel.htm", (req, state) -> {
            JsonObject a = state.find("addresses", "id", req.field("addressid"));
            if (a == null || !req.field("userid").equals(AppEndpoints.str(a, "userId"))) return ApiServer.fail("地址不存在");
            state.table("addresses").remove(a);
            return ApiServer.ok("删除成功");
        });

        ApiServer.register("/address/updatebydefault.htm", (req, state) -> {
            JsonObject a = state.find("addresses", "id", req.field("addressid"));
            if (a == null || !req.field("userid").equals(AppEndpoints.str(a, "userId"))) return ApiServer.fail("地址不存在");
            if ("1".equals(req.field("defaultaddress"))) makeDefault(state, req.field("userid"), a);
            else a.addProperty("addressDefault", "0");
            return ApiServer.ok("设置成功");
        });

        // ---- pay

        // the balance pays an unpaid order of the buyer, after the pay password (DES with the key sent beside it)
        ApiServer.register("/wallet/walletpay/payorderbywall.htm", (req, state) -> {
            JsonObject o = order(state, req.field("outtradeno"));
            if (o == null) return ApiServer.fail("订单不存在");
            String user = req.field("userid");
            if (!user.equals(AppEndpoints.str(o, "userId"))) return ApiServer.fail("只有买家可以付款");
            if (!"1.0".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("订单已付款或已关闭");
            if (!WalletEndpoints.payPasswordMatches(state, user, req.field("password"), req.field("key"))) return ApiServer.fail("支付密码错误");
            long total = fen(AppEndpoints.str(o, "payment"));
            if (fen(req.field("totalfee")) != total) return ApiServer.fail("支付金额与订单不符");
            if (!WalletEndpoints.debit(state, user, total, "订单付款")) return ApiServer.fail("余额不足");
            o.addProperty("status", "2.1");
            o.addProperty("payMethod", "2");
            o.addProperty("paymentTime", now());
            return ApiServer.ok("支付成功");
        });

        // the order string the Alipay SDK is handed; the order is paid only when Alipay's server says so
        ApiServer.register("/wallet/alilipay/alipay.htm", (req, state) -> {
            JsonObject o = order(state, req.field("tradeNo"));
            if (o == null || !"1.0".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("订单不能支付");
            // The order string holds only out_trade_no, total_amount (yuan with two decimals, e.g.
            // a payment of 1990 fen gives 19.90) and subject. An Alipay app-pay order string also
            // carries app_id, method, the trade fields inside biz_content, and an RSA sign, and
            // Alipay refuses a string without a valid sign.
            return ApiServer.ok("out_trade_no=" + AppEndpoints.str(o, "orderId") + "&total_amount="
                    + String.format("%.2f", fen(AppEndpoints.str(o, "payment")) / 100.0) + "&subject=" + req.field("subject"));
        });

        // [{appid, partnerid, prepayid, noncestr, timestamp, package, sign}] for the WeChat SDK
        ApiServer.register("/wallet/weixinpay/weixinbypay.htm", (req, state) -> {
            JsonObject o = order(state, req.field("tradeNo"));
            if (o == null || !"1.0".equals(AppEndpoints.str(o, "status"))) return ApiServer.fail("订单不能支付");
            JsonObject r = new JsonObject();
            // The appid and partnerid are fixed values, and the prepayid is only "wx" plus the
            // order id, so no prepay order exists behind it. With WeChat Pay, the prepayid comes
            // from its unified-order call for that merchant app.
            r.addProperty("appid", "wx-stand-in");
            r.addProperty("partnerid", "1000000001");
            r.addProperty("prepayid", "wx" + AppEndpoints.str(o, "orderId"));
            r.addProperty("noncestr", state.nextId());
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("package", "Sign=WXPay");
            // This sign is the lower-case MD5 of the order id alone. WeChat Pay signs the sorted
            // appid, partnerid, prepayid, package, noncestr and timestamp with the merchant key,
            // so this value does not pass its sign check.
            r.addProperty("sign", AppEndpoints.md5(AppEndpoints.str(o, "orderId")));
            JsonArray a = new JsonArray();
            a.add(r);
            return ApiServer.ok(a.toString());
        });
    }

    // ---- orders

    private static JsonObject order(State state, String orderId) {
        return state.find("orders", "orderId", orderId);
    }

    /** "buyer", "seller" or null: the session user's part in the order. */
    private static String role(State state, JsonObject o) {
        String user = state.sessionUser();
        if (user == null) return null;
        if (user.equals(AppEndpoints.str(o, "userId"))) return "buyer";
        if (user.equals(AppEndpoints.str(o, "otherUserId"))) return "seller";
        return null;
    }

    /** The buyer's (buyer = true) or the seller's orders as OrderSeries rows, newest first, 10 a page. */
    private static JsonObject list(Request req, State state, boolean buyer) {
        String user = req.field("userid");
        if (state.user(user) == null) return ApiServer.loggedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : state.table("orders")) {
            if (user.equals(AppEndpoints.str(o, buyer ? "userId" : "otherUserId"))) rows.add(0, o);
        }
        int from = Math.max(0, req.intField("page", 1) - 1) * ApiServer.PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + ApiServer.PAGE_SIZE); i++) {
            JsonObject o = rows.get(i);
            JsonObject other = state.user(AppEndpoints.str(o, buyer ? "otherUserId" : "userId"));
            JsonObject item = o.getAsJsonObject("item");
            JsonObject ship = o.getAsJsonObject("shipping");
            JsonObject r = new JsonObject();
            r.addProperty("orderid", AppEndpoints.str(o, "orderId"));
            r.addProperty("status", AppEndpoints.str(o, "status"));
            r.addProperty("statustxt", statusText(AppEndpoints.str(o, "status")));
            r.addProperty("payment", AppEndpoints.str(o, "payment"));
            r.addProperty("postFee", AppEndpoints.str(o, "postFee"));
            r.addProperty("paymentType", AppEndpoints.str(o, "paymentType"));
            r.addProperty("shippingCode", AppEndpoints.str(o, "shippingCode"));
            r.addProperty("title", AppEndpoints.str(item, "title"));
            r.addProperty("picPath", AppEndpoints.str(item, "picPath"));
            r.addProperty("videoId", AppEndpoints.str(item, "itemId"));
            r.addProperty("videoPrice", AppEndpoints.str(item, "price"));
            r.addProperty("receivername", AppEndpoints.str(ship, "receiverName"));
            r.addProperty("receiverphone", AppEndpoints.str(ship, "receiverPhone"));
            r.addProperty("receivermobile", AppEndpoints.str(ship, "receiverMobile"));
            r.addProperty("receiverAddress", AppEndpoints.str(ship, "receiverAddress"));
            r.addProperty("receiverZip", AppEndpoints.str(ship, "receiverZip"));
            if (other != null) {
                r.addProperty("userid", AppEndpoints.str(other, "id"));
                r.addProperty("otherid", AppEndpoints.str(other, "userId"));
                r.addProperty("othername", AppEndpoints.str(other, "userName"));
                r.addProperty("otherhead", AppEndpoints.str(other, "userHead"));
            }
            page.add(r);
        }
        return ApiServer.ok(page);
    }

    /** An order as OrderDetail JSON. */
    private static JsonObject detail(State state, JsonObject o) {
        JsonObject d = new JsonObject();
        for (String f : new String[]{"orderId", "status", "userId", "otherUserId", "payment", "postFee", "paymentType",
                "payMethod", "buyerNike", "buyerMessage", "createTime", "paymentTime", "consignTime", "endTime", "closeTime",
                "refundTime", "updateTime", "shippingCode", "shippingName", "refundregard", "buyerRate", "sellerRate"}) {
            if (o.has(f)) d.add(f, o.get(f));
        }
        JsonObject buyer = state.user(AppEndpoints.str(o, "userId"));
        JsonObject seller = state.user(AppEndpoints.str(o, "otherUserId"));
        if (buyer != null) {
            d.addProperty("userno", AppEndpoints.str(buyer, "userId"));
            d.addProperty("userhead", AppEndpoints.str(buyer, "userHead"));
        }
        if (seller != null) {
            d.addProperty("otherno", AppEndpoints.str(seller, "userId"));
            d.addProperty("otherusername", AppEndpoints.str(seller, "userName"));
            d.addProperty("otheruserhead", AppEndpoints.str(seller, "userHead"));
        }
        JsonObject item = o.getAsJsonObject("item").deepCopy();
        JsonObject production = state.find("productions", "id", AppEndpoints.str(item, "itemId"));
        d.addProperty("videoStatus", production != null && !"1".equals(AppEndpoints.str(production, "videoDestroy")) ? "1" : "0");
        d.addProperty("videourl", production == null ? "" : AppEndpoints.str(production, "videoUrl"));
        item.addProperty("id", AppEndpoints.str(o, "orderId") + "01");
        item.addProperty("orderId", AppEndpoints.str(o, "orderId"));
        d.add("tbOrderItem", item);
        JsonObject ship = o.getAsJsonObject("shipping").deepCopy();
        ship.addProperty("orderId", AppEndpoints.str(o, "orderId"));
        d.add("tbOrderShipping", ship);
        return d;
    }

    private static String statusText(String status) {
        switch (status) {
            case "1.0": return "待付款";
            case "2.1": return "待发货";
            case "3.2": return "已发货";
            case "4.3": return "交易成功";
            case "6.2": return "申请退款";
            case "6.3.1": return "仅退款";
            case "6.3.2": return "退款退货";
            case "6.3.2.1": return "同意退货";
            case "7.6": return "交易关闭";
            case "7.7": return "交易关闭";
            default: return "";
        }
    }

    private static String slogan(JsonObject o) {
        switch (AppEndpoints.str(o, "status")) {
            case "6.2":
            case "6.3.1":
            case "6.3.2": return "买家已申请退款，等待卖家处理";
            case "6.3.2.1": return "卖家已同意退货，等待买家退回商品";
            case "7.6": return "退款成功，交易关闭";
            default: return "退款已结束";
        }
    }

    /** Appends one step of the refund to the order's history (ReturnsDetail.ReturnsInfo JSON names). */
    private static void refundRecord(JsonObject o, String price, String desc, String images, String reason,
                                     String byUser, String text, String status, String service) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", AppEndpoints.str(o, "orderId"));
        r.addProperty("orderCurrency", price);
        r.addProperty("refundAccount", desc);
        r.addProperty("refundImages", images);
        r.addProperty("refundRegard", reason);
        r.addProperty("reuserUser", byUser);
        r.addProperty("reuserText", text);
        r.addProperty("refundStatus", status);
        r.addProperty("refundTime", now());
        r.addProperty("refundService", service);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(r);
        if (o.has("refunds")) newestFirst.addAll(o.getAsJsonArray("refunds"));
        o.add("refunds", newestFirst);
    }

    private static JsonObject step(String time, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time))));
        s.addProperty("status", text);
        return s;
    }

    private static void makeDefault(State state, String user, JsonObject a) {
        for (JsonObject other : state.table("addresses")) {
            if (user.equals(AppEndpoints.str(other, "userId"))) other.addProperty("addressDefault", "0");
        }
        a.addProperty("addressDefault", "1");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static long fen(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
