// Stand-in for play-services-tasks com.google.android.gms.tasks.Task, under the name MainActivity's inlined
// addOnSuccessListener block uses for it (the same type as tasks.Task).
package tasks;

public abstract class PendingTask<T> extends Task<T> {
}
