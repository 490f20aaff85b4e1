/*
 * Holds a list of _HelpChoiceItem under helpMeChoose; _HelpChoiceInfo nests this object as
 * helpMeChooseInfo.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _HelpChoice extends BaseHttpResponse {

	@Json(name = "helpMeChoose", className = _HelpChoiceItem.class)
	public ArrayList<_HelpChoiceItem> helpMeChoose;

}
