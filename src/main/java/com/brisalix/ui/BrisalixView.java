/*
 * Shows a keyboard panel that renders an animated model over the live camera feed on one surface,
 * records a clip from the renderer, and plays it back on a second surface so it can be shared or
 * deleted. Control runs through a small state machine: setState stores recordState and gates the
 * model indicator, then applyState shows or hides the buttons. Countdown ticks, renderer callbacks
 * and network polling all pass through one main-looper handler. The renderer is created in the
 * preview surface's surfaceCreated and released in surfaceDestroyed, and the stopping and
 * pendingStart flags hold back a startShow that arrives before the old render thread has exited.
 * Picking a model either reloads the renderer config or, for a model not on the device, starts a
 * download (possibly after an ad), and download broadcasts then select the pack in the adapter.
 */
package com.brisalix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.brisalix.BrisalixManager;
import com.brisalix.BrisalixModel;
import com.brisalix.BrisalixModelList;
import com.brisalix.animojisdk.BrisalixApi;
import com.brisalix.render.BrisalixRenderer;
import com.brisalix.util.BrisalixPaths;
import com.brisalix.util.BrisalixShare;
import com.brisalix.util.RecordFiles;
import com.brisalix.service.ModelDownloadService;
import com.brisalix.ui.camera.CameraSettings;
import com.brisalix.ui.indicator.BrisalixIndicatorAdapter;
import com.brisalix.view.BrisalixLoadingView;
import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kikatech.config.RemoteConfig;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.loader.RewardAdManager;
import com.bralerix.adview.AdCallback;
import com.bralerix.adview.AdDisplayer;
import com.bralerix.adview.RewardAd;
import com.bralerix.application.App;
import com.bralerix.cache.EmojiCache;
import com.bralerix.event.EventParams;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.model.PanelType;
import com.bralerix.utils.IoUtils;
import com.bralerix.utils.Logger;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;
import com.bralerix.widget.viewpagerindicator.IndicatorItem;
import com.bralerix.widget.viewpagerindicator.RecyclerViewIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keyboard panel that draws an animated model over the camera preview, records up to
 * BRISALIX_SHOW_TIME seconds of it, and then plays, shares or deletes the clip. Selecting a model
 * that is not yet on the device starts a download, which may first go through a reward or
 * interstitial ad.
 */
