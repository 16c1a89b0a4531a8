/*
 * Dagger members injector for AddBalansFR. injectMembers takes a factory from the Provider and
 * writes it into the fragment's viewModelFactory field. AddBalansFR relies on this having run
 * before it builds its ViewModel.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddBalansFR_MembersInjector implements MembersInjector<AddBalansFR> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AddBalansFR_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddBalansFR> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AddBalansFR_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddBalansFR instance) {
    // The provider is asked for a factory each time a fragment instance is injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so component code can assign a factory it already has without building an injector.
   */
  public static void injectViewModelFactory(AddBalansFR instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
