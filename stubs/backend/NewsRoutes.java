/*
 * Backend stand-in for tests (not app code): the news routes. The news list by category (a page
 * of each category's articles), an article's details by its id, and the article's page that its
 * link opens, all from the news catalogue in BackendState (seeded here, changeable by tests).
 */
package backend;

import backend.BackendState.NewsArticle;
import backend.BackendStub.Call;
import backend.BackendStub.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;

final class NewsRoutes implements BackendStub.Routes {

    /** Articles of each category on one page of the news list. */
    static final int PAGE_SIZE = 10;

    private final BackendStub stub;

    NewsRoutes(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Reply route(Call c) {
        if (!c.method.equals("GET")) return null;
        if (c.path.matches("v1/wm/interest/-?\\d+")) return list(c, Integer.parseInt(c.path.substring("v1/wm/interest/".length())));
        if (c.path.startsWith("v1/wm/news/details/get/")) return details(c, c.path.substring("v1/wm/news/details/get/".length()));
        if (c.path.startsWith("news/")) return page(c, c.path.substring("news/".length()));
        return null;
    }

    /** GET v1/wm/interest/{page}: List&lt;NewsModel&gt;, each category with its articles on that page (pages from 1). */
    private Reply list(Call c, int page) {
        stub.signedIn(c);
        if (page < 1) throw fail(400, "invalid_request", "page starts at 1");
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (NewsArticle a : stub.state.news) byCategory.computeIfAbsent(a.category, k -> new ArrayList<>()).add(article(stub, a));
        List<Object> categories = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byCategory.entrySet()) {
            int from = (page - 1) * PAGE_SIZE;
            if (from >= e.getValue().size()) continue;
            categories.add(map("category", e.getKey(), "articles",
                    e.getValue().subList(from, Math.min(from + PAGE_SIZE, e.getValue().size()))));
        }
        return stub.ok(categories);
    }

    /** GET v1/wm/news/details/get/{id}: NewsResponseModel, the articles with this id (404 when there is none). */
    private Reply details(Call c, String id) {
        stub.signedIn(c);
        List<Object> articles = new ArrayList<>();
        for (NewsArticle a : stub.state.news) {
            if (a.id.equals(id)) articles.add(article(stub, a));
        }
        if (articles.isEmpty()) throw fail(404, "not_found", "No news " + id);
        return stub.ok(map("articles", articles));
    }

    /** GET news/{id}: the article's page, which its link opens. */
    private Reply page(Call c, String id) {
        c.plain = true;
        for (NewsArticle a : stub.state.news) {
            if (a.id.equals(id)) {
                return new Reply(200, "text/html; charset=utf-8", "<html><body><h1>" + a.title + "</h1><p>"
                        + a.content.replace("\\n", "</p><p>") + "</p></body></html>");
            }
        }
        throw fail(404, "not_found", "No news " + id);
    }

    /** The dashboard's news section (NewsModel): the first category with its articles, or null without news. */
    static Map<String, Object> topNews(BackendStub stub) {
        List<Object> articles = new ArrayList<>();
        for (NewsArticle a : stub.state.news) {
            if (a.category.equals(stub.state.news.get(0).category) && articles.size() < PAGE_SIZE) articles.add(article(stub, a));
        }
        return articles.isEmpty() ? null : map("category", stub.state.news.get(0).category, "articles", articles);
    }

    /** NewsArticalModel; the source's id is the article's id, which the app fetches the details by. */
    private static Map<String, Object> article(BackendStub stub, NewsArticle a) {
        return map("source", map("id", a.id, "name", a.source), "title", a.title, "description", a.description,
                "url", stub.url() + "/news/" + a.id, "publishedAt", a.publishedAt, "content", a.content);
    }

    /** The news the stand-in starts with. */
    static List<NewsArticle> seed() {
        return new ArrayList<>(Arrays.asList(
                new NewsArticle("n1", "Technology", "Tech Daily", "5G reaches more cities",
                        "Faster mobile data arrives in ten more cities this year.",
                        "Ten more cities get 5G coverage this year.\\nPhones bought in the last two years are ready for it.", "2024-03-05 09:30"),
                new NewsArticle("n2", "Technology", "Gadget Week", "Saving battery on long trips",
                        "Simple settings that keep your phone going all day.",
                        "Lower the screen brightness and turn off what you do not use.\\nDownload maps before you leave.", "2024-03-04 14:00"),
                new NewsArticle("n3", "Lifestyle", "City Life", "Weekend markets worth a visit",
                        "Five markets with food, crafts and music.",
                        "Markets open from Friday evening.\\nBring cash for the small stalls.", "2024-03-02 08:15"),
                new NewsArticle("n4", "Sports", "Sport Today", "League final this Sunday",
                        "The two top teams meet in the capital.",
                        "Kick-off is at 19:00.\\nThe match is streamed live.", "2024-03-01 20:45")));
    }
}
