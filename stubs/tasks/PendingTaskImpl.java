// Stand-in for the play-services-tasks Task implementation, under the name MainActivity's inlined
// addOnSuccessListener block casts to; the same class as tasks.TaskImpl.
package tasks;

public class PendingTaskImpl<T> extends TaskImpl<T> {
}
