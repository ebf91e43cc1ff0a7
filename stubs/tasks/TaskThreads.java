// Stand-in for play-services-tasks com.google.android.gms.tasks.TaskExecutors (MAIN_THREAD), as MainActivity
// names it; the same executor as tasks.MainExecutors.MAIN_THREAD.
package tasks;

public final class TaskThreads {

	public static final MainThreadExecutor MAIN = MainExecutors.MAIN_THREAD;

	private TaskThreads() {
	}
}
