/*
 * Caches a category row's TextView so recycled rows skip the lookup.
 */
package com.zendalin.laughterload.adapters;

import android.widget.TextView;

class CategoryHolder {

    public TextView jokeTextView;


    public CategoryHolder() {

    }
}
