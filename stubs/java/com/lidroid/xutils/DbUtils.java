// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils): a small replacement over Android's SQLite.
// One table per bean class (named by its simple name), one column per non-static non-transient
// field, the field named "id" as PRIMARY KEY; values are bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            List<Field> fields = createTable(entity.getClass());
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                names.append(i == 0 ? "" : ",").append(fields.get(i).getName());
                marks.append(i == 0 ? "?" : ",?");
                values[i] = fields.get(i).get(entity);
            }
            db.execSQL("INSERT OR REPLACE INTO " + entity.getClass().getSimpleName()
                    + " (" + names + ") VALUES (" + marks + ")", values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, "", new String[0]);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> list = query(entityType, " WHERE id=?", new String[]{String.valueOf(idValue)});
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            createTable(entityType);
            db.execSQL("DELETE FROM " + entityType.getSimpleName());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args) throws DbException {
        try {
            List<Field> fields = createTable(entityType);
            List<T> list = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT * FROM " + entityType.getSimpleName() + where, args);
            try {
                while (cursor.moveToNext()) {
                    T entity = entityType.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == int.class || type == Integer.class) {
                            field.set(entity, cursor.getInt(index));
                        } else if (type == long.class || type == Long.class) {
                            field.set(entity, cursor.getLong(index));
                        } else {
                            field.set(entity, cursor.getString(index));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Makes the bean's table when missing and returns its column fields. */
    private List<Field> createTable(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        StringBuilder columns = new StringBuilder();
        for (Field field : entityType.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == Integer.class || type == long.class || type == Long.class;
            columns.append(columns.length() == 0 ? "" : ",").append(field.getName())
                    .append(integer ? " INTEGER" : " TEXT")
                    .append("id".equals(field.getName()) ? " PRIMARY KEY" : "");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + entityType.getSimpleName() + " (" + columns + ")");
        return fields;
    }
}
