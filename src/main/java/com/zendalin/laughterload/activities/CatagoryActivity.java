package com.zendalin.laughterload.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raldanix.framework.AsyncTaskUtils.AsyncTaskHandler;
import com.raldanix.framework.AsyncTaskUtils.GenericPostAsyncTask;
import com.zendalin.laughterload.R;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.domains.Category;
import com.zendalin.laughterload.domains.Jokes;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Requests jokes for a category from the server and logs the parsed entries. No result reaches the
 * layout.
 */
public class CatagoryActivity extends AppCompatActivity {

    private AsyncTaskHandler<String> categoryListAsyncHandler;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catagory);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catagory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void init(){
        // gson must be set before any request starts, because both response handlers parse with
        // it.
        gson = new Gson();

        categoryListAsyncHandler = new AsyncTaskHandler<String>() {
            @Override
            public void handlePostTask(final String response) {
                Log.d("RESPONSE :", response);
                // The anonymous TypeToken subclass keeps the generic type Collection<Category> for
                // Gson. Gson builds an ArrayList for that type, so assigning it to a List holds.
                Type collectionType = new TypeToken<Collection<Category>>(){}.getType();
                List<Category> lcs = null;
                try {
                    lcs = gson.fromJson(response, collectionType);
                } catch (JsonSyntaxException notJson) {
                    // a body that is not JSON, such as an error page, holds no categories
                }
                // An empty body gives null.
                if(lcs != null && lcs.size()!= 0){
                    for (Category c : lcs) {
                        Log.d("categoryId : ",c.getCategoryId());
                        Log.d("categoryName : ",c.getCategoryName());
                    }
                }
            }
        };
        // On create, only jokes of category "1" are requested. categoryListAsyncHandler is used
        // only by getCategoryList.
        loadJokesList("1");
    }

    public void getCategoryList() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The category list request carries an empty parameter string.
        parameters.put("PARAMETERS", "");
        parameters.put("URL", Constants.BASE_URL+"/category_list.php");
        GenericPostAsyncTask.Execute(new GenericPostAsyncTask(this, this, categoryListAsyncHandler), parameters);
    }

    public void loadJokesList(final String jokesId) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // jokesId is trimmed and sent as the categoryId field. For " 1" the body is
        // [{"categoryId":"1"}].
        String s = "[{\"categoryId\":\""+jokesId.trim()+"\"}]";
        Log.d("JSON S: ",s);
        parameters.put("PARAMETERS", s);
        parameters.put("URL", Constants.BASE_URL+"/jokes_list.php");

        GenericPostAsyncTask.Execute(new GenericPostAsyncTask(this, this, new AsyncTaskHandler<String>() {
            @Override
            public void handlePostTask(final String response) {
                Log.d("RESPONSE :", response);
                Type collectionType = new TypeToken<Collection<Jokes>>() {
                }.getType();
                List<Jokes> lcs = null;
                try {
                    lcs = gson.fromJson(response, collectionType);
                } catch (JsonSyntaxException notJson) {
                    // a body that is not JSON, such as an error page, holds no jokes
                }
                // An empty body gives null.
                if (lcs != null && lcs.size() != 0) {
                    for (Jokes c : lcs) {
                        Log.d("jokesId : ", c.getJokesId());
                        Log.d("categoryId : ", c.getCategoryId());
                        Log.d("jokesText : ", c.getJokesText());
                    }
                }
            }
        }), parameters);
    }
}
