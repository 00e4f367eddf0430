/*
 * Shows poll answers as radio rows and records the choice both in each Answer's selected flag and
 * in a static field. A click updates the flags over the whole list and redraws all rows, so the
 * checked state always comes from the model, not the view.
 */
package com.lanmedex.btsfollowapp.Adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.model.Answer;

import java.util.List;

/**
 * A radio row per answer; choosing one stores its answer id in selectedValue. When not enabled
 * the rows can't be chosen.
 */
public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares it and it keeps the last choice until overwritten;
     * null until a row is clicked.
     */
    public static String selectedValue;
    private final List<Answer> answers;
    private final boolean enabled;

    public AnswerAdapter(Context context, List<Answer> answers, boolean enabled) {
        this.answers = answers;
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a RadioButton, since binding casts itemView to it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Answer answer = answers.get(position);
        RadioButton radio = (RadioButton) holder.itemView;
        radio.setText(answer.getAnswerText());
        // Set on every bind because a recycled row keeps the previous answer's check.
        radio.setChecked(answer.isSelected());
        radio.setEnabled(enabled);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    selectedValue = answer.getAnswerId();
                    // Identity comparison, so exactly the clicked answer ends up selected even
                    // when two answers have equal content.
                    for (Answer a : answers)
                        a.setSelected(a == answer);
                }
                // Redraws every row so the old choice is unchecked; this runs even when the
                // adapter is disabled.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }
}
