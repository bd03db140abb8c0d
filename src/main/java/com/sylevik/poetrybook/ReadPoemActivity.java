/*
 * Shows one poem, chosen by the poemId extra of the starting intent, and lets the reader favourite
 * it and change the font and text size of its body. The activity adds a single fragment that
 * inflates the reading layout. The fragment applies the typeface and size saved in the activity's
 * private preferences under the keys font and fontSize, and wires the font and size buttons so
 * that a choice applies at once and is saved. Once the activity exists, the fragment loads the
 * title and content from the poem database and fills the title, subtitle and text views. The
 * action bar star mirrors the favourites table in the user database and flips that state when
 * tapped, and another menu item shows or hides the font panel.
 */
package com.sylevik.poetrybook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class ReadPoemActivity extends ActionBarActivity {

    private DatabaseHelper dbHelper;
    private UserDatabaseHelper userdbHelper;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_poem);


        PlaceholderFragment myFragment = new PlaceholderFragment();
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start keeps a single copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, myFragment,"myFrag").commit();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.read_poem, menu);

        // A missing extra gives -1, which is then looked up like any other id.
        int poemId = getIntent().getIntExtra("poemId", -1);

        dbHelper = new DatabaseHelper(this);
        userdbHelper = new UserDatabaseHelper(this);
        // The icon is chosen from the database each time the menu is built, so it reflects a
        // change made elsewhere whenever the menu is recreated.
        boolean isFavourited = userdbHelper.isFavourited(poemId);//check whether poem has been favourited
        if(isFavourited){
            menu.findItem(R.id.action_fav_poem).setIcon(R.drawable.star_white_active);
        } else {
            menu.findItem(R.id.action_fav_poem).setIcon(R.drawable.star_white_passive);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        UserDatabaseHelper userdbHelper = new UserDatabaseHelper(this);
        int id = item.getItemId();
        if (id == R.id.action_font_size) {
            // The panel sits in the fragment's layout but is reached through the activity's view
            // tree.
            toggleFontSizeView(this.findViewById(R.id.fontSizeView));
            return true;
        }

        if(id == R.id.action_fav_poem){



            int poemId = getIntent().getIntExtra("poemId", -1);

            // The current state is read from the database on every tap rather than kept in a
            // field, so the toggle and the icon follow whatever the favourites table holds.
            if (userdbHelper.isFavourited(poemId)){
                userdbHelper.unfavouritePoem(poemId);
                item.setIcon(R.drawable.star_white_passive);
            } else {
                userdbHelper.favouritePoem(poemId);
                item.setIcon(R.drawable.star_white_active);
            }

        }
        return super.onOptionsItemSelected(item);
    }


    private void sharePoem() {



    }

    /**
     * The argument is not used; the panel is looked up by id. A panel that is GONE is left as it
     * is.
     */
    public void toggleFontSizeView(View view){

        View fontView = this.findViewById(R.id.fontSizeView);
        // Visibility is captured once so the second check sees the state from before the first
        // check ran; otherwise a panel just hidden would be shown again in the same call.
        int visibility = fontView.getVisibility();

        if (visibility == View.VISIBLE){ //visible, hide it
            fontView.setVisibility(View.INVISIBLE);
        }

        if (visibility == View.INVISIBLE){//invisible, show it
            fontView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Added by the activity under the tag myFrag. Its rootView field must be set before setFont or
     * setFontSize runs.
     */
    public static class PlaceholderFragment extends Fragment {

        DatabaseHelper dbHelper;
        UserDatabaseHelper userdbHelper;
        View rootView;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_read_poem, container, false);
            // Stored before setFont and setFontSize are called below, because both look up the
            // poem text view through this field, while getView() is still null until onCreateView
            // returns.
            this.rootView = rootView;


            // Both font buttons start inactive, and only the one matching the saved font is
            // switched on below.
            final ImageButton serifFontButton = (ImageButton)rootView.findViewById(R.id.serif_font);
            serifFontButton.setImageResource(R.drawable.droid_serif_inactive);

            final ImageButton sansFontButton = (ImageButton)rootView.findViewById(R.id.sans_font);
            sansFontButton.setImageResource(R.drawable.roboto_inactive);

            SharedPreferences mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
            // With nothing saved, the serif font is used; any other stored name lights the sans
            // button, so only these two file names are expected.
            String chosenFont = mPrefs.getString("font", "DroidSerif-Regular.ttf");
            setFont(chosenFont);

            if (chosenFont.equals("DroidSerif-Regular.ttf")) {
                ((ImageButton) rootView.findViewById(R.id.serif_font)).setImageResource(R.drawable.droid_serif_active);
            } else {
                ((ImageButton)rootView.findViewById(R.id.sans_font)).setImageResource(R.drawable.roboto_active);
            }

            // Shared by both font buttons: it clears both images, lights the tapped one, applies
            // the font straight away and saves its name so the next opening restores it.
            View.OnClickListener fontListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    ((ImageButton)rootView.findViewById(R.id.serif_font)).setImageResource(R.drawable.droid_serif_inactive);
                    ((ImageButton)rootView.findViewById(R.id.sans_font)).setImageResource(R.drawable.roboto_inactive);

                    int clickedButton = v.getId();

                    // Inside the click handler the fragment's view already exists, so getView()
                    // finds the same buttons that rootView holds.
                    if (clickedButton == R.id.serif_font){

                        ((ImageButton) getView().findViewById(R.id.serif_font)).setImageResource(R.drawable.droid_serif_active);
                        setFont("DroidSerif-Regular.ttf");
                        editor.putString("font","DroidSerif-Regular.ttf");

                    } else if (clickedButton == R.id.sans_font){

                        ((ImageButton)getView().findViewById(R.id.sans_font)).setImageResource(R.drawable.roboto_active);

                        setFont("Roboto-Regular.ttf");

                        editor.putString("font","Roboto-Regular.ttf");
                    }

                    // commit writes the preferences before returning, so the choice survives even
                    // if the activity closes right after the tap.
                    editor.commit();
                }
            };
            serifFontButton.setOnClickListener(fontListener);
            sansFontButton.setOnClickListener(fontListener);



            ((ImageButton)rootView.findViewById(R.id.font_size_5)).setImageResource(R.drawable.ic_font_size_black_5_inactive);
            ((ImageButton)rootView.findViewById(R.id.font_size_4)).setImageResource(R.drawable.ic_font_size_black_4_inactive);
            ((ImageButton)rootView.findViewById(R.id.font_size_3)).setImageResource(R.drawable.ic_font_size_black_3_inactive);
            ((ImageButton)rootView.findViewById(R.id.font_size_2)).setImageResource(R.drawable.ic_font_size_black_2_inactive);
            ((ImageButton)rootView.findViewById(R.id.font_size_1)).setImageResource(R.drawable.ic_font_size_black_1_inactive);

            // Sizes are in dp. Saved values map to the buttons as 10, 14, 16, 18 and 22 for
            // font_size_1 to font_size_5, and with nothing saved 14 is used, which lights
            // font_size_2.
            int chosenFontSize = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("fontSize", 14);

            setFontSize(chosenFontSize);


            // A stored value outside these five is still applied to the text but leaves all five
            // buttons inactive.
            if(chosenFontSize == 10){ //small
                ((ImageButton)rootView.findViewById(R.id.font_size_1)).setImageResource(R.drawable.ic_font_size_black_1);
            }
            if(chosenFontSize == 14){ //medium
                ((ImageButton)rootView.findViewById(R.id.font_size_2)).setImageResource(R.drawable.ic_font_size_black_2);
            }
            if(chosenFontSize == 16){ //large
                ((ImageButton)rootView.findViewById(R.id.font_size_3)).setImageResource(R.drawable.ic_font_size_black_3);
            }
            if(chosenFontSize == 18){ //v large
                ((ImageButton)rootView.findViewById(R.id.font_size_4)).setImageResource(R.drawable.ic_font_size_black_4);
            }
            if(chosenFontSize == 22){
                ((ImageButton)rootView.findViewById(R.id.font_size_5)).setImageResource(R.drawable.ic_font_size_black_5);
            }



            // Follows the same pattern as the font listener: it clears all five images, lights the
            // tapped one, applies its size and saves it under fontSize. For example, tapping
            // font_size_4 sets the text to 18 dp and stores 18.
            View.OnClickListener fontSizeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    ((ImageButton)(getView().findViewById(R.id.font_size_5))).setImageResource(R.drawable.ic_font_size_black_5_inactive);
                    ((ImageButton)(getView().findViewById(R.id.font_size_4))).setImageResource(R.drawable.ic_font_size_black_4_inactive);
                    ((ImageButton)(getView().findViewById(R.id.font_size_3))).setImageResource(R.drawable.ic_font_size_black_3_inactive);
                    ((ImageButton)(getView().findViewById(R.id.font_size_2))).setImageResource(R.drawable.ic_font_size_black_2_inactive);
                    ((ImageButton)(getView().findViewById(R.id.font_size_1))).setImageResource(R.drawable.ic_font_size_black_1_inactive);

                    if (view.getId() == R.id.font_size_5){

                        ((ImageButton)(getView().findViewById(R.id.font_size_5))).setImageResource(R.drawable.ic_font_size_black_5);
                        setFontSize(22);
                        editor.putInt("fontSize",22);

                    } else if(view.getId() == R.id.font_size_4) {

                        ((ImageButton)(getView().findViewById(R.id.font_size_4))).setImageResource(R.drawable.ic_font_size_black_4);
                        setFontSize(18);
                        editor.putInt("fontSize",18);


                    } else if(view.getId() == R.id.font_size_3) {

                        ((ImageButton)(getView().findViewById(R.id.font_size_3))).setImageResource(R.drawable.ic_font_size_black_3);
                        setFontSize(16);
                        editor.putInt("fontSize",16);

                    } else if(view.getId() == R.id.font_size_2) {

                        ((ImageButton)(getView().findViewById(R.id.font_size_2))).setImageResource(R.drawable.ic_font_size_black_2);
                        setFontSize(14);
                        editor.putInt("fontSize",14);

                    } else if(view.getId() == R.id.font_size_1) {

                        ((ImageButton)(getView().findViewById(R.id.font_size_1))).setImageResource(R.drawable.ic_font_size_black_1);
                        setFontSize(10);
                        editor.putInt("fontSize",10);
                    }

                    editor.commit();
                }
            };

            ImageButton fontSize5Button = (ImageButton)rootView.findViewById(R.id.font_size_5);
            while(fontSize5Button == null){};
            fontSize5Button.setOnClickListener(fontSizeListener);
            ((ImageButton)rootView.findViewById(R.id.font_size_4)).setOnClickListener(fontSizeListener);
            ((ImageButton)rootView.findViewById(R.id.font_size_3)).setOnClickListener(fontSizeListener);
            ((ImageButton)rootView.findViewById(R.id.font_size_2)).setOnClickListener(fontSizeListener);
            ((ImageButton)rootView.findViewById(R.id.font_size_1)).setOnClickListener(fontSizeListener);

            return rootView;
        }

        /**
         * Runs after onCreateView, so getView() and rootView are already set here.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState){
            super.onActivityCreated(savedInstanceState);

            //set title to poem title, get value from intent
            Intent intent = getActivity().getIntent();
            // The id is read from the activity's intent, so the fragment and the action bar star
            // act on the same poem.
            int poemId = intent.getIntExtra("poemId", -1);

            dbHelper = new DatabaseHelper(getActivity());
            // Only the current row is read and the cursor is never moved, so getPoem must return
            // it already on the poem's row. The helper and the cursor are both closed once the two
            // strings are taken.
            Cursor cs = dbHelper.getPoem(poemId);


            String title = cs.getString(cs.getColumnIndexOrThrow("title"));
            String content = cs.getString(cs.getColumnIndexOrThrow("content"));
            cs.close();
            dbHelper.close();
            // The author name comes from the intent, not the database, and is shown both as the
            // action bar subtitle and in the author text view.
            String authorName = intent.getStringExtra("authorName");

            getActivity().setTitle(title);
            ((ActionBarActivity) getActivity()).getSupportActionBar()
                    .setSubtitle(authorName);

            // The title gets a fixed typeface. The body typeface was already set by setFont in
            // onCreateView and is not changed here.
            Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "Oswald-Regular.ttf");
            Typeface contentFont = Typeface.createFromAsset(getActivity().getAssets(), "DroidSerif-Regular.ttf");

            TextView poemTitle = (TextView) getView().findViewById(R.id.poemTitleTextView);
            poemTitle.setText(title);
            poemTitle.setTypeface(titleFont);

            TextView poemContent = (TextView) getView().findViewById(R.id.poemContentTextView);
            // Only the text is set here; the size and typeface applied earlier to this same view
            // stay in effect.
            poemContent.setText(content);

            TextView poemAuthor = (TextView) getView().findViewById(R.id.poemAuthorTextView);
            poemAuthor.setText(authorName);



        }

        public View getRootView() {
            return rootView;
        }

        private void setRootView(View rootView) {
            this.rootView = rootView;
        }

        /**
         * The size is in dp rather than the sp units TextView uses by default, so the text does
         * not follow the system font-scale setting.
         */
        public void setFontSize(int fontSize) {

            TextView poemText = (TextView)rootView.findViewById(R.id.poemContentTextView);
            poemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);

        }

        /**
         * font names a file in the app's assets, and a new Typeface is loaded from assets on each
         * call.
         */
        public void setFont(String font) {

            Typeface contentFont = Typeface.createFromAsset(getActivity().getAssets(), font);

            TextView poemContent = (TextView)rootView.findViewById(R.id.poemContentTextView);
            poemContent.setTypeface(contentFont);

        }

    }
}
