package com.myapp.fzdt.azlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter for a list grouped by sort letter. The list may be null, which shows no rows.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    public List<AZItemEntity<T>> getDataList() {
        return mDataList;
    }

    public void setDataList(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    /**
     * Returns the index of the first item sorted under the letter, or -1 if none is.
     */
    public int getSortLettersFirstPosition(String letters) {
        if (mDataList == null) {
            return -1;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSortLetters().equals(letters)) {
                return i;
            }
        }
        return -1;
    }

    public String getSortLetters(int position) {
        return mDataList.get(position).getSortLetters();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
