/*
 * Immutable Updater value and its builder. The builder gathers properties through chained setters,
 * and autoBuild checks the required ones before calling the private constructor, which then
 * rejects a null releaseChannel or plugin again. Only apiKey may stay null, so equals, hashCode
 * and toString handle it separately. All three read the same five fields, keeping equal values at
 * equal hashes.
 */
package de.quavidor.pluginupdater;

import javax.annotation.Nullable;

final class AutoValue_Updater extends Updater {

  private final String apiKey;

  private final ReleaseChannel releaseChannel;

  private final long interval;

  private final int pluginId;

  private final Updatable plugin;

  /**
   * Private, so instances come only from Builder.autoBuild. Interval and pluginId are primitives
   * and need no null check.
   */
  private AutoValue_Updater(
      @Nullable String apiKey,
      ReleaseChannel releaseChannel,
      long interval,
      int pluginId,
      Updatable plugin) {
    this.apiKey = apiKey;
    if (releaseChannel == null) {
      throw new NullPointerException("Null releaseChannel");
    }
    this.releaseChannel = releaseChannel;
    this.interval = interval;
    this.pluginId = pluginId;
    if (plugin == null) {
      throw new NullPointerException("Null plugin");
    }
    this.plugin = plugin;
  }

  @Nullable
  @Override
  public String getApiKey() {
    return apiKey;
  }

  @Override
  public ReleaseChannel getReleaseChannel() {
    return releaseChannel;
  }

  @Override
  long getInterval() {
    return interval;
  }

  @Override
  public int getPluginId() {
    return pluginId;
  }

  @Override
  public Updatable getPlugin() {
    return plugin;
  }

  @Override
  public String toString() {
    return "Updater{"
        + "apiKey=" + apiKey + ", "
        + "releaseChannel=" + releaseChannel + ", "
        + "interval=" + interval + ", "
        + "pluginId=" + pluginId + ", "
        + "plugin=" + plugin
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Updater) {
      Updater that = (Updater) o;
      // A null apiKey equals only another null apiKey. The primitive interval and pluginId are
      // compared with ==.
      return ((this.apiKey == null) ? (that.getApiKey() == null) : this.apiKey.equals(that.getApiKey()))
           && (this.releaseChannel.equals(that.getReleaseChannel()))
           && (this.interval == that.getInterval())
           && (this.pluginId == that.getPluginId())
           && (this.plugin.equals(that.getPlugin()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (apiKey == null) ? 0 : apiKey.hashCode();
    h *= 1000003;
    h ^= releaseChannel.hashCode();
    h *= 1000003;
    // Folds the 64-bit interval into an int by XORing its high and low halves. For example, 1
    // gives 1, and 2^32 also gives 1 because its high half is 1 and its low half is 0.
    h ^= (int) ((interval >>> 32) ^ interval);
    h *= 1000003;
    h ^= pluginId;
    h *= 1000003;
    h ^= plugin.hashCode();
    return h;
  }

  static final class Builder extends Updater.Builder {
    private String apiKey;
    private ReleaseChannel releaseChannel;
    /**
     * Boxed types let autoBuild tell a never-set interval or pluginId (null) from one set to 0.
     */
    private Long interval;
    private Integer pluginId;
    private Updatable plugin;
    Builder() {
    }
    /**
     * Copies every property of an existing Updater, so some can be changed and a new instance
     * built from the rest.
     */
    Builder(Updater source) {
      this.apiKey = source.getApiKey();
      this.releaseChannel = source.getReleaseChannel();
      this.interval = source.getInterval();
      this.pluginId = source.getPluginId();
      this.plugin = source.getPlugin();
    }
    @Override
    public Updater.Builder apiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }
    @Override
    public Updater.Builder releaseChannel(ReleaseChannel releaseChannel) {
      this.releaseChannel = releaseChannel;
      return this;
    }
    @Override
    public Updater.Builder interval(long interval) {
      this.interval = interval;
      return this;
    }
    @Override
    public Updater.Builder pluginId(int pluginId) {
      this.pluginId = pluginId;
      return this;
    }
    @Override
    public Updater.Builder plugin(Updatable plugin) {
      this.plugin = plugin;
      return this;
    }
    @Override
    public Updater autoBuild() {
      // Collects the names of all unset required properties so that one exception lists them
      // together. For example, it gives " interval pluginId" when neither was set. apiKey is not
      // checked because it may stay null.
      String missing = "";
      if (releaseChannel == null) {
        missing += " releaseChannel";
      }
      if (interval == null) {
        missing += " interval";
      }
      if (pluginId == null) {
        missing += " pluginId";
      }
      if (plugin == null) {
        missing += " plugin";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing interval and pluginId is reached only after both passed the null checks above.
      return new AutoValue_Updater(
          this.apiKey,
          this.releaseChannel,
          this.interval,
          this.pluginId,
          this.plugin);
    }
  }

}
