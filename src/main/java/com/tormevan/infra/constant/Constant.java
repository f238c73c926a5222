package com.tormevan.infra.constant;

import com.tormevan.infra.R;

/**
 * 公共类 存放一些公共变量
 */
public class Constant {

    //tab图标
    public static final int[][] ICONS_RES = new int[][]{
            {R.mipmap.main_btn1,R.mipmap.main_btn11},
            {R.mipmap.main_btn3,R.mipmap.main_btn33},
    };

    //tab颜色
    public static final int[] TAB_COLORS = new int[]{
            R.color.main_bottom_tab_textcolor_normal,
            R.color.btn_color
    };

    //微信APP_ID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
