package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Posted task whose run does nothing; it only keeps the adapter reference.
 */
class AdapterForRob$2 implements Runnable
{
	final RobListAdapter adapter;
	
	AdapterForRob$2(RobListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run() {}
}
