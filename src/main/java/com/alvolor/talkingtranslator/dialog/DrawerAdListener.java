package com.alvolor.talkingtranslator.dialog;

import android.view.View;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

/**
 * Listener for the drawer's CPI ad: dismisses the dialog on click and hides the CPI container on failure.
 */
public class DrawerAdListener extends FineADListener.SimpleFineADListener {

	public final DrawerDialog owner;
	public final FineADData data;

	public DrawerAdListener(DrawerDialog owner, FineADData data) {
		this.owner = owner;
		this.data = data;
	}
	@Override
	public void onADShow() {}
	
	@Override
	public void onADClicked() {
		// Closes the drawer once the ad is tapped.
		owner.dismiss();
	}
	
	@Override
	public void onADFailed(FineADError error) {
		// Hides the CPI container the same way the inline listener in DrawerDialog does.
		owner.binding.rlDrawerCpiContainer.setVisibility(View.GONE);
	}
}
