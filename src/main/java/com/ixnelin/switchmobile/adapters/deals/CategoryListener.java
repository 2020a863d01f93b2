/*
 * Callback interface that hands a selected category model to its implementer.
 */
package com.ixnelin.switchmobile.adapters.deals;

import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;

public interface CategoryListener {
    void onCategorySelected(CategoryDetailsModel item);
}
