/*
 * Negative-button handler of the balance query dialog; it only cancels that dialog and sends no
 * request.
 */
package com.mivator.gpscaralarmg;

import android.content.DialogInterface;

class BalanceCancelListener implements DialogInterface.OnClickListener {
	
	final BalanceClickListener balance;
	
	BalanceCancelListener(BalanceClickListener balance) {
		this.balance = balance;
	}
	
	public void onClick(DialogInterface dialog,int id){
		//cancelling the dialog box
		dialog.cancel();
    }
}
