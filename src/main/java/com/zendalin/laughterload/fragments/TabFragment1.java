/*
 * Inflates tab_fragment_1 and keeps the inflated view so changeView can later find its textView
 * and set fixed text; changeView therefore works only after onCreateView has run.
 */
package com.zendalin.laughterload.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalin.laughterload.R;

public class TabFragment1 extends Fragment
{

    private View myInflatedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {

        myInflatedView = inflater.inflate(R.layout.tab_fragment_1, viewGroup,false);

        return myInflatedView;
    }


    public void changeView() {

        TextView tv = (TextView) myInflatedView.findViewById(R.id.textView);
        tv.setText("Text to Display");

    }


}
