// Stand-in for play-services-tasks com.google.android.gms.tasks.Task: a result that arrives later.
// The callers only name the type: their lines inline addOnSuccessListener over tasks.TaskImpl's listener queue.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
