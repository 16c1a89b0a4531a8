/*
 * Gives a servicesPaysFR instance its viewModelFactory field from a Provider. create wraps the
 * provider in an injector. Every injectMembers call asks the provider for a value with get and
 * passes it to the static setter.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class servicesPaysFR_MembersInjector implements MembersInjector<servicesPaysFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public servicesPaysFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<servicesPaysFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new servicesPaysFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(servicesPaysFR instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(servicesPaysFR instance,
      ViewModelFactory viewModelFactory) {
    // The setter writes the field directly, so viewModelFactory in servicesPaysFR must not be
    // private.
    instance.viewModelFactory = viewModelFactory;
  }
}
