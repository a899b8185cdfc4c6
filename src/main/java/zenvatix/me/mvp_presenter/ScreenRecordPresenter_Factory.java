/*
 * Builds ScreenRecordPresenter objects from six providers matching its constructor: view, cache,
 * service, Gson, district list and student id. The constructor and create() only store the
 * providers; each get() call reads all six and forwards them to newInstance, which invokes the
 * presenter constructor.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.mvp_contract.ScreenRecordContract;
import zenvatix.me.service.IApparentService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ScreenRecordPresenter_Factory implements Factory<ScreenRecordPresenter> {
  private final Provider<ScreenRecordContract.View> viewProvider;

  private final Provider<AppCache> cacheProvider;

  private final Provider<IApparentService> serviceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ArrayList<String>> districtsProvider;

  private final Provider<String> studentIdProvider;

  /**
   * Storing the providers without calling them defers every lookup until a presenter is actually
   * requested.
   */
  public ScreenRecordPresenter_Factory(
      Provider<ScreenRecordContract.View> viewProvider,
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
  public ScreenRecordPresenter get() {
    // Every call produces a new presenter, fetching arguments in the order newInstance declares
    // them.
    return newInstance(
        viewProvider.get(),
        cacheProvider.get(),
        serviceProvider.get(),
        gsonProvider.get(),
        districtsProvider.get(),
        studentIdProvider.get());
  }

  /**
   * Static counterpart of the constructor; it returns a fresh factory holding the same six
   * providers.
   */
  public static ScreenRecordPresenter_Factory create(
      Provider<ScreenRecordContract.View> viewProvider,
      Provider<AppCache> cacheProvider,
      Provider<IApparentService> serviceProvider,
      Provider<Gson> gsonProvider,
      Provider<ArrayList<String>> districtsProvider,
      Provider<String> studentIdProvider) {
    return new ScreenRecordPresenter_Factory(
        viewProvider,
        cacheProvider,
        serviceProvider,
        gsonProvider,
        districtsProvider,
        studentIdProvider);
  }

  /**
   * Direct construction path used by get(), also usable when the six values are already at hand.
   */
  public static ScreenRecordPresenter newInstance(
      ScreenRecordContract.View view,
      AppCache cache,
      IApparentService service,
      Gson gson,
      ArrayList<String> districts,
      String studentId) {
    return new ScreenRecordPresenter(view, cache, service, gson, districts, studentId);
  }
}
