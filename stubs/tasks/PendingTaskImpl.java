// Stand-in for play-services-tasks com.google.android.gms.tasks.zzw (the Task implementation), under the name
// MainActivity's inlined addOnSuccessListener block casts to; the same class as tasks.TaskImpl.
package tasks;

public class PendingTaskImpl<T> extends TaskImpl<T> {
}
