/*
 * Caches a favourite row's text view and check box, so recycled rows skip both lookups.
 */
package com.zendalin.laughterload.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class FavouriteHolder {

    public TextView favoriteJokeTextView;
    public CheckBox favoriteCheckBox;

    public FavouriteHolder() {

    }
}
