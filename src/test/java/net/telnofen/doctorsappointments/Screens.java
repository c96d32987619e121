package net.telnofen.doctorsappointments;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.telnofen.doctorsappointments.service.ScheduleService;

/** Drives MainActivity the way a user does: menu, buttons, fields, spinners, dialogs. */
class Screens {

    final MainActivity activity;

    Screens() {
        // The device's part: storage is mounted and the scheduling service answers its binding.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    Screens menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        return this;
    }

    Screens click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return this;
    }

    Screens type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        return this;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Screens select(int spinnerId, String item) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return this;
            }
        }
        throw new AssertionError(item + " is not in the spinner");
    }

    /** Taps the row of the list that shows the given text. */
    Screens row(String name) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return this;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    /** Picks a date in the dialog the date button opened; the month counts from 0, as in the picker. */
    Screens pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return this;
    }

    /** Answers Yes in the confirmation dialog. */
    Screens yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return this;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String string(int id) {
        return activity.getString(id);
    }
}
