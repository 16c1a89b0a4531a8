/*
 * Dagger MembersInjector for historyBalancesFR. Each injectMembers call asks the Provider for a
 * ViewModelFactory and writes it into the fragment's viewModelFactory field.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class historyBalancesFR_MembersInjector implements MembersInjector<historyBalancesFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public historyBalancesFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<historyBalancesFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new historyBalancesFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(historyBalancesFR instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(historyBalancesFR instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field write, so the field must stay non-private and the fragment must stay
    // in this package. No other member of the fragment is touched.
    instance.viewModelFactory = viewModelFactory;
  }
}
