/*
 * Stand-in for PlaceHolderView's InfinitePlaceHolderView (com.mindorks.placeholderview): a
 * vertical RecyclerView whose items are plain objects annotated in place of the library's
 * annotation processor. Each item is shown with its class's @Layout; on every bind its @View
 * fields get the views by id, its @Position field the position, its @Click methods become the
 * click listeners of those views, and then its @Resolve methods run (all by reflection).
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's InfinitePlaceHolderView, which can call a load-more resolver when the list
 * is scrolled to its end, this stub has no load-more support: it shows only the items given to
 * addView, and scrolling never asks for more.
 */
public class InfinitePlaceHolderView extends RecyclerView {

    private final List<Object> items = new ArrayList<Object>();
    private final ItemAdapter adapter = new ItemAdapter();
    private boolean settingLayoutManager;

    public InfinitePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getViewAdapter() {
        return adapter;
    }

    /**
     * Adds an item (an object whose class carries @Layout) at the end of the list.
     */
    public <T> InfinitePlaceHolderView addView(T item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        return this;
    }

    /**
     * Removes every item. RecyclerView itself calls this while it changes layout manager, to
     * drop its child views; that call goes to ViewGroup as usual.
     */
    @Override
    public void removeAllViews() {
        if (settingLayoutManager) {
            super.removeAllViews();
            return;
        }
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        settingLayoutManager = true;
        super.setLayoutManager(layout);
        settingLayoutManager = false;
    }

    private static void bind(final Object item, android.view.View itemView, int position) {
        try {
            for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    com.mindorks.placeholderview.annotations.View view =
                            field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(item, itemView.findViewById(view.value()));
                    } else if (field.isAnnotationPresent(Position.class)) {
                        field.setAccessible(true);
                        field.setInt(item, position);
                    }
                }
            }
            List<Method> resolves = new ArrayList<Method>();
            for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    Click click = method.getAnnotation(Click.class);
                    if (click != null) {
                        method.setAccessible(true);
                        itemView.findViewById(click.value()).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                call(method, item);
                            }
                        });
                    } else if (method.isAnnotationPresent(Resolve.class)) {
                        method.setAccessible(true);
                        resolves.add(method);
                    }
                }
            }
            for (Method method : resolves) {
                call(method, item);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void call(Method method, Object item) {
        try {
            method.invoke(item);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getClass().getAnnotation(Layout.class).value();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bind(items.get(position), holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
