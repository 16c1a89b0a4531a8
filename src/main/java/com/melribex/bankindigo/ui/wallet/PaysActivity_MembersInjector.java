/*
 * Sets PaysActivity's viewModelFactory field from a Provider, fetching a value from the provider
 * again on each injectMembers call.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaysActivity_MembersInjector implements MembersInjector<PaysActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public PaysActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only wraps the provider; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<PaysActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PaysActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaysActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The static form lets a component assign a factory it already holds directly, without an
   * injector instance.
   */
  public static void injectViewModelFactory(PaysActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
