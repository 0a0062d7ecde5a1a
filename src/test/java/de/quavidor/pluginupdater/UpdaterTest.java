package de.quavidor.pluginupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UpdaterTest {

    @Test
    public void buildNamesExactlyTheMissingProperties() {
        try {
            Updater.builder().interval(5).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: releaseChannel pluginId plugin", e.getMessage());
        }
    }
}
