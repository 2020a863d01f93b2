/*
 * Inflates the app's data-binding layouts through DataBindingUtil and checks the binding classes
 * that the app's mapper returns. A layout inflated through DataBindingUtil yields its binding
 * straight away. A layout inflated plainly is bound afterwards by its root tag. Presenter
 * variables are set, pending bindings are run, and then clicks on the bound views must reach the
 * matching NavigationListener methods. Included layouts get their own binding, which receives the
 * same presenter.
 */
package com.ixnelin.switchmobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import com.ixnelin.switchmobile.BR;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NavigationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding layouts inflate through DataBindingUtil without the data-binding compiler: the
 * app's mapper picks the binding class from the layout, and the binding finds its views by the
 * layout's tags and ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingMapperTest {

    /**
     * A context themed with AppTheme, so the layouts' theme attributes resolve when they are
     * inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void dealsToolbarBindsItsPresenterAndReportsTheIconTap() {
        DealsErrorBinding binding = DataBindingUtil.inflate(inflater, R.layout.deals_toolbar, null, false);
        List<String> events = new ArrayList<>();
        // setVariable returns true only when this binding knows the variable id.
        assertTrue(binding.setVariable(BR.planSummary, new NavigationListener() {
            @Override public void onNext() { events.add("next"); }
            @Override public void onBack() { events.add("back"); }
            @Override public void onRefresh() { events.add("refresh"); }
        }));
        // Applies the presenter to the views now. Without this, the click listener would not be
        // set yet.
        binding.executePendingBindings();

        binding.icon.performClick();

        assertEquals(List.of("next"), events);
        assertSame(binding.container, binding.getRoot());
        // The binding is stored on its root, so getBinding returns the same object.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void aLayoutInflatedPlainlyIsBoundByItsRootTag() {
        View root = inflater.inflate(R.layout.validity_row, null, false);

        // bind finds the binding class through the root view's tag.
        ViewDataBinding binding = DataBindingUtil.bind(root);

        CardItemBinding card = (CardItemBinding) binding;
        // In this binding the enter field is the root view itself.
        assertSame(root, card.enter);
        assertNotNull(card.container);
        assertNotNull(card.icon);
        card.title.setText("30 days");
        assertEquals("30 days", ((android.widget.TextView) root.findViewById(R.id.txt_days)).getText().toString());
    }

    @Test
    public void dealsScreenBindsItsIncludedToolbarAndPassesThePresenterOn() {
        SwipeRefreshBinding binding = DataBindingUtil.inflate(inflater, R.layout.deals_fragment, null, false);
        List<String> events = new ArrayList<>();
        binding.setPlanSummary(new NavigationListener() {
            @Override public void onNext() { events.add("next"); }
            @Override public void onBack() { events.add("back"); }
            @Override public void onRefresh() { events.add("refresh"); }
        });
        // The text is set through the generic setVariable, and after executePendingBindings it
        // shows in messageText.
        binding.setVariable(BR.pointsText, "120");
        binding.executePendingBindings();

        binding.cancelButton.performClick();
        binding.confirmButton.performClick();
        binding.toolbarBinding.icon.performClick();

        // The events follow the click order: cancel calls refresh, confirm calls back, and the
        // included toolbar's icon calls next.
        assertEquals(List.of("refresh", "back", "next"), events);
        assertEquals("120", binding.messageText.getText().toString());
    }
}
