/*
 * Shows a static about page whose only behaviour is a back image that forwards its click to the
 * host activity through the OnAboutUsBackPressed callback. The host is taken as that callback when
 * the fragment attaches, through whichever onAttach overload the platform calls. A host that does
 * not implement the interface only has the cast failure printed. The inflated view is kept from
 * onCreateView so that onActivityCreated can wire the back button after inflation.
 */
package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendalin.laughterload.R;

public class AboutUsFragment extends Fragment {
    /**
     * Kept from onCreateView so the back button is looked up in this fragment's own layout rather
     * than in the activity's.
     */
    private View aboutUsView;

    private OnAboutUsBackPressed onAboutUsBackPressed;
    public interface OnAboutUsBackPressed{
        public void onAboutUsBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            viewGroup, Bundle savedBundleInstance) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        aboutUsView = inflater.inflate(R.layout.fragment_about_us, viewGroup, false);
        return aboutUsView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView backButton = (ImageView) aboutUsView.findViewById(R.id.jokeListViewBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAboutUsBackPressed.onAboutUsBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                onAboutUsBackPressed = (OnAboutUsBackPressed) activity;
            } catch (ClassCastException ex) {
                // The listener stays null when the host does not implement the interface.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The Activity overload is the one older platforms call, so the listener is captured on either
     * path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onAboutUsBackPressed = (OnAboutUsBackPressed) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

}
