/*
 * Immutable location sample with coordinates, time, accuracy, an optional speed and a provider
 * name. It has a copy helper plus value-based equality, hashing and printing.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RoutePoint {
  public final double latitude;
  public final double longitude;
  public final long timestamp;
  public final float accuracy;
  /**
   * Null when the sample carries no speed.
   */
  public final Float speed;
  public final String provider;

  public RoutePoint(double latitude, double longitude, long timestamp, float accuracy, Float speed, String provider) {
    // A null provider throws here, so every instance has one.
    Intrinsics.checkNotNullParameter(provider, "provider");
    this.latitude = latitude;
    this.longitude = longitude;
    this.timestamp = timestamp;
    this.accuracy = accuracy;
    this.speed = speed;
    this.provider = provider;
  }
  /**
   * Builds a new point in which each set mask bit takes that field from point and each clear bit
   * takes the passed argument: 1 latitude, 2 longitude, 4 timestamp, 8 accuracy, 16 speed. For
   * mask 23 (1+2+4+16) only accuracy comes from the argument, and provider always comes from
   * point.
   */
  public static RoutePoint copy(
      RoutePoint point,
      double latitude,
      double longitude,
      long timestamp,
      float accuracy,
      Float speed,
      int mask) {
    if ((mask & 1) != 0) {
      latitude = point.latitude;
    }

    if ((mask & 2) != 0) {
      longitude = point.longitude;
    }

    if ((mask & 4) != 0) {
      timestamp = point.timestamp;
    }

    if ((mask & 8) != 0) {
      accuracy = point.accuracy;
    }

    if ((mask & 16) != 0) {
      speed = point.speed;
    }

    String provider = point.provider;
    Intrinsics.checkNotNullParameter(provider, "provider");
    return new RoutePoint(latitude, longitude, timestamp, accuracy, speed, provider);
  }
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RoutePoint)) return false;
    RoutePoint that = (RoutePoint) o;
    // Double.compare and Float.compare treat NaN as equal to NaN and tell 0.0 apart from -0.0,
    // unlike ==.
    if (Double.compare(this.latitude, that.latitude) != 0) return false;
    if (Double.compare(this.longitude, that.longitude) != 0) return false;
    if (this.timestamp != that.timestamp) return false;
    if (Float.compare(this.accuracy, that.accuracy) != 0) return false;
    if (!Intrinsics.areEqual((Object) this.speed, that.speed)) return false;
    if (!Intrinsics.areEqual(this.provider, that.provider)) return false;
    return true;
  }

  @Override public int hashCode() {
    // Folds the fields as (result + next) * 31 from latitude through speed, then adds the provider
    // hash; a null speed hashes as 0.
    int result = Double.hashCode(this.latitude) * 31;
    result = (result + Double.hashCode(this.longitude)) * 31;
    result = (result + Long.hashCode(this.timestamp)) * 31;
    result = (Float.hashCode(this.accuracy) + result) * 31;
    Float speedH = this.speed;
    int speedHash = speedH == null ? 0 : speedH.hashCode();
    result = (result + speedHash) * 31;
    return this.provider.hashCode() + result;
  }
  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    StringBuilder latBuilder = builder.append("RoutePoint(lat=");
    latBuilder.append(this.latitude).append(", ");
    StringBuilder lonBuilder = latBuilder.append("lon=").append(this.longitude).append(", ");
    StringBuilder timeBuilder = lonBuilder.append("at=").append(this.timestamp).append(", ");
    StringBuilder accuracyBuilder = timeBuilder.append("accuracy=").append(this.accuracy).append(", ");
    StringBuilder speedBuilder = accuracyBuilder.append("speed=").append(this.speed).append(", ");
    StringBuilder providerBuilder = speedBuilder.append("provider=").append(this.provider);
    providerBuilder.append(')');

    return builder.toString();
  }
}
