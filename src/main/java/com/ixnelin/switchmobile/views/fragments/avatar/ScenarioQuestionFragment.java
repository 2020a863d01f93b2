/*
 * Runs a short branching questionnaire from a fixed question graph. It shows one question at a
 * time with its answers in a list, then passes the chosen result to the navigator. Four question
 * lists are built in onCreateView, one for each pairing of the gender argument (1 or 2) with the
 * stored user language (1 English, 2 Indonesian). Every later lookup searches only the list picked
 * by those two values. Tapping an answer either moves to the question that answer points at,
 * pushing the current one onto a history stack, or, on the last question, enables the submit
 * button. That stack drives both the step counter and goBack, which steps back one question or
 * cancels through dataCallback when the stack is empty.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.AvatarAnswerAdapter;
import com.ixnelin.switchmobile.model.avatar.GetAvatarAnswerModel;
import com.ixnelin.switchmobile.model.avatar.GetAvatarQuestionModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel2.SplashViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Fragment for the avatar scenario question flow.
 */
public class ScenarioQuestionFragment extends BaseFragment implements View.OnClickListener, AvatarAnswerAdapter.AnswerSelectListener {
    /**
     * View references filled by bindViews from the inflated layout; they stay null until
     * onCreateView has run, so no question can be shown before then.
     */
    private TextView questionHeader;
    private ImageView avatarImage;
    private TextView questionBody;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AvatarAnswerAdapter answerAdapter;
    private Button submitButton;
    private View rootView;

    /**
     * Question on screen; it is one of the objects held in the active path list, so selection
     * flags set on its answers stay in that list.
     */
    private GetAvatarQuestionModel currentQuestion;
    /**
     * Questions already answered, oldest first; its size plus one is the step number shown, so it
     * must hold exactly the steps behind the current question.
     */
    private Stack<GetAvatarQuestionModel> questionHistory = new Stack<>();
    /**
     * The answer picked on the second step (question 2, 6, 7 or 8); this, not the final age
     * answer, is what the submit button sends on.
     */
    private GetAvatarAnswerModel selectedAnswer;

    /**
     * Path selector read from the SelectedGender argument; only 1 and 2 pick a question list, and
     * the default 0 matches none.
     */
    private int gender = 0;
    private TextView stepCounter;
    /**
     * Language code from user preferences, refreshed in loadQuestions; 1 selects the English lists
     * and 2 the Indonesian ones.
     */
    private Integer language = 1;

    /**
     * English question lists, one per path; each holds eight questions found by id rather than
     * position, apart from the start question, which is taken from index 0.
     */
    private List<GetAvatarQuestionModel> englishFirstPath = new ArrayList<>();
    private List<GetAvatarQuestionModel> englishSecondPath = new ArrayList<>();

    /**
     * Indonesian counterparts, with the same ids and routing as the English lists.
     */
    private List<GetAvatarQuestionModel> indonesianFirstPath = new ArrayList<>();
    private List<GetAvatarQuestionModel> indonesianSecondPath = new ArrayList<>();

