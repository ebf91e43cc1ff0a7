// Stand-in for play-services-tasks com.google.android.gms.tasks.Task, as MainActivity names it (the same
// type as tasks.Task).
package tasks;

public abstract class PendingTask<T> extends Task<T> {
}
