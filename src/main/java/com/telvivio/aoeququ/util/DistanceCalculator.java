/*
 * Computes the great-circle distance between two integer coordinate pairs on a sphere of radius
 * 6,378,137 m and renders it in kilometres. A single lazily created instance from the synchronized
 * getInstance holds the degree-to-radian factor and the radius, and formatDistance converts its
 * inputs before passing them to the haversine helper.
 */
package com.telvivio.aoeququ.util;

import java.text.DecimalFormat;

public final class DistanceCalculator
{
  private static DistanceCalculator instance;
  private double pi = 3.14159265359D;
  private double twoPi = 6.28318530712D;
  private double degToRad;
  private double earthRadius;

  private DistanceCalculator()
  {
    this.degToRad = (this.pi / 180.0D);

    this.earthRadius = 6378137.0D;
  }

  public static synchronized DistanceCalculator getInstance() {
    if (instance == null) {
      instance = new DistanceCalculator();
    }
    return instance;
  }

  public final String formatDistance(int mylongitude, int mylatitude, int longitude, int latitude) {
    // Each int minus 180 is divided by 1,000,000 and scaled to radians, and the arguments are
    // reordered so latitude comes first for the helper.
    double distance = getDistanceTwoPoints((mylatitude - 180.0D) / 1.0E+006D * this.degToRad, (mylongitude - 180.0D) / 1.0E+006D * this.degToRad, (latitude - 180.0D) / 1.0E+006D * this.degToRad, (longitude - 180.0D) / 1.0E+006D * this.degToRad);

    DecimalFormat df = new DecimalFormat("0.00");
    String dis = "";

    // Above 100 km the value is truncated, so 150,400 m gives "150km"; otherwise it keeps two
    // decimals, so 1,234 m gives "1.23km".
    if (distance / 1000.0D > 100.0D)
      dis = String.valueOf((int)(distance / 1000.0D)) + "km";
    else {
      dis = df.format(distance / 1000.0D) + "km";
    }

    return dis;
  }

  // haversine formula, result in meters
  private double getDistanceTwoPoints(double lat1, double long1, double lat2, double long2)
  {
    return 2.0D * this.earthRadius * 
      Math.asin(Math.sqrt(Math.pow(Math
      .sin((lat2 - lat1) / 2.0D), 2.0D) + 
      Math.cos(lat1) * 
      Math.cos(lat2) * 
      Math.pow(Math.sin((long2 - long1) / 2.0D), 2.0D)));
  }

}
