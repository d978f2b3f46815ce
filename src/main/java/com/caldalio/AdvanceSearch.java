/*
 * Searches the Firestore users collection for first names that start with the text in the
 * first-name field and lists the matches. A button click runs searchUsers(), whose query completes
 * asynchronously. The completion listener then rebuilds arruserdata from the returned documents
 * and sets a new AdapterSearchedUsers on the RecyclerView. On failure the list is emptied, the
 * adapter, if any, is refreshed, and a toast is shown.
 */
package com.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvanceSearch extends AppCompatActivity {

    Context context;
    public ArrayList<UserFriendData> arruserdata;
    private RecyclerView.Adapter malladvancesearcchAdapter;
    private RecyclerView malladvancesearcchRecyclerView;
    GridLayoutManager malladvancesearcchLayoutManager;
    EditText edtxt_firstname, edtxt_lastname;
    private FirebaseFirestore mFireDb;
    private CollectionReference reference;
    Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        context = this;
        edtxt_firstname = findViewById(R.id.edtxt_firstname);
        edtxt_lastname = findViewById(R.id.edtxt_lastname);
        mFireDb = FirebaseFirestore.getInstance();
        // Built once and reused by every search click.
        reference = mFireDb.collection("users");
        btn_search = findViewById(R.id.btn_search);
        arruserdata = new ArrayList<>();
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchUsers();
            }
        });

    }


    private void searchUsers() {
        // prefix search on the first name
        reference.orderBy("firstName").startAt(edtxt_firstname.getText().toString()).endAt(edtxt_firstname.getText().toString() + "\uf8ff").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // Firestore delivers this callback on the main thread, so the list and the
                        // views can be changed here directly.
                        if (task.isSuccessful()) {
                            // Cleared first, so each search replaces the old results instead of
                            // adding to them.
                            arruserdata.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Every matched document must have name, photoUrl and uid fields;
                                // toString() on a missing one throws NullPointerException. The
                                // name shown comes from name, not from the firstName field the
                                // query ranges over.
                                final HashMap<String, Object> userdata = (HashMap<String, Object>) document.getData();

                                UserFriendData objuser = new UserFriendData();
                                objuser.setUserName(userdata.get("name").toString());
                                objuser.setPhotourl(userdata.get("photoUrl").toString());
                                objuser.setuserId(userdata.get("uid").toString());
                                arruserdata.add(objuser);
                            }

                            // The RecyclerView, its layout manager and a new adapter over
                            // arruserdata are set up again after every successful search; a
                            // one-column vertical grid lays the rows out like a plain list.
                            malladvancesearcchRecyclerView = findViewById(R.id.recycler_advance_searched_users);
                            malladvancesearcchRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager mallsLayoutsManager = new LinearLayoutManager(getApplicationContext());
                            malladvancesearcchLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);

                            malladvancesearcchRecyclerView.setLayoutManager(malladvancesearcchLayoutManager);

                            malladvancesearcchAdapter = new AdapterSearchedUsers(context, arruserdata);

                            malladvancesearcchRecyclerView.setAdapter(malladvancesearcchAdapter);
                            malladvancesearcchAdapter.notifyDataSetChanged();

                        } else {
                            // A failed search shows no earlier results as its own, and says so.
                            arruserdata.clear();
                            // The adapter exists only after a successful search, so it is null
                            // until then and there is nothing to refresh; once it exists it shares
                            // arruserdata and, after the clear, shows no rows.
                            if (malladvancesearcchAdapter != null)
                                malladvancesearcchAdapter.notifyDataSetChanged();
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
