/*
 * Package-private callback with one method that takes no arguments and returns nothing.
 */
package de.quavidor.pluginupdater;

interface UpdateCheckFinishedEvent {
    void updateCheckFinishedEvent();
}
