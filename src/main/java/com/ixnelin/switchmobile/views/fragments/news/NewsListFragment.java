/*
 * Lists news categories in a horizontal row and the articles of one category in a vertical list.
 * loadNews fetches a list of NewsModel for the current page through the view model. On success it
 * builds a new category adapter over that list and fills the trending list with the first
 * category's articles; tapping a category swaps in that category's articles. Tapping an article
 * puts it in a bundle and asks navigator for the detail screen. onCreateView binds the views and
 * creates the trending adapter, onActivityCreated gets the view model and loads, and swipe refresh
 * and the error view's retry load again.
 */
package com.ixnelin.switchmobile.views.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.news.NewsCategoryAdapter;
import com.ixnelin.switchmobile.adapters.news.NewsTrendingAdapter;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.news.NewsArticalModel;
import com.ixnelin.switchmobile.model.news.NewsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel.news.NewsListViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * A simple {@link Fragment} subclass to show News Category
 */
public class NewsListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView30;
    private TextView title, txtTrending;
    private ImageView back;
    private NewsListViewModel newsListViewModel;
    private RecyclerView recyclerNewsCategory, recyclerTrendingNews;
    private NewsCategoryAdapter newsCategoryAdapter;
    private NewsTrendingAdapter newsTrendingAdapter;
    /**
     * Not changed anywhere in this class, so every request asks for page 1.
     */
    private int page = 1;
    /**
     * Replaced by each non-null response; the category click listener searches this list.
     */
    private List<NewsModel> newsModelList = new ArrayList<>();
    private List<NewsModel> newsModelQueryList = new ArrayList<>();
    private ConstraintLayout constraintNewsHolder;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshNews;

    public NewsListFragment() {
    }

    public static NewsListFragment newInstance() {
        NewsListFragment fragment = new NewsListFragment();
        return fragment;
    }

    public static NewsListFragment newInstanceWithArgs(Bundle bundle) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View view) {

        title = view.findViewById(R.id.head_title);
        back = view.findViewById(R.id.back);
        title.setText(getResources().getString(R.string.tab_header_news));
        // The horizontal manager is for the categories and the vertical one is for the trending
        // articles.
        LinearLayoutManager linearLayoutHorizontal = new LinearLayoutManager(BaseFragment.activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutVertical = new LinearLayoutManager(BaseFragment.activity, LinearLayoutManager.VERTICAL, false);

        recyclerNewsCategory = view.findViewById(R.id.recycler_news_category);
        recyclerTrendingNews = view.findViewById(R.id.recycler_trending_news);
        txtTrending = view.findViewById(R.id.txt_trending_news);

        constraintNewsHolder = view.findViewById(R.id.constraintNewsHolder);
        errorView = view.findViewById(R.id.errorView);
        swipeRefreshNews = view.findViewById(R.id.swipeRefreshNews);
        swipeRefreshNews.setOnRefreshListener(this);

        recyclerNewsCategory.setLayoutManager(linearLayoutHorizontal);
        recyclerTrendingNews.setLayoutManager(linearLayoutVertical);

        // Created once per view; later loads update its articles through updateArticles instead of
        // replacing it.
        newsTrendingAdapter = new NewsTrendingAdapter(BaseFragment.activity, new NewsTrendingAdapter.ArticleClickListener() {
            @Override
            public void onArticleClick(NewsArticalModel newsArticleModel) {
                Bundle bundle = new Bundle();
                // The key is the class simple name, matching what NewsDetailFragment.bindViews
                // reads back.
                bundle.putSerializable(NewsArticalModel.class.getSimpleName(), newsArticleModel);
                // Passes NEWS_DETAIL_SCREEN and the bundle to navigator, then records a view event
                // with the article title.
                navigator.onPaymentResult(AppScreen.NEWS_DETAIL_SCREEN, bundle);
                AppsFlyerEvents.trackViewNews(BaseFragment.activity, newsArticleModel.getTitle());
            }
        });
        recyclerTrendingNews.setAdapter(newsTrendingAdapter);

        back.setOnClickListener(this);

    }

    private void toggleContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        constraintNewsHolder.setVisibility(contentVisibility);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before loadNews uses it.
        newsListViewModel = ViewModelProviders.of(this).get(NewsListViewModel.class);
        loadNews();

    }

    public void loadNews() {
        AppUtils.dismissTopAndGeneralProgress();
        // The overlay is skipped during a swipe refresh, which already shows its own indicator.
        if (!swipeRefreshNews.isRefreshing())
            AppUtils.showOverlayProgress(BaseFragment.activity);

        newsListViewModel.fetchNewsList(RetrofitFactory.createUserServicesLoggingApi(BaseFragment.activity)
                .create(ApiService.class), page, CryptoHelper.getInstance(BaseFragment.activity), new DisposableSingleObserver<List<NewsModel>>() {


                    @Override
                    public void onError(Throwable e) {

                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefreshNews);
                        e.printStackTrace();
                        toggleContentVisibility(View.GONE, View.VISIBLE);
                        // Every failure shows the no-internet state, whose retry calls loadNews
                        // again.
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, BaseFragment.activity, view -> loadNews());
                        ApiRequests.handleHttpError(e, BaseFragment.activity);
                    }

                    @Override
                    public void onSuccess(List<NewsModel> data) {

                        AppUtils.dismissTopAndGeneralProgress();
                        toggleContentVisibility(View.VISIBLE, View.GONE);
                        AppUtils.stopRefreshing(swipeRefreshNews);

                        // A null list keeps the current adapters and articles, and onScreenReady
                        // is called instead.
                        if (data != null) {
                            newsModelList = data;
                            newsModelQueryList.clear();
                            // A fresh category adapter is built on each successful load; its
                            // listener reads newsModelList when tapped, so it sees the latest
                            // list.
                            newsCategoryAdapter = new NewsCategoryAdapter(activity, newsModelList, new NewsCategoryAdapter.CategoryClickListener() {
                                @Override
                                public void onCategoryClick(String category) {

                                    // Linear search: the first model whose category equals the
                                    // tapped one wins. If nothing matches, the trending list and
                                    // heading stay unchanged.
                                    for (int i = 0; i < newsModelList.size(); i++) {
                                        if (category.equals(newsModelList.get(i).getCategory())) {
                                            newsTrendingAdapter.updateArticles(newsModelList.get(i).getArticles());
                                            // The heading is set to the same "trending in" string
                                            // for every category.
                                            txtTrending.setText(getResources().getString(R.string.trending_in));
                                            break;
                                        }

                                    }
                                }
                            });


                            recyclerNewsCategory.setAdapter(newsCategoryAdapter);

                            // With an empty list the category row is empty, while the trending
                            // list keeps its previous articles.
                            if (data.size() > 0) {
                                txtTrending.setText(getResources().getString(R.string.trending_in));
                                newsTrendingAdapter.updateArticles(data.get(0).getArticles());
                            }
                        } else {
                            AppUtils.onScreenReady(BaseFragment.activity);
                        }

                    }

                });
    }

    @Override
    public void onClick(View v) {

        // Back is the only view this listener handles.
        if (v.getId() == R.id.back)
            BaseFragment.activity.onBackPressed();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView30 = inflater.inflate(R.layout.news_fragment, container, false);
        bindViews(rootView30);
        return rootView30;
    }

    @Override
    public void onRefresh() {
        loadNews();
    }
}
