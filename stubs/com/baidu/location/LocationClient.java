// Stand-in for the Baidu location client (com.baidu.location.LocationClient). The position comes
// from a setting, the system properties "location.latitude" and "location.longitude" (decimal
// degrees); "location.province", "location.city", "location.district", "location.citycode" and
// "location.address" add the address when set. While started it tries at once and again every scan
// span (when that is 1000 ms or more), fix or not, and hands the position set then to the listeners
// on the main thread. A try with no position set delivers no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable()
    {
        @Override
        public void run()
        {
            if (!started)
            {
                return;
            }
            BDLocation location = readSetting();
            if (location != null)
            {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
                {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000)
            {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context)
    {
    }

    public void registerLocationListener(BDLocationListener listener)
    {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption locationClientOption)
    {
        option = locationClientOption;
    }

    public void start()
    {
        if (started)
        {
            return;
        }
        started = true;
        mainHandler.post(deliver);
    }

    public void stop()
    {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    /** The position the settings give, or null when none is set or it cannot be read. */
    private static BDLocation readSetting()
    {
        String latitude = System.getProperty("location.latitude");
        String longitude = System.getProperty("location.longitude");
        if (latitude == null || longitude == null)
        {
            return null;
        }
        BDLocation location = new BDLocation();
        try
        {
            location.latitude = Double.parseDouble(latitude.trim());
            location.longitude = Double.parseDouble(longitude.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        location.locType = BDLocation.TypeNetWorkLocation;
        location.province = System.getProperty("location.province");
        location.city = System.getProperty("location.city");
        location.district = System.getProperty("location.district");
        location.cityCode = System.getProperty("location.citycode");
        location.addrStr = System.getProperty("location.address");
        return location;
    }
}
