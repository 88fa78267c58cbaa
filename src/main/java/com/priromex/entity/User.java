/*
 * A network user held by greenDAO that extends BmobObject. It holds the server's user id, an
 * openId used for lookup, a nickname and a portrait value. UserApi fetches a user by openId, and
 * data is null when none exists.
 */
package com.priromex.entity;

import cn.bmob.v3.BmobObject;
import org.greenrobot.greendao.annotation.Entity;

/**
 * 网络用户。No primary key in the local table (its DAO key is Void); id is the server's user id.
 */
@Entity
public class User extends BmobObject {

    private Long id;
    private String openId;
    private String nickName;
    private String headPortrait;

    public User(Long id, String openId, String nickName, String headPortrait) {
        this.id = id;
        this.openId = openId;
        this.nickName = nickName;
        this.headPortrait = headPortrait;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return this.headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

}
