/*
 * Sets historyTransFR's viewModelFactory field for Dagger: injectMembers asks the provider for a
 * value on each call and passes it to the static injectViewModelFactory, which writes the field.
 * It runs when onCreateView calls the component's injection method.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class historyTransFR_MembersInjector implements MembersInjector<historyTransFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public historyTransFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<historyTransFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new historyTransFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(historyTransFR instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(historyTransFR instance,
      ViewModelFactory viewModelFactory) {
    // Writes the package-private field directly, which works only because this class shares the
    // fragment's package.
    instance.viewModelFactory = viewModelFactory;
  }
}
