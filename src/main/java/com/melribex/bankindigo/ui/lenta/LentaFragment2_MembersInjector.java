/*
 * Dagger members injector for the feed fragment: it holds a provider of ViewModelFactory and, on
 * each injectMembers call, writes a factory obtained from it into the fragment's viewModelFactory
 * field.
 */
package com.melribex.bankindigo.ui.lenta;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LentaFragment2_MembersInjector implements MembersInjector<LentaFragment2> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LentaFragment2_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LentaFragment2> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new LentaFragment2_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LentaFragment2 instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so a factory can be written into the field directly, without building an injector
   * around a provider.
   */
  public static void injectViewModelFactory(LentaFragment2 instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
