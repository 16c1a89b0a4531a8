/*
 * Declares the server calls for Retrofit. Each method is a POST whose arguments go out
 * form-encoded under the names given by @Field, to a path relative to the Retrofit base URL. Most
 * methods return an RxJava Observable of a Gson JsonElement, so callers subscribe and read the
 * parsed reply tree. The last two return a Call holding the raw body. Calls made for a signed-in
 * user send the token argument as the "unique" field and the customer id as "customerID", and some
 * also send a separate "_token" field.
 */
package com.melribex.bankindigo.utils;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiCallInterface {


    /**
     * Sends six fields, and the mail parameter goes out under the field name "email".
     */
    @FormUrlEncoded
    @POST("v2.1/registration")
    Observable<JsonElement> reg(@Field("phone") String phone,
                         @Field("password") String password,
                         @Field("name") String name,
                         @Field("device") String device,
                         @Field("_token") String token,
                         @Field("email") String mail);

    /**
     * Needs no session fields, only phone and password.
     */
    @FormUrlEncoded
    @POST("v2.1/check/authentication")
    Observable<JsonElement> login(@Field("phone") String phone,
                            @Field("password") String password);



    /**
     * Posts the phone together with the code; sendSms, further down, posts the phone to
     * "v2.1/sms/send".
     */
    @FormUrlEncoded
    @POST("v2.1/check/sms")
    Observable<JsonElement> checkSms(@Field("phone") String phone,
                               @Field("code") String code);

    /**
     * The token parameter travels as "unique" and userId as "customerID", the same mapping the
     * later calls use.
     */
    @FormUrlEncoded
    @POST("v2.1/check/pin")
    Observable<JsonElement> checkPinCode(@Field("unique") String token,
                                   @Field("customerID") String userId,
                                   @Field("pinCode") String code);

    @FormUrlEncoded
    @POST("v2.1/check/send/money/phone")
    Observable<JsonElement> checkPhoneSendMoney(@Field("unique") String token,
                                          @Field("customerID") String userId,
                                          @Field("phone") String phone);

    /**
     * amount and toID are sent as the strings given, so any number formatting must happen before
     * the call.
     */
    @FormUrlEncoded
    @POST("v2.1/check/send/money")
    Observable<JsonElement> sendMoney(@Field("unique") String token,
                                          @Field("customerID") String userId,
                                          @Field("amount") String amount,
                                          @Field("toID") String toID);

    /**
     * Same three fields as checkPinCode, but posted to "v2.1/create/pin".
     */
    @FormUrlEncoded
    @POST("v2.1/create/pin")
    Observable<JsonElement> createPinCode(@Field("unique") String token,
                             @Field("customerID") String uid,
                             @Field("pinCode") String pinCode);

    @FormUrlEncoded
    @POST("v2.1/restore")
    Observable<JsonElement> forgetPass(@Field("phone") String phone);


    @FormUrlEncoded
    @POST("v2.1/get/profile")
    Observable<JsonElement> getProfileData(@Field("unique") String token,
                                             @Field("customerID") String uid);

    /**
     * page is a String here. getLenta posts to the same "v2.1/get/tapes" path with an int page,
     * and Retrofit writes both as the same form text, so page 3 becomes "3".
     */
    @FormUrlEncoded
    @POST("v2.1/get/tapes")
    Observable<JsonElement> getTapes(@Field("unique") String token,
                                             @Field("customerID") String uid,
                                           @Field("page") String page);

    /**
     * Same path and fields as getComments, which takes tapeID as an int.
     */
    @FormUrlEncoded
    @POST("v2.1/get/tape")
    Observable<JsonElement> getTape(@Field("unique") String token,
                                             @Field("customerID") String uid,
                                           @Field("tapeID") String tapeID);

    /**
     * Posts to "v2.1/get/config" whatever the method name suggests.
     */
    @FormUrlEncoded
    @POST("v2.1/get/config")
    Observable<JsonElement> getCommissions(@Field("unique") String token,
                                    @Field("customerID") String uid,
                                    @Field("_token") String _token);

    @FormUrlEncoded
    @POST("v2.1/service/pay")
    Observable<JsonElement> setPay(@Field("unique") String token,
                              @Field("customerID") String uid,
                              @Field("amount") String amount,
                              @Field("serviceID") String serviceID,
                              @Field("account") String account);

    /**
     * Field order differs from the other calls, with amount first. customerID is an int here
     * rather than a String, and Retrofit encodes it as decimal text, so 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("v2.1/pay/out")
    Observable<JsonElement> getMoney(@Field("amount") String amount,
                                   @Field("unique") String token,
                                   @Field("customerID") int uid,
                                   @Field("_token") String _token);

    /**
     * Same four kinds of fields as getMoney, but customerID is a String and comes after amount.
     */
    @FormUrlEncoded
    @POST("v2.1/pay/in")
    Observable<JsonElement> addBalans(@Field("unique") String token,
                                @Field("amount") String amount,
                                @Field("customerID") String uid,
                                @Field("_token") String _token);

    @FormUrlEncoded
    @POST("v2.1/get/exchanges")
    Observable<JsonElement> exchange(@Field("unique") String token,
                                               @Field("customerID") String customerID,
                                               @Field("_token") String _token);

    @FormUrlEncoded
    @POST("v2.1/settings/save")
    Observable<JsonElement> saveProfile(@Field("unique") String token,
                                        @Field("customerID") String customerID,
                                        @Field("name") String name,
                                        @Field("city") String city);

    /**
     * historyBalance, historyTransfers and historyPays all take an int page and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("v2.1/get/balance/history")
    Observable<JsonElement> historyBalance(@Field("unique") String token,
                                        @Field("customerID") String customerID,
                                        @Field("page") int page);

    @FormUrlEncoded
    @POST("v2.1/get/transactions")
    Observable<JsonElement> historyTransfers(@Field("unique") String token,
                                           @Field("customerID") String customerID,
                                           @Field("page") int page);

    @FormUrlEncoded
    @POST("v2.1/get/histories")
    Observable<JsonElement> historyPays(@Field("unique") String token,
                                @Field("customerID") String customerID,
                                @Field("page") int page);

    @FormUrlEncoded
    @POST("v2.1/get/tapes")
    Observable<JsonElement> getLenta(@Field("unique") String token,
                                             @Field("customerID") String customerID,
                                             @Field("page") int page);

    /**
     * tapeID is an int here, while addDeleteLike sends its tapeID as a String.
     */
    @FormUrlEncoded
    @POST("v2.1/tape/comment/add")
    Observable<JsonElement> addComment(@Field("unique") String token,
                                             @Field("customerID") String customerID,
                                             @Field("tapeID") int tapeID,
                                             @Field("comment") String comment);

    @FormUrlEncoded
    @POST("v2.1/get/tape")
    Observable<JsonElement> getComments(@Field("unique") String token,
                                       @Field("customerID") String customerID,
                                       @Field("tapeID") int tapeID);

    /**
     * categoryID filters the services returned; the ids come from getCategories, below.
     */
    @FormUrlEncoded
    @POST("v2.1/get/services")
    Observable<JsonElement> getServices(@Field("unique") String token,
                                       @Field("customerID") String customerID,
                                       @Field("categoryID") String categoryID);

    @FormUrlEncoded
    @POST("v2.1/get/categories")
    Observable<JsonElement> getCategories(@Field("unique") String token,
                                          @Field("customerID") String customerID);

    @FormUrlEncoded
    @POST("v2.1/get/payments")
    Observable<JsonElement> getPaymentInfo(@Field("unique") String token,
                                          @Field("customerID") String customerID,
                                          @Field("serviceID") String serviceID);

    @FormUrlEncoded
    @POST("v2.1/check/token")
    Observable<JsonElement> checkToken(@Field("unique") String token,
                                             @Field("customerID") String customerID);

    @FormUrlEncoded
    @POST("v2.1/get/balance")
    Observable<JsonElement> getBalance(@Field("unique") String token,
                                       @Field("customerID") String customerID);

    @FormUrlEncoded
    @POST("v2.1/sms/send")
    Observable<JsonElement> sendSms(@Field("phone") String phone,
                                    @Field("_token") String _token);


    /**
     * One endpoint, "v2.1/tape/like", serves both adding and removing a like.
     */
    @FormUrlEncoded
    @POST("v2.1/tape/like")
    Observable<JsonElement> addDeleteLike(@Field("unique") String token,
                                           @Field("customerID") String customerID,
                                           @Field("tapeID") String tapeID);

    /**
     * Sends only the "_token" field and no customer fields.
     */
    @FormUrlEncoded
    @POST("v2.1/get/countries")
    Observable<JsonElement> getCountries(@Field("_token") String _token);



    /**
     * Nothing is sent until the caller runs execute or enqueue. The reply comes back unparsed as a
     * ResponseBody, which the caller must close after reading. Same path as checkToken.
     */
    @FormUrlEncoded
    @POST("v2.1/check/token")
    Call<ResponseBody> checkTokenBody(@Field("unique") String token,
                                       @Field("customerID") String customerID);

    /**
     * Same path and fields as getProfileData, but returns the raw body.
     */
    @FormUrlEncoded
    @POST("v2.1/get/profile")
    Call<ResponseBody> getProfileBody(@Field("unique") String token,
                                   @Field("customerID") String customerID);

}
