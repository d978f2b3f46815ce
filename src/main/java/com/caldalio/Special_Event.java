/*
 * Lets a user build an event post: it loads the current event's name and five template previews
 * from Firestore, lets the user pick one gallery image, and submits both to a backend endpoint.
 * The picked image is scaled to 1000 pixels wide, JPEG-encoded and held as a Base64 string in
 * croppedstrImage, which the submit button checks and the background task sends. getTemplateImgaes
 * fills the shared templateImg, whose id becomes the post's eventId and the image caption, while
 * the checked radio button picks the template name. On a success reply the screen returns to
 * MainActivity and finishes; otherwise a dialog reports the failure.
 */
package com.caldalio;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Special_Event extends AppCompatActivity {

    private FirebaseFirestore mFireDb;
    Button btn_upload_image,btn_special_event_submit;
    TextView id_special_event_title,txtview_upload_img;
    ImageView img_special_event,id_tmp_img_attachments,id2_tmp_img_attachments,id3_tmp_img_attachments,id4_tmp_img_attachments,id5_tmp_img_attachments;
    /**
     * PICK_IMAGE is the request code for the picker started by InsertImage. templateImg holds the
     * event read by getTemplateImgaes and is read again when a post is built, so a submission sent
     * before the query finishes carries whatever it held before then.
     */
    int PICK_IMAGE = 1;ArrayTemplateImg templateImg;
    /**
     * The five radio buttons map, in order, to the names Template1 to Template5 in
     * getTemplateName.
     */
    LinearLayout ll_images;RadioButton rd_tmp_img,rd2_tmp_img,rd3_tmp_img,rd4_tmp_img,rd5_tmp_img;
    TableLayout id_TableLayout_temp_img;RadioGroup radioGroup_temp_img;
    ScrollView scroller_tmp_img;ArrayList<String> imgattachments;LinearLayoutManager mimgattachementLayoutManager;
    /**
     * croppedstrImage is empty until a pick is read; it then holds the Base64 JPEG shown in the
     * preview and sent as the post's image, and each later successful pick replaces it. context is
     * this activity, used by the dialogs and the intent built inside AddSpecialPost.
     */
    public Uri mImageUri;Context context;String croppedstrImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special__event);
        // Starting empty makes the submit check treat the screen as having no image yet.
        croppedstrImage="";
        mFireDb = FirebaseFirestore.getInstance();
        id_special_event_title=findViewById(R.id.id_special_event_title);
        imgattachments=new ArrayList<>();
        btn_special_event_submit=findViewById(R.id.btn_special_event_submit);
        ll_images=findViewById(R.id.ll_images);
        img_special_event=findViewById(R.id.img_special_event);templateImg=new ArrayTemplateImg();
        scroller_tmp_img=findViewById(R.id.scroller_tmp_img);
        txtview_upload_img=findViewById(R.id.txtview_upload_img);
        context=this;
        radioGroup_temp_img=findViewById(R.id.radioGroup_temp_img);
        rd_tmp_img=findViewById(R.id.rd_tmp_img);rd2_tmp_img=findViewById(R.id.rd2_tmp_img);
        rd3_tmp_img=findViewById(R.id.rd3_tmp_img);rd4_tmp_img=findViewById(R.id.rd4_tmp_img);rd5_tmp_img=findViewById(R.id.rd5_tmp_img);
        id_tmp_img_attachments=findViewById(R.id.id_tmp_img_attachments);id2_tmp_img_attachments=findViewById(R.id.id2_tmp_img_attachments);
        id3_tmp_img_attachments=findViewById(R.id.id3_tmp_img_attachments);
        id4_tmp_img_attachments=findViewById(R.id.id4_tmp_img_attachments);
        id5_tmp_img_attachments=findViewById(R.id.id5_tmp_img_attachments);

        // The upload prompt is hidden once an image is previewed, so after that a replacement
        // cannot be chosen through it.
        txtview_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {InsertImage();}
        });
        btn_special_event_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission starts only once a picked image has been read and encoded, because
                // the post carries the encoded image.
                if(!croppedstrImage.equals(""))
                    new  AddSpecialPost().execute();
            }
        });
        // The query runs asynchronously; its listener fills the title and previews later, after
        // onCreate has returned.
        getTemplateImgaes();
    }
    /**
     * Asks for an image from the media store through a chooser; the chosen URI comes back to
     * onActivityResult under PICK_IMAGE.
     */
    public void InsertImage(){
        Intent instent=new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        instent.setType("image/*");
        startActivityForResult(Intent.createChooser(instent,"Select Picture"),PICK_IMAGE);
    }
    /**
     * Both branches do the same steps: take the result URI, check read permission on Android 6 and
     * later, decode and scale the image into croppedstrImage, then decode that string again for
     * the preview. The else branch does not check requestCode, so any successful result without
     * clip data is handled as a picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // This branch runs only when the result carries clip data. A plain single-image result
            // falls through to the else branch, which does the same work; a cancelled pick does
            // nothing.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data.getClipData() != null) {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // Only the single URI in getData is read; a clip-data result without it leaves the
                // previous image in place.
                if(data.getData() != null){
                    mImageUri = data.getData();
                    String mime = getContentResolver().getType(mImageUri);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        int REQUEST_CODE_PERMISSION = 0;
                        String [] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

                        // Without read permission it asks for it and returns. The image is only
                        // read, and can only be submitted, on a later pick after permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSION);
                            return;
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
                        // decodeStream returns null for content it cannot decode, which makes
                        // getResizedBitmap throw; the catch below then shows a toast and
                        // croppedstrImage keeps its previous value.
                        croppedstrImage = getResizedBitmap(BitmapFactory.decodeStream(in), 1000);
                    }

                    // Decoding the string just produced previews exactly the scaled JPEG that will
                    // be posted, not the original file.
                    byte[] imageByteArray = Base64.decode(croppedstrImage, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);

                    if(bitmap != null){
                        img_special_event.setImageBitmap(bitmap);
                        txtview_upload_img.setVisibility(View.GONE);
                    }
                }
            }
            else if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    mImageUri = data.getData();
                    String mime = getContentResolver().getType(mImageUri);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        int REQUEST_CODE_PERMISSION = 0;
                        String [] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSION);
                            return;
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
                        // Same decode and scale as the clip-data branch; a failure here also lands
                        // in the catch.
                        croppedstrImage = getResizedBitmap(BitmapFactory.decodeStream(in), 1000);
                    }

                    byte[] imageByteArray = Base64.decode(croppedstrImage, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);

                    if(bitmap != null){
                        img_special_event.setImageBitmap(bitmap);
                        txtview_upload_img.setVisibility(View.GONE);
                    }
                }
                else{
                    // Reached when a successful result carries no URI; croppedstrImage is left
                    // unchanged.
                    Toast.makeText(this,"Please select one image",Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            // Any exception from reading, scaling or decoding ends here, leaving the previous
            // preview and string as they were.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        // Reached after both branches and after the catch, but the permission returns above skip
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }
    // Scales the image to the given width, keeping its aspect ratio, and returns it as Base64 JPEG
    public String getResizedBitmap(Bitmap image, int maxSize) {
        // Height follows the source ratio: a 4000 by 3000 image gives 3000 / 4000 * 1000 = 750, so
        // it becomes 1000 by 750. Narrower images are scaled up to the same width, and the int
        // cast truncates any fraction of the height.
        Bitmap imageResize = Bitmap.createScaledBitmap(image, maxSize,
                (int) ((float) image.getHeight() / image.getWidth() * maxSize), false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of a longer string in the post body.
        imageResize.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] b = baos.toByteArray();
        // Removing newlines leaves one continuous Base64 string; Base64.decode in onActivityResult
        // reads it without them.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT).replaceAll("\n", "");

        // The source is recycled only after compressing, since the scaled bitmap can be the same
        // object when the size already matches.
        image.recycle();
        return encodedImage;
    }
    public void getTemplateImgaes(){
        // Reads every document under metadata/eventFlag/events; each one overwrites templateImg in
        // turn, so the last document returned is the event that is shown and posted.
        mFireDb.collection("metadata").document("eventFlag").collection("events").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful()){
                    for(QueryDocumentSnapshot document: task.getResult()) {
                        templateImg.setTempId(document.get("id").toString());
                        templateImg.setName(document.get("name").toString());
                        // templates is taken as a list of strings, the preview image URLs loaded
                        // below.
                        templateImg.setArraytemp((ArrayList<String>) document.get("templates"));
                        templateImg.setYear(document.get("year").toString());
                    }
                } else {
                    // A failed query leaves the title and the previews empty.
                    return;
                }
                // The five loads below require the templates list to hold at least five URLs.
                id_special_event_title.setText(templateImg.getName());
                // Picasso fetches each URL in the background and sets it into its view when ready;
                // the listener itself runs on the main thread, so the title can be set directly.
                Picasso.get().load(templateImg.getArraytemp().get(0)).into(id_tmp_img_attachments);
                Picasso.get().load(templateImg.getArraytemp().get(1)).into(id2_tmp_img_attachments);
                Picasso.get().load(templateImg.getArraytemp().get(2)).into(id3_tmp_img_attachments);
                Picasso.get().load(templateImg.getArraytemp().get(3)).into(id4_tmp_img_attachments);
                Picasso.get().load(templateImg.getArraytemp().get(4)).into(id5_tmp_img_attachments);
            }
        });
    }
    /**
     * Posts the submission off the main thread and shows the outcome dialog back on it.
     * doInBackground reads croppedstrImage, templateImg and the radio buttons when it runs, so it
     * sees their state at submit time, while the user is taken from FirebaseAuth when the task is
     * constructed.
     */
    public class AddSpecialPost extends AsyncTask<Object, String, String> {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NetworkConnect nt = new NetworkConnect();
        String strResp ="";String embedLink="";

        @Override
        protected String doInBackground(Object... params) {
            // The post id is generated on the device and sent in the body.
            String strPostId = randomStringPost();
            JSONObject obj = new JSONObject();
            try {
                obj.put("userId", user.getUid());
                obj.put("postId",strPostId);
                obj.put("text", "");
                // The name from MainActivity.arrayUserDetails is used when that object is set;
                // otherwise the Firebase account's display name is.
                obj.put("displayName", MainActivity.arrayUserDetails != null ?MainActivity.arrayUserDetails.getUserName():user.getDisplayName());
                obj.put("photoUrl", user.getPhotoUrl());
                obj.put("videoLink", "");
                // images holds one entry: the event id as its caption and the picked image as
                // Base64.
                JSONArray jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("caption", templateImg.getTempId());
                json.put("image", croppedstrImage);
                jsonArray.put(json);
                obj.put("images", jsonArray);obj.put("eventFlag", true);
                obj.put("template", getTemplateName());obj.put("eventId", templateImg.getTempId());

            } catch (JSONException e) {
                // The exception is only logged; the object built up to that point is still posted.
                e.printStackTrace();
            }
            String url = String.format("https://functions.backend.example/submitPost");
            // The string postResp returns is handed unchanged to onPostExecute.
            strResp = nt.postResp(url, obj);
            return strResp ;
        }

        @Override
        protected void onPostExecute(String result) {
            // Success means the exact server text compared here; any other reply, including an
            // empty one, shows the failure dialog.
            if(result.equals("post successfully !")){
                new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage("Your post is submitted successfully for approval. Images submitted (if any) are under processing...")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming starts MainActivity and finishes this screen, so back
                                // does not return to the submitted form.
                                Intent myIntent = new Intent(context, MainActivity.class);
                                startActivity(myIntent);
                                finish();
                            }
                        })
                        .show();
            }
            else{
                new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage("Post submission failed, Please try after sometime.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            // The failure dialog only closes, keeping the picked image and
                            // template so the user can submit again.
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .show();
            }

        }
        /**
         * Builds 14 characters drawn by Math.random from the possible string, then appends the
         * current time in whole seconds. For example, a draw of 0.5 against its 61 characters
         * gives floor(30.5) = 30, the character at index 30; a clock of 12345678 ms gives the
         * suffix 12345.
         */
        public String randomStringPost() {
            String text = "";
            String possible = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz";
            for (int i = 0; i < 14; i++) {
                int iVal=(int)Math.floor(Math.random() * possible.length());
                text +=possible.substring(iVal, iVal+1);
            }
            return text.concat(String.valueOf(System.currentTimeMillis()/ 1000));
        }
        /**
         * The first checked button in order wins; with none checked the name stays Template1.
         */
        private String getTemplateName(){
            String tmpName="Template1";
            if(rd_tmp_img.isChecked()){
                tmpName="Template1";
            }
            else if(rd2_tmp_img.isChecked()){
                tmpName="Template2";
            }
            else if(rd3_tmp_img.isChecked()){
                tmpName="Template3";
            }
            else if(rd4_tmp_img.isChecked()){
                tmpName="Template4";
            }
            else if(rd5_tmp_img.isChecked()){
                tmpName="Template5";
            }
            return tmpName;
        }
    }
}
