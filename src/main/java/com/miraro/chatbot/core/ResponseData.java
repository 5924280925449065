/*
 * Wraps an SFS object so that reading an absent key gives null, or an empty list for arrays,
 * instead of calling the underlying getter. Nested objects and array elements are wrapped the same
 * way, so callers can walk a whole response tree. Every getter checks containsKey first, and
 * containsKey reports false if the lookup throws.
 */
package com.miraro.chatbot.core;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.ArrayList;
import java.util.List;

public class ResponseData {
	private ISFSObject obj;
	public ResponseData(ISFSObject obj) {
		this.obj = obj;
	}
	
	public boolean containsKey(String key) {
		boolean result = false;
		try {
			result = obj.containsKey(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getUtfString(String key) {
		return !containsKey(key) ? null : obj.getUtfString(key);
	}
	
	public Integer getInt(String key) {
		return !containsKey(key) ? null : obj.getInt(key);
	}
	
	public Long getLong(String key) {
		return !containsKey(key) ? null : obj.getLong(key);
	}
	
	public ResponseData getObject(String key) {
		return !containsKey(key) ? null : new ResponseData(obj.getSFSObject(key));
	}
	
	/**
	 * Never returns null: a missing key or a null array gives an empty list.
	 */
	public List<ResponseData> getArray(String key) {
		List<ResponseData> datas= new ArrayList<ResponseData>();
		if(containsKey(key)) {
			ISFSArray array = obj.getSFSArray(key);
			if(array != null) {
				for (int i = 0; i < array.size(); i++) {
					datas.add(new ResponseData(array.getSFSObject(i)));
				}
			}			
		}
		return datas;
	}
}
