/*
 * Immutable value holding a file, version string, release channel and TestUpdater for a
 * TestUpdatable. The constructor rejects a null in any field, and equals, hashCode and toString
 * all read the same four fields, so two instances with equal fields compare equal and hash alike.
 */
package de.quavidor.pluginupdater;

import java.io.File;

final class AutoValue_TestUpdatable extends TestUpdatable {

  private final File file;

  private final String version;

  private final ReleaseChannel releaseChannel;

  private final TestUpdater testUpdater;

  AutoValue_TestUpdatable(
      File file,
      String version,
      ReleaseChannel releaseChannel,
      TestUpdater testUpdater) {
    // Fields are checked in declaration order, so when several are null the exception names only
    // the first, e.g. "Null file".
    if (file == null) {
      throw new NullPointerException("Null file");
    }
    this.file = file;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
    if (releaseChannel == null) {
      throw new NullPointerException("Null releaseChannel");
    }
    this.releaseChannel = releaseChannel;
    if (testUpdater == null) {
      throw new NullPointerException("Null testUpdater");
    }
    this.testUpdater = testUpdater;
  }

  @Override
  public File getFile() {
    return file;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public ReleaseChannel getReleaseChannel() {
    return releaseChannel;
  }

  @Override
  TestUpdater getTestUpdater() {
    return testUpdater;
  }

  @Override
  public String toString() {
    return "TestUpdatable{"
        + "file=" + file + ", "
        + "version=" + version + ", "
        + "releaseChannel=" + releaseChannel + ", "
        + "testUpdater=" + testUpdater
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TestUpdatable and reads its getters, so an instance of another subclass with
    // equal values also compares equal.
    if (o instanceof TestUpdatable) {
      TestUpdatable that = (TestUpdatable) o;
      return (this.file.equals(that.getFile()))
           && (this.version.equals(that.getVersion()))
           && (this.releaseChannel.equals(that.getReleaseChannel()))
           && (this.testUpdater.equals(that.getTestUpdater()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash. The multiply wraps on int
    // overflow, and swapping the field order would change the result.
    int h = 1;
    h *= 1000003;
    h ^= file.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    h *= 1000003;
    h ^= releaseChannel.hashCode();
    h *= 1000003;
    h ^= testUpdater.hashCode();
    return h;
  }
}
