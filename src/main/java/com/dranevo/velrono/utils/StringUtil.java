/*
 * String and debugging helpers: null-safe trimming, a shared two-decimal number format, parsing of
 * key=value pairs joined by '&', and printing of map entries or an object's fields to standard
 * output.
 */
package com.dranevo.velrono.utils;

import com.dranevo.velrono.base.BaseBean;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 字符创工具类
 */
public class StringUtil {
	public static DecimalFormat doubleFormat; 

	/**
	 * 保留两位小数
	 */
	public static DecimalFormat getDoubleFormat() {
		if(doubleFormat==null){
			// The pattern keeps exactly two decimals and at least one integer digit: 3.5 prints as
			// "3.50" and 0.456 as "0.46".
			doubleFormat=new DecimalFormat("######0.00");
		}
		return doubleFormat;
	}

	public static String removeNull(Object str) {
		// Null becomes the empty string and anything else its trimmed toString, so "  200 "
		// compares equal to "200".
		return str == null ? "" : str.toString().trim();
	}


	public static Map<String,String> getUrlParam(String url){
		// The whole string is split, so any text before the first pair stays in the first key.
		String [] pairs =url.split("&");
		Map<String ,String> map = new HashMap<String, String>(pairs.length);
		for (String s:pairs) {
			String [] keyValue = s.split("=");
			// Pairs without a value, such as "a" or "a=", are skipped; in "a=b=c" only "b" is
			// kept, and a repeated key keeps its last value.
			if(keyValue.length<2){
				continue;
			}
			map.put(keyValue[0],keyValue[1]);
		}
		return map;
	}


	/**
	 * 迭代map key value
	 */
	public static void iteStrMap(Map<String, String> bean) {
		Set<Map.Entry<String, String>> entrys = bean.entrySet();
		Iterator<Map.Entry<String, String>> iter = entrys.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> elem = iter.next();
			String key = StringUtil.removeNull(elem.getKey());
			String value = StringUtil.removeNull(elem.getValue());
			System.out.println(key + "→" + value);
		}
	}

	public static void iteStrMapByList(Map<String, List<String>> bean) {
		Set<Map.Entry<String, List<String>>> entrys = bean.entrySet();
		Iterator<Map.Entry<String, List<String>>> iter = entrys.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<String>> elem = iter.next();
			String key = StringUtil.removeNull(elem.getKey());
			String value = StringUtil.removeNull(elem.getValue());
			System.out.println(key + "→" + value);
		}
	}


	/*
	* 遍历base 类属性
	 */
	public static void reflect(BaseBean obj) throws Exception {
		// getDeclaredFields returns only fields of the runtime class, not inherited ones.
		Field[] field = obj.getClass().getDeclaredFields(); //获取属性
		for(int i=0; i<field.length; i++){

			field[i].setAccessible(true); //设置属性是可以访问的

			//这里要遍历Field数组field，对每个属性进行操作
			System.out.println("属性名:" + field[i].getName() + " 属性值:" + field[i].get(obj));
		}
	}




}
