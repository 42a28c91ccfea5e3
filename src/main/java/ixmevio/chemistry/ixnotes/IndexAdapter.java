/*
 * Binds the session list into RecyclerView rows of three kinds: session rows, a full-width ad at
 * position 0, and smaller ad rows at the other id-0 entries. Session rows show a title and an
 * image, and tapping one opens ViewerActivity. getItemViewType picks the kind, onCreateViewHolder
 * inflates its layout and onBindViewHolder fills it. On each bind, an ad row loads a new native ad
 * into its TemplateView unless ads are suppressed or there is no network. Loaded ads reach the row
 * through setTemplateNativeAd.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Shows sessions and ad slots in one list. The id-0 header rows that SessionManager puts in
 * itemList are the ad slots, so every session keeps a row of its own.
 */
public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; positions from the RecyclerView index straight into it, so it
     * must not change unless the adapter is notified.
     */
    private final List<Session> itemList;
    private final TinyDB tinydb;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, where any
     * value other than 0 or 1 gets the full-width layout.
     */
    private static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
    private static final int FULL_WIDTH_AD_TYPE = 2;

    public IndexAdapter(Context context, List<Session> itemList, TinyDB tinydb) {
        this.context = context;
        this.itemList = itemList;
        this.tinydb = tinydb;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ivItemTwoTitle;

        public Button customButton;

        public ImageView image;
        public TemplateView template;
        public LinearLayout ivItemOne;

        /**
         * findViewById gives null for ids the inflated layout lacks, so some of these may be null
         * depending on the row type; the shown code touches only the views that its row type uses.
         */
        public MyViewHolder(View view) {
            super(view);
            ivItemTwoTitle = view.findViewById(R.id.ivItemTwoTitle);
            customButton = view.findViewById(R.id.customButton);
            image = view.findViewById(R.id.image);
            template = view.findViewById(R.id.my_template);
            ivItemOne = view.findViewById(R.id.ivItemOne);
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the full-width ad, and every later header row is an ad.
        if (position == 0) {
            // Ensure first native ad is always full-width
            return FULL_WIDTH_AD_TYPE;
        } else if (itemList.get(position).getId() == 0) {
            // Example: ids [0, 5, 6, 0, 7] give types 2, 1, 1, 0, 1; position 0 gets type 2
            // whatever its id.
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both ad kinds share the else branch; they differ only in the layout inflated for them.
        if (holder.getItemViewType() == CONTENT_TYPE) {
            // Position maps straight into itemList; ad rows take only the header positions.
            Session session = itemList.get(position);
            holder.ivItemTwoTitle.setText(session.getName());
            holder.image.setImageDrawable(session.getImage());

            // Both the row and its button open the session
            View.OnClickListener clickListener = view -> openSessionViewer(session, view);
            holder.ivItemOne.setOnClickListener(clickListener);
            holder.customButton.setOnClickListener(clickListener);
        } else {
            if (Constant.isAdSuppressed(context)) {
                holder.template.setVisibility(View.GONE);
            } else {
                // Each bind builds a new AdLoader and sends a new request, so a row scrolled back
                // into view loads another ad. The callback fills this holder even if the holder
                // has since been bound to another position.
                if (Constant.isNetworkConnected(context)) {
                    holder.template.setVisibility(View.VISIBLE);
                    AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_unit_id));
                    builder.forNativeAd(nativeAd -> setTemplateNativeAd(holder, nativeAd));
                    builder.build().loadAd(AdConfiguration.createNativeAdRequest());
                } else {
                    holder.template.setVisibility(View.GONE);
                }
            }
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
        } else if (viewType == AD_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_native, parent, false);
        } else {
            // Use full-width ad layout for first item
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_native_full, parent, false);
        }

        return new MyViewHolder(view);
    }

    /**
     * Only the session's initial page goes to ViewerActivity, under the extra key getInitialPage,
     * which the viewer has to read with that same key.
     */
    private void openSessionViewer(Session session, View view) {
        int initialPage = session.getInitialPage();

        Intent intent = new Intent(context, ViewerActivity.class);
        intent.putExtra("getInitialPage", initialPage);
        // context is the activity that IndexActivity passes in, so starting the viewer needs no
        // new-task flag.
        context.startActivity(intent);

    }

    /**
     * Static entry point that delegates to the private openSessionViewer of the given adapter.
     */
    static void onItemClick(IndexAdapter adapter, Session session, View view) {
        adapter.openSessionViewer(session, view);
    }

    private static void setTemplateNativeAd(MyViewHolder holder, NativeAd ad) {
        TemplateView templateView = holder.template;
        if (templateView != null) {
            // A rebound row replaces its earlier ad, which is released first.
            templateView.destroyNativeAd();
            templateView.setNativeAd(ad);
        }
    }

    /**
     * Static entry point to the same ad-binding path that the AdLoader callback in
     * onBindViewHolder uses.
     */
    static void onNativeAdLoaded(MyViewHolder holder, NativeAd ad) {
        setTemplateNativeAd(holder, ad);
    }


}
