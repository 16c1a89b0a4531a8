/*
 * Sets exchangeFR's injected viewModelFactory field. injectMembers takes one ViewModelFactory from
 * the provider and assigns it through the static helper, which needs the field to stay non-private
 * and in this package.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class exchangeFR_MembersInjector implements MembersInjector<exchangeFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public exchangeFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<exchangeFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new exchangeFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(exchangeFR instance) {
    // Calls the provider on every injection, so the instance depends on the provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(exchangeFR instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
