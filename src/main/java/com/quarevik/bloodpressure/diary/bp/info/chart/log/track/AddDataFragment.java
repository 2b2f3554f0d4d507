/*
 * Records one blood-pressure reading, typed into three text fields or set on three number pickers,
 * with the mode chosen by the "numoredit" preference and switched by an icon. A shared Date,
 * NewDate, starts at the current moment and is changed by the date and time dialogs. The save
 * handler formats it, adds height and weight from the "mypref" SharedPreferences, writes a
 * BloodPressure row through DatabaseHandler, calls dataUpdated on TabbedMain and selects tab 1. A
 * rewarded video ad is loaded while "isdisabled" is true; a reward clears that flag, schedules an
 * AdReceiver broadcast and restarts the host activity.
 */
package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The fragment acts as its own rewarded video listener and is registered with the ad instance in
 * onCreateView, so the close and reward callbacks below run against the fields set up there.
 */
public class AddDataFragment extends Fragment implements RewardedVideoAdListener {
    public NumberPicker systolic;
    public NumberPicker pulse;
    public NumberPicker diastolic;
    public TextView user_stage;
    Button save_button;
    LinearLayout bar_color;
    LinearLayout layEdit;LinearLayout layNum;
    private RewardedVideoAd mRewardedVideoAd;
    SharedPreferences sharedPreferences;
    LinearLayout DatePopup,TimePopup,WeightPopup;
    TextView date,time,txweight;
    /**
     * One timestamp shared by the date dialog, the time dialog and the save handler; each dialog
     * changes only its own parts, so a later date pick keeps the hour and minute set earlier.
     */
    Date NewDate;
    int sys,dia,pul;
    /**
     * Filled from the clock only to seed the time dialog's starting position; the picked values go
     * straight into NewDate.
     */
    private int mHour;
    private int mMinute;

    TextInputEditText txdate,txtime;
    TextInputLayout timelayout,datelayout;
    /**
     * Seeds for the date dialog; month is zero-based as Calendar returns it, so January is 0.
     */
    private int year, month, day;
    /**
     * Preference keys shared by the weight dialog, the start-up label and the save handler; a unit
     * value of 1 means kg for weight and inches for height.
     */
    String Weightpref="WEIGHT";
    String Heightpref="HEIGHT";
    String WeightUnitPref="WEIGHTUNIT";
    String HeightUnitPref="HEIGHTUNIT";
    ImageView inputModeIcon;

    /**
     * Defaults used when the preferences hold no height or weight, so such a record stores "0.0"
     * with an empty unit for height and "0" with an empty unit for weight.
     */
    double heightValue=0.0;
    int weightValue=0;
    String heightunit="";
    String weightunit="";
    /**
     * Set once the weight dialog saves a value, so the save handler keeps that weight instead of
     * reading it back from preferences; it is reset in onCreateView.
     */
    boolean setlater=false;
    TextView enterManually;

