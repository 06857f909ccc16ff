package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the administrator's examine screen of an applicant, as the applications list opens it. */
final class ExamineScreen {
    private ExamineScreen() {
    }

    static ManagerExamineActivity open(String regionalUserId) {
        ManagerExamineActivity examine = Shopper.open(ManagerExamineActivity.class,
                new Intent().putExtra("regional_user_id", regionalUserId));
        TextView name = examine.findViewById(R.id.activity_manager_examine_name_tv);
        TestServer.await(() -> name.getText().length() > 0);
        return examine;
    }

    /** The intent that tapping the view of the examine screen of the applicant starts. */
    static Intent tap(String regionalUserId, int id) {
        ManagerExamineActivity examine = open(regionalUserId);
        examine.findViewById(id).performClick();
        return shadowOf(examine).getNextStartedActivity();
    }
}
