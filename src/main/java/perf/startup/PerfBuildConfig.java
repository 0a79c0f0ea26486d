/*
 * Constant build metadata: a version name, a library name, and an enabled default of false.
 */
package perf.startup;

public final class PerfBuildConfig {

  public static final String VERSION_NAME = "20.3.1";
  public static final String LIBRARY_NAME = "FIREPERF";
  public static final Boolean ENABLED_DEFAULT = false;
}
