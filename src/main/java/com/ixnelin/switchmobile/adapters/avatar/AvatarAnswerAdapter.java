/*
 * Lists answer options for an avatar question as tappable text rows, with a tick on the selected
 * one. setAnswers swaps in the list and a multiSelect flag. Here the flag does not change how rows
 * behave; it is only forwarded to the AnswerSelectListener with each tap. Selection lives on the
 * GetAvatarAnswerModel objects: a tap marks that answer and clears every other one, so after any
 * tap exactly one is selected.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.GetAvatarAnswerModel;

import java.util.ArrayList;
import java.util.List;

public class AvatarAnswerAdapter extends RecyclerView.Adapter<AvatarAnswerAdapter.AnswerViewHolder> {
    private Context context;
    private AnswerSelectListener listener;
    private List<GetAvatarAnswerModel> answers;
    private boolean multiSelect;

    public AvatarAnswerAdapter(Context context, AnswerSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Starts with an empty list so getItemCount returns 0 before setAnswers is called.
        answers= new ArrayList<>();
        answers.clear();
    }

    /**
     * Receives the tapped answer, the flag given to setAnswers and the index of the tapped row.
     */
    public interface AnswerSelectListener {
        void onAnswerSelected(GetAvatarAnswerModel answer, boolean multiSelect, Integer position);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {

        // Both branches are set because holders are recycled and would otherwise keep the previous
        // row's tick.
        if (answers.get(position).isSelected()){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.answerText.setText("" + answers.get(position).getAnswer());
        holder.answerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single choice: with three answers and a tap on index 1, answers 0 and 2 become
                // unselected and 1 becomes selected, then every row rebinds.
                for (int i = 0; i < answers.size(); i++) {
                    if (i == position) {
                        answers.get(i).setSelected(true);
                    } else {
                        answers.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
                listener.onAnswerSelected(answers.get(position), multiSelect, position);
            }
        });
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.scenario_getstarted_adaptar, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.answers.size();
    }

    public void setAnswers(List<GetAvatarAnswerModel> answers, boolean multiSelect) {
        // Keeps the caller's list object itself, so the selection flags set on taps are visible to
        // the caller through the same models.
        this.answers = answers;
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }


    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        TextView answerText;
        ImageView selectedIcon;

        public AnswerViewHolder(View view) {
            super(view);
            answerText = view.findViewById(R.id.txt_avatar_ans);
            selectedIcon = view.findViewById(R.id.img_selected);
        }


    }
}
