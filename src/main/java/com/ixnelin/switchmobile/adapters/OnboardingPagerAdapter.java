/*
 * Builds the four onboarding slides for a ViewPager, each from the same slide layout with its own
 * image, heading and description. The description language comes from the user language stored in
 * UserPreferences, which is read again each time a slide is created. Each description is a
 * hardcoded sentence with some ranges styled bold or italic through a SpannableString. Every
 * styled setText sits in a try block whose catch shows the same sentence unstyled, so a bad span
 * index gives plain text instead of a crash. Slides are added to the container when created and
 * removed in destroyItem, and the returned View itself is the page key.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.UserPreferences;

public class OnboardingPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Reassigned from the system service on each instantiateItem call, so it holds no state
     * between pages.
     */
    LayoutInflater inflater;

    public OnboardingPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at four, so ViewPager requests positions 0 to 3, which the numbered cases of the
        // switch cover.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the inflated view as its key
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_layout, container, false);

        ImageView slideImageView = (ImageView)view.findViewById(R.id.imageView16);
        TextView slideHeading = (TextView) view.findViewById(R.id.slideheading);
        // The heading color is applied in code on every slide, whatever the layout specifies.
        slideHeading.setTextColor(Color.parseColor("#FF173049"));
        TextView slideDesc = (TextView) view.findViewById(R.id.slidedec);
        // 1 = English, 2 = Indonesian
        int lang = UserPreferences.getInstance(context).getUserLanguage();
        // For a language value other than 1 or 2, no description branch runs and the description
        // keeps its layout text. The headings in cases 0, 2 and 3 are set before the language
        // check.
        switch (position) {
            case 0:
                slideImageView.setImageResource(R.drawable.ic_aos);
                slideHeading.setText(context.getResources().getString(R.string.three_intro_title));

                if(lang == 1) {
                    try {
                        String subStringDeals = "Ordering SIM Card has never been this easy! Get it delivered wherever you are!";
                        SpannableString ss = new SpannableString(subStringDeals);
                        // Flags value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The start index is
                        // inclusive and the end exclusive, so 18 to 32 covers "has never been":
                        // "Ordering " is 0-8, "SIM " is 9-12 and "Card " is 13-17.
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 18, 32, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Ordering SIM Card has never been this easy! Get it delivered wherever you are!");
                    }
                } else if(lang == 2) {
                    try {
                        String subStringDeals = "Pesan SIM Card lewat aplikasi dan langsung diantarkan sampai ke tempatmu!";
                        SpannableString ss = new SpannableString(subStringDeals);
                        // 0 to 29 bolds the opening clause "Pesan SIM Card lewat aplikasi".
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 29, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Pesan SIM Card lewat aplikasi dan langsung diantarkan sampai ke tempatmu!");
                    }
                }
                break;

            case 1:
                slideImageView.setImageResource(R.drawable.ic_onboarding_3);
                if(lang == 1) {
                    try {
                        String subString = "No more worries! Enjoy the power of full 4G connectivity with emergency quota to keep you connected.";
                        SpannableString ss = new SpannableString(subString);
                        // This sentence is exactly 100 characters long, so 100 is the last valid
                        // end index, and 62 to 100 bolds "emergency quota to keep you connected."
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 62, 100, 33);
                        slideHeading.setText(context.getResources().getString(R.string.two_intro_title));
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("No more worries! Enjoy the power of full 4G connectivity with emergency quota to keep you connected.");
                    }
                } else if(lang == 2) {
                    slideHeading.setText(context.getResources().getString(R.string.two_intro_title));
                    try {
                        String subString = "Tidak perlu khawatir, nikmati koneksi penuh 4G dengan kuota darurat, agar kamu terus terhubung.";
                        SpannableString ss = new SpannableString(subString);
                        // 54 to 67 bolds "kuota darurat", stopping just before the following
                        // comma.
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 54, 67, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Tidak perlu khawatir, nikmati koneksi penuh 4G dengan kuota darurat, agar kamu terus terhubung.");
                    }
                }
                break;

            case 2:
                slideImageView.setImageResource(R.drawable.ic_onboarding_2);
                slideHeading.setText(context.getResources().getString(R.string.one_intro_title));
                if(lang == 1) {
                    try {
                        String subString = "Own your dream phone number and have the freedom to create it by yourself.";
                        SpannableString ss = new SpannableString(subString);
                        // 41 to 74 bolds "freedom to create it by yourself.", ending at the
                        // sentence's full length of 74.
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 41, 74, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Own your dream phone number and have the freedom to create it by yourself.");
                    }
                } else if(lang == 2) {
                    try {
                        String subString = "Dapatkan nomor impian dengan bebas kreasikan nomor sesukamu.";
                        SpannableString ss = new SpannableString(subString);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 29, 60, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Dapatkan nomor impian dengan bebas kreasikan nomor sesukamu.");
                    }
                }

                break;

            case 3:
                slideImageView.setImageResource(R.drawable.ic_onboarding_4);
                slideHeading.setText(context.getResources().getString(R.string.four_intro_title));
                if(lang == 1) {
                    try {
                        String subStringDeals = "Get rewarded with exclusive offers throughout Deals and games, because we know you are very special to us.";
                        SpannableString ss = new SpannableString(subStringDeals);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 18, 34, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Get rewarded with exclusive offers throughout Deals and games, because we know you are very special to us.");
                    }
                } else if(lang == 2) {
                    try {
                        String subStringDeals = "Santai sambil dapat reward hingga penawaran eksklusif dari Deals, game serta bacaan menarik buatmu.";
                        SpannableString ss = new SpannableString(subStringDeals);
                        // Bold 34 to 53 covers "penawaran eksklusif", and the italic ranges mark
                        // "reward" (20-26), "Deals" (59-64) and "game" (66-70). All four spans
                        // share one SpannableString, so if any call throws, the catch drops every
                        // style.
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 34, 53, 33);
                        ss.setSpan(new StyleSpan(Typeface.ITALIC), 20, 26, 33);
                        ss.setSpan(new StyleSpan(Typeface.ITALIC), 59, 64, 33);
                        ss.setSpan(new StyleSpan(Typeface.ITALIC), 66, 70, 33);
                        slideDesc.setText(ss);
                    } catch (Exception e) {
                        slideDesc.setText("Santai sambil dapat reward hingga penawaran eksklusif dari Deals, game serta bacaan menarik buatmu.");
                    }
                }

                break;

            default:
                slideImageView.setImageResource(R.drawable.ic_onboard_one);
                slideHeading.setText(context.getResources().getString(R.string.one_intro_title));
                slideDesc.setText(context.getResources().getString(R.string.one_intro_sub_title));
                break;
        }

        // The pager expects instantiateItem to attach the page itself, and destroyItem removes the
        // same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of slide_layout to be a ConstraintLayout; any other root type
        // throws ClassCastException here.
        container.removeView((ConstraintLayout) object);
    }
}
