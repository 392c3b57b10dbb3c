// Stand-in for the native part of VLC's player (libvlc's JNI libraries, not to be had on this
// host), as a Robolectric shadow of the served org.videolan.libvlc.MediaPlayer: it reads the set
// media's stream for its length and audio tracks (StreamInfo), keeps the chosen track and the
// time, which moves on the host's clock while the media plays (up to its length), and sends the
// events a player sends: opening, playing, a video output (what VlcPlayer takes for prepared),
// paused, stopped, and the end reached once a media with a length has played to it. The other
// natives of the libvlc package answer nothing (robolectric.properties instruments the package).
package host;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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
    // the time where it stood when the host's clock read `since`
    private long time, since;
    private int audioTrack = -1;
    private boolean playing, vout;
    private final List<MediaPlayer.TrackDescription> tracks = new ArrayList<>();
    private final Handler host = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        time = length;
        playing = false;
        event(MediaPlayer.Event.EndReached, 0);
    };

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
        setTime(time);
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
        long now = getTime();
        playing = false;
        setTime(now);
        event(MediaPlayer.Event.Paused, 0);
    }

    @Implementation
    protected void nativeStop() {
        playing = vout = false;
        setTime(0);
        event(MediaPlayer.Event.Stopped, 0);
    }

    @Implementation
    protected long getLength() {
        return length;
    }

    @Implementation
    protected long getTime() {
        long now = time + (playing ? SystemClock.uptimeMillis() - since : 0);
        return length > 0 ? Math.min(now, length) : now;
    }

    @Implementation
    protected boolean isSeekable() {
        return length > 0;
    }

    @Implementation
    protected long nativeSetTime(long time, boolean fast) {
        setTime(time);
        return time;
    }

    /**
     * The time stands at `time` now; a playing media with a length reaches its end after the rest.
     */
    private void setTime(long time) {
        this.time = time;
        since = SystemClock.uptimeMillis();
        host.removeCallbacks(end);
        if (playing && length > 0) host.postAtTime(end, since + length - time);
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
