/*
 * Drives TabbedMain under Robolectric through the Add screen: typing and spinner input, the date,
 * time and weight dialogs, saving and its refusals, the rewarded-ad flow and the first-run tip.
 * Each test builds an activity with start(), acts on real views by id, and then checks the
 * results. It checks rows read through a new DatabaseHandler, the "mypref" preferences, toasts,
 * "Ads" log lines, scheduled alarms and the vibrator shadow. Robolectric gives each test fresh
 * storage, so each test begins with no readings and empty prefs unless it writes some before
 * start().
 */
package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TabbedMainTest {
    private SharedPreferences prefs() {
        // Same file name the app and AdReceiver use, so reads here see what the activity wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    private TabbedMain activity;

    private void start() {
        // setup() takes the activity through create, start and resume. Calling start() again
        // builds a second instance, which tests use to show that a setting survives a new screen.
        activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
    }

    private AddDataFragment addScreen() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddDataFragment) {
                return (AddDataFragment) fragment;
            }
        }
        // Null when the pager has not yet added the Add page's fragment.
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the fields' text watchers just as typing would, so range errors and save
     * checks see these values.
     */
    private void type(String sys, String dia, String pul) {
        ((EditText) activity.findViewById(R.id.etsys)).setText(sys);
        ((EditText) activity.findViewById(R.id.etdia)).setText(dia);
        ((EditText) activity.findViewById(R.id.etpul)).setText(pul);
    }

    private void save() {
        activity.findViewById(R.id.save).performClick();
        // Runs whatever the click posted to the main looper before the test checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<BloodPressure> stored() {
        // A new helper opens the same database file by name; each call returns rows ordered by id.
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllBP();
    }

    private int selectedTab() {
        return ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition();
    }

    private List<View> withText(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any visible TextView whose text contains the string,
        // ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    // Turns a spinner as a finger would, a pixel at a time.
    private void scroll(int id, int to) {
        NumberPicker picker = (NumberPicker) activity.findViewById(id);
        // Moves one pixel per step toward the target. The 100000-step cap ends the loop if the
        // picker never reaches to, and the picker then stays at whatever value it had reached.
        for (int i = 0; i < 100000 && picker.getValue() != to; i++) {
            picker.scrollBy(0, to > picker.getValue() ? -1 : 1);
        }
    }

    // Tab bar with the Add screen and the log; today's date and time, weight and text mode.
    @Test
    public void startShowsTheAddScreen() {
        start();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNotNull(addScreen());
        // The log list already exists at start because ViewPager also builds the page next to the
        // current one.
        assertNotNull(activity.findViewById(android.R.id.list));
        // Both date fields show a two-digit year at start, such as 05/03/24.
        String today = new SimpleDateFormat("dd/MM/yy").format(new Date());
        assertEquals(today, text(R.id.date_id));
        assertEquals(today, text(R.id.date));
        assertTrue(text(R.id.time_id).matches("\\d\\d:\\d\\d (AM|PM)"));
        // No weight pref stored gives weight 0 and an empty unit, hence the trailing space.
        assertEquals("0 ", text(R.id.txweight));
        // Text mode is the default when "numoredit" has never been written.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layedit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.laynum).getVisibility());
        assertNotNull(activity.findViewById(R.id.entermanually).getAnimation());
    }

    // Range warnings while typing, and the focus hint.
    @Test
    public void typingWarnsOutOfRangeAndFocusSwapsTheHint() {
        start();
        EditText sys = (EditText) activity.findViewById(R.id.etsys);
        EditText dia = (EditText) activity.findViewById(R.id.etdia);
        EditText pul = (EditText) activity.findViewById(R.id.etpul);
        // Each bound is probed one past its limit: 301 and 39 for systolic and diastolic, and 201
        // and 39 for pulse.
        sys.setText("301");
        assertEquals("Sys value cannot be greater than 300", sys.getError().toString());
        sys.setText("39");
        assertEquals("Sys value cannot be less than 40", sys.getError().toString());
        sys.setText("120");
        assertNull(sys.getError());
        dia.setText("301");
        assertEquals("Dia value cannot be greater than 300", dia.getError().toString());
        dia.setText("39");
        assertEquals("Dia value cannot be less than 40", dia.getError().toString());
        pul.setText("201");
        assertEquals("Pulse value cannot be greater than 200", pul.getError().toString());
        pul.setText("39");
        // This message starts with a lower-case p, and the assertion needs the exact text.
        assertEquals("pulse value cannot be less than 40", pul.getError().toString());
        pul.setText("72");
        assertNull(pul.getError());

        sys.requestFocus();
        assertEquals("", sys.getHint().toString());
        dia.requestFocus();
        // The hint restored on blur is a fixed default, not the typed text: diastolic gets 80 back
        // while its text is 39.
        assertEquals("120", sys.getHint().toString());
        assertEquals("", dia.getHint().toString());
        pul.requestFocus();
        assertEquals("80", dia.getHint().toString());
        sys.requestFocus();
        assertEquals("72", pul.getHint().toString());
    }

    // Save in text mode, with its two refusals.
    @Test
    public void saveInTextModeStoresAGoodReadingOnly() {
        start();
        // An empty diastolic field is refused before any range check, with the "Enter All values"
        // toast.
        type("130", "", "70");
        save();
        assertEquals("Enter All values to add record", ShadowToast.getTextOfLatestToast());
        // Pulse 29 is below the 40 limit, so the range toast shows and nothing is stored.
        type("130", "85", "29");
        save();
        assertEquals("Please Enter values in Range", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        type("130", "85", "70");
        save();
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        List<BloodPressure> rows = stored();
        assertEquals(1, rows.size());
        BloodPressure bp = rows.get(0);
        assertEquals("130/85/70", bp.getSystolic() + "/" + bp.getDiastolic() + "/" + bp.getPulse());
        // The stored date uses a four-digit year and a space before the time, unlike the dd/MM/yy
        // display.
        assertTrue(bp.getDate().startsWith(new SimpleDateFormat("dd/MM/yyyy ").format(new Date())));
        // With no height or weight prefs, height is stored as float text "0.0", weight as "0", and
        // both units as empty strings.
        assertEquals("0.0|||0|", bp.getHeight() + "|" + bp.getHeightUnit() + "||" + bp.getWeight() + "|" + bp.getWeightUnit());
        // A text-mode save vibrates for 50 ms; spinner mode uses 100 ms.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("", text(R.id.etsys) + text(R.id.etdia) + text(R.id.etpul));
        // After a good save the fields clear, the pager moves to the log tab, and dataUpdated has
        // refreshed the list to one row.
        assertEquals(1, selectedTab());
        assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    // The icon flips the input mode, and the choice outlives the screen.
    @Test
    public void modeIconSwitchesAndIsRemembered() {
        start();
        // The noads view is the mode icon. Spinner mode writes "numoredit" false and text mode
        // writes it true.
        activity.findViewById(R.id.noads).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layedit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laynum).getVisibility());
        assertFalse(prefs().getBoolean("numoredit", true));
        // A new activity reads the pref on create and opens straight in spinner mode.
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.laynum).getVisibility());
        activity.findViewById(R.id.noads).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layedit).getVisibility());
        assertTrue(prefs().getBoolean("numoredit", false));
    }

    // Save in spinner mode stores the spinners' starting values.
    @Test
    public void saveInSpinnerModeStoresTheSpinners() {
        start();
        activity.findViewById(R.id.noads).performClick();
        // Spinner mode has no empty-field or range refusal, so saving untouched spinners succeeds.
        save();
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        BloodPressure bp = stored().get(0);
        // Untouched spinners start at 110 systolic, 80 diastolic and 60 pulse.
        assertEquals("110/80/60", bp.getSystolic() + "/" + bp.getDiastolic() + "/" + bp.getPulse());
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, selectedTab());
        assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    // Both spinners set the stage label and the colour bar.
    @Test
    public void spinnersSetTheStage() {
        start();
        activity.findViewById(R.id.noads).performClick();
        // Lets the spinner layout finish before the pixel scrolling starts.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.bar_color);
        // Systolic 160 with diastolic still at 80 gives stage 2 and its drawable on the bar.
        scroll(R.id.systolic, 160);
        assertEquals("STAGE 2 HYPERTENSION", text(R.id.user_stage));
        assertEquals(R.drawable.stage2_stage, shadowOf(bar.getBackground()).getCreatedFromResId());
        // Diastolic 55 with systolic 160 gives LOW, so the low diastolic decides the stage here.
        scroll(R.id.diastolic, 55);
        assertEquals("LOW", text(R.id.user_stage));
        assertEquals(R.drawable.low_stage, shadowOf(bar.getBackground()).getCreatedFromResId());
        // Past 200 systolic, the label stays as it was.
        scroll(R.id.systolic, 201);
        // Diastolic 54 would give LOW anyway, so the last check can only fail if a systolic value
        // above 200 changes the label.
        scroll(R.id.diastolic, 54);
        scroll(R.id.systolic, 210);
        assertEquals("LOW", text(R.id.user_stage));
    }

    // The date dialog allows no future day, and the picked day is stored.
    @Test
    public void pickedDateIsShownAndStored() {
        start();
        activity.findViewById(R.id.date_id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        // A max date within a minute of now means the dialog offers no future day.
        assertTrue(Math.abs(dialog.getDatePicker().getMaxDate() - now) < 60000);
        // The month is zero-based, so 1 is February; 2024 is a leap year, so the 29th is valid.
        dialog.updateDate(2024, 1, 29);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After picking, the field shows an unpadded month and a four-digit year, while the stored
        // date pads it as 29/02/2024.
        assertEquals("29/2/2024", text(R.id.date_id));
        type("120", "80", "72");
        save();
        assertTrue(stored().get(0).getDate().startsWith("29/02/2024 "));
    }

    // The time dialog's time is shown and stored.
    @Test
    public void pickedTimeIsShownAndStored() {
        start();
        activity.findViewById(R.id.time_id).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:05 is shown in 12-hour form as 03:05 PM, and the stored date ends with the same text
        // after a space.
        dialog.updateTime(15, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("03:05 PM", text(R.id.time_id));
        type("120", "80", "72");
        save();
        assertTrue(stored().get(0).getDate().endsWith(" 03:05 PM"));
    }

    // The weight dialog keeps an empty value out, saves a value in kg, and cancels.
    @Test
    public void weightDialogSavesKilograms() {
        start();
        activity.findViewById(R.id.weightpopup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with an empty weight field leaves the dialog open and writes no WEIGHT pref.
        dialog.findViewById(R.id.btnSave).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(prefs().contains("WEIGHT"));
        ((EditText) dialog.findViewById(R.id.weight)).setText("72");
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("72 kg", text(R.id.txweight));
        assertEquals(72, prefs().getInt("WEIGHT", 0));
        // The weight is stored as the int 72, and WEIGHTUNIT 1 is the unit shown as kg.
        assertEquals(1, prefs().getInt("WEIGHTUNIT", 0));
        type("120", "80", "72");
        save();
        // The saved reading carries the weight and unit strings as displayed.
        assertEquals("72 kg", stored().get(0).getWeight() + " " + stored().get(0).getWeightUnit());

        activity.findViewById(R.id.weightpopup).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
    }

    // Stored height and weight go with each reading, in the units the prefs name.
    @Test
    public void storedHeightAndWeightUnitsGoWithTheReading() {
        // Written before start() so the screen reads them on create. WEIGHTUNIT 2 shows lbs, and
        // HEIGHTUNIT 2 is stored as "cm".
        prefs().edit().putInt("HEIGHT", 170).putInt("HEIGHTUNIT", 2).putInt("WEIGHT", 150).putInt("WEIGHTUNIT", 2).commit();
        start();
        assertEquals("150 lbs", text(R.id.txweight));
        type("120", "80", "72");
        save();
        // Changing the pref after start still affects the next save, so height units are read at
        // save time. HEIGHTUNIT 1 becomes "inches".
        prefs().edit().putInt("HEIGHTUNIT", 1).commit();
        type("120", "80", "72");
        save();
        BloodPressure cm = stored().get(0), inches = stored().get(1);
        // The int height 170 is stored as the float text "170.0".
        assertEquals("170.0 cm 150 lbs", cm.getHeight() + " " + cm.getHeightUnit() + " " + cm.getWeight() + " " + cm.getWeightUnit());
        assertEquals("170.0 inches", inches.getHeight() + " " + inches.getHeightUnit());
    }

    // Ads load while enabled; a reward turns them off for twelve hours and restarts.
    @Test
    public void rewardTurnsAdsOffAndRestarts() {
        // The ad stub logs "loadAd " plus the unit id under the tag Ads, so each log line marks
        // one ad load.
        String unit = "loadAd " + RuntimeEnvironment.getApplication().getString(R.string.rewarded);
        start();
        // With no "isdisabled" pref yet, start loads one ad.
        assertEquals(unit, ShadowLog.getLogsForTag("Ads").get(0).msg);
        AddDataFragment screen = addScreen();
        ShadowLog.clear();
        screen.onRewardedVideoAdClosed();
        // Closing an ad without a reward loads exactly one replacement.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        // The stub's RewardItem carries nothing, so null stands for any reward.
        screen.onRewarded(null);
        assertFalse(prefs().getBoolean("isdisabled", true));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm is an RTC_WAKEUP set half a day ahead, checked to within a minute.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - AlarmManager.INTERVAL_HALF_DAY) < 60000);
        assertEquals(AdReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The activity finishes and starts again with an intent equal to its own.
        assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));
        ShadowLog.clear();
        screen.onRewardedVideoAdClosed();
        start();
        // While "isdisabled" is false, neither closing an ad nor a new start loads an ad.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    // The alarm that a reward sets turns ads on again.
    @Test
    public void alarmTurnsAdsBackOn() throws Exception {
        start();
        addScreen().onRewarded(null);
        // Sending the alarm's PendingIntent broadcasts to AdReceiver, and idling the looper lets
        // onReceive run.
        shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is false, so the check passes only if the receiver wrote true.
        assertTrue(prefs().getBoolean("isdisabled", false));
    }

    // The tip shows one second after the first start, goes on a touch and never returns.
    @Test
    public void firstRunTipShowsOnce() {
        start();
        // The first start writes "firstrun" false at once.
        assertFalse(prefs().getBoolean("firstrun", true));
        // The tip is posted with a one-second delay, so it is not showing yet.
        assertTrue(withText("GOT IT").isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, withText("GOT IT").size());
        assertEquals(1, withText("Click this icon to change input methods").size());
        View decor = activity.getWindow().getDecorView();
        // The overlay is added last over the whole decor view, so this touch near the bottom
        // reaches it and, with dismiss-on-touch set, removes it.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, decor.getHeight() - 10, 0));
        assertTrue(withText("GOT IT").isEmpty());
        start();
        // The showcase stub recorded the single-use id, so even two seconds after a new start no
        // tip appears.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(withText("GOT IT").isEmpty());
    }

    // The keyboard calls show and hide the soft keyboard.
    @Test
    public void keyboardOpensAndCloses() {
        start();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Checked through the InputMethodManager shadow's soft-input state.
        addScreen().openkeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        addScreen().closekeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
