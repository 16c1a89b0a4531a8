/*
 * Sets ProfileFragment2's injected viewModelFactory from a Provider. The constructor, or create,
 * keeps the provider; injectMembers takes one factory from it on each call and assigns it through
 * injectViewModelFactory, which writes the package-private field directly and so has to sit in the
 * same package.
 */
package com.melribex.bankindigo.ui.profile;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment2_MembersInjector implements MembersInjector<ProfileFragment2> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ProfileFragment2_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileFragment2> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ProfileFragment2_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment2 instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      ProfileFragment2 instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