    /**
     * Rebuilds all four lists from scratch, clearing them first so a recreated view does not
     * append a second copy of every question. In each answer, the third value is the id of the
     * question to show next and the fourth is the id of the question it belongs to. Question 1
     * branches to 2, 6, 7 or 8; each of those leads to 3, then 4, then 5, which is flagged last,
     * so every route is five steps long and matches the "/5" counter.
     */
    private void loadQuestions() {
        // English language First Path Of Question
        englishFirstPath.clear();
        englishSecondPath.clear();

        indonesianFirstPath.clear();
        indonesianSecondPath.clear();

        // Language is read on every rebuild, so each view creation picks up the current
        // preference.
        language = UserPreferences.getInstance(activity).getUserLanguage();

        // A new list is made before each question below, so no two questions are handed the same
        // list object.
        List<GetAvatarAnswerModel> answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(1, "Crowded place", 2, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(2, "Quiet place", 6, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(3, "A fun place", 7, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(4, "A new place", 8, 1, 1, false));

        // Start question; showFirstQuestion fetches it by index 0, so it must stay the first entry
        // added.
        englishFirstPath.add(new GetAvatarQuestionModel(1, "Once upon a time, you're feeling bored at home,", "so you decided to go somewhere else, you choose to go to a....", R.drawable.ic_scenario_step_home, 1, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Look for inspiration", 3, 2, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "Enjoy free wifi", 3, 2, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Socialize", 3, 2, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(2, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 1, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(8, "Go back home", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(9, "Stay there", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(10, "Take a walk", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(11, "Look for another place", 4, 3, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(3, "Well, it turns out that there are lots of people there.", "To avoid being more bored you finally decide to...", R.drawable.ic_scenario_step_3, 1, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(12, "Be reluctant", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(13, "Ignore it", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(14, "Just Q&A", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(15, "Be proactive", 5, 4, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(4, "When you turning looking back,", "Someone approached you and asked you a question. You respond...", R.drawable.ic_scenario_step_4, 1, false, null, 1, answers));

        answers = new ArrayList<>();
        // Age answers carry null as the next id; question 5 is flagged last, so onAnswerSelected
        // enables submit instead of routing on that null.
        answers.add(new GetAvatarAnswerModel(16, "≤ 18 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "19-22 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "23-26 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "≥ 27 YO", null, 5, 1, false));

        // The true flag marks this as the last question: showQuestion then hides the body text
        // (null here) and shows the submit button.
        englishFirstPath.add(new GetAvatarQuestionModel(5, "How old are you now?", null, R.drawable.ic_scenario_step_5, 1, true, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Enjoy the moment", 3, 6, 1, false));
        // Two answers in this set share id 16; onAnswerSelected separates them by list index as
        // well as id, so only the tapped row is marked.
        answers.add(new GetAvatarAnswerModel(16, "Looking for new idea", 3, 6, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "Focus on myself", 3, 6, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(6, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 1, false, null, 1, answers));


        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(17, "Looking new challange", 3, 7, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "Have quality time", 3, 7, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Meet new people", 3, 7, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(7, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 1, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(19, "Try/explore new things", 3, 8, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "Look for inspiration", 3, 8, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Networking, looking for update", 3, 8, 1, false));

        englishFirstPath.add(new GetAvatarQuestionModel(8, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 1, false, null, 1, answers));

        // English language Second Path Of Question

        answers = new ArrayList<>();
        // Second English path: same ids, answer sets and routing as the first, with each question
        // built with path value 2 instead of 1.
        answers.add(new GetAvatarAnswerModel(1, "Crowded place", 2, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(2, "Quite place", 6, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(3, "A fun place", 7, 1, 1, false));
        answers.add(new GetAvatarAnswerModel(4, "A new place", 8, 1, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(1, "Once upon a time, you're feeling bored at home,", "so you decided to go somewhere else, you choose to go to a....", R.drawable.ic_scenario_step_home, 2, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Look for inspiration", 3, 2, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "Enjoy free wifi", 3, 2, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Socialize", 3, 2, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(2, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 2, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(8, "Go back home", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(9, "Stay there", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(10, "Take a walk", 4, 3, 1, false));
        answers.add(new GetAvatarAnswerModel(11, "Look for another place", 4, 3, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(3, "Well, it turns out that there are lots of people there.", "To avoid being more bored you finally decide to...", R.drawable.ic_scenario_step_3, 2, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(12, "Be reluctant", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(13, "Ignore it", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(14, "Just Q&A", 5, 4, 1, false));
        answers.add(new GetAvatarAnswerModel(15, "Be proactive", 5, 4, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(4, "When you turning looking back,", "Someone approached you and asked you a question. You respond...", R.drawable.ic_scenario_step_4, 2, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "≤ 18 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "19-22 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "23-26 YO", null, 5, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "≥ 27 YO", null, 5, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(5, "How old are you now?", null, R.drawable.ic_scenario_step_5, 2, true, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Enjoy the moment", 3, 6, 1, false));
        answers.add(new GetAvatarAnswerModel(16, "Looking for new idea", 3, 6, 1, false));
        answers.add(new GetAvatarAnswerModel(17, "Focus on myself", 3, 6, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(6, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 2, false, null, 1, answers));


        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(17, "Looking new challange", 3, 7, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "Have quality time", 3, 7, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Meet new people", 3, 7, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(7, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 2, false, null, 1, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(19, "Try/explore new things", 3, 8, 1, false));
        answers.add(new GetAvatarAnswerModel(19, "Look for inspiration", 3, 8, 1, false));
        answers.add(new GetAvatarAnswerModel(18, "Networking, looking for update", 3, 8, 1, false));

        englishSecondPath.add(new GetAvatarQuestionModel(8, "Woah, that's a nice choice.", "When you get there, you decide to ...", R.drawable.ic_scenario_step_2, 2, false, null, 1, answers));


        // Indonesian language First Path Of Question

        answers = new ArrayList<>();
        // The Indonesian lists repeat the English ids and routing, with language value 2 on every
        // answer and question; only the texts differ.
        answers.add(new GetAvatarAnswerModel(1, "Tempat keramaian", 2, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(2, "Tempat hening", 6, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(3, "Tempat menantang", 7, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(4, "Tempat baru", 8, 1, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(1, "Pada suatu hari kamu lagi suntuk nih,", "Terus kamu ingin mencari suatu tempat untuk memperbaiki mood kamu. Akhirnya kamu pergi ke…", R.drawable.ic_scenario_step_home, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Cari inspirasi", 3, 2, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "Nikmati wifi gratis", 3, 2, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Bersosialisasi", 3, 2, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(2, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(8, "Kembali ke rumah", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(9, "Tetap di sana", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(10, "Jalan-jalan", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(11, "Cari tempat lain", 4, 3, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(3, "Yah, ternyata di sana ada banyak orang", "Daripada makin suntuk akhirnya kamu...", R.drawable.ic_scenario_step_3, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(12, "Canggung", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(13, "Cuek", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(14, "Menjawab seadanya", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(15, "Bertanya balik", 5, 4, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(4, "Pas kamu lagi menoleh ke belakang,", "Ada seseorang yang mendekatimu dan bertanya. Kamu meresponnya dengan...", R.drawable.ic_scenario_step_4, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "≤ 18 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "19-22 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "23-26 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "≥ 27 TAHUN", null, 5, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(5, "Berapa usia kamu sekarang?", null, R.drawable.ic_scenario_step_5, 1, true, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Menikmati suasana", 3, 6, 2, false));
        answers.add(new GetAvatarAnswerModel(16, "Mencari ide", 3, 6, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "Memfokuskan diri", 3, 6, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(6, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(17, "Menghibur diri", 3, 7, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "Me time", 3, 7, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Bertemu teman", 3, 7, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(7, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 1, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(19, "Coba suasana baru", 3, 8, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "Mencari tantangan", 3, 8, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Cari teman", 3, 8, 2, false));

        indonesianFirstPath.add(new GetAvatarQuestionModel(8, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 1, false, null, 2, answers));


        // Indonesian language Second Path Of Question


        answers = new ArrayList<>();
        // Second Indonesian path, matching the first Indonesian path except for path value 2 on
        // each question.
        answers.add(new GetAvatarAnswerModel(1, "Tempat keramaian", 2, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(2, "Tempat hening", 6, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(3, "Tempat menantang", 7, 1, 2, false));
        answers.add(new GetAvatarAnswerModel(4, "Tempat baru", 8, 1, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(1, "Pada suatu hari kamu lagi suntuk nih,", "Terus kamu ingin mencari suatu tempat untuk memperbaiki mood kamu. Akhirnya kamu pergi ke…", R.drawable.ic_scenario_step_home, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Cari inspirasi", 3, 2, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "Nikmati wifi gratis", 3, 2, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Bersosialisasi", 3, 2, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(2, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(8, "Kembali ke rumah", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(9, "Tetap di sana", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(10, "Jalan-jalan", 4, 3, 2, false));
        answers.add(new GetAvatarAnswerModel(11, "Cari tempat lain", 4, 3, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(3, "Yah, ternyata di sana ada banyak orang", "Daripada makin suntuk akhirnya kamu...", R.drawable.ic_scenario_step_3, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(12, "Canggung", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(13, "Cuek", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(14, "Menjawab seadanya", 5, 4, 2, false));
        answers.add(new GetAvatarAnswerModel(15, "Bertanya balik", 5, 4, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(4, "Pas kamu lagi menoleh ke belakang,", "Ada seseorang yang mendekatimu dan bertanya. Kamu meresponnya dengan...", R.drawable.ic_scenario_step_4, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "≤ 18 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "19-22 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "23-26 TAHUN", null, 5, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "≥ 27 TAHUN", null, 5, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(5, "Berapa usia kamu sekarang?", null, R.drawable.ic_scenario_step_5, 2, true, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(16, "Menikmati suasana", 3, 6, 2, false));
        answers.add(new GetAvatarAnswerModel(16, "Mencari ide", 3, 6, 2, false));
        answers.add(new GetAvatarAnswerModel(17, "Memfokuskan diri", 3, 6, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(6, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(17, "Menghibur diri", 3, 7, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "Me time", 3, 7, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Bertemu teman", 3, 7, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(7, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 2, false, null, 2, answers));

        answers = new ArrayList<>();
        answers.add(new GetAvatarAnswerModel(19, "Coba suasana baru", 3, 8, 2, false));
        answers.add(new GetAvatarAnswerModel(19, "Mencari tantangan", 3, 8, 2, false));
        answers.add(new GetAvatarAnswerModel(18, "Cari teman", 3, 8, 2, false));

        indonesianSecondPath.add(new GetAvatarQuestionModel(8, "Wah keputusan yang tepat", "Sampai di sana, kamu memutuskan untuk...", R.drawable.ic_scenario_step_2, 2, false, null, 2, answers));


    }


    /**
     * Renders a question's header, body, image and answers, then sets up the submit area. The
     * last-question check reads currentQuestion rather than the parameter, so callers set
     * currentQuestion first; every caller passes currentQuestion itself. The button starts
     * disabled on every question, so the last question still needs an answer tap before it can be
     * submitted.
     */
    private void showQuestion(GetAvatarQuestionModel question) {
        questionHeader.setText(question.getHeader());
        questionBody.setText(question.getBody());
        avatarImage.setImageResource(question.getImage());
        answerAdapter.setAnswers(question.getAnswers(), question.getLastQuestion());
        if (currentQuestion.getLastQuestion()) {
            setSubmitVisible(true);
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(false);
            setSubmitVisible(false);
        }

    }

    /**
     * Switches the submit button between a blue tint with white text and a grey tint with muted
     * text, and sets its enabled state to match, so a greyed button cannot be tapped.
     */
    private void setSubmitEnabled(boolean b) {
        if (b) {
            submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF017AFF")));
            submitButton.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFCCD6DD")));
            submitButton.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
            submitButton.setEnabled(false);
        }
    }

    /**
     * The submit button and the question body swap visibility: whenever one is shown, the other is
     * GONE.
     */
    private void setSubmitVisible(boolean b) {
        if (b) {
            questionBody.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
            questionBody.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Moves forward to the question whose id equals next, in the list chosen by gender and
     * language. The current question is pushed first, so the counter already counts the new step:
     * after question 1 is answered, the stack holds one entry and the counter reads 2/5. The
     * matched question's answer flags are cleared, so a selection left from an earlier visit is
     * not shown. If no list or id matches, currentQuestion stays the question just pushed, and
     * that question is shown again.
     */
    private void goToNextQuestion(int gender, Integer next) {
        questionHistory.push(currentQuestion);

        stepCounter.setText((questionHistory.size() + 1) + "/5");


        // The four branches differ only in which list is searched; a gender or language outside 1
        // and 2 enters none of them.
        if (gender == 1 && language == 1) {
            for (GetAvatarQuestionModel questionModel : englishFirstPath) {
                // compareTo compares the boxed ids by value; == on two Integer objects compares
                // references, which differs outside the small cached range.
                if (questionModel.getQuestionId().compareTo(next) == 0) {
                    currentQuestion = questionModel;
                    for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                        currentQuestion.getAnswers().get(i).setSelected(false);
                    }
                    // Ids 1 to 8 are unique within each list, so the first match is the only one.
                    break;
                }
            }
        } else if (gender == 2 && language == 1) {
            for (GetAvatarQuestionModel questionModel : englishSecondPath) {
                if (questionModel.getQuestionId().compareTo(next) == 0) {
                    currentQuestion = questionModel;
                    for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                        currentQuestion.getAnswers().get(i).setSelected(false);
                    }
                    break;
                }
            }
        } else if (gender == 1 && language == 2) {
            for (GetAvatarQuestionModel questionModel : indonesianFirstPath) {
                if (questionModel.getQuestionId().compareTo(next) == 0) {
                    currentQuestion = questionModel;
                    for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                        currentQuestion.getAnswers().get(i).setSelected(false);
                    }
                    break;
                }
            }
        } else if (gender == 2 && language == 2) {
            for (GetAvatarQuestionModel questionModel : indonesianSecondPath) {
                if (questionModel.getQuestionId().compareTo(next) == 0) {
                    currentQuestion = questionModel;
                    for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                        currentQuestion.getAnswers().get(i).setSelected(false);
                    }
                    break;
                }
            }
        }
        showQuestion(currentQuestion);
    }

    /**
     * Starts the flow at entry 0 of the selected list and clears its answer flags. With an empty
     * stack the counter shows 1/5. It needs loadQuestions and bindViews to have run, which
     * onCreateView does before onActivityCreated calls this.
     */
    private void showFirstQuestion(int gender) {
        stepCounter.setText((questionHistory.size() + 1) + "/5");
        if (gender == 1 && language == 1) {
            currentQuestion = englishFirstPath.get(0);
            for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                currentQuestion.getAnswers().get(i).setSelected(false);
            }

        } else if (gender == 2 && language == 1) {
            currentQuestion = englishSecondPath.get(0);

            for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                currentQuestion.getAnswers().get(i).setSelected(false);
            }
        } else if (gender == 1 && language == 2) {
            currentQuestion = indonesianFirstPath.get(0);

            for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                currentQuestion.getAnswers().get(i).setSelected(false);
            }
        } else if (gender == 2 && language == 2) {
            currentQuestion = indonesianSecondPath.get(0);

            for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
                currentQuestion.getAnswers().get(i).setSelected(false);
            }
        }
        showQuestion(currentQuestion);
    }

    /**
     * The bundle must carry SelectedGender, which bindViews reads from getArguments.
     */
    public static ScenarioQuestionFragment newInstance(Bundle bundle) {
        ScenarioQuestionFragment fragment = new ScenarioQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the gender argument, looks up the views, and wires the listeners and the answer list.
     * A missing SelectedGender key yields 0, which matches no path. Submit starts hidden and
     * disabled until showQuestion sets it for the actual question.
     */
    private void bindViews(View rootView) {
        gender = (getArguments().getInt("SelectedGender"));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        questionHeader = (TextView) rootView.findViewById(R.id.txt_question_header);
        avatarImage = (ImageView) rootView.findViewById(R.id.img_avatar_question);
        questionBody = (TextView) rootView.findViewById(R.id.txt_question_body);
        submitButton = (Button) rootView.findViewById(R.id.btn_view_character);
        stepCounter = (TextView) rootView.findViewById(R.id.step_count);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is registered as the adapter's listener, so taps on answer rows arrive in
        // onAnswerSelected.
        answerAdapter = new AvatarAnswerAdapter(activity, this);
        recyclerView.setAdapter(answerAdapter);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setSubmitEnabled(false);
        setSubmitVisible(false);
    }


    /**
     * Handles an answer tap: records the second-step choice, marks only the tapped row as
     * selected, then either enables submit on the last question or advances at once. Matching
     * needs both id and index because ids repeat within a set: in question 6's set, two rows have
     * id 16, and tapping the second (index 1) selects only that row.
     */
    @Override
    public void onAnswerSelected(GetAvatarAnswerModel answer, boolean lastQuestion, Integer index) {
        // Only answers to question 2, 6, 7 or 8 are kept, so the later answers, including the age
        // choice, do not replace the one sent on submit. Going back and choosing again on that
        // step overwrites it.
        if (answer.getQuestion() == 2 || answer.getQuestion() == 6 || answer.getQuestion() ==7 || answer.getQuestion() ==8) {
            selectedAnswer = answer;
        }
        for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
            if (currentQuestion.getAnswers().get(i).getId() == answer.getId() && i == index) {
                currentQuestion.getAnswers().get(i).setSelected(true);
            } else {
                currentQuestion.getAnswers().get(i).setSelected(false);
            }
        }
        // On the last question, a tap only moves the selection and enables submit, so the age
        // answer can still be changed before submitting.
        if (lastQuestion) {
            setSubmitEnabled(true);
        } else {
            goToNextQuestion(gender, answer.getNextQuestion());
        }

    }

    /**
     * Shows the first question once the activity exists, after onCreateView has loaded the lists
     * and bound the views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SplashViewModel loginViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        showFirstQuestion(gender);
    }

    /**
     * Back hands off to the activity's back handling rather than popping the history here. Submit
     * sends the second-step answer, keyed by the answer class's simple name, together with the
     * gender under SelectedGender, to the navigator with AVATAR_QUESTIONS.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;

            case R.id.btn_view_character:
                Bundle args = new Bundle();
                // Every route passes through question 2, 6, 7 or 8, so selectedAnswer holds a
                // value by the time submit is enabled on question 5.
                args.putSerializable(GetAvatarAnswerModel.class.getSimpleName(), selectedAnswer);
                args.putInt("SelectedGender", gender);
                navigator.onPaymentResult(AppScreen.AVATAR_QUESTIONS, args);
                break;
        }
    }

    /**
     * Clears the history before rebuilding the lists, so a recreated view starts again at step 1
     * with no stale entries. The lists are loaded before bindViews runs and before
     * onActivityCreated shows the first question.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        questionHistory.clear();
        loadQuestions();
        rootView = inflater.inflate(R.layout.scenario_get_started_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Steps back one question, or cancels when there is no earlier one. The popped question's
     * answer flags are not cleared here, so the earlier choice stays marked. For example, on
     * question 3 the stack holds questions 1 and 2; popping 2 leaves one entry, and the counter
     * reads 2/5.
     */
    public void goBack() {
        if (questionHistory.empty()) {
            // An empty stack means the first question is on screen, so backing out leaves the flow
            // through the callback instead of popping.
            dataCallback.onCancel();
        } else {
            currentQuestion = questionHistory.pop();
            stepCounter.setText((questionHistory.size() + 1) + "/5");
            showQuestion(currentQuestion);
        }
    }
}
