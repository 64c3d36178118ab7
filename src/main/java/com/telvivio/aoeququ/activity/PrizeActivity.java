/*
 * Runs a prize draw on a fixed nine-cell grid. Once the IM service connects, it asks TweetManager
 * for the prize list. requestDraw reports the head of the pending-draw queue prizeInfos to
 * TweetManager. showDrawResult removes that head, shuffles the other prizes around the won one and
 * switches the adapter from plain tiles to tiles that show coin amounts and a highlight. The
 * remaining-chances label always shows how many entries are left in prizeInfos, and the adapter
 * shares the prizeLists reference passed to it.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PrizeActivity extends BaseActivity {

	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	TextView nextText = null;

	Handler handler = null;
	TextView timeText = null;
	private GridView prizeGrid = null;
	/**
	 * Queue of pending draws: index 0 is the draw being reported or shown, and its size is the
	 * number of chances left.
	 */
	List<IMPrize.prizeInfo> prizeInfos = new ArrayList<IMPrize.prizeInfo>();
	/**
	 * Grid cell where showDrawResult places the won prize; it must be between 0 and 8 for the
	 * insert to succeed.
	 */
	int insertPosition;
	List<IMPrize.prizeList> prizeLists = new ArrayList<IMPrize.prizeList>();
	PrizeAdapter adapter = null;
	int remainingCount = 0;
	private final String remainingFormat = "您还有%d次抽奖机会";

	boolean busy = false;

	static void showDrawResult(PrizeActivity activity) {
		// A full grid needs nine prizes; with fewer, nothing changes and only an error is logged.
		if (activity.prizeLists.size() < 9) {
			Logger2.error("没有获取到奖品列表");
		} else {
			// Taking the head off the queue here is what makes the next requestDraw report the
			// following draw.
			IMPrize.prizeInfo info = activity.prizeInfos.remove(0);
			if (info != null) {
				List<IMPrize.prizeList> others = new ArrayList<IMPrize.prizeList>();
				IMPrize.prizeList won = null;
				// Splits the prizes by id: every non-matching prize goes to others, and a matching
				// one becomes won (the last match wins if ids repeat).
				for (int i = 0; i < activity.prizeLists.size(); i++) {
					if (activity.prizeLists.get(i).getPrizeId() != info.getPrizeId()) {
						others.add(activity.prizeLists.get(i));
					} else {
						won = activity.prizeLists.get(i);
					}
				}
				// shuffle the other eight prizes, then put the won prize at insertPosition
				List<IMPrize.prizeList> shuffled = new ArrayList<IMPrize.prizeList>();
				Set<Integer> order = new LinkedHashSet<Integer>();
				// The set keeps only the first occurrence of each random index 0..7 in arrival
				// order, so it ends as a random order of all eight. For example, draws 3,3,0,7,…
				// start it as 3,0,7. Only others[0..7] are used, so others needs at least eight
				// entries.
				while (order.size() != 8) {
					int index = (int) (Math.random() * 8.0);
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					order.add(index);
				}
				for (Integer index : order) {
					shuffled.add(others.get(index.intValue()));
				}
				// Inserting at insertPosition shifts later prizes right, so the list has nine
				// entries again with won at the highlighted cell.
				shuffled.add(activity.insertPosition, won);
				activity.adapter.setShowCounts(true);
				activity.adapter.setSelectedIndex(activity.insertPosition);
				activity.adapter.setPrizeLists(shuffled);
				// The remaining count is taken after the removal, so the header action appears
				// only when at least one more draw is queued.
				if (activity.prizeInfos != null && !activity.prizeInfos.isEmpty()) {
					activity.remainingCount = activity.prizeInfos.size();
					activity.nextText.setVisibility(View.VISIBLE);
				} else {
					activity.remainingCount = 0;
				}
				String countText = String.format(Locale.getDefault(),
						"您还有%d次抽奖机会", activity.remainingCount);
				activity.timeText.setText(countText);
			}
		}
	}

	static void requestDraw(PrizeActivity activity) {
		// The head is read but not removed here; showDrawResult removes it once the result is
		// shown.
		if (activity.prizeInfos != null && !activity.prizeInfos.isEmpty()) {
			PrizeReportCallback callback = new PrizeReportCallback(activity);
			TweetManager.getInstance().reportPrizeResult(activity.prizeInfos.get(0), callback);
		}
	}

	/**
	 * Needs timeText and prizeGrid already looked up, which is why onCreate calls it last.
	 */
	protected final void setupViews() {
		if (prizeInfos != null && !prizeInfos.isEmpty()) {
			remainingCount = prizeInfos.size();
		} else {
			remainingCount = 0;
		}
		String countText = String.format(Locale.getDefault(), remainingFormat,
				remainingCount);

		timeText.setText(countText);
		adapter = new PrizeAdapter(this);
		// The adapter keeps this same list object, so later changes to prizeLists show up on its
		// next refresh.
		adapter.setPrizeLists(prizeLists);
		// Count-free mode draws nine selector tiles without reading prizeLists, so the grid
		// renders before any prize data arrives.
		adapter.setShowCounts(false);
		prizeGrid.setAdapter(adapter);
		prizeGrid.setOnItemClickListener(new PrizeItemClickListener(this));

		busy = false;
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler() {
		handler = new PrizeMessageHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_prize);
		initHandler();
		header = findViewById(R.id.tt_prize_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(new PrizeCloseListener(this));
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.prize);
		nextText = (TextView) header
				.findViewById(R.id.tt_register_header_next);
		nextText.setText(R.string.recover_prize);
		nextText.setOnClickListener(new PrizeActionClickListener(this));
		// Stays hidden until showDrawResult finds more draws queued.
		nextText.setVisibility(View.GONE);

		timeText = (TextView) findViewById(R.id.tt_prize_time_text);
		prizeGrid = (GridView) findViewById(R.id.tt_prize_pic);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mServiceHelper.disconnect(this);
	}

	@Override
	public void onIMServiceConnected() {

		// The prize list is requested only after the service connection exists, not in onCreate.
		PrizeListCallback callback = new PrizeListCallback(this);
		TweetManager.getInstance().getPrizeList(callback);
	}

	/**
	 * Drives the 3x3 grid. showCounts chooses between plain tiles and tiles that show coin amounts
	 * with one highlighted cell at selectedIndex.
	 */
	final class PrizeAdapter extends BaseAdapter {

		private Context context;
		private List<IMPrize.prizeList> prizeLists = new ArrayList<IMPrize.prizeList>();
		private int selectedIndex;
		private boolean showCounts;

		public PrizeAdapter(Context context) {
			this.context = context;
		}

		public final void setSelectedIndex(int index) {
			this.selectedIndex = index;
		}

		public final void setPrizeLists(List<IMPrize.prizeList> prizeLists) {
			this.prizeLists = prizeLists;
			this.notifyDataSetChanged();
		}

		public final void setShowCounts(boolean showCount) {
			this.showCounts = showCount;
		}

		@Override
		public final int getCount() {
			// Always nine cells, whatever the list size. Only getItem and the showCounts branch of
			// getView read the list, so those expect nine entries.
			return 9;
		}

		@Override
		public final Object getItem(int position) {
			return prizeLists.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			PrizeViewHolder holder;
			View view = convertView;
			try {
				if (convertView != null) {
					// A recycled row already carries its holder as a tag, so no new lookups are
					// needed.
					holder = (PrizeViewHolder) convertView.getTag();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.tt_item_prize_item, null);
					holder = new PrizeViewHolder();
					holder.countText = (TextView) view
							.findViewById(R.id.tt_item_prize_cnt);
					holder.image = (ImageView) view
							.findViewById(R.id.tt_item_prize_image);
					view.setTag(holder);
				}
				if (showCounts) {
					holder.countText.setVisibility(View.VISIBLE);
					if (selectedIndex == position) {
						holder.image.setImageResource(R.drawable.tt_prize_select);
						holder.countText.setTextColor(getResources().getColor(
								R.color.red_c2));
					} else {
						holder.image.setImageResource(R.drawable.tt_prize_unselect);
						holder.countText.setTextColor(getResources().getColor(
								R.color.prize_unselect_text));
					}

					// In count mode a list shorter than the position throws here; the catch below
					// logs it and returns the view as it stands.
					IMPrize.prizeList item = prizeLists.get(position);
					holder.countText.setText(item.getPrizeCoinCount() + "金币");
				} else {
					holder.image.setImageResource(R.drawable.tt_item_prize_selector);
					holder.countText.setVisibility(View.GONE);
				}
				return view;
			} catch (Exception e) {
				Logger2.error("getView error at " + position + ": " + e);
				return view;
			}
		}

		private final class PrizeViewHolder {
			public ImageView image;
			public TextView countText;
		}

	}
}
