/*
 * Binds PreacherLesson records to rows of the lesson_item layout, one row per record, showing the
 * date, the mosque name with an optional hint in parentheses, and the prayer with an optional
 * lesson title on a second line.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.galneria.khotaba.Model.PreacherLesson;
import net.galneria.khotaba.R;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.MyViewHolder> {
    private List<PreacherLesson> preacherLessons;
    private String type;
    Context context;

    public LessonAdapter(Context context, List<PreacherLesson> preacherLessons, String type) {
        this.preacherLessons = preacherLessons;
        this.type = type;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.date.setText(preacherLessons.get(position).getDate());
        // The hint is added only when it is neither null nor empty, so mosque M with hint H shows
        // as "M (H) "; in the other branch, adding an empty string turns a null mosque into the
        // text "null".
        if (preacherLessons.get(position).getMosque_hint() != null && !preacherLessons.get(position).getMosque_hint().isEmpty())
            holder.name.setText(preacherLessons.get(position).getMosque() + " (" + preacherLessons.get(position).getMosque_hint() +
                    ") ");
        else
            holder.name.setText(preacherLessons.get(position).getMosque() + "");
        // The prayer line is always shown, and a non-empty lesson title adds a second line beneath
        // it after a line break.
        String lessonText = "صلاة: " + preacherLessons.get(position).getPrayer();
        if (!preacherLessons.get(position).getLesson_title().isEmpty())
            lessonText += "\nعنوان الدرس : " + preacherLessons.get(position).getLesson_title();
        holder.lesson_title.setText(lessonText);
    }

    @Override
    public int getItemCount() {
        return preacherLessons.size();
    }

    /**
     * Holds the three text views, looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView lesson_title;
        private TextView date;


        public MyViewHolder(View view) {
            super(view);
            lesson_title = view.findViewById(R.id.lesson_title);
            date = view.findViewById(R.id.date);
            name = view.findViewById(R.id.name);

        }


    }
}
