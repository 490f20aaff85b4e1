/*
 * Defines a fixed catalogue of sixteen relationship quizzes. Each quiz is a nested subclass of
 * Test whose constructor fills the inherited fields with display text, styling picks and a scoring
 * table. The static TESTS array builds one instance of every quiz when the outer class is first
 * initialised, so readers of TESTS get them in declaration order: Test1 at index 0 through Test16
 * at index 15. Every quiz has ten questions with three answers each, a 10x3 weight table in indexs
 * that lines up cell for cell with answers, and six result texts. The quizzes share only the
 * COLOR_DEFAULT, BG_DEFAULT and drawable constants they read.
 */
package com.renrerix.marriagescoring.ui.model.local;

import com.renrerix.marriagescoring.R;

/**
 * 心理测试
 */
public class TestBoySingle {


    /**
     * Int identifier of this catalogue, separate from the String id each nested quiz sets on
     * itself; its value 33 is one above the highest quiz id, "32". Inside the nested constructors,
     * id = "17" and similar assignments resolve to the inherited Test field, not this one, because
     * an inherited member shadows the enclosing class's field in a subclass body, and only a
     * String field can take those values.
     */
    public static int id = 33;
    /**
     * Built by the static initialiser, so all sixteen constructors run once, in array order, the
     * first time TestBoySingle is initialised. An exception in any of them, such as an index past
     * the end of COLOR_DEFAULT or BG_DEFAULT, surfaces as ExceptionInInitializerError and leaves
     * the class unusable. Array position and quiz id differ by 17: TESTS[0] carries id "17" and
     * TESTS[15] carries "32". The field is public, static and not final, so callers can replace
     * the array or its elements.
     */
    public static Test[] TESTS = {new Test1(),
            new Test2(),
            new Test3(),
            new Test4(),
            new Test5(),
            new Test6(),
            new Test7(),
            new Test8(),
            new Test9(),
            new Test10(),
            new Test11(),
            new Test12(),
            new Test13(),
            new Test14(),
            new Test15(),
            new Test16()};


    /**
     * First of sixteen quiz definitions with the same shape: a public no-argument constructor that
     * only assigns inherited fields and computes nothing. A new quiz is added by copying one,
     * giving it the next id and palette slot, and appending an instance to TESTS; a class left out
     * of TESTS is never built by this file.
     */
    public static class Test1 extends Test {

