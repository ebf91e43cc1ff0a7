// Stand-in for the play-services-tasks Task implementation, as MainActivity names it; the same
// class as tasks.TaskImpl.
package tasks;

public class PendingTaskImpl<T> extends TaskImpl<T> {
}
