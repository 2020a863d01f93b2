/*
 * Shows the details of one news article. bindViews takes the article passed in the arguments and
 * keeps its source id, and loadNews sends that id through the view model. The first article of the
 * response then fills the banner, the heading, the source and date line, and the body text.
 * onCreateView inflates and binds the views, and onActivityCreated gets the view model and starts
 * the first load; pull-to-refresh and the error view's retry call loadNews again. Share uses the
 * fetched response, while the article link uses the article from the arguments.
 */
package com.ixnelin.switchmobile.views.fragments.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.news.NewsArticalModel;
import com.ixnelin.switchmobile.model.news.NewsResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel.news.NewsViewModel;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    View rootView29;
    ImageView imgBanner, back;
    TextView article_heading, tvNewsArticleTitle, tvArticlevia, tvNewsDesc, articleLink;
    Button buttonShare;
    Bundle bundle;
    /**
     * Article read from the arguments; its source id becomes newsId, and its URL and description
     * go to the article link screen.
     */
    NewsArticalModel newsArticleModel;
    /**
     * Stays empty when no arguments were given; it is passed unchanged to fetchNews.
     */
    String newsId = "";
    /**
     * Last successful response, or null until the first success; the share branch checks it before
     * reading it.
     */
    private NewsResponseModel newsResponseModel;
    private NewsViewModel newsResponseViewModel;
    private ConstraintLayout constraintNewsResponse;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshNewsResponse;

    public NewsDetailFragment() {
    }

    /**
     * The bundle should hold a NewsArticalModel keyed by its class simple name, because that is
     * the key bindViews reads.
     */
    public static NewsDetailFragment newInstance(Bundle bundle) {
        NewsDetailFragment detailFragment = new NewsDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;

    }

    /**
     * Callers pass opposite View constants, so either the content or the error view is shown, not
     * both.
     */
    private void toggleContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        constraintNewsResponse.setVisibility(contentVisibility);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before loadNews, which calls fetchNews on this view model; the provider
        // scopes it to this fragment.
        newsResponseViewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        loadNews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_share:

                // Share does nothing until a response holding at least one article has been
                // stored.
                if (newsResponseModel == null || newsResponseModel.getArticles() == null || newsResponseModel.getArticles().isEmpty())
                    break;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the first fetched article's description, a newline, then its
                // URL.
                sendIntent.putExtra(Intent.EXTRA_TEXT, newsResponseModel.getArticles().get(0).getDescription() + "\n" + newsResponseModel.getArticles().get(0).getUrl());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject here");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
                break;
            case R.id.article_link:

                // Takes the URL and description from the argument article, not from the fetched
                // response.
                Intent intent = new Intent(getActivity(), ChatBotActivity.class);
                intent.putExtra("LunchURL", newsArticleModel.getUrl());
                intent.putExtra("Header", getResources().getString(R.string.text_article_link));
                intent.putExtra("discription", newsArticleModel.getDescription());
                startActivity(intent);

                break;
        }


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView29 = inflater.inflate(R.layout.news_detail_fragment, container, false);
        bindViews(rootView29);

        return rootView29;

    }

    @Override
    public void onRefresh() {
        // The swipe layout is already refreshing here, so loadNews skips the overlay progress.
        loadNews();

    }

    @SuppressLint("SetTextI18n")
    public void loadNews() {

        // Any leftover progress is cleared first; the overlay is shown only when the swipe
        // indicator is not active, so the two indicators never run together.
        AppUtils.dismissTopAndGeneralProgress();
        if (!swipeRefreshNewsResponse.isRefreshing())
            AppUtils.showOverlayProgress(BaseFragment.activity);
        newsResponseViewModel.fetchNews(RetrofitFactory.createUserServicesLoggingApi(BaseFragment.activity)
                .create(ApiService.class), newsId, CryptoHelper.getInstance(BaseFragment.activity), new DisposableSingleObserver<NewsResponseModel>() {


                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefreshNewsResponse);
                        e.printStackTrace();
                        toggleContentVisibility(View.GONE, View.VISIBLE);
                        // Any failure shows the no-internet empty state, and its retry action
                        // calls loadNews again.
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, BaseFragment.activity, view -> loadNews());
                        ApiRequests.handleHttpError(e, BaseFragment.activity);

                    }

                    @Override
                    public void onSuccess(NewsResponseModel data) {
                        // If filling the views throws, for example get(0) on an empty article
                        // list, the exception is caught here, the progress is dismissed and the
                        // fields stay as they were.
                        try {
                            AppUtils.dismissTopAndGeneralProgress();
                            // The content is made visible before its fields are filled.
                            toggleContentVisibility(View.VISIBLE, View.GONE);

                            AppUtils.stopRefreshing(swipeRefreshNewsResponse);
                            // A null response is stored too, which leaves share inactive.
                            newsResponseModel = data;
                            if (data != null) {
                                AppUtils.loadDefaultImage(imgBanner, data.getArticles().get(0).getUrlToImage());
                                article_heading.setText(data.getArticles().get(0).getTitle());
                                // The source name and the raw publish value are joined as "name /
                                // publishedAt".
                                tvArticlevia.setText(data.getArticles().get(0).getSource().getName() + " / " + data.getArticles().get(0).getPublishedAt());
                                String desc = data.getArticles().get(0).getContent();
                                // The regex matches a literal backslash followed by n, so text
                                // such as a\nb with an escaped sequence becomes two real lines.
                                desc = desc.replaceAll("\\\\n", "\n");

                                tvNewsDesc.setText(desc);


                            }
                        } catch (Exception e) {
                            AppUtils.dismissTopAndGeneralProgress();
                            e.printStackTrace();
                        }
                    }


                });
    }

    public void bindViews(View parent) {
        // Arguments are read during view binding, so newsId is set before onActivityCreated calls
        // loadNews.
        bundle = getArguments();
        if (bundle != null) {
            newsArticleModel = (NewsArticalModel) bundle.getSerializable(NewsArticalModel.class.getSimpleName());
            // The request key is the article's source id.
            newsId = newsArticleModel.getSource().getId();
        }

        imgBanner = parent.findViewById(R.id.banner_image);
        tvNewsArticleTitle = parent.findViewById(R.id.head_title);
        tvNewsArticleTitle.setText(getResources().getString(R.string.text_article));
        back = parent.findViewById(R.id.back);
        ImageView imageNewsICon = parent.findViewById(R.id.image_icon);
        article_heading = parent.findViewById(R.id.news_heading);
        tvArticlevia = parent.findViewById(R.id.text_via_news);
        tvNewsDesc = parent.findViewById(R.id.text_news_decs);
        buttonShare = parent.findViewById(R.id.button_share);
        articleLink = parent.findViewById(R.id.article_link);

        buttonShare.setOnClickListener(this);
        articleLink.setOnClickListener(this);

        constraintNewsResponse = parent.findViewById(R.id.constraintNewsResponse);
        errorView = parent.findViewById(R.id.errorView);
        swipeRefreshNewsResponse = parent.findViewById(R.id.swipeRefreshNewsResponse);
        // A swipe calls onRefresh on this fragment.
        swipeRefreshNewsResponse.setOnRefreshListener(this);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back is handed to the host activity.
                BaseFragment.activity.onBackPressed();
            }
        });
    }

}
