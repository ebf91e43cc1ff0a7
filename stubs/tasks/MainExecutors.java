// Stand-in for play-services-tasks com.google.android.gms.tasks.TaskExecutors (MAIN_THREAD), under the name
// SplashActivity's lines use.
package tasks;

public final class MainExecutors {

	public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

	private MainExecutors() {
	}
}
