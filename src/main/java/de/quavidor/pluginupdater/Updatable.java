/*
 * Exposes a plugin's file, version and release channel, and accepts notification messages.
 */
package de.quavidor.pluginupdater;

import java.io.File;

public interface Updatable {

    File getFile();
    String getVersion();
    void updateNotify(String message);

    ReleaseChannel getReleaseChannel();
    
}
