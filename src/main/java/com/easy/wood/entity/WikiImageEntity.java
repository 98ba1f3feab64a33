package com.easy.wood.entity;

import java.io.Serializable;

/**
 * The position, width and height fields are typed as strings although described as integers, so
 * parse them before comparing or doing arithmetic.
 */
public class WikiImageEntity implements Serializable {
    public String id;
    //    baidu微标古树图鉴
//    tree 树木标本
//wood 木材标本数据
//    specimen_number	标本馆编号，字符型	主要答应在拍照机采集样本图片时用作样本图片文件名称的用途，上传图片id不能重复
    public String specimenNumber;
    //    类型，字符型	baidu为百度图片，默认为百度图片，tree为树木标本数据，wood为木材标本数据
    public String type;
    //    图片地址，字符型	图片地址（可以在浏览器地址栏中直接打开图片鉴赏）
    public String url;
    //    位置，整形
//    当类型为百度图片时：	默认值-1(-1:默认图片，0:生境图片，1:树干，2:树冠，3:叶子 ，4:果实)
//    当类型为树木标本数据时：	默认值5(0:树干,1:树枝腋芽,2:树皮,3:皮孔,4:叶子正面,5:叶子反面,6:植物局部)
//    当类型为木材标本数据时：	默认值 -1 (-1:默认图片，0:横切面,1:弦切面,2:径切面,3:管孔,4:墓孔,99:全部)
    public String position;
    //    宽度，整形
    public String width;
    //    高度，整形
    public String height;
    //    创建时间，字符型	图片创建时间
    public String createTime;
}
