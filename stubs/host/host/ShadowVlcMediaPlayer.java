// Stand-in for the native part of VLC's player (libvlc's JNI libraries, not to be had on this
// host), as a Robolectric shadow of the served org.videolan.libvlc.MediaPlayer: it reads the set
// media's stream for its length and audio tracks (StreamInfo), keeps the time
// and the chosen track, and sends the events a player sends: opening, playing, a video output
// (what VlcPlayer takes for prepared), paused, stopped. The other natives of the libvlc package
// answer nothing (robolectric.properties instruments the package).
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

import java.util.ArrayList;
import java.util.List;

@Implements(MediaPlayer.class)
public class ShadowVlcMediaPlayer {
    @RealObject
    private MediaPlayer real;
    private IMedia media;
    private long length;
    private long time;
    private int audioTrack = -1;
    private boolean playing, vout;
    private final List<MediaPlayer.TrackDescription> tracks = new ArrayList<>();

    @Implementation
    protected void nativeSetMedia(IMedia media) {
        this.media = media;
    }

    /**
     * A new media opens and gets its video output; a paused one plays on; a playing one goes on.
     */
    @Implementation
    protected void nativePlay() {
        if (playing) return;
        playing = true;
        if (!vout) {
            load();
            event(MediaPlayer.Event.Opening, 0);
        }
        event(MediaPlayer.Event.Playing, 0);
        if (!vout) {
            vout = true;
            event(MediaPlayer.Event.Vout, 1);
        }
    }

    private void load() {
        tracks.clear();
        tracks.add(track(-1, "Disable"));
        double seconds = 0;
        try {
            StreamInfo info = StreamInfo.read(media.getUri().toString());
            seconds = info.seconds;
            for (String[] audio : info.audio) tracks.add(track(tracks.size(), audio[0] == null ? "Track " + tracks.size() : audio[0]));
        } catch (Exception e) {
            event(MediaPlayer.Event.EncounteredError, 0);
        }
        length = (long) (seconds * 1000);
        audioTrack = tracks.size() > 1 ? 1 : -1;
    }

    private static MediaPlayer.TrackDescription track(int id, String name) {
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackDescription.class,
                ClassParameter.from(int.class, id), ClassParameter.from(String.class, name));
    }

    private void event(int type, long arg1) {
        ReflectionHelpers.callInstanceMethod(real.getClass().getSuperclass(), real, "dispatchEventFromNative",
                ClassParameter.from(int.class, type), ClassParameter.from(long.class, arg1),
                ClassParameter.from(long.class, 0L), ClassParameter.from(float.class, 0f), ClassParameter.from(String.class, null));
    }

    /**
     * The host draws no video: the output's surfaces stay as they are.
     */
    @Implementation
    protected void updateVideoSurfaces() {
    }

    @Implementation
    protected void pause() {
        playing = false;
        event(MediaPlayer.Event.Paused, 0);
    }

    @Implementation
    protected void nativeStop() {
        playing = vout = false;
        time = 0;
        event(MediaPlayer.Event.Stopped, 0);
    }

    @Implementation
    protected long getLength() {
        return length;
    }

    @Implementation
    protected long getTime() {
        return time;
    }

    @Implementation
    protected boolean isSeekable() {
        return length > 0;
    }

    @Implementation
    protected long nativeSetTime(long time, boolean fast) {
        this.time = time;
        return time;
    }

    @Implementation
    protected MediaPlayer.TrackDescription[] nativeGetAudioTracks() {
        return tracks.toArray(new MediaPlayer.TrackDescription[0]);
    }

    @Implementation
    protected int nativeGetAudioTrack() {
        return audioTrack;
    }

    @Implementation
    protected boolean nativeSetAudioTrack(int index) {
        audioTrack = index;
        return true;
    }
}
