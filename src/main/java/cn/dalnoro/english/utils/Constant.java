package cn.dalnoro.english.utils;

import cn.dalnoro.english.R;
import cn.dalnoro.english.find.FindActivity;
import cn.dalnoro.english.home.HomeActivity;
import cn.dalnoro.english.mine.MineActivity;

public class Constant {

    /**
     * The main tabs, in order; index i of each array belongs to tab i. MainActivity uses the
     * names as tab ids and watches for "发现" (index 1).
     */
    public static class ConValue {

        public static final Class<?>[] mTabClassArray = {HomeActivity.class, FindActivity.class, MineActivity.class};

        public static final String[] mTabTextArray = {"首页", "发现", "我的"};

        public static final int[] mSelectors = {R.drawable.tab_home_selector, R.drawable.tab_find_selector, R.drawable.tab_mine_selector};
    }
}
