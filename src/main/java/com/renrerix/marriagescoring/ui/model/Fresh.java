/*
 * Parallel arrays: item i has name[i], icon[i], iconred[i] and score[i].
 */
package com.renrerix.marriagescoring.ui.model;

public class Fresh {
    public String[] name;
    public int[] icon;
    public int[] iconred;
    public float[] score;
}
