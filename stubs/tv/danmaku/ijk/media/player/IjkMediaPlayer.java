// Stands in for ijkplayer's IjkMediaPlayer (the ffmpeg-based player, native, not served): the shared
// stand-in renderer under the ijk name, which the code tells apart with `is IjkMediaPlayer`.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
}
