/*
 * Shows cities as rows of address and pin code, bolds the part of each address that matches the
 * current search text, and reports taps on either field to the listener. The caller sets the
 * search text with setHighlight and the data with setCities. Only setCities triggers a redraw, so
 * a new highlight shows once the rows are bound again.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.CityModel;

import java.util.List;
import java.util.regex.Pattern;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    List<CityModel> cities;
    OnCityClickListener listener;
    String highlight;

    public CityAdapter(Context context, List<CityModel> cities, OnCityClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    /**
     * Wraps every case-insensitive occurrence of highlight, taken as literal text through
     * Pattern.quote, in bold tags and renders the result as HTML. For example, text "Springfield"
     * with highlight "spr" becomes "<span><b>Spr</b></span>ingfield" on API 24 and later.
     */
    public static void highlightMatch(TextView view, String text, String highlight) {
        String index = text;

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // A null highlight becomes the literal word "null" through String.valueOf, so only
                // that word would be bolded.
                index = text.replaceAll("(?i)(" + Pattern.quote(String.valueOf(highlight)) + ")", "<span><b>$1</b></span>");
                view.setText(Html.fromHtml(index, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                index = text.replaceAll("(?i)(" + Pattern.quote(String.valueOf(highlight)) + ")", "<b>$1</b>");
                view.setText(Html.fromHtml(index),TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            view.setText(index);
        }
    }

    @Override
    public CityAdapter.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_sub_district, parent, false);
        return new CityAdapter.CityViewHolder(view);
    }

    public void setCities(List<CityModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    @Override
    public void onBindViewHolder(CityAdapter.CityViewHolder holder, int position) {
        highlightMatch(holder.placeText, cities.get(position).getAddress(), highlight);
        holder.placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields look up the city by the position captured when the row was bound.
                listener.onCityClick(cities.get(position));
            }
        });
        holder.pinCodeText.setText(cities.get(position).getPinCode());
        holder.pinCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCityClick(cities.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    public interface OnCityClickListener {
        void onCityClick(CityModel city);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        TextView placeText;
        TextView pinCodeText;

        public CityViewHolder(View itemView) {
            super(itemView);
            placeText = itemView.findViewById(R.id.tv_places);
            pinCodeText = itemView.findViewById(R.id.pincode);
        }
    }
}
