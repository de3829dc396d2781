/*
 * Pairs a group title with its duty records. The list is stored as given and may be null, which
 * the records adapter treats as a group with no rows.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.util.List;

/**
 * 值班记录的一组：标题和记录（记录可为空）
 */
public class DutyRecordsModel {
    private String title;
    private List<DutyRecordsSonModel> list;

    public DutyRecordsModel(String title, List<DutyRecordsSonModel> list) {
        this.title = title;
        // Stores the caller's list itself, not a copy.
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<DutyRecordsSonModel> getList() {
        return list;
    }
}
