/*
 * Shows a fixed about screen: on creation the activity only calls through and inflates
 * activity_about_me.
 */
package com.caldalio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutMe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_me);
    }
}
