/*
 * Lists mission categories, each with its title above a nested vertical list of that category's
 * points. On bind it sets the title and hides the see-all text. When the points list is present,
 * it copies the list into a new list of objects and gives that to a fresh ChallengeAdapter with a
 * CustomLinearLayoutManager. When the points list is null, it clears the nested adapter so a
 * recycled row shows nothing from its previous category.
 */
package com.ixnelin.switchmobile.adapters.mission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.ChallengeAdapter;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.views.custom.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MissionCategoryAdapter extends RecyclerView.Adapter<MissionCategoryAdapter.CategoryViewHolder> {

    private Context context;
    /**
     * The empty default is replaced by the constructor's list, so the adapter reads the caller's
     * list itself and its size is the row count.
     */
    private List<MessageListModel> categories = new ArrayList<>();


    public MissionCategoryAdapter(Context context, List<MessageListModel> categories) {
        this.context = context;

        this.categories = categories;
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View to be returned
        View view = LayoutInflater.from(context).inflate(R.layout.misson_commom_adapter, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        holder.categoryTitle.setText(categories.get(position).getTitle());
        holder.seeAllText.setVisibility(View.GONE);

        if (categories.get(position).getPointsList() != null) {

            // The points are copied into a new List<Object> for the ChallengeAdapter; later
            // additions or removals in the model's list do not reach that nested adapter.
            List<Object> data = new ArrayList<>();

            data.addAll(categories.get(position).getPointsList());

            ChallengeAdapter avatarAdapter = new ChallengeAdapter(context, data, null,
                    false);
            holder.pointsList.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.pointsList.setAdapter(avatarAdapter);
        } else {
            // Clearing the adapter matters because holders are recycled; otherwise a category
            // without points would show the items of the category last bound to this holder.
            holder.pointsList.setAdapter(null);
        }


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the nested list, title and see-all views once when the row is created.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {


        RecyclerView pointsList;

        TextView categoryTitle;
        TextView seeAllText;


        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            pointsList = itemView.findViewById(R.id.recycler_view);
            categoryTitle = itemView.findViewById(R.id.txt_category);
            seeAllText = itemView.findViewById(R.id.txt_see_all);

        }
    }

}
