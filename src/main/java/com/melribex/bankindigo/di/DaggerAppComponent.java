/*
 * Implements the component by building a chain of cached providers once at construction and then
 * handing each screen a view-model factory on demand. Gson and the OkHttp client feed Retrofit,
 * Retrofit feeds the API interface, and that feeds the repository; each link is wrapped so that
 * its first created instance is reused for the life of this component. Every public injection
 * method delegates to a private helper that writes a newly built ViewModelFactory into the target.
 * Instances come only through builder() or create(), and both end in Builder.build().
 */
package com.melribex.bankindigo.di;

import com.google.gson.Gson;
import com.melribex.bankindigo.SplashActivity;
import com.melribex.bankindigo.SplashActivity_MembersInjector;
import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.login.LoginActivity_MembersInjector;
import com.melribex.bankindigo.login.RegisterActivity;
import com.melribex.bankindigo.login.RegisterActivity_MembersInjector;
import com.melribex.bankindigo.login.Repository;
import com.melribex.bankindigo.ui.lenta.LentaFragment2;
import com.melribex.bankindigo.ui.lenta.LentaFragment2_MembersInjector;
import com.melribex.bankindigo.ui.lenta.SampleLenta;
import com.melribex.bankindigo.ui.lenta.SampleLenta_MembersInjector;
import com.melribex.bankindigo.ui.profile.ProfileFragment;
import com.melribex.bankindigo.ui.profile.ProfileFragment2;
import com.melribex.bankindigo.ui.profile.ProfileFragment2_MembersInjector;
import com.melribex.bankindigo.ui.profile.ProfileFragment_MembersInjector;
import com.melribex.bankindigo.ui.wallet.AddBalansFR;
import com.melribex.bankindigo.ui.wallet.AddBalansFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.GetBalansFR;
import com.melribex.bankindigo.ui.wallet.GetBalansFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.WalletFragment;
import com.melribex.bankindigo.ui.wallet.WalletFragment_MembersInjector;
import com.melribex.bankindigo.ui.wallet.categoryPaysFR;
import com.melribex.bankindigo.ui.wallet.categoryPaysFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.exchangeFR;
import com.melribex.bankindigo.ui.wallet.exchangeFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.historyBalancesFR;
import com.melribex.bankindigo.ui.wallet.historyBalancesFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.historyPaymentsFR;
import com.melribex.bankindigo.ui.wallet.historyPaymentsFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.historyTransFR;
import com.melribex.bankindigo.ui.wallet.historyTransFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.itemPaysFR;
import com.melribex.bankindigo.ui.wallet.itemPaysFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;
import com.melribex.bankindigo.ui.wallet.pinCodeFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.sendFriendFR;
import com.melribex.bankindigo.ui.wallet.sendFriendFR_MembersInjector;
import com.melribex.bankindigo.ui.wallet.servicesPaysFR;
import com.melribex.bankindigo.ui.wallet.servicesPaysFR_MembersInjector;
import com.melribex.bankindigo.utils.ApiCallInterface;
import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped with DoubleCheck in initialize, so Gson is created on the first get() and the same
   * object comes back afterwards; the Retrofit factory reads it.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Cached HTTP client supplied by the module's request-header method and passed into Retrofit
   * construction.
   */
  private Provider<OkHttpClient> getRequestHeaderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiCallInterface> getApiCallInterfaceProvider;

  /**
   * Top of the chain and the only provider read outside initialize, by getViewModelFactory.
   */
  private Provider<Repository> getRepositoryProvider;

  /**
   * Private, so Builder is the only way in; all providers are assigned here before any injection
   * method can run, so getViewModelFactory never finds them null.
   */
  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a component with a default UtilsModule; same result as builder().build() with no
   * modules set.
   */
  public static AppComponent create() {
    return new Builder().build();
  }

  /**
   * Returns a new factory on each call, so two screens get distinct factory objects, yet both wrap
   * the single Repository held by the cached provider. The first call creates the whole chain on
   * demand, since getting the repository asks for the API interface, which asks for Retrofit,
   * which asks for Gson and the client.
   */
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(getRepositoryProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters here: each factory captures the provider fields passed to it at this moment,
    // so a provider must be assigned before any line that uses it, or the later factory would hold
    // null and fail on first use.
    this.provideGsonProvider = DoubleCheck.provider(UtilsModule_ProvideGsonFactory.create(builder.utilsModule));

    this.getRequestHeaderProvider =
      DoubleCheck.provider(UtilsModule_GetRequestHeaderFactory.create(builder.utilsModule));

    // Retrofit depends on both providers above, and the DoubleCheck wrapper makes the built
    // instance reused, so every API call goes through one Gson and one client.
    this.provideRetrofitProvider =
      DoubleCheck.provider(
        UtilsModule_ProvideRetrofitFactory.create(
          builder.utilsModule, provideGsonProvider, getRequestHeaderProvider));

    this.getApiCallInterfaceProvider =
      DoubleCheck.provider(
        UtilsModule_GetApiCallInterfaceFactory.create(builder.utilsModule, provideRetrofitProvider));

    // DoubleCheck makes the repository one instance per component; a second component from another
    // build() call gets its own chain, and screens injected by different components then hold
    // different repositories.
    this.getRepositoryProvider =
      DoubleCheck.provider(
        UtilsModule_GetRepositoryFactory.create(builder.utilsModule, getApiCallInterfaceProvider));
  }

  /**
   * Each override forwards to its private inject helper and discards the returned instance, which
   * is the same object that was passed in.
   */
  @Override
  public void doInjectionReg2(final RegisterActivity registerActivity) {
    injectRegisterActivity(registerActivity);
  }

  @Override
  public void doInjectionLogin(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void doInjectionSplash(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void doInjectionCategs(categoryPaysFR categoryPaysFR) {
    injectcategoryPaysFR(categoryPaysFR);
  }


  @Override
  public void doInjectionServices(servicesPaysFR servicesPaysFR) {
    injectservicesPaysFR(servicesPaysFR);
  }

  @Override
  public void doInjectionItemPay(itemPaysFR itemPaysFR) {
    injectitemPaysFR(itemPaysFR);
  }

  @Override
  public void doInjectionItemMoney(sendFriendFR sendFriendFR) {
    injectsendFriendFR(sendFriendFR);

  }

  @Override
  public void doInjectionCheckPin(pinCodeFR pinCodeFR) {
    injectpinCodeFR(pinCodeFR);

  }

  @Override
  public void doInjectionWalletFr(WalletFragment walletFragment) {
    injectWalletFragment(walletFragment);

  }

  @Override
  public void doInjectionTransFr(historyTransFR historyTransFR) {
    injecthistoryTransFR(historyTransFR);

  }

  @Override
  public void doInjectionPaysFr(historyPaymentsFR historyPaymentsFR) {
    injecthistoryPaymentsFR(historyPaymentsFR);

  }

  @Override
  public void doInjectionHist(historyBalancesFR historyBalancesFR) {
    injecthistoryBalancesFR(historyBalancesFR);

  }

  @Override
  public void doInjectionExchangeFr(exchangeFR exchangeFR) {
    injectexchangeFR(exchangeFR);

  }

  @Override
  public void doInjectionAddBalansFR(AddBalansFR addBalansFR) {
    injectAddBalansFR(addBalansFR);
  }

  @Override
  public void doInjectionGetBalansFR(GetBalansFR getBalansFR) {
    injectGetBalansFR(getBalansFR);

  }

  @Override
  public void doInjectionGetProfileFR(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);

  }

  @Override
  public void doInjectionGetProfileFR2(ProfileFragment2 profileFragment2) {
    injectProfileFragment2(profileFragment2);
  }

  @Override
  public void doInjectionLentaFR(LentaFragment2 lentaFragment2) {
    injectLentaFragment2(lentaFragment2);

  }

  @Override
  public void doInjectionSampleLentaFR(SampleLenta sampleLenta) {
    injectSampleLenta(sampleLenta);
  }

  /**
   * Writes a factory into the activity through its members injector; injecting the same instance
   * again replaces the field with another factory over the same repository.
   */
  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    RegisterActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private categoryPaysFR injectcategoryPaysFR(categoryPaysFR instance) {
    categoryPaysFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private servicesPaysFR injectservicesPaysFR(servicesPaysFR instance) {
    servicesPaysFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private itemPaysFR injectitemPaysFR(itemPaysFR instance) {
    itemPaysFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private sendFriendFR injectsendFriendFR(sendFriendFR instance) {
    sendFriendFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private pinCodeFR injectpinCodeFR(pinCodeFR instance) {
    pinCodeFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private WalletFragment injectWalletFragment(WalletFragment instance) {
    WalletFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private historyTransFR injecthistoryTransFR(historyTransFR instance) {
    historyTransFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private historyPaymentsFR injecthistoryPaymentsFR(historyPaymentsFR instance) {
    historyPaymentsFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private historyBalancesFR injecthistoryBalancesFR(historyBalancesFR instance) {
    historyBalancesFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private exchangeFR injectexchangeFR(exchangeFR instance) {
    exchangeFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private AddBalansFR injectAddBalansFR(AddBalansFR instance) {
    AddBalansFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private GetBalansFR injectGetBalansFR(GetBalansFR instance) {
    GetBalansFR_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private ProfileFragment2 injectProfileFragment2(ProfileFragment2 instance) {
    ProfileFragment2_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private LentaFragment2 injectLentaFragment2(LentaFragment2 instance) {
    LentaFragment2_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private SampleLenta injectSampleLenta(SampleLenta instance) {
    SampleLenta_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  /**
   * Holds the module instance until build(); only UtilsModule is kept, as nothing in the graph
   * reads an AppModule instance.
   */
  public static final class Builder {
    private UtilsModule utilsModule;

    private Builder() {
    }

    /**
     * Calling build() twice on one builder yields two components sharing one UtilsModule object
     * but each with its own cached providers, so their Gson, client, Retrofit and repository
     * instances differ.
     */
    public AppComponent build() {
      // With no module supplied a default one is created here, which is why create() needs no
      // arguments.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method
     *     is a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Still rejects null with a NullPointerException even though the argument is then discarded.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder utilsModule(UtilsModule utilsModule) {
      // Null is rejected here instead of at build(), because build() would otherwise quietly
      // substitute a default module for the missing one.
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
