/*
 * Supplies one thumbnail ImageView per page to an AdapterView, taking the page count from the
 * number_of_pages integer resource. getView decodes the assets tmb/001.jpg, tmb/002.jpg and so on
 * for positions 0, 1 and onward. It keeps the bitmaps in an LRU cache keyed by page number, so a
 * page seen again reuses its bitmap until the size limit evicts it.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PagesAdapter extends BaseAdapter {
    private final Context context;
    private final LruCache<Integer, Bitmap> cache;

    public PagesAdapter(Context context) {
        this.context = context;
        // The budget is an eighth of the heap limit, in kilobytes to match sizeOf; for example, a
        // 256 MB limit gives 262144 / 8 = 32768 KB.
        final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemoryKb / 8;
        cache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToCache(final int key, final Bitmap bitmap) {
        // Keeps the first bitmap stored for a page and drops any later one; the lookup also marks
        // the entry as recently used.
        if (getBitmapFromCache(key) == null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromCache(int num) {
        return cache.get(num);
    }

    public int getCount() {
        return context.getResources().getInteger(R.integer.number_of_pages);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Size and padding are raw pixels, not dp, so the cell looks smaller on denser
            // screens.
            imageView.setLayoutParams(new AbsListView.LayoutParams(320, 440));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Page numbers start at 1: position 0 reads tmb/001.jpg and position 11 reads tmb/012.jpg.
        int num = position + 1;
        Bitmap page = getBitmapFromCache(num);

        if (page == null) {
            try {
                String file = "tmb" + File.separator + String.format("%03d", num) + ".jpg";
                InputStream ims = context.getAssets().open(file);
                page = ImageUtil.decodeFile(ims);
                addBitmapToCache(num, page);
            } catch (IOException e) {
                // If the asset is missing or unreadable, page stays null and the view is cleared,
                // so a recycled view does not keep the previous page's image.
                e.printStackTrace();
            }
        }
        imageView.setImageBitmap(page);

        return imageView;
    }
}
