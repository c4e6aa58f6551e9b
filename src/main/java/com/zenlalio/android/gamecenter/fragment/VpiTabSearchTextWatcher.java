package com.zenlalio.android.gamecenter.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search box to the search screen, which asks for suggestions.
 */
class VpiTabSearchTextWatcher implements TextWatcher {

    final VpiTabSearch owner;

    VpiTabSearchTextWatcher(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.owner.onInputChanged(s.toString());
    }

}
