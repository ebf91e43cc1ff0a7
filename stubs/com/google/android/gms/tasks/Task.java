// Stand-in for play-services-tasks com.google.android.gms.tasks.Task: a result that arrives later.
// The callers only name the type; they add their listeners to tasks.TaskImpl's listener queue.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
