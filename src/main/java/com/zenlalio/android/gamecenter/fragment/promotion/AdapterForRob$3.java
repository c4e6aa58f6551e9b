package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Posted task whose run does nothing; it only keeps the adapter reference.
 */
class AdapterForRob$3 implements Runnable
{
	final RobListAdapter adapter;
	
	AdapterForRob$3(RobListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run() {}
}
