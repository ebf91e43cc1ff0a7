/*
 * A callback resumed with a result, which also exposes its context.
 */
package app.coroutine;

public interface ResumeCallback {
    TaskContext getContext();
    void resumeWith(Object result);
}
