/*
 * Shows the annotations in use: main builds one Person through DataMocker.create and prints it,
 * which walks into Head, Nose and a list of Hair objects, then builds a list of five Persons the
 * same way.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.util.Arrays;
import java.util.List;

/**
 * 基本用法
 * <p>
 * 使用DataMocker.create( TargetClass.class ) 即可获得一个填满数据的对象。
 */
public class MockDemo {
    public static void main(String[] args) {
        Person xiaoMing = DataMocker.create(Person.class);
        System.out.println(xiaoMing);
        DataMocker.createList(Person.class, 5);
    }

    /**
     * 随机数支持boolean, int, float, double, long
     */
    public static class Person {
        /**
         * With RandomLong defaults, birthTime falls between 0 and that annotation's default upper
         * bound.
         */
        @RandomLong//随机的long
        public long birthTime;

        @RandomInt(min = 1, max = 99)//随机的int（最大最小值）
        private int age;

        /**
         * The length is randomInt(2, 3), so the name has two or three characters.
         */
        @RandomString(minLength = 2, maxLength = 3)//随机的String（长度限制）
        private String name;

        @RandomBoolean//随机的boolean
        private boolean married;

        @RandomDouble(min = 0, max = 100, scale = 1)//随机的double（最大最小值，保留小数位数）
        private double score;

        /**
         * The dollar form names a nested class so Class.forName can resolve it; nullable defaults
         * to false, so head is always built.
         */
        @MockObject(className = "com.fentadex.logistics.common.utils.datamock.MockDemo$Head")//制造一个对象，for example:Head对象
        private Head head;

        @Override
        public String toString() {
            return "Person{" +
                    "age=" + age +
                    ", name='" + name + '\'' +
                    ", married=" + married +
                    ", score=" + score +
                    ", birthTime=" + birthTime +
                    ", head=" + head +
                    '}';
        }
    }

    /**
     * Head对象的属性
     * <P>
     * <p>
     * 基本类型：声明基本类型用@MockInt,String,Object,double...
     * 随机数类型：声明随机数类型用@RandomInt,String,double...
     * 从候选数据中筛选：声明从候选数据中随机筛选一个@PickInt,double,float,long
     */
    public static class Head {
        /**
         * eye becomes one of the five listed values, chosen by a random index.
         */
        @PickInt(values = {1, 3, 5, 7, 9})//从给定数据里pick出一个作为固定的值
        private int eye;//眼睛数量

        /**
         * With RandomString defaults, mouth has 0 to 60 characters and is never null.
         */
        @RandomString//随机String
        private String mouth;

        @MockObject(className = "com.fentadex.logistics.common.utils.datamock.MockDemo$Nose")//对象
        private Nose nose;

        /**
         * Three Hair objects, each with color set to 16 by MockInt.
         */
        @MockList(count = 3, className = "com.fentadex.logistics.common.utils.datamock.MockDemo$Hair")//创建列表
        private List<Hair> hairs;

        /**
         * asList defaults to false, so the three values are stored as given and nullable has no
         * effect here.
         */
        @MockStringList(values = {"1", "23", "you are sb"}, nullable = true)//字符串列表
        private List<String> strs;

        @Override
        public String toString() {
            return "Head{" +
                    "eye=" + eye +
                    ", mouth='" + mouth + '\'' +
                    ", nose=" + nose +
                    ", hairs=" + Arrays.toString(hairs.toArray()) +
                    ", strs=" + Arrays.toString(strs.toArray()) +
                    '}';
        }
    }

    /**
     * Head里面有个Nose
     */
    public static class Nose {
        /**
         * RandomFloat defaults give a value from 0 to 1000 with one decimal place.
         */
        @RandomFloat//随机float
        public float hole;//鼻孔数量

        @Override
        public String toString() {
            return "Nose{" +
                    "hole=" + hole +
                    '}';
        }
    }

    public static class Hair {
        @MockInt(value = 16)
        public int color;

        @Override
        public String toString() {
            return "Hair{" +
                    "color=" + color +
                    '}';
        }
    }
}
