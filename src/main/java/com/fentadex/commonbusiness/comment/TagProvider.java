package com.fentadex.commonbusiness.comment;

/**
 * Supplies a page's tags. getItem takes indices 0 to getCount() - 1.
 */
public interface TagProvider {
    int getCount();

    CommentTag getItem(int i);
}
