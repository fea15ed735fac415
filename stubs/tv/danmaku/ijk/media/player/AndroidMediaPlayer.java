// Stands in for ijkplayer's AndroidMediaPlayer (its adapter over the system MediaPlayer): the shared
// stand-in renderer under the system player's name.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
