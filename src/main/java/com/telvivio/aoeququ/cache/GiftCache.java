package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift catalogue, the gift exchanges a user received and sent, the login user's pay orders
 * and the commodities on sale. The exchange and order lists load page by page: replace* starts
 * over with the first page, append* adds the next one, and getMore* / getNewPayOrderList give the
 * page added last. getLastReceivedId / getLastSentId (each list its own) and getLastPayOrderId give
 * where the page loaded last ends, for the next request.
 */
public final class GiftCache {

	private static GiftCache instance;

	private final List<IMPrize.GiftsInfo> gifts = new ArrayList<IMPrize.GiftsInfo>();
	private final Map<Integer, IMPrize.GiftsInfo> giftsById = new HashMap<Integer, IMPrize.GiftsInfo>();
	private int updateTime = 0;

	private final List<IMPrize.GiftExchangeInfo> receivedGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	private List<IMPrize.GiftExchangeInfo> moreReceivedGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	private final List<IMPrize.GiftExchangeInfo> sentGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	private List<IMPrize.GiftExchangeInfo> moreSentGifts = new ArrayList<IMPrize.GiftExchangeInfo>();
	private int lastReceivedId = 0;
	private int lastSentId = 0;

	private final List<IMPay.PayOrderInfo> payOrders = new ArrayList<IMPay.PayOrderInfo>();
	private List<IMPay.PayOrderInfo> newPayOrders = new ArrayList<IMPay.PayOrderInfo>();

	private final List<IMPay.CommodityInfo> commodities = new ArrayList<IMPay.CommodityInfo>();

	private GiftCache() {
	}

	public static synchronized GiftCache getInstance() {
		if (instance == null) {
			instance = new GiftCache();
		}
		return instance;
	}

	public synchronized void saveGifts(List<IMPrize.GiftsInfo> list) {
		gifts.clear();
		giftsById.clear();
		gifts.addAll(list);
		for (IMPrize.GiftsInfo gift : list) {
			giftsById.put(gift.getGiftId(), gift);
		}
	}

	public synchronized List<IMPrize.GiftsInfo> getGiftList() {
		return new ArrayList<IMPrize.GiftsInfo>(gifts);
	}

	/**
	 * null for a gift the catalogue does not have.
	 */
	public synchronized IMPrize.GiftsInfo getGiftInfo(int giftId) {
		return giftsById.get(giftId);
	}

	public synchronized void setUpdateTime(int time) {
		updateTime = time;
	}

	public synchronized int getLastUpdateTime() {
		return updateTime;
	}

	/** The gift_seq_no of the page's last exchange; last when the page is empty. */
	private static int lastSeq(List<IMPrize.GiftExchangeInfo> page, int last) {
		return page.isEmpty() ? last : page.get(page.size() - 1).getGiftSeqNo();
	}

	public synchronized void replaceReceivedGifts(List<IMPrize.GiftExchangeInfo> list) {
		receivedGifts.clear();
		receivedGifts.addAll(list);
		moreReceivedGifts = new ArrayList<IMPrize.GiftExchangeInfo>(list);
		lastReceivedId = lastSeq(list, 0);
	}

	public synchronized void appendReceivedGifts(List<IMPrize.GiftExchangeInfo> list) {
		receivedGifts.addAll(list);
		moreReceivedGifts = new ArrayList<IMPrize.GiftExchangeInfo>(list);
		lastReceivedId = lastSeq(list, lastReceivedId);
	}

	public synchronized void replaceSentGifts(List<IMPrize.GiftExchangeInfo> list) {
		sentGifts.clear();
		sentGifts.addAll(list);
		moreSentGifts = new ArrayList<IMPrize.GiftExchangeInfo>(list);
		lastSentId = lastSeq(list, 0);
	}

	public synchronized void appendSentGifts(List<IMPrize.GiftExchangeInfo> list) {
		sentGifts.addAll(list);
		moreSentGifts = new ArrayList<IMPrize.GiftExchangeInfo>(list);
		lastSentId = lastSeq(list, lastSentId);
	}

	public synchronized List<IMPrize.GiftExchangeInfo> getReceivedGifts() {
		return new ArrayList<IMPrize.GiftExchangeInfo>(receivedGifts);
	}

	public synchronized List<IMPrize.GiftExchangeInfo> getMoreReceivedGifts() {
		return new ArrayList<IMPrize.GiftExchangeInfo>(moreReceivedGifts);
	}

	public synchronized List<IMPrize.GiftExchangeInfo> getSentGifts() {
		return new ArrayList<IMPrize.GiftExchangeInfo>(sentGifts);
	}

	public synchronized List<IMPrize.GiftExchangeInfo> getMoreSentGifts() {
		return new ArrayList<IMPrize.GiftExchangeInfo>(moreSentGifts);
	}

	/**
	 * The gift_seq_no of the last exchange of the received list's page loaded last; 0 before any.
	 */
	public synchronized int getLastReceivedId() {
		return lastReceivedId;
	}

	/** The same for the sent list. */
	public synchronized int getLastSentId() {
		return lastSentId;
	}

	public synchronized void replacePayOrders(List<IMPay.PayOrderInfo> list) {
		payOrders.clear();
		payOrders.addAll(list);
		newPayOrders = new ArrayList<IMPay.PayOrderInfo>(list);
	}

	public synchronized void appendPayOrders(List<IMPay.PayOrderInfo> list) {
		payOrders.addAll(list);
		newPayOrders = new ArrayList<IMPay.PayOrderInfo>(list);
	}

	public synchronized List<IMPay.PayOrderInfo> getPayOrderList() {
		return new ArrayList<IMPay.PayOrderInfo>(payOrders);
	}

	public synchronized List<IMPay.PayOrderInfo> getNewPayOrderList() {
		return new ArrayList<IMPay.PayOrderInfo>(newPayOrders);
	}

	/**
	 * The number of the last order held, "" when there is none.
	 */
	public synchronized String getLastPayOrderId() {
		return payOrders.isEmpty() ? "" : payOrders.get(payOrders.size() - 1).getOrderNumber();
	}

	/**
	 * For the commodity list answer (3160).
	 */
	public synchronized void setCommodityList(List<IMPay.CommodityInfo> list) {
		commodities.clear();
		commodities.addAll(list);
	}

	public synchronized List<IMPay.CommodityInfo> getCommodityList() {
		return new ArrayList<IMPay.CommodityInfo>(commodities);
	}
}
