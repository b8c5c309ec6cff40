/*
 * Tests the voice calls that the game reaches through GameHarness.call, using Robolectric's media
 * player shadow and a temporary folder. Each call answers with a string, and the tests check that
 * string and how many entries callbacks(173), callbacks(174) or awaitCallback(175) then report.
 * Playback is driven by advancing the paused main looper's clock, so playback only completes
 * inside play(...).
 */
package com.fenrelia;

import static com.fenrelia.GameHarness.awaitCallback;
import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.fenrelia.voice.VoiceUtils;
import com.fenrelia.voice.VoiceXFUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void start() {
        GameHarness.startMain(null);
        // Every MediaPlayer created after setup is collected here, so players.get(0) is the first
        // player the test's calls created and its shadow can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** A real file that the media player can play for one second. */
    private File playable(String name) throws Exception {
        File file = folder.newFile(name);
        // The media info is keyed by the file path parsed as a Uri and gives a 1000 ms duration
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    private static void play(Duration duration) {
        // Advances the main looper's clock and runs what is due. Two seconds against the 1000 ms
        // media lets a started playback reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void recordingStopsWithCallback174() {
        // Before any recording has started, stopVoice answers "false".
        assertEquals("false", call("stopVoice"));
        // The "rec" subfolder does not exist yet.
        call("startVoice", new File(folder.getRoot(), "rec/one.amr").getPath());
        assertEquals("true", call("stopVoice"));
        assertEquals(1, callbacks(174).size());

        call("startVoice", new File(folder.getRoot(), "rec/two.amr").getPath());
        // The direct stop and the following call both answer "true", yet the count after this
        // second recording is expected to be 2, not 3.
        assertEquals("true", VoiceUtils.stopVoice().toString());
        assertEquals("true", call("stopVoice"));
        assertEquals(2, callbacks(174).size());
    }

    @Test
    public void playVoicePlaysToTheEndAtTheSetVolume() throws Exception {
        File voice = playable("hi.amr");
        call("playVoice", voice.getPath());
        call("setVoiceVolume", "0.25");
        // The volume set after playVoice must reach the player that call already created, checked
        // on the left channel.
        assertEquals(0.25f, shadowOf(players.get(0)).getLeftVolume(), 0.0001f);
        play(Duration.ofSeconds(2));
        assertEquals(1, callbacks(173).size());

        call("playVoice", voice.getPath());
        // Playing again must leave the first player in END, the state a MediaPlayer enters after
        // release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void missingAmrPlaysTheWavBesideIt() throws Exception {
        File wav = playable("hi.wav");
        // Only the .wav was created and registered, yet the .amr path is requested. One completion
        // is still expected.
        call("playVoice", wav.getPath().replace(".wav", ".amr"));
        play(Duration.ofSeconds(2));
        assertEquals(1, callbacks(173).size());
    }

    @Test
    public void playVoiceStopEndsPlayback() throws Exception {
        File voice = playable("hi.amr");
        call("playVoice", voice.getPath());
        // The stop comes before any time passes, so no 173 callback may follow even after two
        // seconds.
        call("playVoiceStop");
        play(Duration.ofSeconds(2));
        assertTrue(callbacks(173).isEmpty());
    }

    @Test
    public void delFileRemovesTheFile() throws Exception {
        File voice = folder.newFile("old.amr");
        call("delFile", voice.getPath());
        assertFalse(voice.exists());
    }

    @Test
    public void xunfeiVoiceAnswersAndConversionAlwaysReports() throws Exception {
        // Start answers "" and stop answers "true".
        assertEquals("", call("startXunfeiVoice", new File(folder.getRoot(), "xf.amr").getPath()));
        assertEquals("true", call("stopXunfeiVoice"));
        // The source .wav does not exist, yet awaitCallback(175) must still yield the text passed
        // as the third argument.
        VoiceXFUtils.systemWav2Amr(new File(folder.getRoot(), "missing.wav").getPath(),
                new File(folder.getRoot(), "out.amr").getPath(), "你好");
        assertEquals("你好", awaitCallback(175));
    }
}
