// Stand-in for play-services-tasks com.google.android.gms.tasks.Task, as SplashActivity names it.
package tasks;

public abstract class Task<T> extends com.google.android.gms.tasks.Task<T> {
}
