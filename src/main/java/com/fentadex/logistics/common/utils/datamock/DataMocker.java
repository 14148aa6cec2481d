/*
 * Fills objects with mock data by reflection: each declared field is checked for one annotation
 * from this package and set to a fixed value, a random value in a range, a value picked from
 * candidates, or a newly built nested object or list. create and createList build instances
 * through the no-argument constructor and then call fill, which passes the class and object to
 * fillFields. MockObject fields recurse through fillFields, and MockList fields go through
 * createList. The public random helpers at the end all draw from Math.random, so results differ on
 * each run.
 */
package com.fentadex.logistics.common.utils.datamock;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataMocker {
    /**
     * Only fields declared on the runtime class of obj are filled; getDeclaredFields excludes
     * inherited fields, so superclass fields keep their values. obj must be non-null because its
     * class is read first.
     */
    public static void fill(Object obj) {
        Class cls = obj.getClass();
        fillFields(cls, obj);
    }

    /**
     * 实例化一个对象并填充数据
     * 该对象的类型必须要有空构造函数
     *
     * @param cls 对象的class
     * @param <T> 对象的class类型
     * @return 实例化后的对象
     */
    public static <T> T create(Class<T> cls) {
        // cls.newInstance needs an accessible no-argument constructor. Any exception, whether from
        // construction or escaping fillFields, is printed, logged with the same message and turns
        // into a null result rather than a partly filled object.
        T obj = null;
        try {
            obj = cls.newInstance();
            fill(obj);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("DataMock", "没有空参构造函数");
            obj = null;
        }
        return obj;
    }

    /**
     * 实例化一批同对象并填充数据
     * 该对象的类型必须要有空构造函数
     *
     * @param cls 对象的class
     * @param <T> 对象的class类型
     * @return 实例化后的对象
     */
    public static <T> List<T> createList(Class<T> cls, int sizeOfCreated) {
        // Each element is built the same way as in create. An element whose construction or fill
        // throws is logged and skipped, so the list can be shorter than sizeOfCreated; zero or a
        // negative size gives an empty list.
        List<T> staffList = new ArrayList();
        for (int i = 0; i < sizeOfCreated; i++) {
            T obj;
            try {
                obj = cls.newInstance();
                fill(obj);
                staffList.add(obj);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("DataMock", "没有空参构造函数");
            }
        }
        return staffList;
    }

    /**
     * Because of the else-if chain, only the first matching annotation in the order below applies,
     * and a field with none is left untouched. Most branches catch only IllegalAccessException;
     * the primitive setters throw IllegalArgumentException when the field type can't take the
     * value, for example setInt on a String field, and that escapes this method and ends the whole
     * fill.
     */
    private static void fillFields(Class cls, Object obj) {
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            // Lets private fields, such as those in MockDemo, be written by the setters below.
            field.setAccessible(true);
            //int字段，自定义值
            if (field.isAnnotationPresent(MockInt.class)) {
                try {
                    MockInt ann = field.getAnnotation(MockInt.class);
                    field.setInt(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //String字段，自定义值
            else if (field.isAnnotationPresent(MockString.class)) {
                try {
                    MockString ann = field.getAnnotation(MockString.class);
                    field.set(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //long字段，自定义值
            else if (field.isAnnotationPresent(MockLong.class)) {
                try {
                    MockLong ann = field.getAnnotation(MockLong.class);
                    field.setLong(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //double字段，自定义值
            else if (field.isAnnotationPresent(MockDouble.class)) {
                try {
                    MockDouble ann = field.getAnnotation(MockDouble.class);
                    field.setDouble(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //float字段，自定义值
            else if (field.isAnnotationPresent(MockFloat.class)) {
                try {
                    MockFloat ann = field.getAnnotation(MockFloat.class);
                    field.setFloat(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //boolean字段，自定义值
            else if (field.isAnnotationPresent(MockBoolean.class)) {
                try {
                    MockBoolean ann = field.getAnnotation(MockBoolean.class);
                    field.setBoolean(obj, ann.value());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //某个对象字段
            else if (field.isAnnotationPresent(MockObject.class)) {
                // The child type comes from the class name string, not the field's declared type,
                // so the name must resolve with Class.forName; nested classes use the dollar form,
                // as in MockDemo.
                MockObject ann = field.getAnnotation(MockObject.class);
                String className = ann.className();
                try {
                    Class childClass = Class.forName(className);
                    boolean isEmpty = randomBoolean();
                    //是否可为空，标注了nullable为true，有可能随机到是空的。
                    if (!ann.nullable() || isEmpty) {
                        Object childObject = childClass.newInstance();
                        // Recursing through fillFields fills the child's own annotated fields the
                        // same way, to any depth.
                        fillFields(childClass, childObject);
                        field.set(obj, childObject);
                    } else {
                        field.set(obj, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("DataMock", "fill " + className + " fail");
                }
            }
            //Int类型的随机数
            else if (field.isAnnotationPresent(RandomInt.class)) {
                try {
                    RandomInt ann = field.getAnnotation(RandomInt.class);
                    field.setInt(obj, randomInt(ann.min(), ann.max()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //String类型的随机数
            else if (field.isAnnotationPresent(RandomString.class)) {
                try {
                    RandomString ann = field.getAnnotation(RandomString.class);
                    // The length is drawn first with randomInt between minLength and maxLength,
                    // then randomString builds it; with nullable the result is null about half the
                    // time. Example: minLength 2, maxLength 3 gives a two- or three-character
                    // string.
                    field.set(obj, randomString(randomInt(ann.minLength(), ann.maxLength()), ann.nullable()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //long类型的随机数
            else if (field.isAnnotationPresent(RandomLong.class)) {
                try {
                    RandomLong ann = field.getAnnotation(RandomLong.class);
                    field.setLong(obj, randomLong(ann.min(), ann.max()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //double类型的随机数
            else if (field.isAnnotationPresent(RandomDouble.class)) {
                try {
                    RandomDouble ann = field.getAnnotation(RandomDouble.class);
                    field.setDouble(obj, randomDouble(ann.min(), ann.max(), ann.scale()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //float类型的随机数
            else if (field.isAnnotationPresent(RandomFloat.class)) {
                try {
                    RandomFloat ann = field.getAnnotation(RandomFloat.class);
                    field.setFloat(obj, randomFloat(ann.min(), ann.max(), ann.scale()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //boolean类型的随机数
            else if (field.isAnnotationPresent(RandomBoolean.class)) {
                try {
                    // Same test as randomBoolean, drawn inline.
                    field.setBoolean(obj, Math.random() > 0.5);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //一批对象
            else if (field.isAnnotationPresent(MockList.class)) {
                MockList ann = field.getAnnotation(MockList.class);
                int sizeOfCreated = ann.count();
                String className = ann.className();
                try {
                    //是否无法空，如果标记为nullable=true的话，那么有些字段就可能随机到null的情况,这里并没有处理对象为空的情况
                    if (ann.nullable()) {
                        boolean isEmpty = randomBoolean();
                        //是否为空
                        field.set(obj, isEmpty ? createList(Class.forName(className), sizeOfCreated) : null);
                    } else {
                        field.set(obj, createList(Class.forName(className), sizeOfCreated));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //从int候选列表里选一个
            else if (field.isAnnotationPresent(PickInt.class)) {
                PickInt ann = field.getAnnotation(PickInt.class);
                int[] candidateList = ann.values();
                int realValue;
                // randomInt(0, length - 1) keeps the index inside the array. Example: values {1,
                // 3, 5, 7, 9} give an index from 0 to 4; a one-element array always yields that
                // element, and an empty array sets 0.
                if (candidateList.length > 0) {
                    realValue = candidateList[randomInt(0, candidateList.length - 1)];
                } else {
                    realValue = 0;
                }
                try {
                    field.setInt(obj, realValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //从double候选列表里选一个
            else if (field.isAnnotationPresent(PickDouble.class)) {
                PickDouble ann = field.getAnnotation(PickDouble.class);
                // Same picking rule as PickInt, with 0 for an empty array.
                double[] candidateList = ann.values();
                double realValue = 0;
                if (candidateList.length > 0) {
                    realValue = candidateList[randomInt(0, candidateList.length - 1)];
                }
                try {
                    field.setDouble(obj, realValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //从float候选列表里选一个
            else if (field.isAnnotationPresent(PickFloat.class)) {
                PickFloat ann = field.getAnnotation(PickFloat.class);
                float[] candidateList = ann.values();
                float realValue = 0;
                if (candidateList.length > 0) {
                    realValue = candidateList[randomInt(0, candidateList.length - 1)];
                }
                try {
                    field.setFloat(obj, realValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            //从long候选列表里选一个
            else if (field.isAnnotationPresent(PickLong.class)) {
                PickLong ann = field.getAnnotation(PickLong.class);
                long[] candidateList = ann.values();
                long realValue = 0;
                if (candidateList.length > 0) {
                    realValue = candidateList[randomInt(0, candidateList.length - 1)];
                }
                try {
                    field.setLong(obj, realValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            //一批文本数据（string格式）
            else if (field.isAnnotationPresent(MockStringList.class)) {
                MockStringList ann = field.getAnnotation(MockStringList.class);
                // With asList false, values are stored directly as a fixed-size list from
                // Arrays.asList, and size, minLength, maxLength and nullable are ignored. With
                // asList true, size random strings are generated instead.
                boolean asList = ann.asList();
                //使用定义好的数据作为集合？如果不是，则自动生成随机数据
                if (!asList) {
                    List<String> resultList = Arrays.asList(ann.values());
                    try {
                        field.set(obj, resultList);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    //是否无法空，如果标记为nullable=true的话，那么有些字段就可能随机到null的情况,这里并没有处理对象为空的情况
                    boolean isNullable = ann.nullable();
                    int size = ann.size();
                    List<String> resultList;
                    // With nullable, the generated list is set when randomBoolean is true and null
                    // otherwise. Elements come from randomString with nullable false, so they are
                    // never null, and the default size 0 gives an empty list.
                    if (isNullable) {
                        boolean isEmpty = randomBoolean();
                        //是否为空
                        if (isEmpty) {
                            resultList = new ArrayList<>();
                            for (int index = 0; index < size; index++) {
                                resultList.add(randomString(randomInt(ann.minLength(), ann.maxLength()), false));
                            }
                        } else {
                            resultList = null;
                        }
                    } else {
                        resultList = new ArrayList<>();
                        for (int index = 0; index < size; index++) {
                            resultList.add(randomString(randomInt(ann.minLength(), ann.maxLength()), false));
                        }
                    }
                    try {
                        field.set(obj, resultList);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //--------------------------生成随机数的方法---------------------------
    public static boolean randomBoolean() {
        // Math.random returns values in [0, 1), so this is true about half the time.
        return Math.random() > 0.5;
    }

    public static int randomInt(int min, int max) {
        // Scales Math.random into the range and rounds to the nearest int, so both min and max are
        // reachable. Example: min 0, max 2 gives 0 for draws under 0.25, 1 from 0.25 up to 0.75,
        // and 2 above, so each end gets about half the share of an inner value.
        return (int) Math.round(min + (max - min) * Math.random());
    }

    public static long randomLong(long min, long max) {
        // Same scaling and rounding as randomInt, returning the long from Math.round directly.
        return Math.round(min + (max - min) * Math.random());
    }

    public static double randomDouble(double min, double max, int digit) {
        // Draws uniformly in [min, max), then rounds half-up to digit decimal places through
        // BigDecimal. Example: min 0, max 100 and a draw of 0.4567 give 45.67, which rounds to
        // 45.7 at one digit.
        double result = min + (max - min) * Math.random();
        BigDecimal bigDecimal = new BigDecimal(result);
        result = bigDecimal.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    public static float randomFloat(float min, float max, int digit) {
        // Like randomDouble, but the draw is narrowed to float first and the BigDecimal is built
        // from that float. Example: defaults 0 to 1000 and a draw of 0.1234 give 123.4 at one
        // digit.
        float result = (float) (min + (max - min) * Math.random());
        BigDecimal bigDecimal = new BigDecimal(result);
        result = bigDecimal.setScale(digit, BigDecimal.ROUND_HALF_UP).floatValue();
        return result;
    }

    private static String randomString(int length, boolean nullable) {
        // Builds length copies of one fixed character, so zero or a negative length gives an empty
        // string; with nullable, null is returned instead about half the time.
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < length; index++) {
            stringBuilder.append("方");
        }
        if (nullable) {
            boolean isEmpty = randomBoolean();
            return isEmpty ? stringBuilder.toString() : null;
        } else {
            return stringBuilder.toString();
        }
    }
}
