/*
 * Builds a history page from JSON with Gson and stores it in a Bundle, as the history tabs'
 * arguments do. It then flattens the whole Bundle to a Parcel, reads it back, and checks the page
 * counts and the second transaction field by field.
 */
package com.ixnelin.switchmobile.model.deals;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The points and ruby history tabs receive their first page in their arguments
 * (putParcelable under the class's simple name): every row must come back whole and in order.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureHistoryModelTest {

    @Test
    public void aHistoryPageSurvivesTheFragmentArguments() {
        // The second row has negative points and ruby, so the round trip must keep the sign of
        // both numbers.
        TreasureHistoryModel page = new Gson().fromJson("{\"pageCount\":3,\"total\":120,\"transactions\":["
                + "{\"name\":\"Daily login\",\"transactionDate\":\"2026-01-02T10:00:00\",\"transactionId\":\"T-1\",\"points\":20,\"ruby\":0},"
                + "{\"name\":\"Coffee voucher\",\"transactionDate\":\"2026-01-03T11:00:00\",\"transactionId\":\"T-2\",\"points\":-50,\"ruby\":-2}]}",
                TreasureHistoryModel.class);
        Bundle args = new Bundle();
        args.putParcelable(TreasureHistoryModel.class.getSimpleName(), page);

        Parcel parcel = Parcel.obtain();
        // The whole Bundle is written rather than the model alone, so the model goes through the
        // same parcelling that the arguments Bundle gets.
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Bundle contents are unparcelled lazily, when getParcelable is called below. The model's
        // class loader passed here is what lets that call find the model's CREATOR.
        Bundle read = parcel.readBundle(TreasureHistoryModel.class.getClassLoader());
        parcel.recycle();
        TreasureHistoryModel copy = read.getParcelable(TreasureHistoryModel.class.getSimpleName());

        assertEquals(3, copy.getPageCount());
        assertEquals(120, copy.getTotal());
        assertEquals(2, copy.getTransactions().size());
        // Index 1 checks the order as well as the content: if the list were reversed, the other
        // row would be here.
        TransactionsModel spent = copy.getTransactions().get(1);
        assertEquals("T-2", spent.getTransactionId());
        assertEquals("Coffee voucher", spent.getName());
        assertEquals(-50, spent.getPoints());
        assertEquals(-2, spent.getRuby());
        assertEquals("2026-01-03T11:00:00", spent.getTransactionDate());
    }
}
