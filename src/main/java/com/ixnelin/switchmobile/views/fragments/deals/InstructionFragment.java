/*
 * Displays a list of instruction lines from the arguments as one scrollable block of text, read in
 * onCreateView under InstructionFragment's own simple class name.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.GuideViewModel;
import com.ixnelin.switchmobile.model.deals.MessageModel;

public class InstructionFragment extends Fragment {

    private TextView instructionsText;
    MessageModel message;

    public static InstructionFragment newInstance(Bundle bundle) {
        InstructionFragment mainFragment = new InstructionFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.instruction_fragment, container, false);
        instructionsText = rootView.findViewById(R.id.txt_instructions);
        // Lets the TextView scroll its own content when the text is taller than the view.
        instructionsText.setMovementMethod(new ScrollingMovementMethod());
        message = getArguments().getParcelable(InstructionFragment.class.getSimpleName());
        // Without the argument, the text view keeps whatever text the layout gives it.
        if (message != null) {
            StringBuilder builder = new StringBuilder();
            // Literal backslash-n sequences in each line become real line breaks, and each line
            // gets a trailing newline. For example, an item reading Step 1, backslash-n, Tap,
            // followed by an item Step 2, gives the lines Step 1, Tap and Step 2.
            for (int i = 0; i < message.getText().size(); i++) {
                builder.append(message.getText().get(i).replace("\\n", "\n") + "\n");
            }

            instructionsText.setText(builder);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GuideViewModel viewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
    }
}
