/*
 * Feeds a RecyclerView that shows one chapter: a title row at adapter position 0, then one row per
 * entry of the verse arrays, showing one text alone or two texts side by side or stacked. setData
 * must run before any binding, because the count, the binding and the styling all read the fields
 * it fills. Each bind strips HTML from an array entry and builds a Spanned with a coloured, sized
 * verse-number prefix. Taps and long presses go back to MainActivity. Throughout, an adapter
 * position is the array index plus one, and highlightRow and longPressedVerses hold array indices.
 */
package com.lordazo.quran;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordazo.quran.models.Colors;
import com.lordazo.quran.models.QuranFont;
import com.lordazo.quran.utilities.VerseUtils;

import java.util.List;

/**
 * Two view types share one holder class; position 0 is always the title, so every other position
 * is offset by one when indexing verseArray.
 */
public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_VERSE = 1;

    private String title1;
    private String title2;
    int currentChapter;
    int currentVerse;
    List<Integer> longPressedVerses;
    /**
     * Array index of the row drawn with the selected colour, not an adapter position.
     */
    private int highlightRow;
    private float textScaling;
    private Colors colors;
    QuranFont quranFont;
    int lastPosition = -1;

    private boolean text1IsEnabled;
    private String text1Code;
    private TextContent text1Content;
    private boolean text2IsEnabled;
    private String text2Code;
    private TextContent text2Content;
    private boolean parallelTextEnabled;
    private int verseTextSizeDefault;
    private int verseNumberTextSizeDefault;
    int defaultLeftMargin;
    int defaultTopMargin;
    int defaultRightMargin;
    int defaultBottomMargin;
    private Context context;
    private MainActivity activity;

    public VerseAdapter(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Stores the display state and reads the dimension resources, with each cast to int dropping
     * the fraction; it calls no notify method, so visible rows change only after the adapter is
     * refreshed.
     */
    public void setData(boolean text1IsEnabled, String text1Code, TextContent text1Content,
                 boolean text2IsEnabled, String text2Code, TextContent text2Content,
                 boolean parallelTextEnabled, float textScaling, Colors colors, String title1, String title2,
                 int currentChapter, int currentVerse, QuranFont quranFont, List<Integer> longPressedVerses) {
        this.text1IsEnabled = text1IsEnabled;
        this.text1Code = text1Code;
        this.text1Content = text1Content;
        this.text2IsEnabled = text2IsEnabled;
        this.text2Code = text2Code;
        this.text2Content = text2Content;
        this.parallelTextEnabled = parallelTextEnabled;
        this.textScaling = textScaling;
        this.colors = colors;
        this.title1 = title1;
        this.title2 = title2;
        this.currentChapter = currentChapter;
        this.currentVerse = currentVerse;
        this.quranFont = quranFont;
        verseTextSizeDefault = (int) context.getResources().getDimension(R.dimen.VerseTextSizeDefault);
        verseNumberTextSizeDefault = (int) context.getResources().getDimension(R.dimen.VerseNumberTextSizeDefault);
        defaultLeftMargin = (int) context.getResources().getDimension(R.dimen.VerseLeftRightMargin);
        defaultTopMargin = (int) context.getResources().getDimension(R.dimen.VerseTopBottomMargin);
        defaultRightMargin = (int) context.getResources().getDimension(R.dimen.VerseLeftRightMargin);
        defaultBottomMargin = (int) context.getResources().getDimension(R.dimen.VerseTopBottomMargin);
        this.longPressedVerses = longPressedVerses;

        // In chapters 1 and 9, index k holds verse k+1; elsewhere index 0 is an unnumbered opening
        // row and index k holds verse k. So verse 5 is index 4 in chapter 1 and index 5 in chapter
        // 2.
        if ((currentChapter == 1) || (currentChapter == 9)) {
            highlightRow = this.currentVerse - 1;
        } else {
            highlightRow = this.currentVerse;
        }
    }

    /**
     * Takes an array index and redraws both the old and the new row, adding one to each to skip
     * the title row, so the previous highlight is cleared.
     */
    public void highlightRow(int newHighlightRow) {
        notifyItemChanged(highlightRow + 1);
        highlightRow = newHighlightRow;
        notifyItemChanged(highlightRow + 1);
    }

    /**
     * Only swaps the list; rows already on screen keep their colour until rebound, for example by
     * updateAllRows.
     */
    public void updateListOfLongPressVerses(List<Integer> newLongPressedVerses) {
        longPressedVerses = newLongPressedVerses;
    }

    /**
     * Redraws every verse row but leaves the title at position 0, running to the longer of the two
     * arrays; both contents must be non-null here.
     */
    public void updateAllRows() {
        for (int i = 0; i < Math.max(text1Content.verseArray.length, text2Content.verseArray.length); i++) {
            notifyItemChanged(i + 1);
        }
    }

    // Inflate the layout matching the view type.
    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VerseViewHolder vvh;

        if (viewType == TYPE_VERSE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.verse_layout, parent, false);
            vvh = new VerseViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_layout, parent, false);
            vvh = new VerseViewHolder(v);
        }

        return vvh;

    }

    /**
     * The title branch touches only title views and the verse branch only verse views, because the
     * holder fields missing from the inflated layout are null.
     */
    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        if (position == 0) {
            holder.title1.setTextColor(Color.parseColor(colors.getTitle()));
            holder.title2.setTextColor(Color.parseColor(colors.getTitle()));
            holder.title1.setText(title1);
            // An empty second title hides its view entirely instead of leaving an empty line.
            if (!title2.equals("")) {
                holder.title2.setText(title2);
                holder.title2.setVisibility(View.VISIBLE);
            } else {
                holder.title2.setVisibility(View.GONE);
            }
        }

        else {
            // From here on, position is the verse array index.
            position = position - 1;

            holder.verticalLine.setBackgroundColor(Color.parseColor(colors.getLine()));
            holder.horizontalLine.setBackgroundColor(Color.parseColor(colors.getLine()));

            // A divider appears only when two texts are shown: vertical between side-by-side
            // columns, horizontal between stacked ones.
            if (text1IsEnabled && text2IsEnabled) {
                if (parallelTextEnabled) {
                    holder.verticalLine.setVisibility(View.VISIBLE);
                    holder.horizontalLine.setVisibility(View.GONE);
                } else {
                    holder.verticalLine.setVisibility(View.GONE);
                    holder.horizontalLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.verticalLine.setVisibility(View.GONE);
                holder.horizontalLine.setVisibility(View.GONE);
            }

            //OVERWRITE PADDING
            int paddingTop = holder.verse1.getPaddingTop();
            int paddingBottom = holder.verse1.getPaddingBottom();
            int paddingLeft = (int) context.getResources().getDimension(R.dimen.VerseLeftRightPadding);
            int paddingRight = paddingLeft;

            if ((text1IsEnabled && text2IsEnabled) && parallelTextEnabled) {
                // Side by side, the inner edges (right of the first text, left of the second) get
                // no padding, so the two columns meet at the vertical line.
                holder.verse1.setPadding(paddingLeft, paddingTop , 0, paddingBottom);
                holder.verse2.setPadding(0, paddingTop, paddingRight, paddingBottom);
            } else {
                holder.verse1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                holder.verse2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }



            //DEFINE ROW
            if (text1IsEnabled && text2IsEnabled) {
                holder.verse2.setVisibility(View.VISIBLE);
            } else {
                holder.verse2.setVisibility(View.GONE);
            }

            if ((text1IsEnabled && text2IsEnabled) && parallelTextEnabled) {
                holder. versePair.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                holder.versePair.setOrientation(LinearLayout.VERTICAL);
            }


            //BACKGROUND COLOR
            if (longPressedVerses.contains(position) || position == highlightRow) {
                holder.versePair.setBackgroundColor(Color.parseColor(colors.getSelected()));
            } else {
                holder.versePair.setBackgroundColor(Color.parseColor(colors.getBackground()));
            }

            //TEXT BEFORE TEXTSIZE
            if (text1IsEnabled && text2IsEnabled) {
                holder.verse1.setText(styleVerse(removeHtmlTags(text1Content.verseArray[position]), position, text1Code));
                holder.verse2.setText(styleVerse(removeHtmlTags(text2Content.verseArray[position]), position, text2Code));
            } else if (text1IsEnabled) {
                holder.verse1.setText(styleVerse(removeHtmlTags(text1Content.verseArray[position]), position, text1Code));
            } else if (text2IsEnabled) {
                // With only the second text enabled, it is drawn in verse1, while verse2 stays
                // hidden from the step above.
                holder.verse1.setText(styleVerse(removeHtmlTags(text2Content.verseArray[position]), position, text2Code));
            }



            // A recycled holder may carry the enlarged margin of an earlier mode, so every row sets
            // the margins of both views, each in its own params.
            int bottomMargin = defaultBottomMargin;
            if ((text1IsEnabled && text2IsEnabled) && parallelTextEnabled) {
                if ((text1Code.equals("ar-allah") || text2Code.equals("ar-allah")) && (quranFont.getCode().equals("indo-pak-font") || quranFont.getCode().equals("uthmani-font"))) {
                    // Adds half of the scaled Arabic text height. Example: default size 40 px,
                    // textScaling 1.5, font scaling 1.2 gives 72, so 36 px is added to the default
                    // bottom margin.
                    bottomMargin = defaultBottomMargin + Math.round((verseTextSizeDefault * textScaling * quranFont.getScaling())/2);
                }
            }
            for (TextView verse : new TextView[] {holder.verse1, holder.verse2}) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) verse.getLayoutParams();
                marginLayoutParams.setMargins(defaultLeftMargin, defaultTopMargin, defaultRightMargin, bottomMargin);
                verse.setLayoutParams(marginLayoutParams);
            }

        }
    }

    /**
     * Builds the displayed verse: a number prefix in the number colour and size, then the text in
     * the text colour and size, with the Quran font applied to ar-allah text.
     */
    private Spanned styleVerse(String text, int position, String textCode) {
        String number = "";
        String numberTextCode = textCode;

        // The Indo-Pak font uses Urdu-style numerals
        if (textCode.equals("ar-allah") && (quranFont.getCode().equals("indo-pak-font"))) {
            numberTextCode = "ur-xxx";
        }

        // Numbering follows the same index mapping as highlightRow: index 0 in chapters 1 and 9
        // shows 1, and elsewhere index 0 shows no number.
        if ((currentChapter == 1) || (currentChapter == 9)) {
            number = VerseUtils.intToString(position + 1, numberTextCode) + "  ";
        } else {
            if (position == 0) {
                // Sentinel for "no prefix". Real numbers always end in two spaces, so they can
                // never equal "0".
                number = "0";
            } else {
                number = VerseUtils.intToString(position, numberTextCode) + "  ";
            }
        }

        SpannableString spannableTextContent = new SpannableString(text);
        SpannableString spannableNumberContent = new SpannableString(number);

        spannableTextContent.setSpan(new ForegroundColorSpan(Color.parseColor(colors.getText())), 0, spannableTextContent.length(), 0);
        // The size is absolute, in pixels: default 40 at scaling 1.5 gives 60.
        spannableTextContent.setSpan(new AbsoluteSizeSpan(Math.round(verseTextSizeDefault * textScaling)), 0, spannableTextContent.length(), 0);
        spannableNumberContent.setSpan(new ForegroundColorSpan(Color.parseColor(colors.getNumber())), 0, spannableNumberContent.length(), 0);
        spannableNumberContent.setSpan(new AbsoluteSizeSpan(Math.round(verseNumberTextSizeDefault * textScaling)), 0, spannableNumberContent.length(), 0);

        if (textCode.equals("ar-allah")) {
            // The typeface is loaded from the assets fonts folder on every call for Arabic rows.
            Typeface arabicFontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + quranFont.getFileName());
            spannableTextContent.setSpan(new CustomTypefaceSpan("", arabicFontTypeface), 0, spannableTextContent.length(), 0);
            // The relative span multiplies the absolute size set above, so 60 px with font scaling
            // 1.2 is drawn at 72 px.
            spannableTextContent.setSpan(new RelativeSizeSpan(quranFont.getScaling()), 0, spannableTextContent.length(), 0);
        }

        Spanned verse;
        if (!number.equals("0")) {
            // concat keeps the spans of both parts, and the cast holds because both arguments are
            // spanned.
            verse = (Spanned) TextUtils.concat(spannableNumberContent, spannableTextContent);
        } else {
            verse = spannableTextContent;
        }

        return verse;
    }


    @Override
    public int getItemCount() {
        // The row count comes from the first text when enabled, otherwise from the second, plus
        // one for the title. A second text shorter than this count would be indexed past its end
        // while binding.
        if (text1IsEnabled) {
            return text1Content.verseArray.length + 1;
        } else {
            return text2Content.verseArray.length + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_VERSE;

    }

    /**
     * Wraps either layout: findViewById returns null for ids that layout lacks, so a title holder
     * has null verse views and a verse holder has null title views.
     */
    public class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public RelativeLayout mainView;
        public TextView verse1;
        public TextView verse2;
        public TextView title1;
        public TextView title2;
        public View verticalLine;
        public View horizontalLine;
        public LinearLayout versePair;

        public VerseViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            mainView = view.findViewById(R.id.verses_view);
            verse1 = view.findViewById(R.id.verse_1);
            verse2 = view.findViewById(R.id.verse_2);
            title1 = view.findViewById(R.id.title_1);
            title2 = view.findViewById(R.id.title_2);
            horizontalLine = view.findViewById(R.id.verseHorizontalLine);
            verticalLine = view.findViewById(R.id.verseVerticalLine);
            versePair = view.findViewById(R.id.verse_pair);

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            // Skip the title row and positions no longer in the adapter
            if (position > 0) {
                activity.rowClicked(position - 1);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();

            // Skip the title row and positions no longer in the adapter
            if (position > 0) {
                // Passes the row's x and y, which are relative to its parent, so the activity can
                // place something near the pressed row.
                activity.rowLongClicked(position - 1, view.getX(), view.getY());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

    }

    /**
     * Parsing the string as HTML and keeping only the plain text drops the tags and decodes
     * entities. API 24 and up need the mode flag, and older releases only have the single-argument
     * form.
     */
    static String removeHtmlTags(String passedString) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(passedString,Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(passedString).toString();
        }

    }

}
