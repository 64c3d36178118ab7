/*
 * Renders the author header of a tweet row: portrait, name, city, an optional extra line and the
 * post time. Clicks on the portrait or the header are forwarded to the inherited element-click
 * listener along with the current user. Callers set the user, time and type, then call update to
 * push them into the views, and reset puts the defaults back so a recycled row starts clean.
 * update does nothing until a user has been set.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.Date;

public class TweetTitleView  extends BaseTweetView{

	Users sendUser=null;
	private ImageView avator=null;
	private TextView name=null;
	private TextView position=null;
	private TextView time=null;
	private TextView university=null;
	/**
	 * Chooses how update formats the time: 2 gives a relative "ago" text, 1 gives an absolute
	 * month, day, hour and minute text, and any other value leaves the time text unchanged.
	 */
	private int tweetType=2;
	/**
	 * Milliseconds since the epoch; 0 means there is no time, so update skips the time text.
	 */
	private long tweetTime;
	
	
	private View headView=null;
	public TweetTitleView(Context context) {
		super(context);
		initView(context);
	}

	public TweetTitleView(Context context, AttributeSet attrs) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_user_info,this);
		avator=(ImageView) findViewById(R.id.tt_tweet_title_portrait);
		name=(TextView) findViewById(R.id.tt_tweet_title_name);
		position=(TextView) findViewById(R.id.tt_tweet_title_position);
		time=(TextView) findViewById(R.id.tt_tweet_title_time);

		
		headView=findViewById(R.id.tt_tweet_user_info_view);
		
		avator.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				int viewId = v.getId();
				
				if(viewId==R.id.tt_tweet_title_portrait){
				
					if (onElementClickListener != null) {
						// The listener gets the clicked view's id, which tells a portrait click
						// from a header click; both pass the same user and a null third argument.
						onElementClickListener.onElementClickListener(v.getId(), sendUser, null);
					}
				}
			
			}
		});
		headView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				int viewId = v.getId();
				
				if(viewId==R.id.tt_tweet_user_info_view){
				
					if (onElementClickListener != null) {
						onElementClickListener.onElementClickListener(v.getId(), sendUser, null);
					}
				}
			
			}
		});
		university=(TextView) findViewById(R.id.tt_tweet_title_user_university);
	}
	 
	@Override
	public void reset() {
		sendUser=null;
		tweetTime=0;
		name.setText("");
		time.setText("");
		position.setText("");
		avator.setImageResource(R.drawable.tt_default_user_portrait_corner);
	}
	
	@Override
	public void update() {
		if(sendUser!=null){
			if(tweetTime!=0){
        		if(tweetType==2){
            		time.setText(DateFormatter.formatAgo(new Date(tweetTime)));
            	} else if(tweetType==1){
            		time.setText(DateFormatter.formatDate(new Date(tweetTime),"M月dd日  HH:mm"));
            	}
        	}
			if (TextUtils.isEmpty(sendUser.getExtra())) {
				university.setVisibility(View.GONE);
			}else {
				university.setVisibility(View.VISIBLE);
				university.setText(sendUser.getExtra());
			}
			
			name.setText(sendUser.getName());
			
			CityCache.getInstance();
			position.setText(CityCache.getCityName(sendUser.getLocation(),""));
			// The default portrait is shown before the load starts, so a reused row does not keep
			// the previous user's picture while the new one arrives; the user's remark value is
			// what is passed to the loader as the image source.
			avator.setImageResource(R.drawable.tt_default_user_portrait_corner);
			ImageLoader.getInstance().loadResizedImage(avator
					, sendUser.getRemark()
					,R.drawable.tt_default_user_portrait_corner
					,R.drawable.tt_default_user_portrait_corner);
		}
		
	}
	
	public void setSendUser(Users sendUser) {
		this.sendUser = sendUser;
	}

	public void setTweetTime(int time) {
		// The input is in seconds; the long literal makes the multiplication run in long, so
		// 1700000000 becomes 1700000000000 instead of overflowing int.
		this.tweetTime = time*1000L;
	}
	
	public void setTweetType(int type){
		this.tweetType=type;
	}

}
