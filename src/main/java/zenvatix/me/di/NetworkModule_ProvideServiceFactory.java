/*
 * Adapts NetworkModule.provideService to the Factory interface so a component can get the service
 * through get(). The static provideService lets a caller use the module method directly without a
 * factory instance. The class keeps no result, so each get() builds a new client.
 */
package zenvatix.me.di;

import zenvatix.me.service.IApparentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServiceFactory implements Factory<IApparentService> {
  private final NetworkModule module;

  public NetworkModule_ProvideServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public IApparentService get() {
    return provideService(module);
  }

  public static NetworkModule_ProvideServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvideServiceFactory(module);
  }

  public static IApparentService provideService(NetworkModule module) {
    // A null service from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
