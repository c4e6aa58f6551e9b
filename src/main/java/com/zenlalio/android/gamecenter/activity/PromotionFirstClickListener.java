/*
 * Opens PromotionDetailActivity for the first promotion in the list given at construction, passed
 * as a Serializable extra.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

class PromotionFirstClickListener implements View.OnClickListener {

	final ActivityPerson person;
	final ArrayList list;

	PromotionFirstClickListener(ActivityPerson person, ArrayList list) {
		this.person = person;
		this.list = list;
	}

	public void onClick(View view) {
		Intent intent = new Intent(person.context,
				PromotionDetailActivity.class);
		// The list must hold at least one element, and that element must be Serializable, or the
		// click throws.
		intent.putExtra("extra_promotion", (Serializable) list.get(0));
		person.startActivity(intent);
	}
}
