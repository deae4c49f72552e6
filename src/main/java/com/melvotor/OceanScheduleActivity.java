package com.melvotor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.Utils.DxConstants;
import com.dbschenker.R;

/**
 * Ocean carrier schedule screen, opened from ScheduleDashboard.
 */
public class OceanScheduleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_schedule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ocean Schedule");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView Branch = (TextView) findViewById(R.id.actionbranch);
        Branch.setText(DxConstants.const_branch_name_value);

        TextView Client = (TextView) findViewById(R.id.username);
        Client.setText(DxConstants.const_first_name);
    }
}
