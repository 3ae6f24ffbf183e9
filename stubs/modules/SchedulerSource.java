// Stand-in for the datatransport Provider of its Scheduler.
package modules;

public interface SchedulerSource extends inject.Supplier {
}
