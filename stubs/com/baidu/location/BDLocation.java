// Stand-in for the Baidu location fix (com.baidu.location.BDLocation): a position with its time,
// kind of fix and, when known, its address.
package com.baidu.location;

public class BDLocation
{
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    String time;
    int locType;
    float radius;
    float speed;
    int satelliteNumber;
    String cityCode;
    String city;
    String province;
    String district;
    String addrStr;

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getTime()
    {
        return time;
    }

    public int getLocType()
    {
        return locType;
    }

    /**
     * LocationClient here never sets radius, speed or satellite count, so these getters always
     * give 0, unlike the Baidu SDK, which fills them from the fix.
     */
    public float getRadius()
    {
        return radius;
    }

    public float getSpeed()
    {
        return speed;
    }

    public int getSatelliteNumber()
    {
        return satelliteNumber;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public String getCity()
    {
        return city;
    }

    public String getProvince()
    {
        return province;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getAddrStr()
    {
        return addrStr;
    }
}
