/*
 * Stand-in for LitePal's DataSupport. LitePal is served by no registry here, so this small
 * replacement, written for this app, stores each model's own String and int fields in the
 * platform's SQLite, one table a model class, with just the members that the app calls.
 * Conditions are a where-clause followed by its '?' values.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    /** Inserts every field of this model as a new row. */
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, field, get(field, this));
        }
        return database(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    /**
     * Writes, to the rows that match, only the fields that this model holds away from the values
     * of a newly built one, so that setting a single field leaves the other columns alone.
     */
    public int updateAll(String... conditions) {
        DataSupport fresh = newInstance(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = get(field, this);
            Object initial = get(field, fresh);
            if (value == null ? initial != null : !value.equals(initial)) {
                put(values, field, value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(getClass().getSimpleName(), values,
                whereClause(conditions), whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions, null);
    }

    public static ClusterQuery order(String orderBy) {
        return new ClusterQuery(null, orderBy);
    }

    /** Deletes the rows of the model's table that match, or all of them without conditions. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(),
                whereClause(conditions), whereArgs(conditions));
    }

    /** A query built by where() or order(), run by find(). */
    public static class ClusterQuery {

        private final String[] conditions;
        private final String orderBy;

        ClusterQuery(String[] conditions, String orderBy) {
            this.conditions = conditions;
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> models = new ArrayList<>();
            List<Field> fields = columns(modelClass);
            Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null,
                    whereClause(conditions), whereArgs(conditions), null, null, orderBy);
            try {
                while (cursor.moveToNext()) {
                    T model = newInstance(modelClass);
                    for (Field field : fields) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        Object value = field.getType() == int.class ? (Object) cursor.getInt(index)
                                : cursor.getString(index);
                        set(field, model, value);
                    }
                    models.add(model);
                }
            } finally {
                cursor.close();
            }
            return models;
        }
    }

    /** The database that the tables in createdTables were made in; another one starts over. */
    private static SQLiteDatabase tablesDatabase;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    /** The open database, with the model's table created on its first use there. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDatabase) {
            tablesDatabase = db;
            createdTables.clear();
        }
        if (!createdTables.add(modelClass)) {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName())
                    .append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void put(ContentValues values, Field field, Object value) {
        if (field.getType() == int.class) {
            values.put(field.getName(), (Integer) value);
        } else {
            values.put(field.getName(), (String) value);
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
