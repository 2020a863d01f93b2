// What the data-binding compiler generates for this app (the compiler is not run here): maps
// each data-binding layout to its binding class. A layout's root carries the tag
// "layout/<name>_0", which is checked before the binding is made.
package com.ixnelin.switchmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnelin.switchmobile.databinding.PlanDetailBindingImpl;
import com.ixnelin.switchmobile.databinding.DealDetailsBindingImpl;
import com.ixnelin.switchmobile.databinding.DealsBindingImpl;
import com.ixnelin.switchmobile.databinding.DealsBannerBindingImpl;
import com.ixnelin.switchmobile.databinding.ExtraPlansBindingImpl;
import com.ixnelin.switchmobile.databinding.CategoryItemBindingImpl;
import com.ixnelin.switchmobile.databinding.PlanDetailsBindingImpl;
import com.ixnelin.switchmobile.databinding.SimpleBindingImpl;
import com.ixnelin.switchmobile.databinding.ValidityCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two tables work together: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a small local code
 * that picks a switch case, and InnerLayoutIdLookup turns a root tag back into an R.layout id.
 * Both must list the same nine layouts, and each tag string must match the one checked in
 * getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * id is not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITYCUSTOMIZEPLAN = 1;

  private static final int LAYOUT_DEALDETAILS = 2;

  private static final int LAYOUT_DEALSFRAGMENT = 3;

  private static final int LAYOUT_DEALSTOOLBAR = 4;

  private static final int LAYOUT_EXTRALAYOUT = 5;

  private static final int LAYOUT_PLANCATEGORY = 6;

  private static final int LAYOUT_PLANDETAILS = 7;

  private static final int LAYOUT_SIMPLE = 8;

  private static final int LAYOUT_VALIDITYROW = 9;

  /**
   * The capacity of 9 is one slot per layout registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.activity_customize_plan, LAYOUT_ACTIVITYCUSTOMIZEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.deal_details, LAYOUT_DEALDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.deals_fragment, LAYOUT_DEALSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.deals_toolbar, LAYOUT_DEALSTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.extra_layout, LAYOUT_EXTRALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.plan_category, LAYOUT_PLANCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.plan_details, LAYOUT_PLANDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.simple, LAYOUT_SIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnelin.switchmobile.R.layout.validity_row, LAYOUT_VALIDITYROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from any other module gives 0, skips the switch and ends at return null, so a
    // merged mapper can ask another mapper for it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root's tag is the only check that the view really was inflated from the expected
      // layout, so a view without one fails at once instead of being bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.deal_details looks up code 2; case 2 accepts only the tag
      // "layout/deal_details_0" and otherwise throws IllegalArgumentException naming the tag it
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCUSTOMIZEPLAN: {
          if ("layout/activity_customize_plan_0".equals(tag)) {
            // Binding class names do not follow layout names: activity_customize_plan binds
            // through PlanDetailBindingImpl, and validity_row (case 9) through
            // ValidityCardBinding, which has no Impl suffix.
            return new PlanDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customize_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_DEALDETAILS: {
          if ("layout/deal_details_0".equals(tag)) {
            return new DealDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deal_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DEALSFRAGMENT: {
          if ("layout/deals_fragment_0".equals(tag)) {
            return new DealsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deals_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEALSTOOLBAR: {
          if ("layout/deals_toolbar_0".equals(tag)) {
            return new DealsBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deals_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTRALAYOUT: {
          if ("layout/extra_layout_0".equals(tag)) {
            return new ExtraPlansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for extra_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANCATEGORY: {
          if ("layout/plan_category_0".equals(tag)) {
            return new CategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_category is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANDETAILS: {
          if ("layout/plan_details_0".equals(tag)) {
            return new PlanDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_details is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLE: {
          if ("layout/simple_0".equals(tag)) {
            return new SimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple is invalid. Received: " + tag);
        }
        case  LAYOUT_VALIDITYROW: {
          if ("layout/validity_row_0".equals(tag)) {
            return new ValidityCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for validity_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids this module does not know; every known id either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a <merge> root, so a binding is never made from several root views.
    if(views == null || views.length == 0) {
      return null;
    }
    // A known id still requires the first view to carry a tag, but the switch has no cases, so the
    // method returns null after that check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check: maps a root tag such as "layout/simple_0" to R.layout.simple.
   * Both a null tag and an unknown tag give 0, the same "not found" value the id lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a BR id, e.g. 7 gives "adapter"; an id outside 0 to 12 gives null,
   * which is what SparseArray.get returns for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding only the databinding-adapters library's mapper, so a
   * merged mapper also takes in that library's layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class it is initialised on first use, so its table is filled when
   * convertBrIdToString first reads it rather than when the mapper is created.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 13 covers ids 0 to 12. Each entry must keep the same number and name as the
     * matching constant in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "planAdapter");
      sKeys.put(2, "planDetailHandler");
      sKeys.put(3, "itemModel");
      sKeys.put(4, "details");
      sKeys.put(5, "planDto");
      sKeys.put(6, "planSummary");
      sKeys.put(7, "adapter");
      sKeys.put(8, "categoryPlan");
      sKeys.put(9, "pointsText");
      sKeys.put(10, "rubyText");
      sKeys.put(11, "addOnAdapter");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Built lazily in the same way as InnerBrLookup, on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact root tags checked in getDataBinder; a tag spelled differently here would
     * make getLayoutId return 0 for that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_customize_plan_0", com.ixnelin.switchmobile.R.layout.activity_customize_plan);
      sKeys.put("layout/deal_details_0", com.ixnelin.switchmobile.R.layout.deal_details);
      sKeys.put("layout/deals_fragment_0", com.ixnelin.switchmobile.R.layout.deals_fragment);
      sKeys.put("layout/deals_toolbar_0", com.ixnelin.switchmobile.R.layout.deals_toolbar);
      sKeys.put("layout/extra_layout_0", com.ixnelin.switchmobile.R.layout.extra_layout);
      sKeys.put("layout/plan_category_0", com.ixnelin.switchmobile.R.layout.plan_category);
      sKeys.put("layout/plan_details_0", com.ixnelin.switchmobile.R.layout.plan_details);
      sKeys.put("layout/simple_0", com.ixnelin.switchmobile.R.layout.simple);
      sKeys.put("layout/validity_row_0", com.ixnelin.switchmobile.R.layout.validity_row);
    }
  }
}
