/*
 * Declares the injection entry points for the app's screens: each method takes an activity or
 * fragment that already exists and fills in its injected members from the bindings of the two
 * listed modules. The component carries singleton scope, so scoped bindings are shared by every
 * screen injected through the same component instance, while separate component instances keep
 * separate copies.
 */
package com.melribex.bankindigo.di;

import com.melribex.bankindigo.SplashActivity;
import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.login.RegisterActivity;
import com.melribex.bankindigo.ui.lenta.LentaFragment2;
import com.melribex.bankindigo.ui.lenta.SampleLenta;
import com.melribex.bankindigo.ui.profile.ProfileFragment;
import com.melribex.bankindigo.ui.profile.ProfileFragment2;
import com.melribex.bankindigo.ui.wallet.AddBalansFR;
import com.melribex.bankindigo.ui.wallet.GetBalansFR;
import com.melribex.bankindigo.ui.wallet.WalletFragment;
import com.melribex.bankindigo.ui.wallet.categoryPaysFR;
import com.melribex.bankindigo.ui.wallet.exchangeFR;
import com.melribex.bankindigo.ui.wallet.historyBalancesFR;
import com.melribex.bankindigo.ui.wallet.historyPaymentsFR;
import com.melribex.bankindigo.ui.wallet.historyTransFR;
import com.melribex.bankindigo.ui.wallet.itemPaysFR;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;
import com.melribex.bankindigo.ui.wallet.sendFriendFR;
import com.melribex.bankindigo.ui.wallet.servicesPaysFR;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The framework creates these screens, not this graph, so they cannot receive dependencies through
 * constructors; their injected fields stay unset until the screen instance is passed to its
 * matching method below.
 */
@Component (modules = {AppModule.class, UtilsModule.class})
@Singleton
public interface AppComponent {

    // The method names carry no meaning to the component; only the static parameter type decides
    // which members get injected, so a subclass passed here receives only the members declared for
    // the parameter type.
    void doInjectionReg2 (RegisterActivity registerActivity);
    void doInjectionLogin(LoginActivity loginActivity);
    void doInjectionSplash(SplashActivity splashActivity);
    void doInjectionCategs(categoryPaysFR categoryPaysFR);
    void doInjectionServices(servicesPaysFR servicesPaysFR);
    void doInjectionItemPay(itemPaysFR itemPaysFR);
    void doInjectionItemMoney(sendFriendFR sendFriendFR);

    void doInjectionCheckPin(pinCodeFR pinCodeFR);
    void doInjectionWalletFr(WalletFragment walletFragment);
    void doInjectionTransFr(historyTransFR historyTransFR);
    void doInjectionPaysFr(historyPaymentsFR historyPaymentsFR);
    void doInjectionHist(historyBalancesFR historyBalancesFR);
    void doInjectionExchangeFr(exchangeFR exchangeFR);
    void doInjectionAddBalansFR (AddBalansFR addBalansFR);
    void doInjectionGetBalansFR (GetBalansFR getBalansFR);

    void doInjectionGetProfileFR(ProfileFragment profileFragment);
    void doInjectionGetProfileFR2(ProfileFragment2 profileFragment2);
    void doInjectionLentaFR(LentaFragment2 lentaFragment2);
    void doInjectionSampleLentaFR(SampleLenta sampleLenta);

}
