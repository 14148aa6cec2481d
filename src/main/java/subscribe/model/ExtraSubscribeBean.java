/*
 * Pairs a picked City with its display name; equality depends only on the City, which the
 * duplicate check in DestinationAddListener relies on.
 */
package subscribe.model;

import app.model.City;

/**
 * 页面上点击添加时生成的对象
 */
public class ExtraSubscribeBean {

    private City place;

    private String name;

    public ExtraSubscribeBean(City place, String name) {
        this.place = place;
        this.name = name;
    }

    public City getPlace() {
        return place;
    }

    public void setPlace(City place) {
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ExtraSubscribeBean{" +
                "place=" + place +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Beans are equal when their places are equal, whatever their names; a null place on the
        // other bean throws NullPointerException.
        if (o != null && o instanceof ExtraSubscribeBean) {
            ExtraSubscribeBean b = (ExtraSubscribeBean) o;
            return b.getPlace().equals(getPlace());
        }
        return false;
    }
}
