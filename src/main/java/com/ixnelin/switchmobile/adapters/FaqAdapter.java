/*
 * Shows FAQ categories as collapsible section headers, with their questions listed beneath when a
 * section is expanded; the adapter itself handles the header holders' toggle callbacks. setFaqs
 * flattens every category's questions into one answers list and resets the expansion state.
 * getItemCount then rebuilds viewTypes, which maps each position to a ViewType carrying an index,
 * a row type and the owning category. getItemViewType, isExpanded and onToggle all read that map,
 * so getItemCount must run before them. Tapping a question passes its entry from the flattened
 * list to the QuestionAnswerListener.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.FAQModel;
import com.ixnelin.switchmobile.model.QuestionAnswerModel;
import com.ixnelin.switchmobile.model.ViewType;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatWithUsViewHolder.ChatActionListener {
    private SparseArray<ViewType> viewTypes;
    private List<FAQModel> faqs;
    /**
     * Maps a category index to 1 when expanded; a missing key reads as 0, meaning collapsed.
     * setFaqs recreates this map, so replacing the data collapses every section.
     */
    private SparseIntArray expandedSections;
    private QuestionAnswerListener answerListener;
    private List<QuestionAnswerModel> answers;

    public FaqAdapter(List<FAQModel> faqs, Context context, QuestionAnswerListener listener) {
        this.answerListener = listener;
        setFaqs(faqs);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks a category header; any other type is bound as a question row.
        if (viewTypes.get(position).getType() == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_question_view, parent, false);
                holder = new QuestionViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_section_header, parent, false);
                holder = new ChatWithUsViewHolder(view, this);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_question_view, parent, false);
                holder = new QuestionViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int vType = getItemViewType(position);
        final ViewType vData = viewTypes.get(position);
        if (vType == 1) {
            bindQuestion(holder, vData);
        } else {
            bindSectionHeader(holder, position, vData);
        }
    }

    private void bindSectionHeader(RecyclerView.ViewHolder holder, int position, final ViewType vData) {
        int dataIndex = vData.getMasterid();
        final ChatWithUsViewHolder chatHolder = (ChatWithUsViewHolder) holder;
        chatHolder.chatTextView.setText(faqs.get(dataIndex).getCategory());
        // The arrow follows the stored expansion state, so a recycled header shows up for expanded
        // and down for collapsed.
        if (isExpanded(position)) {
            chatHolder.chatTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, chatHolder.arrowUpIcon, null
            );
        } else {
            chatHolder.chatTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, chatHolder.arrowDownIcon, null
            );
        }
    }

    @Override
    public boolean isExpanded(int position) {
        ViewType viewType = viewTypes.get(position);
        int dataIndex = viewType.getDataIndex();
        return expandedSections.get(dataIndex) == 1;
    }

    /**
     * Flips the category's flag and announces that one row per question was inserted or removed
     * directly after the header. RecyclerView then calls getItemCount, which rebuilds the position
     * map with the new state. For a header at position 4 whose category has 3 questions, expanding
     * inserts positions 5 to 7.
     */
    @Override
    public void onToggle(int position) {
        ViewType viewType = viewTypes.get(position);
        int dataIndex = viewType.getDataIndex();
        FAQModel faq = faqs.get(viewType.getMasterid());
        int newSubItems = faq.getQaDto().size();
        if (expandedSections.get(dataIndex) == 0) {
            expandedSections.put(dataIndex, 1);
            notifyItemRangeInserted(position + 1, newSubItems);
        } else {
            expandedSections.put(dataIndex, 0);
            notifyItemRangeRemoved(position + 1, newSubItems);
        }
    }

    private void bindQuestion(RecyclerView.ViewHolder holder, ViewType vData) {
        final int questionIndex = vData.getDataIndex();
        int headerIndex = vData.getMasterid();
        QuestionViewHolder qHolder = (QuestionViewHolder) holder;

        // The listener is attached on every bind, so a recycled question holder reports the
        // question it currently shows.
        qHolder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerListener.onQuestionClicked(answers.get(questionIndex));
            }
        });
        qHolder.question.setText(answers.get(questionIndex).getQuestion());
    }

    public void updateFaqs(List<FAQModel> faqs) {
        setFaqs(faqs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Walks the categories in order, adding a header entry for each and, only for expanded
        // categories, one entry per question. A null list gives zero rows. offset adds up the
        // question counts of collapsed categories passed so far, so count minus the headers plus
        // offset equals the question's index in answers. Example: category 0 is collapsed with 2
        // questions and category 1 is expanded with 3. offset becomes 2, header 1 sits at position
        // 1, and its questions at positions 2 to 4 get indices 2-2+2=2, 3 and 4.
        int count = 0;
        if (faqs != null) {
            viewTypes.clear();
            for (int i = 0, offset = 0; i < faqs.size(); i++) {
                viewTypes.put(count, new ViewType(i, 2, i));
                count++;
                int childQuestionSize = faqs.get(i).getQaDto().size();
                if (expandedSections.get(i) != 0) {
                    for (int j = 0; j < childQuestionSize; j++) {
                        // index into the flattened answers list
                        viewTypes.put(count, new ViewType(count - (i + 1) + offset, 1, i));
                        count++;
                    }
                } else {
                    offset += childQuestionSize;
                }
            }
        }

        return count;
    }

    public void setFaqs(List<FAQModel> faqs) {
        this.faqs = faqs;
        // The answers list is rebuilt only for a non-empty list; viewCount sizes viewTypes to fit
        // every header and question at once.
        expandedSections = new SparseIntArray(faqs != null ? faqs.size() : 0);

        int viewCount = 0;
        if (faqs != null && faqs.size() > 0) {
            answers = new ArrayList();
            viewCount += faqs.size();
            for (FAQModel faq : faqs) {
                answers.addAll(faq.getQaDto());
                viewCount += faq.getQaDto().size();
            }
        }

        viewTypes = new SparseArray<>(viewCount);
    }

    public interface QuestionAnswerListener {
        public void onQuestionClicked(QuestionAnswerModel answer);
    }
}
