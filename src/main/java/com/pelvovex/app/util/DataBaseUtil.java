/*
 * Wraps an xUtils DbUtils database to save, read and clear NewsBO records. Each method catches
 * DbException and only prints it, so failed writes give no signal and failed reads return null.
 */
package com.pelvovex.app.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.pelvovex.app.bean.NewsBO;

import java.util.List;

public class DataBaseUtil {
    private DbUtils db;

    public DataBaseUtil(Context context) {
        // Database handle created from the given context and used by every method below.
        db = DbUtils.create(context);
    }

    //************************************** 新闻信息对象操作 ********************************************************************//
    public void insertNewsBOBean(NewsBO bean) {
        try {
            // A DbException here is only printed, so the caller cannot tell whether the save
            // failed.
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<NewsBO> selectNewsBOList() {
        // Stays null when the query throws.
        List<NewsBO> details = null;
        try {
            details = db.findAll(NewsBO.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return details;
    }

    public NewsBO selectNewsBOById(String id) {
        // Stays null when the lookup throws.
        NewsBO detail = null;
        try {
            detail = db.findById(NewsBO.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return detail;
    }

    public void deleteAllNewsBO() {
        try {
            // Removes every stored NewsBO record.
            db.deleteAll(NewsBO.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
