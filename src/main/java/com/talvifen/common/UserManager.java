/*
 * Keeps the logged-in user in memory, backed by a database table, and keeps the HTTP client's
 * token and user id in step with it. setCurrentUser and updateUserToken update both the client
 * setup and the stored row, while getUser falls back to the first stored row when nothing is held
 * in memory; the token, id and login checks all read through getUser.
 */
package com.talvifen.common;

import android.support.annotation.CheckResult;
import android.text.TextUtils;

import com.talvifen.common.db.dao.DBManager;
import com.talvifen.home.entity.User;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.log.L;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.Singleton;

import java.util.List;

public class UserManager {

    private static Singleton<UserManager> instance = new Singleton<UserManager>() {
        @Override
        protected UserManager create() {
            return createInstance();
        }

        protected UserManager createInstance() {
            return new UserManager();
        }


    };

    public static UserManager getInstance() {
        return instance.get();
    }

    private User currentUser;
    /**
     * Null clears the client credentials and deletes every stored user; a non-null user inserts or
     * replaces its stored row.
     */
    public void setCurrentUser(User user) {
        currentUser = user;
        if(currentUser!=null){
            RetrofitClient.init(currentUser.accessToken,currentUser.id+"");
            saveUser(currentUser);
        }else{
            RetrofitClient.init(null,null);
            DBManager.getInstance().getDaoSession().getUserDao().deleteAll();
        }
    }

    private void saveUser(User user){
        DBManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
    }

    @CheckResult
    public User getUser() {
        // The row loaded from the database is not kept in currentUser, so each call repeats the
        // query until setCurrentUser runs.
        if(currentUser==null) return loadUserFromDb();
        return currentUser;
    }


    @CheckResult
    public String getUserToken(){
        User user = getUser();
        if(user == null){
            L.e("user accessToken null");
            return "";
        }
        return user.accessToken;
    }

    @CheckResult
    public String getUserId(){
        User user = getUser();
        if(user==null) {
            L.e("user id null");
            return "";
        }
        return user.id+"";
    }

    private User loadUserFromDb(){
        List<User> users  = DBManager.getInstance().getDaoSession().getUserDao().loadAll();
        // Takes the first row when several are stored.
        if(!Check.isNull(users)) return users.get(0);
        return null;
    }

    /**
     * Does nothing when no user exists; otherwise changes the same object getUser returned, then
     * writes its database row.
     */
    public void updateUserToken(String token){
        User user = getUser();
        if(user!=null){
            user.accessToken = token;
            RetrofitClient.init(user.accessToken,user.id+"");
            DBManager.getInstance().getDaoSession().getUserDao().update(user);
        }
    }

    public void logOut(){
        RetrofitClient.init(null,null);
        setCurrentUser(null);
    }

    public final boolean isLogin(){
        User user = getUser();
        // A stored user with an empty token counts as logged out.
        return user !=null && !TextUtils.isEmpty(user.accessToken);
    }



}
