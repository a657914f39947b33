/*
 * Profile update request carrying avatar, nickname and gender as strings. Each stays null until
 * its setter is called, and no format is enforced for any of them.
 */
package com.jalmelio.user.app.model.request;

/**
 * 修改用户信息
 */
public class UserInfoUpdateRequest extends UserRequest {

    private String avatar;
    private String nickName;
    private String gender;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
