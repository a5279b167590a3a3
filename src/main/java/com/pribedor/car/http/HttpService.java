/*
 * Declares the app's remote HTTP API as a Retrofit interface: each method binds one relative path
 * to an HTTP verb and an encoding (query string for GET, form-urlencoded body, or multipart with
 * file parts), and returns an RxJava 1 Observable that emits the response converted to BaseEntity.
 * There is no logic or shared state here; Retrofit builds the implementation at runtime from the
 * annotations, and callers supply every value as a ready-made string or body. Many calls carry an
 * appkey/signature/timestamp trio, a user_idtion/version_number/smsclient_type trio, or both, and
 * this interface computes none of them. Wire names come from the @Field, @Query and @Part
 * annotations, not from Java parameter names. Several methods share a path and differ only in
 * which fields they send.
 */
package com.pribedor.car.http;

import com.pribedor.car.entity.BaseEntity;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpService {
    /**
     * 服务地址
     */
    String baseUrl = "https://api.carservice.example:8070/";

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant read
     * as HttpService.H5BaseUrl. None of the request paths below are resolved against it; only the
     * Retrofit instance's own base URL affects where these calls go.
     */
    String H5BaseUrl = "http://h5.carservice.example/";
    /*
    * 获取首页上面的滚动消息
    * */
    @FormUrlEncoded
    @POST("index/home/get_user_roll_message")
    Observable<BaseEntity> getHomeTopMsg(@Field("uid") String uid,
                                         @Field("appkey") String appkey,
                                         @Field("signature") String signature,
                                         @Field("timestamp") String timestamp
    );

    /**
     * 获取版本更新信息
     */
    @GET("index/index/version")
    Observable<BaseEntity> checkApk(
            @Query("version") String version);

    /**
     * A GET with no parameters, so the request carries only the path and the server gets no user,
     * client or signature values from this call.
     */
    @GET("index/index/getPcashInfo")
    Observable<BaseEntity> getPcashInfo();
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Userlogin")
    Observable<BaseEntity> login(
            @Field("phone") String phone,
            @Field("passwd") String passwd,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    /**
     * 登录验证
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Ckiflogin")
    Observable<BaseEntity> checkLogin(
            @Field("sucode") String sucode,
            @Field("phone") String phone,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    /**
     * Looks the user up by the phone field alone and sends the appkey/signature/timestamp trio,
     * but none of the client trio. Form fields are written in parameter order, so the body begins
     * with phone.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Readuserinfobyphone")
    Observable<BaseEntity> getPersonInfo(
            @Field("phone") String phone,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    /**
     * 获取1级品牌
     */
    @GET("carSource/Readcar/Firstbrand")
    Observable<BaseEntity> getFirstbrand();

    /**
     * 获取全部品牌
     */
    @GET("carSource/carSource/get_brand_list")
    Observable<BaseEntity> getCarBrandAll();

    /**
     * 获取品牌
     */
    @GET("carSource/carSource/get_brand_list_for_id")
    Observable<BaseEntity> getCarBrandbyID(
            @Query("bid") String id);


    /**
     * 获取车系
     */
    @GET("carSource/carSource/get_model_list_for_id")
    Observable<BaseEntity> getBrandFour(
            @Query("bid") String id);

    /**
     * 推车获取品牌
     */
    @GET("carSource/carSource/get_brand_list_for_id_push")
    Observable<BaseEntity> getPushCarBrandbyID(
            @Query("bid") String id);

    /**
     * 获取车来源地点
     */
    @GET("carSource/carSource/get_dir_list")
    Observable<BaseEntity> getRegion();

    /**
     * A parameterless GET; as with the other no-argument calls, subscribing twice sends two
     * identical requests, so callers that need the result in several places should share one
     * subscription.
     */
    @GET("index/index/GetAdvanced")
    Observable<BaseEntity> getAddInfo();

    /**
     * Parameterless GET whose result depends only on the path, since no query values are attached.
     */
    @GET("index/index/getBanner")
    Observable<BaseEntity> getBanner();

    /**
     * Parameterless GET; the Java name differs from the path segment, so search by path when
     * matching this call to server logs.
     */
    @GET("index/index/getEBanner")
    Observable<BaseEntity> getlogistics();

    /**
     * Parameterless GET under the index/home prefix; its col_id results feed nothing in this
     * interface, but getColumnContent takes a col_id query value.
     */
    @GET("index/home/get_column")
    Observable<BaseEntity> getColumn();

    /**
     * Single query value col_id; a null argument drops the parameter entirely and the server
     * receives the bare path, while an empty string yields col_id with no value.
     */
    @GET("index/home/get_col_content")
    Observable<BaseEntity> getColumnContent(@Query("col_id") String col_id);

    /**
     * Parameterless GET under the same index/home prefix as the column calls.
     */
    @GET("index/home/get_menu")
    Observable<BaseEntity> getMenu();

    /**
     * Sends only the client trio as query parameters. Each value is percent-encoded by Retrofit,
     * so a value containing & or = stays one parameter. Passing null for one argument, for example
     * the first, yields a URL with only the other two.
     */
    @GET("car/first_sc_adv/get_first_adv")
    Observable<BaseEntity> getFirstAdv(@Query("user_idtion") String user_idtion,
                                       @Query("version_number") String version_number,
                                       @Query("smsclient_type") String smsclient_type
    );

    /**
     * 获取找车分页数据
     */
    @GET("carSource/carSource/get_car_find_data_page")
    Observable<BaseEntity> getCarFindDataPage(@Query("data_num") String page);

    /**
     * 获取推车找车分页数据
     * data_num 页数
     * hid    发布人id
     */
    @GET("carSource/carSource/get_car_find_push_page")
    Observable<BaseEntity> getCarFindPushPage(
            @Query("data_num") String data_num,
            @Query("hid") String hid
    );

    /**
     * 获取车源详情
     */
    @FormUrlEncoded
    @POST("apiv3/car/desc")
    Observable<BaseEntity> getCarSourcedetailVT(
            @Field("id") String id,
            @Field("hid") String hid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey

    );
    /**
     * 获取车源详情
     */
    @FormUrlEncoded
    @POST("car/car/get_origin_desc")
    Observable<BaseEntity> getCarSourcedetailNew(
            @Field("id") String id,
            @Field("hid") String hid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );
    /**
     * 获取找车详情
     */
    @FormUrlEncoded
    @POST("apiv3/fc/desc")
    Observable<BaseEntity> getCarFinddetailVThree(
            @Field("id") String id,
            @Field("hid") String hid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
    /**
     * 获取车源分页数据
     * data_num 页数
     */
    @GET("carSource/carSource/get_car_source_data_page")
    Observable<BaseEntity> getCarSourceDataPage(
            @Query("data_num") String data_num,
            @Query("hid") String hid,
            @Query("car_pt") String car_pt
    );

    /**
     * 获取车源列表
     */
    @FormUrlEncoded
    @POST("car/car/get_car_list_for_brand")
    Observable<BaseEntity> getCarListByBrandID(
            @Field("car_type") String car_type,
            @Field("brand_three") String brand_three,
            @Field("data_num") String data_num,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );
    /**
     * 获取推车车源分页数据
     * data_num 页数
     * hid    发布人id
     */
    @GET("carSource/carSource/get_car_source_push_page")
    Observable<BaseEntity> getCarSourcePushPage(
            @Query("data_num") String data_num,
            @Query("hid") String hid,
            @Query("car_pt") String car_pt
    );

    /**
     * 获取车源列表
     */
    @FormUrlEncoded
    @POST("apiv3/car/list")
    Observable<BaseEntity> getCarSourceList(
            @Field("self") String self,
            @Field("data_num") String data_num,
            @Field("car_pt") String car_pt,
            @Field("brand_three") String brand_three,
            @Field("list_num") String list_num,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
    /**
     * 获取发布的找车信息
     * data_num 页数
     * hid    发布人id
     */
    @GET("carSource/carSource/get_car_find_his_data_page")
    Observable<BaseEntity> getFindPublish(
            @Query("data_num") String data_num,
            @Query("hid") String hid
    );

    /**
     * 提交我要找车
     */
    @FormUrlEncoded
    @POST("car/fc/add_car_find")
    Observable<BaseEntity> addCarFind(@Field("userid") String userid,
                                      @Field("brandone") String brandone,
                                      @Field("brandtwo") String brandtwo,
                                      @Field("brandthree") String brandthree,
                                      @Field("carendid") String carendid,
                                      @Field("carcolorside") String carcolorside,
                                      @Field("carcolorin") String carcolorin,
                                      @Field("sale_area") String sale_area,
                                      @Field("special_remark") String special_remark,
                                      @Field("bzcontent") String bzcontent,
                                      @Field("keeptime") String keeptime,
                                      @Field("user_idtion") String user_idtion,
                                      @Field("version_number") String version_number,
                                      @Field("smsclient_type") String smsclient_type,
                                      @Field("appkey") String appkey,
                                      @Field("timestamp") String timestamp,
                                      @Field("signature") String signature

    );
    /**
     * 获取下级地区
     */
    @GET("carSource/carSource/get_deep_district")
    Observable<BaseEntity> getRegionlist(@Query("pid") String pid);

    /**
     * 获取外观颜色
     */
    @GET("carSource/carSource/get_color_side")
    Observable<BaseEntity> getSurface();

    /**
     * 获取推车外观颜色
     */
    @GET("carSource/carSource/get_color_side_push")
    Observable<BaseEntity> getPublishSurfaceno();

    /**
     * 获取推车内饰颜色
     */
    @GET("carSource/carSource/get_color_in_push")
    Observable<BaseEntity> getPublishinsideno();

    /**
     * 获取车来源车源信息详情
     */
    @GET("carSource/carSource/get_datainfo_for_id")
    Observable<BaseEntity> getCarSourcedetail(
            @Query("id") String id,
            @Query("hid") String hid,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type

    );

    /**
     * 获取找车信息详情
     */
    @GET("carSource/carSource/get_selldatainfo_for_id")
    Observable<BaseEntity> getCarFinddetail(
            @Query("id") String id,
            @Query("hid") String hid,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );

    /**
     * 搜索车源
     */
    @GET("carSource/carSource/get_search_car_source")
    Observable<BaseEntity> carSourceSearch(
            @Query("word") String word,
            @Query("data_num") String data_num,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );

    /**
     * 搜索找车
     */
    @GET("carSource/carSource/get_search_car_sell")
    Observable<BaseEntity> carFindSearch(
            @Query("word") String word,
            @Query("data_num") String data_num,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );

    /**
     * 保存卖车车源信息
     */
    @FormUrlEncoded
    @POST("carSource/carsource/add_car_origin")
    Observable<BaseEntity> publishSource(@Field("carcolorside") String carcolorside,
                                         @Field("userid") String userid,
                                         @Field("hopeprice") String hopeprice,
                                         @Field("combination_price") String combination_price,
                                         @Field("bookprice_g") String bookprice_g,
                                         @Field("bookprice_b") String bookprice_b,
                                         @Field("bookprice_y") String bookprice_y,
                                         @Field("sale_area") String sale_area,
                                         @Field("bzcontent") String bzcontent,
                                         @Field("sendaddressid") String sendaddressid,
                                         @Field("sku") String sku,
                                         @Field("carfrom") String carfrom,
                                         @Field("carcolorin") String carcolorin,
                                         @Field("carendid") String carendid,
                                         @Field("brandone") String brandone,
                                         @Field("brandtwo") String brandtwo,
                                         @Field("brandthree") String brandthree,
                                         @Field("timestamp") String timestamp,
                                         @Field("signature") String signature,
                                         @Field("appkey") String appkey,
                                         @Field("prcontent") String prcontent,
                                         @Field("keeptime") String keeptime,
                                         @Field("invoice") String invoice);

    /**
     * 保存卖车车源信息
     */
    @Multipart
    @POST("car/car/add_car_origin")
    Observable<BaseEntity> publishSourceNew(@Part MultipartBody.Part image1,
                                            @Part MultipartBody.Part image2,
                                            @Part MultipartBody.Part image3,
                                            @Part MultipartBody.Part image4,
                                            @Part MultipartBody.Part image5,
                                            @Part MultipartBody.Part image6,
                                            @Part MultipartBody.Part image7,
                                            @Part MultipartBody.Part image8,
                                            @Part("userid") RequestBody userid,
                                            @Part("brandone") RequestBody brandone,
                                            @Part("brandtwo") RequestBody brandtwo,
                                            @Part("brandthree") RequestBody brandthree,
                                            @Part("carendid") RequestBody carendid,
                                            @Part("sendaddressid") RequestBody sendaddressid,
                                            @Part("carcolorside") RequestBody carcolorside,
                                            @Part("carcolorin") RequestBody carcolorin,
                                            @Part("combination_price") RequestBody combination_price,
                                            @Part("configure") RequestBody configure,
                                            @Part("sale_area") RequestBody sale_area,
                                            @Part("prcontent") RequestBody prcontent,
                                            @Part("invoice") RequestBody invoice,
                                            @Part("sku") RequestBody sku,
                                            @Part("bzcontent") RequestBody bzcontent,
                                            @Part("keeptime") RequestBody keeptime,
                                            @Part("user_idtion") RequestBody user_idtion,
                                            @Part("version_number") RequestBody version_number,
                                            @Part("smsclient_type") RequestBody smsclient_type,
                                            @Part("timestamp") RequestBody timestamp,
                                            @Part("signature") RequestBody signature,
                                            @Part("appkey") RequestBody appkey
    );

    /**
     * 复制用户车源
     */
    @Multipart
    @POST("apiv3/user/cpcar")
    Observable<BaseEntity> copyUserCarInfo(@Part MultipartBody.Part image1,
                                           @Part MultipartBody.Part image2,
                                           @Part MultipartBody.Part image3,
                                           @Part MultipartBody.Part image4,
                                           @Part MultipartBody.Part image5,
                                           @Part MultipartBody.Part image6,
                                           @Part MultipartBody.Part image7,
                                           @Part MultipartBody.Part image8,
                                           @Part("userid") RequestBody userid,
                                           @Part("brandone") RequestBody brandone,
                                           @Part("brandtwo") RequestBody brandtwo,
                                           @Part("brandthree") RequestBody brandthree,
                                           @Part("carendid") RequestBody carendid,
                                           @Part("sendaddressid") RequestBody sendaddressid,
                                           @Part("carcolorside") RequestBody carcolorside,
                                           @Part("carcolorin") RequestBody carcolorin,
                                           @Part("combination_price") RequestBody combination_price,
                                           @Part("configure") RequestBody configure,
                                           @Part("sale_area") RequestBody sale_area,
                                           @Part("prcontent") RequestBody prcontent,
                                           @Part("invoice") RequestBody invoice,
                                           @Part("sku") RequestBody sku,
                                           @Part("bzcontent") RequestBody bzcontent,
                                           @Part("keeptime") RequestBody keeptime,
                                           @Part("user_idtion") RequestBody user_idtion,
                                           @Part("version_number") RequestBody version_number,
                                           @Part("smsclient_type") RequestBody smsclient_type,
                                           @Part("timestamp") RequestBody timestamp,
                                           @Part("signature") RequestBody signature,
                                           @Part("appkey") RequestBody appkey
    );

    /**
     * 修改用户车源
     */
    @Multipart
    @POST("apiv3/user/upcar")
    Observable<BaseEntity> updateUserCarInfo(@Part MultipartBody.Part image1,
                                             @Part MultipartBody.Part image2,
                                             @Part MultipartBody.Part image3,
                                             @Part MultipartBody.Part image4,
                                             @Part MultipartBody.Part image5,
                                             @Part MultipartBody.Part image6,
                                             @Part MultipartBody.Part image7,
                                             @Part MultipartBody.Part image8,
                                             @Part("userid") RequestBody userid,
                                             @Part("cid") RequestBody cid,
                                             @Part("sendaddressid") RequestBody sendaddressid,
                                             @Part("carcolorside") RequestBody carcolorside,
                                             @Part("carcolorin") RequestBody carcolorin,
                                             @Part("combination_price") RequestBody combination_price,
                                             @Part("configure") RequestBody configure,
                                             @Part("sale_area") RequestBody sale_area,
                                             @Part("prcontent") RequestBody prcontent,
                                             @Part("invoice") RequestBody invoice,
                                             @Part("sku") RequestBody sku,
                                             @Part("bzcontent") RequestBody bzcontent,
                                             @Part("keeptime") RequestBody keeptime,
                                             @Part("user_idtion") RequestBody user_idtion,
                                             @Part("version_number") RequestBody version_number,
                                             @Part("smsclient_type") RequestBody smsclient_type,
                                             @Part("timestamp") RequestBody timestamp,
                                             @Part("signature") RequestBody signature,
                                             @Part("appkey") RequestBody appkey
    );

    /**
     * 获取我卖出的车
     * data_num 页数
     * hid    发布人id
     */
    @GET("carSource/carSource/get_car_source_self_data_page")
    Observable<BaseEntity> getSelfSourcePublish(
            @Query("data_num") String data_num,
            @Query("hid") String hid,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type

    );

    /**
     * 保存找车信息
     */
    @FormUrlEncoded
    @POST("carSource/carsource/add_car_sell")
    Observable<BaseEntity> publishFind(@Field("carcolorside") String carcolorside,
                                       @Field("userid") String userid,
                                       @Field("sale_area") String sale_area,
                                       @Field("city") String city,
                                       @Field("carfrom") String carfrom,
                                       @Field("carcolorin") String carcolorin,
                                       @Field("carendid") String carendid,
                                       @Field("brandone") String brandone,
                                       @Field("brandtwo") String brandtwo,
                                       @Field("brandthree") String brandthree,
                                       @Field("timestamp") String timestamp,
                                       @Field("signature") String signature,
                                       @Field("appkey") String appkey,
                                       @Field("keeptime") String keeptime);

    /**
     * 获取内饰颜色
     */
    @GET("carSource/carSource/get_color_in")
    Observable<BaseEntity> getInterior();

    /**
     * 获取外观颜色
     */
    @GET("carSource/carSource/get_color_side")
    Observable<BaseEntity> getPublishSurface();

    /**
     * 获取内饰颜色
     */
    @GET("carSource/carSource/get_color_in")
    Observable<BaseEntity> getPublishinside();

    /**
     * 获取发布的车源信息
     * data_num 页数
     */
    @GET("carSource/carSource/get_car_source_his_data_page")
    Observable<BaseEntity> getSourcePublish(
            @Query("data_num") String data_num,
            @Query("hid") String hid,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );

    /**
     * 获取车辆统计数据
     */
    @FormUrlEncoded
    @POST("carSource/cardata/get_car_statistics")
    Observable<BaseEntity> getCarChartStatistics(
            @Field("bo") String bo,
            @Field("bt") String bt,
            @Field("bth") String bth,
            @Field("bf") String bf,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );

    /**
     * 提交车源
     */
    @FormUrlEncoded
    @POST("carSource/carsource/addCarOrigin")
    Observable<BaseEntity> addCarOrigin(
            @Field("data") String data
    );

    /**
     * 获取识别/未识别的品牌分类
     */
    @FormUrlEncoded
    @POST("car/car/get_classify_brand")
    Observable<BaseEntity> getClassifyBrand(
            @Field("b_type") String b_type,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * 获取识别/未识别的品牌
     */
    @FormUrlEncoded
    @POST("car/car/get_classify_brand_level")
    Observable<BaseEntity> getClassifyBrandByID(
            @Field("b_type") String b_type,
            @Field("b_id") String b_id,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * 筛选车源
     */
    @GET("carSource/carSource/get_car_source_data_page")
    Observable<BaseEntity> carSourcefilter(
            @Query("data_num") String data_num,
            @Query("brand") String brand,
            @Query("address") String address,
            @Query("carcolorside") String carcolorside,
            @Query("carcolorin") String carcolorin,
            @Query("pricesort") String pricesort,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );

    /**
     * 筛选找车
     */
    @GET("carSource/carSource/get_car_find_data_page")
    Observable<BaseEntity> carFindfilter(
            @Query("data_num") String data_num,
            @Query("brand") String brand,
            @Query("address") String address,
            @Query("carcolorside") String carcolorside,
            @Query("carcolorin") String carcolorin,
            @Query("pricesort") String pricesort
    );

    /**
     * The Java parameter carId goes out under the query name id; only the annotation value matters
     * on the wire. Both values are required by the path's server handler as far as this call can
     * tell only in that both are always attached unless null.
     */
    @GET("carSource/carSource/get_logi_info")
    Observable<BaseEntity> getLogiInfo(@Query("hid") String hid,
                                       @Query("id") String carId);

    /**
     * The delete is requested with GET, so l_id and the client trio all travel in the query string
     * and no body is sent. Because GET requests can be retried or cached by HTTP layers, callers
     * should not assume one subscription means one server-side effect unless the client is
     * configured that way.
     */
    @GET("logistics/logistics/del_logi")
    Observable<BaseEntity> deleteLogisticsOrder(@Query("l_id") String l_id,
                                                @Query("user_idtion") String user_idtion,
                                                @Query("version_number") String version_number,
                                                @Query("smsclient_type") String smsclient_type

    );
    /**
     * Same query shape as deleteLogisticsOrder, l_id plus the client trio, on a different path;
     * swapping the two method calls would silently hit the other endpoint since their signatures
     * match.
     */
    @GET("logistics/logistics/get_logi_info")
    Observable<BaseEntity> getLogisticsOrderDetail(@Query("l_id") String l_id,
                                                   @Query("user_idtion") String user_idtion,
                                                   @Query("version_number") String version_number,
                                                   @Query("smsclient_type") String smsclient_type
    );
    /**
     * Lists orders for u_id filtered by the type query value; both are plain strings, so any
     * numeric filter must be formatted by the caller, for example type "1" becomes type=1.
     */
    @GET("logistics/logistics/get_logi_list")
    Observable<BaseEntity> getLogisticsOrders(@Query("u_id") String u_id,
                                              @Query("type") String type,
                                              @Query("user_idtion") String user_idtion,
                                              @Query("version_number") String version_number,
                                              @Query("smsclient_type") String smsclient_type
    );
    /**
     * Form POST with two city fields and the appkey/signature/timestamp trio but without the
     * client trio. The body order is con_begin_city, con_end_city, appkey, signature, timestamp.
     */
    @FormUrlEncoded
    @POST("logistics/logistics/get_route_price")
    Observable<BaseEntity> getRoutePrice(@Field("con_begin_city") String con_begin_city,
                                         @Field("con_end_city") String con_end_city,
                                         @Field("appkey") String appkey,
                                         @Field("signature") String signature,
                                         @Field("timestamp") String timestamp
    );
    /**
     * GET with aid and id; as in getLogiInfo, the Java name carId is sent as id.
     */
    @GET("carSource/carSource/get_logi_e_info")
    Observable<BaseEntity> getLogiEInfo(@Query("aid") String aid, @Query("id") String carId);

    /**
     * Address list keyed by the uid query value only; no signature or client fields are attached.
     */
    @GET("ucenter/Ucenter/get_address_for_uid")
    Observable<BaseEntity> getAddressList(@Query("uid") String uid);

    /**
     * First of three saveAddress overloads. Java picks the overload by argument count at compile
     * time: eight strings select this form, one string selects the data form, twelve select the
     * update_address form. This one posts eight address fields to add_address_uid with no
     * signature trio.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/add_address_uid")
    Observable<BaseEntity> saveAddress(@Field("a_city_one") String a_city_one,
                                       @Field("a_city_two") String a_city_two,
                                       @Field("a_city_id") String a_city_id,
                                       @Field("a_address") String a_address,
                                       @Field("a_contact_user") String a_contact_user,
                                       @Field("a_contact") String a_contact,
                                       @Field("a_uid") String a_uid,
                                       @Field("a_is_default") String a_is_default);

    /**
     * Same path as the eight-field overload but packs everything into one data field, whose format
     * is built entirely by the caller. A null argument here leaves the form with no fields at all,
     * so the body would be empty.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/add_address_uid")
    Observable<BaseEntity> saveAddress(@Field("data") String data);

    /**
     * Form POST of the address id a_id, the eight address fields and the
     * appkey/signature/timestamp trio. Its parameter list has the same types and count as the
     * twelve-argument saveAddress, so only the method name decides which wire name the id gets.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/update_address")
    Observable<BaseEntity> updateAddress(@Field("a_id") String a_id,
                                         @Field("a_city_one") String a_city_one,
                                         @Field("a_city_two") String a_city_two,
                                         @Field("a_city_id") String a_city_id,
                                         @Field("a_address") String a_address,
                                         @Field("a_contact_user") String a_contact_user,
                                         @Field("a_contact") String a_contact,
                                         @Field("a_uid") String a_uid,
                                         @Field("a_is_default") String a_is_default,
                                         @Field("appkey") String appkey,
                                         @Field("signature") String signature,
                                         @Field("timestamp") String timestamp
    );

    /**
     * Same path and field list as updateAddress except that the first value is sent as aid rather
     * than a_id. Callers choosing between the two must match the name the server reads; the Java
     * parameter is still called a_id.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/update_address")
    Observable<BaseEntity> saveAddress(@Field("aid") String a_id,
                                       @Field("a_city_one") String a_city_one,
                                       @Field("a_city_two") String a_city_two,
                                       @Field("a_city_id") String a_city_id,
                                       @Field("a_address") String a_address,
                                       @Field("a_contact_user") String a_contact_user,
                                       @Field("a_contact") String a_contact,
                                       @Field("a_uid") String a_uid,
                                       @Field("a_is_default") String a_is_default,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp
    );

    /**
     * Deletes by uid and aid with the appkey/signature/timestamp trio; form fields are sent in
     * that parameter order.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/del_address")
    Observable<BaseEntity> deleteAddress(@Field("uid") String uid,
                                         @Field("aid") String aid,
                                         @Field("appkey") String appkey,
                                         @Field("signature") String signature,
                                         @Field("timestamp") String timestamp);

    /**
     * GET keyed by uid only, no client or signature values.
     */
    @GET("ucenter/ucenter/get_bill_list")
    Observable<BaseEntity> getBillList(@Query("uid") String uid);

    /**
     * Form POST of u_id, u_companyid and type plus the client trio; no appkey, signature or
     * timestamp is sent.
     */
    @FormUrlEncoded
    @POST("ucenter/follow/add_follow_data")
    Observable<BaseEntity> goAttention(@Field("u_id") String u_id,
                                       @Field("u_companyid") String u_companyid,
                                       @Field("type") String type,
                                       @Field("user_idtion") String user_idtion,
                                       @Field("version_number") String version_number,
                                       @Field("smsclient_type") String smsclient_type

    );

    /**
     * Cancels by foll_id, an id the caller must already hold; only that id and the client trio are
     * posted.
     */
    @FormUrlEncoded
    @POST("ucenter/follow/cancel_follow_data")
    Observable<BaseEntity> cancelAttention(@Field("foll_id") String foll_id,
                                           @Field("user_idtion") String user_idtion,
                                           @Field("version_number") String version_number,
                                           @Field("smsclient_type") String smsclient_type);


    /**
     * Adds a collection entry from u_id, car_id and car_selltyle plus the client trio; the wire
     * names are used exactly as annotated.
     */
    @FormUrlEncoded
    @POST("ucenter/coll/add_coll_data")
    Observable<BaseEntity> goCollection(@Field("u_id") String u_id,
                                        @Field("car_id") String car_id,
                                        @Field("car_selltyle") String car_selltyle,
                                        @Field("user_idtion") String user_idtion,
                                        @Field("version_number") String version_number,
                                        @Field("smsclient_type") String smsclient_type);

    /**
     * Mirror of cancelAttention for collections: coll_id plus the client trio in a form body.
     */
    @FormUrlEncoded
    @POST("ucenter/coll/cancel_coll_data")
    Observable<BaseEntity> cancelCollection(@Field("coll_id") String coll_id,
                                            @Field("user_idtion") String user_idtion,
                                            @Field("version_number") String version_number,
                                            @Field("smsclient_type") String smsclient_type);

    /**
     * Deletes by br_id with the client trio; same body shape as the two cancel calls above,
     * differing only in the id field name and path.
     */
    @FormUrlEncoded
    @POST("ucenter/browse/delete_browse_data")
    Observable<BaseEntity> cancelBrowsers(@Field("br_id") String br_id,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type);

    /**
     * Paged message list; data_num is a string, so page 3 is passed as "3" and sent as data_num=3
     * in the query.
     */
    @GET("index/message/get_message")
    Observable<BaseEntity> getMessages(@Query("u_id") String u_id,
                                       @Query("data_num") String data_num,
                                       @Query("user_idtion") String user_idtion,
                                       @Query("version_number") String version_number,
                                       @Query("smsclient_type") String smsclient_type);

    /**
     * Fetches one message by m_id with the client trio as query values.
     */
    @GET("index/message/get_message_desc")
    Observable<BaseEntity> getMessageDetail(@Query("m_id") String m_id,
                                            @Query("user_idtion") String user_idtion,
                                            @Query("version_number") String version_number,
                                            @Query("smsclient_type") String smsclient_type);

    /**
     * Uses POST with a form body, unlike the two GET message calls, so m_id travels in the body
     * here rather than the URL.
     */
    @FormUrlEncoded
    @POST("index/message/del_message")
    Observable<BaseEntity> delMessages(@Field("m_id") String m_id,
                                       @Field("user_idtion") String user_idtion,
                                       @Field("version_number") String version_number,
                                       @Field("smsclient_type") String smsclient_type);

    /**
     * Posts userid, tel and carid with the client trio; a null carid is dropped from the body
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST("index/data/add_tel_data")
    Observable<BaseEntity> postTelClicks(@Field("userid") String userid,
                                         @Field("tel") String tel,
                                         @Field("carid") String carid,
                                         @Field("user_idtion") String user_idtion,
                                         @Field("version_number") String version_number,
                                         @Field("smsclient_type") String smsclient_type);

    /**
     * Carries both trios, the client one first and the appkey/signature/timestamp one after, with
     * uid leading the body.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/get_user_info")
    Observable<BaseEntity> getUserInfo(@Field("uid") String uid,
                                       @Field("user_idtion") String user_idtion,
                                       @Field("version_number") String version_number,
                                       @Field("smsclient_type") String smsclient_type,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp

    );
    /**
     * GET with only the client trio as query values, so the result depends on no user id.
     */
    @GET("apiv3/brand/type")
    Observable<BaseEntity> getAllKindsOfType(@Query("user_idtion") String user_idtion,
                                             @Query("version_number") String version_number,
                                             @Query("smsclient_type") String smsclient_type
    );
    /**
     * Form POST of type plus the client trio and then timestamp, signature, appkey in that order;
     * note this order differs from calls that send appkey first.
     */
    @FormUrlEncoded
    @POST("apiv3/brand/push")
    Observable<BaseEntity> getNewKindOfBrands(@Field("type") String type,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type,
                                          @Field("timestamp") String timestamp,
                                          @Field("signature") String signature,
                                          @Field("appkey") String appkey
    );
    /**
     * Adds an id field after type; otherwise identical in fields and order to getNewKindOfBrands,
     * on the push_s path.
     */
    @FormUrlEncoded
    @POST("apiv3/brand/push_s")
    Observable<BaseEntity> getNewKindOfBrandsTwo(@Field("type") String type,
                                              @Field("id") String id,
                                              @Field("user_idtion") String user_idtion,
                                              @Field("version_number") String version_number,
                                              @Field("smsclient_type") String smsclient_type,
                                              @Field("timestamp") String timestamp,
                                              @Field("signature") String signature,
                                              @Field("appkey") String appkey
    );
    /**
     * Same parameter list and order as getNewKindOfBrandsTwo, only the path differs, so the two
     * can be swapped by mistake without any compile error.
     */
    @FormUrlEncoded
    @POST("apiv3/brand/push_f")
    Observable<BaseEntity> getNewKindOfBrandsFour(@Field("type") String type,
                                                 @Field("id") String id,
                                                 @Field("user_idtion") String user_idtion,
                                                 @Field("version_number") String version_number,
                                                 @Field("smsclient_type") String smsclient_type,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("signature") String signature,
                                                 @Field("appkey") String appkey
    );
    /**
     * Takes bid and then the client trio followed by timestamp, signature, appkey; the Java name
     * keeps the spelling Tow.
     */
    @FormUrlEncoded
    @POST("car/brand/get_two_level_brand")
    Observable<BaseEntity> getMainBrandTowList(@Field("bid") String bid,
                                               @Field("user_idtion") String user_idtion,
                                               @Field("version_number") String version_number,
                                               @Field("smsclient_type") String smsclient_type,
                                               @Field("timestamp") String timestamp,
                                               @Field("signature") String signature,
                                               @Field("appkey") String appkey
    );
    /**
     * Sends both uid and hid, then the client trio and appkey, signature, timestamp; either id may
     * be null, which removes that field from the body.
     */
    @FormUrlEncoded
    @POST("car/shop/get_shop_home")
    Observable<BaseEntity> getShopHome(@Field("uid") String uid,
                                       @Field("hid") String hid,
                                       @Field("user_idtion") String user_idtion,
                                       @Field("version_number") String version_number,
                                       @Field("smsclient_type") String smsclient_type,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp
    );
    /**
     * Paged shop listing: data_num, b_id, is_own and hid, then the client trio and appkey,
     * signature, timestamp.
     */
    @FormUrlEncoded
    @POST("car/shop/get_shop_origin")
    Observable<BaseEntity> getShopOrigin(@Field("data_num") String data_num,
                                         @Field("b_id") String b_id,
                                         @Field("is_own") String is_own,
                                         @Field("hid") String hid,
                                         @Field("user_idtion") String user_idtion,
                                         @Field("version_number") String version_number,
                                         @Field("smsclient_type") String smsclient_type,
                                         @Field("appkey") String appkey,
                                         @Field("signature") String signature,
                                         @Field("timestamp") String timestamp
    );
    /**
     * Same leading b_id, is_own, hid as getShopOrigin without data_num, and it ends with
     * timestamp, signature, appkey instead of appkey, signature, timestamp.
     */
    @FormUrlEncoded
    @POST("car/shop/get_shop_phonebook")
    Observable<BaseEntity> getShopPhoneBook(@Field("b_id") String b_id,
                                            @Field("is_own") String is_own,
                                            @Field("hid") String hid,
                                            @Field("user_idtion") String user_idtion,
                                            @Field("version_number") String version_number,
                                            @Field("smsclient_type") String smsclient_type,
                                            @Field("timestamp") String timestamp,
                                            @Field("signature") String signature,
                                            @Field("appkey") String appkey
    );
    /**
     * Multipart upload of up to five image parts; a null image argument is skipped, so passing two
     * images and three nulls sends only two file parts. The MultipartBody.Part values carry their
     * own form names, while the named RequestBody parts take their media type from how the caller
     * built them.
     */
    @Multipart
    @POST("car/shop/update_shop_image")
    Observable<BaseEntity> updateShopImage(@Part MultipartBody.Part image1,
                                           @Part MultipartBody.Part image2,
                                           @Part MultipartBody.Part image3,
                                           @Part MultipartBody.Part image4,
                                           @Part MultipartBody.Part image5,
                                           @Part("b_id") RequestBody b_id,
                                           @Part("user_idtion") RequestBody user_idtion,
                                           @Part("version_number") RequestBody version_number,
                                           @Part("smsclient_type") RequestBody smsclient_type,
                                           @Part("timestamp") RequestBody timestamp,
                                           @Part("signature") RequestBody signature,
                                           @Part("appkey") RequestBody appkey
    );
    /**
     * The Java parameter uid is sent as u_id; the body is u_id, refereephone and the
     * appkey/signature/timestamp trio.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/It_referee_phone")
    Observable<BaseEntity> getRefereePhone(@Field("u_id") String uid,
                                           @Field("refereephone") String refereephone,
                                           @Field("appkey") String appkey,
                                           @Field("signature") String signature,
                                           @Field("timestamp") String timestamp
    );


    /**
     * Requests a code for phone with op_type telling the server which operation it is for; the
     * value is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/get_identify_code")
    Observable<BaseEntity> getidentifycode(@Field("phone") String phone,
                                           @Field("op_type") String op_type,
                                           @Field("appkey") String appkey,
                                           @Field("signature") String signature,
                                           @Field("timestamp") String timestamp
    );
    /**
     * Form POST of idtcode, phone, passwd and refereephone with the appkey/signature/timestamp
     * trio; the password is sent as a plain form value, URL-encoded only.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Firstregone")
    Observable<BaseEntity> registerOne(
                                       @Field("idtcode") String idtcode,
                                       @Field("phone") String phone,
                                       @Field("passwd") String passwd,
                                       @Field("refereephone") String refereephone,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp
    );

    /**
     * Multipart call whose first two arguments are MultipartBody.Part objects named by the caller
     * inside the part itself, followed by six named RequestBody parts. Parts appear in the body in
     * parameter order, and null parts are left out.
     */
    @Multipart
    @POST("userlogin/userreg/Firstreg")
    Observable<BaseEntity> registerTwo(
            @Part MultipartBody.Part username_notnull,
            @Part MultipartBody.Part phone_notnull,
            @Part("timestamp") RequestBody timestamp,
            @Part("signature") RequestBody signature,
            @Part("appkey") RequestBody appkey,
            @Part("username") RequestBody username,
            @Part("phone") RequestBody phone,
            @Part("ucardnum") RequestBody ucardnum
    );

    /**
     * Text parts come first and the file part last, matching parameter order; the file part's form
     * name and filename come from how the caller built it.
     */
    @Multipart
    @POST("userlogin/userreg/up_user_headerpic")
    Observable<BaseEntity> updaterAvatar(
            @Part("phone") RequestBody phone,
            @Part("appkey") RequestBody appkey,
            @Part("signature") RequestBody signature,
            @Part("timestamp") RequestBody timestamp,
            @Part MultipartBody.Part file
    );
    /**
     * Four unnamed MultipartBody.Part arguments with no other fields; if all four are null the
     * body has no parts at all.
     */
    @Multipart
    @POST("car/car/upload_test")
    Observable<BaseEntity> upload_test(
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4
    );

    /**
     * One file part cardpic followed by nine named text parts; mainbrand, mainbrand_second_id and
     * other_brand are plain RequestBody values the caller serialises.
     */
    @Multipart
    @POST("userlogin/userreg/Enterprisereg")
    Observable<BaseEntity> registerThree(
            @Part MultipartBody.Part cardpic,
            @Part("appkey") RequestBody appkey,
            @Part("phone") RequestBody phone,
            @Part("enterpname") RequestBody enterpname,
            @Part("signature") RequestBody signature,
            @Part("timestamp") RequestBody timestamp,
            @Part("u_city_id") RequestBody u_city_id,
            @Part("mainbrand") RequestBody mainbrand,
            @Part("mainbrand_second_id") RequestBody mainbrand_second_id,
            @Part("other_brand") RequestBody other_brand
    );

    /**
     * Same first six parts, in the same order, as registerThree, sent to a different path and
     * without the city and brand parts.
     */
    @Multipart
    @POST("userlogin/userreg/Getmatchstr")
    Observable<BaseEntity> test(
            @Part MultipartBody.Part cardpic,
            @Part("appkey") RequestBody appkey,
            @Part("phone") RequestBody phone,
            @Part("enterpname") RequestBody enterpname,
            @Part("signature") RequestBody signature,
            @Part("timestamp") RequestBody timestamp
    );

    /**
     * Form fields go out as phone, appkey, signature, newpwd, idtcode, timestamp, following
     * parameter order rather than grouping the trio together.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Uppasswordbyindentify")
    Observable<BaseEntity> resetPwd(
            @Field("phone") String phone,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("newpwd") String newpwd,
            @Field("idtcode") String idtcode,
            @Field("timestamp") String timestamp
    );

    /**
     * Thirteen form fields; numeric values such as goods_num or coupon_price are strings the
     * caller formats, for example "2" gives goods_num=2. Any null among the optional ones, such as
     * bid_id, drops that field.
     */
    @FormUrlEncoded
    @POST("Order/Order/create_order")
    Observable<BaseEntity> beginTransaction(
            @Field("seller_id") String seller_id,
            @Field("goods_id") String goods_id,
            @Field("goods_num") String goods_num,
            @Field("order_type") String order_type,
            @Field("seller_address") String seller_address,
            @Field("bid_id") String bid_id,
            @Field("coupon_price") String coupon_price,
            @Field("coupon_type") String coupon_type,
            @Field("remarks") String remarks,
            @Field("route_id") String route_id,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * The whole order payload goes in one data field built by the caller, followed by the client
     * trio and appkey, signature, timestamp.
     */
    @FormUrlEncoded
    @POST("logistics/logistics/make_con_order")
    Observable<BaseEntity> makeLogisticsOrder(
            @Field("data") String data,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * Nine bid_ fields, then appkey, signature, timestamp, then bid_ci and bid_cs; the body keeps
     * exactly this order, so bid_ci and bid_cs come after the trio.
     */
    @FormUrlEncoded
    @POST("Order/Order/create_bid")
    Observable<BaseEntity> startBid(
            @Field("bid_price") String bid_price,
            @Field("bid_bookprice_y") String bid_bookprice_y,
            @Field("bid_address") String bid_address,
            @Field("bid_remarks") String bid_remarks,
            @Field("bid_uid") String bid_uid,
            @Field("bid_findid") String bid_findid,
            @Field("bid_prcontent") String bid_prcontent,
            @Field("bid_invoice") String bid_invoice,
            @Field("bid_sku") String bid_sku,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp,
            @Field("bid_ci") String bid_ci,
            @Field("bid_cs") String bid_cs
    );

    /**
     * Order lookup by order_id with the appkey/signature/timestamp trio only.
     */
    @FormUrlEncoded
    @POST("Order/Order/get_order_info")
    Observable<BaseEntity> getOrderById(@Field("order_id") String order_id,
                                        @Field("appkey") String appkey,
                                        @Field("signature") String signature,
                                        @Field("timestamp") String timestamp);

    /**
     * Same four fields as getOrderById on the get_bid_desc_for_bid path; the field is still named
     * order_id.
     */
    @FormUrlEncoded
    @POST("Order/Order/get_bid_desc_for_bid")
    Observable<BaseEntity> getOrderInfoById(@Field("order_id") String order_id,
                                            @Field("appkey") String appkey,
                                            @Field("signature") String signature,
                                            @Field("timestamp") String timestamp);

    /**
     * Paged list: uid and data_num, then the client trio and timestamp, signature, appkey.
     */
    @FormUrlEncoded
    @POST("apiv3/user/car")
    Observable<BaseEntity> getUserCarsList(@Field("uid") String uid,
                                           @Field("data_num") String data_num,
                                           @Field("user_idtion") String user_idtion,
                                           @Field("version_number") String version_number,
                                           @Field("smsclient_type") String smsclient_type,
                                           @Field("timestamp") String timestamp,
                                           @Field("signature") String signature,
                                           @Field("appkey") String appkey
    );
    /**
     * Posts data_num before uid; the same path is also used by getMyCarFinds with uid first, and
     * since form fields are matched by name the two bodies carry the same names in a different
     * order.
     */
    @FormUrlEncoded
    @POST("apiv3/user/fc")
    Observable<BaseEntity> getMyCarFindList(@Field("data_num") String data_num,
                                            @Field("uid") String uid,
                                            @Field("user_idtion") String user_idtion,
                                            @Field("version_number") String version_number,
                                            @Field("smsclient_type") String smsclient_type,
                                            @Field("appkey") String appkey,
                                            @Field("timestamp") String timestamp,
                                            @Field("signature") String signature
    );
    /**
     * Search by keyword with a data_num page; same fields and order as searchCarFindList,
     * differing only in path.
     */
    @FormUrlEncoded
    @POST("apiv3/car/search")
    Observable<BaseEntity> searchCarSourceList(@Field("data_num") String data_num,
                                            @Field("keyword") String keyword,
                                            @Field("user_idtion") String user_idtion,
                                            @Field("version_number") String version_number,
                                            @Field("smsclient_type") String smsclient_type,
                                            @Field("appkey") String appkey,
                                            @Field("timestamp") String timestamp,
                                            @Field("signature") String signature
    );
    /**
     * Field list matches searchCarSourceList exactly; only the fc path differs.
     */
    @FormUrlEncoded
    @POST("apiv3/fc/search")
    Observable<BaseEntity> searchCarFindList(@Field("data_num") String data_num,
                                               @Field("keyword") String keyword,
                                               @Field("user_idtion") String user_idtion,
                                               @Field("version_number") String version_number,
                                               @Field("smsclient_type") String smsclient_type,
                                               @Field("appkey") String appkey,
                                               @Field("timestamp") String timestamp,
                                               @Field("signature") String signature
    );

    /**
     * Paged list filtered by brand_three; a null brand_three removes the filter field from the
     * body.
     */
    @FormUrlEncoded
    @POST("apiv3/mem/carlisr")
    Observable<BaseEntity> getHighQualityCarList(@Field("data_num") String data_num,
                                                 @Field("brand_three") String brand_three,
                                                 @Field("user_idtion") String user_idtion,
                                                 @Field("version_number") String version_number,
                                                 @Field("smsclient_type") String smsclient_type,
                                                 @Field("appkey") String appkey,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("signature") String signature
    );

    /**
     * Shares its path with getMyCarFindList; here uid precedes data_num, and the remaining fields
     * are in the same order.
     */
    @FormUrlEncoded
    @POST("apiv3/user/fc")
    Observable<BaseEntity> getMyCarFinds(@Field("uid") String uid,
                                         @Field("data_num") String data_num,
                                         @Field("user_idtion") String user_idtion,
                                         @Field("version_number") String version_number,
                                         @Field("smsclient_type") String smsclient_type,
                                         @Field("appkey") String appkey,
                                         @Field("timestamp") String timestamp,
                                         @Field("signature") String signature
    );
    /**
     * userid with the client trio and timestamp, signature, appkey; the carcount and cardscount
     * calls below have identical parameters, so only the method name picks the path.
     */
    @FormUrlEncoded
    @POST("apiv3/user/carcount")
    Observable<BaseEntity> getUserCarsOnline(@Field("userid") String userid,
                                             @Field("user_idtion") String user_idtion,
                                             @Field("version_number") String version_number,
                                             @Field("smsclient_type") String smsclient_type,
                                             @Field("timestamp") String timestamp,
                                             @Field("signature") String signature,
                                             @Field("appkey") String appkey
    );
    /**
     * Same parameters as getUserCarsOnline on the cardscount path.
     */
    @FormUrlEncoded
    @POST("apiv3/user/cardscount")
    Observable<BaseEntity> getUserCarsOutline(@Field("userid") String userid,
                                              @Field("user_idtion") String user_idtion,
                                              @Field("version_number") String version_number,
                                              @Field("smsclient_type") String smsclient_type,
                                              @Field("timestamp") String timestamp,
                                              @Field("signature") String signature,
                                              @Field("appkey") String appkey
    );
    /**
     * Same fields and order as getUserCarsList on the scar path.
     */
    @FormUrlEncoded
    @POST("apiv3/user/scar")
    Observable<BaseEntity> getUserSCarsList(@Field("uid") String uid,
                                            @Field("data_num") String data_num,
                                            @Field("user_idtion") String user_idtion,
                                            @Field("version_number") String version_number,
                                            @Field("smsclient_type") String smsclient_type,
                                            @Field("timestamp") String timestamp,
                                            @Field("signature") String signature,
                                            @Field("appkey") String appkey
    );
    /**
     * Filters by first_brand and second_brand with a data_num page; either brand can be null to
     * leave it out of the body.
     */
    @FormUrlEncoded
    @POST("apiv3/busi/list")
    Observable<BaseEntity> getUsersList(@Field("first_brand") String first_brand,
                                        @Field("second_brand") String second_brand,
                                        @Field("data_num") String data_num,
                                        @Field("user_idtion") String user_idtion,
                                        @Field("version_number") String version_number,
                                        @Field("smsclient_type") String smsclient_type,
                                        @Field("timestamp") String timestamp,
                                        @Field("signature") String signature,
                                        @Field("appkey") String appkey
    );
    /**
     * Same shape as getUsersList with keyword in place of data_num, so this search call carries no
     * page field.
     */
    @FormUrlEncoded
    @POST("apiv3/busi/search")
    Observable<BaseEntity> getSearchUsersList(@Field("first_brand") String first_brand,
                                        @Field("second_brand") String second_brand,
                                              @Field("keyword") String keyword,
                                        @Field("user_idtion") String user_idtion,
                                        @Field("version_number") String version_number,
                                        @Field("smsclient_type") String smsclient_type,
                                        @Field("timestamp") String timestamp,
                                        @Field("signature") String signature,
                                        @Field("appkey") String appkey
    );
    /**
     * Posts uid and cid with the client trio and timestamp, signature, appkey; deleteUserCar takes
     * the identical list on a different path.
     */
    @FormUrlEncoded
    @POST("apiv3/user/editdate")
    Observable<BaseEntity> editUserCarInfo(@Field("uid") String uid,
                                           @Field("cid") String cid,
                                           @Field("user_idtion") String user_idtion,
                                           @Field("version_number") String version_number,
                                           @Field("smsclient_type") String smsclient_type,
                                           @Field("timestamp") String timestamp,
                                           @Field("signature") String signature,
                                           @Field("appkey") String appkey
    );
    /**
     * Same body as editUserCarInfo; only the delcar path distinguishes the two.
     */
    @FormUrlEncoded
    @POST("apiv3/user/delcar")
    Observable<BaseEntity> deleteUserCar(@Field("uid") String uid,
                                         @Field("cid") String cid,
                                         @Field("user_idtion") String user_idtion,
                                         @Field("version_number") String version_number,
                                         @Field("smsclient_type") String smsclient_type,
                                         @Field("timestamp") String timestamp,
                                         @Field("signature") String signature,
                                         @Field("appkey") String appkey
    );
    /**
     * The Java parameter uid is sent as userid, followed by cid and the new combination_price
     * string.
     */
    @FormUrlEncoded
    @POST("apiv3/user/upcarprice")
    Observable<BaseEntity> editUserCarPrice(@Field("userid") String uid,
                                           @Field("cid") String cid,
                                           @Field("combination_price") String combination_price,
                                           @Field("user_idtion") String user_idtion,
                                           @Field("version_number") String version_number,
                                           @Field("smsclient_type") String smsclient_type,
                                           @Field("timestamp") String timestamp,
                                           @Field("signature") String signature,
                                           @Field("appkey") String appkey
    );

    /**
     * brand followed by the client trio and timestamp, signature, appkey; no user id is sent.
     */
    @FormUrlEncoded
    @POST("apiv3/car/price_limit")
    Observable<BaseEntity> getPriceLimit(
            @Field("brand") String brand,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );

    /**
     * Only userid plus the two trios; no car id is sent, so the server handler decides which of
     * the user's cars the call affects.
     */
    @FormUrlEncoded
    @POST("apiv3/user/upptime")
    Observable<BaseEntity> updateUserCarSTime(
            @Field("userid") String userid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );

    /**
     * Posts fid, userid, cid and content; content is free text that Retrofit URL-encodes, so line
     * breaks or & survive as part of one field.
     */
    @FormUrlEncoded
    @POST("apiv3/lodge/fc")
    Observable<BaseEntity> postComplaints(@Field("fid") String fid,
                                          @Field("userid") String userid,
                                          @Field("cid") String cid,
                                          @Field("content") String content,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type,
                                          @Field("timestamp") String timestamp,
                                          @Field("signature") String signature,
                                          @Field("appkey") String appkey
    );
    /**
     * GET with only the client trio; no user id is attached.
     */
    @GET("apiv3/lodge/list")
    Observable<BaseEntity> getComplaintsList(
                                             @Query("user_idtion") String user_idtion,
                                             @Query("version_number") String version_number,
                                             @Query("smsclient_type") String smsclient_type
    );
    /**
     * Same three query values as getComplaintsList on a userlogin path.
     */
    @GET("userlogin/userreg/point_out_referin")
    Observable<BaseEntity> getAuthenticationTips(
                                             @Query("user_idtion") String user_idtion,
                                             @Query("version_number") String version_number,
                                             @Query("smsclient_type") String smsclient_type
    );
    /**
     * Parameterless apart from the client trio, sent as query values.
     */
    @GET("apiv3/brand/certlist")
    Observable<BaseEntity> getCertList(
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type
    );
    /**
     * Posts shopid with the client trio and appkey, signature, timestamp.
     */
    @FormUrlEncoded
    @POST("apiv3/share/word")
    Observable<BaseEntity> getShareWord(
            @Field("shopid") String shopid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * Paged list with car_pt and brand_three filters; the field order ends with timestamp,
     * signature, appkey.
     */
    @FormUrlEncoded
    @POST("apiv3/fc/list")
    Observable<BaseEntity> getCarFindList(@Field("data_num") String data_num,
                                          @Field("car_pt") String car_pt,
                                          @Field("brand_three") String brand_three,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type,
                                          @Field("timestamp") String timestamp,
                                          @Field("signature") String signature,
                                          @Field("appkey") String appkey
    );

    /**
     * Sends u_id and token together with both trios; token is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("apiv3/user/info")
    Observable<BaseEntity> getUserInfoVThree(@Field("u_id") String u_id,
                                               @Field("token") String token,
                                               @Field("user_idtion") String user_idtion,
                                               @Field("version_number") String version_number,
                                               @Field("smsclient_type") String smsclient_type,
                                               @Field("appkey") String appkey,
                                               @Field("signature") String signature,
                                               @Field("timestamp") String timestamp
    );

    /**
     * Posts id and hid with the client trio, then appkey, timestamp, signature in that order.
     */
    @FormUrlEncoded
    @POST("car/fc/get_car_find")
    Observable<BaseEntity> getCarFinddetailNew(@Field("id") String id,
                                                         @Field("hid") String hid,
                                                         @Field("user_idtion") String user_idtion,
                                                         @Field("version_number") String version_number,
                                                         @Field("smsclient_type") String smsclient_type,
                                                         @Field("appkey") String appkey,
                                                         @Field("timestamp") String timestamp,
                                                         @Field("signature") String signature
    );

    /**
     * Form POST that carries only the client trio, with no ids or signature fields.
     */
    @FormUrlEncoded
    @POST("car/fc/get_special_remark")
    Observable<BaseEntity> getSpecialRemark(@Field("user_idtion") String user_idtion,
                                         @Field("version_number") String version_number,
                                         @Field("smsclient_type") String smsclient_type
    );
    /**
     * 获取车辆统计数据
     */
    @FormUrlEncoded
    @POST("carSource/cardata/get_car_statistics")
    Observable<BaseEntity> getCarStatistics(
            @Field("carid") String carid,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );
    /**
     * 获取车辆统计数据
     */
    @FormUrlEncoded
    @POST("car/data/get_brief_data")
    Observable<BaseEntity> getCarStatisticsNew(
            @Field("carid") String carid,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );/**
     * 获取车辆统计数据
     */
    @FormUrlEncoded
    @POST("car/data/get_brief_data")
    Observable<BaseEntity> getCarStatisticsNew(
            @Field("bo") String bo,
            @Field("bt") String bt,
            @Field("bth") String bth,
            @Field("bf") String bf,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );
    /**
     * 获取经销商报价
     */
    @FormUrlEncoded
    @POST("carsource/cardata/get_dealer_price")
    Observable<BaseEntity> getDealerPrice(
            @Field("carid") String carid,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );

    /**
     * 获取经销商详情
     */
    @FormUrlEncoded
    @POST("carsource/cardata/get_dealer_desc")
    Observable<BaseEntity> getDealerDesc(
            @Field("carid") String carid,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );


    /**
     * 获取经销商详情
     */
    @FormUrlEncoded
    @POST("carsource/cardata/get_dealer_desc")
    Observable<BaseEntity> getHomeDealerDesc(
            @Field("bo") String bo,
            @Field("bt") String bt,
            @Field("bth") String bth,
            @Field("bf") String bf,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("appkey") String appkey
    );

    /**
     * 获取图表数据
     */
    @FormUrlEncoded
    @POST("carsource/cardata/get_data_desc")
    Observable<BaseEntity> getChartDatas(
            @Field("carid") String carid,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );


    /**
     * 获取图表数据
     */
    @FormUrlEncoded
    @POST("carsource/cardata/get_data_desc")
    Observable<BaseEntity> getChartNewDatas(
            @Field("bo") String bo,
            @Field("bt") String bt,
            @Field("bth") String bth,
            @Field("bf") String bf,
            @Field("district") String district,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );


    /*
    *
    * 获取系列
    * */
    @FormUrlEncoded
    @POST("car/car/get_brand_list_for_data")
    Observable<BaseEntity> getListBrand(
            @Field("b_type") String bType,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * Takes b_type and b_id; its parameter list matches getClassifyBrandByID exactly, with the
     * data_level path in place of classify_brand_level.
     */
    @FormUrlEncoded
    @POST("car/car/get_brand_list_for_data_level")
    Observable<BaseEntity> getListBrandByID(
            @Field("b_type") String b_type,
            @Field("b_id") String b_id,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * bill_pt, bill_ptid, bill_uid and bill_price with the appkey/signature/timestamp trio;
     * bill_price is a preformatted string, so decimal formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("ucenter/ucenter/addp_cash")
    Observable<BaseEntity> balanceCash(@Field("bill_pt") String bill_pt,
                                       @Field("bill_ptid") String bill_ptid,
                                       @Field("bill_uid") String bill_uid,
                                       @Field("bill_price")String bill_price,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp
    );

    /**
     * Sends uid, oldpwd and newpwd as form values before the appkey/signature/timestamp trio.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Uppasswordbyold_enter")
    Observable<BaseEntity> resetCompanyPwd(
            @Field("uid") String uid,
            @Field("oldpwd") String oldpwd,
            @Field("newpwd") String newpwd,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * The Java name users1 is sent as u_id; sell_type and the client trio follow as query values.
     */
    @GET("ucenter/coll/get_coll_data")
    Observable<BaseEntity> goCollectionList(@Query("u_id") String users1,
                                            @Query("sell_type") String sell_type,
                                            @Query("user_idtion") String user_idtion,
                                            @Query("version_number") String version_number,
                                            @Query("smsclient_type") String smsclient_type);

    /**
     * Same as goCollectionList plus a data_num page after sell_type.
     */
    @GET("ucenter/browse/get_browse_data")
    Observable<BaseEntity> goBrowserRecordsList(@Query("u_id") String users1,
                                                @Query("sell_type") String sell_type,
                                                @Query("data_num") String data_num,
                                                @Query("user_idtion") String user_idtion,
                                                @Query("version_number") String version_number,
                                                @Query("smsclient_type") String smsclient_type);

    /**
     * Form POST with a single u_id field, taken from the Java parameter users1; a null argument
     * leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/get_user_certifys")
    Observable<BaseEntity> getPersonStatus(@Field("u_id") String users1);

    /**
     * GET with banner_type and banner_id plus the client trio.
     */
    @GET("car/share/get_banner_share")
    Observable<BaseEntity> getBannerShare(
            @Query("banner_type") String banner_type,
            @Query("banner_id") String banner_id,
            @Query("user_idtion") String user_idtion,
            @Query("version_number") String version_number,
            @Query("smsclient_type") String smsclient_type);

    /**
     * Parameterless GET on the userlogin/filecontent prefix.
     */
    @GET("userlogin/filecontent/Aboutus")
    Observable<BaseEntity> getabout();

    /**
     * u_id from users1 plus the client trio, all as query values.
     */
    @GET("ucenter/follow/get_follow_data")
    Observable<BaseEntity> goAttentionList(@Query("u_id") String users1,
                                           @Query("user_idtion") String user_idtion,
                                           @Query("version_number") String version_number,
                                           @Query("smsclient_type") String smsclient_type);

    /**
     * Parameterless GET under index/index.
     */
    @GET("index/index/get_cstn")
    Observable<BaseEntity> loginservicer();

    /**
     * Parameterless GET on the same filecontent prefix as getabout.
     */
    @GET("userlogin/filecontent/Regagreement")
    Observable<BaseEntity> registeredagreement();

    /**
     * Parameterless GET, sibling of registeredagreement on the same prefix.
     */
    @GET("userlogin/filecontent/Busagreement")
    Observable<BaseEntity> buyagreement();

    /**
     * Single pde_type query value; null drops it.
     */
    @GET("Carsource/Carsource/get_pde_list")
    Observable<BaseEntity> getprocedure(@Query("pde_type") String pde_type);

    /**
     * Parameterless GET on the same Carsource prefix as getprocedure.
     */
    @GET("Carsource/Carsource/get_invoice_list")
    Observable<BaseEntity> getinvoice();

    /**
     * Paged list by uid and status with the appkey/signature/timestamp trio; getsellInfoById sends
     * the same fields to get_order_buyer_list.
     */
    @FormUrlEncoded
    @POST("Order/Order/get_order_list")
    Observable<BaseEntity> getbuyInfoById(@Field("uid") String uid,
                                          @Field("status") String status,
                                          @Field("data_num") String data_num,
                                          @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp
    );
    /**
     * Whole payload in one caller-built data field followed by both trios.
     */
    @FormUrlEncoded
    @POST("carsource/releasecar/new_push_car")
    Observable<BaseEntity> pushCars(@Field("data") String data,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type,
                                          @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp);

    /**
     * GET with data_num and fid; getDetailBidList hits the same path without data_num.
     */
    @GET("Order/Order/get_bid_list_for_find")
    Observable<BaseEntity> getBidList(@Query("data_num") String data_num,
                                          @Query("fid") String fid);

    /**
     * Same path as getBidList but sends only fid, leaving the page value for the server to
     * default.
     */
    @GET("Order/Order/get_bid_list_for_find")
    Observable<BaseEntity> getDetailBidList(@Query("fid") String fid);

        /**
         * Same fields and order as getbuyInfoById, only the path differs.
         */
        @FormUrlEncoded
     @POST("Order/Order/get_order_buyer_list")
     Observable<BaseEntity> getsellInfoById(@Field("uid") String uid,
                                       @Field("status") String status,
                                       @Field("data_num") String data_num,
                                       @Field("appkey") String appkey,
                                       @Field("signature") String signature,
                                       @Field("timestamp") String timestamp
     );

    /**
     * The appkey/signature/timestamp trio is declared first, so it leads the body, followed by
     * uid, order_id and status; orderConfirmOrDenied posts to the same path with one extra field.
     */
    @FormUrlEncoded
    @POST("Order/Order/confirm_order")
    Observable<BaseEntity> sellconfirmOrder(
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp,
            @Field("uid") String uid,
            @Field("order_id") String order_id,
            @Field("status") String status);

    /**
     * Identical to sellconfirmOrder plus refuse_id at the end; passing null for refuse_id makes
     * the body the same as sellconfirmOrder's.
     */
    @FormUrlEncoded
    @POST("Order/Order/confirm_order")
    Observable<BaseEntity> orderConfirmOrDenied(
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp,
            @Field("uid") String uid,
            @Field("order_id") String order_id,
            @Field("status") String status,
            @Field("refuse_id") String refuse_id);

    /**
     * Sends uid, order_id, pay_status, pay_price and pay_type before the
     * appkey/signature/timestamp trio; pay_price is a string the caller formats.
     */
    @FormUrlEncoded
    @POST("Order/Order/pay_order")
    Observable<BaseEntity> postOrder(
            @Field("uid") String uid,
            @Field("order_id") String order_id,
            @Field("pay_status") String pay_status,
            @Field("pay_price") String pay_price,
            @Field("pay_type") String pay_type,

            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root of the base URL
     * rather than appending it to the base URL's path. The Java name order_id is sent as orderid.
     */
    @FormUrlEncoded
    @POST("/Order/Order/pay")
    Observable<BaseEntity> pay(
            @Field("orderid") String order_id,
            @Field("type") String type,

            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );
    /**
     * Same path, fields and order as pay, so both methods produce identical requests for the same
     * arguments.
     */
    @FormUrlEncoded
    @POST("/Order/Order/pay")
    Observable<BaseEntity> webPay(
            @Field("orderid") String order_id,
            @Field("type") String type,

            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp
    );


    /**
     * Trio first, then uid, order_id, type, evaluate and star; evaluate is free text that Retrofit
     * URL-encodes within the form body.
     */
    @FormUrlEncoded
    @POST("Order/Order/evaluate_order")
    Observable<BaseEntity> posteValuateOrder(@Field("appkey") String appkey,
                                                       @Field("signature") String signature,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("uid") String uid,
                                                       @Field("order_id") String order_id,
                                                       @Field("type") String type,
                                                        @Field("evaluate") String evaluate,
                                              @Field("star") String star
    );
    /**
     * Trio then uid and order_id; confirmOrderById has the identical list on the receipt_order
     * path.
     */
    @FormUrlEncoded
    @POST("Order/Order/cancel_order")
    Observable<BaseEntity> cancellOrderById(@Field("appkey") String appkey,
                                            @Field("signature") String signature,
                                            @Field("timestamp") String timestamp,
                                            @Field("uid") String uid,
                                            @Field("order_id") String order_id);

    /**
     * Same fields as cancellOrderById; only the path differs.
     */
    @FormUrlEncoded
    @POST("Order/Order/receipt_order")
    Observable<BaseEntity> confirmOrderById(@Field("appkey") String appkey,
                                            @Field("signature") String signature,
                                            @Field("timestamp") String timestamp,
                                            @Field("uid") String uid,
                                            @Field("order_id") String order_id);
    /**
     * Like the two calls above, but the user id is sent under the name owner instead of uid.
     */
    @FormUrlEncoded
    @POST("Order/Order/del_order")
    Observable<BaseEntity> deleteOrderById(@Field("appkey") String appkey,
                                           @Field("signature") String signature,
                                           @Field("timestamp") String timestamp,
                                           @Field("owner") String owner,
                                           @Field("order_id") String order_id);
    /**
     * bid followed by the appkey/signature/timestamp trio; no user id is sent.
     */
    @FormUrlEncoded
    @POST("Order/Order/del_bid_for_bid")
    Observable<BaseEntity> deleteBid(@Field("bid") String bid,
                                           @Field("appkey") String appkey,
                                           @Field("signature") String signature,
                                           @Field("timestamp") String timestamp);
    /**
     * cid followed by the appkey/signature/timestamp trio, on the carSource prefix.
     */
    @FormUrlEncoded
    @POST("carSource/carsource/del_car_for_id")
    Observable<BaseEntity> deleteCar(@Field("cid") String cid,
                                           @Field("appkey") String appkey,
                                           @Field("signature") String signature,
                                           @Field("timestamp") String timestamp);
    /**
     * Parameterless GET under Order/Order.
     */
    @GET("Order/Order/get_refuse")
    Observable<BaseEntity> getRefuse();
    /**
     * The Java parameter uid is sent as enterprise_uid, followed by the appkey/signature/timestamp
     * trio.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/cur_enterprise_all_users")
    Observable<BaseEntity> getCompanyEmployees(@Field("enterprise_uid") String uid,
                                               @Field("appkey") String appkey,
                                               @Field("signature") String signature,
                                               @Field("timestamp") String timestamp);
    /**
     * Single bid query value; null drops it and the server receives the bare path.
     */
    @GET("userlogin/userreg/get_auto_info")
    Observable<BaseEntity> getCompanyInfo(@Query("bid") String bid);

    /**
     * userphone, idtcode, truename and enterprise_uid, then the trio; truename is URL-encoded as
     * part of the form body.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/Add_new_employee")
    Observable<BaseEntity> addNewEmployee(@Field("userphone") String userphone,
                                    @Field("idtcode") String idtcode,
                                    @Field("truename") String truename,
                                    @Field("enterprise_uid") String enterprise_uid,
                                          @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp

    );

    /**
     * userphone and enterprise_uid with the trio; same leading fields as addNewEmployee minus
     * idtcode and truename.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/unbind_enteruser")
    Observable<BaseEntity> unbindEmployee(@Field("userphone") String userphone,
                                          @Field("enterprise_uid") String enterprise_uid,
                                          @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp

    );
    /**
     * userphone plus the appkey/signature/timestamp trio.
     */
    @FormUrlEncoded
    @POST("userlogin/userreg/invitee_list_byphone")
    Observable<BaseEntity> getMyInvite(@Field("userphone") String userphone,
                                    @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp
    );

    /**
     * uid, type and sid, then both trios; sid and type are passed through unchanged.
     */
    @FormUrlEncoded
    @POST("data/share/add_share")
    Observable<BaseEntity> addShare(@Field("uid") String uid,
                                    @Field("type") String type,
                                    @Field("sid") String sid,
                                          @Field("user_idtion") String user_idtion,
                                          @Field("version_number") String version_number,
                                          @Field("smsclient_type") String smsclient_type,
                                          @Field("appkey") String appkey,
                                          @Field("signature") String signature,
                                          @Field("timestamp") String timestamp
    );

    /**
     * Parameterless GET; the Java name starts with a capital letter, which Retrofit does not care
     * about.
     */
    @GET("carSource/carSource/get_hot_word")
    Observable<BaseEntity> Hot_word();

    /**
     * Posts uid, cid and stype with the client trio and timestamp, signature, appkey.
     */
    @FormUrlEncoded
    @POST("apiv3/user/ups")
    Observable<BaseEntity> modifyUserCarstatus(@Field("uid") String uid,
                                               @Field("cid") String cid,
                                               @Field("stype") String stype,
                                               @Field("user_idtion") String user_idtion,
                                               @Field("version_number") String version_number,
                                               @Field("smsclient_type") String smsclient_type,
                                               @Field("timestamp") String timestamp,
                                               @Field("signature") String signature,
                                               @Field("appkey") String appkey
    );

    /**
     * GET keyed by uid only, on the same releasecar prefix as batchReleases and cancleBatch.
     */
    @GET("carsource/releasecar/get_user_batch_result")
    Observable<BaseEntity> getBatchResult(@Query("uid") String uid);

    /**
     * Batch payload in one caller-built data field, then uid and both trios; getBatchResult and
     * cancleBatch take only uid on sibling paths.
     */
    @FormUrlEncoded
    @POST("carsource/releasecar/push_batch_string")
    Observable<BaseEntity> batchReleases(
            @Field("data") String data,
            @Field("uid") String uid,
            @Field("user_idtion") String user_idtion,
            @Field("version_number") String version_number,
            @Field("smsclient_type") String smsclient_type,
            @Field("appkey") String appkey,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);
    /**
     * GET with uid only; like the other uid-only releasecar calls it sends no signature or client
     * fields.
     */
    @GET("carsource/releasecar/cancel_push")
    Observable<BaseEntity> cancleBatch(@Query("uid") String uid);

    /**
     * GET with uid only on the releasecar prefix written as carSource, while getBatchResult and
     * cancleBatch use carsource.
     */
    @GET("carSource/releasecar/time_extend")
    Observable<BaseEntity> timeExtend(@Query("uid") String uid);
}
