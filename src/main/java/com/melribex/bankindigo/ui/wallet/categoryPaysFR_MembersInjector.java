/*
 * Fills categoryPaysFR's injected viewModelFactory field. injectMembers takes one ViewModelFactory
 * from the provider and assigns it directly through the static helper, which needs the field to
 * stay non-private and in this package.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class categoryPaysFR_MembersInjector implements MembersInjector<categoryPaysFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public categoryPaysFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<categoryPaysFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new categoryPaysFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(categoryPaysFR instance) {
    // Asks the provider on each call, so each injection takes whatever instance the provider's
    // scope yields.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(categoryPaysFR instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
