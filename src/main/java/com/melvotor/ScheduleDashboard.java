/*
 * Shows a screen titled Carrier Schedule and fills its header with the branch name and first name
 * from static DxConstants fields. Two public handlers then open the air or the ocean schedule
 * screen.
 */
package com.melvotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.Utils.DxConstants;
import com.dbschenker.R;

public class ScheduleDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_schedule);

        // set a custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Carrier Schedule");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextView Branch = (TextView) findViewById(R.id.actionbranch);
        // These are static fields, so the header shows whatever was stored in them before this
        // screen was created.
        Branch.setText(DxConstants.const_branch_name_value  );

        TextView Client = (TextView) findViewById(R.id.username);
        Client.setText(DxConstants.const_first_name);
    }

    /**
     * The View parameter is unused. This is the signature an Android layout onClick handler needs.
     * This screen stays on the back stack under the new one.
     */
    public void airschedle(View v) {

        Intent intent = new Intent(ScheduleDashboard.this, AirScheduleActivity.class);
        startActivity(intent);
    }
    public void ocnschedule(View v)
    {
        Intent intent = new Intent(ScheduleDashboard.this, OceanScheduleActivity.class);
        startActivity(intent);
    }

}
