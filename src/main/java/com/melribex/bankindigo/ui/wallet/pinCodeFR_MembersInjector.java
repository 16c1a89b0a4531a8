/*
 * Injects pinCodeFR's viewModelFactory field from a Provider. Each injectMembers call asks the
 * provider for a factory and writes it straight into the field, so that field has to stay
 * non-private for this class to compile.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class pinCodeFR_MembersInjector implements MembersInjector<pinCodeFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public pinCodeFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<pinCodeFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new pinCodeFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(pinCodeFR instance) {
    // A new get() per injection, so whether fragments share one factory depends on the provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      pinCodeFR instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
