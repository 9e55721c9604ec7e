/*
 * Tests the BrisalixView panel inside a real LatinIME input view;
 * KeyboardViewManager.showPanel(POP_BRISALIX) opens the panel, and calling it again closes it. The
 * tests fire the camera preview's surface callbacks by hand, then record, play, share and delete
 * clips. They also pick models in the indicator list. A model already on disk switches the
 * renderer's model path, an absent one starts ModelDownloadService, and when ads are on an ad
 * prompt comes first. Singletons are reset and the Choreographer paused before each test, so time
 * moves only through idle, in frame-sized steps the test controls.
 */
package com.brisalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.brisalix.service.ModelDownloadService;
import com.brisalix.ui.camera.CameraSettings;
import com.brisalix.ui.indicator.BrisalixIndicatorAdapter;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.download.DownloadTaskManager;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.model.PanelType;
import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;
import com.kikatech.config.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrisalixViewTest {
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    private FrameLayout host;
    private BrisalixView view;

    @Before
    public void setUp() throws Exception {
        // a download left by an earlier test would never finish (its result was posted to that
        // test's looper), and an ad config loaded by an earlier test would gate every download
        for (Class<?> owner : new Class<?>[] {DownloadTaskManager.class, AdManager.class}) {
            // Clears each class's private static instance, so getInstance builds a fresh one for
            // this test.
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the view asks for a frame on every frame while it renders: frames only come with the clock
        ShadowChoreographer.setPaused(true);
        // The input view comes from a created LatinIME, so the panel is hosted as it is on the
        // keyboard. The view is set as an activity's content so that it gets attached and laid
        // out.
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        host = (FrameLayout) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported because the panel closes when the connection
        // drops, as the first test shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every media source reports a duration of 1000, so a played clip ends after one second of
        // idle time, which the play checks rely on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Resets the static config and the remote model list, so one test's multi-model setup does
        // not change the list of the next.
        AppConfig.brisalixMultiModel = false;
        AppConfig.brisalixModelUrl = "";
        RemoteConfig.getInstance().setValue("brisalix_model_list", "");
    }

    @Test
    public void panelTogglesClosesAndLeavesWhenOffline() throws Exception {
        showPanel();
        // Opening the panel opens the camera, and showing the same panel again removes the view
        // and closes the camera.
        CameraSettings camera = (CameraSettings) field(view, "cameraSettings");
        assertTrue(camera.isOpened());
        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
        assertNull(host.findViewById(R.id.brisalixView));
        assertFalse(camera.isOpened());

        showPanel();
        // The close button removes the panel within the 500 ms idled here.
        view.findViewById(R.id.btn_close).performClick();
        idle(500);
        assertNull(host.findViewById(R.id.brisalixView));

        showPanel();
        // The panel stays open while the network holds. Dropping the active network removes it
        // within 200 ms.
        idle(400);
        assertNotNull(host.findViewById(R.id.brisalixView));
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle(200);
        assertNull(host.findViewById(R.id.brisalixView));
    }

    @Test
    public void recordsPlaysSharesAndDeletes() throws Exception {
        showPanel();
        TextView record = view.findViewById(R.id.record_control);
        TextView time = view.findViewById(R.id.record_time);
        assertTrue(record.isEnabled());
        // The first click starts recording and shows the countdown from 00:10.
        record.performClick();
        idle(0);
        assertEquals("00:10", time.getText().toString());
        // under two seconds: the stop is ignored and the countdown goes on
        record.performClick();
        idle(1000);
        assertEquals("00:09", time.getText().toString());
        // This click stops recording, which leaves exactly one file in the videos directory.
        record.performClick();
        idle(0);
        File[] videos = new File(context().getFilesDir(), "videos").listFiles();
        assertEquals(1, videos.length);
        // The play button shows only after a further second has passed.
        idle(1000);
        View play = view.findViewById(R.id.play_record);
        assertEquals(View.VISIBLE, play.getVisibility());

        // Playing hides the play button until the clip ends. The clip is one second long, from the
        // media info set up in setUp.
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, play.getVisibility());

        view.findViewById(R.id.share_record).performClick();
        // Sharing starts a chooser that wraps a send intent; its stream URI must end with the
        // recorded file's name.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().endsWith(videos[0].getName()));

        assertNotNull(field(view, "mediaPlayer"));
        // Closing the panel releases the media player, the receiver and the record listener of the
        // renderer's hook, all read here by reflection.
        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
        assertNull(field(view, "mediaPlayer"));
        assertNull(field(field(field(view, "renderer"), "hook"), "recordListener"));
        assertNull(field(view, "receiver"));

        showPanel();
        // Deleting removes the whole videos directory and shows the del_record toast.
        view.findViewById(R.id.del_record).performClick();
        assertFalse(new File(context().getFilesDir(), "videos").exists());
        assertEquals(context().getString(R.string.del_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownStopsRecordingAtZero() {
        showPanel();
        TextView time = view.findViewById(R.id.record_time);
        view.findViewById(R.id.record_control).performClick();
        // Three seconds bring the countdown to 00:07, and seven more bring it to 00:00. At zero
        // the recording stops on its own with one file saved, and the play button appears a second
        // later.
        idle(3000);
        assertEquals("00:07", time.getText().toString());
        idle(7000);
        assertEquals("00:00", time.getText().toString());
        assertEquals(1, new File(context().getFilesDir(), "videos").listFiles().length);
        idle(1000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.play_record).getVisibility());
    }

    @Test
    public void listsBundledThenRemoteModelsAndDownloadsAnAbsentOne() throws Exception {
        // Multi-model mode uses the temporary folder as the base URL. Only brisalix_dog.pack is
        // written there, so that download can succeed while others cannot.
        AppConfig.brisalixMultiModel = true;
        AppConfig.brisalixModelUrl = server.getRoot().toURI().toString();
        try (FileWriter out = new FileWriter(server.newFile("brisalix_dog.pack"))) {
            out.write("dog");
        }
        // The remote list adds model 140. It is not listed on this first open, but it is cached
        // for later opens.
        RemoteConfig.getInstance().setValue("brisalix_model_list",
                "{\"items\":[{\"id\":\"140\",\"icon\":\"fox.png\",\"packName\":\"brisalix_fox.pack\"}]}");
        showPanel();
        BrisalixIndicatorAdapter adapter = (BrisalixIndicatorAdapter) field(view, "adapter");
        // five bundled models, then the default list without the bundled id 124
        assertEquals(7, adapter.getItemCount());
        // Index 1 is the bundled model 131. Index 5 is model 125 from the default list, which is
        // not yet on disk.
        assertEquals("131", adapter.getItemData(1).packName);
        assertEquals("125", adapter.getItemData(5).packName);

        clickItem(1);
        // Picking a bundled model sets the renderer's model path to its pack under brisalix/, and
        // that file exists.
        assertTrue(modelPath().endsWith("brisalix/brisalix_rabbit.pack"));
        assertTrue(new File(modelPath()).exists());

        clickItem(5);
        // An absent model starts ModelDownloadService with the pack name as "pack". Robolectric
        // only records started services, so the test runs the service by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("brisalix_dog.pack", intent.getStringExtra("pack"));
        Robolectric.buildService(ModelDownloadService.class, intent).create().startCommand(0, 1);
        awaitDownload("brisalix_dog.pack");
        // A finished download is stored under the files directory as models/ followed by the model
        // id and ".pack", here 125.pack.
        File pack = new File(context().getFilesDir(), "models/125.pack");
        assertTrue(pack.exists());

        clickItem(5);
        // With the pack now present, picking the item again points the model path at the
        // downloaded file.
        assertEquals(pack.getPath(), modelPath());

        // the remote list was cached on the first show and is listed from then on
        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
        showPanel();
        adapter = (BrisalixIndicatorAdapter) field(view, "adapter");
        // The list now holds the five bundled models followed by the cached remote model 140.
        assertEquals(6, adapter.getItemCount());
        assertEquals("140", adapter.getItemData(5).packName);
    }

    @Test
    public void failedDownloadShowsATip() throws Exception {
        // Only the base URL is set and the folder holds no panda pack, so downloading item 2
        // fails.
        AppConfig.brisalixModelUrl = server.getRoot().toURI().toString();
        showPanel();
        clickItem(2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ModelDownloadService.class, intent).create().startCommand(0, 1);
        awaitDownload("brisalix_panda.pack");
        // The failure shows the download_failed toast and leaves no models/126.pack behind.
        assertEquals(context().getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context().getFilesDir(), "models/126.pack").exists());
    }

    @Test
    public void anAdGatesTheDownloadWhenAdsAreOn() {
        // Agreeing to privacy, saving a first launch time and loading the ad config turn ads on.
        // Picking a model then shows a prompt instead of starting a download.
        PrivacyManager.getInstance().agree(context());
        AdManager.getInstance().saveFirstLaunchTime(context());
        AdManager.getInstance().loadConfig(context());
        showPanel();
        clickItem(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The prompt is added as the host's last child, and the loading placeholder later takes
        // the same place.
        TextView prompt = (TextView) host.getChildAt(host.getChildCount() - 1);
        assertEquals(context().getString(R.string.brisalix_ad_prompt), prompt.getText().toString());
        // the ad is not filled, so a placeholder waits for it in place of the prompt
        prompt.performClick();
        TextView waiting = (TextView) host.getChildAt(host.getChildCount() - 1);
        assertEquals(context().getString(R.string.brisalix_ad_loading), waiting.getText().toString());
        assertNull(prompt.getParent());
    }

    /**
     * Opens the panel and stores its view. It then fires surfaceCreated on the preview's fake
     * holder, which Robolectric does not do by itself, and idles 200 ms so work started by the
     * surface can run.
     */
    private void showPanel() {
        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
        view = host.findViewById(R.id.brisalixView);
        SurfaceView preview = view.findViewById(R.id.facepp_layout_surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        idle(200);
    }

    private void clickItem(int position) {
        RecyclerView indicator = view.findViewById(R.id.brisalix_indicator);
        indicator.scrollToPosition(position);
        idle(0);
        // Scrolling first gives the position a bound view holder to click; without it the lookup
        // could return null.
        indicator.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private String modelPath() throws Exception {
        // Reads the public modelPath field of the renderer's private config through reflection.
        Object config = field(field(view, "renderer"), "config");
        return (String) config.getClass().getField("modelPath").get(config);
    }

    private static void awaitDownload(String key) throws InterruptedException {
        // Waits up to about five seconds, until DownloadTaskManager no longer holds a task for the
        // key, then idles once more so the task's result callbacks run.
        for (int i = 0; i < 500 && DownloadTaskManager.getInstance().getTask(key) != null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        idle(0);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Moves the clock in frame-sized steps, so that chained delays run as they would in time,
     * plus one more frame: until the view's next frame, a layout barrier holds back messages.
     */
    private static void idle(long millis) {
        // Even idle(0) runs one 10 ms step plus the 20 ms tail; idle(1000) runs 101 steps, 1010
        // ms, then 20 ms more.
        for (long t = 0; t <= millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
