// Stand-in for play-services-tasks com.google.android.gms.tasks.Task, under the name SplashActivity's inlined
// addOnSuccessListener block uses for it.
package tasks;

public abstract class Task<T> extends com.google.android.gms.tasks.Task<T> {
}
