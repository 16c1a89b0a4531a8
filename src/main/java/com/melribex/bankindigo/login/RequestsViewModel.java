/*
 * Each public method asks the Repository for an Observable and hands it to request(), which runs
 * it on the IO scheduler and writes the outcome back on the main thread. Because one LiveData
 * serves all calls, a screen that fires two requests gets both replies through the same observer.
 * exchangeFR does this with balance and exchange, and must tell the replies apart by their
 * content. Subscriptions are collected in a CompositeDisposable that onCleared empties.
 */
package com.melribex.bankindigo.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.utils.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One LiveData for every request a screen sends: each call posts LOADING, then SUCCESS with the
 * server's body or ERROR, on the main thread. Arguments go to the Repository in the order given.
 */
public class RequestsViewModel extends ViewModel {

    /**
     * Set once in the constructor and used by every request method.
     */
    private Repository repository;
    /**
     * Holds every live subscription so that onCleared can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * LiveData keeps its last value, so an observer that attaches later receives the most recent
     * response at once.
     */
    private final MutableLiveData<ApiResponse> responseLiveData = new MutableLiveData<>();

    public RequestsViewModel(Repository repository) {
        this.repository = repository;
    }

    /**
     * Returns the LiveData for every request kind, not only login.
     */
    public MutableLiveData<ApiResponse> loginResponse() {
        return responseLiveData;
    }

    /**
     * Calls are neither queued nor cancelled: overlapping requests all run, and their results land
     * in the order the server answers. For example, getBalance then getExchange yields LOADING,
     * LOADING, then two SUCCESS values in either order.
     */
    private void request(Observable<JsonElement> observable) {
        // doOnSubscribe sits below subscribeOn, so its LOADING write runs on the thread that calls
        // request(). setValue works only on the main thread, so every public method here must be
        // called from it. observeOn moves the success and error writes to the main thread.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> responseLiveData.setValue(ApiResponse.loading()))
                .subscribe(
                        result -> responseLiveData.setValue(ApiResponse.success(result)),
                        throwable -> responseLiveData.setValue(ApiResponse.error(throwable))
                ));
    }

    /**
     * Each method below forwards its arguments unchanged to the matching Repository method and
     * sends the resulting Observable through request().
     */
    public void getCountries(String authKey) {
        request(repository.executeCountries(authKey));
    }

    public void login(String login, String password) {
        request(repository.executeLogin(login, password));
    }

    public void register(String number, String password, String name, String os, String token, String email) {
        request(repository.executeRegister(number, password, name, os, token, email));
    }

    public void sendSMS(String phone, String tokenSMS) {
        request(repository.executeSendSMS(phone, tokenSMS));
    }

    public void forgetPass(String email) {
        request(repository.executeForgetPass(email));
    }

    public void checkSMS(String phone, String smsCode) {
        request(repository.executeCheckSMS(phone, smsCode));
    }

    public void getCategories(String userId, String token) {
        request(repository.executeCategories(userId, token));
    }

    public void getServices(String userId, String token, String category) {
        request(repository.executeServices(userId, token, category));
    }

    public void getBalance(String userId, String token) {
        request(repository.executeBalance(userId, token));
    }

    public void getPaymentInfo(String userId, String token, String idPaySystem) {
        request(repository.executePaymentInfo(userId, token, idPaySystem));
    }

    public void setPay(String userId, String authKey, String paySystem, String summ, String account) {
        request(repository.executePay(userId, authKey, paySystem, summ, account));
    }

    public void checkPhone(String number, String userId, String authKey) {
        request(repository.executeCheckPhone(number, userId, authKey));
    }

    public void sendMoney(String number, String userId, String authKey, String summ) {
        request(repository.executeSendMoney(number, userId, authKey, summ));
    }

    public void checkPin(String userId, String token, String pin) {
        request(repository.executeCheckPin(userId, token, pin));
    }

    public void createPin(String userId, String token, String pin) {
        request(repository.executeCreatePin(userId, token, pin));
    }

    /**
     * page is passed as an int, unlike the String arguments; the other history calls and getLenta
     * take it the same way.
     */
    public void historyPays(String userId, String authToken, int page) {
        request(repository.executeHistoryPays(userId, authToken, page));
    }

    public void historyBalance(String userId, String authToken, int page) {
        request(repository.executeHistoryBalance(userId, authToken, page));
    }

    public void historyTransfers(String userId, String authToken, int page) {
        request(repository.executeHistoryTransfers(userId, authToken, page));
    }

    public void getExchange(String userId, String authToken, String idPaySystem) {
        request(repository.executeExchange(userId, authToken, idPaySystem));
    }

    public void getCommissions(String userId, String authToken, String idPaySystem) {
        request(repository.executeGetCommissions(userId, authToken, idPaySystem));
    }

    /**
     * Forwards to executeAddBalans, with summ before idPaySystem.
     */
    public void addBalance(String userId, String authToken, String summ, String idPaySystem) {
        request(repository.executeAddBalans(userId, authToken, summ, idPaySystem));
    }

    public void getLenta(String userId, String authToken, int page) {
        request(repository.executeGetLenta(userId, authToken, page));
    }

    public void addComment(String userId, String authToken, int idTapes, String comment) {
        request(repository.executeAddComment(userId, authToken, idTapes, comment));
    }

    /**
     * Forwards to executeGetBalans, with page before currensy.
     */
    public void getMoney(String userId, String authToken, int page, String currensy) {
        request(repository.executeGetBalans(userId, authToken, page, currensy));
    }

    public void getProfileData(String userId, String authToken) {
        request(repository.executeGetProfileData(userId, authToken));
    }

    public void checkToken(String userId, String authToken) {
        request(repository.executeCheckToken(userId, authToken));
    }

    public void saveProfileData(String userId, String authToken, String name, String mail) {
        request(repository.executeSaveProfileData(userId, authToken, name, mail));
    }

    public void getTape(String userId, String authToken, String idTapes) {
        request(repository.executeGetTape(userId, authToken, idTapes));
    }

    public void addDeleteLike(String userId, String authToken, String idTapes) {
        request(repository.executeAddDeleteLike(userId, authToken, idTapes));
    }

    @Override
    protected void onCleared() {
        // clear() disposes every pending subscription, so no setValue reaches the LiveData after
        // the ViewModel is gone.
        disposables.clear();
    }
}
