/*
 * Checks that a plain Gson instance parses two reply models: the dashboard reply, with its list of
 * cards and a nested card object, and the story board reply, with its country codes and pages
 * whose points are a list of strings.
 */
package com.ixnelin.switchmobile.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.model.missions.MessageModel;

import org.junit.Test;

/**
 * Replies are read with Gson by field name or @SerializedName: the dashboard's cards come from the
 * "imageList" key (field imageLists), and the story board's pages (id, title, pointsList, as the
 * backend stand-in sends them) land in missions.MessageModel.
 */
public class ServerReplyParsingTest {

    private final Gson gson = new Gson();

    @Test
    public void dashboardCardsComeFromTheImageListKey() {
        // The card has no "enabled" key, so that field is never touched by the parse and must keep
        // its default.
        String json = "{\"imageList\":[{\"imageId\":4,\"title\":\"Waiting for payment\","
                + "\"description\":\"Pay for xxx\",\"buttonText\":\"PAY NOW\",\"imageUrl\":\"https://img/4\"}],"
                + "\"mixAndMatchCard\":{\"title\":\"Mix and match\",\"imageUrl\":\"https://img/mm\"}}";

        DashboardResponseModel dashboard = gson.fromJson(json, DashboardResponseModel.class);

        ImageList card = dashboard.getImageLists().get(0);
        assertEquals(4, card.getImageId());
        assertEquals("PAY NOW", card.getButtonText());
        // Null rather than false shows that getEnabled returns a boxed value, which Gson leaves
        // unset when its key is absent.
        assertNull(card.getEnabled());
        assertEquals("Mix and match", dashboard.getMixAndMatchCard().getTitle());
    }

    @Test
    public void storyBoardPagesKeepTheirTitlesAndPoints() {
        String json = "{\"countryCodeList\":[{\"countryId\":1,\"countryName\":\"Indonesia\",\"countryCode\":\"+62\"}],"
                + "\"storyBoardList\":[{\"id\":1,\"title\":\"Choose your number\",\"pointsList\":[\"Pick a prefix\",\"Reserve it\"]}]}";

        StoryBoardCountryCodeModel reply = gson.fromJson(json, StoryBoardCountryCodeModel.class);

        MessageModel page = reply.getStoryBoardList().get(0);
        assertEquals(1, page.getId());
        assertEquals("Choose your number", page.getTitle());
        // The points are compared as an array, so the JSON list of strings must land in a String[]
        // field in the order sent.
        assertArrayEquals(new String[]{"Pick a prefix", "Reserve it"}, page.getPointsList());
        assertEquals(1, reply.getCountryCodeList().size());
    }
}
