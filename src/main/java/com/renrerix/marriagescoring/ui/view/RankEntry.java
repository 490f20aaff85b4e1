/*
 * Plain fields with no logic. The fixed serialVersionUID of 1 lets cached copies still load after
 * changes that Java serialization treats as compatible.
 */
package com.renrerix.marriagescoring.ui.view;

import java.io.Serializable;

/**
 * One person on a ranking chart: the plotted value, the text shown under the point, the name in
 * the frame and the avatar. Kept in the rankings' file cache, so it is Serializable.
 */
public class RankEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String label;
	public float value;
	public String displayValue;
	public boolean isSelf;
	public String avatarUrl;
}
