/*
 * Writes a CategoryModel to an Android Parcel and reads it back through its CREATOR, once fully
 * filled with rewards, category details and deals holding images, and once with only the flash
 * timer set, so that both full nesting and null parts are covered.
 */
package com.ixnelin.switchmobile.model.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Deals screens hand categories to each other in bundles: every field must come back in order.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryModelTest {

    /**
     * Write, rewind, then read: without setDataPosition(0) the read would start after the data
     * just written. The parcel is recycled only once the copy has been built from it.
     */
    private static CategoryModel roundTrip(CategoryModel model) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CategoryModel copy = CategoryModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void categoryWithRewardsDealsAndImagesSurvivesAParcel() {
        DealOrchastratorNoMessageModel deal = new DealOrchastratorNoMessageModel("Coffee", "7", "2026-01-01",
                "2026-12-31", 10, 50, 2, Collections.singletonList(new ImageModel("banner", "https://img/1")),
                true, false, 1, 3, false, 9);
        // The fourth argument (false) is checked below through getNewVoucherPurchased, and the
        // fifth (null here) is the flash timer that the second test sets.
        CategoryModel model = new CategoryModel(new RewardModel(120, 4),
                Arrays.asList(new CategoryDetailsModel("Food", 3, "https://img/food", null)),
                Collections.singletonList(new AllDealsModel("Food", 3, 2, new RewardModel(120, 4),
                        Collections.singletonList(deal))),
                false, null);

        CategoryModel copy = roundTrip(model);

        assertEquals(model.getTotalRewards(), copy.getTotalRewards());
        // The whole deals list is compared with equals, so this holds only if the deal, reward and
        // image models all compare by value, because the copies are new objects.
        assertEquals(model.getAllDeals(), copy.getAllDeals());
        assertEquals(3, copy.getCategoryDetails().get(0).getId());
        // Boolean.FALSE must come back as the boxed false value, not as null.
        assertEquals(Boolean.FALSE, copy.getNewVoucherPurchased());
    }

    @Test
    public void missingOptionalPartsStayMissing() {
        // Null in every nested slot checks that each missing part reads back as null and not as an
        // empty object or list.
        CategoryModel copy = roundTrip(new CategoryModel(null, null, null, null, "00:10:00"));

        assertNull(copy.getTotalRewards());
        assertNull(copy.getAllDeals());
        assertNull(copy.getNewVoucherPurchased());
        assertEquals("00:10:00", copy.getFlashTimer());
    }
}
