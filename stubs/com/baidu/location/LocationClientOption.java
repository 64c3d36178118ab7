// Stand-in for the Baidu location request options (com.baidu.location.LocationClientOption). Only
// the scan span (milliseconds between fixes) changes what LocationClient does here.
package com.baidu.location;

public class LocationClientOption
{
    public enum LocationMode
    {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode)
    {
        locationMode = mode;
    }

    public void setCoorType(String type)
    {
        coorType = type;
    }

    public void setScanSpan(int millis)
    {
        scanSpan = millis;
    }

    public void setIsNeedAddress(boolean needAddress)
    {
        isNeedAddress = needAddress;
    }
}
