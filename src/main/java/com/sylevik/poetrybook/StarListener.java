/*
 * Toggles a poem's favourite state when its star button is clicked. Each click asks the user
 * database whether the poem is already a favourite, removes or inserts it to match, and swaps the
 * button image. The clicked view is cast, so it must be an ImageButton.
 */
package com.sylevik.poetrybook;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class StarListener implements View.OnClickListener {

    private int poemId;
    private UserDatabaseHelper userdbHelper;

    public StarListener(int poemId, Context context){
        this.poemId = poemId;
        userdbHelper = new UserDatabaseHelper(context);
    }

    @Override
    public void onClick(View v) {
        ImageButton imageButton = (ImageButton) v;

        if (userdbHelper.isFavourited(poemId)){
            userdbHelper.unfavouritePoem(poemId);
            imageButton.setImageResource(R.drawable.star_passive);
        } else {
            userdbHelper.favouritePoem(poemId);
            imageButton.setImageResource(R.drawable.star_active);
        }

    }
}
