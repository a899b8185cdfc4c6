/*
 * A Dagger factory for ScreenMonitor built from three providers. create wraps the providers, get
 * pulls one value from each and passes them to newInstance, and newInstance calls the constructor
 * directly.
 */
package zenvatix.me.common;

import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenMonitor_Factory implements Factory<ScreenMonitor> {
  private final Provider<AppCache> cacheProvider;
  private final Provider<ParentModel> parentProvider;
  private final Provider<IApparentService> serviceProvider;
  
  public ScreenMonitor_Factory(Provider<AppCache> cacheProvider, Provider<ParentModel> parentProvider, Provider<IApparentService> serviceProvider) {  
    this.cacheProvider = cacheProvider;
    this.parentProvider = parentProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ScreenMonitor get() {    
    // Each call asks every provider again, in the order cache, parent, service.
    return newInstance(cacheProvider.get(), parentProvider.get(), serviceProvider.get());
  }

  public static ScreenMonitor_Factory create(Provider<AppCache> cacheProvider, Provider<ParentModel> parentProvider, Provider<IApparentService> serviceProvider) {    
    return new ScreenMonitor_Factory(cacheProvider, parentProvider, serviceProvider);
  }
  
  public static ScreenMonitor newInstance(AppCache cache, ParentModel parent, IApparentService service) {    
    return new ScreenMonitor(cache, parent, service);
  }
}
