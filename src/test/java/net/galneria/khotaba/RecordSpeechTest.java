/*
 * Drives RecordSpeechActivity under Robolectric: recording and stopping, the list of recordings
 * kept as Gson JSON in the session under speechRecordsArray, playback through ShadowMediaPlayer,
 * and upload of rows marked as not sent. Tests seed the session with SpeechRecord rows built by
 * record, grant or deny permissions on the shadow application, and read back what the activity
 * stored with saved. Before a list is opened, the playback tests register each path's duration or
 * failure with ShadowMediaPlayer. field reads private state (the adapter's items, each row's
 * mediaPlayer, LocalBroadcastManager's receivers) to check that players and receivers are
 * released.
 */
package net.galneria.khotaba;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.galneria.khotaba.Activities.RecordSpeechActivity;
import net.galneria.khotaba.Model.SpeechRecord;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Recording a sermon, the list that plays it, and the upload of what is not sent yet. */
@RunWith(RobolectricTestRunner.class)
public class RecordSpeechTest extends AppRun {
    private Application app;
    private SessionManager session;

    @Before
    public void session() {
        // Fetched in each test, because Robolectric gives each test a new application.
        app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
    }

    private SpeechRecord[] saved() {
        // Parses back the JSON the activity stores, so tests see the rows in stored order. Gson
        // gives null when nothing was saved.
        return new Gson().fromJson(session.getString(SessionKeys.speechRecordsArray), SpeechRecord[].class);
    }

    private static void click(android.view.View view) {
        view.performClick();
        // Idles after the click so handlers posted to the main looper have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SpeechRecord record(String date, String path, String uploaded) {
        SpeechRecord r = new SpeechRecord();
        r.setDate(date);
        r.setPath(path);
        // The uploaded flag is a string: "1" for sent and "0" for not yet sent, as the tests use
        // it.
        r.setIs_uploaded(uploaded);
        return r;
    }

    @Test
    public void recordKeepsOneRowADayAndTheListPlaysOneAtATime() throws Exception {
        // The result is unused; the call throws if RecordSpeechActivity is not declared in the
        // manifest.
        app.getPackageManager().getActivityInfo(new ComponentName(app, RecordSpeechActivity.class), 0);
        // All three permissions are granted, so record starts without a prompt.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        String older = app.getExternalCacheDir() + "/2024-01-05_AudioRecording.3gp";
        // Seeds one earlier row, already uploaded, so the list has two entries.
        session.setString(SessionKeys.speechRecordsArray,
                new Gson().toJson(new SpeechRecord[]{record("2024-01-05", older, "1")}));
        RecordSpeechActivity screen = Robolectric.buildActivity(RecordSpeechActivity.class).setup().get();

        // Records and stops twice on the same day.
        for (int i = 0; i < 2; i++) {
            click(screen.findViewById(R.id.btnRecord));
            assertTrue(screen.findViewById(R.id.btnStop).isEnabled());
            click(screen.findViewById(R.id.btnStop));
            assertEquals("تم ايقاف التسجيل", ShadowToast.getTextOfLatestToast());
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String todays = app.getExternalCacheDir() + "/" + today + "_AudioRecording.3gp";
        SpeechRecord[] rows = saved();
        // Two rows, not three: the second recording of the day adds no row. Today's row follows
        // the seeded one and is not yet uploaded.
        assertEquals(2, rows.length);
        assertEquals(today, rows[1].getDate());
        assertEquals(todays, rows[1].getPath());
        assertEquals("0", rows[1].getIs_uploaded());

        // Registers 95 s and 60 s durations so the shadow player can prepare each path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older), new ShadowMediaPlayer.MediaInfo(95000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(todays), new ShadowMediaPlayer.MediaInfo(60000, 0));
        click(screen.findViewById(R.id.view_record_speech));
        RecyclerView list = screen.findViewById(R.id.loadMoreView);
        // Lays out the decor view so the rows exist as child views to read.
        layOut(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList("2024-01-05", today), texts(list, R.id.date_time));

        TextView first = list.getChildAt(0).findViewById(R.id.start_stop);
        click(first);
        assertEquals(screen.getString(R.string.ic_stop), first.getText().toString());
        // Waits until playback has moved past 0:00, then reads the shown m:ss time.
        idleUntil(() -> !"0:00".equals(texts(list, R.id.progress_time).get(0)));
        String[] played = texts(list, R.id.progress_time).get(0).split(":");
        // Advancing the main looper two seconds must move the shown time by exactly two seconds.
        // For example, "0:03" gives (0·60 + 3 + 2)·1000 = 5000 ms, formatted by the activity's own
        // convertTimeMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(screen.convertTimeMs((Integer.parseInt(played[0]) * 60 + Integer.parseInt(played[1]) + 2) * 1000),
                texts(list, R.id.progress_time).get(0));

        TextView second = list.getChildAt(1).findViewById(R.id.start_stop);
        // Starting the second row stops the first, so after layout the icons read start, then
        // stop.
        click(second);
        layOut(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList(screen.getString(R.string.ic_start), screen.getString(R.string.ic_stop)),
                texts(list, R.id.start_stop));
    }

