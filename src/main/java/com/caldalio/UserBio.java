/*
 * Shows the signed-in member's profile answers as a read-only form, lets them edit it, and posts
 * the edited answers as JSON to an HTTP endpoint. onCreate binds the views, gives eight yes/no
 * spinners one shared adapter, disables every field and calls getMyBio, which reads the member's
 * document from the Firestore users collection and fills the form. The Edit button calls
 * getUpasanaKendra to load the kendra catalogue into the kendra spinner and enables the fields.
 * The Submit button disables them, shows a progress overlay and runs postUserDetails off the main
 * thread. Values that are not read from views at submit time, namely the picked date, the visit
 * answer and the chosen kendra code and name, live in fields set by listeners, so they keep their
 * defaults until those listeners fire.
 */
package com.caldalio;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBio extends AppCompatActivity {

    TextView user_mybio_chandikaCurrencyEmailAddress, user_mybio_comingSinceDate, user_mybio_holyScriptures;
    /**
     * Eight of these spinners share the arryesno adapter; user_mybio_upasanakendra instead gets
     * its own adapter built from kendra names, first the stored one and then the whole catalogue.
     */
    Spinner user_mybio_performPadukaPoojan, user_mybio_isAADMCourseCompleted, user_mybio_performHC108, user_mybio_performAC108, user_mybio_performAnnualPrapatti, user_mybio_is16RoundsOfTrivikramGajarCompleted, user_mybio_upasanakendra, user_mybio_isPanchasheelCompleted, user_mybio_visitSHGGKendra;
    /**
     * Display names rebuilt from arrayUpasanaKendras on each catalogue load, so index i here
     * matches index i there, which the kendra spinner's listener depends on.
     */
    List<String> upasanakendra;
    private FirebaseFirestore mFireDb;
    /**
     * One adapter over R.array.visitkendra serves all eight yes/no spinners; getPosition on it
     * turns a stored "Y" into the index to select, or -1 if "Y" is not in that array.
     */
    ArrayAdapter<String> arryesno;
    /**
     * Filled by getMyBio with the member's stored kendra and then appended to by each catalogue
     * load; nothing here clears it, so the stored kendra stays at index 0 ahead of the catalogue.
     */
    public ArrayList<ArrayUpasanaKendra> arrayUpasanaKendras;
    /**
     * Cleared and refilled with at most one entry on each profile load; the display code always
     * reads index 0.
     */
    public ArrayList<ArrayUserDetails> arrayUserDetails;
    EditText user_mybio_ramnaamBankAccntNo;
    ArrayAdapter<String> upasanacodeAdapter;
    /**
     * Holds the last picked date so the dialog reopens on it; until a pick it holds the time the
     * activity was created.
     */
    private Calendar calender;
    /**
     * Zero until a kendra spinner reports a selection; whatever it holds is sent under both kendra
     * code keys.
     */
    private int kendra_code;
    /**
     * One-item list used only to show the stored kendra before the catalogue is loaded.
     */
    List<String> displaykendra;
    ArrayAdapter<String> DisplayupasanacodeAdapter;
    Context context;
    Spinner spinner_mybio_ans5;
    /**
     * visitkendra and comingSinceDate are set only by listeners and stay null otherwise;
     * kendra_name likewise stays null until a kendra is selected.
     */
    String kendra_name, visitkendra, comingSinceDate;
    Button id_edit_bio, id_submit_bio;
    /**
     * Scratch index reused by every spinner restore in getMyBio.
     */
    int spinnerPosition = 0;
    RelativeLayout id_rel_progress_user_bio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bio);

        // The activity itself, used later by adapters built inside Firestore callbacks and by the
        // result toasts.
        context = this;
        mFireDb = FirebaseFirestore.getInstance();
        user_mybio_ramnaamBankAccntNo = findViewById(R.id.user_mybio_ans1);
        user_mybio_chandikaCurrencyEmailAddress = findViewById(R.id.user_mybio_ans2);
        user_mybio_isAADMCourseCompleted = findViewById(R.id.user_mybio_ans3);
        user_mybio_comingSinceDate = findViewById(R.id.user_mybio_ans4);
        user_mybio_visitSHGGKendra = findViewById(R.id.user_mybio_ans5);
        user_mybio_is16RoundsOfTrivikramGajarCompleted = findViewById(R.id.user_mybio_ans6);
        user_mybio_isPanchasheelCompleted = findViewById(R.id.user_mybio_ans7);
        user_mybio_performAnnualPrapatti = findViewById(R.id.user_mybio_ans8);
        user_mybio_performPadukaPoojan = findViewById(R.id.user_mybio_ans9);
        user_mybio_performHC108 = findViewById(R.id.user_mybio_ans10);
        user_mybio_performAC108 = findViewById(R.id.user_mybio_ans11);
        user_mybio_holyScriptures = findViewById(R.id.user_mybio_ans12);
        user_mybio_upasanakendra = findViewById(R.id.user_mybio_ans14);
        id_edit_bio = findViewById(R.id.id_edit_bio);
        id_submit_bio = findViewById(R.id.id_submit_bio);
        arrayUserDetails = new ArrayList<>();
        arrayUpasanaKendras = new ArrayList<>();
        upasanakendra = new ArrayList<>();
        calender = Calendar.getInstance();
        displaykendra = new ArrayList<>();
        id_rel_progress_user_bio = findViewById(R.id.id_rel_progress_user_bio);
        arryesno = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.visitkendra));
        arryesno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        user_mybio_isAADMCourseCompleted.setAdapter(arryesno);
        user_mybio_visitSHGGKendra.setAdapter(arryesno);
        user_mybio_is16RoundsOfTrivikramGajarCompleted.setAdapter(arryesno);
        user_mybio_isPanchasheelCompleted.setAdapter(arryesno);
        user_mybio_performAnnualPrapatti.setAdapter(arryesno);
        user_mybio_performPadukaPoojan.setAdapter(arryesno);
        user_mybio_performHC108.setAdapter(arryesno);
        user_mybio_performAC108.setAdapter(arryesno);

        // Fields start read-only; Edit enables the same thirteen views and Submit disables them
        // again, so these three lists must be kept in step when a field is added.
        user_mybio_ramnaamBankAccntNo.setEnabled(false);
        user_mybio_chandikaCurrencyEmailAddress.setEnabled(false);
        user_mybio_isAADMCourseCompleted.setEnabled(false);
        user_mybio_comingSinceDate.setEnabled(false);
        user_mybio_visitSHGGKendra.setEnabled(false);
        user_mybio_is16RoundsOfTrivikramGajarCompleted.setEnabled(false);
        user_mybio_isPanchasheelCompleted.setEnabled(false);
        user_mybio_performAnnualPrapatti.setEnabled(false);
        user_mybio_performPadukaPoojan.setEnabled(false);
        user_mybio_performHC108.setEnabled(false);
        user_mybio_performAC108.setEnabled(false);
        user_mybio_holyScriptures.setEnabled(false);
        user_mybio_upasanakendra.setEnabled(false);

        user_mybio_visitSHGGKendra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter reports each item's id as its position, so only items at positions
                // 1 and 2 are recorded; choosing position 0 leaves visitkendra as it was, which is
                // null before any choice.
                if (id == 1) {
                    visitkendra = parent.getItemAtPosition(position).toString();
                }
                if (id == 2) {
                    visitkendra = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        id_edit_bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The catalogue arrives asynchronously, so the kendra spinner keeps showing the
                // stored kendra until the callback replaces its adapter, possibly after the fields
                // below are already enabled.
                getUpasanaKendra();

                id_submit_bio.setVisibility(View.VISIBLE);
                id_edit_bio.setVisibility(View.GONE);

                user_mybio_ramnaamBankAccntNo.setEnabled(true);
                user_mybio_chandikaCurrencyEmailAddress.setEnabled(true);
                user_mybio_isAADMCourseCompleted.setEnabled(true);
                user_mybio_comingSinceDate.setEnabled(true);
                user_mybio_visitSHGGKendra.setEnabled(true);
                user_mybio_is16RoundsOfTrivikramGajarCompleted.setEnabled(true);
                user_mybio_isPanchasheelCompleted.setEnabled(true);
                user_mybio_performAnnualPrapatti.setEnabled(true);
                user_mybio_performPadukaPoojan.setEnabled(true);
                user_mybio_performHC108.setEnabled(true);
                user_mybio_performAC108.setEnabled(true);
                user_mybio_holyScriptures.setEnabled(true);
                user_mybio_upasanakendra.setEnabled(true);
            }
        });

        id_submit_bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are locked and the overlay shown before the task starts; onPostExecute
                // hides the overlay, while the Edit button comes back at once.
                id_submit_bio.setVisibility(View.GONE);
                id_edit_bio.setVisibility(View.VISIBLE);

                user_mybio_ramnaamBankAccntNo.setEnabled(false);
                user_mybio_chandikaCurrencyEmailAddress.setEnabled(false);
                user_mybio_isAADMCourseCompleted.setEnabled(false);
                user_mybio_comingSinceDate.setEnabled(false);
                user_mybio_visitSHGGKendra.setEnabled(false);
                user_mybio_is16RoundsOfTrivikramGajarCompleted.setEnabled(false);
                user_mybio_isPanchasheelCompleted.setEnabled(false);
                user_mybio_performAnnualPrapatti.setEnabled(false);
                user_mybio_performPadukaPoojan.setEnabled(false);
                user_mybio_performHC108.setEnabled(false);
                user_mybio_performAC108.setEnabled(false);
                user_mybio_holyScriptures.setEnabled(false);
                user_mybio_upasanakendra.setEnabled(false);
                id_rel_progress_user_bio.setVisibility(View.VISIBLE);

                // A new task instance on each click, since an AsyncTask instance can be executed
                // only once.
                new postUserDetails().execute();
            }
        });
        // The profile load comes last, after the adapters are attached, because its callback
        // selects items inside those adapters.
        getMyBio();
    }


    /**
     * Opens a date picker seeded from calender; the chosen date is handled by the date listener
     * below.
     */
    public void setDate(View v) {
        new DatePickerDialog(UserBio.this, date, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Writes the picked date back into calender first, so the next dialog opens on it, then shows
     * it and stores the text in comingSinceDate.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            calender.set(Calendar.YEAR, year);
            calender.set(Calendar.MONTH, monthOfYear);
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // DatePicker months are zero-based, hence the +1. Month 0 and day 5 are written as 01
            // and 05, giving yyyy-MM-dd text, while a loaded value shows only the year. Only a
            // picked date is kept for sending.
            user_mybio_comingSinceDate.setText(new StringBuilder().append(year).append("-")
                    .append(String.format("%02d", monthOfYear + 1)).append("-").append(String.format("%02d", dayOfMonth)));
            comingSinceDate = user_mybio_comingSinceDate.getText().toString();
        }
    };


    /**
     * Reads users/<uid> for the signed-in member, so getCurrentUser must be non-null here. The
     * callback copies each present field, as text via toString, into one ArrayUserDetails and then
     * fills the form from that entry.
     */
    private void getMyBio() {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DocumentReference docRef = mFireDb.collection("users").document(user.getUid());
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Cleared first so a repeated load never leaves an older entry at index 0; a
                // failed read or a missing document leaves the list empty and the form untouched.
                arrayUserDetails.clear();
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        ArrayUserDetails arUser = new ArrayUserDetails();
                        // Each field is copied only if present, so absent ones stay null in
                        // arUser, which the display code checks before using them.
                        HashMap<String, Object> user_object_contents = (HashMap<String, Object>) document.getData();
                        if (user_object_contents.containsKey("ramnaamBankAccntNo")) {
                            arUser.setuserramnaamBankAccntNo(user_object_contents.get("ramnaamBankAccntNo").toString());
                        }
                        if (user_object_contents.containsKey("chandikaCurrencyEmailAddress")) {
                            arUser.setuserchandikaCurrencyEmailAddress(user_object_contents.get("chandikaCurrencyEmailAddress").toString());
                        }
                        if (user_object_contents.containsKey("isAADMCourseCompleted")) {
                            arUser.setuserisAADMCourseCompleted(user_object_contents.get("isAADMCourseCompleted").toString());
                        }
                        if (user_object_contents.containsKey("comingSinceDate")) {
                            arUser.setusercomingSinceDate(user_object_contents.get("comingSinceDate").toString());
                        }
                        if (user_object_contents.containsKey("is16RoundsOfTrivikramGajarCompleted")) {
                            arUser.setuseris16RoundsOfTrivikramGajarCompleted(user_object_contents.get("is16RoundsOfTrivikramGajarCompleted").toString());
                        }
                        if (user_object_contents.containsKey("isPanchasheelCompleted")) {
                            arUser.setuserisPanchasheelCompleted(user_object_contents.get("isPanchasheelCompleted").toString());
                        }
                        if (user_object_contents.containsKey("visitSHGGKendra")) {
                            arUser.setuservisitSHGGKendra(user_object_contents.get("visitSHGGKendra").toString());
                        }
                        if (user_object_contents.containsKey("upasanaKendra")) {
                            // upasanaKendra is read as a nested map whose code and name entries
                            // must both be present, or toString on a missing entry throws.
                            HashMap<String, Object> upassnaKendra_object_contents = (HashMap<String, Object>) user_object_contents.get("upasanaKendra");
                            ArrayUpasanaKendra arUpasanaKendra = new ArrayUpasanaKendra();
                            arUpasanaKendra.setUpasanaKendracode(upassnaKendra_object_contents.get("code").toString());
                            arUpasanaKendra.setUpasanaKendraname(upassnaKendra_object_contents.get("name").toString());
                            // Appended to the shared list that getUpasanaKendra later extends with
                            // the catalogue, which keeps this stored kendra first.
                            arrayUpasanaKendras.add(arUpasanaKendra);
                            arUser.setuserupasanaKendra(arrayUpasanaKendras);
                        }
                        if (user_object_contents.containsKey("performAnnualPrapatti")) {
                            arUser.setuserperformAnnualPrapatti(user_object_contents.get("performAnnualPrapatti").toString());
                        }
                        if (user_object_contents.containsKey("performPadukaPoojan")) {
                            arUser.setuserperformPadukaPoojan(user_object_contents.get("performPadukaPoojan").toString());
                        }
                        if (user_object_contents.containsKey("performHC108")) {
                            arUser.setuserperformHC108(user_object_contents.get("performHC108").toString());
                        }
                        if (user_object_contents.containsKey("performAC108")) {
                            arUser.setuserperformAC108(user_object_contents.get("performAC108").toString());
                        }
                        if (user_object_contents.containsKey("holyScriptures")) {
                            arUser.setuserholyScriptures(user_object_contents.get("holyScriptures").toString());
                        }
                        if (user_object_contents.containsKey("phoneNumber")) {
                            arUser.setuserphoneNumber(user_object_contents.get("phoneNumber").toString());
                        }
                        arrayUserDetails.add(arUser);
                    }
                    if (arrayUserDetails.size() != 0) {
                        // Nothing is shown unless both the account number and the AADM answer are
                        // stored; this guard is what keeps the unconditional equals on the AADM
                        // answer below from hitting null.
                        if (arrayUserDetails.get(0).getuserramnaamBankAccntNo() != null && arrayUserDetails.get(0).getuserisAADMCourseCompleted() != null) {

                            user_mybio_ramnaamBankAccntNo.setText(arrayUserDetails.get(0).getuserramnaamBankAccntNo());
                            user_mybio_chandikaCurrencyEmailAddress.setText(arrayUserDetails.get(0).getuserchandikaCurrencyEmailAddress());

                            // Only a stored "Y" moves a spinner; any other value leaves it at its
                            // default position 0, and the same holds for each yes/no spinner
                            // below.
                            if (arrayUserDetails.get(0).getuserisAADMCourseCompleted().equals("Y")) {
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserisAADMCourseCompleted());
                                user_mybio_isAADMCourseCompleted.setSelection(spinnerPosition);
                            }

                            // A member without a stored date keeps the date blank.
                            if (arrayUserDetails.get(0).getusercomingSinceDate() != null) {
                                // For stored text such as T(seconds=86400, nanoseconds=0),
                                // splitting on commas yields "T(seconds=86400" and "
                                // nanoseconds=0)"; text without a comma makes dateutc[1] throw.
                                String[] dateutc = arrayUserDetails.get(0).getusercomingSinceDate().split(",");
                                String seconds = dateutc[0];
                                String nano = dateutc[1];

                                String times[] = seconds.split("=");
                                // Splitting "T(seconds=86400" on = gives "86400" at index 1.
                                String timeseconds = times[1];

                                // Integer.parseInt yields an int, and multiplying by the long
                                // 1000L widens it first, so 86400 becomes 86400000 ms with no int
                                // overflow; a seconds value past the int range still makes
                                // parseInt throw.
                                Date date = new Date(Integer.parseInt(timeseconds) * 1000L); // *1000 is to convert seconds to milliseconds
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");  // only the year is shown
                                // SimpleDateFormat uses the device's default time zone, so an
                                // instant close to a year boundary can show the neighbouring year.
                                String formattedDate = sdf.format(date);

                                user_mybio_comingSinceDate.setText(formattedDate);
                            }

                            // Calling equals on the literal keeps a missing answer, which is null,
                            // from throwing.
                            if ("Y".equals(arrayUserDetails.get(0).getuservisitSHGGKendra())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuservisitSHGGKendra());
                                user_mybio_visitSHGGKendra.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuseris16RoundsOfTrivikramGajarCompleted())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuseris16RoundsOfTrivikramGajarCompleted());
                                user_mybio_is16RoundsOfTrivikramGajarCompleted.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuserisPanchasheelCompleted())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserisPanchasheelCompleted());
                                user_mybio_isPanchasheelCompleted.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuserperformAnnualPrapatti())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserperformAnnualPrapatti());
                                user_mybio_performAnnualPrapatti.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuserperformPadukaPoojan())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserperformPadukaPoojan());
                                user_mybio_performPadukaPoojan.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuserperformHC108())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserperformHC108());
                                user_mybio_performHC108.setSelection(spinnerPosition);
                            }
                            if ("Y".equals(arrayUserDetails.get(0).getuserperformAC108())) {
                                spinnerPosition = 0;
                                spinnerPosition = arryesno.getPosition(arrayUserDetails.get(0).getuserperformAC108());
                                user_mybio_performAC108.setSelection(spinnerPosition);
                            }

                            // The stored kendra must have non-empty display text and its list must
                            // hold at least one entry. Before Edit is pressed no selection
                            // listener is attached to this spinner, so selecting here leaves
                            // kendra_code and kendra_name unchanged.
                            if (arrayUserDetails.get(0).getuserupasanaKendra() != null && !arrayUserDetails.get(0).getuserupasanaKendra().get(0).getUpasanaKendracodeName().equals("")) {
                                spinnerPosition = 0;
                                displaykendra.add(arrayUserDetails.get(0).getuserupasanaKendra().get(0).getUpasanaKendracodeName());
                                upasanacodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, displaykendra);
                                upasanacodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                user_mybio_upasanakendra.setAdapter(upasanacodeAdapter);
                                // getMyBio runs once per onCreate, so displaykendra holds a single
                                // name and this position is 0.
                                spinnerPosition = upasanacodeAdapter.getPosition(displaykendra.get(0));
                                user_mybio_upasanakendra.setSelection(spinnerPosition);
                            }
                            // TextView shows empty text when given null, so a missing scriptures
                            // answer leaves the field blank.
                            user_mybio_holyScriptures.setText(arrayUserDetails.get(0).getuserholyScriptures());
                        }
                    }
                }
            }
        });
    }


    /**
     * Loads every document under metadata/upasana_kendras/upasanakendras; each needs code and name
     * entries, and code must be numeric text for the parseInt in the selection listener.
     */
    private void getUpasanaKendra() {
        mFireDb.collection("metadata").document("upasana_kendras").collection("upasanakendras")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // Entries are appended, so items already in arrayUpasanaKendras, such
                            // as the stored kendra, keep their earlier positions ahead of the
                            // catalogue.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ArrayUpasanaKendra arUpasanaKendra = new ArrayUpasanaKendra();
                                HashMap<String, Object> user_object_contents = (HashMap<String, Object>) document.getData();

                                arUpasanaKendra.setUpasanaKendracode(user_object_contents.get("code").toString());
                                arUpasanaKendra.setUpasanaKendraname(user_object_contents.get("name").toString());

                                arrayUpasanaKendras.add(arUpasanaKendra);

                            }

                        }

                        // Spinner positions map straight back into arrayUpasanaKendras because
                        // this list is rebuilt here by walking that list in order.
                        upasanakendra.clear();
                        for (int i = 0; i < arrayUpasanaKendras.size(); i++) {
                            upasanakendra.add(arrayUpasanaKendras.get(i).getUpasanaKendracodeName());
                        }
                        // A fresh adapter is built on each load; once the spinner reports its
                        // first selection, kendra_code and kendra_name are taken from
                        // arrayUpasanaKendras index 0, which is the stored kendra when one exists.
                        upasanacodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, upasanakendra);
                        upasanacodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        user_mybio_upasanakendra.setAdapter(upasanacodeAdapter);
                        user_mybio_upasanakendra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes arrayUpasanaKendras directly; choosing
                                // position 2 reads the third entry, whose code text such as "12"
                                // becomes the int 12, and non-numeric code text throws
                                // NumberFormatException.
                                kendra_code = Integer.parseInt(arrayUpasanaKendras.get(position).getUpasanaKendracode());
                                kendra_name = arrayUpasanaKendras.get(position).getUpasanaKendracodeName();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                });
    }

    /**
     * Same catalogue load as getUpasanaKendra, except that it appends names to upasanakendra
     * without clearing it first and binds them to spinner_mybio_ans5.
     */
    private void getVisitUpasanaKendra() {
        mFireDb.collection("metadata").document("upasana_kendras").collection("upasanakendras")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ArrayUpasanaKendra arUpasanaKendra = new ArrayUpasanaKendra();
                                HashMap<String, Object> user_object_contents = (HashMap<String, Object>) document.getData();

                                arUpasanaKendra.setUpasanaKendracode(user_object_contents.get("code").toString());
                                arUpasanaKendra.setUpasanaKendraname(user_object_contents.get("name").toString());

                                arrayUpasanaKendras.add(arUpasanaKendra);
                            }
                        }

                        for (int i = 0; i < arrayUpasanaKendras.size(); i++) {
                            upasanakendra.add(arrayUpasanaKendras.get(i).getUpasanaKendracodeName());
                        }
                        ArrayAdapter<String> upasanacodeAdapter = new ArrayAdapter<String>(UserBio.this, android.R.layout.simple_spinner_item, upasanakendra);
                        upasanacodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_mybio_ans5.setAdapter(upasanacodeAdapter);
                        spinner_mybio_ans5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                kendra_code = Integer.parseInt(arrayUpasanaKendras.get(position).getUpasanaKendracode());
                                kendra_name = arrayUpasanaKendras.get(position).getUpasanaKendracodeName();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                });
    }


    /**
     * Builds the profile JSON in doInBackground and reports the outcome in onPostExecute. Its
     * fields are set when the task is constructed, that is on the Submit click, so the user is the
     * one signed in at that moment.
     */
    public class postUserDetails extends AsyncTask<Object, String, String> {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NetworkConnect nt = new NetworkConnect();
        String strResp = "";

        @Override
        protected String doInBackground(Object... objects) {

            JSONObject userJSON = new JSONObject();

            try {
                userJSON.put("userId", user.getUid());
                // An empty account number is left out rather than sent as empty text.
                if (!user_mybio_ramnaamBankAccntNo.getText().toString().equals("")) {
                    userJSON.put("ramnaamBankAccntNo", user_mybio_ramnaamBankAccntNo.getText());
                }
                userJSON.put("chandikaCurrencyEmailAddress", user_mybio_chandikaCurrencyEmailAddress.getText());
                // Yes/no answers are sent as the selected item's text from R.array.visitkendra;
                // getSelectedItem needs a non-empty adapter, or toString on its null result
                // throws.
                userJSON.put("isAADMCourseCompleted", user_mybio_isAADMCourseCompleted.getSelectedItem().toString());
                // org.json drops a key whose value is null, so comingSinceDate, visitSHGGKendra and
                // the kendra name are left out until the user has picked them.
                userJSON.put("comingSinceDate", comingSinceDate);
                userJSON.put("visitSHGGKendra", visitkendra);
                // The single kendra choice is sent under both the visit and the upasana key pairs;
                // kendra_code goes out as 0 when no kendra was ever selected.
                userJSON.put("visitUpasanaKendraCode", kendra_code);
                userJSON.put("visitUpasanaKendraName", kendra_name);
                userJSON.put("is16RoundsOfTrivikramGajarCompleted", user_mybio_is16RoundsOfTrivikramGajarCompleted.getSelectedItem().toString());
                userJSON.put("isPanchasheelCompleted", user_mybio_isPanchasheelCompleted.getSelectedItem().toString());
                userJSON.put("upasanaKendraCode", kendra_code);
                userJSON.put("upasanaKendraName", kendra_name);
                userJSON.put("performAnnualPrapatti", user_mybio_performAnnualPrapatti.getSelectedItem().toString());
                userJSON.put("performPadukaPoojan", user_mybio_performPadukaPoojan.getSelectedItem().toString());
                userJSON.put("performHC108", user_mybio_performHC108.getSelectedItem().toString());
                userJSON.put("performAC108", user_mybio_performAC108.getSelectedItem().toString());
                userJSON.put("holyScriptures", user_mybio_holyScriptures.getText());

            } catch (JSONException e) {
                // A JSONException only stops the remaining puts; the partly built object is still
                // posted below.
                e.printStackTrace();
            }
            String strURL = String.format("https://functions.sample-app.example/updateUserProfileData");
            // The response text becomes the task result passed to onPostExecute on the main
            // thread.
            strResp = nt.postResp(strURL, userJSON);

            return strResp;
        }

        @Override
        protected void onPostExecute(String res) {
            // This hides the overlay that was shown by the submit click. A failed call gives "".
            id_rel_progress_user_bio.setVisibility(View.GONE);
            // Any non-empty response counts as success; its content is not inspected.
            if (res.equals("")) {
                Toast.makeText(context, "User Profile could not be saved, please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "User Profile set successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
