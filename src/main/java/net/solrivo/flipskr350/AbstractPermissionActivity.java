/*
 * Base activity that holds off its real start until every permission a subclass asks for is
 * granted. onCreate checks the permissions and, if any is missing, requests them all. The result
 * callback checks again and calls either onReady or onPermissionDenied. The saved-state bundle
 * from onCreate is kept so that onReady receives it even when it runs later.
 */
package net.solrivo.flipskr350;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class AbstractPermissionActivity extends Activity {
	private static final int REQUEST_PERMISSIONS = 1;
	private Bundle state;

	protected abstract String[] getDesiredPermissions();

	protected abstract void onPermissionDenied();

	protected abstract void onReady(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = savedInstanceState;
		if (hasAllPermissions()) onReady(savedInstanceState);
		else requestPermissions(getDesiredPermissions(), REQUEST_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only results for this class's own request code are handled; any other code is ignored.
		if (requestCode != REQUEST_PERMISSIONS) return;
		// The live grant state is checked again instead of reading grantResults, so a partial
		// grant still counts as a denial.
		if (hasAllPermissions()) onReady(state);
		else onPermissionDenied();
	}

	private boolean hasAllPermissions() {
		for (String permission : getDesiredPermissions()) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}
}
