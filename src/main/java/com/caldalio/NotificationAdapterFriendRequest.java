/*
 * Shows pending friend requests in a RecyclerView and carries out accept replies for them. Each
 * row binds a photo through Picasso and a name, whose weight depends on a ShraddhavanNetworkDb
 * lookup. The accept button runs AcceptFriendRequest off the main thread, while the delete button
 * only hands the current position and the list to the OnItemClickListenerCallback. The list and
 * the progress overlay are the caller's own objects, so removeItem changes the caller's list too.
 * When the server asks for phone verification, getCountries loads country codes from Firestore and
 * opens a dialog that starts VerifyPhoneActivity.
 */
package com.caldalio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapterFriendRequest extends RecyclerView.Adapter<NotificationAdapterFriendRequest.MasonryView>
{
	/**
	 * Holds the caller's list itself, not a copy, so a row removed here is also gone from the
	 * activity that passed it.
	 */
	private ArrayList<Model_FriendRequest> arrFreModel_friendRequests;
	private Context context;
	ShraddhavanNetworkDb sdb;
	RelativeLayout id_rel_progress;
	/**
	 * Static, so all instances share one list; every constructor call replaces it with a new empty
	 * one, and getCountries refills it.
	 */
	static ArrayList<ArrayCountyCodes> arraycountrycodes;
private OnItemClickListenerCallback mCallback;
	/**
	 * Set only by the spinner listener and read when the verify button starts VerifyPhoneActivity;
	 * it stays null until a selection is reported.
	 */
	private String country_code;
	List<String> countryname;

public NotificationAdapterFriendRequest(Context context, ArrayList<Model_FriendRequest> models, OnItemClickListenerCallback callback, RelativeLayout rel) {
	arrFreModel_friendRequests = models;
	this.context = context;
	sdb = new ShraddhavanNetworkDb(this.context);
	mCallback = callback;
	id_rel_progress = rel;
	arraycountrycodes = new ArrayList<ArrayCountyCodes>();
	countryname = new ArrayList<String>();
}

@Override
public MasonryView onCreateViewHolder(ViewGroup parent,
                                      int viewType) {
	View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_friend_request,
	                                                                 parent, false);
	return new MasonryView(rootView);
}

