/*
 * Creates the screen-record and screen-lock-schedule presenters. Both take a view from ViewModule,
 * the AppCache from AppModule, a Gson, the shared network service, and districts plus a student id
 * from ScreenRecordModule. The service provider is wrapped in DoubleCheck, so one IApparentService
 * instance serves every presenter from this component. The Builder requires all four modules and
 * supplies no defaults.
 */
package zenvatix.me.di;

import zenvatix.me.mvp_presenter.ScreenLockSchedulePresenter;
import zenvatix.me.mvp_presenter.ScreenRecordPresenter;
import zenvatix.me.service.IApparentService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerScreenRecordComponent implements ScreenRecordComponent {
  /**
   * Built once in initialize. DoubleCheck caches the first service it creates and returns it on
   * later calls.
   */
  private Provider<IApparentService> provideServiceProvider;

  private final ViewModule viewModule;

  private final AppModule appModule;

  private final ScreenRecordModule screenRecordModule;

  private DaggerScreenRecordComponent(
      NetworkModule networkModuleParam,
      AppModule appModuleParam,
      ViewModule viewModuleParam,
      ScreenRecordModule screenRecordModuleParam) {
    this.viewModule = viewModuleParam;
    this.appModule = appModuleParam;
    this.screenRecordModule = screenRecordModuleParam;
    initialize(networkModuleParam, appModuleParam, viewModuleParam, screenRecordModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final AppModule appModuleParam,
      final ViewModule viewModuleParam,
      final ScreenRecordModule screenRecordModuleParam) {
    this.provideServiceProvider = DoubleCheck.provider(NetworkModule_ProvideServiceFactory.create(networkModuleParam));
  }

  /**
   * Each call builds a new presenter, with arguments in the order view, cache, service, Gson,
   * districts, student id.
   */
  @Override
  public ScreenRecordPresenter screenRecordPresenter() {
    return new ScreenRecordPresenter(ViewModule_ProvideScreenRecordContractViewFactory.provideScreenRecordContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get(), AppModule_ProvideGsonFactory.provideGson(), ScreenRecordModule_ProvideDistrictsFactory.provideDistricts(screenRecordModule), ScreenRecordModule_ProvideStudentIdFactory.provideStudentId(screenRecordModule));
  }

  /**
   * Takes the same six arguments in the same order, differing only in the schedule view.
   */
  @Override
  public ScreenLockSchedulePresenter screenLockSchedulePresenter() {
    return new ScreenLockSchedulePresenter(ViewModule_ProvideScreenLockScheduleContractViewFactory.provideScreenLockScheduleContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get(), AppModule_ProvideGsonFactory.provideGson(), ScreenRecordModule_ProvideDistrictsFactory.provideDistricts(screenRecordModule), ScreenRecordModule_ProvideStudentIdFactory.provideStudentId(screenRecordModule));
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private ViewModule viewModule;

    private ScreenRecordModule screenRecordModule;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder viewModule(ViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder screenRecordModule(ScreenRecordModule screenRecordModule) {
      this.screenRecordModule = Preconditions.checkNotNull(screenRecordModule);
      return this;
    }

    /**
     * No module gets a default here, so leaving out the screen record module also throws
     * IllegalStateException, just like the other three.
     */
    public ScreenRecordComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(viewModule, ViewModule.class);
      Preconditions.checkBuilderRequirement(screenRecordModule, ScreenRecordModule.class);
      return new DaggerScreenRecordComponent(networkModule, appModule, viewModule, screenRecordModule);
    }
  }
}
