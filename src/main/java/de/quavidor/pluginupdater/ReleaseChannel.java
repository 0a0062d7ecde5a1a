package de.quavidor.pluginupdater;

/**
 * The files API's release types, most stable first: a channel takes its own files and those of
 * the channels before it.
 */
public enum ReleaseChannel {
    RELEASE, BETA, ALPHA
}
