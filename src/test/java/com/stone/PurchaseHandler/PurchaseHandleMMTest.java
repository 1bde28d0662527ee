/*
 * Drives PurchaseHandleMM through a launched PixyLinkX, with the native purchaseCallBack replaced
 * by a shadow that logs each report as "tag success", so tests compare the exact ordered sequence
 * of reports. Each test launches a fresh activity, then fires listener callbacks or the static
 * PixyLinkX entry points directly. Dialog checks idle the main looper around each click so posted
 * dialogs and their button actions have run.
 */
package com.stone.PurchaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quarolor.pixylinkx.PixyLinkX;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseHandleMMTest.ShadowPurchaseHandleMM.class)
public class PurchaseHandleMMTest {

	/** Records what reaches the game's native code. */
	@Implements(PurchaseHandleMM.class)
	public static class ShadowPurchaseHandleMM {
		/**
		 * Static, so it outlives a single test; launch() clears it before each activity start,
		 * keeping any reports made during launch.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected static void purchaseCallBack(String nTag, boolean nIsSuccess) {
			// One string per call lets a test check the whole ordered sequence with a single list
			// equality.
			calls.add(nTag + " " + nIsSuccess);
		}
	}

	private static final List<String> calls = ShadowPurchaseHandleMM.calls;
	private ActivityController<PixyLinkX> controller;
	private PurchaseHandleMM handler;

	@Before
	public void launch() {
		// Cleared before setup so reports left by an earlier test never leak into this one.
		calls.clear();
		controller = Robolectric.buildActivity(PixyLinkX.class).setup();
		// Read only after setup, so the test works on the handler this launch left in place.
		handler = PixyLinkX.m_Hanlder_MM;
	}

	/**
	 * Idles first so the dialog posted by the preceding call exists, and asserts it is showing so
	 * an old dialog cannot pass. It then idles again after the click so the button's work has run,
	 * and returns the dialog for checks on its state.
	 */
	private static AlertDialog click(int button) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void buyOrdersThePayCodeAndReportsUnpaid() {
		PixyLinkX.purchaseWithTag("30000828");

		// The stub's order always answers unpaid, giving exactly one failure report under the
		// ordered tag.
		assertEquals(Arrays.asList("30000828 false"), calls);
	}

	@Test
	public void billingCodes102And104ReportSuccessForTheTag() {
		PixyLinkX.purchaseWithTag("30000828");
		HashMap<String, String> result = new HashMap<>();
		result.put("OrderId", "42");

		// Code 102 with a null result and 104 with an order id both count as success, each
		// reporting the last ordered tag again.
		handler.mListener.onBillingFinish(102, null);
		handler.mListener.onBillingFinish(104, result);

		assertEquals(Arrays.asList("30000828 false", "30000828 true", "30000828 true"), calls);
	}

	@Test
	public void failedInitReportsAndBuyShowsTheInitFailedDialogInsteadOfOrdering() {
		// 101 is the stub's init failure code; the failure is reported under tag "1".
		handler.mListener.onInitFinish(101);
		assertEquals(Arrays.asList("1 false"), calls);

		PixyLinkX.purchaseWithTag("30000828");
		// OK on the init-failed dialog reports "1 false" once more and never orders the pay code.
		AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);

		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("1 false", "1 false"), calls);
	}

	@Test
	public void reInitAfterAFailedInitInitsWithoutOrderingSoTheNextBuyOrders() {
		handler.mListener.onInitFinish(101);

		// Re-init after a failure adds no report; the buy that follows reaching the order shows
		// init now counts as done.
		PixyLinkX.reInitPurchase(0);
		assertEquals(Arrays.asList("1 false"), calls);

		PixyLinkX.purchaseWithTag("30000828");
		assertEquals(Arrays.asList("1 false", "30000828 false"), calls);
	}

	@Test
	public void reInitAfterASuccessfulInitDoesNothing() {
		List<String> answered = new ArrayList<>();
		// Every call on the listener is recorded by name, so an empty list proves reInit started
		// no init at all.
		handler.mListener = (OnPurchaseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {OnPurchaseListener.class}, (proxy, method, args) -> answered.add(method.getName()));

		PixyLinkX.reInitPurchase(0);

		assertEquals(new ArrayList<String>(), answered);
	}

	@Test
	public void exitDialogCancelKeepsTheActivityAndConfirmFinishesIt() {
		PixyLinkX.keyBackPressed(0);
		// Cancel only dismisses, so a second back press is needed to open the dialog again before
		// confirming.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(controller.get().isFinishing());

		PixyLinkX.keyBackPressed(0);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void noticesShowADialogThatOkCloses() {
		// Both notice codes must open a dialog whose OK button closes it.
		for (int notice : new int[] {PurchaseHandleMM.NOT_INTERNET, PurchaseHandleMM.BILL_FINISH}) {
			handler.handleMessage(notice);
			assertFalse(click(DialogInterface.BUTTON_POSITIVE).isShowing());
		}
	}
}
