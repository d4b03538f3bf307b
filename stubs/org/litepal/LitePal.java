// Stand-in for LitePal's org.litepal.LitePal (LitePal is not served here): a small ORM on android.database.sqlite.
// As in LitePal, assets/litepal.xml gives the database name, version and model classes. A model's table has its
// simple name, an id column, a column per int, long or String field, a "Y_id" column per field of a model
// type Y, and in Y's table an "X_id" column per List<Y> field of a model X.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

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

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (helper != null) helper.close();
        helper = null;
    }

    /** Opens the database of assets/litepal.xml, creating its tables, on first use. */
    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            try {
                String xml = new Scanner(context.getAssets().open("litepal.xml"), "UTF-8").useDelimiter("\\A").next();
                final Map<String, StringBuilder> tables = tables(xml);
                helper = new SQLiteOpenHelper(context, find(xml, "dbname value") + ".db", null,
                        Integer.parseInt(find(xml, "version value"))) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        for (Map.Entry<String, StringBuilder> t : tables.entrySet()) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS " + t.getKey()
                                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT" + t.getValue() + ")");
                        }
                    }

                    // On a version bump this only creates missing tables, so new fields of
                    // existing models get no column, while LitePal itself alters existing tables
                    // to add and drop columns.
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        onCreate(db);
                    }
                };
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
        }
        return helper.getWritableDatabase();
    }

    private static String find(String xml, String attr) {
        Matcher m = Pattern.compile(attr + "=\"([^\"]+)\"").matcher(xml);
        m.find();
        return m.group(1);
    }

    /** Table name to its column definitions (", name TYPE" each), link columns included. */
    private static Map<String, StringBuilder> tables(String xml) throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        Matcher m = Pattern.compile("mapping class=\"([^\"]+)\"").matcher(xml);
        while (m.find()) {
            classes.add(Class.forName(m.group(1)));
        }
        Map<String, StringBuilder> tables = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            tables.put(c.getSimpleName(), new StringBuilder());
        }
        for (Class<?> c : classes) {
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                Object item = f.getGenericType() instanceof ParameterizedType
                        ? ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] : null;
                if (simple(t) && !f.getName().equals("id")) {
                    tables.get(c.getSimpleName()).append(", ").append(f.getName())
                            .append(t == String.class ? " TEXT" : " INTEGER");
                } else if (classes.contains(t)) {
                    tables.get(c.getSimpleName()).append(", ").append(t.getSimpleName()).append("_id INTEGER");
                } else if (List.class.isAssignableFrom(t) && classes.contains(item)) {
                    tables.get(((Class<?>) item).getSimpleName()).append(", ").append(c.getSimpleName())
                            .append("_id INTEGER");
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

    /**
     * Only int, long and String fields get columns here, while LitePal also maps boolean, float,
     * double, Date and other field types.
     */
    private static boolean simple(Class<?> t) {
        return t == int.class || t == long.class || t == String.class;
    }

    /** For LitePalSupport.save(): inserts the model's simple fields but its id and sets the new id. */
    public static boolean insert(Object model) {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (f.getName().equals("id")) {
                    idField = f;
                } else if (simple(f.getType())) {
                    values.put(f.getName(), v == null ? null : String.valueOf(v));
                }
            }
            // The link columns stay empty because associated models are not written, while
            // LitePal's save() also stores the foreign keys of associations.
            long id = db().insert(model.getClass().getSimpleName(), null, values);
            if (id != -1) {
                idField.setLong(model, id);
            }
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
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
                    Class<?> t = f.getType();
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    } else if (t == int.class) {
                        f.setInt(model, cursor.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(model, cursor.getLong(i));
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

    /**
     * This removes only this row, while LitePal's delete also removes the rows that reference it
     * and counts them in the result.
     */
    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }
}
