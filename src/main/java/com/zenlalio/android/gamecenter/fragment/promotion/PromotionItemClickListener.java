/*
 * Item-click listener for the promotion list. It takes the clicked row's PromotionInfo from the
 * list and asks PromotionMain to open it with main's current type.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.gamecenter.model.PromotionInfo;

class PromotionItemClickListener implements AdapterView.OnItemClickListener {

	final PromotionMain main;
	
	PromotionItemClickListener(PromotionMain the) {
		this.main = the;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PromotionInfo info = (PromotionInfo) parent.getItemAtPosition(position);
		// A null item, such as a footer row, is ignored.
		if (info == null) {
			return;
		}
		main.openPromotion(main.type, info);
	}

}
