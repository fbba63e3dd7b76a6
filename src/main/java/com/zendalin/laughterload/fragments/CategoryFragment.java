package com.zendalin.laughterload.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raldanix.framework.AsyncTaskUtils.AsyncTaskHandler;
import com.raldanix.framework.AsyncTaskUtils.GenericGetAsyncTask;
import com.raldanix.framework.Utils.EndlessScrollListener;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.adapters.CategoryAdapter;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.domains.Category;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Lists categories fetched from the server. The request is made the first time the fragment
 * becomes visible, not when it is created.
 */
public class CategoryFragment extends Fragment {
    private AsyncTaskHandler<String> categoryListAsyncHandler;
    private Gson gson;
    private CategoryAdapter categoryAdapter;
    private ListView categoryListView;
    /**
     * Reset in onCreate and set once the request starts, so showing the page fetches once per
     * fragment instance; after that the list is fetched again only when its views are made anew.
     */
    boolean isCategoryLoaded;

    public interface OnCategorySelected{
        public void onCategorySelected(Category category);
    }

    private OnCategorySelected onCategorySelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        isCategoryLoaded = false;
        categoryListAsyncHandler = new AsyncTaskHandler<String>() {
            @Override
            public void handlePostTask(String response) {
                Log.d("RESPONSE :", response);
                // The response is read as a JSON array of Category. The assignment to ArrayList
                // relies on Gson building an ArrayList for a Collection type.
                Type collectionType = new TypeToken<Collection<Category>>() {
                }.getType();
                ArrayList<Category> categories = null;
                try {
                    categories = gson.fromJson(response, collectionType);
                } catch (JsonSyntaxException notJson) {
                    // a body that is not JSON, such as an error page, holds no categories
                }
                // With an empty body or array, or once this fragment has left its activity, no
                // adapter is set and the list keeps what it showed.
                if (categories != null && categories.size() > 0 && getActivity() != null){
                    categoryAdapter = new CategoryAdapter(getActivity().getApplicationContext(), getActivity(), categories);
                    categoryListView.setAdapter(categoryAdapter);
                }

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            viewGroup, Bundle savedBundleInstance) {
        return inflater.inflate(R.layout.category_list_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than this fragment's view, so the id must be
        // unique in the activity's view hierarchy.
        categoryListView = (ListView) getActivity().findViewById(R.id.categoryListView);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items exist only after a non-empty response has set categoryAdapter.
                Category category = categoryAdapter.getItem(position);
                onCategorySelectedListener.onCategorySelected(category);
            }
        });
        categoryListView.setOnScrollListener(new EndlessScrollListener());
        // Views made anew start with an empty list: fetch again once it has been shown. A pager
        // may also have shown this page before it was created: fetch now.
        if (isCategoryLoaded)
            getCategoryList();
        else
            setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set right after the request starts, so later visibility changes do not
        // refetch even if that request returns nothing. Before this page has its views, the
        // request waits for onActivityCreated.
        if (isVisibleToUser && !isCategoryLoaded && getView() != null){
            getCategoryList();
            isCategoryLoaded = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                onCategorySelectedListener = (OnCategorySelected) activity;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getCategoryList() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The task receives the empty PARAMETERS entry and the full endpoint URL through these two
        // keys.
        parameters.put("PARAMETERS", "");
        parameters.put("URL", Constants.BASE_URL + "/category_list.php");

        GenericGetAsyncTask.Execute(new GenericGetAsyncTask(getActivity(), getActivity(), categoryListAsyncHandler), parameters);
    }
}
