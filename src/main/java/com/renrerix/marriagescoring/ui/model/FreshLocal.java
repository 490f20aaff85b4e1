/*
 * Supplies four fixed tables of relationship events, chosen by an index from 0 to 3, each giving
 * per event a label, a normal and a red icon, and a score. It also maps a table index plus a
 * position within that table to one global number. Tables 0 and 1 hold 18 events and tables 2 and
 * 3 hold 21, and getPosition's offsets line up with that: positions run 0 to 17 for index 1, 18 to
 * 35 for index 0, 36 to 56 for index 3 and 57 to 77 for index 2, before 10000 is added. Positive
 * scores sit on affectionate or shared events and negative ones on quarrels, cold wars and worse.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.R;

public class FreshLocal {

    /**
     * Builds all four tables anew on each call and returns the one at index, so index must be 0 to
     * 3 or the array access throws; each call returns a newly built Fresh.
     */
    public static Fresh getCurrentFresh(int index) {
        // 0男生
        // 1女生
        // 2男士
        // 3女士
        Fresh[] freshs = new Fresh[] {new FreshBoy(), new FreshGirl(), new FreshMan(), new FreshWoman()};
        return freshs[index];
    }

    /**
     * Offsets equal the sizes of the tables ahead in the order 1, 0, 3, 2: 0, then 18, then
     * 18+18=36, then 36+21=57. E.g. index 2, position 3 gives 3+57+10000=10060; index 1, position
     * 3 gives 10003.
     */
    public static int getPosition(int index, int position) {
        // 0男生：18
        // 1女生：0
        // 2男士：57
        // 3女士：36
        switch (index) {
            case 0:
                position += 18;
                break;
            // Index 1 starts the global range, so it adds no offset.
            case 1:
                break;
            case 2:
                position += 57;
                break;
            case 3:
                position += 36;
                break;
            // Any other index also adds no offset, so its numbers coincide with index 1's.
            default:
                break;
        }
        return position + 10000;
    }

    // 男生
    public static class FreshBoy extends Fresh {
        /**
         * All four arrays have 18 entries matched by position, so an entry added or moved in one
         * must be added or moved the same way in the other three.
         */
        public FreshBoy() {
            // The drawable number does not follow the position: position 8 uses day10 and position
            // 9 uses day20.
            this.icon = new int[] {R.drawable.i_freshday1_selector, R.drawable.i_freshday2_selector,
                    R.drawable.i_freshday3_selector, R.drawable.i_freshday4_selector, R.drawable.i_freshday5_selector,
                    R.drawable.i_freshday6_selector, R.drawable.i_freshday7_selector, R.drawable.i_freshday8_selector,
                    R.drawable.i_freshday10_selector, R.drawable.i_freshday20_selector,
                    R.drawable.i_freshday11_selector, R.drawable.i_freshday12_selector,
                    R.drawable.i_freshday13_selector, R.drawable.i_freshday14_selector,
                    R.drawable.i_freshday15_selector, R.drawable.i_freshday16_selector,
                    R.drawable.i_freshday17_selector, R.drawable.i_freshday18_selector};

            // Red variants in the same order as icon, one to one.
            this.iconred = new int[] {R.drawable.i_freshday1red_selector, R.drawable.i_freshday2red_selector,
                    R.drawable.i_freshday3red_selector, R.drawable.i_freshday4red_selector,
                    R.drawable.i_freshday5red_selector, R.drawable.i_freshday6red_selector,
                    R.drawable.i_freshday7red_selector, R.drawable.i_freshday8red_selector,
                    R.drawable.i_freshday10red_selector, R.drawable.i_freshday20red_selector,
                    R.drawable.i_freshday11red_selector, R.drawable.i_freshday12red_selector,
                    R.drawable.i_freshday13red_selector, R.drawable.i_freshday14red_selector,
                    R.drawable.i_freshday15red_selector, R.drawable.i_freshday16red_selector,
                    R.drawable.i_freshday17red_selector, R.drawable.i_freshday18red_selector};

            // Labels at positions 6 and 7 are the only ones that differ from FreshGirl's.
            this.name = new String[] {"有说爱", "有赞赏对方", "有见面", "有拥抱接吻", "有请吃", "有送礼物", "有争执", "让对方生气",
                    "一起与友餐", "一起逛街", "一起娱乐", "一起商未来", "有亲昵做爱", "有一起旅行", "有见家长", "冷战超三天", "吵架说分手", "劈腿或暴力"};
            // Score i belongs to name i, e.g. position 6 (有争执) is -1.5 and position 17 (劈腿或暴力) is
            // -24; the negative values -1.5, -3, -6, -12, -24 each double the one before.
            this.score = new float[] {0.07f, 0.08f, 0.09f, 0.14f, 0.25f, 0.37f, -1.5f, -3f, 0.21f, 0.33f, 0.39f,
                    0.45f, 0.56f, 0.67f, 0.78f, -6f, -12f, -24f};

        }

    }

    // 女生
    public static class FreshGirl extends Fresh {
        /**
         * Same icons, red icons and scores as FreshBoy, so the two tables stay equal only while
         * both are edited together.
         */
        public FreshGirl() {
            this.icon = new int[] {R.drawable.i_freshday1_selector, R.drawable.i_freshday2_selector,
                    R.drawable.i_freshday3_selector, R.drawable.i_freshday4_selector, R.drawable.i_freshday5_selector,
                    R.drawable.i_freshday6_selector, R.drawable.i_freshday7_selector, R.drawable.i_freshday8_selector,
                    R.drawable.i_freshday10_selector, R.drawable.i_freshday20_selector,
                    R.drawable.i_freshday11_selector, R.drawable.i_freshday12_selector,
                    R.drawable.i_freshday13_selector, R.drawable.i_freshday14_selector,
                    R.drawable.i_freshday15_selector, R.drawable.i_freshday16_selector,
                    R.drawable.i_freshday17_selector, R.drawable.i_freshday18_selector};

            this.iconred = new int[] {R.drawable.i_freshday1red_selector, R.drawable.i_freshday2red_selector,
                    R.drawable.i_freshday3red_selector, R.drawable.i_freshday4red_selector,
                    R.drawable.i_freshday5red_selector, R.drawable.i_freshday6red_selector,
                    R.drawable.i_freshday7red_selector, R.drawable.i_freshday8red_selector,
                    R.drawable.i_freshday10red_selector, R.drawable.i_freshday20red_selector,
                    R.drawable.i_freshday11red_selector, R.drawable.i_freshday12red_selector,
                    R.drawable.i_freshday13red_selector, R.drawable.i_freshday14red_selector,
                    R.drawable.i_freshday15red_selector, R.drawable.i_freshday16red_selector,
                    R.drawable.i_freshday17red_selector, R.drawable.i_freshday18red_selector};

            // Positions 6 and 7 (有生闷气, 有吵架) take the -1.5 and -3 scores.
            this.name = new String[] {"有说爱", "有赞赏对方", "有见面", "有拥抱接吻", "有请吃", "有送礼物", "有生闷气", "有吵架", "一起与友餐",
                    "一起逛街", "一起娱乐", "一起商未来", "有亲昵做爱", "有一起旅行", "有见家长", "冷战超三天", "吵架说分手", "劈腿或暴力"};
            this.score = new float[] {0.07f, 0.08f, 0.09f, 0.14f, 0.25f, 0.37f, -1.5f, -3f, 0.21f, 0.33f, 0.39f,
                    0.45f, 0.56f, 0.67f, 0.78f, -6f, -12f, -24f};

        }

    }

    // 男士
    public static class FreshMan extends Fresh {
        /**
         * Each array has 21 entries matched by position; FreshWoman uses the same icons and
         * scores.
         */
        public FreshMan() {
            // Drawables 19 and 21 to 25 appear only in these tables, e.g. position 2 uses day21
            // and position 9 uses day22.
            this.icon = new int[] {R.drawable.i_freshday1_selector, R.drawable.i_freshday2_selector,
                    R.drawable.i_freshday21_selector, R.drawable.i_freshday4_selector, R.drawable.i_freshday5_selector,
                    R.drawable.i_freshday6_selector, R.drawable.i_freshday23_selector, R.drawable.i_freshday8_selector,
                    R.drawable.i_freshday19_selector, R.drawable.i_freshday22_selector,
                    R.drawable.i_freshday10_selector, R.drawable.i_freshday20_selector,
                    R.drawable.i_freshday11_selector, R.drawable.i_freshday12_selector,
                    R.drawable.i_freshday24_selector, R.drawable.i_freshday15_selector,
                    R.drawable.i_freshday13_selector, R.drawable.i_freshday14_selector,
                    R.drawable.i_freshday16_selector, R.drawable.i_freshday25_selector,
                    R.drawable.i_freshday18_selector};

            // Red variants in the same order as icon.
            this.iconred = new int[] {R.drawable.i_freshday1red_selector, R.drawable.i_freshday2red_selector,
                    R.drawable.i_freshday21red_selector, R.drawable.i_freshday4red_selector,
                    R.drawable.i_freshday5red_selector, R.drawable.i_freshday6red_selector,
                    R.drawable.i_freshday23red_selector, R.drawable.i_freshday8red_selector,
                    R.drawable.i_freshday19red_selector, R.drawable.i_freshday22red_selector,
                    R.drawable.i_freshday10red_selector, R.drawable.i_freshday20red_selector,
                    R.drawable.i_freshday11red_selector, R.drawable.i_freshday12red_selector,
                    R.drawable.i_freshday24red_selector, R.drawable.i_freshday15red_selector,
                    R.drawable.i_freshday13red_selector, R.drawable.i_freshday14red_selector,
                    R.drawable.i_freshday16red_selector, R.drawable.i_freshday25red_selector,
                    R.drawable.i_freshday18red_selector};

            // Position 17 (有一家旅行) carries 1.2, the only score above 1.
            this.name = new String[] {"有说爱", "有赞赏对方", "有商量家事", "有拥抱接吻", "有一起进餐", "有送礼物", "有做孩子事",
                    "有发生争执", "有吵架", "冷战超一天", "一起与友餐", "一起逛街", "一起娱乐", "一起商未来", "一起陪孩子", "一起见父母",
                    "有亲昵做爱", "有一家旅行", "冷战超三天", "有吵架离家", "外遇或暴力"};
            // Negative values run -1.5, -3, -6 at positions 7 to 9, then -8, -16, -32 at 18 to 20.
            this.score = new float[] {0.07f, 0.08f, 0.09f, 0.14f, 0.25f, 0.37f, 0.5f, -1.5f, -3f, -6f, 0.21f, 0.33f,
                    0.39f, 0.45f, 0.56f, 0.67f, 0.78f, 1.2f, -8f, -16f, -32f};

        }

    }

    // 女士
    public static class FreshWoman extends Fresh {
        /**
         * Matches FreshMan entry for entry except the label at position 20.
         */
        public FreshWoman() {
            this.icon = new int[] {R.drawable.i_freshday1_selector, R.drawable.i_freshday2_selector,
                    R.drawable.i_freshday21_selector, R.drawable.i_freshday4_selector, R.drawable.i_freshday5_selector,
                    R.drawable.i_freshday6_selector, R.drawable.i_freshday23_selector, R.drawable.i_freshday8_selector,
                    R.drawable.i_freshday19_selector, R.drawable.i_freshday22_selector,
                    R.drawable.i_freshday10_selector, R.drawable.i_freshday20_selector,
                    R.drawable.i_freshday11_selector, R.drawable.i_freshday12_selector,
                    R.drawable.i_freshday24_selector, R.drawable.i_freshday15_selector,
                    R.drawable.i_freshday13_selector, R.drawable.i_freshday14_selector,
                    R.drawable.i_freshday16_selector, R.drawable.i_freshday25_selector,
                    R.drawable.i_freshday18_selector};

            this.iconred = new int[] {R.drawable.i_freshday1red_selector, R.drawable.i_freshday2red_selector,
                    R.drawable.i_freshday21red_selector, R.drawable.i_freshday4red_selector,
                    R.drawable.i_freshday5red_selector, R.drawable.i_freshday6red_selector,
                    R.drawable.i_freshday23red_selector, R.drawable.i_freshday8red_selector,
                    R.drawable.i_freshday19red_selector, R.drawable.i_freshday22red_selector,
                    R.drawable.i_freshday10red_selector, R.drawable.i_freshday20red_selector,
                    R.drawable.i_freshday11red_selector, R.drawable.i_freshday12red_selector,
                    R.drawable.i_freshday24red_selector, R.drawable.i_freshday15red_selector,
                    R.drawable.i_freshday13red_selector, R.drawable.i_freshday14red_selector,
                    R.drawable.i_freshday16red_selector, R.drawable.i_freshday25red_selector,
                    R.drawable.i_freshday18red_selector};

            // Position 20 is the only label that differs from FreshMan's.
            this.name = new String[] {"有说爱", "有赞赏对方", "有商量家事", "有拥抱接吻", "有一起进餐", "有送礼物", "有做孩子事",
                    "有发生争执", "有吵架", "冷战超一天", "一起与友餐", "一起逛街", "一起娱乐", "一起商未来", "一起陪孩子", "一起见父母",
                    "有亲昵做爱", "有一家旅行", "冷战超三天", "有吵架离家", "出轨或暴力"};
            // Equal to FreshMan's scores, e.g. position 20 is -32.
            this.score = new float[] {0.07f, 0.08f, 0.09f, 0.14f, 0.25f, 0.37f, 0.5f, -1.5f, -3f, -6f, 0.21f, 0.33f,
                    0.39f, 0.45f, 0.56f, 0.67f, 0.78f, 1.2f, -8f, -16f, -32f};

        }

    }
}