        public Test1() {

            // String ids run consecutively from "17" here to "32" in Test16, one per class, with
            // no repeats among the sixteen.
            id = "17";
            // Category label shared by Tests 1 to 4. The other five labels each cover a
            // consecutive run of classes: Tests 5-6, 7-8, 9-12, 13-14 and 15-16.
            type = "萌动季";
            title = "她是喜欢我吗？";
            // Lead-in phrase ending in 得分是. In Tests 5 to 14 the matching phrase ends with a
            // trailing space; here and in Tests 15 and 16 it does not.
            resultTitle = "她是否喜欢你的得分是";
            // TestN reads palette slot N-1: Test1 reads index 0 and Test16 reads index 15 of both
            // COLOR_DEFAULT and BG_DEFAULT. Both arrays therefore need at least sixteen entries
            // for class initialisation to succeed.
            color = COLOR_DEFAULT[0];
            bg = BG_DEFAULT[0];
            dec = "漂亮，温情，看我的眼神不太一样，喜欢找我聊天，我有点心动了";
            // Tag arrays hold one or several labels, and some sets recur across quizzes; Test9 and
            // Test11, for example, both carry 真心 and 靠谱.
            tags = new String[]{"标签", "喜欢"};
            // Exactly ten questions. Position i here matches row i of answers and row i of indexs,
            // so reordering one array without the other two pairs a question with another
            // question's options or weights.
            questions = new String[]{"她是否常在线上与你互动或聊天？",
                    "她是否会有装作偶遇的样子接近你？",
                    "你们日常里会有意无意的眼神相会吗？",
                    "你们聊天时她有撒娇或是可爱表情吗？",
                    "如果是在户外，她的目光会追随你吗？",
                    "她会有事没事主动找你说话吗？",
                    "意外状况下她会表示出特别的关心吗？",
                    "她会有意无意抱怨周末没事做吗？",
                    "见到你，她会眼睛放光或是多有笑意吗？",
                    "她会有意无意关注你的家庭或家人？"};
            // Three options per question, in display order; option j of row i pairs with weight
            // indexs[i][j].
            answers = new String[][]{{"经常会的", "偶尔是有", "都没有了"},
                    {"有过几次", "有过一次", "没有这个"},
                    {"多次发生了", "她会偷看我", "极少有"},
                    {"她会的", "是有这个", "不太明显"},
                    {"明显会的", "不太明显的", "没有这个"},
                    {"经常是这样", "也会有的", "很少有过"},
                    {"是的，特别", "是会关心", "没什么感觉"},
                    {"有说过的", "不太明显", "没留意的"},
                    {"真的是啊", "是有点呀", "没发现的"},
                    {"很关注", "有点关注", "没有这个"}};
            // One row of answer weights per question. Picking the first option everywhere gives
            // 9+7+10+11+10+8+13+11+12+9 = 100, the largest sum this table allows, and picking the
            // last option everywhere gives 1+1+2+1+2+2+2+1+2+1 = 15. In every quiz in this class
            // the row maxima total exactly 100, which matches the sixth result text speaking of a
            // full score (满分). Changing any single top weight moves that total off 100.
            indexs = new int[][]{{9, 4, 1}, {7, 5, 1}, {10, 6, 2}, {11, 5, 1}, {10, 6, 2}, {8, 4, 2}, {13, 6, 2}, {11, 4, 1}, {12, 3, 2}, {9, 4, 1}};
            // Six result texts, graded from very low through low, middle, high and very high to
            // full marks. The trailing comma before the closing brace is legal Java and does not
            // add a seventh, empty element.
            results = new String[]{"她是否喜欢你的得分极低，几乎没有什么迹象显示她喜欢你，如果你有这个感觉，那也是错觉，打消念头，不必多想。",
                    "她是否喜欢你的得分较低，她或许对你有点好感，或是关注，但远远不到她喜欢你的程度，作为同学或是朋友相处挺好。",
                    "她是否喜欢你的得分偏中，她貌似有点喜欢你，或许你正好是她留意的那个类型，并不代表对你本人的偏好，值得留意。",
                    "她是否喜欢你的得分偏高，她是喜欢你的，有点开心是不？如果你也喜欢，就可以有互动的，如果你不太喜欢，那就要保持距离哦。",
                    "她是否喜欢你的得分极高，可以肯定，她很喜欢你，但喜欢并不一定是想恋爱，你要仔细分辨，看表现，看互动，有把握再表白。",
                    "她是否喜欢你的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            // Every quiz in this class sets http to the same string "1".
            http = "1";
            // All sixteen quizzes share this one drawable. The R reference is checked at compile
            // time, so a removed resource fails the build rather than failing at run time.
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test2 extends Test {

        public Test2() {
            id = "18";
            type = "萌动季";
            title = "我是喜欢她吗？";
            resultTitle = "你是否喜欢她的得分是";
            color = COLOR_DEFAULT[1];
            bg = BG_DEFAULT[1];
            dec = "见到她，都会心跳加速，不见她，会想起她的样子，期待能够常常碰到她";
            // A single-label tag is still wrapped in a String[], keeping the field's type uniform
            // across quizzes.
            tags = new String[]{"喜欢"};
            questions = new String[]{"你是否喜欢看她或留意她的行为？",
                    "你是否见到她有心跳或是别样的感觉？",
                    "你是否很喜欢她的样貌或身材？",
                    "你是否觉得她有不一样的性格和表情？",
                    "她对你的关心或关注让你有点心动？",
                    "你们是否经常有眼神交汇的瞬间？",
                    "你是否常在线上关注她的信息或行踪？",
                    "你是否常有想和她说话或交流的冲动？",
                    "如果和她单独相处你会紧张或心跳明显？",
                    "你会有意无意幻想和她在一起的样子吗？"};
            answers = new String[][]{{"特别留意", "有点留意", "不怎么留意"},
                    {"很强烈的", "感觉不一样", "没啥感觉"},
                    {"很喜欢的", "有点喜欢", "不太喜欢"},
                    {"比较特别", "人挺好的", "没觉得"},
                    {"是有心动", "引起注意吧", "没有这个"},
                    {"很频繁", "偶尔会有", "很少有"},
                    {"很关注的", "有时关注", "不怎么关注"},
                    {"有这个感觉", "不太强烈", "没啥意愿"},
                    {"那是一定的", "会有的", "没有过"},
                    {"我真的会", "有过，极少", "没这样子"}};
            // The first column again sums to the maximum: 12+13+10+9+8+7+11+9+8+13 = 100. The last
            // column sums to 1+1+1+1+0+1+2+1+3+2 = 13. Row 5 weights its third option at 0, so
            // that answer adds nothing.
            indexs = new int[][]{{12, 7, 1}, {13, 6, 1}, {10, 5, 1}, {9, 4, 1}, {8, 4, 0}, {7, 3, 1}, {11, 5, 2}, {9, 4, 1}, {8, 6, 3}, {13, 6, 2}};
            results = new String[]{"你是否喜欢她的得分极低，你不仅没有喜欢她，你对她几乎是无感，没兴趣，没意愿，一般同学或朋友而已，你想多了。",
                    "你是否喜欢她的得分偏低，你也没怎么喜欢她，最多是有了一点留意而已，青春期躁动吧，与具体的某个人几乎无关。",
                    "你是否喜欢她的得分偏中，你是有点喜欢她，但也仅仅是停留在喜欢，没想发生什么，也没准备接受什么，测一下踏实。",
                    "你是否喜欢她的得分偏高，你是喜欢她的，不仅喜欢，你还有点期待，期待发生点什么，且走且看或是找机会互动。",
                    "你是否喜欢她的得分极高，显然，你非常喜欢她，已经有点把她当做意中人了，剩下的就看是否表白了，当然还要看对方的感觉。",
                    "你是否喜欢她的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test3 extends Test {

        public Test3() {
            id = "19";
            type = "萌动季";
            title = "我要表白吗?";
            resultTitle = "你是否要表白的得分是";
            color = COLOR_DEFAULT[2];
            bg = BG_DEFAULT[2];
            dec = "我是喜欢她，一天不见都会想，好牵挂，好难受，不知道该怎么办了";
            tags = new String[]{"表白"};
            questions = new String[]{"你非常喜欢她的相貌气质或身材？",
                    "你非常喜欢她的性格和言谈表情？",
                    "她的家庭背景对你有很大吸引力？",
                    "她人很聪明且有职业（学习）中的魅力？",
                    "她是否有言语或是信息上的明确暗示？",
                    "她是否已经有婚姻或有男友？",
                    "你感觉她是否欣赏你的相貌或身材？",
                    "她是否有什么主动的接触或约会？",
                    "她在工作上或生活上对你比较关心吗？",
                    "你们相处在一起很默契很开心？"};
            // Question 6 asks whether she already has a partner, so its options run from 一定没有 to
            // 是有了. This keeps the favourable answer first, as in the other rows.
            answers = new String[][]{{"是的，迷恋", "有吸引我", "还可以吧"},
                    {"非常喜欢", "有点欣赏", "一般般"},
                    {"挺吸引的", "都差不多", "那个没有"},
                    {"是有的", "正常吧", "没觉得"},
                    {"很明显的", "有那个意思", "没有啦"},
                    {"一定没有", "不太肯定", "是有了"},
                    {"是的，欣赏", "有这个意思", "不太肯定"},
                    {"有几次", "经常见面", "这倒没有"},
                    {"会有的", "不太明显", "不会的"},
                    {"有默契感", "有点感觉", "还会拘谨"}};
            // Maximum path: 9+12+11+9+7+13+11+9+8+11 = 100. Questions 5 and 6 weight their third
            // option at 0, so the last column totals only 2+1+3+2+0+0+2+1+3+3 = 17.
            indexs = new int[][]{{9, 6, 2}, {12, 4, 1}, {11, 8, 3}, {9, 4, 2}, {7, 5, 0}, {13, 3, 0}, {11, 5, 2}, {9, 5, 1}, {8, 4, 3}, {11, 5, 3}};
            results = new String[]{"你要表白的得分极低，既没有成功的可能性，也没有表白的必要性，几乎是一个过客，你想多了。",
                    "你要表白的得分偏低，表白失败的可能性有点大，如果想成功的话，可以再等等，有意无意的多些交往，培养感觉。",
                    "你要表白的得分偏中，如果慎重的话，最好先不要表白，多试探一下她的态度，或是主动多约会，看她如何反应。",
                    "你要表白的得分偏高，你的表白有可能成功，可以寻找时机，挑起情爱话题，看她态度，有眉目传情再捅破窗户纸。",
                    "你要表白的得分极高，你的表白有可能成功，但也要做好失败的准备，毕竟感情是两个人的事，万一是自我感觉良好呢。",
                    "你要表白的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test4 extends Test {

        public Test4() {
            id = "20";
            type = "萌动季";
            title = "要接受她的表白吗？";
            resultTitle = "是否接受她表白的得分是";
            color = COLOR_DEFAULT[3];
            bg = BG_DEFAULT[3];
            dec = "她有给我暗示，我的思绪有点乱，我不知道自己的感觉，该怎样面对哦";
            tags = new String[]{"表白"};
            questions = new String[]{"长久以来,你对她有关注有了解吗？",
                    "你们是网聊没有见过面吗？",
                    "你对她的相貌身材有喜欢的感觉吗？",
                    "无论线上线下你们的交流开心默契吗？",
                    "你对她的穿衣打扮或品位真的欣赏吗？",
                    "她的暗示或交流方式是你喜欢的吗？",
                    "你觉得你们有发展感情的可能性吗？",
                    "她的家境或成长背景是你能接受的吗？",
                    "如果在一起,你是真的心动还是被感动？",
                    "你确认她是无婚姻无现任无暧昧？"};
            // Row 2 answers a question about never having met, so its first option is the negation
            // 不是，常见. This keeps the highest-weighted answer first; row 10 does the same with 千真万确.
            answers = new String[][]{{"是的，了解", "有点了解", "不了解"},
                    {"不是，常见", "是，见过", "是，没见过"},
                    {"很有感觉", "有点感觉", "没什么感觉"},
                    {"是的，很好", "感觉还行", "一般般"},
                    {"当然欣赏", "还能接受", "不太欣赏"},
                    {"挺喜欢的", "还是可以", "没什么特别"},
                    {"当然是有的", "异地有点远", "差距有点大"},
                    {"挺好的", "有点普通", "条件差些"},
                    {"真的心动", "都有些", "感动多点"},
                    {"千真万确", "还不确定", "她不是的"}};
            // Row maxima: 11+8+12+9+10+8+12+8+10+12 = 100. Rows 1, 2 and 10 weight their last
            // option at 0, so the last column totals 0+0+1+1+2+2+1+2+3+0 = 12.
            indexs = new int[][]{{11, 4, 0}, {8, 5, 0}, {12, 6, 1}, {9, 5, 1}, {10, 4, 2}, {8, 5, 2}, {12, 5, 1}, {8, 3, 2}, {10, 4, 3}, {12, 5, 0}};
            results = new String[]{"是否接受她表白的得分极低，做朋友都勉强，别说做恋人了，缺乏起码的了解和好感，完全不靠谱，果断拒绝并远离。",
                    "是否接受她表白的得分偏低，做个普通朋友还是不错的，做恋人，有点难，没有好感度和相容度，接受也不乐观，还不如不接受。",
                    "是否接受她表白的得分偏中，是个艰难的选择，一旦拒绝，可能会失去一个朋友，要是答应，自己感觉有点勉强，那还是婉拒吧。",
                    "是否接受她表白的得分偏高，看来你是有点动心了，那就遵从自己的内心吧，可以答应，相处试试，感觉不好马上撤。",
                    "是否接受她表白的得分极高，既然感觉到这个程度了，已经是欲罢不能哦，那就大大方方快快乐乐甜甜蜜蜜接受了。",
                    "是否接受她表白的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test5 extends Test {

        public Test5() {
            id = "21";
            // Fields are assigned in a different order from Tests 1 to 4. Each line is an
            // independent field assignment, so the order does not change the resulting object.
            type = "国民测";
            bg = BG_DEFAULT[4];
            resultTitle = "你的艳遇指数得分是 ";
            color = COLOR_DEFAULT[4];
            title = "我的艳遇指数";
            dec = "最近有点躁动，期待异性，期待邂逅，想恋爱，不知老天给我安排好了没有";
            tags = new String[]{"艳遇"};
            questions = new String[]{"你最近喜欢上婚恋及社交网站吗？",
                    "你参与线下同城群组的多人活动吗?",
                    "你忽然对女星或美女头像多了关注？",
                    "你对女性声音和身影忽然有点敏感？",
                    "你对朋友邀约的多人聚会积极参与吗？",
                    "你对走过身边的美女有回头瞭望吗？",
                    "你觉得自己想恋爱或是需要陪伴吗？",
                    "你会时常暗自期待与美女邂逅的机会吗？",
                    "你会主动和有眼缘的异性搭讪吗？",
                    "你希望改变现状多点新奇和刺激吗？"};
            answers = new String[][]{{"经常上", "有时会", "几乎不"},
                    {"喜欢参与", "兴趣一般", "极少的"},
                    {"是啊，会的", "是有点", "不太关注"},
                    {"是会有的", "一点点", "没感觉"},
                    {"积极参与的", "有时间就去", "很少参与"},
                    {"总是会的", "偶尔有过", "不至于吧"},
                    {"真心想的", "是需要的", "随缘吧"},
                    {"很想很想", "有期待的", "多少有点"},
                    {"我是会的", "偶尔会的", "不太敢"},
                    {"很需要", "希望是有", "不会拒绝"}};
            // Row 9 gives its second and third options the same weight of 3, so those two answers
            // cannot be told apart by weight. First-option total: 12+8+13+9+8+8+11+12+9+10 = 100.
            indexs = new int[][]{{12, 7, 1}, {8, 4, 2}, {13, 6, 1}, {9, 5, 1}, {8, 5, 2}, {8, 4, 3}, {11, 5, 1}, {12, 7, 2}, {9, 3, 3}, {10, 6, 2}};
            results = new String[]{"你的艳遇指数极低，没有动力，也没有期待，心静如水，那就不会发生什么，安静做自己挺好。",
                    "你的艳遇指数偏低，多少有点期待，不是很强，心态比较平和，如有期待就要学会改变自己，哪怕一点点。",
                    "你的艳遇指数偏中，有动力，也有期待，潜质和能力较强，希望能留意身边的机会，再多一点勇敢就更好了",
                    "你的艳遇指数偏高，是一个极佳的状态，多出去参加活动，留意每一个异性的眼神，艳遇随时出现，做好准备吧",
                    "你的艳遇指数极高，貌似桃花运要砸头的感觉，你不缺少缘分，但要注意挑选和把握，并不是所有的艳遇都值得留情。",
                    "你的艳遇指数得分是满分，可以肯定地说，我几经怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test6 extends Test {

        public Test6() {
            id = "22";
            type = "国民测";
            title = "我的魅力指数";
            bg = BG_DEFAULT[5];
            resultTitle = "你的魅力指数得分是 ";
            color = COLOR_DEFAULT[5];
            dec = "自我感觉简直爆棚，颜值、身高、家境都不错，测不测都一样，那还是测测吧";
            tags = new String[]{"魅力"};
            questions = new String[]{"你给自己的相貌身材能打几分？",
                    "你的社交习惯属于哪一类？",
                    "你对自己言谈能力的感觉怎样？",
                    "你的工作和财力属于什么层级？",
                    "你觉得怎样描述你的性格呢？",
                    "你算是那种很懂女人心的男人吗？",
                    "你喜欢和朋友聚会面对面聊天吗？",
                    "你与异性交往的基本态度是？",
                    "你觉得自己是敏锐有趣的人吗？",
                    "你怎么评价自己的素质和能力？"};
            answers = new String[][]{{"八分以上", "六-八分", "五-六分"},
                    {"主动出击", "也看感觉", "不太主动"},
                    {"自信从容", "还算好的", "比较差"},
                    {"很有吸引力", "正常偏上", "很一般的"},
                    {"热情活力型", "比较适中", "理智含蓄型"},
                    {"当然是的", "大致都懂", "基本不懂"},
                    {"很喜欢", "线上较多", "朋友不多"},
                    {"喜欢，就追", "远离不喜欢", "不轻易动心"},
                    {"是啊，挺好", "一般般了", "不是的"},
                    {"两项全优", "素质较高哦", "比较平常吧"}};
            // The first two questions, on looks and social habits, carry the heaviest top weights,
            // 15 and 14. Questions 4 and 5 top out at 7 and 6. First-option total:
            // 15+14+13+7+6+10+10+7+8+10 = 100, and the last column sums to 19.
            indexs = new int[][]{{15, 8, 2}, {14, 7, 1}, {13, 6, 2}, {7, 5, 3}, {6, 5, 1}, {10, 6, 2}, {10, 7, 1}, {7, 4, 3}, {8, 4, 2}, {10, 6, 2}};
            results = new String[]{"你的魅力指数得分极低，是有先天不足，只有后天努力了，让自己变得宽容和理解，是提升自信和魅力的途径。",
                    "你的魅力指数得分偏低，没有特别突出的条件，但有改善的空间，开朗的性格和多样的兴趣会使你倍添魅力，学会大胆出击很关键。",
                    "你的魅力指数得分偏中，离魅力达人还有一步之遥，注意上面提醒的地方，想办法改善，以强项盖弱项，会藏拙，也会主动，就会更有魅力。",
                    "你的魅力指数得分偏高，先天条件不错，后天也有修炼，让你有足够的自信，去面对异性的诱惑，请继续保持主动和善意。",
                    "你的魅力指数得分极高，那就是传说中的魅力达人，淡定，别激动，保持状态，还要多一点智慧，理智拒绝不该尝试的诱惑。",
                    "你的魅力指数得分是满分，可以肯定地说，我几经怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test7 extends Test {

        public Test7() {
            id = "23";
            type = "撕逼系";
            title = "我要分手吗?";
            bg = BG_DEFAULT[6];
            resultTitle = "你的分手得分是 ";
            color = COLOR_DEFAULT[6];
            dec = "她总是忽略我的感受，对我爱理不理的，她的冷漠我受不了，是否该有一个选择";
            tags = new String[]{"分手"};
            questions = new String[]{"她是否有家庭或有暧昧或有劈腿？",
                    "她是否对你有暴力或侮辱行为？",
                    "她在金钱上是否有挥霍或不良恶习？",
                    "她对你有恶意的隐瞒和欺骗吗？",
                    "她的相貌和身材让你心动并迷恋吗？",
                    "她是否在恋爱中有多次闹过分手吗？",
                    "她对你们的情感有信心有坚持吗？",
                    "你觉得你们相处一起自然舒服吗？",
                    "她的个性和才情能满足你的期待吗？",
                    "你喜欢和她身体接触的感觉吗？"};
            // Each row puts the reassuring option first, for example 绝对都没有, and the worrying one
            // last. The weights below rise from left to right to match.
            answers = new String[][]{{"绝对都没有", "有点可疑", "是的，确定"},
                    {"这些都没有", "发生过", "多次这样了"},
                    {"这是没有", "有一点", "比较严重"},
                    {"从来没有", "发现过一次", "有多次了"},
                    {"是的，迷恋", "喜欢有遗憾", "不太喜欢的"},
                    {"她没有的", "有过一次", "很多次了"},
                    {"是有坚持", "有时会恍惚", "摇摆不定"},
                    {"挺好的", "也会闹别扭", "经常吵架"},
                    {"很欣赏的", "比较认可", "差距较大"},
                    {"很享受的", "还算喜欢", "感觉一般吧"}};
            // Weights increase across each row, so the third option is the heaviest. Third-column
            // total: 16+18+12+10+8+7+9+6+8+6 = 100. First-column total: 0+0+2+1+1+1+2+1+1+2 = 11.
            // Here a high total lines up with the later result texts, which lean toward breaking
            // up.
            indexs = new int[][]{{0, 8, 16}, {0, 12, 18}, {2, 7, 12}, {1, 5, 10}, {1, 3, 8}, {1, 4, 7}, {2, 4, 9}, {1, 3, 6}, {1, 4, 8}, {2, 3, 6}};
            results = new String[]{"你的分手测试得分极低，没有原则错误，也没有重大分歧，你们的关系稳定且可靠，完全不用考虑分手。",
                    "你的分手得分较低，有些不愉快，但没到分手的程度，想办法解决你们的摩擦，而不是逃避，乐观看待。",
                    "你的分手得分偏中，是有些深层矛盾，先解决，再观察，实在不行可以考虑分手，分手就不要回头。",
                    "你的分手得分偏高，对方的人品和感情有问题，彼此之间的矛盾也累积太多，建议分手不后悔。",
                    "你的分手得分极高，你们的关系是个错误，不要有任何期待，建议果断分手，屏蔽删除不联系。",
                    "你的分手得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test8 extends Test {

        public Test8() {
            id = "24";
            type = "撕逼系";
            title = "我要挽回吗？";
            resultTitle = "你的挽回得分是 ";
            color = COLOR_DEFAULT[7];
            bg = BG_DEFAULT[7];
            dec = "她说了分手，很久没联系我了，我要主动道歉求原谅，给自己一个机会吗";
            tags = new String[]{"挽回"};
            questions = new String[]{"你们分手的时间有多久了？",
                    "你们分手决定是谁先主动提出的？",
                    "你们分手的原因是偶然还是积怨？",
                    "你确认她现在没男友没暧昧没目标吗？",
                    "你觉得她接受你的可能性有多大？",
                    "分手后你们还有联络或见面吗？",
                    "你们分手是外在压力还是内心讨厌？",
                    "导致你们分手的那些动因有改变吗？",
                    "你是现在很后悔还是怕以后后悔？",
                    "你准备采取哪种方式挽回呢？"};
            // Rows cover timing, who ended it and intent. In each row the first option is the one
            // most favourable to reconciling, and it carries the top weight.
            answers = new String[][]{{"几天而已", "几个月了", "一年以上"},
                    {"是我先说", "彼此同时", "是她先说"},
                    {"偶然冲动", "都有的", "积怨太深"},
                    {"确定没有", "不太清楚", "已有那些"},
                    {"较大可能", "也有可能", "没把握的"},
                    {"还有的", "断断续续", "基本没有"},
                    {"外在压力", "内心讨厌", "两者都有"},
                    {"改变较大", "有些改变", "基本没变"},
                    {"现在后悔了", "两者都有", "担心以后"},
                    {"主动联系", "让别人传话", "内心期待"}};
            // Question 4 has the heaviest top weight, 14, against a bottom weight of 1. Top-option
            // total: 10+9+9+14+12+7+9+12+10+8 = 100. Bottom-option total: 1+2+2+1+3+2+1+2+4+1 =
            // 19.
            indexs = new int[][]{{10, 5, 1}, {9, 4, 2}, {9, 4, 2}, {14, 5, 1}, {12, 7, 3}, {7, 5, 2}, {9, 5, 1}, {12, 6, 2}, {10, 6, 4}, {8, 4, 1}};
            results = new String[]{"你的挽回得分极低，既没有挽回的可能，也没有挽回的必要，纯属自我折腾，误人误己，建议死了此心吧。",
                    "你的挽回得分偏低，挽回的可能真的不大，再一次重复过去的错误，是浪费自己宝贵的时间和精力，建议不要试图挽回，免伤自尊。",
                    "你的挽回得分偏中，不是一点挽回的可能都没有，毕竟情势已经变化，要做好失败的心理准备，最多是谨慎尝试了心愿。",
                    "你的挽回得分偏高，挽回的可能是有的，如挽回，态度要诚恳，语言要温和，用情理感动人，边尝试，边看反应，循序渐进。",
                    "你的挽回得分很高，挽回的可能性比较大，需要寻找一个时机，坦诚约会表心迹，姿态要低，言语要诚恳，争取一次成功。",
                    "你的挽回得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test9 extends Test {

        public Test9() {
            id = "25";
            type = "神探季";
            resultTitle = "她的真心得分是 ";
            title = "女友真心吗？";
            color = COLOR_DEFAULT[8];
            bg = BG_DEFAULT[8];
            dec = "感情还好，关心也有，还是有点看不准她，怎么把握，能给一个答案吗";
            // Carries the same two tags as Test11.
            tags = new String[]{"真心", "靠谱"};
            questions = new String[]{"你确认她是单身无暧昧无劈腿吗？",
                    "你们两个人是否明确恋爱关系？",
                    "她是否常在线上表达想你的心情？",
                    "她是否有时间就和你陪伴一起？",
                    "你确认对方和你交往是奔着结婚去的?",
                    "她是否有忍让或包容你的急躁和冲动？",
                    "她是否有心思有行动来关注和体贴你？",
                    "她是否愿意或有提到过见家长？",
                    "她是否带你见同学同事或朋友？",
                    "你接触她的身体一般会是什么反应？"};
            answers = new String[][]{{"绝对是", "有点可疑", "知道不是"},
                    {"都表白过", "心照不宣", "还不太确定"},
                    {"经常是的", "偶尔会有", "不太在意的"},
                    {"是，她会的", "偶尔吧", "她喜欢独处"},
                    {"非常确定", "应该是的", "还有变数"},
                    {"是有的", "有，不多", "几乎没有"},
                    {"当然是有的", "也会有了", "极少的"},
                    {"很愿意", "有提到", "多是回避"},
                    {"经常带我", "也有，很少", "没带过"},
                    {"积极回应的", "半推半就的", "多是拒绝的"}};
            // Top total: 14+12+8+10+12+9+10+10+8+7 = 100. Row 1 weights 知道不是 at 0, while row 7
            // keeps a floor of 4 for its least favourable answer.
            indexs = new int[][]{{14, 5, 0}, {12, 7, 2}, {8, 5, 2}, {10, 4, 3}, {12, 5, 2}, {9, 6, 1}, {10, 7, 4}, {10, 3, 1}, {8, 4, 2}, {7, 5, 1}};
            results = new String[]{"她的真心得分极低，几乎可以断定没诚意，没真心，不是逗你玩，就是找个备胎，如果不死心，猛追一段，没进展，就要放弃了。",
                    "她的真心得分偏低，诚意不够，如果交往三个月以内，可以理解，如果交往半年以上，就难以接受，建议谨慎多选择。",
                    "她的真心得分偏中，有诚意，也在犹豫，需要进一步改善关系，可努力试试，但不要超过三个月，要给自己一个判断。",
                    "她的真心得分偏高，喜欢你，也是在和你认真交往，有期待未来，对你而言，做到友好相处，再增加一点趣味，情感会更稳定。",
                    "她的真心得分极高，她的人品和能力十分可靠，是个理想的选择，多加珍惜，在适当时机，可以谈婚论嫁了。",
                    "她的真心得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test10 extends Test {

        public Test10() {
            id = "26";
            type = "神探季";
            resultTitle = "她的暧昧得分是 ";
            color = COLOR_DEFAULT[9];
            title = "她有暧昧吗？";
            bg = BG_DEFAULT[9];
            dec = "她有各种联络，各种借口，甚至有了谎话，神神秘秘，我该怎么判断";
            // Three tags, the same set as Test12.
            tags = new String[]{"暧昧", "备胎", "小三"};
            questions = new String[]{"她是否喜欢常在线上与异性聊骚？",
                    "她是否与前任或前夫经常联系？",
                    "她是否常与异性朋友联络或应酬？",
                    "她是否常有电话不接或出去接？",
                    "她的微信或qq是否对你开放？",
                    "她是否另有手机或微信qq小号？",
                    "她接你的电话是否有应付的状况？",
                    "她对你是否有忽冷忽热的表现？",
                    "她是否对你家人或朋友兴趣不大?",
                    "她是否常有借口晚归或出差？"};
            // Here the first option is the suspicious one, such as 是的，经常, and the last is the
            // reassuring one. Row 5 follows the same order, with 有设密码 first and 对我公开 last.
            answers = new String[][]{{"是的，经常", "也会有的", "不怎么喜欢"},
                    {"经常联系", "很少联系", "没发现"},
                    {"比较多的", "很少有", "几乎没有"},
                    {"有多次了", "偶尔会有", "基本没有"},
                    {"有设密码", "不希望我看", "对我公开"},
                    {"感觉是有", "可能没有吧", "这个不会"},
                    {"常会这样", "有时会这样", "没感觉的"},
                    {"时常出现", "情绪有波动", "比较正常"},
                    {"没啥兴趣", "兴趣一般", "还挺好的"},
                    {"比较频繁", "有，不多", "都会说明白"}};
            // Weights fall left to right, so the suspicious answers drive the total up. Top total:
            // 10+14+9+12+9+8+10+11+7+10 = 100. Rows 2, 5 and 8 weight the reassuring option at 0,
            // giving a bottom total of 1+0+1+1+0+1+1+0+2+1 = 8.
            indexs = new int[][]{{10, 5, 1}, {14, 4, 0}, {9, 3, 1}, {12, 6, 1}, {9, 5, 0}, {8, 4, 1}, {10, 5, 1}, {11, 3, 0}, {7, 4, 2}, {10, 6, 1}};
            results = new String[]{"她的暧昧得分极低，她有暧昧的可能性几乎不存在，个别细节应该忽略不计，免除怀疑，真诚相处，期待长久的未来。",
                    "她的暧昧得分偏低，或是她个别时间会有恍惚，或是用心殷勤还有欠缺，但不足于判定有暧昧，建议密切交往多善意。",
                    "她的暧昧得分偏中，或是有暧昧的心思，或是对你有所保留，具有暧昧的潜质，建议不抱偏见，发现具体行为再做抉择。",
                    "她的暧昧得分偏高，可以断定已经有一些暧昧的行为，是拉是推，要综合判断，如果感情不深，交往不长，建议谨慎分手。",
                    "她的暧昧得分极高，暧昧出轨也不是一天两天了，面对并接受现实是你最好的态度，不要期待改变，果断分手不遗憾。",
                    "她的暧昧得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test11 extends Test {

        public Test11() {
            id = "27";
            color = COLOR_DEFAULT[10];
            resultTitle = "她的靠谱得分是 ";
            type = "神探季";
            bg = BG_DEFAULT[10];
            title = "女友靠谱吗？";
            dec = "恋爱多年，她说她爱我，可从不谈见家长和结婚，我有点疑惑了";
            tags = new String[]{"真心", "靠谱"};
            questions = new String[]{"她是否真的欣赏你的人品和性格？",
                    "她为你做事的耐心和兴趣是怎样？",
                    "她是否有时间就喜欢和你腻在一起？",
                    "她对你生日是否会记得或有心意表示？",
                    "她是否对你有所隐瞒或行踪诡秘？",
                    "她对前任或异性的社交态度恰当吗？",
                    "她在日常消费上是否盲目喜攀比？？",
                    "她是否关心你日常的饮食起居？",
                    "她是否接受和你有身体亲密接触？",
                    "她对你的工作是否理解支持？"};
            answers = new String[][]{{"真心喜欢", "有时喜欢", "比较平淡"},
                    {"有耐心兴趣", "耐心不足", "兴趣不大"},
                    {"挺喜欢的", "有时忙别的", "很少这样哦"},
                    {"记得有心意", "有所表示", "常忘记"},
                    {"没有，坦诚", "有点摸不透", "发现了一些"},
                    {"比较恰当", "还有联系", "有暧昧迹象"},
                    {"她没有的", "是有一点", "比较明显"},
                    {"很在意这些", "有时也关心", "不怎么在意"},
                    {"挺喜欢的", "半推半就", "有点抗拒"},
                    {"理解也支持", "不太清楚", "有点不理解"}};
            // Top total: 12+12+10+9+13+12+10+7+8+7 = 100. Bottom total: 4+3+2+1+2+0+3+1+2+1 = 19.
            // Row 6 is the only one that weights its last answer at 0.
            indexs = new int[][]{{12, 7, 4}, {12, 6, 3}, {10, 4, 2}, {9, 5, 1}, {13, 6, 2}, {12, 7, 0}, {10, 6, 3}, {7, 4, 1}, {8, 6, 2}, {7, 3, 1}};
            results = new String[]{"她的靠谱得分极低，严重不靠谱，几乎没有什么真感情，比较自私自我，做恋爱对象，有点奢望了，建议果断远离分手。",
                    "她的靠谱得分偏低，没有真心的爱你，也没有想付出什么，也许只是玩玩，这份感情是无法期待未来的，建议谨慎多选择。",
                    "她的靠谱得分偏中，有付出，也有真心，但人品或能力有瑕疵，可以暂时继续，以考验为主，三个月后再给自己一个判断。",
                    "她的靠谱得分偏高，与你真心交往，也想期待未来，是个值得你珍惜的恋爱对象，有时也需要你为对方多付出一些，感情会更甜蜜。",
                    "她的靠谱得分极高，严重靠谱，十分般配，值得你倍加珍惜，如果恋爱有半年以上，可以找时间谈婚论嫁了。",
                    "她的靠谱得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test12 extends Test {

        public Test12() {
            id = "28";
            type = "神探季";
            color = COLOR_DEFAULT[11];
            resultTitle = "你的备胎得分是 ";
            title = "我是备胎吗？";
            bg = BG_DEFAULT[11];
            dec = "她有各种前男友，闺蜜，蓝颜，干哥哥。。。还有什么鬼，都出来吧";
            tags = new String[]{"暧昧", "备胎", "小三"};
            questions = new String[]{"你们是网恋或异地恋吗？",
                    "你们多久约会见面一次？",
                    "你见过他的同学同事或朋友吗？",
                    "你常去她工作地或居住房间吗？",
                    "你清楚她工作节奏和日常行踪吗？",
                    "她会经常变更你们约定的计划吗？",
                    "她的手机或社交信息对你保密吗？",
                    "她是否有异常接发电话微信qq？",
                    "她有异常的网购、手机关机或外出借口吗？",
                    "她有认真和你谈过未来的打算吗？"};
            // The first option in each row is the most worrying, such as 是，没见过. The weights fall
            // left to right, so heavier totals line up with the later result texts, which describe
            // a weaker bond.
            answers = new String[][]{{"是，没见过", "是，见面少", "不，常见的"},
                    {"一月或更久", "一周一次", "一周几次"},
                    {"没见过", "见过几次", "经常聚会"},
                    {"没带我去", "偶尔去", "没有异常"},
                    {"基本不知道", "多少知道点", "比较清楚"},
                    {"她会的", "很少有", "几乎没有"},
                    {"有保密", "不希望我看", "没有保密"},
                    {"有异常", "不太好说", "正常了"},
                    {"会有的", "偶尔神秘", "没发现"},
                    {"从没谈过", "有时会提下", "常谈的"}};
            // Top total: 14+11+9+12+8+12+11+8+9+6 = 100. Row 4 weights its middle option at only
            // 3, against 12 for the first.
            indexs = new int[][]{{14, 6, 2}, {11, 5, 1}, {9, 4, 2}, {12, 3, 1}, {8, 4, 1}, {12, 4, 2}, {11, 5, 2}, {8, 4, 1}, {9, 6, 2}, {6, 5, 1}};
            results = new String[]{"你的备胎得分极低，你们的情感关系稳定并密切，备胎的可能性是没有，个别差池可以忽略不计，安心专心放心求未来。",
                    "你的备胎得分偏低，你们的情感关系稳定，但有瑕疵，需要共同的努力来改善关系，只有多相处，多为对方着想，才能不断升华感情。",
                    "你的备胎得分偏中，你们的情感关系有模糊地带，是否重要，要看自己的感受，日常多留心，必要时可以面对面沟通观察。",
                    "你的备胎得分偏高，你们的情感关系比较脆弱，备胎的可能比较大，如果时间不长，感情不深，可以做出选择，包括分手。",
                    "你的备胎得分极高，你们的情感关系十分淡薄，应该算不上恋爱关系，或成一般朋友，或成陌路过客，都是正常的，不能靠想象过日子。",
                    "你是备胎得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test13 extends Test {

        public Test13() {
            id = "29";
            type = "野战排";
            title = "我们可以开始啪啪吗？";
            resultTitle = "可以啪啪的得分是 ";
            bg = BG_DEFAULT[12];
            color = COLOR_DEFAULT[12];
            dec = "女友总是回避情色话题，有点拒绝我的意思，我们该有那个吗";
            tags = new String[]{"性关系"};
            questions = new String[]{"你们从表白开始恋爱多久了？",
                    "你们恋爱以来感情是升温还是降温？",
                    "你对她的认知有捉摸不定的感觉吗？",
                    "你凭什么确认对方是爱你的？",
                    "你的性观念是开放还是保守？",
                    "你觉得到结婚再发生关系是不是更好？",
                    "你觉得对方的身体有很大的诱惑力吗？",
                    "到目前为止你主动接吻拥抱抚摸顺利吗？",
                    "你提出啪啪要求对方会拒绝或不舒服吗？",
                    "你知道应该采取避孕措施以防万一吗?"};
            answers = new String[][]{{"半年以上", "半年以内", "三个月以内"},
                    {"一直升温", "比较平和", "有点降了"},
                    {"很了解", "不完全了解", "是捉摸不定"},
                    {"愿意付出", "对我很好", "不太确定"},
                    {"是开放的", "两者都有", "保守的"},
                    {"有爱就好", "看感觉了", "是更好"},
                    {"是啊，诱惑", "有需求", "不太明显"},
                    {"进展很好", "偶尔有拒绝", "不太顺利"},
                    {"应该不会", "不太确定", "有可能的"},
                    {"知道，一定", "会有措施", "不太清楚"}};
            // Top total: 15+12+10+10+6+8+12+9+8+10 = 100. Row 1 can contribute up to 15, while row
            // 5 caps at 6. Rows 5 and 10 can each add 0.
            indexs = new int[][]{{15, 8, 1}, {12, 6, 2}, {10, 3, 1}, {10, 6, 1}, {6, 3, 0}, {8, 5, 2}, {12, 7, 2}, {9, 5, 2}, {8, 4, 1}, {10, 5, 0}};
            results = new String[]{"你们是否可以啪啪的得分极低，显然目前不适宜发生关系，感情不稳定，身体也没准备好，就不要勉强自己去做这样的事。",
                    "你们是否可以啪啪的得分较低，对她的反应，对这份感情，对自己的需求，你还缺乏了解，目前不易匆忙发生关系。",
                    "你们是否可以啪啪的得分偏中 ，彼此有需求，也有感情，不是不可以发生关系，循序渐进多尝试，不要有急不可耐的样子。",
                    "你们是否可以啪啪的得分偏高，感情稳定，也有需求，如果你做好了心理和身体准备，那就引导对方，找机会寻求突破。",
                    "你们是否可以啪啪的得分极高，看来你们很有默契，也到了更进一步的时候，干柴烈火，那就燃烧吧，火鸟。",
                    "你们啪啪得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test14 extends Test {

        public Test14() {
            id = "30";
            type = "野战排";
            title = "我们的爱爱正常吗？";
            resultTitle = "你们爱爱的得分是 ";
            color = COLOR_DEFAULT[13];
            bg = BG_DEFAULT[13];
            dec = "我们同居了，有时会做，有时她会拒绝，我不知道该怎样描述";
            tags = new String[]{"性关系"};
            questions = new String[]{"你们从表白开始恋爱多久了？",
                    "你们恋爱以来感情是升温还是降温？",
                    "你对她的认知有捉摸不定的感觉吗？",
                    "你凭什么确认对方是爱你的？",
                    "你的性观念是开放还是保守？",
                    "你觉得到结婚再发生关系是不是更好？",
                    "你觉得对方的身体有很大的诱惑力吗？",
                    "到目前为止你主动接吻拥抱抚摸顺利吗？",
                    "你提出啪啪要求对方会拒绝或不舒服吗？",
                    "你知道应该采取避孕措施以防万一吗?"};
            // Row 4 lists 五-八分钟 before 十分钟以上. The weights follow option position, so 14 goes to
            // the first and 10 to the second.
            answers = new String[][]{{"一周几次", "一月几次", "偶尔会有"},
                    {"积极迎合", "有时拒绝", "大多不同意"},
                    {"都有的", "会有，不多", "很少了"},
                    {"五-八分钟", "十分钟以上", "三分钟以下"},
                    {"有时会换", "多种尝试", "就那一种"},
                    {"很照顾哦", "有时会问", "忘记这个"},
                    {"没有，贴心", "不怎么明显", "是有的"},
                    {"是的，一致", "大多一致", "不一致"},
                    {"是会的", "彼此都会", "很少那样"},
                    {"都有，开心", "偶尔也有", "基本没有"}};
            // Top total: 10+10+12+14+8+7+12+9+10+8 = 100. In rows 1 and 2 the first two weights
            // sit close together, 10 and 8, so those answers separate less than in most rows.
            indexs = new int[][]{{10, 8, 2}, {10, 8, 3}, {12, 4, 3}, {14, 10, 2}, {8, 6, 3}, {7, 5, 2}, {12, 7, 1}, {9, 5, 2}, {10, 7, 3}, {8, 4, 1}};
            results = new String[]{"你们爱爱的得分极低，显然属于不舒服身体差状态，绝对不正常，要考虑是否还维持这样的关系，很难说你们有真正的情感。",
                    "你们爱爱的得分偏低，基本属于不太和谐之类，对于以后的日子，这是个障碍，很难说是谁的原因，要看你怎么判断以后的生活。",
                    "你们的爱爱的得分偏中，有激情，也有瑕疵，不够默契，沟通较少，激发对方的性趣这方面，你有点忽视，这是必须的功课。",
                    "你们爱爱的得分偏高，有激情，也有默契，彼此需要，水乳交融，很好的状态，很棒的体验，继续，保持，加油。",
                    "你们的爱爱得分极高，你们是做爱高手哦，城里人真会玩，唯一的提醒是艺无止境，别太频繁，爱惜身体，有效避孕。",
                    "你们爱爱得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test15 extends Test {

        public Test15() {
            id = "31";
            type = "静静了";
            title = "要见家长吗？";
            resultTitle = "你们要见家长的得分是";
            color = COLOR_DEFAULT[14];
            bg = BG_DEFAULT[14];
            dec = "她说要我去她家吃饭，见家长，有点紧张，早不早，该不该答应";
            tags = new String[]{"家长"};
            questions = new String[]{"你们正式恋爱的时间有多久？",
                    "你确认她是单身无暧昧吗？",
                    "你觉得彼此是想要的那个人吗？",
                    "你觉得你们感情稳定且有趣吗？",
                    "你们经常谈起见家长的事情吗？",
                    "你们彼此欣赏且难舍难分吗？",
                    "你们对未来有一样的期待吗？",
                    "你觉得能自信的见彼此家长吗？",
                    "你觉得家长会接受你们吗？",
                    "你觉得能面对家长的挑剔和不满吗？"};
            // Row 6 offers three options that all describe a close bond, yet they are weighted 11,
            // 7 and 3 by position.
            answers = new String[][]{{"一年以上", "半年左右", "三月以内"},
                    {"非常确认", "应该是的", "不太确定"},
                    {"我挺满意", "彼此算合适", "也没更好的"},
                    {"稳定有趣", "还算稳定", "勉强吧"},
                    {"常谈这个", "偶尔谈起", "没怎么谈过"},
                    {"很黏的那种", "不见会想", "还算合拍"},
                    {"是的，一致", "不完全一样", "有点模糊"},
                    {"自信啊", "有点不自信", "忐忑中"},
                    {"挺喜欢的", "应该会接受", "有点担心"},
                    {"坦然面对", "也看情况了", "很怕这样"}};
            // Top total: 11+12+13+10+8+11+9+7+9+10 = 100. The smallest per-row weights add to
            // 1+2+3+2+1+3+1+1+3+2 = 19.
            indexs = new int[][]{{11, 6, 1}, {12, 6, 2}, {13, 5, 3}, {10, 5, 2}, {8, 4, 1}, {11, 7, 3}, {9, 4, 1}, {7, 3, 1}, {9, 6, 3}, {10, 5, 2}};
            results = new String[]{"要见家长的得分极低，你们的感情还不稳定，彼此没有对未来的期待，相处的和谐度也有问题，见家长实在有点早了。",
                    "要见家长的得分偏低，你们的感情还处于磨合期，彼此的信任度也不是很高，这种情况下见家长，失败的可能性大，给感情添了困扰。",
                    "要见家长的得分偏中，属于可见可不见状态，如果不是很有信心，或是沟通不是很理想，等一等再见也可以，不急，事缓则圆。",
                    "要见家长的得分偏高，感情稳定，见见家长是有必要的，通过见家长，让彼此的感情得到认同和祝福，是走向婚姻的必通关卡。",
                    "要见家长的得分极高，你们的感情很好，就剩下家长认同了，见吧，见吧，要坚信你们的情感，乐观走向谈婚论嫁的路上。",
                    "你们要见家长的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }

    public static class Test16 extends Test {

        public Test16() {
            // The last id in the run, "32", one below the outer class's id of 33.
            id = "32";
            type = "静静了";
            color = COLOR_DEFAULT[15];
            resultTitle = "要和她结婚的得分是";
            bg = BG_DEFAULT[15];
            title = "要和她结婚吗？";
            dec = "恋爱时间不短了，想结婚，可心里不踏实，不知道以后是否后悔";
            tags = new String[]{"结婚"};
            questions = new String[]{"你觉得她是一个什么样的人？",
                    "你觉得结婚是你们发自内心的需要吗？",
                    "你觉得你真正了解她及她的家人吗？",
                    "你觉得你们的感情稳定可靠吗？",
                    "你们恋爱时间有多久了？",
                    "你觉得她能给你温馨有趣的生活吗？",
                    "你觉得你们性生活方面和谐舒服吗？",
                    "你们对结婚后的居住地有分歧没有？",
                    "你们彼此的家长对你们的结婚态度是？",
                    "你们对结婚后的钱财掌控有默契吗？"};
            answers = new String[][]{{"魅力四射", "踏实舒服", "结婚对象呗"},
                    {"很需要的", "是的，该结", "年龄到了"},
                    {"当然了解", "比较了解", "不完全了解"},
                    {"能友好相处", "能彼此依靠", "还算可以"},
                    {"二年以上", "半年以上", "半年以内"},
                    {"当然，一定", "是有期待", "有不足"},
                    {"很完美的", "比较和谐", "还不确定"},
                    {"想法一致", "达成妥协", "还有分歧"},
                    {"同意，支持", "基本同意", "不怎么同意"},
                    {"是有的", "各管各的", "还没一致"}};
            // Top total: 12+10+8+11+10+12+13+8+9+7 = 100. Bottom total: 4+3+1+3+2+4+3+2+2+1 = 25,
            // the highest floor of any quiz in this class.
            indexs = new int[][]{{12, 8, 4}, {10, 6, 3}, {8, 6, 1}, {11, 6, 3}, {10, 6, 2}, {12, 8, 4}, {13, 9, 3}, {8, 6, 2}, {9, 6, 2}, {7, 4, 1}};
            // Like every quiz's sixth text, this one refers to a full score. Given the row maxima
            // above, that score is the 100 reached by choosing every first option.
            results = new String[]{"要和她结婚的得分极低，感情很不成熟，说结婚有点太奢侈，对方说是骗人，自己说是妄想，还是先验证这份感情是否可以长久吧，现实一点。",
                    "要和她结婚的得分偏低，感情还在磨合期，需要加强彼此的了解和信任，不急于谈结婚，平添很多是非和矛盾，不太适合你们的现状。",
                    "要和她结婚的得分偏中，可以聊聊结婚这个事儿，摸摸对方的想法，付诸行动有点早了，等感情基础再坚实一点，面对结婚事情会更从容些。",
                    "要和她结婚的得分偏高，证明你们感情稳定，彼此的认同度较高，是一个理想的可以走向结婚的对象，具体事情要一件一件做，循序渐进。",
                    "要和她结婚的得分极高，选对了人，感情进展也理想，可以踏踏实实谈婚论嫁了，这是一个新的人生阶段，需要更多的理解和包容。",
                    "要和她结婚的得分是满分，可以肯定的说，我已经开始怀疑它的真实性了。",};
            http = "1";
            icon = R.drawable.inter_kaopu;
        }
    }


}
