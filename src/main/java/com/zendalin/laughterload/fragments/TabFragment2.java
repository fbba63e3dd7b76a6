/*
 * Fragment whose only behaviour is inflating tab_fragment_2 into the given container without
 * attaching it, leaving the fragment system to add it.
 */
package com.zendalin.laughterload.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalin.laughterload.R;

public class TabFragment2 extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tab_fragment_2, viewGroup,false);
    }
}
