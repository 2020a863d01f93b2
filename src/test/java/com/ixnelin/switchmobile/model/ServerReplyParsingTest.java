package com.ixnelin.switchmobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Replies are read with Gson by field name or @SerializedName. The payment screens route by
 * PaymentStatus.getValue() (3 paid, 2 and 7 waiting with a code, 1 waiting), read from the status
 * name the server sends; the dashboard reads its cards from the "imageList" key.
 */
public class ServerReplyParsingTest {

    private final Gson gson = new Gson();

    private long statusValue(String name) {
        String json = "{\"status\":\"" + name + "\",\"transactionId\":41,\"paymentCode\":\"8801\"}";
        return gson.fromJson(json, TransactionStatusResponseModel.class).getStatus().getValue();
    }

    @Test
    public void paymentStatusNamesGiveTheCodesThePaymentScreensRouteBy() {
        assertEquals(3, statusValue("PAYMENT_SUCCESS"));
        assertEquals(2, statusValue("PAYMENT_CODE_GENERATED"));
        assertEquals(7, statusValue("PAYMENT_PENDING"));
        assertEquals(1, statusValue("INITIATED"));
        assertNull(gson.fromJson("{\"status\":\"SOMETHING_NEW\"}", TransactionStatusResponseModel.class).getStatus());
    }

    @Test
    public void dashboardCardsComeFromTheImageListKey() {
        String json = "{\"imageList\":[{\"imageId\":4,\"title\":\"Waiting for payment\","
                + "\"description\":\"Pay for xxx\",\"buttonText\":\"PAY NOW\",\"imageUrl\":\"https://img/4\"}],"
                + "\"mixAndMatchCard\":{\"title\":\"Mix and match\",\"imageUrl\":\"https://img/mm\"}}";

        DashboardResponseModel dashboard = gson.fromJson(json, DashboardResponseModel.class);

        ImageList card = dashboard.getImageLists().get(0);
        assertEquals(4, card.getImageId());
        assertEquals("PAY NOW", card.getButtonText());
        assertNull(card.getEnabled());
        assertEquals("Mix and match", dashboard.getMixAndMatchCard().getTitle());
    }
}
