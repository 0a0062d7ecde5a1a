/*
 * Adapts the example to the Updatable and UpdateCheckFinishedEvent interfaces: create builds the
 * generated value from file, version, channel and TestUpdater, and both callbacks are passed on to
 * that TestUpdater.
 */
package de.quavidor.pluginupdater;

import java.io.File;

/**
 * The example's plugin; AutoValue_TestUpdatable is its generated value class.
 */
abstract class TestUpdatable implements Updatable, UpdateCheckFinishedEvent {

    abstract TestUpdater getTestUpdater();

    static TestUpdatable create(File file, String version, ReleaseChannel releaseChannel, TestUpdater testUpdater) {
        return new AutoValue_TestUpdatable(file, version, releaseChannel, testUpdater);
    }

    @Override
    public void updateNotify(String message) {
        getTestUpdater().updateNotify(message);
    }

    @Override
    public void updateCheckFinishedEvent() {
        getTestUpdater().updateCheckFinishedEvent();
    }
}
