package com.easy.wood.entity;

/*
id	验证机构表id	字符	验证机构表id
institution_name	验证机构名称	字符	验证机构名称
institution_staff	验证机构负责人	字符	验证机构负责人
phone	验证机构联系电话	字符	验证机构联系电话
address	验证机构通讯地址	字符	验证机构通讯地址
 */
public class VerifyCompanyEntity {
    public String id;
    public String institution_name;
    public String institution_staff;
    /**
     * Because phone is a string, leading zeros and separators are kept as given.
     */
    public String phone;
    public String address;
}
