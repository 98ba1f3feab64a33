/*
 * Serializable specimen record kept all as strings: ids, voucher, genus, family and names,
 * collection place, date and people, storage numbers, timestamps and two protection level fields.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class WikiEntity implements Serializable {
    public String id;
    public String treeId;
    public String voucherno;
    public String genus;
    public String family;
    public String chineseName;
    public String latinName;
    public String chineseNameRec;
    public String latinNameRec;
    public String locality;
    public String collectDate;
    public String gatherer;
    public String remarks;
    public String appraiser;
    public String localityBelongs;
    public String drawerNumber;
    public String cabinetNumber;
    public String specimenNumber;
    public String createdTime;
    public String updatedTime;

    public String citesProtectionLevel;
    public String countryProtectionLevel;
}
