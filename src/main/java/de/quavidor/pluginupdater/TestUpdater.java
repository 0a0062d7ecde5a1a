/*
 * Runs the updater from the command line: main builds an Updater for the plugin given by the
 * arguments, then blocks on a latch until TestUpdatable reports, from the Timer thread, that the
 * first check has ended.
 */
package de.quavidor.pluginupdater;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The library's example; arguments: FILE VERSION CHANNEL PLUGIN_ID [API_KEY]
 */
class TestUpdater {

    final CountDownLatch firstCheck = new CountDownLatch(1);

    public static void main(String[] args) throws InterruptedException {
        TestUpdater testUpdater = new TestUpdater();
        // CHANNEL must be spelled as an enum constant such as BETA, since valueOf rejects other
        // spellings.
        TestUpdatable plugin = TestUpdatable.create(new File(args[0]), args[1], ReleaseChannel.valueOf(args[2]), testUpdater);
        Updater.builder()
                .plugin(plugin)
                .releaseChannel(plugin.getReleaseChannel())
                .pluginId(Integer.parseInt(args[3]))
                .apiKey(args.length > 4 ? args[4] : null)
                .interval(60 * 60 * 1000)
                .build();
        // Without this wait main would return at once, because the daemon Timer thread does not
        // keep the JVM running.
        testUpdater.firstCheck.await();
        System.out.println("Update check finished");
    }

    void updateNotify(String message) {
        System.out.println(message);
    }

    void updateCheckFinishedEvent() {
        firstCheck.countDown();
    }
}
