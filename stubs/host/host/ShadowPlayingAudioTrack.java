// Stand-in for the device's audio output (Robolectric's ShadowAudioTrack counts every frame it is
// given as played at once): the frames are played at the track's sample rate on the host's clock,
// from play to pause, so a player that follows the track's position (media3) plays in time.
package host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowPlayingAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack real;
    private long playedMs, playingSince = -1;

    private long playedMs() {
        return playedMs + (playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince);
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime();
    }

    @Implementation
    protected void native_pause() {
        playedMs = playedMs();
        playingSince = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedMs = 0;
        if (playingSince >= 0) playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), playedMs() * real.getSampleRate() / 1000);
    }
}
