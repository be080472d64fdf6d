/*
 * Main screen with three bottom tabs, each backed by a fragment. init adds all three fragments to
 * one container and hides two, and tab clicks then swap visibility with hide and show, so each
 * fragment keeps its state. onCreate loads the pet category data and, when the login bean's type
 * flag is true, fetches the user card and stores it on MyApplication. The tab arrays filled in
 * init must exist before onTabClicked runs.
 */
package com.velnetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellavo.model.JsonResult;
import com.pellavo.model.UserCard;
import com.velnetix.BaseActivity;
import com.velnetix.BaseFragment;
import com.velnetix.MyApplication;
import com.velnetix.R;
import com.velnetix.fragment.HomeActivity;
import com.velnetix.fragment.IndendActivity;
import com.velnetix.fragment.MeActivity;
import com.velnetix.utils.MyUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class HomepageActivity extends BaseActivity {

	private HomeActivity homeActivity;
	private IndendActivity indendActivity;
	private MeActivity meActivity;
	/**
	 * Array order is the tab index used by choiceFragment: 0 home, 1 orders, 2 me.
	 */
	private BaseFragment[] fragments;
	/**
	 * Kept as a field, so an unmatched view id reuses the previous index.
	 */
	private int index; //底部3个按钮id号
	/**
	 * Starts at 0 to match the fragment left visible and the tab selected in init.
	 */
	private int currentTabIndex = 0; //默认显示第一个
	private LinearLayout[] mTabsL;
	private ImageView[] mTabsI;
	private TextView[] mTabsT;
	private JsonResult<UserCard> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		getPetCategoryData();
		
		
		
		// The card is only requested when getType() is true.
		if(MyApplication.instance.getLoginBackBean().getType()){
			getCardData();
		}
		
	}
	/*
	 * 这里是初始化
	 */
	@Override
	public void init() {
		super.init();
		homeActivity = new HomeActivity();
		indendActivity = new IndendActivity();
		meActivity = new MeActivity();
		fragments =new BaseFragment[] { homeActivity, indendActivity, meActivity };
		
		// All three fragments share one container; hiding instead of replacing keeps each fragment
		// and its views alive.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, homeActivity)
				.add(R.id.fragment_container, indendActivity)
				.add(R.id.fragment_container, meActivity)
				.hide(indendActivity).hide(meActivity)
				.commit(); //fragment全部add，用hide和show来模拟页面跳转
		
		//底部按钮
		mTabsL = new LinearLayout[3];
        mTabsL[0] = (LinearLayout) findViewById(R.id.btn_conversation_l);
        mTabsL[1] = (LinearLayout) findViewById(R.id.btn_address_list_l);
        mTabsL[2] = (LinearLayout) findViewById(R.id.btn_function_l);
         //底部按钮图片
        mTabsI = new ImageView[3];
        mTabsI[0] = (ImageView) findViewById(R.id.btn_conversation_i);
        mTabsI[1] = (ImageView) findViewById(R.id.btn_address_list_i);
        mTabsI[2] = (ImageView) findViewById(R.id.btn_function_i);
        //底部按钮字体
        mTabsT = new TextView[3];
        mTabsT[0] = (TextView) findViewById(R.id.btn_conversation_t);
        mTabsT[1] = (TextView) findViewById(R.id.btn_address_list_t);
        mTabsT[2] = (TextView) findViewById(R.id.btn_function_t);
        
        //默认选中
        mTabsL[0].setSelected(true); //没有由按钮组去控制，这三个东西是独立的
        mTabsI[0].setSelected(true); 
        mTabsT[0].setSelected(true); 
	}
	
	
	/*
	 * 用于底部按钮的点击监听
	 * @param view
	 */
	public void onTabClicked(View view) {
        switch (view.getId()) {
        case R.id.btn_conversation_l:
        		index = 0;
            break;
        case R.id.btn_address_list_l:
        		index = 1;
            break;
        case R.id.btn_function_l:
        		index = 2;
        	break;
        }
        
    	choiceFragment(index);
        
        
    }
	
	private void choiceFragment(int index){
		
		// Clicking the current tab skips the transaction entirely.
		if (currentTabIndex != index) { //每次点击不一样时,替换掉原布局
     			FragmentTransaction trx =getSupportFragmentManager().beginTransaction();
     			trx.hide(fragments[currentTabIndex]);//隐藏正在显示的fragment
     			// All three were added in init, so this add only runs if a fragment is no longer
     			// attached.
     			if (!fragments[index].isAdded()) { //判断点到那个，如果没添加则添加进去
     				trx.add(R.id.fragment_container, fragments[index]);
     			}
     			trx.show(fragments[index]).commit(); //注意remove和replace是不一样的，replace绑定下标上所有的一起删除后添加
        }
		
        // Deselect before select: when index equals currentTabIndex, the tab ends up selected
        // again.
        mTabsL[currentTabIndex].setSelected(false); 
        //什么地方决定的谁显示，由位置上添加了哪个view决定，这个点击事件只决定上了点的按钮样式不一样
        mTabsL[index].setSelected(true);
        currentTabIndex = index; //记录当前选中的下标
    
	}
	

	// 获取用户信息
	public void getCardData() {
		getFinalHttp().get("http://api.homeservice.example/center/getUserCard?uid="
				+ MyApplication.instance.getLoginBackBean().getUid(),
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("请求网络失败");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("!!!!!!!!!" + t.toString());
						// The body must pass both ParseFriendStatue and ParseDataStatue; only a
						// failed first check shows a toast, and a failed second check is silent.
						if (MyUtils.ParseFriendStatue(t.toString())) {
							if (MyUtils.ParseDataStatue(t.toString())) {
								// The TypeToken keeps the generic UserCard type so Gson fills data
								// with a UserCard.
								result = new Gson().fromJson(t.toString(),
										new TypeToken<JsonResult<UserCard>>() {
										}.getType());
								if (result.getStatus() == 200) {
									// Storing the card on the application singleton makes it
									// readable from other screens.
									MyApplication.instance.setUserCard(
											result.getData());
								}
							}
						} else {
							showToast("数据错误");
						}
					}
				});
	}

}
