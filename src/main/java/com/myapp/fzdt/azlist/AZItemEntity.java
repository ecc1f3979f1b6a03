package com.myapp.fzdt.azlist;

/**
 * A list item together with the letter it is sorted and grouped under.
 */
public class AZItemEntity<T> {

    private T mValue;
    private String mSortLetters;

    public AZItemEntity(T value, String sortLetters) {
        mValue = value;
        mSortLetters = sortLetters;
    }

    public T getValue() {
        return mValue;
    }

    public String getSortLetters() {
        return mSortLetters;
    }
}
