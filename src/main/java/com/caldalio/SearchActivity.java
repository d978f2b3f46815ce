/*
 * Lets the user search the Firestore users collection from a search field placed in the action
 * bar, and lists the matches. onCreate builds that field and looks up the views and the collection
 * reference. The text listener is attached later, in onCreateOptionsMenu. Each text change of
 * three or more characters calls searchUsers, which runs a prefix query on displayName. If the
 * answer still matches the field's text, searchUsers rebuilds arruserdata and the list's adapter
 * from it. A progress overlay is shown while each query runs and hidden when it completes.
 */
package com.caldalio;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends AppCompatActivity {

    ProgressBar progress_bar1;
    RelativeLayout id_rel_progress;
    private RecyclerView.Adapter musersAdapter;
    GridLayoutManager musersLayoutManager;
    private RecyclerView musersRecyclerView;
    DocumentSnapshot lastVisible;
    private CollectionReference reference;
    /**
     * Refilled by each current, successful search and then handed to a new adapter. A current,
     * failed search clears it and notifies whatever adapter already exists.
     */
    public ArrayList<UserFriendData> arruserdata;
    public ArrayList<UserFriendData> arruserdata_temp;
    /**
     * Static, so one reference is shared by every instance of this activity; each onCreate assigns
     * it again from FirebaseFirestore.getInstance().
     */
    private static FirebaseFirestore mFireDb;
    Context context;
    ScrollView scrollersearchuser;
    TextView txt_advance_search;
    SearchView searchView;
    private TableLayout id_TableLayout_searchuser;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar ActBar = getSupportActionBar();
        searchView = new SearchView(this);


        ActBar.setCustomView(searchView);
        // With DISPLAY_SHOW_CUSTOM as the only option, the action bar shows the search field in
        // place of its title.
        ActBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        searchView.setFocusable(true);
        // Not iconified, so the field opens already expanded and ready for typing.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setQueryHint("Search Shraddhavans");

        context = this;
        mFireDb = FirebaseFirestore.getInstance();
        arruserdata = new ArrayList<>();
        arruserdata_temp = new ArrayList<>();
        reference = mFireDb.collection("users");

        id_rel_progress = findViewById(R.id.id_rel_progress);
        progress_bar1 = findViewById(R.id.progress_bar1);
        musersRecyclerView = findViewById(R.id.recycler_searched_users);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                // Queries start at three characters: "ab" is ignored, while "abc" and each later
                // keystroke start a new query.
                if (newText.length() < 3) {
                    return false;
                } else
                    searchUsers(newText);

                // Returning false here and on submit leaves the SearchView's default handling in
                // place; a submit starts no query of its own.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        // The listener is attached here rather than in onCreate, and depends on searchView already
        // having been created there.
        return super.onCreateOptionsMenu(menu);
    }

    private void searchUsers(String strquery) {

        id_rel_progress.setVisibility(View.VISIBLE);

        // The typed text is lowercased before it becomes the range bound; for example, "Ram"
        // searches the range that starts at "ram".
        String lowercaseQuery = strquery.toLowerCase();

        // prefix match on displayName: "\uf8ff" sorts after all regular characters
        reference.orderBy("displayName")
                .startAt(lowercaseQuery)
                .endAt(lowercaseQuery + "\uf8ff")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // Only the query for the text now in the field replaces the list. With
                        // several keystroke queries in flight, an older one completing last is
                        // dropped.
                        boolean current = strquery.equals(searchView.getQuery().toString());
                        if (current && task.isSuccessful()) {
                            arruserdata.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Each matched document must carry name, userType, photoUrl and
                                // uid, because toString() is called on each of these values.
                                HashMap<String, Object> user = (HashMap<String, Object>) document.getData();


                                UserFriendData objchatlist = new UserFriendData();
                                objchatlist.setUserName(user.get("name").toString());
                                objchatlist.setuserType(user.get("userType").toString());
                                objchatlist.setPhotourl(user.get("photoUrl").toString());
                                objchatlist.setuserId(user.get("uid").toString());

                                arruserdata.add(objchatlist);

                            }
                            // On every successful search the list is set up again: a one-column
                            // vertical grid and a new adapter over arruserdata.
                            musersRecyclerView =findViewById(R.id.recycler_searched_users);
                            musersRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            musersLayoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
                            musersRecyclerView.setLayoutManager(musersLayoutManager);
                            musersAdapter = new AdapterSearchedUsers(context,arruserdata);
                            musersRecyclerView.setAdapter(musersAdapter);
                            musersAdapter.notifyDataSetChanged();
                        } else if (current) {
                            // A failed search shows no earlier results as its own, and says so.
                            arruserdata.clear();
                            // Before the first successful search no adapter exists yet, so only
                            // the list is cleared.
                            if (musersAdapter != null)
                                musersAdapter.notifyDataSetChanged();
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                        }

                        // Runs for every completion, stale or current, so the overlay is hidden as
                        // soon as any in-flight query finishes.
                        id_rel_progress.setVisibility(View.GONE);
                    }
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search_bar item is consumed here with no further action; other items go to the
        // default handling.
        if (item.getItemId() == R.id.search_bar) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
