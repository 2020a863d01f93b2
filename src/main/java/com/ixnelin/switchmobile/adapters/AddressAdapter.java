/*
 * Lists saved addresses as cards, each with a name, one joined address line and a mobile number,
 * and sends edit-icon taps back through AddressEditListener. setAddresses swaps the backing list
 * and redraws every row. The first row gets an outlined background and the rest get a plain one.
 * selectedAddress is overwritten on each bind, so after a layout pass it holds whichever row was
 * bound last.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private List<AddressModel> addresses;
    AddressEditListener listener;
    /**
     * Reused by onBindViewHolder as a scratch reference to the row being bound.
     */
    AddressModel selectedAddress;

    public AddressAdapter(Context context, ArrayList<AddressModel> addresses, AddressEditListener listener) {
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_row, parent, false);

        return new AddressViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AddressAdapter.AddressViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        selectedAddress = addresses.get(position);
        holder.nameText.setText(selectedAddress.getName());
        // Parts are concatenated with spaces only around the city. For example, street "Main St",
        // detail "12", city "Town", pin "40" and locality "North" give "Main St12 Town 40North".
        holder.addressText.setText(selectedAddress.getStreet() + selectedAddress.getDetailAddress() +" "+ selectedAddress.getCity() +" "+ selectedAddress.getPin()+ selectedAddress.getLocality());
        holder.numberText.setText(selectedAddress.getMobileNo());
        // The else branch matters because holders are recycled; without it, a reused first-row
        // holder would keep the outline at another position.
        if (position==0){
            holder.layout.setBackgroundResource(R.drawable.address_background);
        }
        else {
            holder.layout.setBackgroundResource(R.drawable.address_background_without_outline);

        }
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fetched again when tapped, from whichever list is current at that
                // moment.
                listener.onEditAddress(addresses.get(position));
            }
        });
    }



    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView numberText;
        ImageView editIcon;
        ConstraintLayout layout;

        public AddressViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            // Only the view lookups are wrapped. If either index exception occurs, its trace is
            // printed, fields assigned before it keep their views and the remaining ones stay
            // null.
            try {
                nameText = v.findViewById(R.id.name);
                addressText = v.findViewById(R.id.address);
                numberText = v.findViewById(R.id.number);
                editIcon = v.findViewById(R.id.edit);
            } catch (ArrayIndexOutOfBoundsException e){
                System.out.print("EEEErrrroooo: "+e);
                e.printStackTrace();
            }
            catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the given list reference rather than a copy, then tells RecyclerView to rebind every
     * row.
     */
    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    /**
     * Receives the AddressModel whose edit icon was tapped.
     */
    public interface AddressEditListener {
        void onEditAddress(AddressModel model);
    }
}
