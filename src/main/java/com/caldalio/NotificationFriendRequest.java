/*
 * Shows the signed-in user's pending friend requests and handles rejecting them. onCreate reads
 * the user's friendList entries with acceptanceStatus PENDING from Firestore and turns each into a
 * Model_FriendRequest. Once the read succeeds, it creates NotificationAdapterFriendRequest over
 * the same list, with this activity as callback and the shared progress overlay. The adapter's
 * delete button calls onItemClick, which asks for confirmation and then runs RejectFriendRequest;
 * a matching reply makes the adapter remove the row, which also removes it from arrNotifications.
 * An empty-state view is shown when the list is empty after loading or on resume.
 */
package com.caldalio;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFriendRequest extends AppCompatActivity implements OnItemClickListenerCallback

{
	LinearLayout txt_nofriendreq;
	RelativeLayout id_rel_progress;
	ShraddhavanNetworkDb sdb;
	ActionBar actionBar;
	private FirebaseFirestore mFireDb;
	private FirebaseUser user;
	private RecyclerView recyclerViewNotification;
	private NotificationAdapterFriendRequest mNotifyAdapter;
	/**
	 * The same object the adapter holds, so rows the adapter removes disappear here too and
	 * indexOf below sees the current order.
	 */
	private ArrayList<Model_FriendRequest> arrNotifications;
	private Paint p = new Paint();
	private Context context;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_friend_request);
		// Kept as the Activity itself; the dialogs and toasts raised by the tasks use it.
		context = this;
		mFireDb = FirebaseFirestore.getInstance();
		sdb =new ShraddhavanNetworkDb(context) ;
		arrNotifications = new ArrayList<Model_FriendRequest>();
		txt_nofriendreq = findViewById(R.id.txt_nofriendreq);
		id_rel_progress = findViewById(R.id.id_rel_progress);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Notifications");
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The layout's toolbar becomes the action bar here, so the up arrow is enabled again on it
		// and its icon is tinted with colorPrimary.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		// getUid is called on this result just below, so the screen requires a signed-in user.
		user = FirebaseAuth.getInstance().getCurrentUser();
		id_rel_progress.setVisibility(View.VISIBLE);

		// The adapter is created only inside this callback, so recyclerViewNotification has no
		// adapter until the read succeeds.
		mFireDb.collection("users").document(user.getUid()).collection("friendList").whereEqualTo("acceptanceStatus", "PENDING").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {

			@Override
			public void onComplete(@NonNull Task<QuerySnapshot> task) {
				if (task.isSuccessful()) {
					// Cleared before filling so that the list holds only this result's documents.
					arrNotifications.clear();
					for (QueryDocumentSnapshot document : task.getResult()) {
						UserFriendData usr_data = new UserFriendData();
						HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
						usr_data.setuserId(data.get("userId").toString());
						usr_data.setUserName(data.get("name").toString());
						usr_data.setPhotourl(data.get("photoUrl").toString());
						// Each document needs photoUrl, userId and name, since toString is called
						// on each value; the current user's uid and "PENDING" are passed along
						// with them.
						arrNotifications.add(new Model_FriendRequest(data.get("photoUrl").toString(),data.get("userId").toString(),user.getUid(), "PENDING",data.get("name").toString()));
					}
//initialize recyclerview for showing friend requests
					recyclerViewNotification = findViewById(R.id.id_recycler_notification_friend_request);
					recyclerViewNotification.setHasFixedSize(true);
					// use a linear layout manager
					Context context = getApplicationContext();
					LinearLayoutManager layoutManager = new LinearLayoutManager(context);
					recyclerViewNotification.setLayoutManager(layoutManager);
					//specify an adapter
					mNotifyAdapter = new NotificationAdapterFriendRequest(NotificationFriendRequest.this, arrNotifications,NotificationFriendRequest.this,id_rel_progress);
					recyclerViewNotification.setAdapter(mNotifyAdapter);
					mNotifyAdapter.notifyDataSetChanged();
					id_rel_progress.setVisibility(View.GONE);
					if (arrNotifications.size() == 0) {
						txt_nofriendreq.setVisibility(View.VISIBLE);
					} else {
						txt_nofriendreq.setVisibility(View.GONE);
					}

				} else {
					// A failed read only hides the progress; no adapter is set, and the
					// empty-state view is left as onResume made it.
					id_rel_progress.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	public void onResume() {
		super.onResume();

		// onResume runs right after onCreate, before the Firestore read completes, so on first
		// launch the empty-state view appears until the read callback hides it for a non-empty
		// list. This method never hides it.
		if (arrNotifications.size() == 0) {
			txt_nofriendreq.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	}



	@Override
	public void onItemClick(final int pos, String username, Object userobj)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Warning...!");
		builder.setMessage("Are you sure you want to reject the friend request?");
		// Not cancelable, so the user has to pick Yes or No.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				id_rel_progress.setVisibility(View.VISIBLE);
				RejectFriendRequest frrReject = new RejectFriendRequest();
				// The first argument is the row's model, whose index is looked up again when the
				// reply comes. The third is the model's user id, which becomes userId in the request
				// body.
				frrReject.execute(arrNotifications.get(pos), arrNotifications.get(pos).getFriendUserId(),arrNotifications.get(pos).getuserid());
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// No rebinds all rows; nothing in the list changes.
				mNotifyAdapter.notifyDataSetChanged();
			}
		});
		builder.show();

	}
	public class RejectFriendRequest extends AsyncTask<Object, String, String>
	{
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		NetworkConnect nt;
		String strResp;
		Model_FriendRequest request;

		public RejectFriendRequest() {
			this.nt = new NetworkConnect();
			this.strResp = "";
		}

		protected String doInBackground(Object... params) {
			request = (Model_FriendRequest) params[0];

			final String frndreqid = (String) params[1];

			// Unlike the adapter's tasks, this task takes the body's userId from the caller, not
			// from the signed-in user.
			final String usrid = (String) params[2];

			String url = "https://functions.example/processFriendRequest";
			JSONObject json = new JSONObject();
			try {
				json.put("userId", usrid);
				json.put("friendRequestId", frndreqid);
				json.put("processFlow", "REJECT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			strResp = nt.postResp(String.format(url), json);
			return this.strResp;

		}

		/**
		 * Only the rejected reply removes the row; any other reply, including error text, is shown
		 * in an alert.
		 */
		protected void onPostExecute(final String result) {
			id_rel_progress.setVisibility(View.GONE);
			if (!result.equals("Friend Request is now REJECTED")) {
				Utility.displayAlert(context, "status", result, "Ok", null);
				return;
			}
			// removeItem deletes from the shared list and notifies the RecyclerView, so
			// arrNotifications shrinks as well.
			mNotifyAdapter.removeItem(arrNotifications.indexOf(request));
			Toast.makeText(context, "Friend Request rejected", Toast.LENGTH_LONG).show();

		}
	}
}