@Override
public void onBindViewHolder(final MasonryView holder, final int position) {
	holder.id_notification_username.setId(position);

	Picasso.get().load(arrFreModel_friendRequests.get(position).getphotoUrl()).into(holder.id_notification_profile_image);
	holder.id_notification_username.setText(arrFreModel_friendRequests.get(position).getDisplayName());
	// A zero from is_notification_shown takes the bold branch, and the same friend id is then
	// passed to update_NotificationShownFriendReq.
	if (sdb.is_notification_shown(arrFreModel_friendRequests.get(position).getFriendUserId())==0)
	{
		holder.id_notification_username.setTypeface(holder.id_notification_username.getTypeface(), Typeface.BOLD);
		sdb.update_NotificationShownFriendReq(arrFreModel_friendRequests.get(position).getFriendUserId());
	} else {
		// Reset explicitly because RecyclerView reuses holders, and a holder bolded for an earlier
		// row would otherwise keep the bold face.
		holder.id_notification_username.setTypeface(null, Typeface.NORMAL);
	}

	holder.id_btn_accept.setOnClickListener(new View.OnClickListener() {


		@Override
		public void onClick(View view) {
			// Every branch of AcceptFriendRequest.onPostExecute hides the overlay again.
			id_rel_progress.setVisibility(View.VISIBLE);

			AcceptFriendRequest frrAccept = new AcceptFriendRequest();
			// The task keeps this row's model and looks its index up again when the reply comes,
			// since other rows may have been removed meanwhile.
			frrAccept.execute(arrFreModel_friendRequests.get(position), arrFreModel_friendRequests.get(position).getFriendUserId());

		}
	});
	holder.id_delete_btn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// getAdapterPosition gives the row's current place, which can differ from the bound
			// position after removals; the callback receives the whole list and decides what to
			// do.
			mCallback.onItemClick(holder.getAdapterPosition(), "", arrFreModel_friendRequests);
		}
	});
}

	/**
	 * Posts an APPROVE for one request. params[0] is the row's Model_FriendRequest and params[1] is
	 * the friend user id. The reply text decides what happens next.
	 */
	public class AcceptFriendRequest extends AsyncTask<Object, String, String>
	{
		/**
		 * Read when the task is built, on the calling thread; doInBackground calls getUid on it,
		 * so a signed-in user is required.
		 */
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		NetworkConnect nt;
		String strResp;
		Model_FriendRequest request;

		public AcceptFriendRequest() {
			this.nt = new NetworkConnect();
			this.strResp = "";
		}

		protected String doInBackground(Object... params) {
			request = (Model_FriendRequest) params[0];

			final String frndid = (String) params[1];
			String url = "https://functions.example/processFriendRequest";
			JSONObject json = new JSONObject();
			// A JSONException is only printed, and the post still goes out with whatever keys were
			// added.
			try {
				json.put("userId", user.getUid());
				json.put("friendRequestId", frndid);
				json.put("processFlow", "APPROVE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// String.format with no arguments returns the URL as it is, since the URL has no
			// format specifiers. The text from postResp becomes the task result that onPostExecute
			// matches.
			strResp = nt.postResp(String.format(url), json);
			return this.strResp;

		}

		protected void onPostExecute(final String result) {
			// Replies are matched by exact text; any other text, an empty one included, falls to
			// the last branch.
			if (result.equals("Kindly verify your Phone Number first.")) {
				id_rel_progress.setVisibility(View.GONE);
				// No further request is made here; getCountries only leads the user to phone
				// verification.
				getCountries();
			} else if (result.equals("Friend Request is now ACCEPTED")) {
				id_rel_progress.setVisibility(View.GONE);
				Toast.makeText(context, "Friend Request accepted", Toast.LENGTH_LONG).show();
				// For example, a request bound at position 3 is found at 2 if one row above it was
				// removed while the post ran.
				int pos = arrFreModel_friendRequests.indexOf(request);
				sdb.deleteNotification(arrFreModel_friendRequests.get(pos).getFriendUserId());
				removeItem(pos);


			}
			else {
				// The server text is shown both in an alert and in a short toast.
				Utility.displayAlert(context, "status", result, "Ok", null);
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				id_rel_progress.setVisibility(View.GONE);
			}

		}
	}
/**
 * Same request as AcceptFriendRequest but with processFlow REJECT. Only the rejected reply removes
 * the row; any other reply is shown in an alert.
 */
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
			// The body matches the accept task apart from processFlow, and userId again comes from
			// the signed-in user.
			request = (Model_FriendRequest) params[0];

			final String frndreqid = (String) params[1];
			String url = "https://functions.example/processFriendRequest";
			JSONObject json = new JSONObject();
			try {
				json.put("userId", user.getUid());
				json.put("friendRequestId", frndreqid);
				json.put("processFlow", "REJECT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			strResp = nt.postResp(String.format(url), json);
			return this.strResp;

		}

		protected void onPostExecute(final String result) {
			// The overlay is hidden before the reply is checked, so both outcomes clear it.
			id_rel_progress.setVisibility(View.GONE);
			if (!result.equals("Friend Request is now REJECTED")) {
				Utility.displayAlert(context, "status", result, "Ok", null);
				return;
			}
			Toast.makeText(context, "Friend Request rejected", Toast.LENGTH_LONG).show();
			int pos = arrFreModel_friendRequests.indexOf(request);
			sdb.deleteNotification(arrFreModel_friendRequests.get(pos).getFriendUserId());
			removeItem(pos);

		}
	}
@Override
public int getItemCount() {
	return arrFreModel_friendRequests.size();
}

public void removeItem(int pos)
{
	// The int overload removes by index, and every later element moves down one place.
	arrFreModel_friendRequests.remove(pos);
	notifyItemRemoved(pos);
	// Rebinds rows from pos onward so that each accept listener, which captures its bound
	// position, gets the new one. With five rows and pos 1, four remain and the call is
	// notifyItemRangeChanged(1, 4).
	notifyItemRangeChanged(pos, arrFreModel_friendRequests.size());
}
// Loads the country codes, then asks the user for a phone number to verify
private void getCountries()
{

	FirebaseFirestore mFireDb = FirebaseFirestore.getInstance();
	// The dialog is built and shown in this completion callback, so it opens after the codes
	// arrive or after the read fails; on failure the spinner is empty.
	mFireDb.collection("metadata").document("countryCode").collection("countryCodes").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {

		@Override
		public void onComplete(@NonNull Task<QuerySnapshot> task) {
			// Both lists are rebuilt on every ask, so names and codes stay one to one.
			arraycountrycodes.clear();
			countryname.clear();
			if (task.isSuccessful()) {
				for (QueryDocumentSnapshot document : task.getResult()) {
					ArrayCountyCodes acc = new ArrayCountyCodes();
					HashMap<String, Object> data = (HashMap<String, Object>) document.getData();

					// Every document needs cntry_code, code and name, since toString is called on
					// each value.
					acc.setcntry_code(data.get("cntry_code").toString());
					acc.setcode(data.get("code").toString());
					acc.setname(data.get("name").toString());

					arraycountrycodes.add(acc);
				}
			}
			final android.app.AlertDialog dlgAlert = new android.app.AlertDialog.Builder(context).create();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_post_authentication, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			layout.setLayoutParams(params);
			dlgAlert.setView(layout);

			final Button btn = layout.findViewById(R.id.btn_verification_code);
			final EditText edtxt_mobile_number = layout.findViewById(R.id.edtxt_mobile_number);

			for (int i = 0; i < arraycountrycodes.size(); i++) {
				countryname.add(arraycountrycodes.get(i).getname());
			}
			final Spinner spinner = layout.findViewById(R.id.id_country_spinner);
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countryname);

			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			spinner.setAdapter(dataAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Stores the chosen entry's code, not its cntry_code; that value is what
					// VerifyPhoneActivity receives.
					country_code = arraycountrycodes.get(position).getcode();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mobile = edtxt_mobile_number.getText().toString().trim();
					// Only emptiness and length are checked: "12345" passes, while "98765 43210"
					// keeps its inner space, is 11 characters long and is rejected.
					if (mobile.isEmpty() || mobile.length() > 10) {
						edtxt_mobile_number.setError("Enter a valid mobile");
						edtxt_mobile_number.requestFocus();
					} else {
						Intent intent = new Intent(context, VerifyPhoneActivity.class);
						intent.putExtra("mobile", mobile);
						intent.putExtra("country_code", country_code);
						// The dialog is dismissed only after a valid number starts
						// VerifyPhoneActivity; an invalid entry leaves it open with the error set.
						context.startActivity(intent);
						dlgAlert.dismiss();
					}
				}
			});
			dlgAlert.show();
		}
	});	 

}


/**
 * Looks up the row's views once per holder, so binding only has to set values.
 */
class MasonryView extends RecyclerView.ViewHolder {
	TextView id_notification_username;
	ImageView id_notification_profile_image, id_btn_accept,id_delete_btn;

	public MasonryView(View itemView)
	{
		super(itemView);
		id_notification_username = itemView.findViewById(R.id.id_notification_username);
		id_notification_profile_image = itemView.findViewById(R.id.id_notification_profile_image);
		id_btn_accept = itemView.findViewById(R.id.id_btn_accept);
		id_delete_btn = itemView.findViewById(R.id.id_delete_btn);
	}
}
}