public class BrisalixView extends RelativeLayout implements Choreographer.FrameCallback,
        View.OnClickListener, RewardedVideoAdListener, RecyclerViewIndicator.Listener {

    /**
     * Maximum clip length in seconds. It is also the countdown's starting value and the base from
     * which recordedSeconds is derived.
     */
    private static final int BRISALIX_SHOW_TIME = 10;

    /**
     * Values stored in recordState. onClick acts only on INIT and RECORD, and applyState has a
     * case for each of these four.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RECORD = 1;
    private static final int STATE_PLAY = 3;
    private static final int STATE_STOP = 4;

    /**
     * What codes for MessageHandler. The handler runs on the main looper, so every case runs on
     * the UI thread.
     */
    private static final int MSG_RECORD_COUNTDOWN = 0;
    private static final int MSG_PLAY_RECORD = 2;
    private static final int MSG_FIRST_FRAME_AVAILABLE = 3;
    private static final int MSG_NETWORK_MONITOR = 4;
    private static final int MSG_RENDER_THREAD_EXIT = 5;

    private String TAG = "BrisalixView";

    private TextView recordTimeView, recordControlButton, deleteButton, playButton, shareButton;
    private SurfaceView previewSurface, videoSurface;
    private SurfaceHolder videoHolder;
    private RecyclerViewIndicator indicator;
    private BrisalixIndicatorAdapter adapter;
    private BrisalixLoadingView loadingView;

    /**
     * Current state, written only through setState.
     */
    private int recordState = STATE_INIT;
    /**
     * Seconds left as shown by MSG_RECORD_COUNTDOWN. stopRecord reads it both to compute
     * recordedSeconds and to reject clips that are too short.
     */
    private int countdown = BRISALIX_SHOW_TIME;
    /**
     * Set while the camera is closed or the surface is gone. doFrame drops its frame callback
     * while this is true.
     */
    private boolean renderPaused = false;
    /**
     * Counts the finished video and audio tracks of one recording. The renderer is asked to merge
     * them once both have arrived.
     */
    private int mergeCount = 0;

    /**
     * Created lazily by deleteFiles as a single thread, so deletions run in the order they are
     * submitted. It is shut down and nulled on detach.
     */
    private ExecutorService executor;
    private ModelDownloadReceiver receiver;
    /**
     * Created at field initialisation so it already exists when onFinishInflate calls startShow.
     */
    private MessageHandler handler = new MessageHandler();

    private Context context;
    private CameraSettings cameraSettings;
    private BrisalixRenderer renderer;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the merged clip, set on MERGE_VIDEO_AUDIO_DONE. It is cleared to "" on start, reset
     * and release.
     */
    private String videoPath = "";
    /**
     * When non-null, surfaceCreated loads the model from this downloaded file instead of from
     * modelPackName.
     */
    private String customModelPath = null;
    /**
     * rendering and renderPaused together gate the frame loop. stopping is true from
     * surfaceDestroyed until MSG_RENDER_THREAD_EXIT, and pendingStart records a startShow that
     * arrived during that window.
     */
    private volatile boolean rendering = true;
    private volatile boolean stopping;
    private volatile boolean pendingStart;
    /**
     * Built once by createStopRunnable and reused for every playback.
     */
    private Runnable stopRunnable;

    /**
     * Bundled pack that surfaceCreated loads when customModelPath is null. stopShow resets it to
     * this default.
     */
    private String currentBrisalixId, modelPackName = "brisalix_coon.pack";
    /**
     * Length of the last recording, sent with the delete and share events.
     */
    private int recordedSeconds;

    /**
     * Indicator models in adapter order. IndicatorItem.index is a position in this list.
     */
    private List<BrisalixModel> models;
    private BrisalixModelList modelList;

    private TranslateAnimation hideAnimation;

    /**
     * pendingModel is the model to download once an ad rewards or opens. adRequestTime is the
     * preload timestamp that reportAdLoaded measures from, and it is zeroed on detach.
     */
    private RewardAd rewardAd;
    private BrisalixModel pendingModel;
    private long adRequestTime;
    private boolean adEnabled;
    private AdCallback adCallback;

    /**
     * The ad decision is made once, here. It is later passed to the adapter in onFinishInflate,
     * and when ads are on, any earlier reward ad is destroyed first.
     */
    public BrisalixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cameraSettings = new CameraSettings();
        // Loaded once here. hidePanel attaches its end listener each time it runs.
        hideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this.context, R.anim.menu_hide);
        adEnabled = shouldShowAd();
        if (adEnabled) {
            RewardAdManager.getInstance().destroy();
        }
        Logger.d("BrisalixViewAd", "isShowAd " + adEnabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopShow tears down the camera, receiver and playback. shutdown still lets deletion
        // tasks already queued run, and the next deleteFiles builds a new executor.
        super.onDetachedFromWindow();
        RewardAdManager.getInstance().pause();
        stopShow();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        cancelTimer();
        adRequestTime = 0;
    }

    @Override
    protected void onFinishInflate() {
        // The first show starts here at inflation, not on attach. onAttachedToWindow only resumes
        // ads.
        super.onFinishInflate();
        Logger.d(TAG, "onFinishInflate");
        findViewById(R.id.btn_close).setOnClickListener(this);
        // Passing null still makes the root view clickable, so taps on empty parts of the panel
        // are consumed by it.
        findViewById(R.id.brisalixView).setOnClickListener(null);
        previewSurface = findViewById(R.id.facepp_layout_surfaceview);
        indicator = findViewById(R.id.brisalix_indicator);
        loadingView = findViewById(R.id.loading_view);
        deleteButton = findViewById(R.id.del_record);
        recordTimeView = findViewById(R.id.record_time);
        playButton = findViewById(R.id.play_record);
        recordControlButton = findViewById(R.id.record_control);
        shareButton = findViewById(R.id.share_record);
        videoSurface = findViewById(R.id.video_surface);
        indicator.setListener(this);

        deleteButton.setOnClickListener(this);
        recordControlButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        videoHolder = videoSurface.getHolder();
        // Push-buffer type for the surface that MediaPlayer draws into. Newer platform versions
        // ignore this setting.
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The adapter is built after adEnabled is known, because it takes that flag.
        adapter = new BrisalixIndicatorAdapter(adEnabled);
        // This callback owns the renderer's lifecycle, creating it when the surface appears and
        // releasing it when the surface goes.
        previewSurface.getHolder().addCallback(new SurfaceCallback());
        // Reopens the camera on tap if it is closed, for example after stopBrisalix closed it for
        // playback.
        previewSurface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cameraSettings.isOpened()) {
                    cameraSettings.openCamera();
                }
            }
        });
        startShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RewardAdManager.getInstance().resume();
    }

    private void startShow() {
        Logger.d(TAG, "+startShow");
        EventLogger.logAction(getContext(), "brisalix", "show_brisalix_tab", "show");
        // startLoading runs before setState, so applyState's isLoading check sees the loading
        // view's new state and the record button and indicator stay off until
        // MSG_FIRST_FRAME_AVAILABLE.
        loadingView.startLoading();
        videoPath = "";
        // Both branches of getLocalBrisalixIdList add "124" first, so index 0 always exists and
        // matches the adapter's reset to item 0 in releaseViews.
        currentBrisalixId = getLocalBrisalixIdList().get(0);
        loadBrisalixModels();

        // The previous renderer has not reported thread exit yet. Only the INIT state is applied
        // now, and MSG_RENDER_THREAD_EXIT later calls startShow again, which repeats all the steps
        // above.
        if (stopping) {
            Logger.i(TAG, "startShow, previous is stopping");
            setState(STATE_INIT);
            pendingStart = true;
            return;
        }

        rendering = true;
        // Also attaches the adapter to the indicator, which releaseViews detaches again.
        registerReceiver();
        setState(STATE_INIT);
        startPreview();
        // Starts the 200 ms connectivity check. If it fails, the emoji panel is shown instead.
        handler.startPolling();
        Logger.d(TAG, "-startShow");
    }

    private void startPreview() {
        renderPaused = false;
        cameraSettings.startCamera();
        // Paths are initialised before the surface is made visible, because making it visible can
        // trigger surfaceCreated, which resolves model paths through BrisalixPaths.
        BrisalixPaths.init(getContext());
        previewSurface.setVisibility(VISIBLE);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kikatech.action.BRISALIX_MODEL_DOWNLOAD_STATUS_CHANGED");
        intentFilter.addAction("com.kikatech.action.BRISALIX_MODEL_DOWNLOADED");
        // The receiver is reused if it exists. releaseViews unregisters it and sets it back to
        // null.
        if (receiver == null) {
            receiver = new ModelDownloadReceiver();
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        indicator.setAdapter(adapter);
    }

    private void stopShow() {
        Logger.i(TAG, "+stopShow");
        // The next surfaceCreated starts with the default bundled model.
        modelPackName = "brisalix_coon.pack";
        releaseAll();
        handler.stopPolling();
        handler.removeCallbacksAndMessages(null);
        videoSurface.setVisibility(INVISIBLE);
        // Hiding the preview SurfaceView destroys its surface, which leads to surfaceDestroyed
        // releasing the renderer.
        previewSurface.setVisibility(INVISIBLE);
        Logger.i(TAG, "-stopShow");
    }

    private void cancelTimer() {
        handler.stopPolling();
    }

    @Override
    public void onClick(View v) {
        // The record button toggles between starting and stopping. In PLAY and STOP the button is
        // hidden and disabled.
        if (v.getId() == R.id.record_control) {

            if (recordState == STATE_INIT) {
                startRecord();

            } else if (recordState == STATE_RECORD) {
                stopRecord();
            }
        } else if (v.getId() == R.id.del_record) {
            // Both buttons are disabled first so the same clip is not acted on twice. They come
            // back through resetRecording and the first-frame message.
            playButton.setEnabled(false);
            deleteButton.setEnabled(false);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            File dir = RecordFiles.getDir(getContext(), "videos");
            // The file list is taken before the directory is deleted, so the background task can
            // go over the same entries.
            File[] files = dir.listFiles();
            EventParams.Builder builder = EventParams.newBuilder();
            builder.put("brisalix_id", currentBrisalixId);
            builder.put("video_length_second", Integer.toString(recordedSeconds));
            EventLogger.logEvent(getContext(), "brisalix", "del_brisalix", "click", builder);
            // On success, the listed files are also passed to IoUtils.deleteFile in the background
            // and the view returns to the live preview. On failure only a toast is shown.
            if (IoUtils.deleteRecursively(dir)) {
                KeyboardViewManager.showToast(getContext().getString(R.string.del_record), Toast.LENGTH_SHORT);
                deleteFiles(files);
                resetRecording();
            } else {
                KeyboardViewManager.showToast(getContext().getString(R.string.del_record_faild), Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.play_record) {
            // The play button is visible only in STOP, which onCompletion sets, so mediaPlayer
            // already holds a prepared player that playRecord(true) restarts.
            playButton.setEnabled(false);
            playRecord(true);
        } else if (v.getId() == R.id.share_record) {
            shareButton.setEnabled(false);
            shareRecord();
        } else if (v.getId() == R.id.btn_close) {
            hidePanel();
        }
    }

    /**
     * Same deletion as the delete button, without the event or toast. It returns whether the
     * directory delete succeeded, and startRecord ignores that result.
     */
    private boolean deleteVideoFiles() {
        File dir = RecordFiles.getDir(context, "videos");
        File[] files = dir.listFiles();
        if (IoUtils.deleteRecursively(dir)) {
            deleteFiles(files);
            return true;
        }
        return false;
    }

    private void deleteFiles(final File[] files) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, off the UI thread.
                for (File file : files) {
                    IoUtils.deleteFile(context, file);
                }
            }
        });
    }

    /**
     * Changes only views and the rendering flag, after setState has set recordState and the
     * indicator. PLAY leaves rendering as its callers set it, and STOP clears it so the next
     * doFrame drops the frame loop.
     */
    private void applyState(int state) {
        switch (state) {
            case STATE_INIT:
                rendering = true;
                recordTimeView.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                playButton.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                // While the loading view is up, the record button stays hidden.
                // MSG_FIRST_FRAME_AVAILABLE shows it once the first frame arrives.
                if (loadingView != null && loadingView.isLoading()) {
                    recordControlButton.setVisibility(GONE);
                    recordControlButton.setEnabled(false);
                } else {
                    recordControlButton.setVisibility(VISIBLE);
                    recordControlButton.setEnabled(true);
                }
                recordControlButton.setBackgroundResource(R.drawable.icon_brisalix_record);
                setAdapterState(false);
                break;
            case STATE_RECORD:
                // Dims the indicator for the length of the recording.
                setAdapterState(true);
                rendering = true;
                recordTimeView.setVisibility(VISIBLE);
                deleteButton.setVisibility(GONE);
                playButton.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                recordControlButton.setVisibility(VISIBLE);
                recordControlButton.setEnabled(true);
                recordControlButton.setBackgroundResource(R.drawable.icon_brisalix_stop);
                break;
            case STATE_PLAY:
                recordTimeView.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                deleteButton.setEnabled(true);
                playButton.setVisibility(GONE);
                shareButton.setVisibility(VISIBLE);
                shareButton.setEnabled(true);
                recordControlButton.setVisibility(GONE);
                recordControlButton.setEnabled(false);
                break;
            case STATE_STOP:
                rendering = false;
                recordTimeView.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                deleteButton.setEnabled(true);
                playButton.setVisibility(VISIBLE);
                playButton.setEnabled(true);
                recordControlButton.setVisibility(GONE);
                recordControlButton.setEnabled(false);
                shareButton.setVisibility(VISIBLE);
                shareButton.setEnabled(true);
                break;
            default:
                break;

        }

    }

    private void startRecord() {
        Logger.d(TAG, "startRecord");
        EventParams.Builder builder = EventParams.newBuilder();
        builder.put("brisalix_id", currentBrisalixId);
        EventLogger.logEvent(getContext(), "brisalix", "record_brisalix", "click", builder);
        // The state changes first, then the first countdown tick is sent at once. It shows "00:10"
        // and drops countdown to 9.
        setState(STATE_RECORD);
        countdown = BRISALIX_SHOW_TIME;
        handler.sendEmptyMessage(MSG_RECORD_COUNTDOWN);
        // Clears the old clip before the renderer prepares a new one.
        deleteVideoFiles();
        renderer.prepareRecording();
        BrisalixRenderer.RendererHook hook = renderer.getHook();
        if (hook != null) {
            // Installed after prepareRecording. The record events arrive after stopRecord calls
            // renderer.stopRecording.
            hook.setRecordListener(new BrisalixRenderer.RecordListener() {
                @Override
                public void onRecordEvent(BrisalixRenderer.RecordEvent event, String path) {
                    if (event == BrisalixRenderer.RecordEvent.VIDEO_RECORD_DONE
                            || event == BrisalixRenderer.RecordEvent.AUDIO_RECORD_DONE) {
                        // The two tracks can finish in either order. For example, video then audio
                        // takes mergeCount from 1 to 2, which requests the merge and sets it back
                        // to 0.
                        mergeCount++;
                        if (mergeCount == 2) {
                            renderer.finishRecording();
                            mergeCount = 0;
                        }
                        Logger.d(TAG, "mediaDone" + mergeCount + event.name());
                    } else if (event == BrisalixRenderer.RecordEvent.MERGE_VIDEO_AUDIO_DONE) {
                        // Playback is posted to the handler, so playRecord runs on the main looper
                        // whichever thread delivers this event.
                        videoPath = path;
                        mergeCount = 0;
                        handler.sendEmptyMessage(MSG_PLAY_RECORD);
                        Logger.d(TAG, "MERGE_VIDEO_AUDIO_DONE");
                    }
                }
            });
        }
    }

    private void stopRecord() {
        //计算一下录制的长度
        recordedSeconds = BRISALIX_SHOW_TIME - countdown;
        Logger.i(TAG, "+stopRecord");
        //判断是否短于2s，是则不做任何事情
        if (countdown > BRISALIX_SHOW_TIME - 2) {
            return;
        }
        // Pending ticks are removed and countdown reset, so no further tick fires. rendering false
        // lets the frame loop end on its next frame.
        recordControlButton.setEnabled(false);
        countdown = BRISALIX_SHOW_TIME;
        handler.removeMessages(MSG_RECORD_COUNTDOWN);
        rendering = false;
        // Leads to the VIDEO_RECORD_DONE and AUDIO_RECORD_DONE events handled in startRecord's
        // listener.
        renderer.stopRecording();
        Logger.i(TAG, "-stopRecord");
    }

    private void playRecord(final boolean initPlaying) {
        if (!initPlaying) {
            // Closes the camera and shows the video surface before the player is built.
            stopBrisalix();
            final String localPath = videoPath;
            File video = new File(localPath);
            // With no merged file there is no player, and the state is left as it is.
            if (!video.exists()) {
                return;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(localPath);
                mediaPlayer.setDisplay(videoHolder);
                // Flow: prepareAsync leads to onPrepared, which starts playback. The first
                // rendered video frame hides the preview 100 ms later and sets PLAY, and
                // completion sets STOP, which shows the play button.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.d(TAG, "playRecord onCompletion");
                        setState(STATE_STOP);
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Logger.d(TAG, "playRecord onPrepared");
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // The preview is hidden only after the video has drawn, with the short
                            // delay, so the two surfaces do not both go blank.
                            if (previewSurface.getVisibility() == VISIBLE) {
                                if (stopRunnable == null) {
                                    stopRunnable = createStopRunnable();
                                }
                                handler.postDelayed(stopRunnable, 100);
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // Returns at once. Errors during preparation are reported through the player's
                // error listener, not through this catch.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                videoSurface.setBackgroundColor(Color.WHITE);
                e.printStackTrace();
                KeyboardViewManager.showToast(getContext().getString(R.string.error_send_error), Toast.LENGTH_SHORT);
                resetRecording();
                Logger.d(TAG, "playRecord Exception");
            }

        } else {
            // Calling start on a player in the completed state plays the clip again from the
            // beginning.
            mediaPlayer.start();
            rendering = false;
            setState(STATE_PLAY);
        }

    }

    /**
     * Checks previewSurface because the runnable is posted with a delay.
     */
    private Runnable createStopRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (previewSurface != null) {
                    previewSurface.setVisibility(INVISIBLE);
                    setState(STATE_PLAY);
                    Logger.d(TAG, "stopBrisalix postDelayed");
                }
            }
        };
    }

    /**
     * Shares the merged clip at videoPath and logs it with recordedSeconds.
     */
    private void shareRecord() {
        EventParams.Builder builder = EventParams.newBuilder();
        builder.put("brisalix_id", currentBrisalixId);
        builder.put("video_length_second", Integer.toString(recordedSeconds));
        EventLogger.logEvent(getContext(), "brisalix", "share_brisalix", "click", builder);
        BrisalixShare.share(getContext(), videoPath);
        rendering = true;
    }

    @Override
    public boolean onItemSelected(IndicatorItem item, int relatedIndex, boolean clicked) {
        BrisalixModel model = models.get(item.index);
        File file = IoUtils.getModelFile(context, model.id, "pack");
        EventParams.Builder builder = EventParams.newBuilder();
        builder.put("brisalix_id", model.id);
        EventLogger.logEvent(getContext(), "brisalix", "click_brisalix_model", "click", builder);
        // Bundled models load by pack name. A valid downloaded pack file loads by path and is
        // stored in customModelPath.
        if (model.downloaded) {
            reloadModelConfig(model.packName, true);
            reportSwitch(model.id);
            currentBrisalixId = model.id;
            return true;
        } else if (IoUtils.isValid(file)) {
            reloadModelConfig(file.getPath(), false);
            reportSwitch(model.id);
            currentBrisalixId = model.id;
            return true;
        } else {
            // When EmojiCache already holds this pack, nothing is started.
            if (EmojiCache.getInstance().getCached(model.packName) == null) {
                if (adEnabled) {
                    // The model is kept for onRewarded or onAdOpened, which start its download.
                    pendingModel = model;
                    preloadAd();
                    adCallback = new AdCallback(new AdCallback.Listener() {
                        @Override
                        public void onReady() {
                            // If the reward ad is ready it is shown and this placeholder closes.
                            // Otherwise a RewardAd placeholder is shown and waits for
                            // onRewardedVideoAdLoaded or onAdLoaded to show the ad.
                            if (RewardAdManager.getInstance().showIfReady()) {
                                AdDisplayer.getInstance().dismiss(adCallback);
                                KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
                                LatinIME.getInstance().getInputManager().hideSoftInput(0, null);
                            } else {
                                EventLogger.logEvent(getContext(), "brisalix", "undone_load_ad", "click");
                                rewardAd = new RewardAd();
                                AdDisplayer.getInstance().show(KeyboardViewManager.getHostView(), rewardAd);
                                AdDisplayer.getInstance().dismiss(adCallback);
                            }
                        }
                    });
                    AdDisplayer.getInstance().show(KeyboardViewManager.getHostView(), adCallback);
                } else {
                    // Without ads the download starts at once. Its broadcast later reaches
                    // ModelDownloadReceiver.
                    downloadModel(model);
                }
            }
        }
        return false;
    }

    private void loadBrisalixModels() {
        // local cache
        modelList = BrisalixManager.getInstance().getCachedList();
        if (modelList == null || modelList.items == null || modelList.items.size() <= 0) {
            // default local
            modelList = BrisalixManager.getInstance().getDefaultList();
            setBrisalixIndicatorAdapter(modelList);
            // update online
            BrisalixManager.getInstance().loadRemoteList(App.getContext(), new BrisalixManager.ListCallback() {
                @Override
                public void onLoaded(BrisalixModelList list) {
                    // The remote list is applied only if modelList is null when the callback runs.
                    if (list != null && list.items != null && list.items.size() > 0 && modelList == null) {
                        setBrisalixIndicatorAdapter(list);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            // cache
            setBrisalixIndicatorAdapter(modelList);
        }
    }

    /**
     * Bundled models come first in getLocalBrisalix order, followed by items from the given list
     * whose ids are not local. For example, with multi-model off and a list of ids 124 and 200,
     * models become the bundled 124 and then 200, at indexes 0 and 1 with count 2.
     */
    private void setBrisalixIndicatorAdapter(final BrisalixModelList modelConfigs) {
        models = new ArrayList<>();
        models.addAll(getLocalBrisalix());
        if (modelConfigs != null && modelConfigs.items != null) {
            List<String> localList = getLocalBrisalixIdList();
            for (int n = 0; n < modelConfigs.items.size(); n++) {
                BrisalixModel item = modelConfigs.items.get(n);
                if (!localList.contains(item.id)) {
                    models.add(item);
                }
            }
        }
        List<BrisalixIndicatorAdapter.BrisalixIndicatorItem> items = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            BrisalixModel model = models.get(i);
            BrisalixIndicatorAdapter.BrisalixIndicatorItem item = new BrisalixIndicatorAdapter.BrisalixIndicatorItem();
            item.count = models.size();
            item.iconUrl = model.icon;
            item.index = i;
            item.cacheKey = model.packName;
            // item.packName holds model.id, and ModelDownloadReceiver passes the broadcast's "id"
            // extra to adapter.selectPack.
            item.packName = model.id;
            item.localIcon = model.downloaded;
            items.add(item);
        }
        adapter.setItems(items);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (renderer != null) {
            if (!rendering || renderPaused) {
                Choreographer.getInstance().removeFrameCallback(this);
                Logger.d(TAG, "render removeFrameCallback");
                return;
            }
            Logger.d(TAG, "render");
            renderer.renderFrame(frameTimeNanos);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * With bundled true, name is a pack name resolved by BrisalixPaths.getModelPath and becomes the
     * default for the next renderer. Otherwise name is a file path kept in customModelPath.
     * Without a renderer only these fields change, and they take effect in surfaceCreated.
     * cameraFacing and renderMode match surfaceCreated.
     */
    private void reloadModelConfig(String name, boolean bundled) {
        BrisalixApi.Config config = new BrisalixApi.Config();
        config.previewWidth = cameraSettings.getPreviewWidth();
        config.previewHeight = cameraSettings.getPreviewHeight();
        config.cameraFacing = 0;
        config.renderMode = 2;
        if (bundled) {
            config.modelPath = BrisalixPaths.getModelPath(getContext(), name);
            customModelPath = null;
            modelPackName = name;
        } else {
            config.modelPath = BrisalixPaths.getCustomPath(name);
            customModelPath = name;
        }

        if (renderer != null) {
            renderPaused = false;
            // Rotation is set only on this path. The config built in surfaceCreated has none.
            config.rotation = cameraSettings.getRotation();
            renderer.updateConfig(config);
            Logger.d(TAG, "reloadModelConfig angle: " + cameraSettings.getRotation());
        }
    }

    /**
     * Returns to the camera preview. startBrisalix leaves the record button disabled until
     * MSG_FIRST_FRAME_AVAILABLE enables it again.
     */
    private void resetRecording() {
        countdown = BRISALIX_SHOW_TIME;
        rendering = true;
        // videoPath is cleared, so a later playRecord(false) finds no file until a new merge sets
        // it.
        videoPath = "";
        startBrisalix();
    }

    private void releaseAll() {
        Logger.i(TAG, "+releaseAll");
        if (renderer != null) {
            BrisalixRenderer.RendererHook hook = renderer.getHook();
            // The record listener is detached first, so late record events from the renderer no
            // longer change this view.
            if (hook != null) {
                hook.setRecordListener(null);
                Logger.d(TAG, "releaseAll clear callback");
            }
        }
        Choreographer.getInstance().removeFrameCallback(this);
        Logger.d(TAG, "releaseAll removeFrameCallback");
        renderPaused = true;
        // Closes the camera. The renderer itself is released in surfaceDestroyed.
        cameraSettings.closeCamera();
        BrisalixPaths.release();
        videoPath = "";
        customModelPath = null;
        countdown = BRISALIX_SHOW_TIME;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (loadingView != null) {
            loadingView.release();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Unregisters the receiver and detaches the adapter, which startShow's registerReceiver
        // sets up again.
        releaseViews();

        Logger.i(TAG, "-releaseAll");
    }

    private void releaseViews() {
        if (receiver != null) {
            // Set back to null so registerReceiver builds a fresh receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        if (adapter != null) {
            adapter.setCurrentItem(0);
            adapter.release();
        }
        if (indicator != null) {
            indicator.release();
            // Detached here and reattached by registerReceiver.
            indicator.setAdapter(null);
        }
    }

    private void stopBrisalix() {
        Logger.d(TAG, "stopBrisalix");
        // Pauses rendering and closes the camera for playback. The transparent background clears
        // the white that a failed playback attempt sets.
        renderPaused = true;
        rendering = false;
        cameraSettings.closeCamera();
        videoSurface.setVisibility(VISIBLE);
        videoSurface.setBackgroundColor(Color.TRANSPARENT);
    }

    private void startBrisalix() {
        Logger.d(TAG, "startBrisalix");
        renderPaused = false;
        cameraSettings.startCamera();
        previewSurface.setVisibility(VISIBLE);
        setState(STATE_INIT);
        // Disabled after setState, which may have enabled the button, so no recording starts
        // before the next first-frame message.
        recordControlButton.setEnabled(false);
    }

    private void setState(int state) {
        // The indicator is clickable and scrollable only in INIT with no loading in progress.
        // applyState then sets the buttons.
        recordState = state;
        if (state == STATE_INIT) {
            if (loadingView != null && loadingView.isLoading()) {
                indicator.setItemClickable(false);
                indicator.setCanScroll(false);
            } else {
                indicator.setItemClickable(true);
                indicator.setCanScroll(true);
            }
        } else {
            indicator.setItemClickable(false);
            indicator.setCanScroll(false);
        }

        applyState(state);
    }

    private void setAdapterState(boolean recording) {
        // Does nothing before onFinishInflate creates the adapter. While recording, the indicator
        // drops to 20% alpha with highlight on.
        if (adapter != null) {
            if (recording) {
                indicator.setAlpha(0.2f);
                adapter.setHighlightEnabled(true);
            } else {
                indicator.setAlpha(1.f);
                adapter.setHighlightEnabled(false);
            }
            adapter.refresh();
        }

    }

    /**
     * Ids and order here must match getLocalBrisalixIdList. startShow takes index 0 from that list,
     * and setBrisalixIndicatorAdapter drops remote items with these ids.
     */
    private List<BrisalixModel> getLocalBrisalix() {
        List<BrisalixModel> defaults = new ArrayList<>();
        if (!AppConfig.brisalixMultiModel) {
            defaults.add(new BrisalixModel("124", "icon_brisalix_coon.png", "brisalix_coon.pack", true));
        } else {
            defaults.add(new BrisalixModel("124", "icon_brisalix_coon.png", "brisalix_coon.pack", true));
            defaults.add(new BrisalixModel("131", "icon_brisalix_rabbit.png", "brisalix_rabbit.pack", true));
            defaults.add(new BrisalixModel("128", "icon_brisalix_lion.png", "brisalix_lion.pack", true));
            defaults.add(new BrisalixModel("130", "icon_brisalix_bird.png", "brisalix_bird.pack", true));
            defaults.add(new BrisalixModel("127", "icon_brisalix_cat.png", "brisalix_cat.pack", true));
        }
        return defaults;
    }

    private List<String> getLocalBrisalixIdList() {
        // Same ids and order as getLocalBrisalix, without the model objects.
        List<String> defaults = new ArrayList<>();
        if (!AppConfig.brisalixMultiModel) {
            defaults.add("124");
        } else {
            defaults.add("124");
            defaults.add("131");
            defaults.add("128");
            defaults.add("130");
            defaults.add("127");
        }
        return defaults;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * Guards against a second surfaceCreated before surfaceDestroyed, so only one renderer is
         * built per surface.
         */
        boolean surfaceReady = false;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.i(TAG, "+surfaceCreated");
            if (surfaceReady) {
                return;
            }

            surfaceReady = true;
            BrisalixApi.Config config = new BrisalixApi.Config();
            config.previewWidth = cameraSettings.getPreviewWidth();
            config.previewHeight = cameraSettings.getPreviewHeight();
            config.cameraFacing = 0;
            config.renderMode = 2;

            // A downloaded model chosen before the surface existed takes precedence over the
            // bundled pack name.
            if (customModelPath != null) {
                config.modelPath = BrisalixPaths.getCustomPath(customModelPath);
            } else {
                config.modelPath = BrisalixPaths.getModelPath(getContext(), modelPackName);
            }
            // A new renderer is built for each surface. The listener is set before startRendering,
            // so onFrameReady is in place when rendering begins.
            renderer = new BrisalixRenderer(getContext(), cameraSettings);
            renderer.setConfig(config);
            renderer.start();
            renderer.bind();
            BrisalixRenderer.RendererHook hook = renderer.getHook();
            if (hook != null) {
                hook.setRenderListener(new BrisalixRenderer.RenderListener() {
                    @Override
                    public void onFrameReady() {
                        // below 11 fps the first frame is shown a little later
                        int delayMs = 0;
                        if (renderer.getStats().getFps() < 11) {
                            // For example, 8 fps gives a 166 ms delay, while 11 fps or more gives
                            // 0.
                            delayMs = 166;
                        }
                        // Renderer callbacks are posted to the handler, so the UI changes run on
                        // the main thread.
                        handler.sendEmptyMessageDelayed(MSG_FIRST_FRAME_AVAILABLE, delayMs);
                    }

                    @Override
                    public void onRenderThreadExit() {
                        Logger.i(TAG, "onRenderThreadExit");
                        handler.sendEmptyMessage(MSG_RENDER_THREAD_EXIT);
                    }
                });
                renderer.startRendering();
            }

            // Starts the doFrame loop for the new renderer.
            Choreographer.getInstance().postFrameCallback(BrisalixView.this);
            Logger.i(TAG, "-surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.i(TAG, "+surfaceChanged");
            // Forwards the new surface size to the renderer.
            renderer.onSurfaceChanged(holder, width, height);
            Logger.i(TAG, "-surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.i(TAG, "+surfaceDestroyed");
            // stopping stays true until MSG_RENDER_THREAD_EXIT. A startShow that arrives in
            // between only sets pendingStart.
            renderPaused = true;
            surfaceReady = false;
            stopping = true;
            renderer.release();
            Logger.i(TAG, "-surfaceDestroyed");
        }

    }

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    private class MessageHandler extends Handler {

        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the remaining seconds, then decrements. Ten renders as "00:" + 10 =
                // "00:10", and 1 to 9 get a padded zero, e.g. 7 gives "00:07". Any other value
                // stops recording and resets countdown to BRISALIX_SHOW_TIME. The decrement below
                // then leaves it at 9.
                case MSG_RECORD_COUNTDOWN:
                    if (countdown == BRISALIX_SHOW_TIME) {
                        recordTimeView.setText("00:" + countdown);
                        handler.sendEmptyMessageDelayed(MSG_RECORD_COUNTDOWN, 1000);
                    } else if (countdown < BRISALIX_SHOW_TIME && countdown > 0) {
                        recordTimeView.setText("00:0" + countdown);
                        handler.sendEmptyMessageDelayed(MSG_RECORD_COUNTDOWN, 1000);
                    } else {
                        recordTimeView.setText("00:00");
                        stopRecord();
                        handler.removeMessages(MSG_RECORD_COUNTDOWN);
                        countdown = BRISALIX_SHOW_TIME;
                    }
                    countdown--;
                    break;
                case MSG_FIRST_FRAME_AVAILABLE:
                    // Hides the loading view and enables recording. The indicator is unlocked only
                    // if no recording or playback has started meanwhile.
                    if (previewSurface == null || loadingView == null) {
                        return;
                    }
                    Logger.d(TAG, "MSG_FIRST_FRAME_AVAILABLE");
                    loadingView.showFirstFrame(previewSurface);
                    recordControlButton.setVisibility(VISIBLE);
                    recordControlButton.setEnabled(true);
                    recordControlButton.setBackgroundResource(R.drawable.icon_brisalix_record);
                    // The video surface is hidden so the live preview is not covered.
                    videoSurface.setVisibility(INVISIBLE);

                    if (recordState == STATE_INIT) {
                        indicator.setItemClickable(true);
                        indicator.setCanScroll(true);
                    }
                    break;
                case MSG_PLAY_RECORD:
                    Logger.d(TAG, "handle_PLAY_RECORD");
                    playRecord(false);
                    break;
                case MSG_RENDER_THREAD_EXIT:
                    Logger.i(TAG, "MSG_RENDER_THREAD_EXIT stopping " + stopping + " pending start " + pendingStart);
                    // The old render thread is gone, so a deferred startShow can now build a new
                    // renderer.
                    stopping = false;
                    if (pendingStart) {
                        pendingStart = false;
                        startShow();
                    }
                    break;
                case MSG_NETWORK_MONITOR:
                    // checked again every 200 ms until the check fails
                    if (!NetworkUtils.isConnected(context)) {
                        KeyboardViewManager.showPanel(PanelType.BOARD_EMOJI);
                    } else {
                        sendEmptyMessageDelayed(MSG_NETWORK_MONITOR, 200);
                    }
                    break;
                default:
                    break;
            }
        }

        void startPolling() {
            // Removing first keeps a single polling chain when startShow runs more than once.
            removeMessages(MSG_NETWORK_MONITOR);
            sendEmptyMessageDelayed(MSG_NETWORK_MONITOR, 200);
        }

        void stopPolling() {
            removeMessages(MSG_NETWORK_MONITOR);
        }
    }

    private void reportSwitch(String id) {
        EventParams.Builder builder = EventParams.newBuilder();
        builder.put("brisalix_id", id);
        EventLogger.logEvent(getContext(), "brisalix", "switch_brisalix", "click", builder);
    }

    private void hidePanel() {
        // The animation starts on the next draw, so the listener set right after it is in place
        // before it ends.
        startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-out ends, showPanel is called with POP_BRISALIX.
                KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    class ModelDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            boolean showTip = intent.getBooleanExtra("show_tip", false);
            switch (action) {
                case "com.kikatech.action.BRISALIX_MODEL_DOWNLOADED":
                case "com.kikatech.action.BRISALIX_MODEL_DOWNLOAD_STATUS_CHANGED":
                    if (showTip) {
                        KeyboardViewManager.showToast(getContext().getString(R.string.download_failed), Toast.LENGTH_SHORT);
                    }
                    String packName = intent.getStringExtra("id");
                    adapter.selectPack(packName);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.d("BrisalixViewAd", "onRewardedVideoAdLoaded");
        reportAdLoaded("RewardedVideo");
        if (rewardAd != null && rewardAd.isReady()) {
            RewardAdManager.getInstance().showIfReady();
            AdDisplayer.getInstance().dismiss(rewardAd);
            KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
            LatinIME.getInstance().getInputManager().hideSoftInput(0, null);
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.d("BrisalixViewAd", "onRewardedVideoAdFailedToLoad " + errorCode);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Stores the close time under "pref_force_show_brisalix", then destroys the ad.
        PrefUtils.putLong(context, "pref_force_show_brisalix", System.currentTimeMillis());
        RewardAdManager.getInstance().destroy();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        downloadModel(pendingModel);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void downloadModel(BrisalixModel model) {
        // The service is given both the pack name and the id. The event logs only the id.
        if (model != null) {
            ModelDownloadService.startDownload(getContext(), model.packName, model.id);
            EventParams.Builder builder = EventParams.newBuilder();
            builder.put("brisalix_id", model.id);
            EventLogger.logEvent(getContext(), "brisalix", "download_brisalix", "click", builder);
        }
    }

    /**
     * Remote config "brisalix_model_download_ad" (default 0) picks which ad item gates model
     * downloads: 0 the video item, 1 the interstitial item. Any other value disables ads.
     */
    private boolean shouldShowAd() {
        int testType = RemoteConfig.getInstance().getInt("brisalix_model_download_ad", 0);
        if (testType == 0) {
            Logger.d("BrisalixViewAd", "ab test videoAd, cg " + AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_video"));
            return AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_video");
        } else if (testType == 1) {
            Logger.d("BrisalixViewAd", "ab test interstitialAd, cg" + AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_interstitial"));
            return AdManager.getInstance().isAdItemEnabled(context, "brisalix_model_download_interstitial");
        }
        return false;
    }

    private void reportAdLoaded(String adType) {
        // Elapsed time in whole seconds; e.g. 2,500 ms gives "2". With adRequestTime 0 the value is
        // the current epoch time in seconds.
        String duration = String.valueOf((System.currentTimeMillis() - adRequestTime) / 1000);
        EventParams.Builder builder = EventParams.newBuilder();
        builder.put("time", duration);
        builder.put("ad_type", adType);
        EventLogger.logEvent(getContext(), "brisalix", "load_video_ad_successful", "time", builder);
    }

    private void preloadAd() {
        // Registers this view as the rewarded-video listener along with an interstitial
        // AdListener. For the interstitial, the download starts when the ad opens, not on reward.
        if (adEnabled) {
            RewardAdManager.getInstance().preload(context, this, new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.d("BrisalixViewAd", "interstitialAdLoaded");
                    reportAdLoaded("interstitialAd");
                    if (rewardAd != null && rewardAd.isReady()) {
                        RewardAdManager.getInstance().showIfReady();
                        AdDisplayer.getInstance().dismiss(rewardAd);
                        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
                        LatinIME.getInstance().getInputManager().hideSoftInput(0, null);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.d("BrisalixViewAd", "interstitialAdFailedToLoad " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    downloadModel(pendingModel);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    // Stores the close time and destroys the ad, the same as
                    // onRewardedVideoAdClosed.
                    PrefUtils.putLong(context, "pref_force_show_brisalix", System.currentTimeMillis());
                    RewardAdManager.getInstance().destroy();
                    Logger.d("BrisalixViewAd", "interstitialAdClosed");
                }
            });
            // Stamped after the preload call. reportAdLoaded measures load time from this value.
            adRequestTime = System.currentTimeMillis();
        }

    }
}
