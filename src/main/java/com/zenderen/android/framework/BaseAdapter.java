/*
 * List adapter over a List of items and one row layout: getView inflates the layout only when no
 * recycled row is passed, then calls the subclass's bindView with the item at that position.
 * Inside bindView, getViewFromHolder finds child views through a SparseArray stored as the row's
 * tag, so each id is searched once per row view.
 */
package com.zenderen.android.framework;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private List<T> mData;
    private int mLayoutRes;

    protected abstract void bindView(int position, View convertView, T data);

    public BaseAdapter(@LayoutRes int layoutRes) {
        this(null, layoutRes);
    }

    public BaseAdapter(List<T> data, @LayoutRes int layoutRes) {
        // A null list becomes an empty list here; getCount also treats a null list as 0 items.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutRes = layoutRes;
    }

    public void setData(@NonNull List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a non-null convertView is rebound without inflating again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, null);
        }

        bindView(position, convertView, getItem(position));

        return convertView;
    }

    /**
     * 获取控件, 因为这里使用了@SuppressWarnings("unchecked"),
     * 所以没有加强制类型转换, 但是使用的时候要注意避免类型转换异常.
     * @param holderView 这里是android.widget.BaseAdapter的getView()方法中的convertView
     * @param id 控件id
     * @param <K> 控件类型
     * @return 控件实例
     */
    @SuppressWarnings("unchecked")
    public <K extends View> K getViewFromHolder(View holderView, int id) {
        return getView(holderView, id);
    }

    private <T extends View> T getView(View convertView, int viewId) {
        // The row's tag must be free for this cache, because any other tag object would fail this
        // cast. For example, the first call for an id runs findViewById and stores the result, and
        // later calls on the same row return the stored view.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }

        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = convertView.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }

    /**
     * 获取控件, 因为这里使用了@SuppressWarnings("unchecked")
     * , 所以没有加强制类型转换, 但是使用的时候要注意避免类型转换异常.
     * @param holderView 这里是android.widget.BaseAdapter的getView()方法中的convertView
     * @param viewId     控件id
     * @param width      控件宽度
     * @param height     控件高度
     * @param <K>        控件类型
     * @return 控件实例
     */
    @SuppressWarnings("unchecked")
    public <K extends View> K getViewFromHolder(View holderView, int viewId
        , int width, int height) {
        return getView(holderView, viewId, width, height);
    }
    /**
     * Sizing applies only on the first lookup of an id in a row: width is always set, height only
     * when non-zero, e.g. width 300 with height 0 keeps the XML height. Later cached lookups
     * ignore the size arguments.
     */
    private static <T extends View> T getView(View holderView, int viewId
        , int width, int height) {
        SparseArray<View> viewHolder = (SparseArray<View>)holderView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            holderView.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = holderView.findViewById(viewId);
            if (childView != null) {
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = width;
                    if (height != 0) {
                        layoutParams.height = height;
                    }
                }
            }
            viewHolder.put(viewId, childView);
        }
        return (T)childView;
    }
}
