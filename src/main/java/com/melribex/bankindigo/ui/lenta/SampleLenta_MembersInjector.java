/*
 * Fills SampleLenta's one @Inject field: injectMembers takes a ViewModelFactory from the provider
 * given at construction and stores it in viewModelFactory. This must run before SampleLenta builds
 * its view model, which reads that field.
 */
package com.melribex.bankindigo.ui.lenta;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SampleLenta_MembersInjector implements MembersInjector<SampleLenta> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SampleLenta_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SampleLenta> create(Provider<ViewModelFactory> viewModelFactory) {
    return new SampleLenta_MembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(SampleLenta instance) {
    // The provider is asked on each injection, so every fragment instance gets whatever it returns
    // at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SampleLenta instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
