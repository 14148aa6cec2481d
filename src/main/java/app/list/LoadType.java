/*
 * Names three kinds of list load: first page, refresh and more.
 */
package app.list;

public enum LoadType {

    FIRST_PAGE,

    REFRESH,

    MORE;
}
