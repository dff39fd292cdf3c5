package com.doding.base.utils;

import com.doding.base.model.TjAtom;
import com.doding.base.model.TjBin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the doding library's parser of the online ad list: a JSON array of ads, each
 * {"packageName": .., "url": ..}.
 */
public class JsonConvertTools {

	/**
	 * The ads of the list, in order; a text that does not parse gives an empty TjBin.
	 */
	public static TjBin getAdBin(String text) {
		TjBin bin = new TjBin();
		try {
			JSONArray ads = new JSONArray(text);
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				bin.getAtoms().add(new TjAtom(ad.getString("packageName"), ad.getString("url")));
			}
		} catch (JSONException e) {
			bin.getAtoms().clear();
		}
		return bin;
	}
}
