// Stands in for BaseRecyclerViewAdapterHelper 2.x (BRVAH) BaseQuickAdapter: a RecyclerView adapter over a
// live data list with one optional header row above the items, convert(holder, item) per item row, item
// holders K made by reflection, and item / child clicks reported with data positions (header not counted).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    OnItemChildClickListener childClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    int itemType(T item) {
        return 0;
    }

    int layoutFor(int viewType) {
        return layoutResId;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    /** The live list: changes to it show after notifyDataSetChanged(). */
    public List<T> getData() {
        return data;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the data with this list (null = empty). */
    public void setNewData(@Nullable List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    /** Header views are stacked in one row at adapter position 0. */
    public void addHeaderView(View header) {
        boolean added = headerLayout == null || headerLayout.getChildCount() == 0;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (added) {
            notifyItemInserted(0);
        }
    }

    public void setHeaderView(View header) {
        if (headerLayout != null && headerLayout.getChildCount() > 0) {
            // With several header views this clears them all and shows only the new one, then
            // notifies a change of row 0; BRVAH's setHeaderView replaces only the child at index 0
            // and keeps the others.
            headerLayout.removeAllViews();
            headerLayout.addView(header);
            notifyItemChanged(0);
        } else {
            addHeaderView(header);
        }
    }

    int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void bindToRecyclerView(RecyclerView rv) {
        // Binding a second time does not throw here, unlike BRVAH, which rejects a second bind;
        // the RecyclerView is kept only once onAttachedToRecyclerView runs.
        rv.setAdapter(this);
    }

    /** The view with viewId in the row at this layout position (header counted), or null if not shown. */
    @Nullable
    public View getViewByPosition(int layoutPosition, int viewId) {
        RecyclerView.ViewHolder vh = recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(layoutPosition);
        return vh instanceof BaseViewHolder ? ((BaseViewHolder) vh).getView(viewId) : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        // Only the header row and the data count here, since this stub has no footer, empty view
        // or load-more row, all of which BRVAH also adds to the count.
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        return position < header ? HEADER_VIEW : itemType(data.get(position - header));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new BaseViewHolder(headerLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        final K holder = createHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseQuickAdapter.this, v, pos - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    /** Builds K from this class's generic arguments; non-static inner holders get this adapter as outer instance. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                if (!(arg instanceof Class) || !BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    continue;
                }
                Class<?> z = (Class<?>) arg;
                try {
                    Constructor<?> ctor;
                    Object made;
                    if (z.isMemberClass() && !Modifier.isStatic(z.getModifiers())) {
                        ctor = z.getDeclaredConstructor(z.getEnclosingClass(), View.class);
                        ctor.setAccessible(true);
                        made = ctor.newInstance(this, view);
                    } else {
                        ctor = z.getDeclaredConstructor(View.class);
                        ctor.setAccessible(true);
                        made = ctor.newInstance(view);
                    }
                    return (K) made;
                } catch (InvocationTargetException e) {
                    // A holder constructor that throws or cannot be found ends in a
                    // RuntimeException here, while BRVAH catches the failure and falls back to a
                    // plain BaseViewHolder.
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
