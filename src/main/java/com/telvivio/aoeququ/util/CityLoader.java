/*
 * Reads the city.json asset, a JSON array of region records, and sorts the records by level into
 * collections the caller supplies. Level 1 records go into a flat list, and levels 2 and 3 go into
 * maps keyed by each record's preCity value. Other levels are dropped. Nothing is cleared first,
 * so repeated calls append. If the asset text is null, nothing happens.
 */
package com.telvivio.aoeququ.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityLoader {

	private static String city1File = "city1.json";
	private static String city2File = "city2.json";
	private static String city3File = "city3.json";
	private static String cityFile = "city.json";//全部地区
	public static void loadCities(Context context, List<MessageItem> citylevel1,
			Map<String, List<MessageItem>> citylevel2,
			Map<String, List<MessageItem>> citylevel3) {
		
		String jsonString = AssetReader.readAsset(context, cityFile);
		
		if (jsonString != null) {
			try {
				List<MessageItem> allcity = new ArrayList<MessageItem>();
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					MessageItem item = new MessageItem();
					// Each JSON field is stored in a differently named MessageItem field: cityCode
					// in label, cityName in url, cityLevel in kind and preCity in text. A missing
					// field throws JSONException.
					item.label = object.getString("cityCode");
					item.url = object.getString("cityName");
					item.kind = object.getInt("cityLevel");
					item.text = object.getString("preCity");
					allcity.add(item);
				}
				
				// Records are distributed only after the whole array has parsed, so a JSON error
				// leaves the output collections untouched.
				for(MessageItem citem: allcity){
					switch(citem.kind){
						case 1://省
							citylevel1.add(citem);
							break;
						case 2://市
							addToCityMap(citem, citylevel2);
							break;
						case 3://区，县
							addToCityMap(citem, citylevel3);
							break;
						default:
							break;
					}
				}
				// The level 2 and 3 counts are map sizes, meaning distinct preCity groups, not
				// item totals.
				Logger2.info("init city entity ok! province:"+citylevel1.size()+";city :"+citylevel2.size()+";area : "+citylevel3.size());
			} catch (JSONException e) {
				Logger2.error("read data error");
				e.printStackTrace();
			}
		}
	}	
	private static void addToCityMap(MessageItem item, Map<String, List<MessageItem>> map){
		if (map.keySet().contains(item.text)) {
			map.get(item.text).add(item);
		} else {
			List<MessageItem> cityList = new ArrayList<MessageItem>();
			cityList.add(item);
			map.put(item.text, cityList);
		}
	}

}
