/*
 * Shows the polling layout and keeps references to its spinner and to the activity as context;
 * nothing here fills the spinner.
 */
package com.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

public class PollingData extends AppCompatActivity {
    Spinner idspinner;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_data);
        context =  this;
        idspinner = findViewById(R.id.idspinner);
    }
}
