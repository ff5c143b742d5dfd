package com.zalrelin.contact.time.http

import com.base.app.model.UserInfo
import com.zalrelin.contact.time.model.AppVersion
import com.zalrelin.contact.time.model.CircleGroup
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.model.PersonalResult
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.ProjectDetail
import com.zalrelin.contact.time.model.PublishMediaResult
import com.zalrelin.contact.time.model.PublishedTreasure
import com.zalrelin.contact.time.model.RecommandUserInfo
import com.zalrelin.contact.time.model.Tourist
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.model.Vertification
import com.zalrelin.contact.time.model.WholeOnMarketCircleDetail
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 对外请求接口（涉及用户信息）
 */

interface ApiServiceOnKotlin {


    /**
     *校验APP版本
     */
    @GET("/admin/version/new.htm")
    fun checkAppVersion():Observable<NFBasisModel<AppVersion>>

    /**
     *上传联系人列表
     */
    @POST("/phoneaddresslist/phonelist.htm")
    @FormUrlEncoded
    fun onAddContactListFriend(@Field("userid") userId:String, @Field("phonelist") contactListOnJson:String):Observable<NFBasisModel<NFBasisMeasureListContainer<UserAttention>>>

    /**
     *关注用户&取消关注用户
     */
    @POST("/attention/focusyou.htm")
    @FormUrlEncoded
    fun onAttention(@Field("userid") uid: String, @Field("tauserid") targetUid: String, @Field("focustype") attentionType:Int):Observable<NFBasisModel<String>>