    /** The value of a private field of o, declared by its class or a superclass. */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class, so a field declared in a subclass hides one of the same
        // name higher up. NoSuchFieldException is rethrown only once the class with no superclass
        // lacks the field too.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    @Test
    public void aRowThatCannotPlayOrIsStoppedWhilePreparingStaysStoppedAndEachRowLetsGoWhenDone() throws Exception {
        String missing = app.getExternalCacheDir() + "/2024-01-04_AudioRecording.3gp";
        String older = app.getExternalCacheDir() + "/2024-01-05_AudioRecording.3gp";
        // This path fails with FileNotFoundException when the shadow player is given it, while the
        // second row's file lasts 3 s.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older), new ShadowMediaPlayer.MediaInfo(3000, 0));
        session.setString(SessionKeys.speechRecordsArray, new Gson().toJson(new SpeechRecord[]{
                record("2024-01-04", missing, "1"), record("2024-01-05", older, "1")}));
        ActivityController<RecordSpeechActivity> controller = Robolectric.buildActivity(RecordSpeechActivity.class).setup();
        RecordSpeechActivity screen = controller.get();
        // LocalBroadcastManager's private receiver map. Its size before switching views is the
        // baseline every later check must return to.
        Map<?, ?> receivers = (Map<?, ?>) field(LocalBroadcastManager.getInstance(app), "mReceivers");
        int registered = receivers.size();
        // Switching between the list and the record view twice, then to the list, must not leave
        // extra receivers registered.
        for (int i = 0; i < 2; i++) {
            click(screen.findViewById(R.id.view_record_speech));
            click(screen.findViewById(R.id.record_speech));
        }
        click(screen.findViewById(R.id.view_record_speech));
        assertEquals(registered, receivers.size());
        RecyclerView list = screen.findViewById(R.id.loadMoreView);
        layOut(screen.getWindow().getDecorView());
        String start = screen.getString(R.string.ic_start);
        // Each adapter row holds its own mediaPlayer, and none exists before a row is played.
        List<?> rows = (List<?>) field(list, "items");
        assertNull(field(rows.get(1), "mediaPlayer"));

        // The row whose file fails flips back to start and holds no player afterwards.
        click(list.getChildAt(0).findViewById(R.id.start_stop));
        idleUntil(() -> start.equals(texts(list, R.id.start_stop).get(0)));
        assertNull(field(rows.get(0), "mediaPlayer"));

        android.view.View second = list.getChildAt(1).findViewById(R.id.start_stop);
        // Two clicks with no idling in between, so the row starts and is stopped while the player
        // is still preparing. The player is captured between the clicks.
        second.performClick();
        MediaPlayer played = (MediaPlayer) field(rows.get(1), "mediaPlayer");
        second.performClick();
        // After the loader hides and two more seconds pass, the player is only PREPARED, so
        // stopping during preparation kept it from starting.
        idleUntil(() -> list.getChildAt(1).findViewById(R.id.loader).getVisibility() == android.view.View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(played).getState());

        click(second);
        // Four seconds exceed the 3 s file, so playback finishes: both rows show start, the player
        // reached END, and the receiver count is back to the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList(start, start), texts(list, R.id.start_stop));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertEquals(registered, receivers.size());
        click(second);
        // Plays again and captures the new player; destroying the activity mid-playback must end
        // it and bring the receivers back to the baseline.
        idleUntil(() -> !"0:00".equals(texts(list, R.id.progress_time).get(1)));
        MediaPlayer again = (MediaPlayer) field(rows.get(1), "mediaPlayer");
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
        assertEquals(registered, receivers.size());
    }

    @Test
    public void closingTheScreenWhileRecordingStopsAndKeepsTheRecording() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ActivityController<RecordSpeechActivity> screen = Robolectric.buildActivity(RecordSpeechActivity.class).setup();
        // Recording is started and the activity destroyed without pressing stop.
        click(screen.get().findViewById(R.id.btnRecord));
        screen.pause().stop().destroy();
        // Destroying stops the recording with the usual toast and saves a row for today.
        assertEquals("تم ايقاف التسجيل", ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), saved()[0].getDate());
    }

    @Test
    public void aRecordingNotSentIsUploadedWhenTheScreenOpens() throws Exception {
        // Logs in against the API whose base address comes from the khotaba.api.url property, to
        // get a token for the upload. Writing a body turns the request into a POST.
        HttpURLConnection login = (HttpURLConnection) new URL(System.getProperty("khotaba.api.url") + "api/login").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("email=400000001&password=123456".getBytes("UTF-8"));
        }
        // The token from the JSON reply is stored in the session before the activity starts.
        session.setString(SessionKeys.token, JsonParser.parseReader(new InputStreamReader(login.getInputStream(), "UTF-8"))
                .getAsJsonObject().get("token").getAsString());
        // A small real file in the external cache dir backs the first row. The second row's path,
        // with .x appended, has no file.
        File sound = new File(app.getExternalCacheDir(), "2024-01-05_AudioRecording.3gp");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            out.write(new byte[]{1, 2, 3});
        }
        session.setString(SessionKeys.speechRecordsArray, new Gson().toJson(new SpeechRecord[]{
                record("2024-01-05", sound.getPath(), "0"), record("2024-01-06", sound.getPath() + ".x", "0")}));

        Robolectric.buildActivity(RecordSpeechActivity.class).setup();
        // Opening the screen uploads pending rows: the first becomes "1", while the row without a
        // file stays "0".
        idleUntil(() -> "1".equals(saved()[0].getIs_uploaded()));
        assertEquals("0", saved()[1].getIs_uploaded());
    }

    @Test
    public void withoutThePermissionsRecordAsksForThem() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        RecordSpeechActivity screen = Robolectric.buildActivity(RecordSpeechActivity.class).setup().get();
        // Setup requests nothing, even though READ_EXTERNAL_STORAGE was not granted.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // With RECORD_AUDIO denied too, tapping record requests all three permissions and leaves
        // stop disabled.
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        click(screen.findViewById(R.id.btnRecord));
        assertArrayEquals(new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertFalse(screen.findViewById(R.id.btnStop).isEnabled());
    }
}
