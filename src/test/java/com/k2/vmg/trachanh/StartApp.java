/*
 * Drives the app end to end under Robolectric. playStore fills the billing catalogue, launch
 * builds MainActivity and runs the main looper until the server's config is applied, open taps the
 * launcher button and returns the dialog, and html reads back what a WebView was given; run walks
 * the tabs with these, and DialogNapTienTest reuses them.
 */
package com.k2.vmg.trachanh;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;

import com.k2.vmg.trachanh.activity.MainActivity;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.object.TheCao;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.util.SkuDetails;
import com.k2.vmg.trachanh.views.IapView;

import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralritor.beme.gamebai.R;

/**
 * Starts the app as its users do, under Robolectric (the host here), against the game-server stand-in
 * that the README starts: plays the store with six packs, opens the launcher activity, taps its button
 * and prints what each tab of the top-up dialog shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/** The packs in the order of the dialog's tiles, cheapest first. */
	public static final String[] SKUS = { "special.one.marketing.pc1", "special.one.marketing.pc2",
			"special.one.marketing.pc3", "special.one.marketing.pc6", "special.one.marketing.pc4",
			"special.one.marketing.pc5" };

	/**
	 * packs may be 0 to 6; pack i (from 0) gets SKUS[i] with a title of (i+1)*22 thousand, e.g.
	 * i=3 gives pc6 at "88.000 đ". The catalogue is cleared first, so a smaller count removes the
	 * rest.
	 */
	public static void playStore(int packs) {
		IabHelper.catalogue.clear();
		for (int i = 0; i < packs; i++) {
			IabHelper.catalogue.put(SKUS[i], new SkuDetails((i + 1) * 22 + ".000 đ"));
		}
	}

	/** The launcher activity, once the server's config has come (disableGames is its last line). */
	public static MainActivity launch() {
		// setup runs the activity through onCreate and onResume; the connection opens in the
		// background, so the config has not arrived yet.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Server lines only reach BemConfig when the main looper runs the posted apply calls,
		// which waitFor does; a config whose disableGames line is empty would time out here.
		waitFor(() -> !BemContext.instance.disableGames.isEmpty());
		return activity;
	}

	/**
	 * Taps the content view's first child, the button MainActivity set, and returns the newest
	 * dialog Robolectric saw shown, cast to DialogNapTien.
	 */
	public static DialogNapTien open(MainActivity activity) {
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		return (DialogNapTien) ShadowDialog.getLatestDialog();
	}

	public static void waitFor(BooleanSupplier done) {
		// Checks first, then on each round fails after 5 s, sleeps 10 ms and idles the main looper
		// so posted lines get applied.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); ShadowLooper.idleMainLooper()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String html(WebView web) {
		// Reads the data last passed to loadData and URL-decodes it as UTF-8, so a literal '+' in
		// it would come back as a space.
		return URLDecoder.decode(shadowOf(web).getLastLoadData().data, java.nio.charset.StandardCharsets.UTF_8);
	}

	@Test
	public void run() {
		playStore(6);
		DialogNapTien dialog = open(launch());
		for (int tab : new int[] { R.id.btn_card, R.id.btn_sms, R.id.btn_tygia, R.id.btn_iap, R.id.btn_lognap }) {
			Button button = dialog.findViewById(tab);
			System.out.println("== tab " + button.getText() + (button.isShown() ? "" : ": hidden"));
			if (!button.isShown()) continue;
			// htmlLognap is only filled by a server line, so wait for it before showing the log
			// tab.
			if (tab == R.id.btn_lognap) waitFor(() -> !BemConfig.htmlLognap.isEmpty());
			button.performClick();
			Adapter tiles = ((GridView) dialog.findViewById(R.id.gridview)).getAdapter();
			// Runs only for the card tab, printing each tile's drawable resource name.
			for (int i = 0; tab == R.id.btn_card && i < tiles.getCount(); i++) {
				System.out.println("tile " + dialog.getContext().getResources().getResourceEntryName(((TheCao) tiles.getItem(i)).drawable));
			}
			for (int i = 0; tab == R.id.btn_sms && i < tiles.getCount(); i++) {
				SmsSyntax sms = (SmsSyntax) tiles.getItem(i);
				System.out.println("tile " + sms.serviceCode + " gửi " + sms.serviceNumber);
			}
			if (tab == R.id.btn_tygia) System.out.println(html(dialog.findViewById(R.id.tv_tygia)));
			if (tab == R.id.btn_lognap) System.out.println(html(dialog.findViewById(R.id.tv_lognap)));
			for (int id : new int[] { R.id.iap1, R.id.iap2, R.id.iap3, R.id.iap4, R.id.iap5, R.id.iap6 }) {
				IapView iap = dialog.findViewById(id);
				if (iap.isShown()) System.out.println("pack " + iap.tv_vnd.getText() + ": " + iap.tv_xu.getText() + " (" + iap.tv_old_xu.getText() + ")");
			}
		}
	}
}
