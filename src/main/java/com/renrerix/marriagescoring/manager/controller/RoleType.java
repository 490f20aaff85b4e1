/*
 * Defines the six role codes and converts between them, their role_N string keys, display labels
 * and avatar resources. The boolean checks isGirl, isMarrage and isSingle come in two forms: one
 * takes a role, the other reads the stored role from UserPrefrences. The avatar and description
 * arrays run in parallel with seven entries each, the last being the default head.
 */
package com.renrerix.marriagescoring.manager.controller;

import android.text.TextUtils;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

public class RoleType {

    public static final int BOY = 0;
    public static final int GIRL = 1;
    public static final int MAN = 2;
    public static final int WOMAN = 3;

    public static final int SBOY = 4;
    public static final int SGIRL = 5;

    /**
     * The index in this array equals the role code, so role_1 maps to BOY (0) and role_6 maps to
     * SGIRL (5).
     */
    public static final String[] ROLE = {
            "role_1", "role_2", "role_3", "role_4", "role_5", "role_6"
    };

    public static String[] iconBoyDesc = new String[]{
            "斯文含蓄内秀系", "理智成熟执着系", "温和包容贱男系", "高冷酷拽霸道系", "甜言蜜语哄骗系", "忽冷忽热纠结系", "无感不确定",
    };

    public static String[] iconGirlDesc = new String[]{
            "温柔娇羞脆弱系", "可爱软妹萌萌系", "成熟知性多感系", "傲娇高冷女王系", "萝莉依赖啰嗦系", "风情飘洒多爱系", "无感不确定",
    };

    public static int[] iconBoy = new int[]{
            R.drawable.h_swhxnx,
            R.drawable.h_lzcszz,
            R.drawable.h_whbrjn,
            R.drawable.h_glkzbd,
            R.drawable.h_tymyhp,
            R.drawable.h_hlhrjj,
            R.drawable.icon_default_head,
    };

    public static int[] iconGirl = new int[]{
            R.drawable.h_wrjxcl,
            R.drawable.h_karmmm,
            R.drawable.h_cszxdg,
            R.drawable.h_jaglnw,
            R.drawable.h_llylls,
            R.drawable.h_fqpsda,
            R.drawable.icon_default_head,
    };

    public static boolean isGirl(int role) {
        return role == GIRL || role == WOMAN || role == SGIRL;
    }

    /**
     * Returns three labels in the same order as getPickRoleType's positions, picking the female or
     * male set through isGirl.
     */
    public static String[] getPicRoleName(int role) {
        String[] res = new String[3];
        if (isGirl(role)) {
            res[0] = "单身女";
            res[1] = "恋爱女";
            res[2] = "已婚女";
        } else {
            res[0] = "单身男";
            res[1] = "恋爱男";
            res[2] = "已婚男";
        }
        return res;
    }

    /**
     * Position 0 gives the single code, 1 the BOY/GIRL code and 2 the married code. For example,
     * role GIRL with position 2 returns WOMAN (3). Positions outside 0 to 2 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int getPickRoleType(int role, int position) {
        if (isGirl(role)) {
            int[] posi = new int[] {
                SGIRL, GIRL, WOMAN
            };
            return posi[position];
        } else {
            int[] posi = new int[] {
                SBOY, BOY, MAN
            };
            return posi[position];
        }
    }

    public static boolean isMarrage(int role) {
        return role == MAN || role == WOMAN;
    }

    public static boolean isMarrage() {
        return isMarrage(UserPrefrences.getRole());
    }

    public static boolean isSingle(int role) {
        return role == SBOY || role == SGIRL;
    }

    public static boolean isSingle() {
        return isSingle(UserPrefrences.getRole());
    }

    /**
     * An empty or unknown string becomes -1, which isGirl treats as not a girl.
     */
    public static boolean isGirl(String role) {
        return isGirl(getRoleType(role));
    }

    public static boolean isGirl() {
        return isGirl(UserPrefrences.getRole());
    }

    /**
     * Position 6, the last entry (the default avatar), scores 0. Positions 3 to 5 score -3 and
     * positions 0 to 2 score +3; for example, position 4 gives -3.
     */
    public static int getExScore(int position) {
        return position == 6 ? 0 : position > 2 ? -3 : 3;
    }

    public static int getRoleType(String role) {
        int res = -1;
        if (!TextUtils.isEmpty(role)) {

            for (int i = 0; i < ROLE.length; i++) {
                if (role.equals(ROLE[i])) {
                    res = i;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Codes outside 0 to 5, including the -1 from getRoleType, return an empty string.
     */
    public static String getRoleTypeName(int role) {
        String msg = "";
        switch (role) {
            case 0:
                msg = "未婚男";
                break;
            case 1:
                msg = "未婚女";
                break;
            case 2:
                msg = "已婚男";
                break;
            case 3:
                msg = "已婚女";
                break;
            case 4:
                msg = "单身男";
                break;
            case 5:
                msg = "单身女";
                break;
        }
        return msg;
    }
}
