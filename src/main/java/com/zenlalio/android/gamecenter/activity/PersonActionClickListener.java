/*
 * Any click on the attached view starts the person screen's login flow through startLogin.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

class PersonActionClickListener implements View.OnClickListener {
	final ActivityPerson person;

	PersonActionClickListener(ActivityPerson person) {
		this.person = person;

	}

	public void onClick(View view) {
		person.startLogin();

	}
}
