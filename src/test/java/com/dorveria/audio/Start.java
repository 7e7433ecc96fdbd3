package com.dorveria.audio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, not one of the tests: launches the app as a phone's launcher
 * does and prints what the screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Asks the package manager for the launch intent and takes its activity to visible. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorveria.audio");
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity activity = launch().get();
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.textStatus).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            View view = column.getChildAt(i);
            if (view instanceof SeekBar) {
                SeekBar bar = (SeekBar) view;
                System.out.println("    bar " + bar.getProgress() + " of " + bar.getMax());
            } else {
                System.out.println(((TextView) view).getText());
            }
        }
    }
}
