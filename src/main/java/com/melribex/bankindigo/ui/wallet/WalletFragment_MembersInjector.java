/*
 * Supplies a WalletFragment with its ViewModelFactory by writing the factory straight into the
 * fragment's package-visible field. A factory is taken from the stored provider on each
 * injectMembers call, so the fragment must be injected before it builds its view model.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletFragment_MembersInjector implements MembersInjector<WalletFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public WalletFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WalletFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new WalletFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WalletFragment instance) {
    // The provider is asked again on every call, so each injection may receive a new factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      WalletFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
