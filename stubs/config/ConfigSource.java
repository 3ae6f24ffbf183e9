// Stand-in for the datatransport Provider of its SchedulerConfig.
package config;

public interface ConfigSource extends inject.Supplier {
}
