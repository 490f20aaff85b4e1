/*
 * Holds one three-option question labelled A to C, the chosen option in check (-1 for none) and a
 * shuffled option order.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;
import java.util.Random;

public class Evaluation implements Serializable {
    public String type;
    public String[] answers;
    public String[] abc = new String[] {"A", "B", "C"};
    public String question;
    public int[] randomOrder;
    public int check = -1;
    public int[] indexs;

    public Evaluation() {

    }

    public Evaluation(String type, String question) {
        this.type = type;
        this.question = question;
    }

    /**
     * Turns an unset check into 0 and keeps it, so later calls see option A; indexs must be filled
     * first.
     */
    public int getIndex() {
        check = check == -1 ? 0 : check;
        return indexs[check];
    }

    public String getCheckValue() {
        check = check == -1 ? 0 : check;
        return abc[check];
    }

    /**
     * Picks a random first value, then one of the two left, then the last; e.g. first 1, second 2
     * gives {1, 2, 0}, also stored in randomOrder.
     */
    public int[] getRandom() {
        int[] normal = new int[] {0, 1, 2};

        Random random = new Random();
        int first = normal[random.nextInt(normal.length)];
        randomOrder = new int[normal.length];
        int[] left = new int[normal.length - 1];
        int start = 0;

        for (int i = 0; i < normal.length; i++) {
            if (normal[i] != first) {
                left[start] = normal[i];
                start++;
            }
        }

        Random random2 = new Random();
        int second = left[random2.nextInt(left.length)];
        randomOrder[0] = normal[first];
        randomOrder[1] = second;
        randomOrder[2] = (left[0] == second ? left[1] : left[0]);

        return randomOrder;
    }
}
