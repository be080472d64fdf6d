/*
 * Application object that keeps itself in a static instance and holds session state for the
 * screens: the login bean, the user card and the pet category list. On start it copies the saved
 * login type and uid from the default shared preferences into the login bean.
 */
package com.velnetix;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.frontia.FrontiaApplication;
import com.pellavo.model.LoginBackBean;
import com.pellavo.model.PetCategory;
import com.pellavo.model.UserCard;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends FrontiaApplication {
    public static MyApplication instance;

    public LoginBackBean loginBackBean = new LoginBackBean();
    private List<PetCategory> petCategory = new ArrayList<PetCategory>();

    public UserCard getUserCard() {
        return userCard;
    }

    public void setUserCard(UserCard userCard) {
        this.userCard = userCard;
    }

    private UserCard userCard = new UserCard();

    public List<PetCategory> getPetCategory() {
        return petCategory;
    }

    public void setPetCategory(List<PetCategory> petCategory) {
        this.petCategory = petCategory;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        getLoginType();
        getLoginUid();
    }

    public LoginBackBean getLoginBackBean() {
        return loginBackBean;
    }

    public void setLoginBackBean(LoginBackBean loginBackBean) {
        this.loginBackBean = loginBackBean;
    }

    // 获取登录类型
    public void getLoginType() {
        if (loginBackBean != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // Reads with a default of false, so a fresh install reports type false; the key "type"
            // must match the one written by setLoginType.
            loginBackBean.setType(preferences.getBoolean("type", false));
        }
    }

    // 设置登录类型
    public void setLoginType(Boolean account) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes only the preference; the login bean in memory keeps its old type until
        // getLoginType is called again.
        editor.putBoolean("type", account).commit();
    }

    // 获取ID
    public void getLoginUid() {
        if (loginBackBean != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            loginBackBean.setUid(preferences.getString("uid", null));
        }
    }

    // 设置登录ID
    public void setLoginUid(String account) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // As with setLoginType, only the stored uid changes; getLoginUid must run to refresh the
        // bean, which then reads null if nothing was saved.
        preferences.edit().putString("uid", account).commit();
    }
}
