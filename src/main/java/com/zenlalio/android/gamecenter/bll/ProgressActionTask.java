package com.zenlalio.android.gamecenter.bll;

import android.view.View;

/**
 * Click handler for InstallButtonController. The action for the state the button shows
 * (InstallButtonClickActionTask) runs on the controller's executor.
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
		controller.executor.execute(new InstallButtonClickActionTask(this));
	}
}
