// Stand-in for androidx.activity ActivityResultContracts: StartActivityForResult, RequestPermission and
// RequestMultiplePermissions, as the library builds and reads them.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.activity.result.ActivityResult;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultContracts {
	private ActivityResultContracts() {
	}

	static boolean granted(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	public static class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
		public static final String EXTRA_ACTIVITY_OPTIONS_BUNDLE = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE";

		@Override
		public Intent createIntent(Context context, Intent input) {
			return input;
		}

		@Override
		public ActivityResult parseResult(int resultCode, Intent intent) {
			return new ActivityResult(resultCode, intent);
		}
	}

	public static final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
		public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
		public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
		public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

		static Intent createRequestIntent(String[] input) {
			return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input);
		}

		@Override
		public Intent createIntent(Context context, String[] input) {
			return createRequestIntent(input);
		}

		@Override
		public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
			if (input == null || input.length == 0) {
				return new SynchronousResult<>(Collections.<String, Boolean>emptyMap());
			}
			Map<String, Boolean> grants = new LinkedHashMap<>();
			for (String permission : input) {
				if (!granted(context, permission)) {
					return null;
				}
				grants.put(permission, Boolean.TRUE);
			}
			return new SynchronousResult<>(grants);
		}

		@Override
		public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
			if (resultCode != Activity.RESULT_OK || intent == null) {
				return Collections.emptyMap();
			}
			String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
			int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
			if (permissions == null || grantResults == null) {
				return Collections.emptyMap();
			}
			Map<String, Boolean> result = new LinkedHashMap<>();
			for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
				result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
			}
			return result;
		}
	}

	public static class RequestPermission extends ActivityResultContract<String, Boolean> {
		@Override
		public Intent createIntent(Context context, String input) {
			return RequestMultiplePermissions.createRequestIntent(new String[]{input});
		}

		@Override
		public SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
			return granted(context, input) ? new SynchronousResult<>(Boolean.TRUE) : null;
		}

		@Override
		public Boolean parseResult(int resultCode, Intent intent) {
			if (intent == null || resultCode != Activity.RESULT_OK) {
				return Boolean.FALSE;
			}
			int[] grantResults = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
			if (grantResults == null) {
				return Boolean.FALSE;
			}
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_GRANTED) {
					return Boolean.TRUE;
				}
			}
			return Boolean.FALSE;
		}
	}
}
