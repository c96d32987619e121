/*
 * Robolectric tests of app start: the splash activity and the main activity's menu. The splash
 * must show the app name and start MainActivity only once 2000 ms of main-looper time have passed,
 * finishing itself then. MainActivity must open on the appointment list, and each of its five menu
 * items must put the matching list fragment in the container.
 */
package net.telnofen.doctorsappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import net.telnofen.doctorsappointments.fragment.ListAppointmentFragment;
import net.telnofen.doctorsappointments.fragment.ListDoctorFragment;
import net.telnofen.doctorsappointments.fragment.ListDrugFragment;
import net.telnofen.doctorsappointments.fragment.ListPeopleFragment;
import net.telnofen.doctorsappointments.fragment.ListSpecialtyFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsItsLayoutThenStartsMainActivityAfterTwoSecondsAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash content view is a single TextView showing app_name.
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) shadowOf(splash).getContentView()).getText().toString());

        // At 1900 ms nothing has been started and the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 100 ms, 2000 in all, starts MainActivity and finishes the splash, so the delay
        // falls after 1900 ms and by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityOpensOnTheAppointmentListAndItsMenuReachesEachList() {
        Screens app = new Screens();
        assertTrue(app.screen() instanceof ListAppointmentFragment);
        assertNotNull(app.activity.getActionBar());
        // The options menu is inflated into a RoboMenu to count its items, separate from the menu
        // that Screens.menu clicks.
        Menu menu = new RoboMenu(app.activity);
        app.activity.onCreateOptionsMenu(menu);
        assertEquals(5, menu.size());

        assertTrue(app.menu(R.id.menuDoctor).screen() instanceof ListDoctorFragment);
        assertTrue(app.menu(R.id.menuPeople).screen() instanceof ListPeopleFragment);
        assertTrue(app.menu(R.id.menuDrug).screen() instanceof ListDrugFragment);
        assertTrue(app.menu(R.id.menuSpecialty).screen() instanceof ListSpecialtyFragment);
        // Choosing the appointment item last shows that the menu also returns to the starting
        // list.
        assertTrue(app.menu(R.id.menuAppointment).screen() instanceof ListAppointmentFragment);
    }
}
