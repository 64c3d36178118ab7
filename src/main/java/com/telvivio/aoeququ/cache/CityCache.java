package com.telvivio.aoeququ.cache;

import android.content.Context;
import android.text.TextUtils;

import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;
import com.telvivio.aoeququ.util.CityLoader;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The province / city / district tree of assets/city.json (util.CityLoader): an item's label is
 * its code, url its name, kind its level (1 province, 2 city, 3 district) and text its parent's
 * code. Loaded once, on first use. The lists handed out are copies the pickers may clear.
 */
public final class CityCache {

	private static CityCache instance;

	private static final List<MessageItem> provinces = new ArrayList<MessageItem>();
	private static final Map<String, List<MessageItem>> cities = new HashMap<String, List<MessageItem>>();
	private static final Map<String, List<MessageItem>> districts = new HashMap<String, List<MessageItem>>();
	private static final Map<String, MessageItem> byCode = new HashMap<String, MessageItem>();
	private static boolean loaded = false;

	private CityCache() {
	}

	public static synchronized CityCache getInstance() {
		if (instance == null) {
			instance = new CityCache();
		}
		return instance;
	}

	/**
	 * Reads the asset with the application context; later calls do nothing once it is read.
	 */
	public static synchronized void init() {
		if (loaded) {
			return;
		}
		Context context = Logger2.getAppContext();
		if (context == null) {
			Logger2.error("CityCache#init#no context yet");
			return;
		}
		CityLoader.loadCities(context, provinces, cities, districts);
		for (MessageItem item : provinces) {
			byCode.put(item.label, item);
		}
		for (List<MessageItem> list : cities.values()) {
			for (MessageItem item : list) {
				byCode.put(item.label, item);
			}
		}
		for (List<MessageItem> list : districts.values()) {
			for (MessageItem item : list) {
				byCode.put(item.label, item);
			}
		}
		loaded = true;
	}

	private static List<MessageItem> copy(List<MessageItem> list) {
		return list == null ? new ArrayList<MessageItem>() : new ArrayList<MessageItem>(list);
	}

	public static synchronized List<MessageItem> getProvinces() {
		init();
		return copy(provinces);
	}

	/**
	 * The cities of a province.
	 */
	public static synchronized List<MessageItem> getCities(String provinceCode) {
		init();
		return copy(cities.get(provinceCode));
	}

	/**
	 * The districts of a city.
	 */
	public static synchronized List<MessageItem> getDistricts(String cityCode) {
		init();
		return copy(districts.get(cityCode));
	}

	/**
	 * The places one level below code, whether code is a province or a city.
	 */
	public static synchronized List<MessageItem> getCities2(String code) {
		init();
		List<MessageItem> list = cities.get(code);
		if (list == null) {
			list = districts.get(code);
		}
		return copy(list);
	}

	/**
	 * code and the places above it, the province first.
	 */
	private static List<MessageItem> chain(String code) {
		LinkedList<MessageItem> chain = new LinkedList<MessageItem>();
		MessageItem item = code == null ? null : byCode.get(code);
		while (item != null && chain.size() < 3) {
			chain.addFirst(item);
			item = item.kind > 1 ? byCode.get(item.text) : null;
		}
		return chain;
	}

	/**
	 * Index 0 is the province of code, 1 its city (code's own item for a city); null when code has
	 * no place at that level.
	 */
	public static synchronized MessageItem getCityItem(String code, int index) {
		init();
		List<MessageItem> chain = chain(code);
		return index >= 0 && index < chain.size() ? chain.get(index) : null;
	}

	/**
	 * The names from the province down to code joined with separator, e.g. "湖北·武汉·洪山" for a
	 * district with "·"; "" for an unknown code.
	 */
	public static synchronized String getCityName(String code, String separator) {
		init();
		StringBuilder sb = new StringBuilder();
		for (MessageItem item : chain(code)) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item.url);
		}
		return sb.toString();
	}

	/**
	 * The code of the deepest place the location's names match (the province, its city, the
	 * city's district); "" when not even the province matches. Names match when one begins with
	 * the other, so "湖北省" finds "湖北".
	 */
	public synchronized String getCityCode(String province, String city, String district) {
		init();
		MessageItem found = find(provinces, province);
		if (found == null) {
			return "";
		}
		MessageItem next = find(cities.get(found.label), city);
		if (next != null) {
			found = next;
			next = find(districts.get(found.label), district);
			if (next != null) {
				found = next;
			}
		}
		return found.label;
	}

	private static MessageItem find(List<MessageItem> list, String name) {
		if (list == null || TextUtils.isEmpty(name)) {
			return null;
		}
		for (MessageItem item : list) {
			if (!TextUtils.isEmpty(item.url) && (name.startsWith(item.url) || item.url.startsWith(name))) {
				return item;
			}
		}
		return null;
	}
}
