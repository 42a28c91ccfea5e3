/*
 * Shows a grid of page thumbnails and returns the chosen page number to the activity that started
 * it. onCreate builds the grid and its adapter. A tap on a cell puts a one-based "page" extra into
 * a RESULT_OK result and finishes. If building the adapter runs out of memory, the result is page
 * 1 instead. onPause and onDestroy both detach drawable callbacks from the visible cells and drop
 * the grid and adapter references.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PagesThumbsActivity extends AppCompatActivity {

    private GridView mGridView;
    private PagesAdapter mPagesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages_thumbs);

        initializeGrid();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getSupportActionBar() is used without a null check, so the activity's theme must supply
        // an action bar; the up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeGrid()
    {
        this.mGridView = findViewById(R.id.gridview);
        this.mGridView.setFastScrollEnabled(false);

        try {
            mPagesAdapter = new PagesAdapter(this);
        } catch (OutOfMemoryError e) {
            // Running out of memory while building the adapter still gives the caller a usable
            // answer, page 1, instead of no result.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("page",1);
            if (getParent() == null) {
                setResult(Activity.RESULT_OK,returnIntent);
            } else {
                getParent().setResult(Activity.RESULT_OK,returnIntent);
            }
            finish();
        }
        this.mGridView.setAdapter(mPagesAdapter);

        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent returnIntent = new Intent();
                // Grid positions start at 0 and page numbers at 1, so the third cell (position 2)
                // returns page 3; the result goes to the parent activity when one exists.
                returnIntent.putExtra("page",position+1);


                if (getParent() == null) {
                    setResult(Activity.RESULT_OK,returnIntent);
                } else {
                    getParent().setResult(Activity.RESULT_OK,returnIntent);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // getChildAt only covers views currently on screen and returns null for indexes past them,
        // so each lookup is null-checked; the cast assumes every cell view is an ImageView.
        if (this.mGridView != null) {
            final int itemCount = this.mGridView.getCount();
            for (int i=0; i< itemCount; i++) {
                ImageView list_image = (ImageView) this.mGridView.getChildAt(i);
                if (list_image != null) {
                    if (list_image.getDrawable() != null) {
                        // Clearing the callback unlinks the drawable from the view it was drawing
                        // into.
                        list_image.getDrawable().setCallback(null);
                    }
                }
            }
            this.mGridView = null;
            mPagesAdapter = null;

        }

        System.gc();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // onPause always runs before onDestroy and nulls mGridView here, so onDestroy then skips
        // its own copy of this cleanup.
        if (this.mGridView != null) {
            final int itemCount = this.mGridView.getCount();
            for (int i=0; i< itemCount; i++) {
                ImageView list_image = (ImageView) this.mGridView.getChildAt(i);
                if (list_image != null) {
                    if (list_image.getDrawable() != null) {
                        list_image.getDrawable().setCallback(null);
                    }
                }
            }
            this.mGridView = null;
            mPagesAdapter = null;
        }

        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without setResult, so the caller gets RESULT_CANCELED and no
        // page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }
}
