/*
 * User account record that can move between Android components as a Parcelable and can also be
 * written as Serializable. writeToParcel writes the fourteen string fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. A field added to one must go in at
 * the same position in the other, or every later field is read into the wrong slot. toString
 * prints every field except thumb and email.
 */
package com.easy.wood.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class User implements Parcelable, Serializable {

    public String username;
    public String id;

    // 账户
    public String mobile;
    // 密码
    public String password;
    //头像
    public String image;
    //性别
    public String gender;
    // 创建时间
    public String createDate;
    //访问令牌
    public String token;
    //过期时间
    public String expire;

    public String unionId;

    public String iwoodToken;

    public String iwoodTokenExpire;
    //缩略图地址
    public String thumb;
    // 邮箱
    public String email;

    public User() {
    }


    /**
     * Reads the strings back one by one; a null written by writeString comes back as null.
     */
    protected User(Parcel in) {
        username = in.readString();
        id = in.readString();
        mobile = in.readString();
        password = in.readString();
        image = in.readString();
        gender = in.readString();
        createDate = in.readString();
        token = in.readString();
        expire = in.readString();
        unionId = in.readString();
        iwoodToken = in.readString();
        iwoodTokenExpire = in.readString();
        thumb = in.readString();
        email = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a User from a Parcel; newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        return "User{" +
                "username='" + username + '\'' +
                ", id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", image='" + image + '\'' +
                ", gender='" + gender + '\'' +
                ", createDate='" + createDate + '\'' +
                ", token='" + token + '\'' +
                ", expire='" + expire + '\'' +
                ", unionId='" + unionId +
                ", iwoodToken='" + iwoodToken +
                ", iwoodTokenExpire='" + iwoodTokenExpire + '\'' +
                '}';
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; this write order must stay the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(id);
        dest.writeString(mobile);
        dest.writeString(password);
        dest.writeString(image);
        dest.writeString(gender);
        dest.writeString(createDate);
        dest.writeString(token);
        dest.writeString(expire);
        dest.writeString(unionId);
        dest.writeString(iwoodToken);
        dest.writeString(iwoodTokenExpire);
        dest.writeString(thumb);
        dest.writeString(email);
    }
}
