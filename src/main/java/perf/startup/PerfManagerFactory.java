/*
 * Builds PerfManager instances from seven dependency providers. The constructor and create() only
 * store the providers. get() resolves each provider at call time and hands the results to
 * newPerfManager, which calls the PerfManager constructor directly. Nothing is cached here, so
 * every get() returns a new PerfManager; whether the dependencies themselves are shared depends on
 * their providers. newPerfManager also serves callers that already hold resolved dependencies.
 */
package perf.startup;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import component.DependencyProvider;
import inject.Provider;
import logging.LogSource;
import metrics.MetricsProvider;

public final class PerfManagerFactory implements Provider<PerfManager> {
  /**
   * The fields keep providers rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<FirebaseApp> firebaseApp;

  private final Provider<DependencyProvider<c_2>> remoteConfigProvider;

  private final Provider<MetricsProvider> metricsProvider;

  private final Provider<DependencyProvider<LogSource>> logSourceProvider;

  private final Provider<RemoteConfigManager> remoteConfigManager;

  private final Provider<com.google.firebase.perf.config.a_2> perfConfig;

  private final Provider<SessionManager> sessionManager;

  public PerfManagerFactory(
      Provider<FirebaseApp> firebaseApp,
      Provider<DependencyProvider<c_2>> remoteConfigProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<DependencyProvider<LogSource>> logSourceProvider,
      Provider<RemoteConfigManager> remoteConfigManager,
      Provider<com.google.firebase.perf.config.a_2> perfConfig,
      Provider<SessionManager> sessionManager) {
    this.firebaseApp = firebaseApp;
    this.remoteConfigProvider = remoteConfigProvider;
    this.metricsProvider = metricsProvider;
    this.logSourceProvider = logSourceProvider;
    this.remoteConfigManager = remoteConfigManager;
    this.perfConfig = perfConfig;
    this.sessionManager = sessionManager;
  }

  @Override
  public PerfManager get() {
    // Arguments are evaluated left to right, so the providers are resolved in parameter order,
    // starting with firebaseApp.
    return newPerfManager(
        firebaseApp.get(),
        remoteConfigProvider.get(),
        metricsProvider.get(),
        logSourceProvider.get(),
        remoteConfigManager.get(),
        perfConfig.get(),
        sessionManager.get());
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static PerfManagerFactory create(
      Provider<FirebaseApp> firebaseApp,
      Provider<DependencyProvider<c_2>> remoteConfigProvider,
      Provider<MetricsProvider> metricsProvider,
      Provider<DependencyProvider<LogSource>> logSourceProvider,
      Provider<RemoteConfigManager> remoteConfigManager,
      Provider<com.google.firebase.perf.config.a_2> perfConfig,
      Provider<SessionManager> sessionManager) {
    return new PerfManagerFactory(
        firebaseApp,
        remoteConfigProvider,
        metricsProvider,
        logSourceProvider,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }

  /**
   * Parameter order must match the PerfManager constructor. The two DependencyProvider parameters
   * differ only by type argument, so swapping them fails to compile.
   */
  public static PerfManager newPerfManager(
      FirebaseApp firebaseApp,
      DependencyProvider<c_2> remoteConfigProvider,
      MetricsProvider metricsProvider,
      DependencyProvider<LogSource> logSourceProvider,
      RemoteConfigManager remoteConfigManager,
      com.google.firebase.perf.config.a_2 perfConfig,
      SessionManager sessionManager) {
    return new PerfManager(
        firebaseApp,
        remoteConfigProvider,
        metricsProvider,
        logSourceProvider,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }
}