    /**
     *圈子内关注的用户
     */
    @POST("/circle/attionbycircle.htm")
    @FormUrlEncoded
    fun onAttentionByCircleGroup(@Field("userId") uid: String, @Field("pagenum") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>>

    /**
     *我关注的好友
     */
    @POST("/attention/myattention.htm")
    @FormUrlEncoded
    fun onAttentionByEachOther(@Field("userid") uid: String, @Field("taid") targetUid:String, @Field("type") type:String, @Field("pagenum") page:Int):Observable<NFBasisModel<ArrayList<UserAttention>>>

    /**
     *我关注的作品集
     */
    @POST("/facusdate/allfousbyeightone.htm")
    @FormUrlEncoded
    fun onAttentionByProduction(@Field("userid") uid:String, @Field("pagenum") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>>

    /**
     *我关注的好友
     */
    @POST("/attention/myfocus.htm")
    @FormUrlEncoded
    fun onAttentionByUser(@Field("userid") uid: String):Observable<NFBasisModel<ArrayList<UserAttention>>>

    /**
     *圈子列表（自己）
     */
    @POST("/my/getmycircle.htm")
    @FormUrlEncoded
    fun onCircleGroupListByMe(@Field("userid") userId: String, @Field("itemtype") loadType:String, @Field("pagenum") page: Int):Observable<NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>>

    /**
     *圈子列表接口（他人）
     * param:
     * lookUserId: 当前用户
     */
    @POST("/circle/usercirclelist.htm")
    @FormUrlEncoded
    fun onCircleGroupListByOtherUser(@Field("userid") targetUserId: String, @Field("lookUserId") currentUserId:String, @Field("itemtype") loadType:String, @Field("pagenum") page: Int):Observable<NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>>

    /**
     *圈子内的好友
     */
    @POST("/circle/circlefriends.htm")
    @FormUrlEncoded
    fun onCircleGroupMembers(@Field("userId") userId: String, @Field("circleid") circleGroupId: String, @Field("pagenum") page: Int):Observable<NFBasisModel<NFBasisMeasureListContainer<UserInfo>>>

    /**
     *完善个人信息
     */
    @POST("/my/writemessbymy.htm")
    @FormUrlEncoded
    fun onCompletePerson(@Field("phone") userId: String, @Field("username") userName:String, @Field("pass") pwd:String, @Field("headimg") avatar:String):Observable<NFBasisModel<UserInfo>>

    /**
     *创建圈子
     */
    @POST("/circle/addcircle.htm")
    @FormUrlEncoded
    fun onCreateMarketCircle(@Field("userid") userId: String, @Field("title") title:String, @Field("decri") desc:String):Observable<NFBasisModel<MarketCircleOnPublish>>

    /**
     *删除作品
     */
    @POST("/myvideo/updatevideobydestroy.htm")
    @FormUrlEncoded
    fun onDeleteTreasure(@Field("userid") uid: String, @Field("videoid") treasureId: String):Observable<NFBasisModel<String>>

    /**
     *退出圈子
     */
    @POST("/circle/delcircleuser.htm")
    @FormUrlEncoded
    fun onExitCircleGroup(@Field("userId") userId: String, @Field("circleid") circleGroupId: String, @Field("createUserId") createUserId:String): Observable<NFBasisModel<String>>

    /**
     *反馈收据留
     */
    @POST("/userfound/adduserfound.htm")
    @FormUrlEncoded
    fun onFeedBack(@Field("userId") userId: String, @Field("userName") userName:String, @Field("feedbackText") content:String, @Field("feedbackImages") imgs:String, @Field("feedbackContact") contact:String):Observable<NFBasisModel<String>>

    /**
     *加入圈子
     */
    @POST("/circle/addcircleuser.htm")
    @FormUrlEncoded
    fun onJoinCircleGroup(@Field("userId") userId: String, @Field("circleid") circleGroupId: String, @Field("createUserId") createUserId:String): Observable<NFBasisModel<String>>

    /**
     *个人页下拉加载作品集
     */
    @POST("/my/mypagedown.htm")
    @FormUrlEncoded
    fun onLoadPersonProduction(@Field("userid") userId: String, @Field("pagenum") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>>

    /**
     *加载个人页信息
     */
    @POST("/my/mypageup.htm")
    @FormUrlEncoded
    fun onLoadPersonUserInfo(@Field("taId") userId: String, @Field("userid") currentUid:String):Observable<NFBasisModel<UserInfo>>

    /**
     *加载作品
     */
    @POST("/myvideo/myvideolist.htm")
    @FormUrlEncoded
    fun onLoadTreasure(@Field("userid") uid: String, @Field("type") reqType:String, @Field("pagenum") page:Int):Observable<NFBasisModel<ArrayList<PublishedTreasure>>>

    /**
     *登录请求
     */
    @POST("/my/loginbyphone.htm")
    @FormUrlEncoded
    fun onLogin(@Field("phone") phone: String, @Field("pass") pwd:String, @Field("timestamp") timeStamp:Long): Observable<NFBasisModel<UserInfo>>

    /**
     *市场圈子详情
     */
    @POST("/circle/circlebyvideo.htm")
    @FormUrlEncoded
    fun onMarketCircleDetail(@Field("userId") userId: String, @Field("circlrid") circleId:String, @Field("city") city:String, @Field("pagenum") page:Int):Observable<NFBasisModel<WholeOnMarketCircleDetail>>

    /**
     *获取游客id
     */
    @GET("/unloginuser/touristId.htm")
    fun onObtainTourist():Observable<NFBasisModel<Tourist>>

    /**
     *作品展出/撤展
     */
    @POST("/myvideo/updatevideobystatus.htm")
    @FormUrlEncoded
    fun onOperatorTreasure(@Field("userid") uid: String, @Field("type") reqType:String, @Field("videoid") treasureId:String):Observable<NFBasisModel<String>>

    /**
     *作品集搜索
     */
    @POST("/index/search.htm")
    @FormUrlEncoded
    fun onProductionOnSearch(@Field("userid") userId: String, @Field("text") searchContent:String, @Field("itemize") searchType:Int, @Field("page") page:Int):Observable<NFBasisModel<ArrayList<ProjectAllocation>>>

    /**
     *发布作品
     */
    @POST("/video/publish.htm")
    @FormUrlEncoded
    fun onPublishMedia(@FieldMap publishData:Map<String, String>):Observable<NFBasisModel<PublishMediaResult>>

    /**
     *qq登录
     */
    @POST("/qq/login/qqlogin.htm")
    @FormUrlEncoded
    fun onQQLogin(@Field("userid") userId: String, @Field("access_token") token:String, @Field("type") mobilePlatform:String): Observable<NFBasisModel<UserInfo>>

    /**
     *首页给自己推荐圈子
     */
    @POST("/katy/getcircles.htm")
    @FormUrlEncoded
    fun  onRecommandMarketCircles(@Field("num") num:Int):Observable<NFBasisModel<ArrayList<MarketCircleOnPublish>>>

    /**
     *好友推荐
     * param:
     * num:推荐的好友数
     */
    @POST("/katy/getuser.htm")
    @FormUrlEncoded
    fun  onRecommandPerson(@Field("num") num:Int):Observable<NFBasisModel<ArrayList<RecommandUserInfo>>>

    /**
     *注册请求
     */
    @POST("/login/reg.htm")
    @FormUrlEncoded
    fun onRegister(@Field("phone") phone: String, @Field("code") vertification:String):Observable<NFBasisModel<UserInfo>>

    /**
     *删除作品媒体信息
     */
    @POST("/release/deleteKey.htm")
    @FormUrlEncoded
    fun onRemoveMedia(@Field("key") mediaName:String):Observable<NFBasisModel<String>>

    /**
     *市场圈子搜索
     */
    @POST("/index/search.htm")
    @FormUrlEncoded
    fun onSearchMarketCircles(@Field("userid") userId: String, @Field("text") searchContent:String, @Field("itemize") itemType:Int, @Field("page") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<MarketCircleOnPublish>>>

    /**
     *发送验证码
     */
    @POST("/login/validate/code.htm")
    @FormUrlEncoded
    fun onSendVertification(@Field("userPhone") phone: String):Observable<NFBasisModel<Vertification>>

    /**
     *密码设置
     */
    @POST("/my/setpass.htm")
    @FormUrlEncoded
    fun onSetPwd(@Field("userid") userId: String, @Field("phone") phone:String, @Field("newpass") newPwd:String):Observable<NFBasisModel<PersonalResult>>

    /**
     *分享作品回调
     */
    @GET("/my/transmit.htm")
    fun onShareCallback():Observable<NFBasisModel<String>>

    /**
     *微博登录
     */
    @POST("/weibo/login/weibologin.htm")
    @FormUrlEncoded
    fun onSinaLogin(@Field("userid") userId: String, @Field("access_token") token:String): Observable<NFBasisModel<UserInfo>>

    /**
     *解除账号与平台的绑定
     */
    @POST("/my/untiebyid.htm")
    @FormUrlEncoded
    fun onUnbindPlatforms(@Field("userid") userId: String, @Field("type") type:String): Observable<NFBasisModel<UserInfo>>

    /**
     *上传个人信息
     * @param updateInfo 表单参数
     */
    @POST("/my/setmydata.htm")
    @FormUrlEncoded
    fun onUploadUserInfo(@FieldMap updateInfo:Map<String, String>):Observable<NFBasisModel<UserInfo>>

    /**
     *获取本人数据
     */
    @POST("/my/getmessbyid.htm")
    @FormUrlEncoded
    fun onUserInfo(@Field("userid") userId: String):Observable<NFBasisModel<UserInfo>>

    /**
     *用户搜索
     */
    @POST("/index/search.htm")
    @FormUrlEncoded
    fun onUserOnSearch(@Field("userid") userId: String, @Field("text") searchContent:String, @Field("itemize") searchType:Int, @Field("page") page:Int):Observable<NFBasisModel<ArrayList<UserInfo>>>

    /**
     *发布校验
     */
    @GET("/video/getpublish.htm")
    fun onValidPublish():Observable<NFBasisModel<String>>

    /**
     *忘记密码验证手机
     */
    @POST("/my/forgetpass.htm")
    @FormUrlEncoded
    fun onVertifyCall(@Field("phone") phone: String, @Field("code") code:String):Observable<NFBasisModel<PersonalResult>>

    /**
     *视频播放地址
     */
    @POST("/product/listdetailedbytype.htm")
    @FormUrlEncoded
    fun onVideoList(@Field("id") productionId: String, @Field("num") num: String, @Field("formaluserid") formalUserid:String, @Field("type") type:String,
@Field("searchtext") searchText:String, @Field("circleid") circleid:String, @Field("pagenum") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<ProjectDetail>>>

    /**
     *微信登录
     */
    @POST("/weixin/login/wechatlogin.htm")
    @FormUrlEncoded
    fun onWechatLogin(@Field("userid") userId: String, @Field("code") code:String): Observable<NFBasisModel<UserInfo>>

    /**
     *作品集详情页
     */
    @POST("/product/listdetailed.htm")
    @FormUrlEncoded
    fun getProductionDetail(@Field("formaluserid") userId: String, @Field("id") id:String, @Field("num") num:String?):Observable<NFBasisModel<ProjectDetail>>

    /**
     *作品集首页数据
     */
    @POST("/product/unloginuidlist.htm")
    @FormUrlEncoded
    fun getIndexProjectLists(@Field("userid") userId: String, @Field("city") city:String?, @Field("pagenum") page:Int):Observable<NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>>

    /**
     *系统检测
     */
    @POST("/product/handlepage.htm")
    @FormUrlEncoded
    fun systemDetector(@Field("")nonStr:String):Observable<NFBasisModel<String>>

    /**
     *上传媒体资源
     */
    @Multipart
    @POST("/release/uploadpicture.htm")
    fun uploadMultimedia(@Part("type") type:RequestBody, @Part multiMedia: MultipartBody.Part):Observable<NFBasisModel<ArrayList<String>>>

}
