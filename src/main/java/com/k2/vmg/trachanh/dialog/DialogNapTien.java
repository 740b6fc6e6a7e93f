/*
 * Builds a tabbed top-up dialog whose tab buttons switch one content area between a grid (SMS
 * syntaxes or card types), two WebViews filled from HTML strings in BemConfig, and a panel of six
 * IapView purchase tiles. The constructor runs init, which wires the views, hides tabs by
 * BemConfig flags, fills the SMS and card lists, builds two secondary dialogs for card entry,
 * picks the first tab and starts billing setup. The billing inventory callback stores six product
 * titles in BemConfig.products and fills the purchase panel. A purchase runs launchPurchaseFlow, a
 * fresh inventory query, a consume and finally session.verify, with lastPurchasedItem and
 * lastTokenItem carrying the SKU and token between those callbacks.
 */
package com.k2.vmg.trachanh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.activity.itf.OnTextViewClickListener;
import com.k2.vmg.trachanh.adapter.SmsAdapter;
import com.k2.vmg.trachanh.adapter.ThecaoAdapter;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.object.TheCao;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.util.IabResult;
import com.k2.vmg.trachanh.util.Inventory;
import com.k2.vmg.trachanh.util.ProductInfo;
import com.k2.vmg.trachanh.util.Purchase;
import com.k2.vmg.trachanh.views.IapView;

import java.net.URLEncoder;
import java.util.ArrayList;

import ralritor.beme.gamebai.R;

public class DialogNapTien extends Dialog implements android.view.View.OnClickListener, OnTextViewClickListener{
	
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	Button btn_sms, btn_thecao, btn_tygia, btn_iap,btn_log_nap;
	
	private GridView gridview;
	private WebView tv_tygia,tv_log_nap;
	private LinearLayout layout_iap;
	ProgressBar loading;
	
	/**
	 * Secondary dialogs built once in init; onClick dismisses or shows them by the fixed ids
	 * 1000–1006 given to their buttons, so they must exist before any click arrives.
	 */
	private Dialog mDialogNapThe;
	private Dialog mDialogTyGia;
	private Dialog mDialogNapBitCoin;
	/**
	 * Request code handed to launchPurchaseFlow in iap to tag this dialog's purchase requests.
	 */
	static final int RC_REQUEST = 10001;
	SmsAdapter smsAdapter;
	ThecaoAdapter theAdapter;
	/**
	 * Carrier code sent with the card number and serial in case 1001; set to "VINA", "MOBI", "VTT"
	 * or "BIT" by the grid tap that opened the entry dialog, and still "" before any card tile is
	 * tapped.
	 */
	String currentCard = "";
	Context mContext;
	Activity mActivity;
	protected IabHelper mHelper;
	
	/**
	 * setContentView has to run before init, because init looks up every view with findViewById on
	 * this layout; iabHelper may be null, in which case init skips billing setup.
	 */
	public DialogNapTien(Context context, Activity act, int theme, IabHelper iabHelper) {
		super(context,theme);
		mContext = context;
		mActivity = act;
		mHelper = iabHelper;
		setContentView(R.layout.dialog_nap_tien3);
		
		init();
	}

