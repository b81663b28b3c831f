/*
 * Binds a list of Website records to list rows, showing each one's name, its category, and a
 * filled or empty star for the favorite flag. Rows are recycled: on first inflation a ViewHolder
 * caching the row's child views is stored as the view's tag, and it is read back when the view is
 * reused. Each row's open, edit and delete buttons publish the clicked Website to the shared
 * GlobalObservable under a distinct key. Whatever observes that object carries out the action.
 */
package com.lorlazo.websiteshortcut;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WebsiteListAdapter extends ArrayAdapter<Website> {

    // Class used for caching the views
    public static class ViewHolder {
        public TextView website_name;
        public TextView website_category;
        public ImageView website_is_favorite;
        public Button edit_btn;
        public Button delete_btn;
        public Button open_btn;
    }

    private Activity activity;
    private List<Website> lWebsites;
    /**
     * Static, so every adapter instance shares it, and the most recent constructor call replaces
     * it.
     */
    private static LayoutInflater inflater = null;

    public WebsiteListAdapter(Activity activity, int textViewResourceId, List<Website> lWebsites) {
        super(activity, textViewResourceId, lWebsites);
        try {
            this.activity = activity;
            this.lWebsites = lWebsites;
            // An exception here is printed and swallowed, leaving the inflater as it was.
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getCount() {
        // Row count reads the list passed to the constructor directly.
        return lWebsites.size();
    }

    /**
     * An overload, not an override of getItem(int); it only returns its argument.
     */
    public Website getItem(Website website) {
        return website;
    }

    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        try {
            // Inflation and the findViewById lookups happen only when no recycled view is
            // supplied. The tag set below is what lets the else branch skip them.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.website_list_item, null);
                holder = new ViewHolder();
                holder.website_name = vi.findViewById(R.id.website_list_item_name);
                holder.website_category = vi.findViewById(R.id.website_list_item_category);
                holder.website_is_favorite = vi.findViewById(R.id.website_list_item_is_favorite);
                holder.open_btn = vi.findViewById(R.id.website_list_item_open_btn);
                holder.edit_btn = vi.findViewById(R.id.website_list_item_edit_btn);
                holder.delete_btn = vi.findViewById(R.id.website_list_item_delete_btn);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            holder.website_name.setText(lWebsites.get(position).getName());
            holder.website_category.setText(lWebsites.get(position).getCategory());

            // Update the favorite icon as required
            if (lWebsites.get(position).getIsFavorite()){
                holder.website_is_favorite.setImageResource(R.drawable.ic_star_active_24dp);
            } else {
                holder.website_is_favorite.setImageResource(R.drawable.ic_star_in_active_24dp);
            }

            // Add listeners to the buttons
            holder.open_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Website is fetched at click time from the position captured when the row
                    // was bound.
                    Website website = lWebsites.get(position);
                    GlobalObservable.getInstance().setUserData("openWebsite", website);
                }
            });

            holder.edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Website website = lWebsites.get(position);
                    GlobalObservable.getInstance().setUserData("editWebsite", website);
                }
            });

            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Website website = lWebsites.get(position);
                    GlobalObservable.getInstance().setUserData("deleteWebsite", website);
                }
            });

        } catch (Exception e){
        }

        // Exceptions during binding are dropped. If inflation failed on a fresh row, vi is still
        // the null convertView.
        return vi;
    }
}
