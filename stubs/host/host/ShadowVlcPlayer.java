// Stand-in for loading VLC's native libraries (not to be had on this host): com.player.VlcPlayer's
// class initialiser loads them; the host skips it, and ShadowVlcMediaPlayer answers for them.
package host;

import com.player.VlcPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VlcPlayer.class)
public class ShadowVlcPlayer {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
