/*
 * Opens the score rule screen, ActivityScoreRule, when its view is clicked, starting it from the
 * person activity.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

class ScoreRuleClickListener implements View.OnClickListener {
		final ActivityPerson person;

		ScoreRuleClickListener(ActivityPerson person) {
			this.person = person;
		}

		public void onClick(View arg0) {
			// 点击积分获取规则
			Intent intent = new Intent();
			intent.setClass(person.context,
					ActivityScoreRule.class);
			person.startActivity(intent);

		}
	}
