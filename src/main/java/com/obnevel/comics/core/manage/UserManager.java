/*
 * Holds the signed-in user's profile in a lazily created singleton that caches one UserInfoModel
 * and persists it as JSON through PreferenceManager. getUserInfo() rereads and reparses the stored
 * JSON on each call and replaces the cache. The field setters change the cached object and write
 * the whole profile back through setUserInfo(). The setters do nothing until a profile is cached,
 * so getUserInfo() or setUserInfo() must run first, and the plain getters read only the cache.
 * getUserId() also picks the per-user preferences file.
 */
package com.obnevel.comics.core.manage;

import android.text.TextUtils;

import com.obnevel.comics.base.utils.JacksonUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Area;
import com.obnevel.comics.core.bean.City;
import com.obnevel.comics.core.bean.Gender;
import com.obnevel.comics.core.bean.Province;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.util.ParamUtil;

public class UserManager {
	private static final String TAG = "UserManager";
	private static UserManager INSTANCE;
	
	/**
	 * Cached profile; null means no user, which makes getUserId() return 0 and the other getters
	 * return null or 0.
	 */
	private UserInfoModel userInfo;
	
	private UserManager(){
		
	}
	
	public static UserManager instance() {
		if (INSTANCE == null) {
			Log.v(TAG, "instance()");
			INSTANCE = new UserManager();
		}
		
		return INSTANCE;
	}
	
	public Area getArea() {
		return (userInfo != null && userInfo.area!=null) ? userInfo.area : null;
	}
	
	public long getBirth() {
		return (userInfo != null && userInfo.birthday != 0) ? userInfo.birthday : 0;
	}
	
	public Gender getGender(){
		return (userInfo != null && userInfo.sex != null) ? userInfo.sex : null;
	}
	
	public String getNickName(){
		return (userInfo != null && !TextUtils.isEmpty(userInfo.nick)) ? userInfo.nick : null;
	}
	
	public String getSessionID(){
		return (userInfo != null) ? userInfo.session : null;
	}
	
	public int getUserId(){
		return (userInfo != null) ? userInfo.id : 0;
	}
	
	public synchronized UserInfoModel getUserInfo() {
		// An empty or missing string, including after setUserInfo(null) removed the key, clears
		// the cache rather than keeping a stale profile.
		String infoString = PreferenceManager.getUserInfo();
		if (!TextUtils.isEmpty(infoString)) {
			userInfo = JacksonUtils.shareJacksonUtils().parseJson2Obj(infoString, UserInfoModel.class);
		} else {
			userInfo = null;
		}
		return userInfo;
	}
	
	public boolean isCurrentUser(int id){
		return userInfo != null && userInfo.id == id;
	}
	
	public void setArea(int cityId, String cityName, int provId, String provName) {
		if ( userInfo != null) {
			Area area = new Area();
			
			Province province = new Province();
			province.setId(provId);
			province.setName(provName);
			area.province = province;
			
			City city = new City();
			city.setId(cityId);
			city.setName(cityName);
			area.city = city;
			
			userInfo.area = area;
			
			setUserInfo(userInfo);
		}
	}

	public void setBirth(long birth) {
		// A zero birth is ignored, matching getBirth(), which uses 0 to mean no birthday.
		if ( userInfo != null && birth != 0) {
			userInfo.birthday = birth;
			setUserInfo(userInfo);
		}
	}

	public void setGender(String genderName){
		if ( userInfo != null && !TextUtils.isEmpty(genderName)) {			
			Gender gender = new Gender();
			// The gender id is the role index as a decimal string, so an index of 1 is stored as
			// "1".
			gender.id = ParamUtil.getRoleIndex(genderName)+"";
			gender.name = genderName;
			
			userInfo.sex = gender;
			
			setUserInfo(userInfo);
		}
	}
	
	public void setNickName(String nick) {
		if ( userInfo != null && !TextUtils.isEmpty(nick)) {			
			userInfo.nick = nick;
			setUserInfo(userInfo);
		}
	}
	
	public synchronized void setUserInfo(UserInfoModel userModel) {
		// The cache is replaced before persisting, so if JSON conversion yields an empty string
		// the in-memory profile changes while the stored copy keeps its old value.
		userInfo = userModel;
		
		if (userModel != null) {
			String infoString = JacksonUtils.shareJacksonUtils().toJson(userModel);
			
			if (!TextUtils.isEmpty(infoString)) {
				PreferenceManager.setUserInfo(infoString);
			}
		} else {
			// Putting null into SharedPreferences removes the key, so a later getUserInfo() finds
			// no profile and clears the cache.
			PreferenceManager.setUserInfo(null);
		}
	}

	public void setUserPortrait(String portrait){
		if (userInfo != null && !TextUtils.isEmpty(portrait)) {			
			userInfo.portrait = portrait;
			setUserInfo(userInfo);
		}
	}
	
	public void setUserPortraitUrl(String portraitUrl){
		if (userInfo != null && !TextUtils.isEmpty(portraitUrl)) {			
			userInfo.portraitUrl = portraitUrl;
			setUserInfo(userInfo);
		}
	}
}
