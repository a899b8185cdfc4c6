/*
 * Builds each presenter on request, using views from ViewModule, the AppCache from AppModule,
 * models from ModelsModule and the parent from DataModelModule. Only the network service is
 * stored, as a provider wrapped in DoubleCheck, so every presenter from one component shares a
 * single IApparentService instance. The cache, views, models and parent are requested from their
 * modules on each call. The Builder must receive network, app and view modules before build, while
 * the models and data-model modules get defaults when left out.
 */
package zenvatix.me.di;

import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_presenter.AppFilterPresenter;
import zenvatix.me.mvp_presenter.AppFilterPresenter_Factory;
import zenvatix.me.mvp_presenter.AppFilterPresenter_MembersInjector;
import zenvatix.me.mvp_presenter.DevicePresenter;
import zenvatix.me.mvp_presenter.HomePresenter;
import zenvatix.me.mvp_presenter.LoginPresenter;
import zenvatix.me.mvp_presenter.ScreenLockPresenter;
import zenvatix.me.mvp_presenter.WebFilterPresenter;
import zenvatix.me.mvp_presenter.WebFilterPresenter_Factory;
import zenvatix.me.mvp_presenter.WebFilterPresenter_MembersInjector;
import zenvatix.me.mvp_presenter.WebHistoryPresenter;
import zenvatix.me.service.IApparentService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPresenterComponent implements PresenterComponent {
  /**
   * Assigned in initialize after the constructor stores the modules. DoubleCheck creates the
   * service lazily on first get, with locking, and returns that same instance afterwards.
   */
  private Provider<IApparentService> provideServiceProvider;

  private final ViewModule viewModule;

  private final AppModule appModule;

  private final ModelsModule modelsModule;
  private final DataModelModule dataModelModule;

  /**
   * Stores the modules the accessor methods read, then builds the service provider. Builder.build
   * ensures every module passed here is non-null.
   */
  private DaggerPresenterComponent(
      NetworkModule networkModuleParam,
      AppModule appModuleParam,
      ViewModule viewModuleParam,
      ModelsModule modelsModuleParam,
      DataModelModule dataModelModuleParam) {
    this.viewModule = viewModuleParam;
    this.appModule = appModuleParam;
    this.modelsModule = modelsModuleParam;
    this.dataModelModule = dataModelModuleParam;
    initialize(networkModuleParam, appModuleParam, viewModuleParam, modelsModuleParam, dataModelModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reads the parent from the AppCache each time it is called. If the cache holds no parent, the
   * null check in the factory throws NullPointerException.
   */
  private ParentModel getParentModel() {
    return DataModelModule_ProvideParentModelFactory.provideParentModel(dataModelModule, AppModule_ProvideAppCacheFactory.provideAppCache(appModule));
  }

  /**
   * Only the service binding is cached in a field; every other binding is resolved inline in each
   * accessor.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final AppModule appModuleParam,
      final ViewModule viewModuleParam,
      final ModelsModule modelsModuleParam,
      final DataModelModule dataModelModuleParam) {
    this.provideServiceProvider = DoubleCheck.provider(NetworkModule_ProvideServiceFactory.create(networkModuleParam));
  }

  /**
   * Each call builds a new presenter from the view, cache and service, in that constructor order.
   */
  @Override
  public LoginPresenter loginPresenter() {
    return new LoginPresenter(ViewModule_ProvideLoginContractViewFactory.provideLoginContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get());
  }

  /**
   * Same as login, plus a new HomeModel from ModelsModule as the fourth argument.
   */
  @Override
  public HomePresenter homePresenter() {
    return new HomePresenter(ViewModule_ProvideHomeContractViewFactory.provideHomeContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get(), ModelsModule_ProvideHomeModelFactory.provideHomeModel(modelsModule));
  }

  @Override
  public DevicePresenter devicePresenter() {
    return new DevicePresenter(ViewModule_ProvideDeviceContractViewFactory.provideDeviceContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get());
  }

  /**
   * Each call gets its own new ScreenLockModel, since ModelsModule constructs one per request.
   */
  @Override
  public ScreenLockPresenter screenLockPresenter() {
    return new ScreenLockPresenter(ViewModule_ProvideScreenLockContractViewFactory.provideScreenLockContractView(viewModule), AppModule_ProvideAppCacheFactory.provideAppCache(appModule), provideServiceProvider.get(), ModelsModule_ProvideScreenLockModelFactory.provideScreenLockModel(modelsModule));
  }

  /**
   * Reads the parent at call time, so this throws NullPointerException when the cache has no
   * parent yet. Here the cache is the last argument, not the second.
   */
  @Override
  public WebHistoryPresenter webHistoryPresenter() {
    return new WebHistoryPresenter(ViewModule_ProvideWebHistoryContractViewFactory.provideWebHistoryContractView(viewModule), getParentModel(), provideServiceProvider.get(), AppModule_ProvideAppCacheFactory.provideAppCache(appModule));
  }

  /**
   * Built in two phases: the factory constructs it with the cache, then member injection sets the
   * view, service, parent and filter model.
   */
  @Override
  public WebFilterPresenter webFilterPresenter() {
    return injectWebFilterPresenter(WebFilterPresenter_Factory.newInstance(AppModule_ProvideAppCacheFactory.provideAppCache(appModule)));
  }

  /**
   * Constructed with no arguments, so all four dependencies arrive by member injection and are not
   * yet set while its constructor runs.
   */
  @Override
  public AppFilterPresenter appFilterPresenter() {
    return injectAppFilterPresenter(AppFilterPresenter_Factory.newInstance());
  }

  /**
   * Injects the view, service, parent and filter model in that order. If no parent is cached, the
   * throw happens before the filter model is set, and the partly filled instance is never
   * returned.
   */
  private WebFilterPresenter injectWebFilterPresenter(WebFilterPresenter instance) {
    WebFilterPresenter_MembersInjector.injectMView(instance, ViewModule_ProvideWebFilterContractViewFactory.provideWebFilterContractView(viewModule));
    WebFilterPresenter_MembersInjector.injectMService(instance, provideServiceProvider.get());
    WebFilterPresenter_MembersInjector.injectMParent(instance, getParentModel());
    WebFilterPresenter_MembersInjector.injectMFilterModel(instance, ModelsModule_ProvideWebFilterModelFactory.provideWebFilterModel(modelsModule));
    return instance;
  }

  /**
   * Sets the view, service, parent and cache in that order and returns the same instance it
   * received.
   */
  private AppFilterPresenter injectAppFilterPresenter(AppFilterPresenter instance) {
    AppFilterPresenter_MembersInjector.injectView(instance, ViewModule_ProvideAppFilterContractViewFactory.provideAppFilterContractView(viewModule));
    AppFilterPresenter_MembersInjector.injectService(instance, provideServiceProvider.get());
    AppFilterPresenter_MembersInjector.injectParent(instance, getParentModel());
    AppFilterPresenter_MembersInjector.injectCache(instance, AppModule_ProvideAppCacheFactory.provideAppCache(appModule));
    return instance;
  }

  /**
   * Collects modules before build. Each setter rejects null with NullPointerException and returns
   * this, so calls can be chained.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private ViewModule viewModule;

    private ModelsModule modelsModule;

    private DataModelModule dataModelModule;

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

    public Builder modelsModule(ModelsModule modelsModule) {
      this.modelsModule = Preconditions.checkNotNull(modelsModule);
      return this;
    }

    public Builder dataModelModule(DataModelModule dataModelModule) {
      this.dataModelModule = Preconditions.checkNotNull(dataModelModule);
      return this;
    }

    /**
     * Throws IllegalStateException when the network, app or view module was never set. The models
     * and data-model modules fall back to new instances.
     */
    public PresenterComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(viewModule, ViewModule.class);
      // Defaults are written into the builder fields, so calling build again reuses these same
      // module objects.
      if (modelsModule == null) {
        this.modelsModule = new ModelsModule();
      }
      if (dataModelModule == null) {
        this.dataModelModule = new DataModelModule();
      }
      return new DaggerPresenterComponent(networkModule, appModule, viewModule, modelsModule, dataModelModule);
    }
  }
}
