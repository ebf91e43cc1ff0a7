package common;

/**
 * A value with a kind and an extra, as the link builders keep their custom-tab VIEW intent.
 */
public final class ValueHolder {

	public final Object value;
	public final int kind;
	public final Object extra;

	public ValueHolder(Object value, int kind, Object extra) {
		this.value = value;
		this.kind = kind;
		this.extra = extra;
	}
}
