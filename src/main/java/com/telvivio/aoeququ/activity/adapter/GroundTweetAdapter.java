/*
 * Feeds a list view whose items are of mixed classes: a String becomes a section title, a List of
 * ChannelInfo becomes a row of up to three channel buttons plus a more button, a ChannelInfo
 * becomes a channel card, and a TweetInfo becomes a full tweet view built from title, content,
 * operation, praise, comment and position parts. Every click in these rows is turned into a
 * Message by the package's listener classes and posted to the Handler given through setHandler,
 * with what codes 1010, 1017, 1018, 1019 and 1020 telling the kinds apart. The item list is
 * replaced with setItems or extended with appendTweets.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.TweetTitleBinder;
import com.telvivio.aoeququ.activity.fragment.tweetview.ChannelCommentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.ChannelMessageItemOperationView;
import com.telvivio.aoeququ.activity.fragment.tweetview.ChannelPositionView;
import com.telvivio.aoeququ.activity.fragment.tweetview.GroundChannelView;
import com.telvivio.aoeququ.activity.fragment.tweetview.GroundContentView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetPraiseView;
import com.telvivio.aoeququ.activity.fragment.tweetview.TweetTitleView;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class GroundTweetAdapter extends BaseAdapter {
	private LayoutInflater inflater ;
	private Context context ;
	public List<Object> items = new ArrayList<Object>();
	/**
	 * Package-private so the listener classes can post through it; each listener reads it at click
	 * time, so setHandler has to be called before any row can be clicked.
	 */
	Handler handler ;
	/**
	 * getItemViewType returns only typeList to typeChannel, which matches the count of 4 in
	 * getViewTypeCount; typeExtra is never returned.
	 */
	public final int typeList = 0 ;
	public final int typeTweet = 1 ;
	public final int typeTitle = 2 ;
	public final int typeChannel = 3 ;
	public final int typeExtra = 4 ;
	
	public GroundTweetAdapter(Context context){
		this.context = context ;
		inflater = LayoutInflater.from(this.context);
	}
	
	final public void setHandler(Handler handler){
		this.handler = handler ;
	}
	
	/**
	 * Keeps the caller's list rather than a copy, so appendTweets later adds to that same list.
	 */
	public final void setItems(List<Object> items){
		this.items = items ;
	}
	
	/**
	 * Adds the tweets in order at the end of the current list, then notifies the list view once
	 * for the whole batch.
	 */
	public final void appendTweets(List<IMTweet.TweetInfo> channelMessages){
		for (int i = 0; i < channelMessages.size(); i++) {
			items.add(channelMessages.get(i)) ;
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position<items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted before a
		// row.
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		Object obj = items.get(position);
		// Any other class gets IGNORE_ITEM_VIEW_TYPE, so such rows are never recycled. getView
		// matches no branch for them and returns convertView unchanged.
		return obj instanceof String ? typeTitle : obj instanceof IMTweet.TweetInfo ? typeTweet : obj instanceof IMTweet.ChannelInfo ? typeChannel : obj instanceof List ? typeList :  IGNORE_ITEM_VIEW_TYPE;
	}
	
	
	/**
	 * Kept in the tag of a title row so a recycled row skips the findViewById lookup.
	 */
	public final class TypeHolder{
		public TextView title ;
	}

	public final class ChannelInfoHolder{
		public ImageView icon ;
		public TextView name ;
		public TextView description ;
		public TextView attendCount ;
		public TextView praiseCount ;
	}
	
	/**
	 * The fourth button opens the full channel list, while the first three show channel names.
	 */
	public final class ChannelListHolder{
		public Button channelButton1 ;
		public Button channelButton2 ;
		public Button channelButton3 ;
		public Button moreButton ;
	}
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each branch builds or reuses its own row kind; for any other type no branch matches and
		// convertView comes back untouched.
		try{
			int type = getItemViewType(position);
			if (type == typeTitle) {
				TypeHolder holder = null ;
				if (convertView == null) {
					holder = new TypeHolder() ;

					convertView = inflater.inflate(R.layout.tt_item_ground_type, null);
					holder.title = (TextView) convertView.findViewById(R.id.tt_item_ground_channel_type) ;
					convertView.setTag(holder) ;
				}else{
					holder = (TypeHolder) convertView.getTag() ;
				}
				
				// A recycled view whose tag is null is inflated anew here, so holder is never null
				// when the title is set.
				if (holder == null) {
					holder = new TypeHolder() ;

					convertView = inflater.inflate(R.layout.tt_item_ground_type, null);
					holder.title = (TextView) convertView.findViewById(R.id.tt_item_ground_channel_type) ;
					convertView.setTag(holder) ;
				}
					
				String title = (String) items.get(position);
				holder.title.setText(title);
			}
			else if(type == typeList){
				ChannelListHolder holder = null ;
				if (convertView == null) {
					holder = new ChannelListHolder() ;
					
					convertView = inflater.inflate(R.layout.tt_item_ground_list, null);
					holder.channelButton1 = (Button) convertView.findViewById(R.id.tt_item_channel_item_1) ;
					holder.channelButton2 = (Button) convertView.findViewById(R.id.tt_item_channel_item_2) ;
					holder.channelButton3 = (Button) convertView.findViewById(R.id.tt_item_channel_item_3) ;
					holder.moreButton = (Button) convertView.findViewById(R.id.tt_item_channel_item_4) ;
					convertView.setTag(holder);
				}else{
					holder = (ChannelListHolder) convertView.getTag();
				}
				
				// Same fallback as for titles: a recycled view with a null tag gets a fresh layout
				// and holder.
				if (holder == null) {
					holder = new ChannelListHolder() ;
	
					convertView = inflater.inflate(R.layout.tt_item_ground_list, null);
					holder.channelButton1 = (Button) convertView.findViewById(R.id.tt_item_channel_item_1) ;
					holder.channelButton2 = (Button) convertView.findViewById(R.id.tt_item_channel_item_2) ;
					holder.channelButton3 = (Button) convertView.findViewById(R.id.tt_item_channel_item_3) ;
					holder.moreButton = (Button) convertView.findViewById(R.id.tt_item_channel_item_4) ;
					convertView.setTag(holder);
				}
					// The item is cast without a check on its elements, so it is expected to hold
					// only ChannelInfo entries.
					List<IMTweet.ChannelInfo> channelInfos = (List<IMTweet.ChannelInfo>) items.get(position);
					// Three or more channels fill all three buttons, and entries past the third
					// are reached only through the more button. With none, one or two channels,
					// the unused buttons are hidden.
					if (channelInfos != null && channelInfos.size()>2) {
						holder.channelButton1.setVisibility(View.VISIBLE);
						holder.channelButton2.setVisibility(View.VISIBLE);
						holder.channelButton3.setVisibility(View.VISIBLE);
						holder.channelButton1.setText(channelInfos.get(0).getChannelName());
						holder.channelButton2.setText(channelInfos.get(1).getChannelName());
						holder.channelButton3.setText(channelInfos.get(2).getChannelName());
						holder.moreButton.setText("更多频道");
					}else if(channelInfos.size()==1){
						holder.channelButton1.setVisibility(View.VISIBLE);
						holder.channelButton2.setVisibility(View.GONE);
						holder.channelButton3.setVisibility(View.GONE);
						holder.channelButton1.setText(channelInfos.get(0).getChannelName());
						holder.moreButton.setText("更多频道");
					}else if(channelInfos.size()==2){
						holder.channelButton1.setVisibility(View.VISIBLE);
						holder.channelButton2.setVisibility(View.VISIBLE);
						holder.channelButton3.setVisibility(View.GONE);
						holder.channelButton1.setText(channelInfos.get(0).getChannelName());
						holder.channelButton2.setText(channelInfos.get(1).getChannelName());
						holder.moreButton.setText("更多频道");
					}else{
						holder.channelButton1.setVisibility(View.GONE);
						holder.channelButton2.setVisibility(View.GONE);
						holder.channelButton3.setVisibility(View.GONE);
					}
					// New listeners are created on every bind so they refer to this row's list,
					// not that of the row the view was recycled from; the second and third
					// listeners read index 1 and 2, which are only reachable while those buttons
					// are visible.
					holder.channelButton1.setOnClickListener(new FirstChannelClickListener(this,channelInfos));
					holder.channelButton2.setOnClickListener(new SecondChannelClickListener(this,channelInfos));
					holder.channelButton3.setOnClickListener(new ThirdChannelClickListener(this,channelInfos));
					holder.moreButton.setOnClickListener(new MoreChannelClickListener(this));
			}
			else if (type == typeChannel) {
				ChannelInfoHolder holder = null ;
				if (convertView == null) {
					holder = new ChannelInfoHolder() ;
					
					convertView = inflater.inflate(R.layout.tt_item_channel_info, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.tt_item_channel_info_view) ;
					holder.name = (TextView) convertView.findViewById(R.id.tt_item_channel_info_name) ;
					holder.description = (TextView) convertView.findViewById(R.id.tt_item_channel_info_description) ;
					holder.attendCount = (TextView) convertView.findViewById(R.id.tt_item_channel_attend) ;
					holder.praiseCount = (TextView) convertView.findViewById(R.id.tt_item_channel_praise) ;
					convertView.setTag(holder);
				}else{
					holder = (ChannelInfoHolder) convertView.getTag();
				}
				
				// Same fallback for channel cards: a recycled view with a null tag is inflated
				// again.
				if (holder == null) {
					holder = new ChannelInfoHolder() ;

					convertView = inflater.inflate(R.layout.tt_item_channel_info, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.tt_item_channel_info_view) ;
					holder.name = (TextView) convertView.findViewById(R.id.tt_item_channel_info_name) ;
					holder.description = (TextView) convertView.findViewById(R.id.tt_item_channel_description) ;
					holder.attendCount = (TextView) convertView.findViewById(R.id.tt_item_channel_attend) ;
					holder.praiseCount = (TextView) convertView.findViewById(R.id.tt_item_channel_praise) ;
					convertView.setTag(holder);
				}
					IMTweet.ChannelInfo channelInfo = (IMTweet.ChannelInfo) items.get(position);

					// The icon goes through the thumbnail loader, while name and description are
					// copied straight from the ChannelInfo.
					ImageLoader.getInstance().loadThumbnail(holder.icon, channelInfo.getChannelIcon());
					holder.name.setText(channelInfo.getChannelName());	
					holder.description.setText(channelInfo.getChannelDescription());

					// Both counts are fixed labels showing zero and are not read from the
					// ChannelInfo.
					holder.attendCount.setText("参与数  0");
					holder.praiseCount.setText("点赞数 0");
			
			}else if (type == typeTweet) {
				GroundChannelView groundChannelView = null ;
				// Tweet rows use a GroundChannelView instead of an inflated layout, and a recycled
				// view of any other class is not reused.
				if(convertView == null){
					groundChannelView = new GroundChannelView(context) ;
				}else{
					if(convertView instanceof GroundChannelView){
						groundChannelView = (GroundChannelView) convertView ;
					}else{
						groundChannelView = new GroundChannelView(context) ;
					}
				}
					
					// The tag holds the row position as an Integer, not a holder as in the other
					// row types.
					groundChannelView.setTag(position);
					IMTweet.TweetInfo channelMessage = (IMTweet.TweetInfo) items.get(position);
					
					if (channelMessage != null) {
						// Both listeners are shared by every part of this tweet, so all of its
						// element clicks carry the same row position.
						ElementClickListener onElementClickListener = new ElementClickListener(this,position) ;
						UserNameClickListener onUserNameClickListener = new UserNameClickListener(this) ;
						// leaving this block early still installs the item click listener below
						bindTweet: {
							//-----------title start---------------//
							TweetTitleView tweetTitleView = groundChannelView.getChannelTitleView() ;
							// If the author cannot be converted, binding stops here, and a
							// recycled view keeps whatever the parts skipped below were given by
							// its previous binding.
							Users sendUser = ProtoBuf2Entity.getUsersFromSimpleUserInfo(channelMessage.getTweetAuthorInfo());
							if (sendUser == null) {
								Logger2.error("send user is null");
								break bindTweet;
							}
							TweetTitleBinder.bindTitle(tweetTitleView,sendUser, channelMessage.getTweetUpdateTime(), onElementClickListener);
							//-----------title end---------------//
							
							
							//-----------content start---------------//
							GroundContentView tweetContentView = groundChannelView.getChannelContentView() ;
							String textContent = channelMessage.getTweetContent() ;
							String picContentStr = channelMessage.getTweetImage() ;
							// Nulls become empty strings so the split and isEmpty checks below
							// cannot fail on them.
							if (textContent == null) {
								textContent = "";
							}
							if (picContentStr == null) {
								picContentStr = "";
							}
							
							
							// Image ids are joined by '#'; for example "a#b##c" splits into "a",
							// "b", "" and "c".
							String picContent[] = picContentStr.split("#");
							
							
							// A tweet with neither text nor images stops binding before any
							// content is set.
							if (TextUtils.isEmpty(picContentStr) && TextUtils.isEmpty(textContent)) {
								Logger2.error("picture content and text content both null");
								break bindTweet;
							}
							List<String> picList = new ArrayList<String>();
							// Empty pieces are skipped, so "a#b##c" yields the list a, b, c and an
							// empty image string yields an empty list.
							for (int i = 0; i< picContent.length; i++) {
								if (!TextUtils.isEmpty(picContent[i])) {
									picList.add(picContent[i]);
								}
								
							}
							
							
							int sendUserId = sendUser.getUserId() ;
							tweetContentView.setTextContent(textContent);
							tweetContentView.setOnElementClickListener(onElementClickListener);
							tweetContentView.setGroundSendUserId(sendUserId);
							tweetContentView.setPicMd5s(picList);
							// Text is limited to three lines in this list, and update is called
							// only after every setter so it sees all the values.
							tweetContentView.setMaxLine(3);
							tweetContentView.update();
							//-----------content end---------------//


							//-----------operation start---------------//
							ChannelMessageItemOperationView operationView = groundChannelView.getChannelMessageOperationView() ;
							// Both totals are narrowed to int before reaching the operation view.
							int praiseCount = (int) channelMessage.getPraiseTotalNum() ;
							int commentCount = (int) channelMessage.getCommentTotalNum() ;
								// Only a value of exactly 1 counts as praised by the current user;
								// any other value shows as not praised.
								boolean isPraise = channelMessage.getIsSelfPraise() == 1 ;
							
							operationView.setPraiseCnt(praiseCount);
							operationView.setCommentCnt(commentCount);
							operationView.setIsPraise(isPraise);;
							operationView.setOnElementClickListener(onElementClickListener);
							operationView.update();
							//-----------operation end---------------//
							

							//-----------point start---------------//
							TweetPraiseView tweetPraiseView = groundChannelView.getChannelPraiseView() ;
							
							List<IMCommonDefine.UserSimpleInfo> pointUserInfoList = channelMessage.getTweetPraiseUserInfoList();
							tweetPraiseView.setPraiseUser(pointUserInfoList);
							tweetPraiseView.setOnUserNameClickListener(onUserNameClickListener);
							// An empty praise list hides the praise part, and the split view check
							// below depends on that.
							if (pointUserInfoList.isEmpty()) {
								tweetPraiseView.setIsShow(false);
							}else{
								tweetPraiseView.setIsShow(true);
							}
							tweetPraiseView.update();
							//-----------point end---------------//

							//-----------comment start---------------//
							ChannelCommentView commentView = groundChannelView.getChannelCommentView() ;
							List<IMTweet.commentInfo> commentsList = channelMessage.getRecentCommentInfosList() ;
							// Same total as commentCount above; the comment view gets it beside
							// the shorter list of recent comments.
							int commentTotalCount = (int) channelMessage.getCommentTotalNum() ;
							commentView.setOnElementClickListener(onElementClickListener);
							commentView.setComment(commentsList);
							commentView.setCommentCnt(commentTotalCount);
							commentView.setOnUserNameClickListener(onUserNameClickListener);
							commentView.update();
							//-----------comment end---------------//

							//-----------position start---------------//
							ChannelPositionView positionView = groundChannelView.getChannelPositionView() ;
							// Coordinates are narrowed to int before being passed to the position
							// view.
							int longitude = (int) channelMessage.getTweetLongitude() ;
							int latitude = (int) channelMessage.getTweetLatitude() ;
							int channelId = channelMessage.getChannelId() ;
							positionView.setLatitude(latitude);
							positionView.setLongitude(longitude);
							positionView.setChannelId(channelId);
							
							positionView.setOnElementClickListener(onElementClickListener);
							positionView.update();
							//-----------position end---------------//
							
							View splitView = groundChannelView.getPraiseCommentSplitView() ;
							// Runs after both parts have called update, because their visibility
							// is read here; the divider appears only when praise and comments are
							// both visible.
							if (tweetPraiseView.getVisibility() == View.VISIBLE && commentView.getVisibility()==View.VISIBLE) {
								splitView.setVisibility(View.VISIBLE);
							}else{
								splitView.setVisibility(View.GONE);
							}
						}
						// Set on every bind so the position sent by TweetItemClickListener is the
						// current row's, not that of an earlier use of this view.
						TweetItemClickListener listener = new TweetItemClickListener(this,position) ;
						groundChannelView.setOnClickListener(listener);
					}
					// A null TweetInfo skips all binding but still returns the GroundChannelView.
					convertView = groundChannelView ;
			}
		}catch(Exception e){
		}
		// Any exception thrown while binding is caught and dropped, and convertView is returned as
		// it stands, which may be partly bound.
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 4;
	}
}
