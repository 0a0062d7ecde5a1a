/*
 * Fetches the plugin's file list from the files API, picks the last entry no less stable than the
 * configured channel and, when its version string differs from the plugin's, downloads it into an
 * update folder beside the plugin file. build schedules checkForUpdate on a daemon Timer, first
 * without delay, then every interval milliseconds.
 */
package de.quavidor.pluginupdater;

import com.google.gson.Gson;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Timer;
import java.util.TimerTask;
import javax.annotation.Nullable;

/**
 * Checks the files API for a newer file of the plugin; AutoValue_Updater implements it.
 */
public abstract class Updater {

    /**
     * Null is accepted here and makes open send no X-API-Key header.
     */
    @Nullable
    public abstract String getApiKey();
    public abstract ReleaseChannel getReleaseChannel();
    abstract long getInterval();
    public abstract int getPluginId();
    public abstract Updatable getPlugin();

    public static Builder builder() {
        return new AutoValue_Updater.Builder();
    }

    /**
     * Gson fills these from the JSON keys of the same names; other keys are ignored.
     */
    private static class RemoteFile {
        String name;
        String releaseType;
        String downloadUrl;
    }

    void checkForUpdate() {
        Updatable plugin = getPlugin();
        try {
            String base = System.getProperty("pluginupdater.url", "https://servermods.forgesvc.net/servermods");
            RemoteFile newest = null;
            try (Reader reader = new InputStreamReader(open(base + "/files?projectIds=" + getPluginId()), "UTF-8")) {
                for (RemoteFile file : new Gson().fromJson(reader, RemoteFile[].class)) {
                    // With ordinals RELEASE 0, BETA 1, ALPHA 2, a BETA channel keeps release and
                    // beta entries; later matches overwrite earlier ones, so the last match in
                    // list order wins.
                    if (ReleaseChannel.valueOf(file.releaseType.toUpperCase()).compareTo(getReleaseChannel()) <= 0) {
                        newest = file;
                    }
                }
            }
            if (newest == null) {
                return;
            }
            // "Example v1.2-beta" gives "v1.2-beta" after the last space, then "1.2-beta"; any
            // different string, not only a higher one, leads to a download.
            String version = newest.name.substring(newest.name.lastIndexOf(' ') + 1).replaceFirst("^v", "");
            if (version.equals(plugin.getVersion())) {
                return;
            }
            // getAbsoluteFile gives a bare name such as Example.jar a parent, so the target
            // becomes <dir>/update/Example.jar.
            File target = new File(plugin.getFile().getAbsoluteFile().getParentFile(), "update/" + plugin.getFile().getName());
            target.getParentFile().mkdirs();
            try (InputStream download = open(newest.downloadUrl)) {
                Files.copy(download, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            plugin.updateNotify("Version " + version + " downloaded to " + target);
        } catch (Exception e) {
            plugin.updateNotify("Update check failed: " + e);
        } finally {
            // Runs after early returns and failures too, which is what TestUpdater's latch waits
            // for.
            if (plugin instanceof UpdateCheckFinishedEvent) {
                ((UpdateCheckFinishedEvent) plugin).updateCheckFinishedEvent();
            }
        }
    }

    /**
     * For an HTTP error status such as 403, getInputStream throws an IOException, which
     * checkForUpdate reports as a failure.
     */
    private InputStream open(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        if (getApiKey() != null) {
            connection.setRequestProperty("X-API-Key", getApiKey());
        }
        return connection.getInputStream();
    }

    public abstract static class Builder {

        public abstract Builder apiKey(String apiKey);
        public abstract Builder releaseChannel(ReleaseChannel releaseChannel);
        public abstract Builder interval(long interval);
        public abstract Builder pluginId(int pluginId);
        public abstract Builder plugin(Updatable plugin);

        abstract Updater autoBuild();

        /**
         * autoBuild throws IllegalStateException for missing properties before any Timer is
         * created; each build then starts its own Timer thread.
         */
        public Updater build() {
            Updater updater = autoBuild();
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    updater.checkForUpdate();
                }
            }, 0, updater.getInterval());
            return updater;
        }
    }
}
