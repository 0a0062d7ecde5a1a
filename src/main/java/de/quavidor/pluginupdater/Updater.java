package de.quavidor.pluginupdater;

import javax.annotation.Nullable;

/**
 * Checks the files API for a newer file of the plugin; AutoValue_Updater is its generated value
 * class.
 */
public abstract class Updater {

    @Nullable
    public abstract String getApiKey();
    public abstract ReleaseChannel getReleaseChannel();
    abstract long getInterval();
    public abstract int getPluginId();
    public abstract Updatable getPlugin();

    public static Builder builder() {
        return new AutoValue_Updater.Builder();
    }

    public abstract static class Builder {

        public abstract Builder apiKey(String apiKey);
        public abstract Builder releaseChannel(ReleaseChannel releaseChannel);
        public abstract Builder interval(long interval);
        public abstract Builder pluginId(int pluginId);
        public abstract Builder plugin(Updatable plugin);

        abstract Updater autoBuild();

        public Updater build() {
            return autoBuild();
        }
    }
}
