/*
 * Tests the top-up dialog against a GameServer on a free loopback port. The server starts once for
 * the class; before each test the port is pointed at it, six packs go in the store and the
 * launcher starts, opening a new connection and applying the config it sends. Tests then set
 * BemConfig fields directly to reach each branch and read results from views, toasts, the shadow
 * SmsManager and the server's log.
 */
package com.k2.vmg.trachanh.dialog;

import static com.k2.vmg.trachanh.StartApp.html;
import static com.k2.vmg.trachanh.StartApp.launch;
import static com.k2.vmg.trachanh.StartApp.open;
import static com.k2.vmg.trachanh.StartApp.playStore;
import static com.k2.vmg.trachanh.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.activity.MainActivity;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.views.IapView;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralritor.beme.gamebai.R;

@RunWith(RobolectricTestRunner.class)
public class DialogNapTienTest {
	static GameServer server;
	MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back with port().
		server = new GameServer(0);
	}

	@Before
	public void start() {
		// Must precede launch, since MainActivity.onCreate connects to BemConfig.port.
		BemConfig.port = server.port();
		playStore(6);
		activity = launch();
	}

	static boolean shown(Dialog dialog, int id) {
		// Checks only the view's own visibility, not its parents', unlike isShown.
		return dialog.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The server's log of top-ups, as the Log tab of a newly opened dialog shows it. */
	String log(String expected) {
		// Each call opens a new dialog and waits until htmlLognap holds the expected entry, since
		// the top-up and the log reply travel over the socket after the click.
		DialogNapTien dialog = open(activity);
		waitFor(() -> BemConfig.htmlLognap.contains(expected));
		dialog.findViewById(R.id.btn_lognap).performClick();
		return html(dialog.findViewById(R.id.tv_lognap));
	}

	@Test
	public void startOpensDialogOnCardTabWithServerConfig() {
		DialogNapTien dialog = open(activity);
		assertTrue(dialog.isShowing());
		// The card grid is expected to start with 4 tiles under the server's config.
		assertEquals(4, ((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount());
		for (int tab : new int[] { R.id.btn_card, R.id.btn_sms, R.id.btn_tygia, R.id.btn_iap, R.id.btn_lognap }) {
			assertTrue(shown(dialog, tab));
		}
		dialog.findViewById(R.id.btn_tygia).performClick();
		assertTrue(html(dialog.findViewById(R.id.tv_tygia)).startsWith("<b>Tỷ giá</b>"));
		assertFalse(shown(dialog, R.id.gridview));
	}

	@Test
	public void configHidesTabs() {
		// With no SMS syntaxes, an empty disableGames and kmBit at -1, the SMS and log tabs are
		// expected hidden and the card grid one tile shorter, 3 instead of 4.
		BemConfig.lstHighSms.clear();
		BemContext.instance.disableGames.clear();
		BemConfig.kmBit = -1;
		DialogNapTien dialog = open(activity);
		assertFalse(shown(dialog, R.id.btn_sms));
		assertFalse(shown(dialog, R.id.btn_lognap));
		assertEquals(3, ((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount());

		// With all three carriers at -1 the card and rate tabs are expected hidden and the pack
		// layout shown.
		BemConfig.kmViettel = BemConfig.kmVina = BemConfig.kmMobi = -1;
		dialog = open(activity);
		assertFalse(shown(dialog, R.id.btn_card));
		assertFalse(shown(dialog, R.id.btn_tygia));
		assertTrue(shown(dialog, R.id.layout_iap));

		// One carrier back while checkIAP is false still leaves the card tab expected hidden.
		BemConfig.kmViettel = 0;
		BemConfig.checkIAP = false;
		dialog = open(activity);
		assertFalse(shown(dialog, R.id.btn_card));
		assertTrue(shown(dialog, R.id.layout_iap));
	}

	@Test
	public void cardTopUpReachesServerAndLog() {
		DialogNapTien dialog = open(activity);
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		// The tap on position 1, the second tile, is expected to open the Vinaphone card form and
		// close the main dialog.
		Dialog card = ShadowDialog.getLatestDialog();
		assertFalse(dialog.isShowing());
		assertEquals("Thẻ Vinaphone", ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText("111222333");
		// View 1001 with the serial still empty is expected to toast and keep the form open.
		card.findViewById(1001).performClick();
		assertEquals("Số thẻ và số seri không được trống!", ShadowToast.getTextOfLatestToast());
		assertTrue(card.isShowing());
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText("SR01");
		card.findViewById(1001).performClick();
		assertFalse(card.isShowing());
		// The server records napTheCao's three fields as card, number and serial, so the entry
		// reads card VINA, number 111222333, serial SR01.
		assertTrue(log("Thẻ VINA: số 111222333, seri SR01").contains("Thẻ VINA: số 111222333, seri SR01"));
	}

	@Test
	public void carrierInMaintenanceShowsToast() {
		// With kmMobi at -1 the third tile is expected only to toast, leaving the main dialog
		// open.
		BemConfig.kmMobi = -1;
		DialogNapTien dialog = open(activity);
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		assertEquals("Kênh thanh toán Mobiphone đang bảo trì", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("Thẻ Viettel", ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		card.findViewById(1000).performClick();
		assertFalse(card.isShowing());
	}

	@Test
	public void bitCardTopUp() {
		DialogNapTien dialog = open(activity);
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
		Dialog bit = ShadowDialog.getLatestDialog();
		assertEquals(BemConfig.htmlTheBit, html(bit.findViewById(R.id.wv_bitcoin)));
		bit.findViewById(1006).performClick();
		assertFalse(bit.isShowing());

		dialog = open(activity);
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
		bit.findViewById(1005).performClick();
		assertFalse(bit.isShowing());
		Dialog card = ShadowDialog.getLatestDialog();
		// The card form that follows is expected titled for Bit, and its submission logged with
		// card BIT.
		assertEquals("Thẻ Bit", ((TextView) card.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText("999");
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText("B7");
		card.findViewById(1001).performClick();
		assertTrue(log("Thẻ BIT: số 999, seri B7").contains("Thẻ BIT: số 999, seri B7"));
	}

	@Test
	public void smsTopUp() {
		DialogNapTien dialog = open(activity);
		dialog.findViewById(R.id.btn_sms).performClick();
		GridView grid = dialog.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Without FEATURE_TELEPHONY the tile tap is expected to toast and send nothing.
		grid.performItemClick(null, 1, 1);
		assertEquals("Thiết bị của bạn không hỗ trợ gửi tin nhắn SMS, vui lòng sử dụng cú pháp để nạp tiền!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// getView builds a fresh tile for position 1; tapping its code text goes through the
		// adapter's listener, expected to show the alert asserted next.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_sms_syntax).performClick();
		assertEquals("Cú pháp", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// With telephony present the same tap is expected to text the code to its number and close
		// the dialog.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		grid.performItemClick(null, 1, 1);
		assertEquals("8685", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("NAP KOIN 8685", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertFalse(dialog.isShowing());
	}

	static IapView iap(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	@Test
	public void iapPacksShowPriceAndKoin() {
		DialogNapTien dialog = open(activity);
		dialog.findViewById(R.id.btn_iap).performClick();
		assertTrue(shown(dialog, R.id.iap6));
		// iap4 holds SKUS[3], pc6, whose title playStore sets from (3+1)*22 = 88, so "88.000 đ".
		assertEquals("88.000 đ", iap(dialog, R.id.iap4).tv_vnd.getText().toString());
		assertEquals("240.000", iap(dialog, R.id.iap4).tv_xu.getText().toString());
		assertEquals("200.000", iap(dialog, R.id.iap4).tv_old_xu.getText().toString());

		// With kmIap at 0 the koin text is expected as one amount followed by " Koin".
		BemConfig.kmIap = 0;
		dialog = open(activity);
		assertEquals("1.000.000 Koin", iap(dialog, R.id.iap6).tv_xu.getText().toString());

		playStore(5);
		dialog = open(activity);
		assertFalse(shown(dialog, R.id.iap1));

		// Clears in place the list BemConfig holds; with no rates the pack tab is expected hidden.
		BemConfig.tygiaIap.clear();
		dialog = open(activity);
		assertFalse(shown(dialog, R.id.btn_iap));
	}

	@Test
	public void buyIapPack() {
		BemConfig.kmIap = -1;
		DialogNapTien dialog = open(activity);
		dialog.findViewById(R.id.iap2).performClick();
		assertEquals("Kênh thanh toán Thẻ tín dụng đang bảo trì", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		BemConfig.kmIap = 0;
		open(activity).findViewById(R.id.iap2).performClick();
		// IabHelper answers unpaid while paid is false, so the purchase fails and the dialog is
		// expected to show an alert starting "Error: Error purchasing".
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));

		IabHelper.setPaid(true);
		open(activity).findViewById(R.id.iap4).performClick();
		// verify sends package, sku and token, which the server records as "IAP sku (package):
		// token", so iap4's pack pc6 appears with the app's package.
		assertTrue(log("IAP special.one.marketing.pc6").contains("IAP special.one.marketing.pc6 (ralritor.beme.gamebai): token "));
	}
}
