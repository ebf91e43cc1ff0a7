package app.cache;

/** A request to flush the cache; kind tells which flush (AppForegroundObserver sends 1 on a return to the foreground). */
public final class FlushRequest {
	public final int kind;

	public FlushRequest(int kind) {
		this.kind = kind;
	}

	@Override
	public String toString() {
		return "FlushRequest(kind=" + kind + ")";
	}
}
