/*
 * Displays the activity_test layout through BaseActivity and adds no behavior of its own.
 */
package com.pelbera.b2bdashboard.Activity;

import android.os.Bundle;

import com.pelbera.b2bdashboard.R;

public class Test extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
