/*
 * Shows one sent voice message as a row in a placeholder-view list and plays its audio file with a
 * MediaPlayer. A start tap stores the record as JSON under the current-playing session key,
 * broadcasts a start action and registers this item's receiver. It then either prepares a new
 * player on a background task or resumes the one it already has. Every playing item's receiver
 * compares the stored record's path with its own and pauses on a mismatch. While audio plays, a
 * Handler loop refreshes the seek bar and elapsed time once a second, and completion or a failed
 * prepare releases the player.
 */
package net.galneria.khotaba.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.tuyenmonkey.mkloader.MKLoader;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.galneria.khotaba.Activities.RecordSpeechActivity;
import net.galneria.khotaba.Model.ChatMainItem;
import net.galneria.khotaba.Model.SpeechRecord;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.app.Constant;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.ToJson;

/**
 * View of Sent Sound Item.
 */
@Layout(R.layout.sended_sound_message_layout)
public class SendedSoundMessageItemView extends ChatMainItem implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    /**
     * Stays 0 until a prepare succeeds in Player.onPostExecute, so start_stop prepares on the
     * first start and only resumes the existing player afterwards, until playback completes and
     * the player is released.
     */
    int flag;
    /**
     * The views below are filled from the item layout by the annotation ids before onResolved
     * runs.
     */
    @com.mindorks.placeholderview.annotations.View(R.id.name)
    AppCompatTextView name;
    @com.mindorks.placeholderview.annotations.View(R.id.progress_time)
    AppCompatTextView progress_time;
    @com.mindorks.placeholderview.annotations.View(R.id.date_time)
    AppCompatTextView date_time;
    @com.mindorks.placeholderview.annotations.View(R.id.seek_bar)
    IndicatorSeekBar seekBar;
    @com.mindorks.placeholderview.annotations.View(R.id.time)
    AppCompatTextView time;
    @com.mindorks.placeholderview.annotations.View(R.id.start_stop)
    AppCompatTextView start_stop;
    @com.mindorks.placeholderview.annotations.View(R.id.loader)
    MKLoader loader;
    /**
     * Set by the list to this row's adapter position, which the receiver passes to the activity so
     * this row can be redrawn.
     */
    @Position
    int pos;
    Player player;
    RecordSpeechActivity baseActivity;
    SpeechRecord speechRecord;
    /**
     * progress_timeString and progress keep the last values shown, so onResolved can put them back
     * when the row is bound again.
     */
    String progress_timeString = null;
    int progress;
    boolean isPlay = false;
    SoundStartReceiver soundStartReceiver;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter soundStart;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    /**
     * Duration in milliseconds, set by the background prepare and used for seeking and percent
     * progress.
     */
    private int lengthOfAudio;
    /**
     * The Runnable calls updateSeekProgress, which posts it again every second only while the
     * player is playing, so a pause ends the loop.
     */
    private final Handler handler = new Handler();
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();

        }
    };

    /**
     * Each item makes its own MediaPlayer when it is first played and, while it plays, registers
     * for ACTION_SOUND_START on the application-wide LocalBroadcastManager, so it can hear when any
     * other item starts playing.
     */
    public SendedSoundMessageItemView(Context context, RecordSpeechActivity baseActivity, SpeechRecord speechRecord) {
        this.mContext = context;
        this.baseActivity = baseActivity;
        this.speechRecord = speechRecord;
        soundStartReceiver = new SoundStartReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity.getApplicationContext());
        soundStart = new IntentFilter();
        soundStart.addAction(Constant.ACTION_SOUND_START);
    }

    /**
     * Both text views are read from getDate. The duration text needs it to parse as an int of
     * milliseconds, and a null or non-numeric value leaves that text empty.
     */
    @Resolve
    public void onResolved() {
        date_time.setText(speechRecord.getDate());
        try {
            time.setText(baseActivity.convertTimeMs(Integer.parseInt(speechRecord.getDate())));
        } catch (Exception ex) {
            time.setText("");
        }
        seekBar.setOnTouchListener(this);

        if (isPlay) {
            start_stop.setText(baseActivity.getString(R.string.ic_stop));
        } else {
            start_stop.setText(baseActivity.getString(R.string.ic_start));
        }
        // A fresh row with progress 0 keeps the seek bar's default value.
        if (progress > 0) {
            seekBar.setProgress(progress);
        }
        if (progress_timeString != null) {
            progress_time.setText(progress_timeString);
        }
    }

    /**
     * Toggles playback, and isPlay is flipped only once, at the end, after either branch has run.
     */
    @Click(R.id.start_stop)
    void start_stop() {
        if (!isPlay) {
            // start local broadcast
            try {

                // The stored record lets receivers tell which message is now playing, and a
                // failure to serialize is only printed.
                baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, new ToJson<SpeechRecord>(this.speechRecord).toJson());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // LocalBroadcastManager delivers asynchronously on the main thread, so this item may
            // get its own broadcast after registering below, and the path check in
            // SoundStartReceiver ignores that case.
            Intent intent = new Intent();
            intent.setAction(Constant.ACTION_SOUND_START);
            LocalBroadcastManager.getInstance(baseActivity.getApplicationContext()).sendBroadcast(intent);
            // end start local broadcast
            localBroadcastManager.registerReceiver(soundStartReceiver, soundStart);

            if (flag == 0) {
                // Preparation runs off the main thread, and playback starts in onPostExecute. The
                // player gets its listeners here, as it is made, so a rebind need not set them.
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnBufferingUpdateListener(this);
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setOnInfoListener(this);
                }
                player = new Player();
                player.execute(this.speechRecord.getPath());
            } else {
                if (this.mediaPlayer != null) {
                    playAudio();
                }
            }
            start_stop.setText(baseActivity.getString(R.string.ic_stop));
        } else {
            // stop local broadcast
            Intent intent = new Intent();
            intent.setAction(Constant.ACTION_SOUND_STOP);
            LocalBroadcastManager.getInstance(baseActivity.getApplicationContext()).sendBroadcast(intent);
            //end stop local broadcast
            pauseAudio();
            localBroadcastManager.unregisterReceiver(soundStartReceiver);
            start_stop.setText(baseActivity.getString(R.string.ic_start));
        }
        isPlay = !isPlay;
    }

    /**
     * percent runs from 0 to 100, the same scale that updateSeekProgress writes to the bar.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setProgress(percent);
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clears the current-message key so a later start broadcast does not match this finished
        // record. The finished player is released, and a new one is made on the next start.
        seekBar.setProgress(0);
        // isPlay was true while the audio played, so this flip leaves it false.
        isPlay = !isPlay;
        start_stop.setText(baseActivity.getString(R.string.ic_start));
        this.baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, null);
        progress_time.setText("0:00");
        localBroadcastManager.unregisterReceiver(soundStartReceiver);
        mediaPlayer.release();
        this.mediaPlayer = null;
        flag = 0;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The loader is visible only between buffering start and end, and returning true marks the
        // info as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                loader.setVisibility(View.VISIBLE);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                loader.setVisibility(View.GONE);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A row not played yet, or played to its end, has no player to seek.
        if (mediaPlayer == null) {
            return false;
        }
        if (mediaPlayer.isPlaying()) {
            IndicatorSeekBar seekBar = (IndicatorSeekBar) view;
            // Integer division comes first, for example lengthOfAudio 45678 gives 456, and at
            // progress 50 the seek goes to 22800 ms. Returning false lets the seek bar handle the
            // touch too.
            int playPosition = (lengthOfAudio / 100) * seekBar.getProgress();
            mediaPlayer.seekTo(playPosition);
        } else {
            IndicatorSeekBar seekBar = (IndicatorSeekBar) view;
            int playPosition = (lengthOfAudio / 100) * seekBar.getProgress();
            mediaPlayer.seekTo(playPosition);
        }
        return false;
    }


    /**
     * Prepares the shared mediaPlayer from the path passed to execute, keeping the blocking
     * prepare off the main thread.
     */
    class Player extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared;
            try {
                // prepare is synchronous here, so this worker thread waits until the source is
                // ready or fails.
                mediaPlayer.setDataSource(strings[0]);
                mediaPlayer.prepare();
                lengthOfAudio = mediaPlayer.getDuration();
                prepared = true;
            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", "" + e.getMessage());
                prepared = false;
                baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, null);
                e.printStackTrace();
                baseActivity.errorLogger("IllegalArgumentException", "" + e.getMessage());
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
                baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, null);
                baseActivity.errorLogger("SecurityException", "" + e.getMessage());
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
                baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, null);
                baseActivity.errorLogger("IllegalStateException", "" + e.getMessage());
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
                baseActivity.getSessionManager().setString(SessionKeys.currentPlayingMessage, null);
                baseActivity.errorLogger("IOException", "" + e.getMessage());
            }
            return prepared;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            super.onPostExecute(prepared);
            loader.setVisibility(View.GONE);
            if (prepared) {
                // Makes later start taps resume this player instead of preparing again.
                flag = 1;
            } else {
                // A failed prepare leaves the item stopped and its player released, so a later
                // start tries again with a new one.
                flag = 0;
                mediaPlayer.release();
                mediaPlayer = null;
                isPlay = false;
                start_stop.setText(baseActivity.getString(R.string.ic_start));
                localBroadcastManager.unregisterReceiver(soundStartReceiver);
            }
            // A stop tapped while preparing leaves the prepared player unstarted.
            if (isPlay)
                playAudio();
        }

    }


    /**
     * Starts playback and begins the once-a-second progress loop.
     */
    private void playAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            updateSeekProgress();
        }
    }

    /**
     * Stops this item and lets go of its player when the screen closes. A player still preparing
     * is left to the task, which must not find it released.
     */
    public void release() {
        if (isPlay) {
            pauseAudio();
            localBroadcastManager.unregisterReceiver(soundStartReceiver);
            isPlay = false;
        }
        // The player is kept while a prepare task is still pending or running.
        if (mediaPlayer != null && (player == null || player.getStatus() == AsyncTask.Status.FINISHED)) {
            mediaPlayer.release();
            mediaPlayer = null;
            flag = 0;
        }
    }

    private void pauseAudio() {
        // A player still preparing has not started, so there is nothing to pause.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Elapsed whole seconds are taken as whole duration seconds minus whole remaining seconds.
     * With duration 65400 and position 20700 that is 65 - 44 = 21, shown from 21000 ms, and the
     * percent is 20700 / 65400 * 100 = 31.65, stored as 31.
     */
    private void updateSeekProgress() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                int elapsedSeconds = mediaPlayer.getDuration() / 1000 - (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                progress_timeString = baseActivity.convertTimeMs((int) TimeUnit.SECONDS.toMillis(elapsedSeconds));
                progress_time.setText(progress_timeString);
                progress = (int) ((float) mediaPlayer.getCurrentPosition() / lengthOfAudio * 100);
                seekBar.setProgress(progress);
                handler.postDelayed(progressUpdater, 1000);
            }
        }
    }


    /**
     * The session key is read back and parsed with Gson, and a missing or unparseable value leaves
     * nothing to compare, so the item keeps playing.
     */
    private class SoundStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            SpeechRecord speechRecord = null;
            if (baseActivity.getSessionManager().getString(SessionKeys.currentPlayingMessage) != null) {
                try {
                    speechRecord = baseActivity.getGson().fromJson(baseActivity.getSessionManager().getString(SessionKeys.currentPlayingMessage), SpeechRecord.class);

                } catch (Exception exception) {
                    speechRecord = null;
                }
            }
            // pause this item when another message started playing
            if (speechRecord != null) {
                // On a different path this item pauses, unregisters and sets isPlay false.
                // updateItem lets the row be redrawn so onResolved shows the start icon.
                if (!speechRecord.getPath().equals(SendedSoundMessageItemView.this.speechRecord.getPath()) && isPlay) {
                    pauseAudio();
                    localBroadcastManager.unregisterReceiver(soundStartReceiver);
                    isPlay = !isPlay;
                    baseActivity.updateItem(pos);
                }

            }
        }
    }
}
