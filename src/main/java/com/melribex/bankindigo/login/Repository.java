/*
 * A thin layer over ApiCallInterface: every method passes its arguments unchanged and in the same
 * order to one interface method and returns that method's Observable of raw JSON. Nothing here
 * subscribes, picks a thread or parses the reply, so those choices and all error handling belong
 * to whoever subscribes. One interface instance is supplied at construction and shared by all
 * calls. Most methods take a user id and an auth token.
 */
package com.melribex.bankindigo.login;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.utils.ApiCallInterface;

import io.reactivex.Observable;

public class Repository {

    /**
     * Set once in the constructor; each method forwards to it without a null check, so passing
     * null fails on first use.
     */
    private ApiCallInterface apiCallInterface;


    public Repository(ApiCallInterface apiCallInterface) {
        this.apiCallInterface = apiCallInterface;
    }

    public Observable<JsonElement> executeCountries(String authKey) {
        return apiCallInterface.getCountries(authKey);
    }

    public Observable<JsonElement> executeLogin(String login, String password) {
        return apiCallInterface.login(login, password);
    }

    /**
     * RegisterActivity passes the phone with '+', '-' and spaces stripped, a device string such as
     * "Android 13(33)" as os, and Urls.tokenREG as token.
     */
    public Observable<JsonElement> executeRegister(String number, String password, String name, String os, String token, String email) {
        return apiCallInterface.reg(number, password, name, os, token, email);
    }

    /**
     * RegisterActivity passes the same stripped phone digits it later gives executeCheckSMS, so
     * both calls name the same number.
     */
    public Observable<JsonElement> executeSendSMS(String phone, String tokenSMS) {
        return apiCallInterface.sendSms(phone, tokenSMS);
    }

    public Observable<JsonElement> executeForgetPass(String email) {
        return apiCallInterface.forgetPass(email);
    }

    /**
     * smsCode arrives exactly as typed, untrimmed, and is forwarded that way.
     */
    public Observable<JsonElement> executeCheckSMS(String phone, String smsCode) {
        return apiCallInterface.checkSms(phone, smsCode);
    }

    public Observable<JsonElement> executeCategories(String userId, String token) {
        return apiCallInterface.getCategories(userId, token);
    }

    public Observable<JsonElement> executeServices(String userId, String token, String category) {
        return apiCallInterface.getServices(userId, token, category);
    }

    public Observable<JsonElement> executeBalance(String userId, String token) {
        return apiCallInterface.getBalance(userId, token);
    }

    public Observable<JsonElement> executePaymentInfo(String userId, String token, String idPaySystem) {
        return apiCallInterface.getPaymentInfo(userId, token, idPaySystem);
    }

    /**
     * The amount and account travel as strings, so any number formatting is up to the caller.
     */
    public Observable<JsonElement> executePay(String userId, String authKey, String paySystem, String summ, String account) {
        return apiCallInterface.setPay(userId, authKey, paySystem, summ, account);
    }

    public Observable<JsonElement> executeCheckPhone(String number, String userId, String authKey) {
        return apiCallInterface.checkPhoneSendMoney(number, userId, authKey);
    }

    public Observable<JsonElement> executeSendMoney(String number, String userId, String authKey, String summ) {
        return apiCallInterface.sendMoney(number, userId, authKey, summ);
    }

    public Observable<JsonElement> executeCheckPin(String userId, String token, String pin) {
        return apiCallInterface.checkPinCode(userId, token, pin);
    }

    public Observable<JsonElement> executeCreatePin(String userId, String token, String pin) {
        return apiCallInterface.createPinCode(userId, token, pin);
    }

    /**
     * page is forwarded as given with no range check here, and the same holds for the other two
     * history calls.
     */
    public Observable<JsonElement> executeHistoryPays(String userId, String authToken, int page) {
        return apiCallInterface.historyPays(userId, authToken, page);
    }

    public Observable<JsonElement> executeHistoryBalance(String userId, String authToken, int page) {
        return apiCallInterface.historyBalance(userId, authToken, page);
    }

    public Observable<JsonElement> executeHistoryTransfers(String userId, String authToken, int page) {
        return apiCallInterface.historyTransfers(userId, authToken, page);
    }

    public Observable<JsonElement> executeExchange(String userId, String authToken, String idPaySystem) {
        return apiCallInterface.exchange(userId, authToken, idPaySystem);
    }

    public Observable<JsonElement> executeGetCommissions(String userId, String authToken, String idPaySystem) {
        return apiCallInterface.getCommissions(userId, authToken, idPaySystem);
    }

    public Observable<JsonElement> executeAddBalans(String userId, String authToken, String summ, String idPaySystem) {
        return apiCallInterface.addBalans(userId, authToken, summ, idPaySystem);
    }

    public Observable<JsonElement> executeGetLenta(String userId, String authToken, int page) {
        return apiCallInterface.getLenta(userId, authToken, page);
    }

    public Observable<JsonElement> executeGetComments(String userId, String authToken, int idTapes) {
        return apiCallInterface.getComments(userId, authToken, idTapes);
    }

    public Observable<JsonElement> executeAddComment(String userId, String authToken, int idTapes, String comment) {
        return apiCallInterface.addComment(userId, authToken, idTapes, comment);
    }

    /**
     * Forwards to getMoney, adding a page and a currency to the usual user id and token.
     */
    public Observable<JsonElement> executeGetBalans(String userId, String authToken, int page, String currensy) {
        return apiCallInterface.getMoney(userId, authToken, page, currensy);
    }

    public Observable<JsonElement> executeGetProfileData(String userId, String authToken) {
        return apiCallInterface.getProfileData(userId, authToken);
    }

    public Observable<JsonElement> executeCheckToken(String userId, String authToken) {
        return apiCallInterface.checkToken(userId, authToken);
    }

    public Observable<JsonElement> executeSaveProfileData(String userId, String authToken, String name, String mail) {
        return apiCallInterface.saveProfile(userId, authToken, name, mail);
    }

    public Observable<JsonElement> executeGetTapes(String userId, String authToken, String country) {
        return apiCallInterface.getTapes(userId, authToken, country);
    }

    public Observable<JsonElement> executeGetTape(String userId, String authToken, String idTapes) {
        return apiCallInterface.getTape(userId, authToken, idTapes);
    }

    /**
     * One call serves both adding and removing a like; no argument here chooses between them.
     */
    public Observable<JsonElement> executeAddDeleteLike(String userId, String authToken, String idTapes) {
        return apiCallInterface.addDeleteLike(userId, authToken, idTapes);
    }
}
