package com.melvotor;

import android.os.Bundle;

/**
 * Ocean carrier schedule screen, opened from ScheduleDashboard; the air schedule's screen under its own title.
 */
public class OceanScheduleActivity extends AirScheduleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Ocean Schedule");
    }
}
