/*
 * Opens PromotionDetailActivity for the second promotion in the list given at construction, passed
 * as a Serializable extra.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

class PromotionSecondClickListener implements View.OnClickListener {

	final ActivityPerson person;
	final ArrayList list;

	PromotionSecondClickListener(ActivityPerson person, ArrayList list) {
		this.person = person;
		this.list = list;
	}

	public void onClick(View view) {
		Intent intent = new Intent(person.context,
				PromotionDetailActivity.class);
		// The list must hold at least two elements, and the one at index 1 must be Serializable,
		// or the click throws.
		intent.putExtra("extra_promotion", (Serializable) list.get(1));
		person.startActivity(intent);
	}

}
