/*
 * Dagger members injector that sets ProfileFragment's viewModelFactory field from a Provider,
 * asking the provider for a value on each injectMembers call rather than once at construction.
 */
package com.melribex.bankindigo.ui.profile;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ProfileFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The factory is obtained at injection time, so it is resolved only when the fragment is
    // actually injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so generated component code can assign the field directly with an already resolved
   * factory.
   */
  public static void injectViewModelFactory(ProfileFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
