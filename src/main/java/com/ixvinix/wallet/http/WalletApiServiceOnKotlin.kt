/*
 * Declares the form-encoded POST endpoints of the wallet backend, one method per request. Each
 * parameter becomes a form field, or each map entry does for @FieldMap methods. Each call returns
 * an Observable of an NFBasisModel whose data type is what the response body is parsed into. An
 * instance is obtained from WalletApiReq.connOnKotlin, and the impl classes call these methods,
 * compose schedulers onto the result and subscribe with a BaseObserver.
 */
package com.ixvinix.wallet.http

import com.base.app.model.UserInfo
import com.ixvinix.wallet.entity.WalletAlipayAccount
import com.ixvinix.wallet.entity.WalletFundDetail
import com.ixvinix.wallet.entity.WalletRewardRecord
import com.ixvinix.wallet.entity.WalletSingleObjectResult
import com.ixvinix.wallet.entity.WalletUserInfoParent
import com.ixvinix.wallet.entity.WalletValidateCode
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Nothing is sent until the returned Observable is subscribed; the impl classes subscribe
 * immediately after composing schedulers.
 */
interface WalletApiServiceOnKotlin{

    /**
     * The whole map is sent as form fields, so the caller decides every key; none are fixed here.
     */
    @FormUrlEncoded
    @POST("/alipay/ds/sign.do")
    fun onRewardOnAlipay(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>

    /**
     * Same map-driven form body as the Alipay reward call, but to a different path; the response
     * data is read as a plain String.
     */
    @FormUrlEncoded
    @POST("/wechat/purse/dasangweixinpay.do")
    fun onRewardOnWechatPay(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>

    /**
     * Map-driven like the other reward calls, so the keys must match what this path expects.
     */
    @FormUrlEncoded
    @POST("/wallett/dasangpaywal.do")
    fun onRewardOnWalletPay(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>

    /**
     * Only the path differs from the reward calls; the request body is still the caller's map.
     */
    @FormUrlEncoded
    @POST("/wallet/alilipay/sign.htm")
    fun onRechangeOnAlipay(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>

    /**
     * VertifyCodeImpl.onVertify calls this with the typed phone and code, and forwards the String
     * data to its callback.
     */
    @FormUrlEncoded
    @POST("/wallett/bijiaocode.do")
    fun onCheckValidateCode(@Field("phone") phone : String,
                            @Field("code") code : String) : Observable<NFBasisModel<String>>

    /**
     * The payment-password fields come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("/wallet/mywallet/updatepaypass.htm")
    fun onSettingPayPwd(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>
    /**
     * The balance arrives as the String data of the model, not as a number, so callers parse it
     * themselves.
     */
    @FormUrlEncoded
    @POST("/wallet/mywallet/getmymoney.htm")
    fun getMyFund(@Field("userid") userid : String) : Observable<NFBasisModel<String>>

    @FormUrlEncoded
    @POST("/wallett/setpaypass.do")
    fun onWalletPayOrder(@FieldMap orderPayParams : Map<String, String>) : Observable<NFBasisModel<String>>

    /**
     * Both account entries are sent separately, as account_one and account_two, so any comparison
     * between them is left to the server.
     */
    @FormUrlEncoded
    @POST("/wallet/mywithdrawdeposit/addwithdraw.htm")
    fun onAddAlipayAccount(@Field("userid") userId : String,
                           @Field("account_one") inputAccount : String,
                           @Field("account_two") confirmAccount : String,
                           @Field("username") userName : String) : Observable<NFBasisModel<String>>

    /**
     * The data is parsed into an ArrayList of WalletAlipayAccount entries.
     */
    @FormUrlEncoded
    @POST("/wallet/mywithdrawdeposit/listtwithdraw.htm")
    fun onLoadAlipayAccount(@Field("userid")  userId : String) : Observable<NFBasisModel<ArrayList<WalletAlipayAccount>>>

    /**
     * The account is identified by the id field together with the user id.
     */
    @FormUrlEncoded
    @POST("/wallet/mywithdrawdeposit/deletewithdraw.htm")
    fun onDeleteAlipayAccount(@Field("userid") userId : String, @Field("id") aliAccountId : String) : Observable<NFBasisModel<String>>

    /**
     * The withdrawal details are whatever keys the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/wallet/mywithdrawdeposit/twithdrawaccount.htm")
    fun onWithdrawal(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>

    /**
     * The page number is an Int that is sent as its text form, and the list comes back inside an
     * NFBasisMeasureListContainer.
     */
    @FormUrlEncoded
    @POST("/moneydetail/moneydetail.htm")
    fun getFundDetail(@Field("userid") userid : String,
                                                   @Field("type") type : String,
                                                   @Field("pagenum") page : Int) : Observable<NFBasisModel<NFBasisMeasureListContainer<WalletFundDetail>>>

    /**
     * Map-driven like onRechangeOnAlipay, but sent to a different path.
     */
    @FormUrlEncoded
    @POST("/wallet/weirecharge/chongzhiweixinpay.htm")
    fun onRechangeOnWechatPay(@FieldMap submitData : Map<String,String>) : Observable<NFBasisModel<String>>


    /**
     * The four values map to the form keys userid, realname, authenticationnum and telphone, in
     * that order.
     */
    @FormUrlEncoded
    @POST("/wallet/authentication/getidentity.htm")
    fun onAuthentication(@Field("userid") userId : String,
                         @Field("realname") realname : String,
                         @Field("authenticationnum") idcard : String,
                         @Field("telphone") phone : String) : Observable<NFBasisModel<String>>

    /**
     * Paged like getFundDetail, with the same container type but WalletRewardRecord items.
     */
    @FormUrlEncoded
    @POST("/wallett/wodasangliebiao.do")
    fun onLoadWalletRewardRecord(@Field("userid") userId : String,
                                 @Field("pagenum") page : Int) : Observable<NFBasisModel<NFBasisMeasureListContainer<WalletRewardRecord>>>

    /**
     * Records are chosen by product id and record type rather than user id, and paged through
     * pagenum.
     */
    @FormUrlEncoded
    @POST("/wallett/productdashang.do")
    fun onLoadWalletProductionRewardRecord(@Field("product_id") productionId : String,
                                           @Field("recodetype") recordType : String,
                                           @Field("pagenum") page : Int) : Observable<NFBasisModel<NFBasisMeasureListContainer<WalletRewardRecord>>>

    /**
     * VertifyCodeImpl.onSend calls this only after the phone passes ValidateUtil.matchPhone; on
     * success it starts the resend countdown.
     */
    @FormUrlEncoded
    @POST("/login/validate/code.htm")
    fun onValidateCode(@Field("userPhone") phone : String) : Observable<NFBasisModel<WalletValidateCode>>

    /**
     * The data is parsed straight into the shared UserInfo model.
     */
    @FormUrlEncoded
    @POST("/my/bindingphone.htm")
    fun onBindPhone(@Field("useid") userId : String,
                    @Field("phone") phone : String,
                    @Field("code") code : String) : Observable<NFBasisModel<UserInfo>>

    /**
     * UserInfoParseImpl calls this and hands the parsed WalletUserInfoParent to its callback.
     */
    @FormUrlEncoded
    @POST("/my/getmessbyid.htm")
    fun onUserInfoParse(@Field("userid") userId : String) : Observable<NFBasisModel<WalletUserInfoParent>>

    @POST("/my/forgetpass.htm")
    @FormUrlEncoded
    fun onVertifyPhone(@Field("phone") phone : String,
                       @Field("code") oldPwd : String) : Observable<NFBasisModel<WalletSingleObjectResult>>

    /**
     * Sends three form fields: useid, phone and code.
     */
    @POST("/my/changesmyphone.htm")
    @FormUrlEncoded
    fun onModifyPhone(@Field("useid") userId : String,
                      @Field("phone") phone : String,
                      @Field("code") oldPwd : String) : Observable<NFBasisModel<WalletSingleObjectResult>>

    /**
     * The timestamp is a Long and is sent as its decimal text.
     */
    @POST("/my/changpass.htm")
    @FormUrlEncoded()
    fun onModifyLoginPwd(@Field("phone") phone : String,
                         @Field("pass") oldPwd : String,
                         @Field("newpass") newPwd : String,
                         @Field("timestamp") timeStamp : Long) : Observable<NFBasisModel<WalletSingleObjectResult>>

    /**
     * PayPwdVertifyImpl calls this and forwards the String data to its callback.
     */
    @POST("/wallet/mywallet/matebypass.htm")
    @FormUrlEncoded()
    fun onVertifyPayPwd(@Field("userid") userId : String,
                        @Field("password") payPwd : String,
                        @Field("key") secretKey : String) : Observable<NFBasisModel<String>>
}