    EditText etSys,etDia,etPul;
    /**
     * Mirrors the "numoredit" preference; the save handler reads the preference itself to pick the
     * input mode.
     */
    boolean numoredit=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_adddata, container, false);
        layEdit=(LinearLayout) rootview.findViewById(R.id.layedit);
        layNum=(LinearLayout) rootview.findViewById(R.id.laynum);
        etSys=(EditText) rootview.findViewById(R.id.etsys);
        etDia=(EditText) rootview.findViewById(R.id.etdia);
        etPul=(EditText) rootview.findViewById(R.id.etpul);
        // While a field has focus its example hint is cleared and its background is tinted with
        // the accent colour; losing focus restores the hint and removes the tint.
        etSys.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                {
                    etSys.setHint("");
                    etSys.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    etSys.setHint("120");

                    etSys.getBackground().setColorFilter(null);
                }
            }
        });

        etDia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                {
                    etDia.setHint("");

                    etDia.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    etDia.setHint("80");

                    etDia.getBackground().setColorFilter(null);
                }
            }
        });



        etPul.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                {
                    etPul.setHint("");
                    etPul.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    etPul.getBackground().setColorFilter(null);
                    etPul.setHint("72");
                }
            }
        });



        // Marks the systolic field with an error as the user types, for values outside 40 to 300
        // inclusive; for example 35 shows the "less than 40" message and 301 the "greater than
        // 300" one. Empty text is skipped so parseInt never sees "". The error only flags the
        // field; the save handler checks the range again on its own.
        etSys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (!etSys.getText().toString().isEmpty()) {
                    if(Integer.parseInt(etSys.getText().toString())>300)
                    {
                        etSys.setError("Sys value cannot be greater than 300");
                    }
                    else  if(Integer.parseInt(etSys.getText().toString())<40)
                    {
                        etSys.setError("Sys value cannot be less than 40");
                    }
                    else
                    {
                        etSys.setError(null);
                    }
                }
            }
        });


        // Same check for diastolic, also 40 to 300 inclusive.
        etDia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (!etDia.getText().toString().isEmpty()) {
                    if(Integer.parseInt(etDia.getText().toString())>300)
                    {
                        etDia.setError("Dia value cannot be greater than 300");
                    }
                    else if(Integer.parseInt(etDia.getText().toString())<40)
                    {
                        etDia.setError("Dia value cannot be less than 40");
                    }
                    else {
                        etDia.setError(null);
                    }
                }
            }
        });

        // Pulse is flagged outside 40 to 200 inclusive; the save handler accepts pulse down to 30.
        etPul.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (!etPul.getText().toString().isEmpty()) {
                    if(Integer.parseInt(etPul.getText().toString())>200)
                    {
                        etPul.setError("Pulse value cannot be greater than 200");
                    }
                    else if(Integer.parseInt(etPul.getText().toString())<40)
                    {
                        etPul.setError("pulse value cannot be less than 40");
                    }
                    else {
                        etPul.setError(null);

                    }
                }
            }
        });

        enterManually=(TextView) rootview.findViewById(R.id.entermanually);

        Animation pulseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        enterManually.startAnimation(pulseAnim);



        setlater=false;
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // The default of true means ads load when the flag has never been written; onRewarded sets
        // it to false.
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }


        // Format of the timestamp stored with each record: 12-hour clock plus AM/PM marker, so
        // 14:07 is written as "02:07 PM".
        final SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        final DatabaseHandler db = new DatabaseHandler(getContext());

        systolic = (NumberPicker) rootview.findViewById(R.id.systolic);
        diastolic = (NumberPicker) rootview.findViewById(R.id.diastolic);
        pulse = (NumberPicker) rootview.findViewById(R.id.pulse);

        save_button =(Button)rootview.findViewById(R.id.save);
        user_stage = (TextView) rootview.findViewById(R.id.user_stage);
        bar_color=(LinearLayout) rootview.findViewById(R.id.bar_color);
        final Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        inputModeIcon=(ImageView) rootview.findViewById(R.id.noads);




        // With no stored preference the text fields are shown and the pickers hidden.
        if(sharedPreferences.getBoolean("numoredit",true))
        {
            layEdit.setVisibility(View.VISIBLE);
            layNum.setVisibility(View.GONE);
            numoredit=true;
        }
        else {
            layEdit.setVisibility(View.GONE);
            layNum.setVisibility(View.VISIBLE);
            numoredit=false;
        }


        // Flips the stored mode and the visible layout together. commit() writes synchronously, so
        // a save tapped right after sees the new mode, because the save handler reads the
        // preference and not the field.
        inputModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPreferences.getBoolean("numoredit",true))
                {
                    layEdit.setVisibility(View.GONE);
                    layNum.setVisibility(View.VISIBLE);
                    sharedPreferences.edit().putBoolean("numoredit",false).commit();
                    numoredit=false;

                }
                else {
                    layEdit.setVisibility(View.VISIBLE);
                    layNum.setVisibility(View.GONE);
                    sharedPreferences.edit().putBoolean("numoredit",true).commit();
                    numoredit=true;
                }


            }
        });





        datelayout=(TextInputLayout)rootview.findViewById(R.id.date_layout);
        timelayout=(TextInputLayout)rootview.findViewById(R.id.time_layout);
        txdate=(TextInputEditText) rootview.findViewById(R.id.date_id);
        txtime=(TextInputEditText) rootview.findViewById(R.id.time_id);

        NewDate=new Date();


        DatePopup=(LinearLayout)rootview.findViewById(R.id.datepopup);
        TimePopup=(LinearLayout)rootview.findViewById(R.id.timepopup);
        WeightPopup=(LinearLayout)rootview.findViewById(R.id.weightpopup);

        date=(TextView) rootview.findViewById(R.id.date);
        time=(TextView) rootview.findViewById(R.id.time);
        txweight=(TextView) rootview.findViewById(R.id.txweight);

        // Display formats for the labels: 12-hour time and a two-digit year; the date dialog later
        // writes its own unpadded d/M/yyyy text.
        SimpleDateFormat stf = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yy");
        time.setText(stf.format(NewDate));
        date.setText(sdff.format(NewDate));
        txtime.setText(stf.format(NewDate));
        txdate.setText(sdff.format(NewDate));


        // Starting picker values. The change listeners are attached further down, so these values
        // do not update the stage label.
        systolic.setValue(110);
        diastolic.setValue(80);
        pulse.setValue(60);



        // A stored unit of 1 gives kg and any other stored value gives lbs. With no unit stored
        // the label reads "0 ", with the number and an empty unit.
        if(sharedPreferences.contains(WeightUnitPref)) {
            if(sharedPreferences.getInt(WeightUnitPref,-1)==1)
            {
                weightunit="kg";
                weightValue=sharedPreferences.getInt(Weightpref,0);
            }
            else
            {
                weightunit="lbs";
                weightValue=sharedPreferences.getInt(Weightpref,0);
            }
        }


        txweight.setText(weightValue+" "+weightunit);



        // Opens a date dialog on today's date, capped at the current moment so no future day can
        // be picked.
        txdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog calendar=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The label is built from the picker's zero-based month plus one, so day 5
                        // of month index 2 shows as "5/3/" followed by the full year.
                        txdate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                        // start from the 1st so changing month/year cannot roll over into the next month
                        NewDate.setDate(1);
                        NewDate.setMonth(month);
                        // java.util.Date counts years from 1900, so a picked year Y is stored as Y
                        // minus 1900.
                        NewDate.setYear(year-1900);
                        NewDate.setDate(dayOfMonth);
                    }
                }, year, month, day);

                calendar.getDatePicker().setMaxDate(new Date().getTime());
                calendar.show();
            }




        });


        // Opens a 12-hour time dialog starting at the current time; the picked hour and minute go
        // into NewDate.
        txtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                // Only hours and minutes change; the seconds and the date part
                                // stay as NewDate already holds them.
                                NewDate.setHours(hourOfDay);
                                NewDate.setMinutes(minute);

                                // Reuses the enclosing method's 12-hour formatter, so the label
                                // matches the one set at start-up.
                                txtime.setText(stf.format(NewDate));
                            }
                        }, mHour, mMinute, false);
                // The title feature has to be requested before show() for the untitled window to
                // take effect.
                timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                timePickerDialog.show();
            }
        });



        // Builds a small dialog for weight. Save with an empty field does nothing and leaves the
        // dialog open.
        WeightPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog mydialog = new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.weighcustomdialog);
                final EditText Weight = (EditText) mydialog.findViewById(R.id.weight);
                Button btnSave = (Button) mydialog.findViewById(R.id.btnSave);
                Button btnCancel = (Button) mydialog.findViewById(R.id.btncancel);


                btnSave.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // The entered number is always stored as kilograms (unit 1) and marked
                        // with setlater, so the next save in this view uses it without re-reading
                        // preferences. For example, entering 72 shows "72 kg" and stores 72 with
                        // unit 1.
                        if(!Weight.getText().toString().isEmpty()) {
                            txweight.setText(Weight.getText().toString()+" kg");
                            weightValue= Integer.parseInt(Weight.getText().toString());
                            weightunit="kg";
                            setlater=true;
                            sharedPreferences.edit().putInt(Weightpref,weightValue).commit();
                            sharedPreferences.edit().putInt(WeightUnitPref,1).commit();
                            mydialog.dismiss();
                        }
                    }
                });


                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();

                    }
                });

                mydialog.show();
            }
        });


        // Builds and stores one record from the active input mode, then moves the user to tab 1.
        save_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Preferences are read again here so values saved elsewhere since start-up are
                // picked up.
                sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                // Weight comes from preferences unless the dialog already set it during this
                // view's life.
                if(!setlater) {
                    if (sharedPreferences.contains(WeightUnitPref)) {
                        if (sharedPreferences.getInt(WeightUnitPref, -1) == 1) {
                            weightunit = "kg";
                            weightValue = sharedPreferences.getInt(Weightpref, 0);
                        } else {
                            weightunit = "lbs";
                            weightValue = sharedPreferences.getInt(Weightpref, 0);
                        }
                    }
                }


                // Height unit 1 means inches and anything else cm. The stored value is an int
                // widened to double, so 170 is written as "170.0".
                if (sharedPreferences.contains(HeightUnitPref)) {
                    if (sharedPreferences.getInt(HeightUnitPref, -1) == 1) {
                        heightunit = "inches";
                        heightValue = sharedPreferences.getInt(Heightpref, 0);
                    } else {
                        heightunit = "cm";
                        heightValue = sharedPreferences.getInt(Heightpref, 0);
                    }
                }




                // The stored preference, not the visible layout, decides which values are read.
                if(sharedPreferences.getBoolean("numoredit",true)) {
                    // All three fields must be non-empty before parseInt runs; otherwise the
                    // "Enter All values" toast is shown and nothing is stored.
                    if (!etSys.getText().toString().matches("")&&!etDia.getText().toString().matches("")&&!etPul.getText().toString().matches("")) {
                        // Accepts pulse 30 to 200, diastolic 40 to 300 and systolic 40 to 300, all
                        // inclusive. For example 120/80 with pulse 72 passes, while a systolic of
                        // 35 shows the "in Range" toast and stores nothing.
                        if (Integer.parseInt(etPul.getText().toString()) <= 200 &&Integer.parseInt(etPul.getText().toString()) >= 30 && Integer.parseInt(etDia.getText().toString()) <= 300 && Integer.parseInt(etDia.getText().toString()) >= 40 && Integer.parseInt(etSys.getText().toString()) <= 300 && Integer.parseInt(etSys.getText().toString()) >= 40) {

                            // The constructor takes pulse first, then systolic and diastolic,
                            // followed by the formatted timestamp, height, height unit, weight and
                            // weight unit, all as strings.
                            db.addBP(new BloodPressure(etPul.getText().toString(), etSys.getText().toString(), etDia.getText().toString(), sdf.format(NewDate), Double.toString(heightValue), heightunit, Integer.toString(weightValue), weightunit));
                            vibrator.vibrate(50);

                            Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();
                            // The fields are cleared only after a successful insert, so a rejected
                            // entry stays on screen for correction.
                            etSys.setText("");
                            etDia.setText("");
                            etPul.setText("");

                            ((TabbedMain) getActivity()).dataUpdated();
                            ((TabLayout) getActivity().findViewById(R.id.tabs)).getTabAt(1).select();
                        }
                        else{
                            Toast.makeText(getContext(), "Please Enter values in Range", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Enter All values to add record", Toast.LENGTH_SHORT).show();

                    }
                }
                else {
                    // Picker mode stores the picker values with no range check of its own; the
                    // toast and the longer 100 ms vibration come before the insert, and the
                    // pickers keep their values.
                    Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(100);

                    db.addBP(new BloodPressure(Integer.toString(pulse.getValue()), Integer.toString(systolic.getValue()), Integer.toString(diastolic.getValue()), sdf.format(NewDate), Double.toString(heightValue), heightunit, Integer.toString(weightValue), weightunit));
                    ((TabbedMain) getActivity()).dataUpdated();

                    ((TabLayout) getActivity().findViewById(R.id.tabs)).getTabAt(1).select();
                }
            }
        });





        // Maps systolic to a stage band: 40 to 89 LOW, 90 to 119 OPTIMAL, 120 to 125 NORMAL, 126
        // to 140 stage 1, 141 to 160 stage 2, then up to 200 stage 3. For example 130 gives STAGE
        // 1. Values outside 40 to 200 leave the label and colour unchanged.
        systolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(systolic.getValue()>=40&&systolic.getValue()<=89) {
                    user_stage.setText("LOW");
                    bar_color.setBackgroundResource(R.drawable.low_stage);

                }
                else if(systolic.getValue()>=90&&systolic.getValue()<=119){
                    user_stage.setText("OPTIMAL");
                    bar_color.setBackgroundResource(R.drawable.optimal_stage);

                }
                else if(systolic.getValue()>=120&&systolic.getValue()<=125)
                {
                    user_stage.setText("NORMAL");
                    bar_color.setBackgroundResource(R.drawable.normal_stage);

                }
                else if(systolic.getValue()>=126&&systolic.getValue()<=140){
                    user_stage.setText("STAGE 1 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                }
                else if(systolic.getValue()>=141&&systolic.getValue()<=160){
                    user_stage.setText("STAGE 2 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                }
                else if(systolic.getValue()>=160&&systolic.getValue()<=200){
                    user_stage.setText("STAGE 3 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                }

            }
        });

        // Diastolic bands are 40 to 59, 60 to 78, 79 to 84, 85 to 90, 91 to 99 and 100 to 150. The
        // two listeners share one label, so whichever picker moved last decides what is shown.
        diastolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(diastolic.getValue()>=40&&diastolic.getValue()<=59) {
                    user_stage.setText("LOW");
                    bar_color.setBackgroundResource(R.drawable.low_stage);
                }
                else if(diastolic.getValue()>=60&&diastolic.getValue()<=78){
                    user_stage.setText("OPTIMAL");
                    bar_color.setBackgroundResource(R.drawable.optimal_stage);
                }
                else if(diastolic.getValue()>=79&&diastolic.getValue()<=84){
                    user_stage.setText("NORMAL");
                    bar_color.setBackgroundResource(R.drawable.normal_stage);
                }
                else if(diastolic.getValue()>=85&&diastolic.getValue()<=90){
                    user_stage.setText("STAGE 1 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                }
                else if(diastolic.getValue()>=91&&diastolic.getValue()<=99){
                    user_stage.setText("STAGE 2 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                }
                else if(diastolic.getValue()>=100&&diastolic.getValue()<=150){
                    user_stage.setText("STAGE 3 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                }

            }
        });

        // The flag is cleared before the tour is scheduled, so it is queued only once. The outer
        // post runs after the current layout pass, and the inner one waits a further 1000 ms
        // before pointing at the input mode icon. The library's singleUse id also keeps its own
        // record of the showing.
        if(sharedPreferences.getBoolean("firstrun",true)) {
            sharedPreferences.edit().putBoolean("firstrun", false).commit();
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new MaterialShowcaseView.Builder(getActivity())
                                    .setTarget(inputModeIcon)
                                    .setDismissText("GOT IT")
                                    .setDismissStyle(Typeface.DEFAULT_BOLD)
                                    .setMaskColour(getResources().getColor(R.color.colorAccent))
                                    .setDismissOnTouch(true)
                                    .setContentText("Click this icon to change input methods between text fields and number spinners")
                                    .setDelay(0)
                                    .singleUse("once") // provide a unique ID used to ensure it is only shown once
                                    .show();
                        }
                    }, 1000);


                }

            });
        }


        return rootview;
    }

    /**
     * The listener callbacks with empty bodies do no work; only the close and reward events change
     * state.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Once an ad is closed, the next one is requested if ads are still enabled, so a loaded ad
     * stays ready.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Clearing the flag stops ad loading both in onCreateView and in the close callback above.
        sharedPreferences.edit().putBoolean("isdisabled",false).commit();

        Intent alarmIntent = new Intent(getContext(), AdReceiver.class);
        // The broadcast to AdReceiver uses a fixed request code and no flags. RTC_WAKEUP uses
        // wall-clock time and can wake the device for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 234324243, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);


        // The broadcast to AdReceiver is scheduled twelve hours after the reward.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ AlarmManager.INTERVAL_HALF_DAY , pendingIntent);

        // The activity is finished and started again with its own intent, so a new fragment is
        // built and reads the updated flag.
        Intent i = getActivity().getIntent();
        getActivity().finish();
        startActivity(i);


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }




    /**
     * Toggles the soft keyboard with SHOW_FORCED. It needs the fragment to be attached, because
     * getActivity() supplies the service.
     */
    public void openkeyboard()
    {
        InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    /**
     * Toggles with HIDE_IMPLICIT_ONLY, then also hides using the systolic picker's window token.
     * It needs an attached activity and a created view.
     */
    public void closekeyboard()
    {
        InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
        imm.hideSoftInputFromWindow(systolic.getWindowToken(), 0);
    }


}
