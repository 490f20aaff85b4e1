/*
 * Holds the home-screen response fields and turns the user test logs into two display texts: a
 * short one from getEasyDes and a longer one from getDetailDes. Both give priority to the entry
 * whose type is "envaluation_test" and split its desc on "<br>". The short text takes the part
 * before the first break, and the detail text takes the part after it.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Index extends BaseHttpResponse {
    @Json(name = "nickname")
    public String nickname;
    @Json(name = "loveTime")
    public String loveTime;
    @Json(name = "headImage")
    public String headImage;
    @Json(name = "crisisScore")
    public String crisisScore;
    @Json(name = "crisisRate")
    public String crisisRate;
    @Json(name = "happinessScore")
    public String happinessScore;
    @Json(name = "happinessRate")
    public String happinessRate;
    @Json(name = "registerType")
    public String registerType;
    @Json(className = _IndexLogItem.class, name = "userTestLogs")
    public ArrayList<_IndexLogItem> userTestLogs;

    /**
     * Returns "" for a null or empty list. With no evaluation entry, it falls back to the first
     * log's desc.
     */
    public String getEasyDes() {
        if (userTestLogs != null&& userTestLogs.size()>0) {
            for (_IndexLogItem item : userTestLogs) {
                if(item.type.equals("envaluation_test")){
                	String[] split = item.desc.split("<br>");
                	return split[0];
                }
            }
            return userTestLogs.get(0).desc;
        }
        return "";
    }
    
    /**
     * For logs [eval "a<br>b", x, y], the result is "b\n\nx\n\ny", with no separator after the
     * last entry.
     */
    public String getDetailDes(){
    	StringBuffer buffer=new StringBuffer();
    	if (userTestLogs == null||userTestLogs.size()<=0) return buffer.toString();
    	boolean b=false;
    	int i;
    	int count=0;
    	for (i = 0; i < userTestLogs.size(); i++) {
			_IndexLogItem item=userTestLogs.get(i);
    		if(item.type.equals("envaluation_test")){
    			b=true;
    			String[] split = item.desc.split("<br>");
    			int pos=0;
    			// When desc has no "<br>", the whole text is used.
    			if(split.length>1){
    				pos=1;
    			}
    			buffer.append(split[pos]);
    			buffer.append("\n");
    			buffer.append("\n");
    			count++;
    			break;
    		}
		}
    	// without an evaluation entry the first log is already shown by getEasyDes
    	if (b) {
			i=0;
		} else {
			i=1;
		}
    	for (; i < userTestLogs.size(); i++) {
    		_IndexLogItem item=userTestLogs.get(i);
    		if(item.type.equals("envaluation_test")){
    			continue;
    		}
    		buffer.append(item.desc);
    		// count includes the evaluation entry already written, so the blank-line separator is
    		// skipped after the final log.
    		if(count<userTestLogs.size()-1){
    			buffer.append("\n");
        		buffer.append("\n");
    		}
    		count++;
		}
    	return buffer.toString();
    }
}
