/*
 * Bottom tab bar kept in step with a ViewPager: each title becomes an inflated icon-and-text tab,
 * tapping a tab selects its page, and each page change repaints all tabs before reaching the
 * caller's listener. initContainer, setContainerLayout and setOnPageChangeListener must all run
 * before setViewPager, which builds the tabs and subscribes.
 */
package com.tormevan.infra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部TAB条，每个Tab由图标和文字组成，与ViewPager联动
 */
public class TabContainerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Every pager callback is forwarded here with no null check, so it must be set before
     * setViewPager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private String[] titles;
    //每个Tab的图标 {未选中, 选中}
    private int[][] iconsRes;
    //文字颜色 {未选中, 选中}
    private int[] colors;
    private boolean centred;
    /**
     * Layout for one tab; its root must be a LinearLayout holding the views iconId and textId.
     */
    private int layoutId;
    private int iconId;
    private int textId;
    private int iconWidth;
    private int iconHeight;

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面切换监听器，ViewPager的页面事件转发给它
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void initContainer(String[] titles, int[][] iconsRes, int[] colors, boolean centred) {
        this.titles = titles;
        this.iconsRes = iconsRes;
        this.colors = colors;
        this.centred = centred;
    }

    /**
     * 自定义Tab布局，图标宽高为像素
     */
    public void setContainerLayout(int layoutId, int iconId, int textId, int iconWidth, int iconHeight) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.textId = textId;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    /**
     * 每个标题生成一个Tab，点击Tab切换ViewPager页面
     */
    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        // The titles set the tab count, so iconsRes needs a row for each title.
        for (int i = 0; i < titles.length; i++) {
            // Passing this as the parent with attach set to false builds the tab without adding it
            // yet.
            LinearLayout tab = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            if (centred) {
                tab.setGravity(Gravity.CENTER);
            }
            ImageView icon = (ImageView) tab.findViewById(iconId);
            icon.getLayoutParams().width = iconWidth;
            icon.getLayoutParams().height = iconHeight;
            ((TextView) tab.findViewById(textId)).setText(titles[i]);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the bar evenly, so two tabs on a 1080 px bar get 540
            // px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Subscribing does not report the current page, so the next line paints the starting
        // selection directly.
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * 选中的Tab显示选中图标和颜色，其余显示未选中的
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // 1 picks the selected entry from the icon row and from colors, and 0 picks the
            // unselected one; with two tabs at position 1, tab 0 gets iconsRes[0][0] and tab 1
            // gets iconsRes[1][1].
            int state = i == position ? 1 : 0;
            ((ImageView) getChildAt(i).findViewById(iconId)).setImageResource(iconsRes[i][state]);
            ((TextView) getChildAt(i).findViewById(textId)).setTextColor(getResources().getColor(colors[state]));
        }
        // Forwarded after the repaint, so the listener sees the tabs already updated.
        onPageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        onPageChangeListener.onPageScrollStateChanged(state);
    }
}
