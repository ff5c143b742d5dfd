package com.ixvinix.orders.http

import com.ixvinix.orders.model.Address
import com.ixvinix.orders.model.LogisticInfo
import com.ixvinix.orders.model.OrderDetail
import com.ixvinix.orders.model.OrderSeries
import com.ixvinix.orders.model.ReturnsDetail
import com.network.fraemwork.model.NFBasisModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApiServiceOnKotlin {
    /**
     * 用户申请平台介入
     * */
    @FormUrlEncoded
    @POST("/order/platformaction.htm")
    fun onAppliedPlatformHelp(
            @Field("userid") userId: String,
            @Field("orderid") tradeSn: String
    ): Observable<NFBasisModel<String>>

    /**
     * 提交订单
     * @param paramsJson:
     * <p>data: 订单数据json字符串(包含地址,商品数量,商品信息等)
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/create.htm")
    fun onCreateOrder(
            @Field("data") paramsJson: String
    ): Observable<NFBasisModel<String>>

    /**
     * 确认交付商品(卖家填写物流信息)
     * @param tradeSn : 订单号
     * @param expressNumber: 物流单号
     * @param expressCompany: 快递公司
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/delivery.htm")
    fun onConfirmDelivered(
            @Field("ordernum") tradeSn: String,
            @Field("expressnumber") expressNumber: String,
            @Field("expresscompanyname") expressCompany: String
    ): Observable<NFBasisModel<String>>

    /**
     * 虚拟物品发货
     * @param tradeSn: 订单号
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/notdelivery.htm")
    fun onVirtualBusiness(@Field("ordernum") tradeSn: String): Observable<NFBasisModel<String>>

    /**
     * 后台修改订单价格
     * @param price: 本金
     * @param postage: 邮费
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/changprice.htm")
    fun modifyPrice(
            @Field("userId") userId: String?,
            @Field("orderNumber") tradeSn: String?,
            @Field("videoPrice") price: String?,
            @Field("videoFreight") postage: String?,
            @Field("token") token: String?
    ): Observable<NFBasisModel<String>>

    /**
     * 用户确认退款(用户确认平台返款)
     * @param tradeSn: 订单号
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/refusedcash.htm")
    fun onConfirmRefund(@Field("ordernum") tradeSn: String): Observable<NFBasisModel<String>>

    /**
     * 用户申请退款/退货
     * @param params: pricesum 金额
     *                remrk    退款原因
     *                ordernumber 订单编号
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/drawbackorder.htm")
    fun onAppliedRefund(@FieldMap params: MutableMap<String, String>?): Observable<NFBasisModel<String>>

    /**
     * 买家申请取消订单
     * @param tradeSn: 订单号
     * @param userType: 用户类型 0系统,1买家,2卖家
     * @param reason: 取消原因
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/cancellationorder.htm")
    fun onCancelOrder(
            @Field("ordernum") tradeSn: String,
            @Field("refundregard") reason: String,
            @Field("type") userType: String
    ): Observable<NFBasisModel<String>>

    /**
     * 卖家确认商品拒退(SaleOrRefuRefuseRefundOrdDetActivity:卖家填写物流信息 SaleOrRefuRefuseRefundActivity:订单详情)
     * @param tradeSn: 订单号
     * @param refundReason: 拒退原因(现在无)
     * @param graphicsInfo: 图文信息(即用户上传的图)
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/refusedrawbackorder.htm")
    fun onDenialRefund(
            @Field("ordernum") tradeSn: String,
            @Field("refundaccount") refundReason: String,
            @Field("refundimages") graphicsInfo: String
    ): Observable<NFBasisModel<String>>

    /**
     * 买家确认收货
     * @param tradeSn: 订单号
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/definereceiving.htm")
    fun onConfirmReceiptGoods(@Field("ordernum") tradeSn: String): Observable<NFBasisModel<String>>

    /**
     * 买家同意拒退
     * @param tradeSn: 订单号
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/agreedrefused.htm")
    fun onAgreeRefund(@Field("ordernum") tradeSn: String): Observable<NFBasisModel<String>>

    /**
     * 卖家/买家获取订单列表
     * @param userId: 用户id
     * @param page: 页码
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/sellerorderlineitem.htm")
    fun onOrderListBySeller(
            @Field("userid") userId: String,
            @Field("page") page: Int
    ): Observable<NFBasisModel<ArrayList<OrderSeries>>>

    @FormUrlEncoded
    @POST("/order/buyerorderlineitem.htm")
    fun onOrderListByBuyer(
            @Field("userid") userId: String,
            @Field("page") page: Int
    ): Observable<NFBasisModel<ArrayList<OrderSeries>>>

    /**
     * 买家评价订单
     * @param userId: 用户id
     * @param tradeSn: 订单号
     * @param evaluateType: 1不好评 2默认大家都不喜欢 3好评
     * @return
     * */
    @FormUrlEncoded
    @POST("/order/integrationbyall.htm")
    fun onOrderEvaluate(
            @Field("userid") userId: String,
            @Field("orderid") tradeSn: String,
            @Field("type") evaluateType: Int
    ): Observable<NFBasisModel<String>>

    /**
     * 查询订单详情
     * @param tradeSn: 订单号
     * @return NFBasisModel<OrderDetail>
     * */
    @FormUrlEncoded
    @POST("/order/orderdetail.htm")
    fun onLoadOrderDetail(@Field("ordernum") tradeSn: String): Observable<NFBasisModel<OrderDetail>>

    /**
     * 获取退货详情
     * @param userId: 用户id
     * @param tradeSn: 订单号
     * */
    @FormUrlEncoded
    @POST("/order/refuseddetailed.htm")
    fun onReturnsDetail(
            @Field("userid") userId: String,
            @Field("ordernum") tradeSn: String
    ): Observable<NFBasisModel<ReturnsDetail>>

    /**
     * 获取物流信息
     * @param waybillNumber: 运单号
     * @return
     * */
    @GET("/order/express/querylogistics.htm")
    fun loadLogisticInfo(
            @Query("trackingNum") waybillNumber: String?
    ): Observable<NFBasisModel<LogisticInfo>>

    /**
     * 获取临时变通性的快递公司列表
     * @return
     * */
    @GET("/order/express/querycompany.htm")
    fun onLoadExpressCompany(): Observable<NFBasisModel<ArrayList<String>>>

    /**
     * 获取用户地址
     * @param userId: 用户id
     * @return
     * */
    @FormUrlEncoded
    @POST("/address/addressbylist.htm")
    fun onLoadAddress(@Field("userid") userId: String): Observable<NFBasisModel<ArrayList<Address>>>

    /**
     * 地址编辑/添加
     * @param params:  address:  用户地址
     *                 name:     收货人
     *                 receipt:  电话
                       idcare:  身份证
                       userid:  用户id
                       locked:  0未选择 1选中
                       id:      地址id
     * @return
     * */
    @FormUrlEncoded
    @POST("/address/addressbyadd.htm")
    fun onEditAddress(@FieldMap params: HashMap<String, String>): Observable<NFBasisModel<Address>>

    /**
     * 删除地址
     * @param userId: 用户id
     * @param addressId: 地址id
     * */
    @FormUrlEncoded
    @POST("/address/addressbydel.htm")
    fun onDeleteAddress(
            @Field("userid") userId: String,
            @Field("addressid") addressId: String
    ): Observable<NFBasisModel<String>>

    /**
     * 设置默认地址
     * @param userId: 用户id
     * @param addressId: 地址id
     * @param defaultAddress: 是否为默认地址(0:否 1:是)
     * */
    @FormUrlEncoded
    @POST("/address/updatebydefault.htm")
    fun onDefaultSet(
            @Field("userid") userId: String,
            @Field("addressid") addressId: String,
            @Field("defaultaddress") defaultAddress: String
    ): Observable<NFBasisModel<String>>

    @FormUrlEncoded
    @POST("/wallet/walletpay/payorderbywall.htm")
    fun onBalancesPay(@FieldMap params: HashMap<String, String>?): Observable<NFBasisModel<String>>

    @FormUrlEncoded
    @POST("/wallet/weixinpay/weixinbypay.htm")
    fun onWechatPay(@FieldMap params: HashMap<String, String>?): Observable<NFBasisModel<String>>

    @FormUrlEncoded
    @POST("/wallet/alilipay/alipay.htm")
    fun onAliPay(@FieldMap params: HashMap<String, String>?): Observable<NFBasisModel<String>>
}
