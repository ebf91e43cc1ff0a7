// Stand-in for androidx.activity ActivityResultContracts.RequestPermission (the int picks the kind of
// contract; 0 is the only one built): String permission in, Boolean out.
package contracts;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PermissionContract extends ActivityResultContracts.RequestPermission {
	public final int kind;

	public PermissionContract(int kind) {
		this.kind = kind;
	}
}
