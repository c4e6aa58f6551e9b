/*
 * Runnable that keeps the RobListAdapter it was given; its run takes no action.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class RobNumberDismissListener implements Runnable
{
	final RobListAdapter adapter;
	
	RobNumberDismissListener(RobListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run() {}
}
