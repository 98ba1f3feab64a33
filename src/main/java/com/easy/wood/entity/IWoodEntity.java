/*
 * Broad response payload whose fields cover account and token data, a recognition result with
 * confidence and WoodMeta, a model specimen, article lists and details, and a total count used for
 * paging. canLoadMore compares that total with the number of items loaded so far.
 */
package com.easy.wood.entity;

import com.easy.base.ConstantValues;

import java.io.Serializable;
import java.util.List;

public class IWoodEntity implements Serializable {

    public User user;
    public String confidence;
    public String confidence_percent;
    public String expire;
    public String distinguish;
    public String role;

    public String title;
    public String content;
    public String type;
    public String result;

    public String collect;

    public int total;
    public List<String> fileurlArray;
    public int getTotalDataSize() {
        return total;
    }

    /**
     * Treats size as the number of pages loaded. With total 25 and a page size of 10, size 2 gives
     * 25 > 20 and returns true, while size 3 gives 25 > 30 and returns false.
     */
    public boolean canLoadMore(int size) {
        try {
            int totalDataSize = getTotalDataSize();
            int loadDataSize = size * ConstantValues.PAGESIZE;
            return totalDataSize > loadDataSize;
        } catch (Exception e) {
            return false;
        }
    }

    public WoodMeta meta;

    public String username;
    public String thumb;

    public List<String> pidArray;

    public ModelSpecimen modelSpecimen;

    public String id;

    public WeChatData wx;

    public ArticleCollectEntity collectDetail;

    public String identify;

    public String token;

    // 账户
    public String mobile;

    public String email;
    //头像
    public String img;
    public String product_type;
    public String status;
    public String name;
    public String is_subscribe;
    public String tokenExpire;
    public String expiration_date;
    public TaskFilterReportEntity verification;

    public ArticleEntity newsDetail;

    public List<ArticleEntity> list;

}
