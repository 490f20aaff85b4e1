/*
 * Retest result response: a list of comment items, score strings and two description strings. Its
 * getters turn the scores into absolute values and join the comments.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Retest extends BaseHttpResponse {
	@Json(className = _RetestItem.class, name = "indexTest")
	public ArrayList<_RetestItem> indexTest;

	@Json(name = "score")
	public String score;
	@Json(name = "totalScore")
	public String totalScore;
	@Json(name = "testDesc1")
	public String testDesc1;
	@Json(name = "testDesc2")
	public String testDesc2;

	/**
	 * Parses score as a float and returns its absolute value through string concatenation, so
	 * "-12" becomes "12.0". A null or unparsable score yields "".
	 */
	public String getScore(){
		String temp="";
		try{
			float fl=Float.parseFloat(score);
			temp=Math.abs(fl)+"";
		}catch(Exception e){
			
		}
		return temp;
	}
	
	/**
	 * Applies the same conversion to totalScore, for example "-30.5" becomes "30.5".
	 */
	public String getTotalScore(){
		String temp="";
		try{
			float fl=Float.parseFloat(totalScore);
			temp=Math.abs(fl)+"";
		}catch(Exception e){
			
		}
		return temp;
	}
	
	/**
	 * Joins the item contexts with a blank line between them and none after the last. A null list
	 * yields "".
	 */
	public String getComment() {
		StringBuffer stringBuffer = new StringBuffer();
		if (indexTest != null) {
			for (int i= 0;i<indexTest.size();i++) {
				_RetestItem ite=indexTest.get(i);
				stringBuffer.append(ite.context);
				if(i<indexTest.size()-1){
					stringBuffer.append("\n");
					stringBuffer.append("\n");
				}
			}
		}
		return stringBuffer.toString();
	}
}
