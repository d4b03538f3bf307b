// Stand-in for LitePal's org.litepal.LitePal (LitePal is not served here): a small ORM on android.database.sqlite.
// As in LitePal, assets/litepal.xml names the database and lists the model classes. Each model has a table of its
// simple name with an id column, one column per field of type int, long, boolean or String, a "Y_id" column for
// each field of a model type Y, and in Y's table an "X_id" column for each List<Y> field of a model X.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            String xml;
            try {
                xml = new Scanner(context.getAssets().open("litepal.xml"), "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                throw new IllegalStateException("assets/litepal.xml is missing", e);
            }
            final List<String> classes = new ArrayList<>();
            Matcher m = Pattern.compile("<mapping class=\"([^\"]+)\"").matcher(xml);
            while (m.find()) {
                classes.add(m.group(1));
            }
            helper = new SQLiteOpenHelper(context, attr(xml, "dbname") + ".db", null,
                    Integer.parseInt(attr(xml, "version"))) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Map.Entry<String, Map<String, String>> t : tables(classes).entrySet()) {
                        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t.getKey()
                                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Map.Entry<String, String> c : t.getValue().entrySet()) {
                            sql.append(", ").append(c.getKey()).append(' ').append(c.getValue());
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String attr(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + " value=\"([^\"]+)\"").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("litepal.xml has no " + tag);
        }
        return m.group(1);
    }

    /** Table name to its columns (name to SQL type), link columns included. */
    private static Map<String, Map<String, String>> tables(List<String> classNames) {
        Map<String, Map<String, String>> tables = new LinkedHashMap<>();
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (String name : classNames) {
                classes.add(Class.forName(name));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (Class<?> c : classes) {
            tables.put(c.getSimpleName(), new LinkedHashMap<String, String>());
        }
        for (Class<?> c : classes) {
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                if (simple(t)) {
                    if (!f.getName().equals("id")) {
                        tables.get(c.getSimpleName()).put(f.getName(), t == String.class ? "TEXT" : "INTEGER");
                    }
                } else if (classes.contains(t)) {
                    tables.get(c.getSimpleName()).put(t.getSimpleName() + "_id", "INTEGER");
                } else if (List.class.isAssignableFrom(t) && f.getGenericType() instanceof ParameterizedType) {
                    Object item = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    if (classes.contains(item)) {
                        tables.get(((Class<?>) item).getSimpleName()).put(c.getSimpleName() + "_id", "INTEGER");
                    }
                }
            }
        }
        return tables;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** The column types: int, long, boolean (as 0/1) and String. */
    private static boolean simple(Class<?> t) {
        return t == int.class || t == long.class || t == boolean.class || t == String.class;
    }

    /** The simple fields of a model but its id, as column values. */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String k = f.getName();
                if (!simple(f.getType()) || k.equals("id")) {
                    continue;
                }
                if (v == null) {
                    values.putNull(k);
                } else if (v instanceof String) {
                    values.put(k, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(k, (Boolean) v ? 1 : 0);
                } else {
                    values.put(k, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's long id field. */
    public static void setId(Object model, long id) {
        for (Field f : fields(model.getClass())) {
            if (f.getName().equals("id")) {
                try {
                    f.setLong(model, id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(modelClass.getSimpleName(), null, clause(conditions), args(conditions),
                null, null, orderBy);
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(model, cursor.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(model, cursor.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(model, cursor.getInt(i) != 0);
                    } else if (t == String.class) {
                        f.set(model, cursor.getString(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db().update(modelClass.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return db().delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }
}
