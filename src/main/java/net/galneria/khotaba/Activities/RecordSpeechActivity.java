/*
 * Records microphone audio into a 3GP file in the external cache directory and keeps a list of
 * recordings in the session manager. btnRecord starts a MediaRecorder together with two
 * main-thread loops, one feeding amplitudes to the visualizer and one counting elapsed time, and
 * btnStop ends all three and saves the recording as a SpeechRecord. The file name and the record's
 * date use only the day, so one day's recordings share a path and a list entry. A second tab
 * rebuilds the saved list as rows, each released in onDestroy.
 */
package net.galneria.khotaba.Activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mindorks.placeholderview.InfinitePlaceHolderView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.galneria.khotaba.Adapters.SendedSoundMessageItemView;
import net.galneria.khotaba.Model.SpeechRecord;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.ToJson;
import net.galneria.khotaba.visualizer.RecorderVisualizerView;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RecordSpeechActivity extends BaseActivity  {


    private static final String LOG_TAG = "AudioRecording";
    /**
     * Set in setUpViews before any recording starts.
     */
    private static String mFileName = null;

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    @BindView(R.id.visualizer)
    RecorderVisualizerView visualizerView;

    /**
     * Created with the activity on the main thread, so both loops run on that thread alongside the
     * click handlers and never overlap them.
     */
    private Handler handler = new Handler();
    @BindView(R.id.btnRecord)
    Button startbtn;
    @BindView(R.id.btnStop)
    Button stopbtn;
    /**
     * Guards the visualizer loop: it keeps reposting itself only while this is true.
     */
    private boolean isRecording;
    /**
     * Non-null only from a successful tap on record until stop; onDestroy uses that to tell
     * whether a recording is still running.
     */
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    @BindView(R.id.view_record_speech)
    LinearLayout view_record_speech;
    @BindView(R.id.loadMoreView)
    InfinitePlaceHolderView loadMoreView;
    @BindView(R.id.record_speech)
    LinearLayout record_speech;
    @BindView(R.id.record_speech_sep)
    View record_speech_sep;
    @BindView(R.id.view_record_speech_sep)
    View view_record_speech_sep;
    @BindView(R.id.record_speech_layout)
    RelativeLayout record_speech_layout;
    private long startTime = 0L;
    private Handler timerHandler = new Handler();
    /**
     * Length of the current session, total of finished sessions, and their sum, all in
     * milliseconds of SystemClock.uptimeMillis.
     */
    long timeInMilliseconds = 0L;
    long totalRecordedTime = 0L;
    long updatedTime = 0L;
    /**
     * Milliseconds between amplitude samples, about 25 samples a second.
     */
    public static final int REPEAT_INTERVAL = 40;
    /**
     * Every row made while the screen is open, so their players are let go when it closes.
     */
    private final ArrayList<SendedSoundMessageItemView> soundItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_speech2);

        ButterKnife.bind(this);

        setUpViews();
    }

    private void setUpViews() {
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.ENGLISH keeps the date digits Latin whatever the device language, since the
        // string becomes part of a file name and a list key.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = df.format(currentTime);
        mFileName = getExternalCacheDir().getAbsolutePath();
        // Only the day goes into the name, so each recording made on the same day writes to the
        // same path and replaces the previous file.
        mFileName += "/"+ formattedDate+"_AudioRecording.3gp";


        stopbtn.setEnabled(false);

        // The request answers asynchronously; btnRecord checks the permissions again and asks once
        // more if they are still missing.
        if(!checkRecordPermissions()){
            requestRecordPermissions();
        }

        uploadSpeechSound();
    }

    /**
     * Needs a running recorder: the stop button stays enabled only once recording has started, and
     * onDestroy calls this only when mRecorder is set.
     */
    @OnClick(R.id.btnStop)
    public void btnStop (){
        stopbtn.setEnabled(false);
        startbtn.setEnabled(true);


        // The loop flag is cleared and the pending sample removed before the recorder is released
        // below, so updateVisualizer never reads a null recorder.
        isRecording = false;
        handler.removeCallbacks(updateVisualizer);

        stopTimer();


        // The record's date is taken when recording stops.
        Date currentTime = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = df.format(currentTime);
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        Toast.makeText(getApplicationContext(),"تم ايقاف التسجيل",Toast.LENGTH_LONG).show();

        SpeechRecord speechRecord = new SpeechRecord();
        speechRecord.setDate(formattedDate+"");
        speechRecord.setIs_uploaded("0");
        speechRecord.setPath(mFileName+"");
        try {
            // Saved as the latest record; the merge below reads it back from the session.
            String speechRecordJson = new ToJson<SpeechRecord>(speechRecord).toJson();
            getSessionManager().setString(SessionKeys.speechRecord, speechRecordJson);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Merges the latest record into the saved list by date: a matching entry gets the new path
        // and its upload flag reset to "0", otherwise the record is appended. For example, a list
        // with one entry for day A stays at one entry after another stop on day A, and grows to
        // two after a stop on day B.
        ArrayList<SpeechRecord> speechRecords = new ArrayList<>();
        String speechRecordsListJson = getSessionManager().getString(SessionKeys.speechRecordsArray);
        if (speechRecordsListJson != null) {
            speechRecords = convertArrayToArrayList(getGson().fromJson(speechRecordsListJson, SpeechRecord[].class));
            int equalItemPosition = -1;
            for (int i = 0; i < speechRecords.size(); i++) {
                if (speechRecords.get(i).getDate().equals(getGson().fromJson(getSessionManager().getString(SessionKeys.speechRecord), SpeechRecord.class).getDate())) {
                    equalItemPosition = i;
                    break;
                }
            }
            if (equalItemPosition == -1) {
                SpeechRecord recordItem = getGson().fromJson(getSessionManager().getString(SessionKeys.speechRecord), SpeechRecord.class);
                speechRecords.add(recordItem);
            } else {
                speechRecords.get(equalItemPosition).setPath(mFileName);
                speechRecords.get(equalItemPosition).setIs_uploaded("0");
            }
        } else {
            // With no saved list yet, the list starts with just the latest record.
            SpeechRecord recordItem = getGson().fromJson(getSessionManager().getString(SessionKeys.speechRecord), SpeechRecord.class);
            speechRecords.add(recordItem);
        }

        try {
            // The whole list is written back under one key, replacing what was stored.
            String recordsJson = new ToJson<>(speechRecords).toJson();
            getSessionManager().setString(SessionKeys.speechRecordsArray, recordsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without both permissions nothing is recorded; the tap only asks for them.
     */
    @OnClick(R.id.btnRecord)
    public void btnRecord(){
        if(checkRecordPermissions()) {

            stopbtn.setEnabled(true);

            startbtn.setEnabled(false);

            isRecording = true;
            // post only queues the first sample; it runs after this method returns, when the
            // recorder has started, or when a failed prepare has already cleared isRecording so
            // the loop ends at once.
            handler.post(updateVisualizer);
            mRecorder = new MediaRecorder();


            // MediaRecorder needs this order: source, output format, encoder and file, then
            // prepare, then start. AMR narrowband in a 3GP container matches the .3gp file name.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFileName);


            try {
                mRecorder.prepare();
            } catch (IOException e) {
                Log.e(LOG_TAG, "prepare() failed"+e.getMessage());
                isRecording = false;
                // Nothing can be recorded: the recorder goes and the buttons are as before the tap.
                mRecorder.release();
                mRecorder = null;
                stopbtn.setEnabled(false);
                startbtn.setEnabled(true);
                Toast.makeText(getApplicationContext(),"هناك مشكلة ما يرجو المحاولة فيما بعد",Toast.LENGTH_LONG).show();
                return;
            }

            mRecorder.start();
            Toast.makeText(getApplicationContext(),"بدأت عملية التسجيل",Toast.LENGTH_LONG).show();

            startTimer();
        }else {
            requestRecordPermissions();
        }
    }


    public void startTimer() {
        startTime = SystemClock.uptimeMillis();
        // A zero delay queues the first tick right away; updateTimer then reposts itself each
        // second until stopTimer removes it.
        timerHandler.postDelayed(updateTimer, 0);
    }

    public void stopTimer() {

        // totalRecordedTime adds up the recorded milliseconds across sessions; the formatted string
        // uses only the current session.
        totalRecordedTime += timeInMilliseconds;
        timerHandler.removeCallbacks(updateTimer);
    }


    private Runnable updateTimer = new Runnable() {

        public void run() {
            // For example, 3,725,000 ms gives 3725 seconds, then 62 minutes and 5 seconds, then 1
            // hour and 2 minutes, formatted as 01:02:05.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = totalRecordedTime + timeInMilliseconds;

            int secs = (int) (timeInMilliseconds / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int hours = mins / 60;
            mins = mins % 60;
            @SuppressLint("DefaultLocale") String timer = String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs);

            timerHandler.postDelayed(this, 1000);
        }

    };

    Runnable updateVisualizer = new Runnable() {
        @Override
        public void run() {
            // Each pass reads the peak amplitude since the previous call to getMaxAmplitude, so
            // one sample covers about one interval, and the loop stops rescheduling once
            // isRecording is false.
            if (isRecording) // if we are already recording
            {
                // get the current amplitude
                int amplitude = mRecorder.getMaxAmplitude();
                visualizerView.addAmplitude(amplitude); // update the VisualizeView
                visualizerView.invalidate(); // refresh the VisualizerView

                // update in 40 milliseconds
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };


    @OnClick(R.id.ib_khotaba_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes is stopped and kept, as Stop does.
        if (mRecorder != null) btnStop();
        // Releases every row made while the screen was open, including rows from earlier visits to
        // the list tab.
        for (SendedSoundMessageItemView item : soundItems) item.release();
        super.onDestroy();
    }

    @OnClick(R.id.record_speech)
    public void record_speech(){
        selectTab(true,false);

    }


    @OnClick(R.id.view_record_speech)
    public void view_record_speech(){
        selectTab(false,true);

    }



    /**
     * Exactly one flag is true at each caller; were both true, the second block would win for the
     * shared views.
     */
    public void selectTab(boolean showRecorder, boolean showRecordings) {
        if (showRecorder) {
            record_speech_sep.setVisibility(View.VISIBLE);
            record_speech_layout.setVisibility(View.VISIBLE);
            view_record_speech_sep.setVisibility(View.INVISIBLE);
            // Rows are removed when the recorder tab shows, and setUpList rebuilds them from the
            // session on return.
            loadMoreView.removeAllViews();
            loadMoreView.setVisibility(View.INVISIBLE);


        }
        if (showRecordings) {
            record_speech_sep.setVisibility(View.INVISIBLE);
            record_speech_layout.setVisibility(View.INVISIBLE);
            view_record_speech_sep.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.VISIBLE);
            setUpList();
        }
    }

    /**
     * Rebuilds the rows from the saved list, one per record in stored order; with no saved list
     * the tab stays empty. Each new row is also added to soundItems, which is never cleared, so
     * onDestroy reaches every row ever made here.
     */
    private void setUpList() {
        loadMoreView.removeAllViews();
        ArrayList<SpeechRecord> recordsItems = new ArrayList<>();
        String speechRecordsListJson = getSessionManager().getString(SessionKeys.speechRecordsArray);
        if (speechRecordsListJson != null) {
            recordsItems = convertArrayToArrayList(getGson().fromJson(speechRecordsListJson, SpeechRecord[].class));
            for (int j = 0; j < recordsItems.size(); j++) {
                SendedSoundMessageItemView item = new SendedSoundMessageItemView(getApplicationContext(), this, recordsItems.get(j));
                soundItems.add(item);
                loadMoreView.addView(item);
            }

        }
    }




    /**
     * Recording needs both write storage and record audio; read storage is requested but not
     * checked here.
     */
    public  boolean checkRecordPermissions() {

        int storagePermission = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);

        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                audioPermission == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * The permission order fixes the result indexes: 0 is record audio, 1 is write storage, 2 is
     * read storage.
     */
    private void requestRecordPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                RecordSpeechActivity.REQUEST_AUDIO_PERMISSION_CODE
        );
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    // Indexes follow the request order; the outcome is only shown as a toast, and
                    // recording waits for another tap.
                    boolean permissionToRecord = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean permissionToStore = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (permissionToRecord && permissionToStore) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Asks the list adapter to redraw the row at pos.
     */
    public void updateItem(int pos) {
        errorLogger("pos", pos+"");
        loadMoreView.getViewAdapter().notifyItemChanged(pos);
    }
}
