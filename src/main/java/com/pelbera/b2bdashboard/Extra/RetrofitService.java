package com.pelbera.b2bdashboard.Extra;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths resolve against the base URL of whichever Retrofit instance creates this service. A path
 * starting with "/" would drop the api/vN segment. A Call runs only once; use clone() to repeat
 * it.
 */
public interface RetrofitService {

    @POST("saveDeviceApplication")
    Call<JsonObject> uploadDeviceApplication(@Body JsonObject data);

    //HOME
    @GET
    Call<JsonObject> getAuthenticate(@Url String url);

    @GET
    Call<JsonObject> updateDataOnServer(@Url String url);

    @GET
    Call<JsonObject> getCounter(@Url String url);

    @POST("store-application-secure_web_browser-history")
    Call<JsonObject> addWebHistory(@Body JsonObject data);

    @POST("setDeviceLocation")
    Call<JsonObject> setDeviceLocation(@Body JsonObject data);

    @POST("deviceLogin")
    Call<JsonObject> checkUserAuthentication(@Body JsonObject data);

    @POST("deviceRegistration")
    Call<JsonObject> profileDeviceRegister(@Body JsonObject data);

    @POST("forgotPassword")
    Call<JsonObject> forgotPassword(@Body JsonObject data);

    @POST("checkForDeviceExist")
    Call<JsonObject> checkDeviceExists(@Body JsonObject data);

    @POST("ProfileDeviceAuth")
    Call<JsonObject> profileDeviceAuthentication(@Body JsonObject data);

    @GET
    Call<JsonObject> logoutUser(@Url String url);


    @POST("savephoneHistory")
    Call<JsonObject> savePhoneHistory(@Body JsonObject data);

    /**
     * Same path as getApplicationList, but it sends only the token. The trailing slash stays in
     * the request URL.
     */
    @GET("getProfileApplicationList/")
    Call<JsonObject> getAllApplicationList(@Query("token")String token);

    /**
     * The int filters are sent as decimal text in the query string.
     */
    @GET("getProfileApplicationList/")
    Call<JsonObject> getApplicationList(@Query("token")String token,@Query("added_to_dashboard")int added_to_dashboard,@Query("device_application_type")int device_application_type);

    /**
     * profile_id is appended as a query parameter to the URL the caller supplies.
     */
    @GET
    Call<JsonObject> getProfile(@Url String url,@Query("profile_id") String profile_id);



    //ADVANCE

    @POST("update-kids-profile-wipe-details")
    Call<JsonObject> updateWipeDetails(@Body JsonObject data);

    @POST("update-profile-schedule")
    Call<JsonObject> updateProfileSchedule(@Body JsonObject data);

    @POST("update-profile-pin")
    Call<JsonObject> updatePin(@Body JsonObject data);

    @POST("update-profile-wallpaper")
    @Multipart
    Call<JsonObject> updateProfile(@Part MultipartBody.Part file,
                                   @Part MultipartBody.Part profile_id,
                                   @Part MultipartBody.Part type);
    @POST("delete-profile-wallpaper")
    Call<JsonObject> deleteWallpaper(@Body JsonObject data);


    @GET
    Call<JsonObject> getDailyTimeLimit(@Url String url);

    @POST("update-kids-profile-setting")
    Call<JsonObject> updateProfileSettings(@Body JsonObject data);

    /**
     * Posts to the same endpoint as updateProfileSettings.
     */
    @POST("update-kids-profile-setting")
    Call<JsonObject> updateAdvanceSettings(@Body JsonObject data);



    //APPLICATIONS AND ANALYTICS
    @GET("get-application-usage-history")
    Call<JsonObject> getAppsAnalyticsData(@Query("token")String token);

    @POST("store-application-usage-history")
    Call<JsonObject> uploadAppsAnalyticsData(@Body JsonObject data);


    //WEB ANALYTICS
    @GET("get-application-secure_web_browser-history")
    Call<JsonObject> getWebHistory(@Query("token")String token);

    //WEB SHORTCUTS
    @POST("store-device-web-application-shortcuts")
    Call<JsonObject> saveWebShortcuts(@Body JsonObject data);

    @GET("get-device-web-application-shortcuts")
    Call<JsonObject> getWebShortcuts(@Query("token")String token);

    /**
     * Deletion goes through GET, so token and id travel in the request URL.
     */
    @GET("delete-device-web-application-shortcuts")
    Call<JsonObject> deleteWebShortcut(@Query("token")String token,@Query("id")String id);



    //PROFILE CALENDER

    @POST("add-profile-calendar-event")
    Call<JsonObject> addScheduleEvent(@Body JsonObject data);

    /**
     * The list is fetched by POST, with its filters in the JSON body.
     */
    @POST("profile-events-list")
    Call<JsonObject> getScheduleEventList(@Body JsonObject data);

    @POST("delete-profile-calendar-event")
    Call<JsonObject> deleteScheduleEvent(@Body JsonObject data);

    //PAYMENT STATUS
    @GET("get-kids-user-payment-status")
    Call<JsonObject> checkPaymentStatus(@Query("token")String token,@Query("profile_id")String profile_id);



    //login with google
    @POST("loginWithGoogle")
    Call<JsonObject> loginWithGoogle(@Body JsonObject data);

}
