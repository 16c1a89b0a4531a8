/*
 * Dagger MembersInjector for historyPaymentsFR. injectMembers pulls a ViewModelFactory from its
 * Provider and stores it in the fragment's viewModelFactory field.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class historyPaymentsFR_MembersInjector implements MembersInjector<historyPaymentsFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public historyPaymentsFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<historyPaymentsFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new historyPaymentsFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(historyPaymentsFR instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(historyPaymentsFR instance,
      ViewModelFactory viewModelFactory) {
    // Writes the field directly, which works only because the field is package-visible and both
    // classes share this package. Nothing else on the fragment is set.
    instance.viewModelFactory = viewModelFactory;
  }
}
