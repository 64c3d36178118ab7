/*
 * Shows a message's distance from the device's current location and the name of its channel,
 * hiding either row when there is nothing to show. Callers set the channel id and the message's
 * coordinates, then call update. update reads the device point from TTLocationManager, formats the
 * distance through DistanceCalculator and looks the channel up in TweetCache. Tapping the channel
 * row reports tt_ground_channel and the channel id to the inherited listener.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.util.DistanceCalculator;
import com.telvivio.aoeququ.imlib.TTLocationManager;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;
import com.telvivio.aoeququ.protobuf.IMTweet;

public class ChannelPositionView extends BaseTweetView {
    int channelId;
    private Context mContext;

    /**
     * Coordinates are stored as ints. A value of 0 or 180000000 in either one suppresses the
     * distance in update.
     */
    private int latitude;
    private int longitude;

    private TextView posotionTextView;
    private TextView channelTextView;
    private View channelView;
    private View  positionView;

    public ChannelPositionView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_ground_stub_position, this);

        posotionTextView = (TextView) findViewById(R.id.tt_ground_operation_position_text);
        channelTextView = (TextView) findViewById(R.id.tt_ground_position_channel);
        channelView = findViewById(R.id.tt_ground_channel);
        positionView = findViewById(R.id.tt_ground_operation_position);
    }

    public ChannelPositionView(Context context, AttributeSet attrs) {
        super(context);
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.tt_ground_stub_position, this);

        posotionTextView = (TextView) findViewById(R.id.tt_ground_operation_position_text);
        channelTextView = (TextView) findViewById(R.id.tt_ground_position_channel);
        channelView = findViewById(R.id.tt_ground_channel);
        positionView = findViewById(R.id.tt_ground_operation_position);
    }


    /**
     * Blanks both texts and hides the channel row. The stored id and coordinates stay as they are,
     * so a later update rebuilds the same content. The position row's visibility is left
     * unchanged.
     */
    @Override
    public void reset() {
        posotionTextView.setText("");
        channelTextView.setText("");
        channelView.setVisibility(GONE);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }


    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    @Override
    public void update() {
        String distanceStr = "";
        // The device point comes as an IdRange. Its start and end go to formatDistance as the
        // first pair, followed by the message's longitude and then its latitude.
        UserPacket2.UserRequest.IdRange lbsRange = TTLocationManager.getInstance().getLocationPoint();
        // The distance is computed only when the device point and both message coordinates are
        // non-zero and neither message coordinate equals 180000000. In every other case
        // distanceStr stays empty and the position row is hidden.
        if (lbsRange != null && lbsRange.end != 0 && lbsRange.start != 0
                && latitude != 0 && longitude != 0 && latitude!=180000000 && longitude!=180000000) {
            distanceStr = DistanceCalculator.getInstance().formatDistance(lbsRange.start, lbsRange.end, longitude, latitude);
        }
        if (TextUtils.isEmpty(distanceStr)) {
            positionView.setVisibility(GONE);
        } else {
            positionView.setVisibility(VISIBLE);
            posotionTextView.setText(distanceStr);
        }
        // A channel id of 0, or an id that the cache cannot resolve, hides the channel row.
        if (channelId == 0) {
            channelView.setVisibility(GONE);
        } else {
            IMTweet.ChannelInfo channelInfo = TweetCache.getInstance().getChannelInfo(channelId);
            if (channelInfo == null) {
                channelView.setVisibility(GONE);
            } else {
                channelView.setVisibility(VISIBLE);
                channelTextView.setText(channelInfo.getChannelName());
            }
        }
        // A fresh handler is attached on every update. It reads channelId when tapped, so it
        // reports the id that is current at that moment.
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onElementClickListener.onElementClickListener(R.id.tt_ground_channel, channelId, 0);
            }
        });
    }
}
