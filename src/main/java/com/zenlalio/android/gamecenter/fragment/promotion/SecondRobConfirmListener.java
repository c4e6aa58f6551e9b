/*
 * Runnable that keeps the RobListAdapter it was given; its run takes no action.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class SecondRobConfirmListener implements Runnable
{
	final RobListAdapter adapter;
	
	SecondRobConfirmListener(RobListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run() {}
}
