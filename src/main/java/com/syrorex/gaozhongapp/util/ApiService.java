package com.syrorex.gaozhongapp.util;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * 根据条件获取专区页面信息列表
     *
     * @param startRecordIndex
     * @param endRecordIndex
     * @param startID
     * @param headers
     * @return
     */
    @GET("GetData/GetPostInfoListByPaging")
    Call<String> getPostInfoListByPaging(@Query("startRecordIndex") String startRecordIndex, @Query("endRecordIndex") String endRecordIndex, @Query("startID") String startID, @Query("topicID") String topicID, @Query("userID") String userID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据帖子id检测数据是否可以删除
     *
     * @param postID
     * @param headers
     * @return
     */
    @GET("GetData/GetCheckDelPostByPostID")
    Call<String> getCheckDelPostByPostID(@Query("PostID") String postID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据条件获取专区搜索用户信息列表
     *
     * @param startRecordIndex
     * @param endRecordIndex
     * @param startID
     * @param searchKey
     * @param headers
     * @return
     */
    @GET("GetData/GetSearchUserInfoListByPaging")
    Call<String> getSearchUserInfoListByPaging(@Query("startRecordIndex") String startRecordIndex, @Query("endRecordIndex") String endRecordIndex, @Query("startID") String startID, @Query("searchKey") String searchKey, @HeaderMap Map<String, Object> headers);

    /**
     * 获取热门帖子信息列表
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetHotPostInfoList")
    Call<String> getHotPostInfoList(@HeaderMap Map<String, Object> headers);

    /**
     * 根据分类id获取圈子话题列表
     *
     * @param categoryID
     * @param headers
     * @return
     */
    @GET("GetData/GetQzHuaTiListByCategoryID")
    Call<String> getQzHuaTiListByCategoryID(@Query("categoryID") String categoryID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据用户id获取用户信息
     *
     * @param userID
     * @param headers
     * @return
     */
    @GET("GetData/GetUserQzInfoByUserID")
    Call<String> getUserQzInfoByUserID(@Query("userID") String userID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据userID获取用户关注话题信息列表
     *
     * @param userID
     * @param headers
     * @return
     */
    @GET("GetData/GetQzUserGzHuaTiList")
    Call<String> getQzUserGzHuaTiList(@Query("userID") String userID, @HeaderMap Map<String, Object> headers);

    /**
     * 获取圈子页面数据
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzFaXianPageData")
    Call<String> getQzFaXianPageData(@HeaderMap Map<String, Object> headers);

    /**
     * 获取置顶话题的最新帖子
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzFaXianTopTiezi")
    Call<String> getQzFaXianTopTiezi(@HeaderMap Map<String, Object> headers);

    /*----------------------------------------------增加圈子关注后数据接口--------------------------------------*/

    /**
     * 登录用户的关注页面数据
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzGuanZhuPageDataV2")
    Call<String> getQzGuanZhuPageDataV2(@HeaderMap Map<String, Object> headers);

    /**
     * 用户排行榜列表（总活跃度排行榜、贴子数、粉丝数排行榜）
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzUserRankingsList")
    Call<String> getQzUserRankingsList(@HeaderMap Map<String, Object> headers);

    /**
     * 获取推荐话题列表
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzTuiJianHuaTiList")
    Call<String> getQzTuiJianHuaTiList(@HeaderMap Map<String, Object> headers);

    /**
     * 获取圈子话题页面数据
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetQzHuaTiPageData")
    Call<String> getQzHuaTiPageData(@HeaderMap Map<String, Object> headers);

    /**
     * 发帖
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @Multipart
    @POST("PostData/PostInsertPostInfo")
    Call<String> postInsertPostInfo(@HeaderMap Map<String, Object> headers, @PartMap() Map<String, RequestBody> fieldMap);

    /**
     * 上传评论 添加评论
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertPingLun")
    Call<String> postInsertPingLun(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 添加子评论
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertSubPingLun")
    Call<String> postInsertSubPingLun(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 更新评论赞得数量
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("PutData/PutPingLunZanCount")
    Call<String> putPingLunZanCount(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * 插入用户举报信息
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertUserReport")
    Call<String> postInsertUserReport(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 检查用户名是否存在
     *
     * @param username
     * @param headers
     * @return
     */
    @GET("GetData/GetUserNameCheck")
    Call<String> getUserNameCheck(@Query("userName") String username, @HeaderMap Map<String, Object> headers);

    /**
     * 注册用户前根据手机号验证数据 和是否有权限注册
     *
     * @param userPhone
     * @param headers
     * @return
     */
    @GET("GetData/GetUserPhoneCheck")
    Call<String> getUserPhoneCheck(@Query("UserPhone") String userPhone, @HeaderMap Map<String, Object> headers);

    /**
     * 根据手机号发送短信验证码
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostSendSmSAuthCode")
    Call<String> postSendSmSAuthCode(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 根据手机号码修改登录密码
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostRestLoginPassword")
    Call<String> postRestLoginPassword(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 删除帖子
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostDeletePostInfo")
    Call<String> postDeletePostInfo(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 更新用户基本信息
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @PUT("PutData/PutUserBaseInfo")
    Call<String> putUserBaseInfo(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 插入用户反馈信息
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertFeedbackMsg")
    Call<String> postInsertFeedbackMsg(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 上传用户自定义头像信息
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @Multipart
    @POST("PostData/PostUpUserAvatar")
    Call<String> postUpUserAvatar(@HeaderMap Map<String, Object> headers, @PartMap() Map<String, RequestBody> fieldMap);

    /**
     * 上传用户相册信息
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @Multipart
    @POST("PostData/PostUpLoadUserPhotoAlbum")
    Call<String> postUpLoadUserPhotoAlbum(@HeaderMap Map<String, Object> headers, @PartMap() Map<String, RequestBody> fieldMap);

    /**
     * 删除相册图片
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostDeletePhotoAlbumItem")
    Call<String> postDeletePhotoAlbumItem(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 上传用户手机号码
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostUpUserPhone")
    Call<String> postUpUserPhone(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 帖子点赞
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertPostPraise")
    Call<String> postInsertPostPraise(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 插入用户登录信息
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertUserInfo")
    Call<String> postInsertUserInfo(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 检查用户登录和账号存在情况
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostCheckLoginInfo")
    Call<String> postCheckLoginInfo(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 更新用户签到表
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertUserCheckIn")
    Call<String> postInsertUserCheckIn(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 上传用户收藏数据
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertUserCollect")
    Call<String> postInsertUserCollect(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 通过用户id更新用户收藏信息
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @PUT("PutData/PutUserCollect")
    Call<String> putUserCollect(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 帖子热门和精品信息更新
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostInsertPostUseJingPin")
    Call<String> postInsertPostUseJingPin(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /*----------------------------------礼物----------------------------------------- */

    /**
     * 根据目标数据获取礼物总数
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetGiveGiftAllUsersByTarget")
    Call<String> getGiveGiftAllUsersByTarget(@Query("targetType") String targetType, @Query("targetID") String targetID, @Query("scenario") String scenario, @Query("scenarioID") String scenarioID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据条件获取我的信息页面数据
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetMyInfoPageData")
    Call<String> getMyInfoPageData(@HeaderMap Map<String, Object> headers);

    /**
     * 购买礼物
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostBuyGift")
    Call<String> postBuyGift(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 根据目标数据获取礼物信息
     *
     * @param actionType
     * @param targetType
     * @param targetID
     * @param scenario
     * @param scenarioID
     * @param headers
     * @return
     */
    @GET("GetData/GetGiftInfoByTarget")
    Call<String> getGiftInfoByTarget(@Query("actionType") int actionType, @Query("targetType") int targetType, @Query("targetID") String targetID, @Query("scenario") int scenario, @Query("scenarioID") int scenarioID, @HeaderMap Map<String, Object> headers);

    /**
     * 用户赠送礼物
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostGiveGift")
    Call<String> postGiveGift(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);
    /*---------------------------------礼物end-------------------------------------- */

    /**
     * 根据条件获取体验项目
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetExperienceListPageData")
    Call<String> getExperienceListPageData(@HeaderMap Map<String, Object> headers);

    /**
     * 根据项目编号获取项目信息
     *
     * @param pjtID
     * @param productType
     * @param headers
     * @return
     */
    @GET("GetData/GetProductInfo")
    Call<String> getProductInfo(@Query("pjtID") String pjtID, @Query("productType") String productType, @HeaderMap Map<String, Object> headers);

    /**
     * 根据条件获取会员产品列表
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetVipProductList")
    Call<String> getVipProductList(@HeaderMap Map<String, Object> headers);

    /**
     * 插入用户订单信息，并返回订单编号
     *
     * @param headers
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostAddUserOrder")
    Call<String> postAddUserOrder(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * 通过微信统一下单（获取预付单信息）-- 仅适用于APP支付
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostWxPay/PostWxPayUnifiedorderByAPP")
    Call<String> postWxPayUnifiedorderByAPP(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 统一下单(生成订单信息)--仅适用于APP支付
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostAliPay/PostAliAppPay")
    Call<String> postAliAppPay(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 通过给广播收听权限
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostBuyRadio")
    Call<String> postBuyRadio(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 会员购买接口
     *
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostBuyVip")
    Call<String> postBuyVip(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 获取获取免费体验内容
     *
     * @param radioID
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioContentAndPlByRadioID")
    Call<String> getRadioContentAndPlByRadioID(@Query("radioID") String radioID, @HeaderMap Map<String, Object> headers);

    /**
     * 获取祝福语内容
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetZhuBoAudioInfo")
    Call<String> getZhuBoAudioInfo(@HeaderMap Map<String, Object> headers);

    /**
     * 根据体验id 获取祝福语内容
     *
     * @param radioID
     * @param headers
     * @return
     */
    @GET("GetData/GetZhuBoAudioInfoByRadioID")
    Call<String> getZhuBoAudioInfoByRadioID(@Query("radioID") String radioID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据用户id获取体验信息列表
     *
     * @param headers
     * @return
     */
    @GET("GetData/GetMyQuanZiData")
    Call<String> getMyQuanZiData(@HeaderMap Map<String, Object> headers);

    /**
     * 通过广播频道及广播id 获取广播详情
     *
     * @param radioType
     * @param radioID
     * @param headers
     * @return
     */
    @GET("GetData/GetRaListByRadioTypeAndRid")
    Call<String> getRaListByRadioTypeAndRid(@Query("radioType") String radioType, @Query("radioID") String radioID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据票据信息获得应该得微信token
     * @param queryMap
     * @return
     */
    @GET("oauth2/access_token")
    Call<String> getVxAccessToken(@QueryMap Map<String, String> queryMap);


    /**
     * 根据AccessToken和OpenId 获取微信用户信息
     *
     * @param queryMap
     * @return
     */
    @GET("userinfo")
    Call<String> getVxLoginUserInfo(@QueryMap Map<String, String> queryMap);

    /**
     * 过滤文字内容中的敏感词
     * @param headers
     * @param fieldMap
     * @return
     */
    @FormUrlEncoded
    @POST("PostData/PostTextFilter")
    Call<String> postTextFilter(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    /**
     * 获取版本信息
     * @param headers
     * @return
     */
    @GET("GetData/GetVersionsLogInfo")
    Call<String> getVersionsLogInfo(@HeaderMap Map<String, Object> headers);

    /**
     * 根据id获取版本日志信息
     * @param vlID
     * @param headers
     * @return
     */
    @GET("GetData/GetVersionsLogInfoByID")
    Call<String> getVersionsLogInfoByID(@Query("vlID") String vlID, @HeaderMap Map<String, Object> headers);

    /**
     * 获取隐私政策内容
     * @param headers
     * @return
     */
    @GET("GetData/GetYinSiZcContent")
    Call<String> getYinSiZcContent(@HeaderMap Map<String, Object> headers);

    /* ---------------------------------------------------新闻，广播，音频start--------------------------------------------------*/

    /**
     * 获取借鉴推荐
     * @param headers
     * @return
     */
    @GET("GetData/GetJpRadioList")
    Call<String> getJpRadioList(@HeaderMap Map<String, Object> headers);

    /**
     * 获取榜单排行
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioPaihangData")
    Call<String> getRadioPaihangData(@HeaderMap Map<String, Object> headers);

    /**
     * 获取热播推荐
     * @param headers
     * @return
     */
    @GET("GetData/GetRqZbTopList")
    Call<String> getRqZbTopList(@HeaderMap Map<String, Object> headers);

    /**
     * 专栏Top
     * @param headers
     * @return
     */
    @GET("GetData/GetZjTopList")
    Call<String> getZjTopList(@HeaderMap Map<String, Object> headers);

    /**
     * 进米精选
     * @param headers
     * @return
     */
    @GET("GetData/GetJmTopList")
    Call<String> getJmTopList(@HeaderMap Map<String, Object> headers);

    /**
     * 获取更多央广电台
     * @param headers
     * @return
     */
    @GET("GetData/GetYgRadioList")
    Call<String> getYgRadioList(@HeaderMap Map<String, Object> headers);

    /**
     * 最新新闻获取列表数据
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioIndexData")
    Call<String> getRadioIndexData(@HeaderMap Map<String, Object> headers);

    /**
     * 频道节目
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioPindaoData")
    Call<String> getRadioPindaoData(@HeaderMap Map<String, Object> headers);

    /**
     * 根据专栏频道id获取相关广播
     * @param channelID
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioListByChannelID")
    Call<String> getRadioListByChannelID(@Query("ChannelID") String channelID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据主播id获取相关广播
     * @param auchorID
     * @param headers
     * @return
     */
    @GET("GetData/GetRadioListByAuchorID")
    Call<String> getRadioListByAuchorID(@Query("auchorID") String auchorID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据主播搜索音频
     * @param auchorID
     * @param headers
     * @return
     */
    @GET("GetData/GetAudioListByAuchorID")
    Call<String> getAudioListByAuchorID(@Query("auchorID") String auchorID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据频率信息音频，频道信息搜索音频内容
     * @param audioID
     * @param headers
     * @return
     */
    @GET("GetData/GetAudioContentByAudioID")
    Call<String> getAudioContentByAudioID(@Query("audioID") String audioID, @HeaderMap Map<String, Object> headers);

    /**
     * 最热最新
     * @param audioType
     * @param headers
     * @return
     */
    @GET("GetData/GetHotNewAudioList")
    Call<String> getHotNewAudioList(@Query("AudioType") String audioType, @HeaderMap Map<String, Object> headers);


    /**
     * 获取音频信息
     * @param audioID
     * @param headers
     * @return
     */
    @GET("GetData/GetAudioPlByAudioID")
    Call<String> getAudioPlByAudioID(@Query("audioID") String audioID, @HeaderMap Map<String, Object> headers);

    /* -----------------------------------------新闻，广播，音频end------------------------------------------------------*/

    /**
     * 根据话题id获取话题详细信息
     * @param topicID
     * @param header
     * @return
     */
    @GET("GetData/GetTopicDtlInfo")
    Call<String> getTopicDtlInfo(@Query("topicID") String topicID, @HeaderMap Map<String, Object> header);

    /**
     * 帖子评论
     * @param PostID
     * @param headers
     * @return
     */
    @GET("GetData/GetPostPlByPostID")
    Call<String> getPostPlByPostID(@Query("PostID") String PostID, @HeaderMap Map<String, Object> headers);

    /**
     * 根据条件获取专区搜索帖子信息列表
     * @param startRecordIndex
     * @param endRecordIndex
     * @param startID
     * @param searchKey
     * @param headers
     * @return
     */
    @GET("GetData/GetSearchPostInfoListByPaging")
    Call<String> getSearchPostInfoListByPaging(@Query("startRecordIndex") String startRecordIndex, @Query("endRecordIndex") String endRecordIndex, @Query("startID") String startID, @Query("searchKey") String searchKey, @HeaderMap Map<String, Object> headers);
    /**
     * 登录用户的关注帖子列表 根据游标分页
     * @param startRecordIndex
     * @param endRecordIndex
     * @param startID
     * @param headers
     * @return
     */
    @GET("GetData/GetGzPostListByPagingV2")
    Call<String> getGzPostListByPagingV2(@Query("startRecordIndex") String startRecordIndex, @Query("endRecordIndex") String endRecordIndex, @Query("startID") String startID, @HeaderMap Map<String, Object> headers);
    /**
     * 根据id获取专区页面信息列表
     * @param PostID
     * @param headers
     * @return
     */
    @GET("GetData/GetPostInfoByID")
    Call<String> getPostInfoByID(@Query("PostID") String PostID, @HeaderMap Map<String, Object> headers);

    @GET("GetData/GetPostListByPostIDs")
    Call<String> getPostListByPostIDs(@Query("postIDs") String postIDs, @HeaderMap Map<String, Object> headers);

    /**
     * 获取圈子关注人列表
     * @param userIds
     * @param headers
     * @return
     */
    @GET("GetData/GetQzGuanZhuUserList")
    Call<String> getQzGuanZhuUserList(@Query("userIds") String userIds, @HeaderMap Map<String, Object> headers);
}
