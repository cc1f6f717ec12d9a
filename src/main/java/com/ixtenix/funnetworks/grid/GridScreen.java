/*
 * Shows a grid of app cells over the main screen. onShow inflates the layout, wires taps and the
 * close button, attaches the view and starts a background load of the items, whose result lands in
 * items and the adapter on the UI thread. Each cell binds its title, an installed mark from the
 * package manager and an icon loaded from cache or in the background. A generation counter, bumped
 * on both show and hide, throws away results that belong to a closed or earlier showing.
 */
package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.ScreenView;
import com.ixtenix.funnetworks.util.ActionHandler;
import com.ixtenix.funnetworks.util.ImageLoader;
import com.ixtenix.funnetworks.util.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The "more apps" grid over the main screen: one cell per app of the grid document (icon, title,
 * a mark when installed); a tap opens the app's page. Back or the close button hides it.
 */
public class GridScreen extends ScreenView {

    protected final Activity activity;
    private final int layoutId;
    /**
     * Touched only on the UI thread; the background load builds its own list and hands it over.
     */
    private final List<JSONObject> items = new ArrayList<JSONObject>();
    private final ItemAdapter adapter = new ItemAdapter();
    private View view;
    /**
     * Show 1 loads with generation 1, and hide makes it 2, so when load 1 finishes its result
     * fails the check and is ignored; showing again uses 3.
     */
    private int generation;

    public GridScreen(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public final void showView() {
        show();
    }

    /**
     * The items to show; called on a background thread. The grid document's apps, fetched when
     * none is cached.
     */
    protected JSONArray loadItems() throws IOException, JSONException {
        // Uses the cached grid when there is one; otherwise load blocks on the network, which is
        // why this runs off the UI thread. A document without apps gives an empty list.
        String data = GridManager.getGridData(activity);
        if (data == null) {
            data = GridManager.getInstance(activity).load();
        }
        JSONArray apps = new JSONObject(data).optJSONArray("apps");
        return apps == null ? new JSONArray() : apps;
    }

    @Override
    protected void onShow() {
        view = View.inflate(activity, layoutId, null);
        AbsListView grid = (AbsListView) view.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                // An item without clickUrl ignores the tap.
                String url = items.get(position).optString("clickUrl", null);
                if (url != null) {
                    ActionHandler.openUri(activity, Uri.parse(url));
                }
            }
        });
        View close = view.findViewById(R.id.closeGridPicker);
        // The close button is optional in the layout; without it, only handleBack hides the
        // screen.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
        attach(activity, view);
        load(++generation);
    }

    @Override
    protected void onHide() {
        // Bumping the counter first invalidates any load still running for this showing.
        generation++;
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
        view = null;
        // Clearing items leaves the adapter with an empty grid for the next showing.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleBack() {
        hide();
        // Returning true marks back as handled here.
        return true;
    }

    private void load(final int showing) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<JSONObject> loaded = new ArrayList<JSONObject>();
                try {
                    JSONArray array = loadItems();
                    for (int i = 0; i < array.length(); i++) {
                        loaded.add(array.getJSONObject(i));
                    }
                } catch (IOException e) {
                    // A failed load leaves the grid empty and shows no error.
                    return;
                } catch (JSONException e) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results of an earlier showing are dropped.
                        if (showing == generation) {
                            items.clear();
                            items.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads items directly, so it must be notified after every change to that list.
     */
    final class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled through convertView, so every field is reset on each bind: the
            // icon goes back to the placeholder and its tag to the new URL before any load starts.
            View cell = convertView != null ? convertView : View.inflate(activity, R.layout.grid_item, null);
            JSONObject item = items.get(position);
            ((TextView) cell.findViewById(R.id.gridItemText)).setText(item.optString("title"));
            View installed = cell.findViewById(R.id.gridItemImageIconInstalled);
            if (installed != null) {
                // Checked against the package manager on every bind; items without a package never
                // show the mark.
                installed.setVisibility(isInstalled(item.optString("package", null)) ? View.VISIBLE : View.GONE);
            }
            ImageView icon = (ImageView) cell.findViewById(R.id.gridItemImage);
            icon.setImageResource(R.drawable.grid_icon_placeholder);
            // iconUrl wins over imageUrl; with neither, the tag is null, which also stops any
            // earlier load from landing in this recycled cell, and the placeholder stays.
            String iconUrl = item.optString("iconUrl", item.optString("imageUrl", null));
            icon.setTag(iconUrl);
            if (iconUrl != null) {
                loadIcon(icon, iconUrl);
            }
            return cell;
        }
    }

    boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void loadIcon(final ImageView icon, final String iconUrl) {
        final URL url;
        try {
            // A malformed address throws MalformedURLException, which is an IOException, and the
            // placeholder stays.
            url = new URL(iconUrl);
        } catch (IOException e) {
            return;
        }
        // A cached icon is set at once on the UI thread, with no background task.
        BitmapDrawable cached = ImageLoader.getCached(activity, url);
        if (cached != null) {
            icon.setImageDrawable(cached);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable loaded = ImageLoader.load(activity, url);
                // A failed download leaves the placeholder.
                if (loaded != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cell may show another item by now.
                            if (iconUrl.equals(icon.getTag())) {
                                icon.setImageDrawable(loaded);
                            }
                        }
                    });
                }
            }
        });
    }
}
