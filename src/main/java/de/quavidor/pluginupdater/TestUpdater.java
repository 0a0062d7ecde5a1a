package de.quavidor.pluginupdater;

/**
 * The library's example.
 */
class TestUpdater {

    void updateNotify(String message) {
        System.out.println(message);
    }
}
