/*
 * Starts PixyLinkX through Robolectric and checks that buying by tag straight after launch goes on
 * to ordering instead of to the dialog shown when billing init failed.
 */
package com.quarolor.pixylinkx;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches PixyLinkX as its host does, with the native stand-in receiving purchaseCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class PixyLinkXTest {

	@Test
	public void launchInitsBillingSoABuyReachesTheOrder() {
		// setup() runs the activity through create, start and resume, so everything the launch
		// sets up has already run before the purchase.
		Robolectric.buildActivity(PixyLinkX.class).setup();

		PixyLinkX.purchaseWithTag("30000828");
		// Runs the work posted to the main looper, so a dialog posted by the purchase would exist
		// by the time it is checked.
		ShadowLooper.idleMainLooper();

		// a failed init would show the init-failed dialog instead of ordering
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