	@Override
	public void onClick(View v) {
		// Handles both the tab buttons and the buttons inside the two secondary dialogs, whose ids
		// were replaced with 1000, 1001, 1005 and 1006; the currentTab checks stop a tap on the
		// open tab from rebuilding its adapter.
		switch (v.getId()) {
		case R.id.btn_card:
			if(currentTab != SHOW_CARD){
				show(SHOW_CARD);
			}
			break;
			
		case R.id.btn_sms:
			if(currentTab != SHOW_SMS){
				show(SHOW_SMS);
			}
			break;
			
		case R.id.btn_tygia:
			if(currentTab != SHOW_TYGIA){
				show(SHOW_TYGIA);
			}
			break;
			
		case R.id.btn_iap:
			if(currentTab != SHOW_IAP){
				show(SHOW_IAP);
			}
			break;
			
		case R.id.btn_lognap:
			if(currentTab != SHOW_LOGNAP){
				show(SHOW_LOGNAP);
			}
			break;
			
		case 1000:
			mDialogNapThe.dismiss();
			break;
			
		case 1001:
			String num = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_number)).getText().toString();
			String ser = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_seri)).getText().toString();
			// Both fields must be non-empty; otherwise a toast is shown and the entry dialog stays
			// open so the user can correct it.
			if(num.equals("") || ser.equals("")){
				Toast.makeText(mContext, "Số thẻ và số seri không được trống!", 3000).show();
			}else{
				// The card type comes from currentCard, chosen earlier by the grid tap, not from
				// anything in this dialog.
				BemContext.instance.session.napTheCao(currentCard, num, ser);
				mDialogNapThe.dismiss();
			}
			break;
			
		// The bit dialog's top-up button reuses the shared card-entry dialog with a new title, so
		// the later submit (1001) sends currentCard, which the grid tap already set to "BIT".
		case 1005:
			mDialogNapBitCoin.dismiss();
			((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Bit");
			mDialogNapThe.show();
			break;
			
		case 1006:
			mDialogNapBitCoin.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Tab ids compared against currentTab; only their distinctness matters, not their order.
	 */
	final int SHOW_SMS = 1;
	final int SHOW_CARD = 2;
	final int SHOW_IAP = 4;
	final int SHOW_TYGIA = 3;
	final int SHOW_LOGNAP = 5;
	/**
	 * Starts on the card tab, the same tab init shows first.
	 */
	int currentTab = SHOW_CARD;
	/**
	 * Order matters: views are looked up and tabs hidden first, the lists and dialogs are built
	 * before show() needs them, and billing setup comes last so its callback finds the IapView
	 * tiles already wired.
	 */
	protected void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		tv_tygia = (WebView) findViewById(R.id.tv_tygia);
		tv_tygia.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType exists only from API 11 upward, hence the version check.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		tv_tygia.setLayerType(WebView.LAYER_TYPE_SOFTWARE,  null);
		tv_tygia.setVisibility(View.GONE);
		
		tv_log_nap = (WebView) findViewById(R.id.tv_lognap);
		tv_log_nap.setBackgroundColor(Color.TRANSPARENT);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			tv_log_nap.setLayerType(WebView.LAYER_TYPE_SOFTWARE,  null);
			tv_log_nap.setVisibility(View.GONE);
		
		btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);
		
		btn_thecao = (Button) findViewById(R.id.btn_card);
		btn_thecao.setOnClickListener(this);
		
		btn_tygia = (Button) findViewById(R.id.btn_tygia);
		btn_tygia.setOnClickListener(this);
	
		btn_iap = (Button) findViewById(R.id.btn_iap);
		btn_iap.setOnClickListener(this);
		
		btn_log_nap = (Button) findViewById(R.id.btn_lognap);
		btn_log_nap.setOnClickListener(this);
		btn_log_nap.setVisibility(View.GONE);
		// A "lognap" entry anywhere in disableGames reveals the log tab and sets
		// BemConfig.isLogNap, which initLogNap reads later in this method.
		for(int i=0;i<BemContext.instance.disableGames.size();i++){
			if(BemContext.instance.disableGames.get(i).equals("lognap")){
				btn_log_nap.setVisibility(View.VISIBLE);
				BemConfig.isLogNap = true;
			}
		}
		
		// When all three carrier values are -1 the card, rate and log tabs are hidden; the same
		// condition below switches the starting tab to IAP so a hidden tab is not left selected.
		if(BemConfig.kmViettel ==  -1 && BemConfig.kmMobi == -1 && BemConfig.kmVina == -1){
			btn_log_nap.setVisibility(View.GONE);
			btn_thecao.setVisibility(View.GONE);
			btn_tygia.setVisibility(View.GONE);
		}
		
		if (!BemConfig.checkIAP) {
			btn_log_nap.setVisibility(View.GONE);
			btn_thecao.setVisibility(View.GONE);
			btn_tygia.setVisibility(View.GONE);
		}
	
		layout_iap = (LinearLayout) findViewById(R.id.layout_iap);
		
		// Each tile gets a type 0–5 and the shared iapOnClick, which maps the view id to a SKU.
		iap1 = (IapView) findViewById(R.id.iap1);
		iap1.setOnClickListener(iapOnClick);
		iap1.setType(0);
		
		iap2 = (IapView) findViewById(R.id.iap2);
		iap2.setOnClickListener(iapOnClick);
		iap2.setType(1);
		
		
		iap3 = (IapView) findViewById(R.id.iap3);
		iap3.setOnClickListener(iapOnClick);
		iap3.setType(2);
		

		iap4 = (IapView) findViewById(R.id.iap4);
		iap4.setOnClickListener(iapOnClick);
		iap4.setType(3);
		
		iap5 = (IapView) findViewById(R.id.iap5);
		iap5.setOnClickListener(iapOnClick);
		iap5.setType(4);
		
		
		iap6 = (IapView) findViewById(R.id.iap6);
		iap6.setOnClickListener(iapOnClick);
		iap6.setType(5);
		
		loading =(ProgressBar) findViewById(R.id.loading);
		// initSms and initCard fill lstSms and lstThecao before show() hands them to adapters;
		// show() also installs the grid click listener.
		initDialogNap();
		initSms();
		initCard();
		initDialogNapBitCoin();
		initLogNap();
		show(SHOW_CARD);
		// Overrides the starting tab with IAP when card payments are all unavailable or checkIAP
		// is false, matching the tab hiding above.
		if(BemConfig.kmViettel == -1 && BemConfig.kmMobi == -1 && BemConfig.kmVina == -1){
			show(SHOW_IAP);
		}
		
		if (!BemConfig.checkIAP) {
			show(SHOW_IAP);
		}
		
		//-----------------------------------
		if(mHelper != null)
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// A failed setup is only logged; the inventory query below is attempted whatever
				// the result.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d("ERROR", "Problem setting up In-app Billing: " + result);
				}
				System.out.println("success " + result.isSuccess());
				// Six SKUs to fetch details for; the callback looks each up by name, so list order
				// has no effect.
				ArrayList additionalSkuList = new ArrayList();
				additionalSkuList.add("special.one.marketing.pc1");
				additionalSkuList.add("special.one.marketing.pc2");
				additionalSkuList.add("special.one.marketing.pc3");
				additionalSkuList.add("special.one.marketing.pc6");
				additionalSkuList.add("special.one.marketing.pc4");
				additionalSkuList.add("special.one.marketing.pc5");
				if(mQueryFinishedListener!= null)
					mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
			}
		});
	}
	
	/**
	 * Rebuilds BemConfig.products from the queried inventory, adding a ProductInfo only for SKUs
	 * whose details and title are both non-null, then calls initIap to show them.
	 */
	public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try{
			// If inventory is null this line throws, and the catch at the end swallows it, leaving
			// products and the panel unchanged.
			System.out.println("-------------- load products="+result.isSuccess()+"|special.one.marketing.pc1|"+inventory.getSkuDetails("special.one.marketing.pc1"));
			if (result.isFailure()) {
				return;
			} else {
				// Replaced rather than appended, so a repeat query never duplicates entries; if
				// any SKU is missing the list ends with fewer than six and initIap hides the
				// tiles.
				BemConfig.products = new ArrayList<ProductInfo>();
				//SKU 1
				if(inventory.getSkuDetails("special.one.marketing.pc1") != null){
					System.out.println("--------------SKU 1");
					String vnd = inventory.getSkuDetails("special.one.marketing.pc1").getTitle();
					if(vnd!=null){
					ProductInfo i = new ProductInfo("special.one.marketing.pc1", "", vnd);
					BemConfig.products.add(i);
					}
				}
				
				
				//SKU2
				System.out.println("-------------- load products="+result.isSuccess()+"|special.one.marketing.pc2|"+inventory.getSkuDetails("special.one.marketing.pc2"));
				if(inventory.getSkuDetails("special.one.marketing.pc2") != null){
					String vnd2 = inventory.getSkuDetails("special.one.marketing.pc2").getTitle();
					if(vnd2!=null){
					ProductInfo j = new ProductInfo("special.one.marketing.pc2", "", vnd2);
					BemConfig.products.add(j);
					}
				}
				
				//SKU3
				if(inventory.getSkuDetails("special.one.marketing.pc3") != null){
					String vnd3 = inventory.getSkuDetails("special.one.marketing.pc3").getTitle();
					if(vnd3!=null){
					ProductInfo j = new ProductInfo("special.one.marketing.pc3", "", vnd3);
					BemConfig.products.add(j);
					}
				}
				
				//SKU4
				if(inventory.getSkuDetails("special.one.marketing.pc4") != null){
					String vnd4 = inventory.getSkuDetails("special.one.marketing.pc4").getTitle();
					if(vnd4!=null){
					ProductInfo j = new ProductInfo("special.one.marketing.pc4", "", vnd4);
					BemConfig.products.add(j);
					}
				}
				
				//SKU5
				if(inventory.getSkuDetails("special.one.marketing.pc5") != null){
					String vnd5 = inventory.getSkuDetails("special.one.marketing.pc5").getTitle();
					if(vnd5!=null){
					ProductInfo j = new ProductInfo("special.one.marketing.pc5", "", vnd5);
					BemConfig.products.add(j);
					}
				}
				
				//SKU6
				if(inventory.getSkuDetails("special.one.marketing.pc6") != null){
					String vnd6 = inventory.getSkuDetails("special.one.marketing.pc6").getTitle();
					if(vnd6!=null){
					ProductInfo j = new ProductInfo("special.one.marketing.pc6", "", vnd6);
					BemConfig.products.add(j);
					}
				}
				for(int i=0;i<BemConfig.products.size();i++){
					System.out.println("-------"+BemConfig.products.get(i).id+"-"+BemConfig.products.get(i).price);
				}
				
				//------------- IAP VIEW --------------
				
				initIap();
			}
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Linear search of BemConfig.products by id, returning the stored price field, or null when
	 * the SKU was not loaded.
	 */
	private String getText(String sku) {
		for(int i=0;i<BemConfig.products.size();i++){
			if(BemConfig.products.get(i).id.equals(sku)){
				return BemConfig.products.get(i).price;
			}
		}
		return null;
	}
	IapView iap1;
	IapView iap2;
	IapView iap3;
	IapView iap4;
	IapView iap5;
	IapView iap6;
	/**
	 * Needs a non-empty tygiaIap; the tiles are filled only when both products and tygiaIap hold
	 * exactly six entries. Example: five products and six rates hide all six tiles but keep the
	 * tab button; an empty tygiaIap hides the IAP tab button instead.
	 */
	private void initIap() {
		if (BemConfig.tygiaIap.size() > 0) {
			if (BemConfig.products != null && BemConfig.products.size() == 6 && BemConfig.tygiaIap.size() == 6) {
				
				loading.setVisibility(View.GONE);
				iap1.setVisibility(View.VISIBLE);
				iap2.setVisibility(View.VISIBLE);
				iap3.setVisibility(View.VISIBLE);
				iap4.setVisibility(View.VISIBLE);
				iap5.setVisibility(View.VISIBLE);
				iap6.setVisibility(View.VISIBLE);
				// Tile order differs from SKU numbering: tiles 4, 5, 6 show pc6, pc4, pc5, the
				// same mapping iapOnClick uses, while rate index i always goes to tile i+1 (tile 4
				// gets pc6's title with tygiaIap.get(3)).
				iap1.tv_vnd.setText(getText("special.one.marketing.pc1"));
				iap2.tv_vnd.setText(getText("special.one.marketing.pc2"));
				iap3.tv_vnd.setText(getText("special.one.marketing.pc3"));
				iap4.tv_vnd.setText(getText("special.one.marketing.pc6"));
				iap5.tv_vnd.setText(getText("special.one.marketing.pc4"));
				iap6.tv_vnd.setText(getText("special.one.marketing.pc5"));
				// When kmIap is 1 the promotional amount goes in tv_xu and the regular one in
				// tv_old_xu, but only if tygiaIapKm has six entries; otherwise the amount texts
				// are left as they were.
				if (BemConfig.kmIap == 1) {
					if( BemConfig.tygiaIapKm != null && BemConfig.tygiaIapKm.size() == 6){
					iap1.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(0)));
					iap2.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(1)));
					iap3.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(2)));
					iap4.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(3)));
					iap5.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(4)));
					iap6.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIapKm
							.get(5)));
					iap1.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(0)));
					iap2.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(1)));
					iap3.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(2)));
					iap4.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(3)));
					iap5.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(4)));
					iap6.tv_old_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(5)));
					
					}
				} else {
					iap1.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(0))
							+ " Koin");
					iap2.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(1))
							+ " Koin");
					iap3.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(2))
							+ " Koin");
					iap4.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(3))
							+ " Koin");
					iap5.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(4))
							+ " Koin");
					iap6.tv_xu.setText(Util.formatCurrencyIap(BemConfig.tygiaIap.get(5))
							+ " Koin");
				}

			} else {
				// khong du size
				iap1.setVisibility(View.GONE);
				iap2.setVisibility(View.GONE);
				iap3.setVisibility(View.GONE);
				iap4.setVisibility(View.GONE);
				iap5.setVisibility(View.GONE);
				iap6.setVisibility(View.GONE);
			}
		} else {
			// khong du data
			btn_iap.setVisibility(View.GONE);
		}
	}

	/**
	 * Full-screen translucent entry dialog; its close and submit buttons are renumbered to 1000
	 * and 1001 so onClick can tell them apart from this dialog's own buttons.
	 */
	private void initDialogNap() {
		mDialogNapThe = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);
		ImageButton close = (ImageButton) mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close);
		close.setId(1000);
		close.setOnClickListener(this);
		Button nap = (Button) mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap);
		nap.setId(1001);
		nap.setOnClickListener(this);
	}
	
	/**
	 * Same pattern for the bit dialog: close becomes 1006 and its top-up button 1005, both handled
	 * in onClick.
	 */
	private void initDialogNapBitCoin() {
		mDialogNapBitCoin = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapBitCoin.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapBitCoin.setContentView(R.layout.dialog_nap_bitcoin);
		ImageButton close = (ImageButton) mDialogNapBitCoin.findViewById(R.id.dialog_nap_the_btn_close);
		close.setId(1006);
		close.setOnClickListener(this);
		WebView web = (WebView)mDialogNapBitCoin.findViewById(R.id.wv_bitcoin);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			web.setLayerType(WebView.LAYER_TYPE_SOFTWARE,  null);
			web.getSettings().setDefaultTextEncodingName("utf-8");
			// loadData treats its data as percent-encoded, so the HTML is URL-encoded to keep
			// characters such as '#' and '%' literal; encode turns spaces into '+', which are put
			// back as spaces. Example: "a b#" becomes "a+b%23", then "a b%23". The HTML is read
			// once here, when the dialog is built.
			web.loadData(URLEncoder.encode(BemConfig.htmlTheBit).replaceAll("\\+", " "), "text/html; charset=UTF-8", null);
		Button nap_Bitcoin = (Button) mDialogNapBitCoin.findViewById(R.id.napBitcoin);
		nap_Bitcoin.setId(1005);
		nap_Bitcoin.setOnClickListener(this);
	}
	
	/**
	 * Installs a fresh listener each time show() runs; it reads currentTab at tap time, and
	 * position i indexes the array of whichever adapter that tab installed.
	 */
	private void initActionGrid(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long l) {
				switch (currentTab) {
				case SHOW_SMS:
					// Sending is tried only on devices reporting telephony; the dialog closes
					// after the send, while without telephony a toast is shown and it stays open.
					boolean hasTelephony = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
					if (hasTelephony) {
						if(smsAdapter!=null){
							SMSSender.sendSMS(smsAdapter.getMyArray().get(i).serviceNumber, smsAdapter.getMyArray().get(i).serviceCode,mContext);
						}
						dismiss();
					}else{
						Toast.makeText(mContext,"Thiết bị của bạn không hỗ trợ gửi tin nhắn SMS, vui lòng sử dụng cú pháp để nạp tiền!",Toast.LENGTH_LONG).show();
					}
					
					break;
					
				case SHOW_CARD:
					// tc.id is one of the THE_* constants from initCard; a carrier value of -1
					// shows a toast and keeps this dialog open, otherwise the entry dialog opens
					// titled for that carrier and this one closes. currentCard is set before that
					// check either way.
					TheCao tc = theAdapter.getMyArray().get(i);
					switch (tc.id) {
					case THE_VINA:
						currentCard = "VINA";
						if(BemConfig.kmVina == -1){
							Toast.makeText(mContext, "Kênh thanh toán Vinaphone đang bảo trì", 3000).show();
						}else{
							((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Vinaphone");
							mDialogNapThe.show();
							dismiss();
						}
						break;
						
					case THE_MOBI:
						currentCard = "MOBI";
						if(BemConfig.kmMobi == -1){
							Toast.makeText(mContext, "Kênh thanh toán Mobiphone đang bảo trì", 3000).show();
						}else{
							((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Mobifone");
							mDialogNapThe.show();
							dismiss();
						}
						break;
					case THE_VIETTEL:
						currentCard = "VTT";
						if(BemConfig.kmViettel == -1){
							Toast.makeText(mContext, "Kênh thanh toán Viettel đang bảo trì", 3000).show();
						}else{
							((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Viettel");
							mDialogNapThe.show();
							dismiss();
						}
						break;
					case THE_BIT:
						currentCard = "BIT";
						if(BemConfig.kmBit == -1){
							Toast.makeText(mContext, "Kênh thanh toán Bit đang bảo trì", 3000).show();
						}else{
							// The bit card opens its own info dialog first; its top-up button then
							// leads on to the shared entry dialog.
							mDialogNapBitCoin.show();
							dismiss();
						}
						break;
					default:
						break;
					}
					break;
					
				default:
					break;
				}
			}

			
		});
	}
	
	/**
	 * Resets every tab button to its unselected background, then highlights the chosen one and
	 * shows only its content view. Adapters are rebuilt on every call from lstSms or lstThecao.
	 */
	protected void show(int type) {
		
		loading.setVisibility(View.GONE);
		btn_sms.setBackgroundResource(R.drawable.btn_mid1);
		btn_iap.setBackgroundResource(R.drawable.btn_mid1);
		btn_thecao.setBackgroundResource(R.drawable.btn_l1);
		btn_tygia.setBackgroundResource(R.drawable.btn_mid1);
		btn_log_nap.setBackgroundResource(R.drawable.btn_r1);
		currentTab = type;
		switch (type) {
		case SHOW_SMS:
			btn_sms.setBackgroundResource(R.drawable.btn_mid2);
			btn_sms.setTextColor(Color.WHITE);
			gridview.setVisibility(View.VISIBLE);
			tv_tygia.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
			smsAdapter = new SmsAdapter(mContext);
			smsAdapter.setListener(this);
			smsAdapter.setMyArray(lstSms);
			gridview.setAdapter(smsAdapter);
			smsAdapter.notifyDataSetChanged();
			break;

		case SHOW_CARD:
			btn_thecao.setBackgroundResource(R.drawable.btn_l2);
			btn_thecao.setTextColor(Color.WHITE);
			gridview.setVisibility(View.VISIBLE);
			tv_tygia.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			theAdapter = new ThecaoAdapter(mContext);
			theAdapter.setMyArray(lstThecao);
			gridview.setAdapter(theAdapter);
			theAdapter.notifyDataSetChanged();
			break;
			
		case SHOW_TYGIA:
			btn_tygia.setBackgroundResource(R.drawable.btn_mid2);
			btn_tygia.setTextColor(Color.WHITE);
			gridview.setVisibility(View.GONE);
			tv_tygia.setVisibility(View.VISIBLE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.GONE);
			tv_tygia.getSettings().setDefaultTextEncodingName("utf-8");
			tv_tygia.loadData(URLEncoder.encode(BemConfig.htmlTygia).replaceAll("\\+", " "), "text/html; charset=UTF-8", null);
			break;
		case SHOW_IAP:
			btn_iap.setBackgroundResource(R.drawable.btn_mid2);
			btn_iap.setTextColor(Color.WHITE);
			gridview.setVisibility(View.GONE);
			tv_tygia.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.GONE);
			layout_iap.setVisibility(View.VISIBLE);
			// The spinner shows only while no products have loaded; initIap hides it once six
			// products are ready.
			if(BemConfig.products == null || BemConfig.products.size() == 0){
				loading.setVisibility(View.VISIBLE);
			}
			break;
		case SHOW_LOGNAP:
			btn_log_nap.setBackgroundResource(R.drawable.btn_r2);
			btn_log_nap.setTextColor(Color.WHITE);
			gridview.setVisibility(View.GONE);
			tv_tygia.setVisibility(View.GONE);
			tv_log_nap.setVisibility(View.VISIBLE);
			layout_iap.setVisibility(View.GONE);
			tv_log_nap.getSettings().setDefaultTextEncodingName("utf-8");
			tv_log_nap.loadData(URLEncoder.encode(BemConfig.htmlLognap).replaceAll("\\+", " "), "text/html; charset=UTF-8", null);
			break;

		default:
			break;
		}
		// Re-registers the grid listener at the end of each switch, replacing the previous one.
		initActionGrid();
	}

	ArrayList<SmsSyntax> lstSms = new ArrayList<SmsSyntax>();
	/**
	 * Copies BemConfig.lstHighSms into lstSms; with no entries the SMS tab is hidden. Each call
	 * appends, so it is meant to run once, from init.
	 */
	private void initSms() {
		if (BemConfig.lstHighSms.size() > 0) {
			for (int i=0;i<BemConfig.lstHighSms.size();i++) {
				lstSms.add(BemConfig.lstHighSms.get(i));
			}
		} else {
			btn_sms.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Requests the log data from the session only when init's disableGames scan set
	 * BemConfig.isLogNap; within this code that flag is only ever set to true.
	 */
	private void initLogNap() {
		if(BemConfig.isLogNap){
			BemContext.instance.session.sendLogNap();
		}
		
	}
	
	/**
	 * Card ids matched by tc.id in the grid listener.
	 */
	final int THE_VINA = 1;
	final int THE_MOBI = 2;
	final int THE_VIETTEL = 3;
	final int THE_BIT = 4;
	ArrayList<TheCao> lstThecao = new ArrayList<TheCao>();
	/**
	 * The three carrier tiles are always listed, in this order, even when their value is -1 (a tap
	 * then only shows a toast); the bit tile is added only when kmBit is zero or more.
	 */
	private void initCard() {
		TheCao tc3 = new TheCao(THE_VIETTEL, R.drawable.nap_viettel, BemConfig.kmViettel);
		lstThecao.add(tc3);
		TheCao tc1 = new TheCao(THE_VINA, R.drawable.nap_vina, BemConfig.kmVina);
		lstThecao.add(tc1);
		TheCao tc2 = new TheCao(THE_MOBI, R.drawable.nap_mobi, BemConfig.kmMobi);
		lstThecao.add(tc2);
		
		if(BemConfig.kmBit >= 0){
			TheCao tc5 = new TheCao(THE_BIT, R.drawable.nap_bit, BemConfig.kmBit);
			lstThecao.add(tc5);
		}
	}

	/**
	 * Content is already set in the constructor, so nothing else happens here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTextViewClickListener(int position) {
		SmsSyntax sms = smsAdapter.getMyArray().get(position);
		String str = "<div style=\"margin: 0px auto;\"><span style=\"font-color: red\">"+sms.serviceCode+" </span><br>gửi "+sms.serviceNumber+"</div>";
		((BaseActivity)mContext).showPopupMessage("Cú pháp", str, true);
	}
	
	/**
	 * Written by consumeItem and read by the inventory and consume callbacks; a second purchase
	 * before the first chain ends overwrites them.
	 */
	public String lastPurchasedItem = "";
	public String lastTokenItem = "";
	/**
	 * Starts the purchase flow with a fixed developer payload and RC_REQUEST; mHelper must be
	 * non-null here.
	 */
	private void iap(String sku) {
		System.out.println("--------- iap"+sku+"|");
		String payload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
		mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    // Checks run in order (helper gone, failed result, payload check), each ending in
	    // buyfailed; only a purchase passing all three moves on to consumption.
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d("IAP", "Purchase finished: " + result + ", purchase: " + purchase);

	        // if we were disposed of in the meantime, quit.
	        if (mHelper == null) {
	        	buyfailed();
	        	return;
	        }

	        if (result.isFailure()) {
	            complain("Error purchasing: " + result);
	            buyfailed();
	            return;
	        }
	        if (!verifyDeveloperPayload(purchase)) {
	            complain("Error purchasing. Authenticity verification failed.");
	            buyfailed();
	            return;
	        }
	        Log.d(TAG, "Purchase successful.");
	        System.out.println("-------TOKEN = " + purchase.getToken());  
	        // Hands over the SKU and token, which consumeItem stores for the callbacks that
	        // follow.
	        consumeItem(purchase.getSku(), purchase.getToken());
	        Log.d(TAG, "Purchase is gas. Starting gas consumption.");
	    }
	};
	
	/**
	 * consumeAsync needs the Purchase object, so the SKU and token are stored and the inventory is
	 * queried again to fetch it.
	 */
	public void consumeItem(String sku, String token) {
	    lastPurchasedItem = sku;
	    lastTokenItem = token;
	    mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
             = new IabHelper.QueryInventoryFinishedListener() {
         public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
             if (!result.isFailure()) {
                 // Looks the purchase up by lastPurchasedItem; if the query fails the chain stops
                 // here and verify is never called.
                 mHelper.consumeAsync(inventory.getPurchase(lastPurchasedItem),
                         mConsumeFinishedListener);
             }
         }
     };
	
     IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
             new IabHelper.OnConsumeFinishedListener() {
         // Calls verify with the package name and the stored SKU and token whatever the consume
         // result was.
         public void onConsumeFinished(Purchase purchase, IabResult result) {
        	 System.out.println("----------consumed");
        	 BemContext.instance.session.verify(mActivity.getPackageName(), lastPurchasedItem, lastTokenItem);
        	 
         }
     };
     
     /**
      * Only prints a line; the purchase callback calls it on every failure path.
      */
     protected void buyfailed() {
		System.out.println("buy failed");
		
	}

	boolean verifyDeveloperPayload(Purchase p) {
	    p.getDeveloperPayload();

	    return true;
	}
	String TAG = "Test";
    /**
     * Logs at error level and then shows the same message to the user in an alert.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Builds a single-button alert on mContext; the OK button has no listener and simply closes
     * it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    
    
    /**
     * Maps each tile's view id to its SKU with the same order initIap uses for the titles (iap4
     * buys pc6, iap5 pc4, iap6 pc5). A kmIap of -1 shows a toast instead of buying, and the dialog
     * closes in both cases.
     */
    View.OnClickListener iapOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iap1:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc1");
				}
				dismiss();
				break;
				
			case R.id.iap2:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc2");
				}
				dismiss();
				break;
				
			case R.id.iap3:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc3");
				}
				dismiss();
				break;
				
				
			case R.id.iap4:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc6");
				}
				dismiss();
				break;
				
			case R.id.iap5:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc4");
				}
				dismiss();
				break;
				
			case R.id.iap6:
				if(BemConfig.kmIap == -1){
					Toast.makeText(mContext, "Kênh thanh toán Thẻ tín dụng đang bảo trì", 3000).show();
				}else{
					iap("special.one.marketing.pc5");
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};

}
