/*
 * Immutable value holding a start time, a j_2 channel, a ProgramInfo, a latitude and longitude
 * pair and an integer quality, each set once by the constructor.
 */
package config;

import androidx.leanback.widget.j_2;

import media.ProgramInfo;

public final class MediaMetadata {

    public final long startTime;
    public final j_2 channel;
    public final ProgramInfo program;
    public final double latitude;
    public final double longitude;
    public final int quality;

    public MediaMetadata(long startTime, j_2 channel, ProgramInfo program, double latitude, double longitude, int quality) {
        this.startTime = startTime;
        this.channel = channel;
        this.program = program;
        this.latitude = latitude;
        this.longitude = longitude;
        this.quality = quality;
    }
}
