/*
 * Turns JSON response text into plain Java values with org.json: lists of HashMap rows, single
 * HashMaps or strings, with most values copied as text under the same key the JSON uses. Every
 * method is static and takes the raw text. Only two methods call others:
 * switch_json_to_java_handle_attr_product hands each nested value string to
 * switche_handle_mydata_cc, and switch_json_to_java_forHomeProduct asks getTimeAfterSeconds for a
 * timestamp. Many methods read data only after an integer status equals 1, a flag equals "success"
 * or a count is not negative. Most failures are caught and printed inside the method, so the
 * caller gets an empty or partly filled result instead of an exception and must check for missing
 * keys itself.
 */
package com.lorralia.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rennevia.myTools.print;

/**
 * Holds no fields, so nothing carries over between calls and the methods can be called in any
 * order.
 */
public class JsonToJava {

	/**
	 * Reads text that is a JSON array of objects and makes one row per element holding its area_id
	 * and area_name as strings. An empty array gives an empty list, and text that is not an array
	 * gives an empty list through the catch below.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_Myshengshiliandong(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {
			// 创建新的json数组
			JSONArray jsonObject = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= jsonObject.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) jsonObject.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				// Both keys are required. A missing key throws, and so does the cast above on an
				// element that is not an object. Either one ends the loop, so only the rows built
				// before that element are returned.
				hashMap.put("area_id", newsObject.getString("area_id"));
				hashMap.put("area_name", newsObject.getString("area_name"));

				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			// Catching Exception rather than only JSONException also covers the ClassCastException
			// the cast can raise, so the method returns whatever newsList holds at that point.
			e.printStackTrace();
		}

		return newsList;
	}

	/**
	 * Reads one top-level app_down_type value from a JSON object.
	 */
	public static String switch_data_app_down_type(String resString) {
		String app_down_type = "";

		try {
			// 创建json对象
			JSONObject newsObject = new JSONObject(resString);

			// 开始解析
			app_down_type = newsObject.getString("app_down_type");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays "" when the text does not parse or the key is missing, so an empty result cannot
		// be told apart from a response that sent "".
		return app_down_type;
	}

	/**
	 * Builds a map of status, msg and order_id from an order response. Whichever of msg and
	 * order_id does not apply is filled with "".
	 */
	public static HashMap<String, Object> switch_json_to_java_get_Order_data(
			String resString) {
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			// status must be present and readable as an int; otherwise nothing is put and the map
			// comes back empty.
			int status = jsonObject.getInt("status");

			// Only -1 is treated as the message case. Any other value, including 0, goes to the
			// else branch, which needs data.order_id to exist.
			if (status == -1) {
				String msg = jsonObject.getString("msg");
				// 开始解析
				mmhashMap.put("status", status);
				mmhashMap.put("msg", msg);
				mmhashMap.put("order_id", "");
			} else {
				// get(...).toString() accepts order_id as a number or as a string, so 1024 and
				// "1024" both end up as the text "1024". This read comes before the puts, so a
				// missing data object leaves the map empty rather than half filled.
				String order_id = jsonObject.getJSONObject("data")
						.get("order_id").toString();
				// 开始解析
				mmhashMap.put("status", status);
				mmhashMap.put("msg", "");
				mmhashMap.put("order_id", order_id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// In both branches every read happens before the three puts, so the map holds either all
		// three keys or none.
		return mmhashMap;
	}

	/**
	 * Reads the data array of a JSON object with no status check. Each element becomes a row of
	 * id, name, type and attvalue, and attvalue holds a list of key/value rows rather than a
	 * string.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_handle_attr_product(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 创建新的json数组
			JSONArray newslist = jsonObject.getJSONArray("data");

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("name", newsObject.getString("name"));

				// value is read as text and parsed as an object by switche_handle_mydata_cc, which
				// makes one row per key. Example: value text {"S":"1","M":"2"} becomes two rows,
				// key S with value "1" and key M with value "2".
				ArrayList<HashMap<String, Object>> valueData = switche_handle_mydata_cc(newsObject
						.getString("value")); // attvalue
				hashMap.put("attvalue", valueData);

				// type is read after value, so a missing type drops the whole row even though its
				// attvalue list was already built.
				hashMap.put("type", newsObject.getString("type"));

				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	/**
	 * Parses one JSON object and returns one row per top-level key, with the key under "key" and
	 * the value's toString() under "value". Nested objects or arrays come out as their JSON text,
	 * and JSON null comes out as the text "null".
	 */
	public static ArrayList<HashMap<String, Object>> switche_handle_mydata_cc(
			String resString) {

		String spec_arrayString = resString;

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(spec_arrayString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ArrayList<HashMap<String, Object>> newsListData = new ArrayList<HashMap<String, Object>>();
		// An object with no keys gives an empty list.
		Iterator<?> keys = jsonObject.keys();
		while (keys.hasNext()) {

			String key = (String) keys.next();

			// Each key has its own try, so a failure on one key skips only that row and the loop
			// goes on with the rest.
			try {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String values = jsonObject.get(key).toString();

				hashMap.put("key", key);
				hashMap.put("value", values);
				newsListData.add(hashMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return newsListData;
	}

	/**
	 * Reads a top-level array of objects. Each element becomes a row of photo_id and img, and both
	 * keys are required.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_MygetPhotoImg(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("photo_id", newsObject.getString("photo_id"));
				hashMap.put("img", "" + newsObject.getString("img"));
				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	/**
	 * Same pattern with id, name, content and link per element. A missing key in any element stops
	 * the list at the rows before it.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_MyHomeBigImg(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("name", newsObject.getString("name"));
				hashMap.put("content", "" + newsObject.getString("content"));
				hashMap.put("link", newsObject.getString("link"));
				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// /////////////////////////////////////////////////////////////////////////
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_MyAddressList(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {

			// part2.创建json对象
			JSONObject jsonObject = new JSONObject(resString);// 获取数据

			// Rows come from the data array only when status is 1; any other status returns an
			// empty list without reading data. Every address key is required, so one incomplete
			// address ends the list at the addresses before it.
			int retCode = jsonObject.getInt("status");

			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				for (int i = 0; i <= newslist.length() - 1; i++) {
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));// ID
					hashMap.put("accept_name",
							newsObject.getString("accept_name"));// 收货人
					hashMap.put("is_default", newsObject.getString("is_default"));// 1默认
					hashMap.put("address", newsObject.getString("address"));// 单独地址
					hashMap.put("mobile", newsObject.getString("mobile"));
					hashMap.put("telphone", newsObject.getString("telphone"));
					hashMap.put("province", newsObject.getString("province"));
					hashMap.put("city", newsObject.getString("city"));
					hashMap.put("area", newsObject.getString("area"));
					hashMap.put("zip", newsObject.getString("zip"));// 邮政编码

					// The ids of province, city and area are kept next to the province, city and
					// area values above, so each row carries both forms.
					hashMap.put("province_id",
							newsObject.getString("province_id"));// ID
					hashMap.put("city_id", newsObject.getString("city_id"));
					hashMap.put("area_id", newsObject.getString("area_id"));
					// 3省/市/区/县当前id
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	public static ArrayList<HashMap<String, Object>> my_yichu_list(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {

			// part2.创建json对象
			JSONObject jsonObject = new JSONObject(resString);// 获取数据

			int status = jsonObject.getInt("status");

			// Same status gate as switch_json_to_java_MyAddressList. Each data element becomes a
			// row of goods_id, img, cat_id and name.
			if (1 == status) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				for (int i = 0; i <= newslist.length() - 1; i++) {
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("goods_id", newsObject.getString("goods_id"));
					hashMap.put("img", "" + newsObject.getString("img"));// 图片
					hashMap.put("cat_id", newsObject.getString("cat_id"));
					hashMap.put("name", newsObject.getString("name"));// 商品名称
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	public static ArrayList<HashMap<String, Object>> switch_json_to_java_xianzhiFenlei(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {

			// part2.创建json对象
			JSONObject jsonObject = new JSONObject(resString);// 获取数据
			int retCode = jsonObject.getInt("status");
			// With status 1, each data element gives an id and name pair; other statuses give an
			// empty list.
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				for (int i = 0; i <= newslist.length() - 1; i++) {
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("name", newsObject.getString("name"));
					// Every row starts unchecked. checkbox_state is the string "false", not a
					// Boolean, so callers compare text.
					hashMap.put("checkbox_state", "false");
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * Reads a top-level array with id, name and org_price per element, all kept as strings.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_kuaidiList(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("name", newsObject.getString("name"));
				hashMap.put("org_price", newsObject.getString("org_price"));
				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	/**
	 * Returns a category list whose first row is an extra entry built from cat_id_top. When status
	 * is 1 it is followed by the id and name of each element in data.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_CCfenleiALL(
			String resString, String cat_id_top) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		// This entry is built and added before the try, so it is present even when resString does
		// not parse; a failed parse yields a one-row list.
		HashMap<String, Object> allEntry = new HashMap<String, Object>();

		allEntry.put("id", cat_id_top);

		allEntry.put("name", "全部");
		// The name label is fixed text and only the id varies. Example: cat_id_top "7" with a data
		// array of two categories gives three rows, the first with id "7".
		newsList.add(allEntry);

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 获取数据

			int retCode = jsonObject.getInt("status");

			// A status other than 1 leaves the list with just the extra row.
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析
				for (int i = 0; i <= newslist.length() - 1; i++) {
					// ---------创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);
					// ---------开始解析
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("name", newsObject.getString("name"));
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// //订单时：选择的地址
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_MyAddressList_for_order(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {

			// part2.创建json对象
			JSONObject jsonObject = new JSONObject(resString);// 获取数据

			// Picks the address for an order from data.addressList, reached only when status is 1.
			// Each address whose is_default is "1" is added. If none is, the first address is
			// used, and an empty addressList yields an empty list.
			int retCode = jsonObject.getInt("status");

			if (1 == retCode) {
				// 解析data数据
				JSONArray newslistArray = jsonObject.getJSONObject("data")
						.getJSONArray("addressList");

				for (int i = 0; i <= newslistArray.length() - 1; i++) {
					JSONObject newsObject = (JSONObject) newslistArray.opt(i);
					// This is a string comparison, so is_default must be the text "1". Several
					// defaults all get rows. Example: values "0", "1", "0" give one row, taken
					// from the second address.
					if (newsObject.getString("is_default").equals("1")) {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("id", newsObject.getString("id"));
						hashMap.put("accept_name",
								newsObject.getString("accept_name"));
						hashMap.put("is_default",
								newsObject.getString("is_default"));
						hashMap.put("address", newsObject.getString("address"));
						hashMap.put("mobile", newsObject.getString("mobile"));
						hashMap.put("telphone",
								newsObject.getString("telphone"));
						hashMap.put("province_val",
								newsObject.getString("province_val"));// 省份
						hashMap.put("city_val", newsObject.getString("city_val"));// ==========市份===========
						hashMap.put("area_val", newsObject.getString("area_val"));// 县
						hashMap.put("province",
								newsObject.getString("province"));
						newsList.add(hashMap);

					}
				}

				// --------------------如果newsList没有默认地址，则取第一个地址less
				if (newsList.size() == 0 && newslistArray.length() >= 1) {
					// Runs only when the scan added nothing and at least one address exists.
					// Example: two addresses both marked "0" give one row from the first. The same
					// ten keys are copied, so callers see one row shape in both cases.
					JSONObject newsObject = (JSONObject) newslistArray.opt(0);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("accept_name",
							newsObject.getString("accept_name"));
					hashMap.put("is_default",
							newsObject.getString("is_default"));
					hashMap.put("address", newsObject.getString("address"));
					hashMap.put("mobile", newsObject.getString("mobile"));
					hashMap.put("telphone", newsObject.getString("telphone"));
					hashMap.put("province_val",
							newsObject.getString("province_val"));// 省份
					hashMap.put("city_val", newsObject.getString("city_val"));// ==========市份===========
					hashMap.put("area_val", newsObject.getString("area_val"));// 县
					hashMap.put("province", newsObject.getString("province"));
					newsList.add(hashMap);
				}
				// --------------------
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * Parses a JSON array of objects and flattens every key of every element into one list of
	 * key/value rows, in element order. Example: [{"a":1},{"b":2,"c":3}] gives three rows, a with
	 * "1", b with "2" and c with "3". A key repeated across elements yields a row for each
	 * element.
	 */
	public static ArrayList<HashMap<String, Object>> switche_handle_mydata(
			String resString) {
		// 遍历spec_array里面的参数
		ArrayList<HashMap<String, Object>> newsListData = new ArrayList<HashMap<String, Object>>();
		try {
			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {

				// Each element is turned back into text and parsed again as an object. An element
				// that is not an object throws here and ends the outer loop, keeping the rows
				// already added.
				JSONObject jsonObject = new JSONObject(newslist.get(i)
						.toString());

				print.object(jsonObject);

				Iterator<?> keys = jsonObject.keys();
				while (keys.hasNext()) {

					String key = (String) keys.next();

					// As in switche_handle_mydata_cc, a failure on one key skips only that row.
					try {
						String value = jsonObject.get(key).toString();

						print.string(key + "__" + value);

						HashMap<String, Object> hashMap = new HashMap<String, Object>();

						hashMap.put("key", key);
						hashMap.put("value", value);
						newsListData.add(hashMap);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		// Runs after the catch, so the list is passed to print.object whether or not parsing
		// finished.
		print.object(newsListData);

		return newsListData;

	}

	// ----------获取订单ID值
	public static HashMap<String, Object> switch_json_to_java_Tuisong(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		// Returns a map whose single order_id key is "" when the object lacks it. Unparsable text
		// gives an empty map with no order_id key at all.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			// 开始解析
			mmhashMap.put("order_id",
					jsonObject.has("order_id") ? jsonObject
							.getString("order_id") : "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mmhashMap;
	}

	// ----------获取操作信息,成功或者失败
	public static HashMap<String, Object> switch_json_to_java_state_info(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		// Copies status and msg as strings. status is put first, so a response with status but no
		// msg returns a map holding only status.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			// 开始解析
			mmhashMap.put("status", jsonObject.getString("status"));
			mmhashMap.put("msg", jsonObject.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mmhashMap;
	}

	/**
	 * Same two-field copy for returnCode and returnMessage. A missing returnMessage leaves only
	 * returnCode in the map.
	 */
	public static HashMap<String, Object> switch_json_to_java_state_info_returnCode(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("returnCode", jsonObject.getString("returnCode"));
			mmhashMap.put("returnMessage", jsonObject.getString("returnMessage"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mmhashMap;
	}

	/**
	 * Copies isError and message, both required. A missing message leaves only isError.
	 */
	public static HashMap<String, Object> switch_json_to_java_state_info222(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("isError", jsonObject.getString("isError"));
			mmhashMap.put("message", jsonObject.getString("message"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mmhashMap;
	}

	// ----------获取操作信息,成功或者失败
	public static HashMap<String, Object> switch_json_to_java_state_info_data(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		// Works like switch_json_to_java_state_info but also copies data, falling back to "" when
		// that key is missing.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("status", jsonObject.getString("status"));
			mmhashMap.put("msg", jsonObject.getString("msg"));
			// status and msg are put first, so a failure while reading data still leaves them in
			// the map.
			mmhashMap.put("data",
					jsonObject.has("data") ? jsonObject.getString("data") : "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mmhashMap;
	}

	/**
	 * Reads hash and user_id from the top level. A missing user_id leaves only hash.
	 */
	public static HashMap<String, Object> switch_json_to_java_getData(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("hash", jsonObject.getString("hash"));
			mmhashMap.put("user_id", jsonObject.getString("user_id"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mmhashMap;
	}

	// ----------获取操作信息,成功或者失败
	public static HashMap<String, Object> switch_json_to_java_state_info_flag(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		// Copies flag, which is required, and message, which becomes "" when absent. Without flag
		// the map stays empty.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 获取返回信息
			mmhashMap.put("flag", jsonObject.getString("flag"));
			mmhashMap.put("message",
					jsonObject.has("message") ? jsonObject.getString("message")
							: "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mmhashMap;
	}

	/**
	 * Reads the same two keys as switch_json_to_java_state_info222, in the same way.
	 */
	public static HashMap<String, Object> switch_json_to_java_state_info_isError_message(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("isError", jsonObject.getString("isError"));
			mmhashMap.put("message", jsonObject.getString("message"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mmhashMap;
	}

	/**
	 * Copies only isError. An empty map means the text did not parse or had no isError.
	 */
	public static HashMap<String, Object> switch_json_to_java_state_info_isError(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> mmhashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// 开始解析
			mmhashMap.put("isError", jsonObject.getString("isError"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mmhashMap;
	}

	// ----------获取用户信息
	public static HashMap<String, Object> switch_json_to_java_getUserinfo(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		// With status 1, reads data.user and copies its profile fields as strings; any other
		// status returns an empty map. The first missing required key stops the copy, leaving only
		// the keys put before it.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			if (1 == retCode) {
				// 解析data数据
				JSONObject userObject = jsonObject.getJSONObject("data")
						.getJSONObject("user");
				hashMap.put("user_id", userObject.getString("user_id"));
				hashMap.put("username", userObject.getString("username"));

				// check true_name 是否为null
				String true_name = userObject.getString("true_name");
				// A true_name whose text is "null" is stored as "", so callers get an empty name
				// instead of that word.
				if (true_name.equals("null")) {
					true_name = "";
				}
				hashMap.put("true_name", true_name);
				hashMap.put("telephone", userObject.getString("telephone"));
				hashMap.put("mobile", userObject.getString("mobile"));
				hashMap.put("qq", userObject.getString("qq"));

				hashMap.put("zip", userObject.getString("zip"));
				hashMap.put("email", userObject.getString("email"));
				hashMap.put("contact_addr",
						userObject.getString("contact_addr"));

				hashMap.put("sex", userObject.getString("sex"));
				hashMap.put("birthday", userObject.getString("birthday"));
				hashMap.put("balance", userObject.getString("balance"));
				// recom_id and recom_type are put only when present. Unlike the other fields,
				// these keys can be missing from an otherwise complete result.
				if (userObject.has("recom_id"))
					hashMap.put("recom_id", userObject.getString("recom_id"));

				if (userObject.has("recom_type"))
					hashMap.put("recom_type",
							userObject.getString("recom_type"));

				hashMap.put("head_ico", "" + userObject.getString("head_ico"));// 头部

				// ----------高级
				String bwh = userObject.getString("bwh");
				// bwh is read as text. The text "null" sets all five size keys to "", so callers
				// find the same keys in both branches.
				if (bwh.equals("null")) {
					hashMap.put("height", "");
					hashMap.put("weight", "");
					hashMap.put("waist", "");
					hashMap.put("bust", "");
					hashMap.put("hipline", "");

				} else {
					// Any other text must parse as an object, or none of the five keys are put.
					// Inside it each size is optional and defaults to "". Example:
					// {"height":"170"} gives height "170" and the other four "".
					JSONObject bwhObject = new JSONObject(bwh);// 数据高级

					hashMap.put("height", bwhObject.has("height") ? bwhObject
							.getString("height") : "");
					hashMap.put("weight", bwhObject.has("weight") ? bwhObject
							.getString("weight") : "");
					hashMap.put("waist", bwhObject.has("waist") ? bwhObject
							.getString("waist") : "");
					hashMap.put("bust", bwhObject.has("bust") ? bwhObject
							.getString("bust") : "");
					hashMap.put("hipline", bwhObject.has("hipline") ? bwhObject
							.getString("hipline") : "");

				}
				// ----------高级
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// ----------获取镜面商资料
	public static HashMap<String, Object> switch_json_to_java_getJMSinfo(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, copies the fields of data as strings; any other status returns an
			// empty map. Every key is required, so a missing one leaves only the keys put before
			// it.
			if (1 == retCode) {
				// 解析data数据
				JSONObject userObject = jsonObject.getJSONObject("data");
				hashMap.put("id", userObject.getString("id"));
				hashMap.put("seller_name", userObject.getString("seller_name"));

				hashMap.put("true_name", userObject.getString("true_name"));
				hashMap.put("phone", userObject.getString("phone"));
				hashMap.put("mobile", userObject.getString("mobile"));

				hashMap.put("province", userObject.getString("province"));
				hashMap.put("city", userObject.getString("city"));

				hashMap.put("area", userObject.getString("area"));
				hashMap.put("email", userObject.getString("email"));

				hashMap.put("address", userObject.getString("address"));
				hashMap.put("account", userObject.getString("account"));

				hashMap.put("server_num", userObject.getString("server_num"));

				hashMap.put("home_url", userObject.getString("home_url"));
				hashMap.put("tax", userObject.getString("tax"));

				hashMap.put("email", userObject.getString("email"));

				hashMap.put("logo", "" + userObject.getString("logo"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// ----------获取订单详细资料
	public static HashMap<String, Object> switch_json_to_java_getOrderDetails(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, reads data.order_info and copies its address, amount and payment
			// fields, then flattens the freight object into three keys.
			if (1 == retCode) {
				// 解析data数据
				JSONObject userObject = jsonObject.getJSONObject("data")
						.getJSONObject("order_info");
				hashMap.put("id", userObject.getString("id"));
				hashMap.put("order_no", userObject.getString("order_no"));

				hashMap.put("accept_name", userObject.getString("accept_name"));
				hashMap.put("telphone", userObject.getString("telphone"));
				hashMap.put("mobile", userObject.getString("mobile"));

				hashMap.put("address", userObject.getString("address"));
				hashMap.put("create_time", userObject.getString("create_time"));

				hashMap.put("province_str",
						userObject.getString("province_str"));// 省
				hashMap.put("city_str", userObject.getString("city_str"));// 市
				hashMap.put("area_str", userObject.getString("area_str"));// 县

				hashMap.put("payment", userObject.getString("payment"));// 支付方式
				hashMap.put("payable_amount",
						userObject.getString("payable_amount"));// 实付金额

				hashMap.put("order_amount",
						userObject.getString("order_amount"));// 订单金额
				hashMap.put("real_freight",
						userObject.getString("real_freight"));// 实付邮费

				hashMap.put("real_amount", userObject.getString("real_amount"));// 实付总金额

				JSONObject freight_s = null;
				// freight is optional. When present, its id, freight_name and delivery_code are
				// required. When absent, all three keys are set to "", so the map has the same
				// keys either way.
				if (userObject.has("freight")) {
					freight_s = userObject.getJSONObject("freight");

					// freight's own id is stored as f_id so it does not overwrite the order's id
					// put above.
					hashMap.put("f_id", freight_s.getString("id"));
					hashMap.put("freight_name",
							freight_s.getString("freight_name"));
					hashMap.put("delivery_code",
							freight_s.getString("delivery_code"));

				} else {
					hashMap.put("f_id", "");
					hashMap.put("freight_name", "");
					hashMap.put("delivery_code", "");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// ----------购物车,返回商品信息返回商品信息
	public static HashMap<String, Object> switch_json_to_java_getShopCart_get_id(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			String flag = jsonObject.getString("flag");

			// Decides on flag rather than status. Only the exact text "success" reads data's id
			// and its three prices.
			if (flag.equals("success")) {// 有数据
				// 解析data数据
				JSONObject dataObject = jsonObject.getJSONObject("data");
				hashMap.put("id", dataObject.getString("id"));

				hashMap.put("market_price",
						dataObject.getString("market_price"));
				hashMap.put("sell_price", dataObject.getString("sell_price"));
				hashMap.put("cost_price", dataObject.getString("cost_price"));
			} else {// 无数据
				// Any other flag gives id "" and no price keys.
				hashMap.put("id", "");
			}
			// flag is put last. If data is missing or incomplete on success, the map holds only
			// the keys put before the failure and has no flag. Example: data with id but no
			// market_price leaves just id.
			hashMap.put("flag", flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// *************************************************** title一个玩法
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_category_nav(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, each data element becomes a row of id, name and img; other statuses
			// return an empty list.
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析
				for (int i = 0; i < newslist.length(); i++) {

					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("name", newsObject.getString("name"));
					hashMap.put("img", "" + newsObject.getString("img"));

					// 返回值
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// *************************************************** title一个玩法,去闲置共享
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_category_nav_noXianzhi(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			int retCode = jsonObject.getInt("status");
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析
				for (int i = 0; i < newslist.length(); i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// The category whose name is exactly 闲置共享 is skipped. Everything else in switch_json_to_java_category_nav
					// is mapped in the same way.
					if (!newsObject.getString("name").equals("闲置共享")) {
						// 开始解析
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("id", newsObject.getString("id"));
						hashMap.put("name", newsObject.getString("name"));
						hashMap.put("img", "" + newsObject.getString("img"));
						// 返回值
						newsList.add(hashMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// ------------------*****************************\订单的product

	public static ArrayList<HashMap<String, Object>> switch_json_to_java_order_product(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		// Reads a top-level array of order items. Each row holds the item's price, count and time
		// fields, plus name, goodsno and value taken from the nested goods_array.
		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("order_id", newsObject.getString("order_id"));
				hashMap.put("goods_id", newsObject.getString("goods_id"));
				hashMap.put("img", "" + newsObject.getString("img"));
				hashMap.put("goods_price", newsObject.getString("goods_price"));
				hashMap.put("real_price", newsObject.getString("real_price"));
				hashMap.put("goods_nums", newsObject.getString("goods_nums"));
				hashMap.put("star_time", newsObject.getString("star_time"));
				hashMap.put("end_time", newsObject.getString("end_time"));

				hashMap.put("sell_price", newsObject.getString("sell_price"));
				hashMap.put("market_price", newsObject.getString("market_price"));
				hashMap.put("cost_price", newsObject.getString("cost_price"));

				// goods_array is read as text and parsed again as an object. If it is not object
				// text, the loop ends and only the earlier items are returned.
				JSONObject goodsInfo = new JSONObject(
						newsObject.getString("goods_array"));
				hashMap.put("name", goodsInfo.getString("name"));
				hashMap.put("goodsno", goodsInfo.getString("goodsno"));
				hashMap.put("value", goodsInfo.getString("value"));

				// // 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	/**
	 * Works like switch_json_to_java_order_product without the time fields and the sell, market
	 * and cost prices, and adds a selection flag.
	 */
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_order_product_for_tuikuan(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("order_id", newsObject.getString("order_id"));
				hashMap.put("goods_id", newsObject.getString("goods_id"));
				hashMap.put("img", "" + newsObject.getString("img"));
				hashMap.put("goods_price", newsObject.getString("goods_price"));
				hashMap.put("real_price", newsObject.getString("real_price"));
				hashMap.put("goods_nums", newsObject.getString("goods_nums"));

				JSONObject goodsInfo = new JSONObject(
						newsObject.getString("goods_array"));
				hashMap.put("name", goodsInfo.getString("name"));
				hashMap.put("goodsno", goodsInfo.getString("goodsno"));
				hashMap.put("value", goodsInfo.getString("value"));

				// Items start selected, with checkbox_state set to the text "true".
				hashMap.put("checkbox_state", "true");

				// // 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	
	/**
	 * Follows data.expressInfo.data and returns one row per tracking entry with time, ftime,
	 * context and location. No status is checked, and a missing level at any step returns an empty
	 * list.
	 */
	public static ArrayList<HashMap<String, Object>> switch_get_order_kuaidi_infoo_list(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(
					resString).getJSONObject("data");// 外
			
			// The array is read with getString and parsed in the next step, so data must be
			// readable as text holding a JSON array.
			String data_list = jsonObject.getJSONObject("expressInfo").getString("data");		
			
			// 创建新的json数组
			JSONArray newslist = new JSONArray(data_list);

			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("time", newsObject.getString("time"));
				hashMap.put("ftime", newsObject.getString("ftime"));
				hashMap.put("context", newsObject.getString("context"));
				hashMap.put("location", newsObject.getString("location"));

				// // 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// -----------------------------------

	// ------------------*****************************\订单的product
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_order_product_forpinglun(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		// Reads the data array of a JSON object with no status check. Each element's goods_array
		// text supplies name, goodsno and value, and its comment text supplies the pl_ fields.
		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);// 外

			// 创建新的json数组
			JSONArray newslist = jsonObject.getJSONArray("data");

			
			// 开始解析
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析
				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				hashMap.put("img", "" + newsObject.getString("img"));
				hashMap.put("goods_price", newsObject.getString("goods_price"));
				hashMap.put("real_price", newsObject.getString("real_price"));
				hashMap.put("goods_nums", newsObject.getString("goods_nums"));

				// As in switch_json_to_java_order_product, goods_array must be object text, or the
				// loop ends here.
				JSONObject goodsInfo = new JSONObject(
						newsObject.getString("goods_array"));
				hashMap.put("name", goodsInfo.getString("name"));
				hashMap.put("goodsno", goodsInfo.getString("goodsno"));
				hashMap.put("value", goodsInfo.getString("value"));

//				------------评论的ＩＤ
				JSONObject commentObject = new JSONArray(newsObject.getString("comment")).getJSONObject(0);
				
				
				// comment is a string holding a JSON array, and only its first element is read. An
				// empty array makes getJSONObject(0) throw, which ends the loop, so the list keeps only the
				// products before it.
				hashMap.put("pl_id", commentObject.getString("id"));
				hashMap.put("pl_status", commentObject.getString("status"));
				hashMap.put("pl_point", commentObject.getString("point"));
				hashMap.put("pl_contents", commentObject.getString("contents"));
				hashMap.put("pl_img", commentObject.getString("img"));

				// // 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// ----------首页商店，秒杀与特卖
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_forHomeProduct(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		// With status 1, reads the first four elements of data into rows of id, name, img and the
		// rush start and end times. Each row also gets cc_time from getTimeAfterSeconds((i + 1) *
		// 1232), since 1 * 56 * 22 is 1232. The four rows therefore get the current time plus
		// 1232, 2464, 3696 and 4928 seconds, as epoch milliseconds in a long.
		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析,======<=4
				for (int i = 0; i <= 3; i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析,一个对象
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					// The loop count is fixed at four and not taken from the array. With three
					// elements, opt(3) is null, the first read on it throws, and the catch returns
					// the three rows already built. A longer array contributes only its first four
					// elements.
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("name", newsObject.getString("name"));
					hashMap.put("img", "" + newsObject.getString("img"));
					hashMap.put("rush_star_time",
							newsObject.getString("rush_star_time"));
					hashMap.put("rush_end_time",
							newsObject.getString("rush_end_time"));

					// ------------随机
					hashMap.put("cc_time",
							getTimeAfterSeconds((i + 1) * 1 * 56 * 22));

					// 返回值
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	// ------获得距离当前的长整形
	public static long getTimeAfterSeconds(int seconds) {
		// The product seconds * 1000 is computed in int arithmetic before it is widened to long, so any
		// seconds above 2147483 wraps around before it is added to the current time. Callers in this
		// class pass at most 4928.
		long curTime = System.currentTimeMillis();// 获得系统时间
		// Adds the offset to System.currentTimeMillis(), so the result is an epoch time in
		// milliseconds. Example: 1232 gives the current millis plus 1232000. A negative argument
		// gives a time in the past.
		return curTime + seconds * 1000;

	}

	// -----------店铺首页，实际为分州ＡＬＬ
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_forDianPuHomeProduct(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, copies every element of data into a row of id, name, img, sell_price
			// and market_price; other statuses give an empty list.
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析,======
				for (int i = 0; i <= newslist.length() - 1; i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析,一个对象
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("name", newsObject.getString("name"));
					hashMap.put("img", "" + newsObject.getString("img"));

					hashMap.put("sell_price", newsObject.getString("sell_price"));
					hashMap.put("market_price",
							newsObject.getString("market_price"));

					// 返回值
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	// ---------获得镜面商列表
	public static ArrayList<HashMap<String, Object>> switch_get_jms(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, reads the first four elements of data, as
			// switch_json_to_java_forHomeProduct does, so a shorter array returns only the rows
			// before the first missing index. Each row holds id, seller_name, logo and true_name.
			if (1 == retCode) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析,======<=4
				for (int i = 0; i <= 3; i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析,一个对象
					HashMap<String, Object> hashMap = new HashMap<String, Object>();

					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("seller_name",
							newsObject.getString("seller_name"));

					// logo is "" when addons is absent, empty or the text "null". Otherwise addons
					// must be object text with a logoImg key. Example: addons {"logoImg":"a.png"}
					// gives logo "a.png".
					if (newsObject.has("addons")) {
						String addons_string = newsObject.getString("addons");
						// Both cases are checked before parsing, because an empty string cannot be
						// parsed as a JSONObject and the exception would end the loop.
						if (addons_string.isEmpty() || addons_string.equals("null")) {
							hashMap.put("logo", "");
						} else {
							JSONObject addonObject = new JSONObject(
									addons_string);
							hashMap.put("logo",
									""
											+ addonObject.getString("logoImg"));
						}
					} else {
						hashMap.put("logo", "");
					}

					hashMap.put("true_name", newsObject.getString("true_name"));

					// 返回值
					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	// ----------用于商品详情显示
	public static ArrayList<HashMap<String, Object>> switch_json_to_java_handle_shopcart_apec_array(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		// Reads a top-level array of spec objects. Each becomes a row of id, type, value, name and
		// tip, and all five keys are required.
		try {

			// 创建新的json数组
			JSONArray newslist = new JSONArray(resString);

			// 开始解析,对象
			for (int i = 0; i <= newslist.length() - 1; i++) {
				// 创建json对象
				JSONObject newsObject = (JSONObject) newslist.opt(i);

				// 开始解析,一个对象
				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				hashMap.put("id", newsObject.getString("id"));
				hashMap.put("type", newsObject.getString("type"));
				hashMap.put("value", newsObject.getString("value"));
				hashMap.put("name", newsObject.getString("name"));
				hashMap.put("tip", newsObject.getString("tip"));

				// 返回值
				newsList.add(hashMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	// ----------获取商品详情
	public static HashMap<String, Object> switch_json_to_java_ProductDetails(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, copies the fields of data as strings; any other status returns an
			// empty map. Fields such as photo, spec_array and category are copied with getString
			// and are not parsed further here.
			if (1 == retCode) {
				// 解析data数据
				JSONObject dataObject = jsonObject.getJSONObject("data");
				hashMap.put("id", dataObject.getString("id"));
				hashMap.put("name", dataObject.getString("name"));
				hashMap.put("img", "" + dataObject.getString("img"));

				hashMap.put("goods_no", dataObject.getString("goods_no"));
				hashMap.put("sell_price", dataObject.getString("sell_price"));
				hashMap.put("market_price",
						dataObject.getString("market_price"));
				hashMap.put("cost_price", dataObject.getString("cost_price"));

				hashMap.put("up_time", dataObject.getString("up_time"));
				hashMap.put("down_time", dataObject.getString("down_time"));

				hashMap.put("create_time", dataObject.getString("create_time"));
				hashMap.put("store_nums", dataObject.getString("store_nums"));

				hashMap.put("favorite", dataObject.getString("favorite"));
				hashMap.put("shiyi", dataObject.getString("shiyi"));

				hashMap.put("sex", dataObject.getString("sex"));
				hashMap.put("by_shiyi_id", dataObject.getString("by_shiyi_id"));

				hashMap.put("photo", dataObject.getString("photo"));
				hashMap.put("is_favorite", dataObject.getString("is_favorite"));

				hashMap.put("spec_array", dataObject.getString("spec_array"));
				hashMap.put("content", dataObject.getString("content"));

				hashMap.put("category", dataObject.getString("category"));
				hashMap.put("is_sell", dataObject.getString("is_sell"));

				hashMap.put("rush_star_time",
						dataObject.getString("rush_star_time"));
				hashMap.put("rush_end_time",
						dataObject.getString("rush_end_time"));
				
				// seller_id is the last required key, so its absence leaves every earlier field in
				// place but adds no seller_id.
				hashMap.put("seller_id", dataObject.getString("seller_id"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// 获取店铺信息,
	public static HashMap<String, Object> switch_get_dianpu_info(
			String resString) {
		// 创建hashMap
		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, copies id, seller_name, true_name and mobile from data. It then adds
			// backgroundImg, logoImg and banner from the addons text when that text is not empty.
			if (1 == retCode) {
				// 解析data数据
				JSONObject dataObject = jsonObject.getJSONObject("data");
				hashMap.put("id", dataObject.getString("id"));
				hashMap.put("seller_name", dataObject.getString("seller_name"));

				hashMap.put("true_name", dataObject.getString("true_name"));
				hashMap.put("mobile", dataObject.getString("mobile"));

//				------------------
				 if(dataObject.has("addons")){  
					    // addons is optional here. With no addons key, the three image keys are
					    // simply absent rather than set to "".
					    String addons_string=dataObject.getString("addons");
					    	// Only an empty string is skipped. Any other text must parse as an
					    	// object holding all three keys; otherwise the catch returns the map
					    	// with only the four fields above.
					    	if (!addons_string.isEmpty()) {
					    		JSONObject addonObject =new JSONObject(addons_string);
					    		
								hashMap.put("backgroundImg","" + addonObject.getString("backgroundImg"));
								hashMap.put("logoImg","" +  addonObject.getString("logoImg"));
								hashMap.put("banner",addonObject.getString("banner"));

							} 
					  } 	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// 购物车中结果

	public static ArrayList<HashMap<String, Object>> switch_json_to_java_ShopCartList(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int count = jsonObject.getInt("count");

			// Gates on the top-level count instead of status. A count of 0 or more reads the data
			// array, and a negative count returns an empty list. Each element becomes a cart row
			// of ids, name, prices, times, days, count, spec_array and img.
			if (count >= 0) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONArray("data");

				// 开始解析,总共data条件
				for (int i = 0; i <= newslist.length() - 1; i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);

					// 开始解析,一个对象
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("id", newsObject.getString("id"));
					hashMap.put("goods_id", newsObject.getString("goods_id"));
					hashMap.put("name", newsObject.getString("name"));

					hashMap.put("sell_price", newsObject.getString("sell_price"));
					hashMap.put("market_price",
							newsObject.getString("market_price"));
					hashMap.put("cost_price", newsObject.getString("cost_price"));

					hashMap.put("star_time", newsObject.getString("star_time"));
					hashMap.put("end_time", newsObject.getString("end_time"));

					hashMap.put("days", newsObject.getString("days"));
					hashMap.put("count", newsObject.getString("count"));

					// spec_array is optional and becomes "" when absent, so every row carries the
					// key.
					if (newsObject.has("spec_array")) {

						hashMap.put("spec_array",
								newsObject.getString("spec_array"));
					} else {
						hashMap.put("spec_array", "");
					}

					hashMap.put("img", "" + newsObject.getString("img"));// 头像

					// ---
					hashMap.put("is_guanli", "no");
					// Each row also starts with is_guanli set to "no" and checkbox_state set to
					// "true", both as text, so every item begins selected.
					hashMap.put("checkbox_state", "true");// 选择

					newsList.add(hashMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	// 订单时：购物车中结果

	public static ArrayList<HashMap<String, Object>> switch_json_to_java_ShopCartList_for_order(
			String resString) {
		// 创建新的新闻列表
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();

		try {

			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			int retCode = jsonObject.getInt("status");

			// With status 1, reads data.goodsList and makes one row per item with ids, prices,
			// times, sum, days, count, spec_array and img.
			if (retCode == 1) {
				// 解析data数据
				JSONArray newslist = jsonObject.getJSONObject("data")
						.getJSONArray("goodsList");

				// 开始解析,总共data条件
				for (int i = 0; i <= newslist.length() - 1; i++) {
					// 创建json对象
					JSONObject newsObject = (JSONObject) newslist.opt(i);
					// 开始解析,一个对象
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("goods_id", newsObject.getString("goods_id"));
					hashMap.put("name", newsObject.getString("name"));
					hashMap.put("product_id",
							newsObject.getString("product_id"));

					hashMap.put("sell_price",
							newsObject.getString("sell_price"));
					hashMap.put("cost_price",
							newsObject.getString("cost_price"));
					hashMap.put("market_price",
							newsObject.getString("market_price"));

					hashMap.put("star_time", newsObject.getString("star_time"));
					hashMap.put("end_time", newsObject.getString("end_time"));

					hashMap.put("sum", newsObject.getString("sum"));

					// A missing days becomes the text "false" rather than "", so callers test for
					// that string.
					if (newsObject.has("days")) {
						hashMap.put("days", newsObject.getString("days"));
					}
					else {
						hashMap.put("days", "false");
					}

					hashMap.put("count", newsObject.getString("count"));

					// spec_array falls back to "" as in switch_json_to_java_ShopCartList.
					if (newsObject.has("spec_array")) {

						hashMap.put("spec_array",
								newsObject.getString("spec_array"));
					} else {
						hashMap.put("spec_array", "");
					}

					hashMap.put("img", "" + newsObject.getString("img"));// 头像

					newsList.add(hashMap);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newsList;
	}

	// 获取总金额
	public static String switch_json_to_java_ShopCartTotalMoney(
			String resString) {
		// Starts at "0", so a parse failure or a missing sum returns "0". sum is read from the top
		// level, not from data.
		String ShopCartTotalMoney = "0";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			ShopCartTotalMoney = jsonObject.getString("sum");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ShopCartTotalMoney;
	}

	
	

	
	public static  String switch_json_to_java_kuaidi_infolist(
			String resString) {
		String deliveryString = "";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			int retCode = jsonObject.getInt("status");
			// Only status 1 returns data.delivery as text. Any other status, or any failure,
			// returns "".
			if (retCode == 1) {
				deliveryString = jsonObject.getJSONObject("data").getString("delivery");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return deliveryString;
	}


	

	public static  String switch_get_kuaidi_infolist(
			String resString) {
		String deliveryString = "";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);
			// Returns the top-level data value as text with no status check, or "" on failure.
			deliveryString = jsonObject.getString("data");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return deliveryString;
	}

	// 获取总数量
	public static String switch_json_to_java_ShopCartTotalcount(
			String resString) {
		// Returns the top-level count as text, or "0" when it cannot be read.
		String ShopCartTotal = "0";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			ShopCartTotal = jsonObject.getString("count");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ShopCartTotal;
	}

	// 获取总金额1
	public static String switch_json_to_java_ShopCart_sum(String resString) {
		// Reads sum from inside data, unlike switch_json_to_java_ShopCartTotalMoney, and returns
		// "0" on failure.
		String ShopCartTotalMoney = "0";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			ShopCartTotalMoney = jsonObject.getJSONObject("data").getString(
					"sum");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ShopCartTotalMoney;
	}

	// 获取须付金额
	public static String switch_json_to_java_ShopCart_final_sum(
			String resString) {
		// Reads data.final_sum and returns "0" when the text does not parse or either level is
		// missing.
		String ShopCartTotalMoney = "0";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			ShopCartTotalMoney = jsonObject.getJSONObject("data").getString(
					"final_sum");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ShopCartTotalMoney;
	}

	// 获取金额
	public static String switch_json_to_java_ShopCart_deposit(String resString) {
		// Reads data.deposit with the same "0" fallback as the two methods above.
		String ShopCartTotalMoney = "0";

		try {
			// 创建json对象
			JSONObject jsonObject = new JSONObject(resString);

			ShopCartTotalMoney = jsonObject.getJSONObject("data").getString(
					"deposit");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ShopCartTotalMoney;
	}

}
