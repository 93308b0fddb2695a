/*
 * Process-wide holder that passes BrowseViewModel objects between screens under random string
 * keys, so only the key travels in arguments or intents. A caller adds a model and passes the
 * returned key along; the receiver then looks the model up and later removes it.
 */
package app.filter;

import android.util.Log;

import app.logging.DebugLogger;

import com.garvetro.model.SearchLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BrowseSessionStore {

    public static BrowseSessionStore instance;

    /**
     * Created on the first call and reused after that.
     */
    public static BrowseSessionStore getInstance() {
        if (instance == null) {
            instance = new BrowseSessionStore();
        }
        return instance;
    }

    public Map<String, BrowseViewModel> viewModels = new HashMap<>();
    public static SearchLocation searchLocation;

    public static void setSearchLocation(SearchLocation searchLocation) {
        BrowseSessionStore.searchLocation = searchLocation;
    }

    public String addViewModel(BrowseViewModel viewModel) {
        // Each call makes a fresh random UUID, so adding the same model twice yields two
        // independent keys.
        String key = UUID.randomUUID().toString();
        viewModels.put(key, viewModel);
        return key;
    }

    public BrowseViewModel getViewModel(String key) {
        BrowseViewModel viewModel = viewModels.get(key);
        // An unknown or already-removed key returns null after an error is logged.
        if (viewModel == null) {
            Log.e("BrowseViewModelSession", key + " gone");
        }
        return viewModel;
    }

    public BrowseViewModel removeViewModel(String key) {
        BrowseViewModel removedModel = viewModels.remove(key);
        DebugLogger.appendWith(key, " removed ").append(removedModel != null).toString();
        return removedModel;
    }
}
