/*
 * Fills the viewModelFactory field of sendFriendFR. injectMembers takes one factory from the
 * provider and passes it to injectViewModelFactory, which assigns the field directly. That
 * assignment works because the field is package-private and both classes share a package.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class sendFriendFR_MembersInjector implements MembersInjector<sendFriendFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public sendFriendFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<sendFriendFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new sendFriendFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(sendFriendFR instance) {
    // Each injection asks the provider again, so whether fragments share one factory depends on
    // how the factory is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(sendFriendFR instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
