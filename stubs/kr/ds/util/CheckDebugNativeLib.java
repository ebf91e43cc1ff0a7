// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its CheckDebugNativeLib, a native
// library's debug check (this one asks the VM).
package kr.ds.util;

import android.os.Debug;

/**
 * Debug check run on the intro screen (the original is a native library; this one asks the VM).
 */
public final class CheckDebugNativeLib {

	/** True when a debugger is attached or awaited. */
	public boolean isDebugging() {
		return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
	}
}
