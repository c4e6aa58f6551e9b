package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Posted task whose run does nothing; it only keeps the adapter reference.
 */
class AdapterForRob$4 implements Runnable
{
	final RobListAdapter adapter;
	
	AdapterForRob$4(RobListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run() {}
}
