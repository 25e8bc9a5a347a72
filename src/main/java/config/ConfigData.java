/*
 * Immutable record of a configuration entry's id, URLs, description, title, name, duration and
 * ConfigSource.
 */
package config;

import sources.ConfigSource;

public final class ConfigData {
    public final String id;
    public final String url;
    public final String description;
    public final ConfigSource source;
    public final String title;
    public final String imageUrl;
    public final String thumbnailUrl;
    public final int duration;
    public final String name;

    /**
     * The constructor takes title before source and name before duration, unlike the field order,
     * so positional calls must follow this signature.
     */
    public ConfigData(String id, String url, String description, String title, ConfigSource source, String imageUrl, String thumbnailUrl, String name, int duration) {
        this.id = id;
        this.url = url;
        this.description = description;
        this.source = source;
        this.title = title;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
        this.name = name;
    }


}
