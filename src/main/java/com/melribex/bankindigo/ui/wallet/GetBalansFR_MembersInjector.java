/*
 * Sets GetBalansFR's package-visible viewModelFactory field from a Provider, asking the provider
 * for a value again on each injectMembers call.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetBalansFR_MembersInjector implements MembersInjector<GetBalansFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GetBalansFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only wraps the provider; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<GetBalansFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GetBalansFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GetBalansFR instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The static form lets a component assign a factory it already holds, without building an
   * injector.
   */
  public static void injectViewModelFactory(GetBalansFR instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
