/*
 * Robolectric test that starting the error activity shows a visible alert with the network error
 * title and message.
 */
package net.solrivo.flipskr350;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorTest {
	@Test
	public void errorScreenShowsTheNetworkErrorAlert() {
		// setup() takes the activity through create, start and resume, so the alert is expected
		// right after it.
		error screen = Robolectric.buildActivity(error.class).setup().get();
		// Takes the most recent alert dialog shown in this test.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(screen.getString(R.string.net_error_title), shadowOf(alert).getTitle());
		assertEquals(screen.getString(R.string.net_error_content), shadowOf(alert).getMessage());
	}
}
