/*
 * Wraps one named SharedPreferences file and hands out typed entry objects, each bound to a single
 * key, that read, write, test and remove that key. Every entry calls open on its PreferenceUtil
 * for each operation, and open relies on a Context held in a static field, so init must have been
 * called on some instance before any entry is used. Writes are committed synchronously. Boolean,
 * Integer, Long and String use the matching native preference types, int[] is packed into one
 * string, and a Set<String> is spread over several keys.
 */
package com.lorvonix.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class PreferenceUtil {
    /**
     * This field is static, so one Context is shared by every PreferenceUtil instance and the last
     * init call applies to all of them.
     */
    private static Context sContext;

    public static boolean commit(SharedPreferences.Editor editor) {
        // commit writes synchronously and returns whether it succeeded; the callers in this class
        // ignore that result.
        return editor.commit();
    }

    private final String mName;
    private final int mMode;

    public PreferenceUtil(String name, int mode) {
        mName = name;
        mMode = mode;
    }

    public void init(Context context) {
        sContext = context;
    }

    public SharedPreferences open() {
        // The file is looked up again on each call with the name and mode given to the
        // constructor; nothing is cached here.
        return sContext.getSharedPreferences(mName, mMode);
    }

    /**
     * Gives access to a SharedPreferences entry-like object. Includes type
     * checking.
     * <p/>
     * The supported value types are Boolean, int[], Integer, Long, String and Set&lt;String&gt;.
     * Generics are used here to safely store the values of the correct type.
     */
    public abstract class SharedPreference<T> {
        PreferenceUtil mFile;
        final String mKey;
        final T mDefaultValue;

        protected SharedPreference(PreferenceUtil file, String key, T defaultValue) {
            mFile = file;
            mKey = key;
            mDefaultValue = defaultValue;
        }

        protected abstract T read(SharedPreferences prefs);

        protected abstract void write(SharedPreferences.Editor editor, T value);

        public final boolean exists() {
            // Tests the base key only, whatever type is stored there; for a Set entry, that key
            // holds the marker written by write.
            return mFile.open().contains(mKey);
        }

        public final T get() {
            return read(mFile.open());
        }

        public final String getKey() {
            return mKey;
        }

        public final void put(T value) {
            // Each put opens its own editor and commits it at once, so the value is persisted
            // before put returns and two puts mean two commits.
            Editor editor = mFile.open().edit();
            write(editor, value);
            PreferenceUtil.commit(editor);
        }

        public void remove() {
            Editor editor = mFile.open().edit();
            editor.remove(mKey);
            PreferenceUtil.commit(editor);
        }
    }

    public SharedPreference<Boolean> value(String key, final Boolean defaultValue) {
        return new SharedPreference<Boolean>(this, key, defaultValue) {

            @Override
            protected Boolean read(SharedPreferences prefs) {
                // The contains check tells a stored false apart from an absent key, which returns
                // the default, possibly null.
                return prefs.contains(mKey) ? Boolean.valueOf(prefs.getBoolean(mKey, false)) : mDefaultValue;
            }

            @Override
            protected void write(Editor editor, Boolean value) {
                if (value == null) {
                    throw new IllegalArgumentException("null cannot be written for <Boolean>");
                }
                editor.putBoolean(mKey, value);
            }
        };
    }

    /**
     * 内部其实是一个String,代码会逢"_"去解析
     */
    public SharedPreference<int[]> value(String key, final int[] defaultValue) {
        return new SharedPreference<int[]>(this, key, defaultValue) {

            @Override
            protected int[] read(SharedPreferences prefs) {
                // An absent key and an empty stored string both return the default; an empty array
                // is written as "" and so reads back as the default, not as an empty array.
                if (!prefs.contains(mKey)) {
                    return mDefaultValue;
                }
                String valueStr = prefs.getString(mKey, "");
                if (TextUtils.isEmpty(valueStr)) {
                    return mDefaultValue;
                }
                // Each part is parsed with Integer.parseInt: the stored "3_-1_7" splits into "3",
                // "-1" and "7" and gives {3, -1, 7}.
                String[] valueStrArr = valueStr.split("_");
                int[] result = new int[valueStrArr.length];
                for (int i = 0; i < valueStrArr.length; i++) {
                    result[i] = Integer.parseInt(valueStrArr[i]);
                }
                return result;
            }

            @Override
            protected void write(Editor editor, int[] value) {
                if (value == null) {
                    throw new IllegalArgumentException("null cannot be written for <Integer>");
                }
                // Elements are joined with "_" and no trailing separator, so {3, -1, 7} becomes
                // "3_-1_7"; a minus sign cannot clash with the separator.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < value.length; i++) {
                    if (i > 0) {
                        builder.append("_");
                    }
                    builder.append(value[i]);
                }
                editor.putString(mKey, builder.toString());
            }
        };
    }

    public SharedPreference<Integer> value(String key, final Integer defaultValue) {
        return new SharedPreference<Integer>(this, key, defaultValue) {

            @Override
            protected Integer read(SharedPreferences prefs) {
                return prefs.contains(mKey) ? Integer.valueOf(prefs.getInt(mKey, 0)) : mDefaultValue;
            }

            @Override
            protected void write(Editor editor, Integer value) {
                if (value == null) {
                    throw new IllegalArgumentException("null cannot be written for <Integer>");
                }
                editor.putInt(mKey, value);
            }
        };
    }

    public SharedPreference<Long> value(String key, final Long defaultValue) {
        return new SharedPreference<Long>(this, key, defaultValue) {

            @Override
            protected Long read(SharedPreferences prefs) {
                return prefs.contains(mKey) ? Long.valueOf(prefs.getLong(mKey, 0)) : mDefaultValue;
            }

            @Override
            protected void write(Editor editor, Long value) {
                if (value == null) {
                    throw new IllegalArgumentException("null cannot be written for <Long>");
                }
                editor.putLong(mKey, value);
            }
        };
    }


    public SharedPreference<String> value(String key, final String defaultValue) {
        return new SharedPreference<String>(this, key, defaultValue) {

            @Override
            protected String read(SharedPreferences prefs) {
                return prefs.contains(mKey) ? prefs.getString(mKey, null) : mDefaultValue;
            }

            @Override
            protected void write(Editor editor, String value) {
                editor.putString(mKey, value);
            }
        };
    }

    /**
     * A SharedPreference&lt;Set&lt;String&gt;&gt;, where each value in the set is stored as key + "_i".
     * 每个<code>String</code>类型的值会以key+"_i"的方式进行存储。
     *
     */
    public SharedPreference<Set<String>> value(String key, final Set<String> defaultValue) {
        return new SharedPreference<Set<String>>(this, key, defaultValue) {

            @Override
            protected Set<String> read(SharedPreferences prefs) {
                // If the base key is absent, the default set is returned without looking at the
                // element keys.
                if (prefs.getString(mKey, null) == null) {
                    return defaultValue;
                }

                Set<String> set = new HashSet<String>();

                // Elements are read from key_0 upward until the first missing index, so a gap in
                // the numbering ends the set there.
                for (int i = 0;; i++) {
                    String string = prefs.getString(getKey(i), null);
                    if (string == null) {
                        break;
                    }
                    set.add(string);
                }
                return set;
            }

            @Override
            protected void write(Editor editor, Set<String> value) {

                // Old elements are found by reading the committed file, since an editor cannot be
                // read back.
                SharedPreferences prefs = mFile.open();

                // Delete the old set<String>.
                // 每个 值以key+"_i"的方式进行存储
                String key = getKey(0);
                // Removes key_0, key_1 and so on up to the first missing index; an old {a, b}
                // clears key_0 and key_1.
                for (int i = 1; prefs.getString(key, null) != null; i++) {
                    editor.remove(key);
                    key = getKey(i);
                }

                if (value != null) {
                    // The key itself marks that a set is stored, even an empty one.
                    editor.putString(mKey, mKey);

                    // Indices restart at 0 in the set's iteration order, so writing {c} over {a,
                    // b} leaves key_0=c and key_1 removed; the editor applies all removals before
                    // puts on commit, which keeps the new key_0.
                    int i = 0;
                    for (String string : value) {
                        editor.putString(getKey(i++), string);
                    }
                }
            }

            @Override
            public void remove() {
                SharedPreferences preferences = mFile.open();
                Editor editor = preferences.edit();
                // write with null only deletes the element keys, so the base key is removed
                // separately here, and both changes go into one commit.
                write(editor, null);
                editor.remove(mKey);
                PreferenceUtil.commit(editor);
            }

            private String getKey(int i) {
                // Element key i is the base key, an underscore and the index, e.g. "tags_2".
                return mKey + "_" + i;
            }
        };
    }

}
