/*
 * Builds ScreenLockSchedulePresenter objects from six providers, one per constructor argument.
 * get() asks each provider for a value and passes the six values, in constructor order, to
 * newInstance, which calls the constructor; create() is a static route to the same factory.
 * Nothing is resolved when the factory is made, only when get() runs.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.ScreenLockScheduleContract;
import zenvatix.me.service.IApparentService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ScreenLockSchedulePresenter_Factory implements Factory<ScreenLockSchedulePresenter> {
  /**
   * Providers are held instead of values so each get() call fetches its arguments again; whether
   * those are new or shared objects depends on the providers given.
   */
  private final Provider<ScreenLockScheduleContract.View> viewProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ArrayList<String>> districtsProvider;

  private final Provider<String> studentIdProvider;

  public ScreenLockSchedulePresenter_Factory(
      Provider<ScreenLockScheduleContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<Gson> gsonProvider,
      Provider<ArrayList<String>> districtsProvider,
      Provider<String> studentIdProvider) {
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
    this.gsonProvider = gsonProvider;
    this.districtsProvider = districtsProvider;
    this.studentIdProvider = studentIdProvider;
  }

  @Override
  public ScreenLockSchedulePresenter get() {
    // The argument order here must match newInstance's parameters; two calls to get() build two
    // separate presenters.
    return newInstance(
        viewProvider.get(),
        cacheProvider.get(),
        serviceProvider.get(),
        gsonProvider.get(),
        districtsProvider.get(),
        studentIdProvider.get());
  }

  public static ScreenLockSchedulePresenter_Factory create(
      Provider<ScreenLockScheduleContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<Gson> gsonProvider,
      Provider<ArrayList<String>> districtsProvider,
      Provider<String> studentIdProvider) {
    return new ScreenLockSchedulePresenter_Factory(
        viewProvider,
        cacheProvider,
        serviceProvider,
        gsonProvider,
        districtsProvider,
        studentIdProvider);
  }

  /**
   * Lets callers that already hold the six values build a presenter without any providers.
   */
  public static ScreenLockSchedulePresenter newInstance(
      ScreenLockScheduleContract.View view,
      AppCache cache,
      IApparentService service,
      Gson gson,
      ArrayList<String> districts,
      String studentId) {
    return new ScreenLockSchedulePresenter(view, cache, service, gson, districts, studentId);
  }
}
