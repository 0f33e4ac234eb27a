/*
 * Shows the fixed information layout, titled from the "Name" extra the caller passes.
 */
package com.peldeno.lasupersoloma;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The station's information, titled from the "Name" extra. */
public class InformationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setTitle(getIntent().getStringExtra("Name"));
    }
}
