package player.layout;

public class AspectRatio {

    /**
     * Returns width divided by height, capped at 1; either side at zero or below gives 0. Example:
     * 1920x1080 caps at 1, 720x1280 gives 0.5625.
     */
    public float computeRatio(int player_width, int player_height) {
        if (player_height <= 0 || player_width <= 0) {
            return 0;
        }
        float ratio = (float) player_width / (float) player_height;
        return ratio > 1f ? 1f : ratio;
    }
}
