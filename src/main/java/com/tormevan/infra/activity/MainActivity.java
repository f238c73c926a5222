/*
 * Hosts a two-page ViewPager of MainFragment and PersonFragment under a tab strip and a title bar.
 * onCreate first injects the layout and views. It then builds the pager and its adapter and wires
 * the tab strip to the pager, with this activity as the page listener. Last, it registers the
 * WeChat API with Constant.APP_ID. On each page change, onPageSelected sets the title from the
 * tab_main_title array and tells every fragment whether it is now hidden.
 */
package com.tormevan.infra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevan.infra.R;
import com.tormevan.infra.adapter.TabFragmentAdapter;
import com.tormevan.infra.constant.Constant;
import com.tormevan.infra.fragment.MainFragment;
import com.tormevan.infra.fragment.PersonFragment;
import com.tormevan.infra.view.TabContainerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.main_activity)
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;//主标题
    @ViewInject(R.id.ll_tab_container)
    TabContainerView mTabLayout;//TAB条
    @ViewInject(R.id.tab_pager)
    ViewPager mPager;//TAB内容

    //Tab界面
    private Fragment fragments[] = new Fragment[]{
            new MainFragment(),new PersonFragment()
    };


    private IWXAPI weixinapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set, so this stays ahead of
        // inject, which applies the @ContentView layout.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏title
        // Fills the @ViewInject fields; initPage and initView dereference mPager, back and
        // mTabLayout, so they must run after this call.
        x.view().inject(this);
        initPage();//初始化Fragment
        initView();//初始化TabLayout
        weixinapi = WXAPIFactory.createWXAPI(this, Constant.APP_ID,true);
        weixinapi.registerApp(Constant.APP_ID);
    }

    /**
     * 初始化Fragment
     */
    private void initPage(){
        //初始化适配器
        TabFragmentAdapter mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        //设置预加载页面个数，默认为1
        mPager.setOffscreenPageLimit(1);
        //设置适配器
        mPager.setAdapter(mAdapter);
    }

    /**
     * 初始化TabLayout
     */
    private void initView(){
        back.setVisibility(View.GONE);
        //设置页面切换监听器，必须设置，否则Tab文字颜色及字体大小无法切换
        //若使用ViewPager的addOnPageChangeListener监听，
        //那么请在该监听中调用
        //setOnPageChange(int position, float positionOffset) 方法
        mTabLayout.setOnPageChangeListener(this);

        //方式一：使用默认模式 必须在调用setViewPager前使用，否则需要使用强制重绘
        //参数1: tab文字
        //参数2: tab图标（如果需要图标）
        //参数3：两种状态颜色（未选中 选中）【必须】当字体大小为0时 tab位置将无法移动
        //参数4：是否居中显示
        mTabLayout.initContainer(getResources().getStringArray(R.array.tab_main_title), Constant.ICONS_RES, Constant.TAB_COLORS, true);

        //方式二：自定义模式
        mTabLayout.setContainerLayout(R.layout.tab_container_view, R.id.iv_tab_icon, R.id.tv_tab_text,
                getResources().getDimensionPixelSize(R.dimen.tab_icon_width),
                getResources().getDimensionPixelSize(R.dimen.tab_icon_height));

        //给TabLayout关联ViewPager
        mTabLayout.setViewPager(mPager);
    }

    /**
     * 页面滚动
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * 页面切换
     */
    @Override
    public void onPageSelected(int position) {
        // The title array is indexed by page position, so it needs at least one entry per fragment
        // (two here).
        title.setText(getResources().getStringArray(R.array.tab_main_title)[position]);
        for (int i = 0; i < fragments.length; ++i) {
            // Called directly rather than through a fragment transaction: for position 1,
            // fragments[0] gets true (hidden) and fragments[1] gets false.
            fragments[i].onHiddenChanged(i != position);
        }
    }

    /**
     * 页面滚动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {}
}
