package com.zenlalio.android.gamecenter.bll;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for InstallButtonController. The package lookup and the launch, or else the
 * download, run on the controller's executor.
 */
class ProgressActionTask implements View.OnClickListener
{

	final InstallButtonController controller;

	ProgressActionTask(InstallButtonController pma)
	{
		super();
		controller = pma;
	}

	@Override
	public void onClick(View v)
	{
		controller.executor.execute(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					Intent launch = controller.context.getPackageManager().getLaunchIntentForPackage(controller.asset.packageName);
					if (launch != null)
					{
						// Needed when starting an activity from a non-activity context.
						launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						controller.context.startActivity(launch);
					}
					else
					{
						controller.reportAsset(controller.asset);
					}
				}
				catch (Exception e)
				{
				}
			}
		});
	}
}
