// Stand-in for play-services-tasks com.google.android.gms.tasks.TaskExecutors (MAIN_THREAD), as
// SplashActivity names it.
package tasks;

public final class MainExecutors {

	public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

	private MainExecutors() {
	}
}
