/*
 * Turns the JSON strings returned by the server into values the app can use: a success flag, maps
 * of fields, single strings, or lists of entity objects. Every method parses the text, checks
 * whether its "ret" field equals "success", and copies named fields into the result. Failures are
 * reported in different ways: false, null, an empty map, an empty string, or a list that was only
 * partly filled. Only the login parser has side effects: it saves the parsed user to preferences
 * and then marks that user's ID as the current one.
 */
package com.elretro.share.https;

import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.entity.Advertisement;
import com.elretro.share.entity.CashLog;
import com.elretro.share.entity.MarksOrder;
import com.elretro.share.entity.RecomedDetail;
import com.elretro.share.entity.Recomend;
import com.elretro.share.entity.Score;
import com.elretro.share.entity.SysMessage;
import com.elretro.share.entity.TopNews;
import com.elretro.share.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetObjectFromService {

	/**
	 * Returns false for unparsable text, a missing "ret" field, or any value other than "success".
	 */
	public static Boolean getSimplyResult(String jsonstr){
		Boolean flag = false;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.getString("ret").equals("success"))
				flag = true;
		}catch(Exception e){}
		return flag;
	}

	/**
	 * Sets "result" to "success", "freeze" or "error", and for errors also copies "errorMsg" into
	 * "errormsg". Returns null if parsing fails or any user field is missing, so the preference
	 * writes below happen only once every field has been read.
	 */
	public static Map<String,Object> getLoginResult(String jsonstr){
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				result.put("result", "success");
				String id = json.getString("ID");
				String type = json.getString("type");
				String name = json.getString("nickName");
				String sex = json.getString("sex");
				String avatar = json.getString("imgUrl");
				String province = json.getString("province");
				String city = json.getString("city");
				String district = json.getString("district");
				String address = json.getString("address");
				// Converts slashes in the date to dashes, so "1990/01/02" is stored as
				// "1990-01-02".
				String birthday = json.getString("birthday").replace("/", "-");
				String workposition = json.getString("industry");
				Boolean hasHouse = json.getBoolean("isHousing");
				Boolean hasCar = json.getBoolean("isVehicle");
				String aliaccount = json.getString("paymentNO");
				String QQaccount = json.getString("QQ");
				String provinceId = json.getString("provinceID");
				String cityId = json.getString("cityID");
				String districtId = json.getString("districtID");
				User user = new User();
				user.setProvinceId(provinceId);
				user.setCityId(cityId);
				user.setDistrictId(districtId);
				user.setAddress(address);
				user.setBirthday(birthday);
				user.setWorkposition(workposition);
				user.setHascar(hasCar);
				user.setHashouse(hasHouse);
				user.setAliaccount(aliaccount);
				user.setQQaccount(QQaccount);
				user.setId(id);
				user.setType(type);
				user.setName(name);
				user.setSex(sex);
				user.setAvatar(avatar);
				user.setProvince(province);
				user.setCity(city);
				user.setDistrict(district);
				//保存用户信息
				PreferenceMap.getCurUserPrefDao(App.ctx, id).setUser(user);
				//设置当前用户ID
				new PreferenceMap(App.ctx).setUserId(id);
			}else if(json.get("ret").equals("Freeze"))
				result.put("result", "freeze");
			else{
				result.put("result", "error");
				result.put("errormsg", json.get("errorMsg"));
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * Puts a Boolean under "result". The same "errormsg" key as login carries the server message
	 * on failure, and the method returns null when parsing fails.
	 */
	public static Map<String,Object> getRegisterConfirm(String jsonstr){
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success"))
				result.put("result", true);
			else{
				result.put("result", false);
				result.put("errormsg", json.get("errorMsg"));
			}
		}catch(Exception e){result=null;}
		return result;
	}
	
	/**
	 * Returns null when "ret" is not success or when any item lacks a field. An empty "advertList"
	 * gives an empty list, not null.
	 */
	public static List<Advertisement> getAdvertisement(String jsonstr){
		List<Advertisement> datas = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				datas = new ArrayList<Advertisement>();
				JSONArray jsonarray = json.getJSONArray("advertList");
				for(int i = 0; i < jsonarray.length();i++){
					JSONObject child = jsonarray.getJSONObject(i);
					Advertisement adver = new Advertisement();
					adver.setId(child.getString("id"));
					// Title and description are trimmed here but not in getHotNews.
					adver.setTitle(child.getString("title").trim());
					adver.setDes(child.getString("description").trim());
					adver.setImgurl(child.getString("imgUrl"));
					adver.setHasshared(child.getBoolean("status"));
					adver.setTotalmark(child.getString("totalIntegral"));
					adver.setLeftmark(child.getString("reallyIntegral"));
					adver.setSharedcount(child.getString("shareCount"));
					adver.setSharemark(child.getString("integral"));
					adver.setViewcount(child.getString("viewCount"));
					adver.setWeiboshared(child.getBoolean("isSinaTwitter"));
					adver.setWeixinshared(child.getBoolean("isWeChat"));
					adver.setTencentshared(child.getBoolean("isTencentTwitter"));
					adver.setQzonshared(child.getBoolean("isQzone"));
					adver.setIsLink(child.getBoolean("islink"));
					String link = child.getString("link");
					adver.setLinkaddress(link);
					datas.add(adver);
				}
			}
		}catch(Exception e){datas=null;}
		return datas;
	}
	
	/**
	 * Values are copied as raw JSON objects with the server's own key names. On failure the map
	 * stays empty, or holds only the entries put before the missing key.
	 */
	public static Map<String,Object> getShareStatus(String jsonstr){
		Map<String,Object> param = new HashMap<String, Object>();
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				param.put("isQzone", json.get("isQzone"));
				param.put("isWeChat", json.get("isWeChat"));
				param.put("isSinaTwitter", json.get("isSinaTwitter"));
				param.put("isTencentTwitter", json.get("isTencentTwitter") );
				param.put("timeQzone", json.get("timeQzone"));
				param.put("timeWeChat", json.get("timeWeChat"));
				param.put("timeSinaTwitter", json.get("timeSinaTwitter"));
				param.put("timeTencentTwitter", json.get("timeTencentTwitter"));
				param.put("shareCount", json.get("shareCount"));
			}
		}catch(Exception e){}
		return param;
	}
	
	/**
	 * Returns an empty string, not null, when the call failed or the text could not be parsed.
	 */
	public static String getMyScore(String jsonstr){
		String score = "";
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success"))
				score = json.getString("myNowIntegral");
		}catch(Exception e){}
		return score;
	}
	
	/**
	 * Returns null unless "ret" is success. A missing key after success leaves a partly filled
	 * map, because the exception does not reset it.
	 */
	public static Map<String,String> getCashData(String jsonstr){
		Map<String,String> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new HashMap<String,String>();
				data.put("nowIntegral", json.getString("nowIntegral"));
				data.put("minimumMoney", json.getString("minimumMoney"));
				data.put("rate", json.getString("rate"));
				data.put("paymentNO", json.getString("paymentNO"));
			}
		}catch(Exception e){}
		return data;
	}
	
	/**
	 * Any malformed entry discards the whole list and returns null.
	 */
	public static List<CashLog> getCashLog(String jsonstr){
		List<CashLog> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new ArrayList<CashLog>();
				JSONArray jsonarray = json.getJSONArray("logCashList");
				for(int i = 0; i < jsonarray.length(); i++){
					JSONObject child = jsonarray.getJSONObject(i);
					CashLog log = new CashLog();
					log.setMoney(child.getString("money"));
					log.setStatus(child.getString("status"));
					log.setTime(child.getString("time").replace("/", "-"));
					data.add(log);
				}
			}
		}catch(Exception e){data=null;}
		return data;
	}
	
	/**
	 * Each outer entry groups the "profits" of one "time" value into one Recomend. An exception
	 * partway through keeps the entries added so far rather than returning null.
	 */
	public static List<Recomend> getRecommendDetail(String jsonstr){
		List<Recomend> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new ArrayList<Recomend>();
				JSONArray jsonarray = json.getJSONArray("myProfit");
				for(int i = 0; i < jsonarray.length(); i++){
					JSONObject child = jsonarray.getJSONObject(i);
					Recomend recomend = new Recomend();
					List<RecomedDetail> details = new ArrayList<RecomedDetail>();
					recomend.setTime(child.getString("time"));
					JSONArray childarray = child.getJSONArray("profits");
					for(int j = 0; j < childarray.length(); j++){
						JSONObject recomendjson = childarray.getJSONObject(j);
						RecomedDetail detail = new  RecomedDetail();
						detail.setPhone(recomendjson.getString("phone"));
						detail.setScore(recomendjson.getString("profit"));
						details.add(detail);
					}
					recomend.setDetails(details);
					data.add(recomend);
				}
			}
		}catch(Exception e){}
		return data;
	}
	
	public static List<Score> getScore(String jsonstr){
		List<Score> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new ArrayList<Score>();
				// Here "myProfit" is an object holding the "profits" array, while
				// getRecommendDetail reads "myProfit" as an array.
				JSONArray jsonarray = json.getJSONObject("myProfit").getJSONArray("profits");
				for(int i = 0; i < jsonarray.length(); i++){
					JSONObject child = jsonarray.getJSONObject(i);
					Score score = new Score();
					// Only the exact status "plus" counts as a gain. Any other status, for example
					// "minus", gives false.
					score.setIsPlus(child.getString("status").equals("plus") ? true:false);
					score.setReason(child.getString("content"));
					score.setScore(child.getString("profit"));
					score.setTime(child.getString("time"));
					data.add(score);
				}
			}
		}catch(Exception e){}
		return data;
	}
	
	/**
	 * Like getScore, a failure after the list is created returns the entries parsed so far.
	 */
	public static List<MarksOrder> getMarksOrder(String jsonstr){
		List<MarksOrder> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new ArrayList<MarksOrder>();
				JSONArray jsonarray = json.getJSONArray("topInvitedUsers");
				for(int i = 0; i < jsonarray.length(); i++){
					JSONObject child = jsonarray.getJSONObject(i);
					MarksOrder marks = new MarksOrder();
					marks.setAvatar(child.getString("imgUrl"));
					marks.setId(child.getString("userID"));
					marks.setMarks(child.getString("toTalIntegral"));
					marks.setName(child.getString("nickName"));
					data.add(marks);
				}
			}
		}catch(Exception e){}
		return data;
	}
	
	public static List<TopNews> getTopNews(String jsonstr){
		List<TopNews> datas = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				datas = new ArrayList<TopNews>();
				JSONArray jsonarray = json.getJSONArray("continuousPictureList");
				for(int i=0;i<jsonarray.length();i++){
					JSONObject child = jsonarray.getJSONObject(i);
					TopNews news = new TopNews();
					news.setId(child.getString("id"));
					news.setImageurl(child.getString("imgUrl"));
					datas.add(news);
				}
			}
		}catch(Exception e){}
		return datas;
	}
	
	/**
	 * Reads a smaller set of advertisement fields than getAdvertisement, so the other fields of
	 * each object stay unset. Any failure returns null.
	 */
	public static List<Advertisement> getHotNews(String jsonstr){
		List<Advertisement> datas = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				datas = new ArrayList<Advertisement>();
				JSONArray jsonarray = json.getJSONArray("topAdvertList");
				for(int i = 0;i<jsonarray.length();i++){
					Advertisement adver = new Advertisement();
					JSONObject child=jsonarray.getJSONObject(i);
					adver.setId(child.getString("id"));
					adver.setTitle(child.getString("title"));
					adver.setLeftmark(child.getString("reallyIntegral"));
					adver.setSharedcount(child.getString("shareCount"));
					adver.setImgurl(child.getString("imgUrl"));
					datas.add(adver);
				}
			}
		}catch(Exception e){datas=null;}
		return datas;
	}
	
	public static List<SysMessage> getSysMessage(String jsonstr){
		List<SysMessage> data = null;
		try{
			JSONObject json = new JSONObject(jsonstr);
			if(json.get("ret").equals("success")){
				data = new ArrayList<SysMessage>();
				JSONArray jsonArray = json.getJSONArray("myMessage");
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject child = jsonArray.getJSONObject(i);
					SysMessage message = new SysMessage();
					// Any status other than exactly "unread" is treated as read.
					message.setHasRead(!child.getString("status").equals("unread"));
					message.setId(child.getString("messageID"));
					message.setTime(child.getString("time"));
					message.setTitle(child.getString("title"));
					data.add(message);
				}
				
			}
		}catch(Exception e){}
		return data;
	}
}
