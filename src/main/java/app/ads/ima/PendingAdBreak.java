package app.ads.ima;

/** The ad break IMA has paused the content for, by its ad group in the AdPlaybackState. */
public final class PendingAdBreak {
    public final int adGroupIndex;

    public PendingAdBreak(int adGroupIndex) {
        this.adGroupIndex = adGroupIndex;
    }
}
