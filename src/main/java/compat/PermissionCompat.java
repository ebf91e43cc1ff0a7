package compat;

import android.content.Context;
import android.os.Process;

/**
 * Permission check that works on every API level (like ContextCompat.checkSelfPermission).
 */
public final class PermissionCompat {

	private PermissionCompat() {
	}

	/** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new NullPointerException("permission must be non-null");
		}
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
