/*
 * Holds a row's question TextView, found once when the holder is created, so binding code can set
 * the question text without repeating the view lookup.
 */
package com.ixnelin.switchmobile.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    TextView question;

    public QuestionViewHolder(@NonNull View itemView) {
        super(itemView);
        question = itemView.findViewById(R.id.txt_question);
    }

}
