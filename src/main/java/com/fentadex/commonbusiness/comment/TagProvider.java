package com.fentadex.commonbusiness.comment;

/**
 * Supplies a page's tags. getItem takes indices 0 to getCount2() - 1.
 */
public interface TagProvider {
    int getCount2();

    CommentTag getItem(int i);
}
