/*
 * Drives a Robolectric MainActivity as a user would and reads back what the user would see. The
 * constructor mounts external storage and registers ScheduleService's binder for binding. It then
 * clears the report helper's static field and builds the activity, in that order, so the activity
 * starts against this setup. Action methods perform a UI event and then idle the main looper, so
 * queued work such as fragment changes, dialogs and toasts has run before the next call. type does
 * not idle. Actions return this so they chain. The report assertions read the PDF from external
 * storage and consume the next started intent.
 */
package net.telnofen.doctorsappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.telnofen.doctorsappointments.service.ScheduleService;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/** Drives MainActivity the way a user does: menu, buttons, fields, spinners, dialogs. */
class Screens {

    /**
     * The activity under test; tests also build their services on it so they share its context.
     */
    final MainActivity activity;

    Screens() {
        // The device's part: storage is mounted and the scheduling service answers its binding.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // bindService calls for the ScheduleService component receive the binder from a service
        // that Robolectric has created.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        // The report helper keeps the first context it is given; each test has a new app.
        try {
            // The field is static, so set takes null as the target; if the field is renamed, every
            // Screens construction fails with an AssertionError.
            Field report = DoctorsAppointmentsUtil.class.getDeclaredField("relatorioPdfUtil");
            report.setAccessible(true);
            report.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup takes the activity through its lifecycle to a visible, resumed state before any
        // menu or click is sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Runs the tasks due on the main looper; without it, fragment transactions and dialogs posted
     * by a click would not yet be in place.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    Screens menu(int itemId) {
        // Sends the menu item to the activity's option handling, which swaps the fragment in the
        // container.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        return this;
    }

    Screens click(int id) {
        // The id is looked up in the current view hierarchy, so it must belong to the screen now
        // shown.
        activity.findViewById(id).performClick();
        idle();
        return this;
    }

    /**
     * Only sets the text; the screen reads it when a later click such as Save runs.
     */
    Screens type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        return this;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares each entry's String.valueOf with the label and selects the first match; a missing
     * label throws an AssertionError. Idling afterwards lets the selection listener run.
     */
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

    /** The text each row of the list shows in the view textId. */
    List<String> rows(int textId) {
        // Each row is built from the adapter with no recycled view, so rows off screen are read as
        // well as visible ones.
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row of the list that shows the given name. */
    Screens row(String name) {
        // With duplicate names, indexOf picks the first row that shows it.
        return rowAt(rows(R.id.txtName).indexOf(name));
    }

    Screens rowAt(int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return this;
    }

    /** Picks a date in the dialog the date button opened; the month counts from 0, as in the picker. */
    Screens pickDate(int year, int month, int day) {
        // The latest dialog must be the one opened by the date button; any other kind fails the
        // cast.
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return this;
    }

    /** Answers Yes in the confirmation dialog. */
    Screens yes() {
        // The latest dialog must be the confirmation; its positive button is the Yes answer.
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

    /** After the Report button: the PDF is on external storage, holds the texts and was opened. */
    void assertReportOpened(String fileName, String... texts) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        assertPdf(file, texts);
        // getNextStartedActivity removes the intent it returns, so each report check consumes one
        // started activity.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    /** After the Share button: the PDF went out in an ACTION_SEND chooser. */
    void assertReportShared(String fileName, String... texts) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        assertPdf(file, texts);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; the file goes in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** After the Report button on an empty list: lblNoRecords and no file. */
    void assertNoReport(String fileName) {
        assertEquals(string(R.string.lblNoRecords), toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), fileName).exists());
        // No activity may have been started, neither a viewer nor a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertPdf(File file, String... texts) throws IOException {
        // A PDF file begins with the four ASCII bytes "%PDF", so these are read before parsing.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("%PDF", new String(head, StandardCharsets.US_ASCII));
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder content = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive and
        // joins the text of all pages.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            content.append(PdfTextExtractor.getTextFromPage(reader, page));
        }
        reader.close();
        for (String text : texts) {
            // The failure message carries the whole extracted text, showing what the PDF held
            // instead.
            assertTrue(text + " in " + content, content.toString().contains(text));
        }
    }
}
